/*
 * A two-button dialog with two text lines from the cus_signout_dialog layout. The lines are filled
 * from the public title and content fields when onCreate runs on the first show(). Button clicks
 * go to the listeners registered through the two setters.
 */
package com.evvovo.tinyhours.ui.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvovo.tinyhours.R;

public class signOutDialog extends Dialog {

    private TextView yes_button;
    private TextView no_button;

    private TextView del_text1;
    private TextView del_text2;

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

   public String title = ""; // 标题
   public String content = ""; // 文字内容

    public signOutDialog(Context con) {
        super(con, R.style.MyDialog);
    }

    /**
     * The str argument is ignored in both setters; button labels come only from the layout.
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
        setContentView(R.layout.cus_signout_dialog);
        // The back key and outside touches cannot close the dialog, so only the listeners can
        // react.
        setCancelable(false);

        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        // 设置确定按钮被点击后，向外界提供监听
        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; the listener decides what happens.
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
        yes_button = findViewById(R.id.delete_yes_button2);
        no_button = findViewById(R.id.delete_cancel_button2);
        del_text1 = findViewById(R.id.del_text12);
        del_text2 = findViewById(R.id.del_text22);
    }

    private void initData() {
        // title fills the first line and content the second. Both default to the empty string, so
        // fields left unset clear the layout's text, while a null field leaves the layout's text
        // in place.
        if (title != null) {
            del_text1.setText(title);
        }
        if (content != null) {
            del_text2.setText(content);
        }
    }


    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
