/*
 * Shows a bottom-anchored, full-width, undimmed dialog whose layout is picked from MyApplication's
 * light_dark value or the system night mode, slides it up when its view is created, and slides it
 * down and dismisses it once dimissDialog is called. While started it shows an overlay view owned
 * by the host LoginChangeActivity and recolours that activity's status bar through initBlack2.
 * onStop and the end of the exit slide both run initBlack and hide the overlay. Both status-bar
 * methods read the "timeRound" preferences that initView opens, so initView must run before
 * onStart.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.LoginChangeActivity;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

public class DeleteUserDialogFragment2 extends DialogFragment {
    private Animation mIntoSlide;
    private Animation mOutSlide;

    private View mView, mDecorView;
    /**
     * light_dark picks the look: 1 takes the plain layout, 2 the _dark layout, and 0 defers to the
     * system night mode.
     */
    MyApplication myApplication = MyApplication.getInstance();

    private TextView tips;

    private FrameLayout mParent;
    private LoginChangeActivity loginChangeActivity;

    private View bg_transparent;

    /**
     * Assigned in initView; initBlack and initBlack2 read it and would throw if it were still
     * null.
     */
    public SharedPreferences preferences;

    public DeleteUserDialogFragment2() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog", "onCreateView");
        // Default inflation leaves mView set for any light_dark value other than 0, 1 or 2. It
        // also covers an undefined night mode, because no branch below matches then.
        mView = inflater.inflate(R.layout.delete_user2_dialog, container, false);
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.delete_user2_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.delete_user2_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            // Masking uiMode keeps only the night bits. With UI_MODE_NIGHT_UNDEFINED neither
            // branch runs and the default view stays.
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                mView = inflater.inflate(R.layout.delete_user2_dialog, container, false);
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                mView = inflater.inflate(R.layout.delete_user2_dialog_dark, container, false);
            }
        }

        // The dialog window already exists here, because DialogFragment builds its dialog before
        // inflating the fragment view.
        initDialogView();

        return mView;
    }

    private void initDialogView() {
        //透明背景、底部全宽显示、无遮罩
        mDecorView = getDialog().getWindow().getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        // Bottom gravity plus MATCH_PARENT width gives a full-width sheet, and dimAmount 0 turns
        // off the usual shade behind the dialog.
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.dimAmount = 0f;

        //去除对话框左右两边留空
        mDecorView.setPadding(0, 0, 0, 0);

        // Changes made to the attributes object take effect only once it is written back to the
        // window.
        window.setAttributes(wl);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //初始化控件
        initView();

        //初始化监听器
        initListener();

        // Runs after initView, so the slide-in starts on the finished view.
        initIntAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();

        // bg_transparent lives in the activity layout, not in this dialog. It is visible only
        // between onStart and onStop or the end of the exit slide.
        bg_transparent.setVisibility(View.VISIBLE);

        // Applied after the overlay is shown, and undone by initBlack in onStop or at the end of
        // the exit slide.
        initBlack2();
    }

    @Override
    public void onStop() {
        super.onStop();

        initBlack();

        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Log.e("timr", "onDestroy = ");
        // Clearing the exit slide's listener before cancelling matters because cancelling a
        // running animation fires onAnimationEnd. That would call dismiss and touch the overlay
        // during destruction.
        if (mIntoSlide != null)
            mIntoSlide.cancel();
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        loginChangeActivity = null;
        super.onDestroy();
    }

    private void initView() {
        // The cast requires the host to be LoginChangeActivity, or it throws ClassCastException.
        loginChangeActivity = (LoginChangeActivity) getActivity();

        preferences = loginChangeActivity.getSharedPreferences("timeRound", Context.MODE_PRIVATE);

        mParent = mView.findViewById(R.id.del_user2_parent);

        bg_transparent = getActivity().findViewById(R.id.login_change_transparent);

        tips = mView.findViewById(R.id.del_text31);
        String tips_str = tips.getText().toString();
        // Spans are used only above API M and for non-empty text; otherwise the text is set back
        // unchanged. The span runs from the first "D" through the first "T". For the text
        // "xxDabcTyy" that gives indices 2 to 7 exclusive, covering "DabcT", drawn at 16dp in
        // bold.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && tips.getText().length() > 0) {
            SpannableString spannableString31 = new SpannableString(tips_str);
            spannableString31.setSpan(new AbsoluteSizeSpan(16, true), tips_str.indexOf("D"), tips_str.indexOf("T") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //让字体加粗
            spannableString31.setSpan(new StyleSpan(Typeface.BOLD), tips_str.indexOf("D"), tips_str.indexOf("T") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Colour follows the same choice as the layout: Color.RED for light, R.color.red1 for
            // dark. An undefined night mode keeps size and bold but gets no colour span.
            if (myApplication.light_dark == 1) {
                spannableString31.setSpan(new ForegroundColorSpan(Color.RED), tips_str.indexOf("D"), tips_str.indexOf("T") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (myApplication.light_dark == 2) {
                spannableString31.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red1)), tips_str.indexOf("D"), tips_str.indexOf("T") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (myApplication.light_dark == 0) {
                int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (mode == Configuration.UI_MODE_NIGHT_NO) {
                    spannableString31.setSpan(new ForegroundColorSpan(Color.RED), tips_str.indexOf("D"), tips_str.indexOf("T") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                    spannableString31.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red1)), tips_str.indexOf("D"), tips_str.indexOf("T") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            tips.setText(spannableString31);
        } else {
            tips.setText(tips_str);
        }
    }

    private void initListener() {
        // A clickable parent consumes taps on the sheet, so they do not pass through to the window
        // behind it.
        mParent.setClickable(true);
    }

    private void initIntAnimation() {
        if (mIntoSlide != null)
            mIntoSlide.cancel();
        // Y moves from one own-height below (1f) to 0 over 100 ms, so the sheet rises from the
        // bottom edge. Fill-after holds the final position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Only starts the exit slide; the dialog itself is dismissed in the slide's onAnimationEnd.
     */
    public void dimissDialog() {
        initOutAnimation();
    }

    private void initOutAnimation() {
        // A running exit slide is cancelled before a new one is built.
        if (mOutSlide != null)
            mOutSlide.cancel();
        // Y moves from 0 to one own-height down, pushing the sheet off the bottom edge.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Same cleanup as onStop, so the status bar and overlay are restored before the
                // dialog goes.
                initBlack();

                bg_transparent.setVisibility(View.GONE);

                // dismiss then leads to onStop, which runs the same restore a second time.
                dismiss();
            }
        });
    }

    /**
     * black_theme defaults to 0 when unset, which follows the system night mode. Value 1 and a
     * light system give na_color. Value 2 and a dark system turn immersive off and use black1.
     * Preferences are read before the activity check, so they must already be open.
     */
    private void initBlack2() {
        //黑暗、黑天模式

        int black_year = preferences.getInt(myApplication.black_theme, 0);

        if (getActivity() == null) {
            return;
        }
        if (black_year == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (black_year == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_year == 0) {
            //跟随系统
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }
    }

    /**
     * Restores the host's status bar. Value 1, or 0 with a light system, adds
     * FLAG_TRANSLUCENT_STATUS on KitKat and later and turns immersive on. Dark cases match
     * initBlack2. An undefined night mode changes nothing.
     */
    private void initBlack() {
        //黑暗、黑天模式

        int black_year = preferences.getInt(myApplication.black_theme, 0);

        if (getActivity() == null) {
            return;
        }
        if (black_year == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (black_year == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_year == 0) {
            //跟随系统
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }
    }
}
