/*
 * Shows a bottom-anchored, full-width confirmation dialog whose layout and dim level follow the
 * app's light/dark setting. onCreate inflates both a light and a dark layout and lets
 * initBlackView pick one and configure the window. Then initView finds the back and confirm views
 * in the chosen layout, and initEvent wires them. Confirm forwards to the listener set through
 * setYesOnclickListener and leaves dismissing to it, while the back area dismisses directly.
 */
package com.evvovo.tinyhours.ui.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;

public class ChangePlanDialog extends Dialog {
    private View layoutWhite;
    private View layoutDark;
    private RelativeLayout mLayoutBack;
    private TextView mTextViewConfirm;

    /**
     * Optional; when null, a confirm tap does nothing.
     */
    private onYesOnclickListener yesOnclickListener;

    private Context mcontext;

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    private MyApplication myApplication = MyApplication.getInstance();


    public ChangePlanDialog(Context context) {
        super(context, R.style.MyDialogEntryCreated);
        this.mcontext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        // Both variants are inflated up front so initBlackView can choose either one without
        // another inflate.
        layoutWhite = inflater.inflate(R.layout.dialog_subscribe_change_plan, null);
        layoutDark = inflater.inflate(R.layout.dialog_subscribe_change_plan_dark, null);

        // Must run before initView, because findViewById only sees the layout that setContentView
        // installs here.
        initBlackView();

        setCancelable(true);
        initView();

        initEvent();
    }

    private void initBlackView() {
        // 1 forces the light layout, 2 the dark one, and 0 follows the system night flag; any
        // other value installs no content view.
        int light_dark = myApplication.light_dark;

        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 去除dialog黑色背景
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        {
            if (light_dark == 1) {
                if (layoutWhite != null) {
                    // The light variant dims the screen behind the dialog less (0.2) than the dark
                    // one (0.6).
                    layoutParams.dimAmount = 0.2f;
                    setContentView(layoutWhite);
                }
            } else if (light_dark == 2) {
                if (layoutDark != null) {
                    layoutParams.dimAmount = 0.6f;
                    setContentView(layoutDark);
                }
            } else if (light_dark == 0) {
                // When following the system, anything other than night-yes gets the light layout,
                // including an undefined night mode.
                int currentMode = mcontext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (currentMode != Configuration.UI_MODE_NIGHT_YES) {
                    if (layoutWhite != null) {
                        layoutParams.dimAmount = 0.2f;
                        setContentView(layoutWhite);
                    }
                } else if (currentMode == Configuration.UI_MODE_NIGHT_YES) {
                    if (layoutDark != null) {
                        layoutParams.dimAmount = 0.6f;
                        setContentView(layoutDark);
                    }
                }
            }
        }
        // Zeroing the decor padding lets the MATCH_PARENT width reach the screen edges.
        decorView.setPadding(0, 0, 0, 0);
        // The edited gravity, width and dim take effect only once they are written back here.
        window.setAttributes(layoutParams);
    }

    private void initEvent() {

        mTextViewConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after confirm unless the listener dismisses it.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });

        mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView() {
        mLayoutBack = (RelativeLayout) findViewById(R.id.rl_dialog_change_plan_back);
        mTextViewConfirm = (TextView) findViewById(R.id.tv_dialog_change_plan_confirm);
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
