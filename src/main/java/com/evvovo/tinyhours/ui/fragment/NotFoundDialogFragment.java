/*
 * Shows a bottom sheet over a PdfActivity, offering either to close or to open the activity's
 * date-range picker. onCreateView picks a light or dark layout and turns the dialog window into a
 * borderless, undimmed strip along the bottom edge. onViewCreated wires the views, slides the
 * panel in and installs the tap-outside and back-key handlers. Every close path goes through
 * dimissDialog2, which plays a slide-out and then calls dismiss(). The date-range button posts a
 * delayed message to mhandler, which asks the activity to show its picker once the slide-out has
 * had time to run.
 */
package com.evvovo.tinyhours.ui.fragment;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.PdfActivity;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

/**
 * dateFormat格式的时候，弹出的pdf中没有当前选中项目
 */

public class NotFoundDialogFragment extends DialogFragment implements View.OnClickListener{
    private View mView;
    private View mDecorView;
    private FrameLayout mParent;
    private Animation mIntoSlide;
    private Animation mOutSlide;
    /**
     * Set while the slide-out runs so that taps, back presses or the two buttons cannot start a
     * second one; cleared in onAnimationEnd.
     */
    private boolean isClick = false;
    private RelativeLayout mClear;
    /**
     * An overlay view in the host activity's layout; it is shown in place of the system dim.
     */
    private View bg_transparent;
    /**
     * Set in initView and cleared in onDestroy; the delayed picker request is skipped once it is
     * null.
     */
    private PdfActivity pdfActivity;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private TextView mChangeDate;

    // MyApplication 全局变量
    MyApplication myApplication = MyApplication.getInstance();

    private static final int duodianm = 5789;
    /**
     * The what code of the message that opens the activity's date picker.
     */
    private static final int change_date = 5799;
    private boolean duodianC = false;
    /**
     * Created without a Looper argument, so messages are handled on the thread that built the
     * fragment. Posted messages are not tied to the view and still arrive after the dialog closes.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case duodianm:
                    removeMessages(duodianm);
                    duodianC = false;
                    break;
                case change_date:
                    removeMessages(change_date);
                    if (pdfActivity != null) {
                        pdfActivity.setPdfTimeDialog(); //弹出日期选择框，修改时间范围
                    }
                    break;
            }
        }
    };



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog", "onCreateView");
        // Inflating the light layout up front leaves mView set even when light_dark is outside 0
        // to 2 or the night bits are undefined.
        mView = inflater.inflate(R.layout.not_found_dialog, container, false);
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.not_found_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.not_found_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            // 跟随系统
            int nightNo2 = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // With UI_MODE_NIGHT_UNDEFINED neither case matches and the light layout stays.
            switch (nightNo2) {
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.not_found_dialog_dark, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.not_found_dialog, container, false);
                    break;
            }
        }
        // The Dialog already exists at this point, because DialogFragment creates it before
        // onCreateView.
        initDialogView();
        return mView;
    }

    private void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Transparent background so the default dialog frame does not show around the layout.
            mDecorView.setBackground(new ColorDrawable(0));
        }
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The activity's own overlay replaces the system dim, which is turned off here.
        layoutParams.dimAmount = 0.0f;
        mDecorView.setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(layoutParams);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // initView must run first; the animation and listener steps read mView and the fields it
        // fills.
        initView();
        initData();
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus is asked for again on each start so the back key still reaches the root view's key
        // listener.
        getFocus();
        Log.e("timeRounddialog", "onStart");
        bg_transparent.setVisibility(View.VISIBLE);
        initBlack2();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart, restoring the status bar and hiding the overlay even if dismissal
        // skipped the slide-out.
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Log.e("timr", "onDestroy = ");
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }

        if (mOutSlide != null) {
            // cancel() on a running animation fires onAnimationEnd, so the listener is removed
            // first to keep dismiss() and the overlay change from running inside onDestroy.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        pdfActivity = null;
        super.onDestroy();
    }

    private void initView() {
        // The host must be a PdfActivity or this cast throws. Its layout must contain
        // pdf_transparent, which onStart and onStop use without a null check.
        pdfActivity = (PdfActivity) getActivity();
        preferences = getActivity().getSharedPreferences("timeRound",MODE_PRIVATE);
        editor = preferences.edit();

        mClear =  mView.findViewById(R.id.not_found_x);
        mParent =  mView.findViewById(R.id.not_found_parent);
        mChangeDate = mView.findViewById(R.id.change_date_range);
        bg_transparent = getActivity().findViewById(R.id.pdf_transparent);

    }

    private void initData() {

    }

    private void initListener() {
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
        mChangeDate.setOnClickListener(this);
    }

    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Slides the panel up from one full height below its resting place to 0 in 100 ms.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(100);
        // Keeps the panel at its end position once the animation finishes.
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    private void dimissDialog2() {
        // Later close requests return here until the running slide-out ends.
        if (isClick) {
            return;
        }
        isClick = true;
        initOutAnimation();
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // Moves the panel from 0 down by one full height, out of view.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // Attached immediately after startAnimation, before the first frame runs, so the end
        // callback is not missed.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Status bar and overlay are restored before dismiss(). onStop repeats these
                // steps.
                isClick = false;
                initBlack();
                bg_transparent.setVisibility(View.GONE);
                dismiss();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    private void touchOutShowDialog() {
        // Touches inside the clickable mParent never get here; only taps outside the panel fall
        // through to the decor view and close it.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog2();
                    return true;
                }
                // ACTION_DOWN must be consumed too, or the decor view would not see the ACTION_UP
                // that closes the dialog.
                return true;
            }
        });
    }

    /**
     * 得到焦点
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_UP&& keyCode == KeyEvent.KEYCODE_BACK){  // 监听键盘上的返回键
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    // Consuming the key while the dialog is showing keeps the dialog's default
                    // back handling from closing it without the slide-out.
                    if (getDialog().isShowing()) {
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        dimissDialog2();
                        return true;
                    }

                }
                return false;
            }
        });
    }


    /**
     * 深色模式下，改变状态栏的颜色
     */
    private void initBlack2() {
        // Stored values other than 0 to 2, or an undefined night mode under 0, leave the status
        // bar as it is.
        int project_theme = preferences.getInt(myApplication.black_theme, 0); //0系统默认，1白天模式，2深色模式
        if(project_theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (project_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if(project_theme == 0){
            int nightNo2 = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightNo2) {
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }

    }

    /**
     * 深色模式下，改变状态栏的颜色
     */
    private void initBlack() {
        // For light themes this returns the status bar to translucent, immersive mode rather than
        // setting a colour as initBlack2 does.
        int project_theme = preferences.getInt(myApplication.black_theme, 0); //0系统默认，1白天模式，2深色模式
        if(project_theme == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);//白天 状态栏设置
        } else if (project_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);//深色  状态栏设置
            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
        }else if(project_theme == 0){
            int nightNo2 = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightNo2) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Window window = getActivity().getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);//白天 状态栏设置
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),false);//深色  状态栏设置
                    StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.not_found_x:
                dimissDialog2();
                break;
            case R.id.change_date_range:
                // The 100 ms delay equals the slide-out length, so the picker is requested about
                // when the panel has left the screen. If pdfActivity has been cleared by then, no
                // picker is shown.
                mhandler.sendEmptyMessageDelayed(change_date,100);
                dimissDialog2();
                break;

        }
    }



}
