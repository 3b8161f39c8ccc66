/*
 * A two-button confirmation dialog with a title and up to two messages, shown with a light or dark
 * layout. Texts and changeColor must be set before the first show(), because onCreate picks a
 * layout from the app's light_dark value and then initView, initData and initEvent copy the stored
 * values into the views once. Text set later does not refresh the views. Button clicks only
 * forward to the listeners, so dismissing the dialog is left to them.
 */
package com.evvovo.tinyhours.ui.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;

/**
 * 自定义dialog
 */
public class customDialog extends Dialog {

    private TextView yes_button; //第一个按钮(或“删除”)
    private TextView no_button; //第二个按钮(或“取消”)
    private TextView title; //标题
    private TextView message_one; //第一条提示语
    private TextView message_two; //第二条提示语
    private String yesStr; //第一个按钮的文字(如“删除”）
    private String noStr; //第二个按钮的文字(如“取消”)
    private onYesOnclickListener yesOnclickListener; //第一个按钮的监听(或“删除”)
    private onNoOnclickListener noOnclickListener; //第二个按钮的监听(或“取消”)
    private String titleStr; //标题的内容
    private String messageStrOne; //第一条提示语的内容
    private String messageStrTwo; //第二条提示语的内容
    private RelativeLayout mLayoutButton;
    private Context mcontext;
    private View mView;
    private MyApplication myApplication = MyApplication.getInstance();
    /**
     * Set this before the first show to turn the first button's text red. initView resets it to
     * false after it has been used.
     */
    public boolean changeColor = false;

    private View layoutWhite, layoutDark;

    public customDialog(Context context) {
        super(context, R.style.MyDialog);
        mcontext = context;
    }

    /**
     * 设置取消按钮的显示内容和监听
     *
     * @param str
     * @param onNoOnclickListener
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        // A null string keeps the previous button text, so passing null changes only the listener.
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * 设置确认按钮的显示内容和监听
     *
     * @param str
     * @param onYesOnclickListener
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        // As with the other setter, null keeps the earlier label.
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // Both layouts are inflated up front and initBlackView attaches only one of them. The
        // views that findViewById returns later come from whichever layout was attached.
        layoutWhite = inflater.inflate(R.layout.custom_dialog, null);
        layoutDark = inflater.inflate(R.layout.custom_dialog_dark, null);
        initBlackView();
        // The back key and outside touches cannot close the dialog until setCancel is called.
        setCancelable(false);

        initView();
        initData();
        initEvent();
    }

    private void initBlackView() {
        int mode = myApplication.light_dark;
        if (mode == 1) { //普通模式
            if (layoutWhite != null) {
                setContentView(layoutWhite);
            }
        } else if (mode == 2) {  //黑暗模式
            if (layoutDark != null) {
                setContentView(layoutDark);
            }
        } else if (mode == 0) {  //手机默认
            // The night bits of uiMode decide. The default label sits on the NIGHT_NO branch, so
            // an undefined night mode falls through to the light layout.
            int uiModeManager = mcontext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (uiModeManager) {
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    if (layoutWhite != null) {
                        setContentView(layoutWhite);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    if (layoutDark != null) {
                        setContentView(layoutDark);
                    }
                    break;
            }
        }
    }

    private void initEvent() {
        //设置确认按钮被点击后，向外界提供监听
        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the click does nothing. The dialog is never
                // dismissed here.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initData() {
        // 如果用户自定了title和message
        if (titleStr != null) {
            // When title and message_one are null, they keep whatever text the layout gives them.
            title.setText(titleStr);
        }
        if (messageStrOne != null) {
            message_one.setText(messageStrOne);
        }

        // The second message is hidden for both null and empty text, so only a non-empty value
        // makes it visible.
        if (!TextUtils.isEmpty(messageStrTwo)) {
            message_two.setVisibility(View.VISIBLE);
            message_two.setText(messageStrTwo);
        } else {
            message_two.setVisibility(View.GONE);
        }

        if (yesStr != null) {
            yes_button.setText(yesStr);
        }
        if (noStr != null) {
            no_button.setText(noStr);
        }
    }

    private void initView() {
        yes_button = findViewById(R.id.yes_button);
        if (changeColor) {  //更改文字颜色
            changeColor = false;
            yes_button.setTextColor(getContext().getResources().getColor(R.color.red));
        }

        no_button = findViewById(R.id.no_button);
        title = findViewById(R.id.cusdia_title);
        message_one = findViewById(R.id.cusdia_msg_one);
        message_two = findViewById(R.id.cusdia_msg_two);
        mView = findViewById(R.id.view_cus_dialog_1);
        mLayoutButton = findViewById(R.id.rl_cus_dialog_botton);
    }

    public void setTitle(String title) {
        this.titleStr = title;
    }

    public void setMessageOne(String msg1) {
        this.messageStrOne = msg1;
    }

    public void setMessageTwo(String msg2) {
        this.messageStrTwo = msg2;
    }

    /**
     * Turns the dialog into a button-less notice: it becomes cancelable, the button row is hidden,
     * and the message styles are softened. It uses views found in onCreate, so it must run after
     * the dialog has been shown.
     */
    public void setCancel() {
        setCancelable(true);
        mLayoutButton.setVisibility(View.GONE);
        message_one.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        message_two.setTextColor(mcontext.getColor(R.color.black));
        message_two.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }

    /**
     * 监听接口
     */
    public interface onYesOnclickListener {
        void onYesClick();
    }

    /**
     * 监听接口
     */
    public interface onNoOnclickListener {
        void onNoClick();
    }
}
