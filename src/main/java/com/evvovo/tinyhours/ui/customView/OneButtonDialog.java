/*
 * A single-button message dialog whose look follows the app's light_dark setting. Callers set the
 * message and the button text and listener before the dialog is first shown. onCreate inflates
 * both a light and a dark layout and installs one of them. It then looks up the views, copies the
 * stored strings into them and wires the click. Because the strings are applied only in onCreate,
 * setters called after the first show do not reach the views. The dialog cannot be cancelled, and
 * the button does not close it itself, so the listener has to dismiss it.
 */
package com.evvovo.tinyhours.ui.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;

public class OneButtonDialog extends Dialog {
    private TextView message_one;
    private onYesOnclickListener yesOnclickListener;

    private View layoutWhite, layoutDark;
    private String messageStrOne, yesStr;
    private TextView yes_button;
    /**
     * One-shot flag: initView reads it and resets it to false, so the red text applies only to the
     * creation right after it is set.
     */
    public boolean changeColor = false;//用于修改显示红色字体
    private MyApplication myApplication = MyApplication.getInstance();


    public interface onYesOnclickListener {
        void onYesClick();
    }

    private Context mcontext;

    public OneButtonDialog(Context context) {

        super(context, R.style.MyDialog);
        this.mcontext = context;

    }

    /**
     * A null yesStr keeps the previous button text, but the listener is always replaced. A null
     * listener makes clicks do nothing.
     */
    public void setYesOnclickListener(String yesStr, onYesOnclickListener yesOnclickListener) {
        if (yesStr != null) {
            this.yesStr = yesStr;
        }
        this.yesOnclickListener = yesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // Both layouts are inflated on every creation, but only the one chosen in initBlackView is
        // shown.
        layoutWhite = inflater.inflate(R.layout.custom_dialog2, null);
        layoutDark = inflater.inflate(R.layout.custom_dialog2_dark, null);

        initBlackView();

        setCancelable(false);

        initView();
        initData();
        initEvent();

    }

    //初始化黑白色
    private void initBlackView() {
        // light_dark 1 picks the light layout, 2 the dark one and 0 follows the system. Any other
        // value installs no content view.
        int blackTheme = myApplication.light_dark;
        if (blackTheme == 1) {
            if (layoutWhite != null) {
                setContentView(layoutWhite);
            }
        } else if (blackTheme == 2) {
            if (layoutDark != null) {
                setContentView(layoutDark);
            }
        } else if (blackTheme == 0) {
            int isDarkModel = mcontext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // In follow-system mode, anything other than night YES, including an undefined night
            // mode, falls back to the light layout.
            if (isDarkModel != Configuration.UI_MODE_NIGHT_YES) {
                //白天

                if (layoutWhite != null) {
                    setContentView(layoutWhite);
                }
            } else if (isDarkModel == Configuration.UI_MODE_NIGHT_YES) {
                //夜晚

                if (layoutDark != null) {
                    setContentView(layoutDark);
                }
            }
        }
    }

    private void initEvent() {
        yes_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });

    }

    private void initData() {

        if (messageStrOne != null) {
            message_one.setText(messageStrOne);
        }

        if (yesStr != null) {
            yes_button.setText(yesStr);
        }

    }

    private void initView() {
        // Either layout may be installed, so both must contain these ids.
        yes_button = (TextView) findViewById(R.id.yes_button2);
        if (changeColor) {
            changeColor = false;
            Resources resource = getContext().getResources();
            yes_button.setTextColor(resource.getColor(R.color.red));
        }

        message_one = (TextView) findViewById(R.id.cusdia_msg_one2);

    }

    /**
     * 提示信息
     */
    public void setMessageOne(String message) {
        this.messageStrOne = message;
    }
}
