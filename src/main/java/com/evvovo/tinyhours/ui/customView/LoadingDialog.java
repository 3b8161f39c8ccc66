/*
 * A loading dialog that shows a spinning image and cannot be closed by touching outside it. In
 * onCreate it dims the background according to the saved theme preference. Value 1 gets the same
 * dim as the system day mode and value 2 the same as night mode. Value 0 follows the current
 * system night mode. Only after that does it set the layout and start the rotation animation on
 * the image.
 */
package com.evvovo.tinyhours.ui.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.SPUtils;

public class LoadingDialog extends Dialog {

    /**
     * Supplies the preference key black_theme read in onCreate.
     */
    MyApplication myApplication = MyApplication.getInstance();
    /**
     * Kept for reading the preference, the system configuration and the animation resource in
     * onCreate.
     */
    private Context context;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //根据主题设置背景暗度
        int blackTheme = (int) SPUtils.get(context, myApplication.black_theme, 0);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        if (blackTheme == 1) {
            window.setDimAmount(0.38f);
        } else if (blackTheme == 2) {
            window.setDimAmount(0.54f);
        } else if (blackTheme == 0) {
            // The mask isolates the night-mode bits. If they are neither NO nor YES, no dim amount
            // is set and the window default stays.
            int isDarkModel = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (isDarkModel == Configuration.UI_MODE_NIGHT_NO) {
                //白天
                window.setDimAmount(0.38f);

            } else if (isDarkModel == Configuration.UI_MODE_NIGHT_YES) {
                //夜晚
                window.setDimAmount(0.54f);
            }
        }

        // The content view must be set before findViewById, or the image lookup finds nothing.
        setContentView(R.layout.dialog_loading);
        ImageView iv_loading = findViewById(R.id.iv_loading);
        //加载动画，开启
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.dialog_waitting);

        //匀速
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // A linear interpolator keeps the rotation speed constant instead of easing at each cycle.
        rotate.setInterpolator(linearInterpolator);

        //如果设置了动画，将动画引用传递给startAnimation()来启动动画
        if (rotate != null) {
            iv_loading.startAnimation(rotate);
        }
        setCanceledOnTouchOutside(false);//点击外部不消失
    }
}
