/*
 * A cancelable dialog pinned to the bottom of the screen at full width, with a transparent window
 * background. onCreate inflates a light and a dark layout. The light_dark setting (1, 2, or 0 for
 * following the system) picks the layout and the dim amount, both applied through the window's
 * layout params. The views are then looked up, and tapping the back area dismisses the dialog.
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

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;

public class PlatformDialog extends Dialog {

    /**
     * The tappable area in either layout that closes the dialog.
     */
    private RelativeLayout mLayoutBack;

    private View layoutWhite, layoutDark;
    private Context mcontext;
    private MyApplication myApplication = MyApplication.getInstance();

    public PlatformDialog(Context context) {
        //第二个int参数为Dialog显示的背景样式
        super(context, R.style.MyDialogEntryCreated);
        this.mcontext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        layoutWhite = inflater.inflate(R.layout.dialog_subscribe_platform, null);
        layoutDark = inflater.inflate(R.layout.dialog_subscribe_platform_dark, null);

        initBlackView();
        // Unlike the one-button dialog, this one can also be closed with the back key.
        setCancelable(true);

        initView();
        initEvent();
    }

    //初始化黑白色
    private void initBlackView() {
        int blackTheme = myApplication.light_dark;

        // Read before the content view is set; its padding is cleared at the end so the layout can
        // reach the screen edges.
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        Window window = getWindow();
        // These params are edited in place and only take effect through setAttributes at the end
        // of this method.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The light layout gets a lighter dim (0.2) and the dark layout a heavier one (0.6). Any
        // other setting value leaves both the dim and the content view unset.
        if (blackTheme == 1) {
            if (layoutWhite != null) {
                params.dimAmount = 0.2f;
                setContentView(layoutWhite);
            }
        } else if (blackTheme == 2) {
            if (layoutDark != null) {
                params.dimAmount = 0.6f;
                setContentView(layoutDark);
            }
        } else if (blackTheme == 0) {
            int isDarkModel = mcontext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // In follow-system mode, anything other than night YES uses the light layout.
            if (isDarkModel != Configuration.UI_MODE_NIGHT_YES) {
                //白天
                if (layoutWhite != null) {
                    params.dimAmount = 0.2f;
                    setContentView(layoutWhite);
                }
            } else if (isDarkModel == Configuration.UI_MODE_NIGHT_YES) {
                //夜晚
                if (layoutDark != null) {
                    params.dimAmount = 0.6f;
                    setContentView(layoutDark);
                }
            }
        }
        decorView.setPadding(0, 0, 0, 0);
        // Applies gravity, width and dim together. Without this call the dialog keeps its default
        // placement.
        window.setAttributes(params);
    }

    private void initEvent() {
        mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //back
                dismiss();
            }
        });
    }

    private void initView() {

        // Either layout may be installed, so both must define this id.
        mLayoutBack = (RelativeLayout) findViewById(R.id.rl_dialog_platform_back);

    }
}
