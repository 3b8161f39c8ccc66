/*
 * A delete-confirmation dialog with a title, two optional text lines and two buttons whose labels
 * default to "Delete" and "Cancel". Texts and listeners are stored by the setters or the public
 * title and content fields. onCreate then applies them once through initView, initData and
 * initEvent, so texts must be set before the first show(). Button clicks only call the registered
 * listeners.
 */
package com.evvovo.tinyhours.ui.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovo.tinyhours.R;

/**
 * 自定义删除dialog
 *
 */
public class deleteDialog extends Dialog {

    private TextView yes_button;
    private TextView no_button;
    private TextView del_text1;
    private TextView del_text2;
    private TextView del_title;
    private String yesStr;
    private String noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private String messageStrOne;
    private RelativeLayout mLayoutButton;
    private View mView;
    public String title = ""; // 标题
    public String content = ""; // 文字内容
    private boolean cancelable;
    private Context mContext;

    public deleteDialog(Context con) {
        super(con, R.style.MyDialog);
        mContext = con;
        yesStr = "Delete";
        noStr = "Cancel";
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        // Null or empty strings keep the current label, so the English defaults stay unless a real
        // label is passed.
        if (!TextUtils.isEmpty(str)) {
            noStr = str;
        }

        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (!TextUtils.isEmpty(str)) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cus_delete_dialog);
        // The back key and outside touches cannot close the dialog unless setCancel is called
        // later.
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
        yes_button = findViewById(R.id.delete_yes_button);
        no_button = findViewById(R.id.delete_cancel_button);
        del_text1 = findViewById(R.id.del_text1w);
        del_text2 = findViewById(R.id.del_text2w);
        del_title = findViewById(R.id.cus_delete_title);
        mView = findViewById(R.id.view_cus_delete_1);
        mLayoutButton = findViewById(R.id.rl_cus_delete_dialog);
    }

    private void initData() {
        // Each text is applied only when it is non-empty. Otherwise the view keeps the text and
        // visibility that the layout gives it.
        if (!TextUtils.isEmpty(title)) {
            del_title.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            //修改内容
            del_text2.setVisibility(View.VISIBLE);
            del_text2.setText(content);
        }

        if (!TextUtils.isEmpty(messageStrOne)) {
            del_text1.setVisibility(View.VISIBLE);
            del_text1.setText(messageStrOne);
        }

        if (yesStr != null) {
            yes_button.setText(yesStr);

        }
        if (noStr != null) {
            // "ALARM" as the cancel label is a marker rather than text: it blanks the cancel
            // button and recolors the confirm button with color_28bafc. noStr is overwritten with
            // the empty string, so the marker is used up.
            if (noStr.equals("ALARM")) { //闹钟
                noStr = "";
                yes_button.setTextColor(mContext.getColor(R.color.color_28bafc));
            }
            no_button.setText(noStr);

        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 显示第一个提示文字
     *
     * @param msg1
     */
    public void setMessageOne(String msg1) {
        this.messageStrOne = msg1;
    }

    /**
     * Hides the button row, makes the dialog cancelable and restyles both text lines. It uses
     * views found in onCreate, so call it only after the dialog has been shown.
     */
    public void setCancel() {
        setCancelable(true);
        mLayoutButton.setVisibility(View.GONE);
        del_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        del_text2.setTextColor(mContext.getColor(R.color.hui2));
        del_text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
