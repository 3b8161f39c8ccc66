/*
 * A fixed two-button dialog built from the undo_dialog layout. It has no text fields, so onCreate
 * only sets the layout, finds the two buttons and wires them to the listeners registered through
 * the setters. The listener fields are read at click time, so setting them after show() still
 * takes effect.
 */
package com.evvovo.tinyhours.ui.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvovo.tinyhours.R;

public class undoDarkDialog extends Dialog {

    private TextView yes_button;
    private TextView no_button;

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public undoDarkDialog(Context con) {
        super(con, R.style.MyDialog);
    }

    /**
     * The str argument is unused in both setters; labels come from the layout.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {

        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        this.yesOnclickListener = onYesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.undo_dialog);
        // The back key and outside touches cannot close the dialog, so closing it is up to the
        // button listeners.
        setCancelable(false);

        initView();
        initEvent();
    }

    private void initEvent() {
        // 设置确定按钮被点击后，向外界提供监听
        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        // 设置取消按钮被点击后，向外界提供监听
        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initView() {
        yes_button = findViewById(R.id.undo_yes_button);
        no_button = findViewById(R.id.undo_cancel_button);
    }


    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
