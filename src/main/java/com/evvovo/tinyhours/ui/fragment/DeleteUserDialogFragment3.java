/*
 * Shows the same kind of bottom-anchored, full-width, undimmed sliding sheet as a DialogFragment,
 * in a light or dark layout. It can be closed in three ways: the close control, a tap outside the
 * sheet, and the back key. All three go through dimissDialog2, where isClick lets only one exit
 * slide start until its onAnimationEnd clears the flag and dismisses. onStart shows the host
 * activity's overlay and recolours the status bar. onPause and the end of the exit slide restore
 * it and hide the overlay, reading the "timeRound" preferences opened in initView.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.LoginChangeActivity;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

public class DeleteUserDialogFragment3 extends DialogFragment implements View.OnClickListener {
    private Animation mIntoSlide;
    private Animation mOutSlide;

    private View mView, mDecorView;

    private FrameLayout mParent;
    private LoginChangeActivity loginChangeActivity;

    private View bg_transparent;

    /**
     * True from the start of an exit slide until its onAnimationEnd. It blocks a second close
     * request in the meantime.
     */
    private boolean isClick = false;

    public SharedPreferences preferences;

    MyApplication myApplication = MyApplication.getInstance();

    public DeleteUserDialogFragment3() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog", "onCreateView");
        // Default inflation covers light_dark values other than 0, 1 and 2, and an undefined night
        // mode, which no branch below handles.
        mView = inflater.inflate(R.layout.delete_user3_dialog, container, false);
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.delete_user3_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.delete_user3_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                mView = inflater.inflate(R.layout.delete_user3_dialog, container, false);
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                mView = inflater.inflate(R.layout.delete_user3_dialog_dark, container, false);
            }
        }

        // Stores mDecorView, which touchOutShowDialog later uses for the outside-tap listener.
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

        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // dimAmount 0 removes the dialog's own shade; the activity overlay is shown separately in
        // onStart.
        wl.dimAmount = 0f;

        //去除对话框左右两边留空
        mDecorView.setPadding(0, 0, 0, 0);

        window.setAttributes(wl);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        //初始化控件
        initView();

        // Runs after initView and before initListener. mClear must be found by initView before
        // initListener registers its click handler.
        initIntAnimation();

        //初始化监听器
        initListener();

        touchOutShowDialog();

        getFocus();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Focus is requested again on every start, not only once after view creation, so the
        // back-key listener keeps receiving keys.
        getFocus();

        Log.e("timeRounddialog", "onStart");

        bg_transparent.setVisibility(View.VISIBLE);

        initBlack2();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Restoring happens on pause here, and again at the end of the exit slide.
        initBlack();

        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Log.e("timr", "onDestroy = ");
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

        mClear = mView.findViewById(R.id.del_user_x3);
        mParent = mView.findViewById(R.id.del_user3_parent);

        bg_transparent = getActivity().findViewById(R.id.login_change_transparent);
    }

    private void initListener() {
        // A clickable parent consumes touches inside the sheet. The decor view's touch listener
        // therefore sees only touches that no child took, which are the ones outside the content.
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
    }

    private void initIntAnimation() {
        if (mIntoSlide != null)
            mIntoSlide.cancel();
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    private void dimissDialog2() {
        // Example: a tap outside followed quickly by the back key starts one exit slide; the
        // second call returns here.
        if (isClick) {
            return;
        }
        isClick = true;
        initOutAnimation();
    }

    private void initOutAnimation() {
        if (mOutSlide != null)
            mOutSlide.cancel();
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
                // Cleared before dismiss, so a later showing of this instance can close again.
                isClick = false;

                initBlack();

                bg_transparent.setVisibility(View.GONE);

                dismiss();
            }
        });
    }

    private void touchOutShowDialog() {
        // Returning true consumes every event reaching the decor view, but only ACTION_UP starts
        // the close. A press and release outside the sheet therefore closes it once.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog2();
                }
                return true;
            }
        });
    }

    private void getFocus() {
        // Touch-mode focusability lets the root view hold focus on touch screens. Key listeners
        // only receive keys while their view is focused.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up is handled; key-down returns false and passes on. Consuming the back
                // key-up keeps the dialog's own back handling from closing it without the exit
                // slide.
                if (event.getAction() == KeyEvent.ACTION_UP) {//监听按键抬起事件
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            Log.e("onKey", "back键 getDialog().isShowing()1 = " + (getDialog().isShowing()));

                            if (getDialog().isShowing()) {
                                Log.e("onKey", "back键 getDialog().isShowing()2 = " + (getDialog().isShowing()));
                                dimissDialog2();
                                return true;
                            }

                    }

                }
                return false;
            }
        });
    }

    /**
     * black_theme defaults to 0 (follow the system). Value 1 and a light system set na_color.
     * Value 2 and a dark system turn immersive off and use black1. This version has no activity
     * check, so it expects an attached activity.
     */
    private void initBlack2() {
        //黑暗、黑天模式

        int black_year = preferences.getInt(myApplication.black_theme, 0);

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
     * Undoes initBlack2. Value 1, or 0 with a light system, adds FLAG_TRANSLUCENT_STATUS on KitKat
     * and later and turns immersive on. Dark cases keep black1, non-immersive. An undefined night
     * mode changes nothing.
     */
    private void initBlack() {
        //黑暗、黑天模式

        int black_year = preferences.getInt(myApplication.black_theme, 0);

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

    /**
     * Close control in the sheet; its clicks arrive in onClick.
     */
    private RelativeLayout mClear;

    @Override
    public void onClick(View v) {
        // Only the close control is registered with this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.del_user_x3:
                dimissDialog2();
                break;
            default:
                break;
        }
    }
}
