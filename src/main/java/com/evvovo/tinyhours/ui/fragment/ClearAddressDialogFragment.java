/*
 * Shows a bottom-anchored dialog that asks whether to clear a job's location. The host is either a
 * NewJobActivity or a JobDetailActivity, as reported by MyApplication flags. On creation it picks
 * a light or dark layout, styles the window, slides the content in, and makes an outside tap or
 * the back key slide it out and dismiss it. Confirm resets the location values kept on
 * MyApplication and asks the host to refresh. Cancel slides out and, 100 ms later, calls the
 * host's setNjLcationDeDialog or setJdLcationDeDialog. A 500 ms handler flag debounces taps, while
 * onResume and onPause toggle the host's translucent overlay and status-bar styling.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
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
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.JobDetailActivity;
import com.evvovo.tinyhours.ui.activity.NewJobActivity;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.util.List;

/**
 * The Build.VERSION guards below mean the dialog can never clear the location twice for one burst
 * of taps, because every path to dismissal is gated by the isClick or duodianC flags.
 */
public class ClearAddressDialogFragment extends DialogFragment implements View.OnClickListener {

    private View mView;
    private DBManager manager;
    private SQLiteDatabase database;
    private View mDecorView;
    private Animation mIntoSlide;
    private Animation mOutSlide;
    private boolean isClick = false;
    MyApplication myApplication = MyApplication.getInstance();
    private RelativeLayout ca_tips_sure;
    private RelativeLayout ca_tips_cancel;
    /**
     * Message code the handler answers by calling back into whichever host is active; it is posted
     * only from the cancel branch of onClick.
     */
    public static final int start_loc = 0x8100;
    private List<Address> addresses;
    private String subLocial = "";
    private String featureName = "";
    private String thoroughfare = "";
    private String locatioDetail = "";
    private JobDetailActivity jobDetailActivity;
    private NewJobActivity newJobActivity;
    private View bg_tranparent_jb;
    private View bg_tranparent_nj;
    private SharedPreferences preferences;
    private android.content.SharedPreferences.Editor editor;
    private String PN = "";

    // 防止多次点击
    private static final int duodianm = 7509;
    /**
     * True while the debounce window is open; only the duodianm message clears it, so taps are
     * ignored until 500 ms after the last tap.
     */
    private boolean duodianC = false;


    /**
     * Serves the two delayed messages posted from onClick: one closes the debounce window, the
     * other runs the host callback after cancel.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 此处为postDelayed的信息
                case duodianm:
                    removeMessages(duodianm);
                    duodianC = false;
                    break;
                case start_loc:
                    removeMessages(start_loc);
                    // The host references are set in onActivityCreated under these same flags, so
                    // the flag checks select which reference is usable.
                    if (myApplication.getNewJobActivity()) {
                        newJobActivity.setNjLcationDeDialog();
                    }
                    if (myApplication.getJobDetailActivity()) {
                        jobDetailActivity.setJdLcationDeDialog();
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Default layout kept when light_dark is not 0, 1 or 2, or when the night-mode bits are
        // neither YES nor NO; the branches below only replace it.
        mView = inflater.inflate(R.layout.clear_address_tips, container, false);
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.clear_address_tips, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.clear_address_tips_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            // light_dark 0 follows the system: the night-mode bits of uiMode choose between the
            // dark and light layouts.
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.clear_address_tips_dark, container, false);

                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.clear_address_tips, container, false);

                    break;
            }
        }
        ca_tips_sure = mView.findViewById(R.id.ca_tips_sure);
        ca_tips_cancel = mView.findViewById(R.id.ca_tips_cancel);
        // Both overlays are looked up in the host, but only the one matching the active-host flag
        // is ever touched, so the other may be null.
        bg_tranparent_jb = getActivity().findViewById(R.id.job_detail_translate);
        bg_tranparent_nj = getActivity().findViewById(R.id.bg_half_translate);
        // Needs getDialog(), which DialogFragment has already built by the time it inflates the
        // view.
        initDialogView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (myApplication.getNewJobActivity()) {
            // The cast assumes the MyApplication flag matches the real host activity; a mismatched
            // flag would fail here.
            newJobActivity = (NewJobActivity) getActivity();

        }
        if (myApplication.getJobDetailActivity()) {
            jobDetailActivity = (JobDetailActivity) getActivity();

        }
    }

    @Override
    public void onDetach() {
        // Drops the host references when the fragment leaves its activity.
        if (jobDetailActivity != null) {
            jobDetailActivity = null;
        }
        if (newJobActivity != null) {
            newJobActivity = null;
        }
        super.onDetach();
    }

    public void initDialogView() {
        //加载自定义样式
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        //设置窗口位于底部并铺满宽度
        Window mWindow = getDialog().getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        mParams.gravity = Gravity.BOTTOM;
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // No window dim; the darkening comes from the host's overlay, which onResume makes
        // visible.
        mParams.dimAmount = 0.0f;
        mDecorView.setPadding(0, 0, 0, 0);
        mWindow.setAttributes(mParams);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initListener();
        // initData must run before onResume because initBlack and initBlack2 read the preferences
        // it loads.
        initData();
        initIntAnimation();
        touchOutShowDialog();
        getFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The focus request is repeated on every start so the back-key listener on the root view
        // keeps receiving keys.
        getFocus();
        Log.e("dovdialog", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (myApplication.getJobDetailActivity()) {
            bg_tranparent_jb.setVisibility(View.VISIBLE);
        }
        if (myApplication.getNewJobActivity()) {
            bg_tranparent_nj.setVisibility(View.VISIBLE);
        }
        // Applies the dialog-time status-bar colour; initBlack in onPause restores the host's
        // styling.
        initBlack2();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (myApplication.getJobDetailActivity()) {
            bg_tranparent_jb.setVisibility(View.GONE);
        }
        if (myApplication.getNewJobActivity()) {
            bg_tranparent_nj.setVisibility(View.GONE);
        }
        initBlack();
    }

    @Override
    public void onDestroy() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            // Clearing the listener first keeps onAnimationEnd from calling dismiss on a destroyed
            // fragment.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }


    private void initData() {
        // The "timeRound" preferences hold the black_theme choice read by initBlack and
        // initBlack2.
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    //设置点击事件
    public void initListener() {
        ca_tips_cancel.setOnClickListener(this);
        ca_tips_sure.setOnClickListener(this);
    }

    /**
     * 弹出进入动画
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        //当前无动画 从底部位移至0
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        //动画时长
        mIntoSlide.setDuration(100L);
        //动画结束时保留结束位置
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        //开始动画
        mView.startAnimation(mIntoSlide);

    }

    /**
     * 退出dialog
     */
    public void dimissDialog() {
        // Outside taps, the back key and confirm all come here; later calls are ignored until the
        // slide-out ends and resets isClick.
        if (isClick) {
            return;
        }
        isClick = true;
        initOutAnimation();
    }

    /**
     * 退出动画
     */
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // Reverse of the entry slide: from 0 down to one own height, with fill-after keeping it
        // off-screen until dismiss runs.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        mOutSlide.setDuration(100L);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // The animation only advances on the next draw pass, so attaching the listener after
        // startAnimation still receives onAnimationEnd.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resets the guard, hides the host overlay and restores the status bar before
                // dismissing.
                isClick = false;
                if (myApplication.getJobDetailActivity()) {
                    bg_tranparent_jb.setVisibility(View.GONE);
                }
                if (myApplication.getNewJobActivity()) {
                    bg_tranparent_nj.setVisibility(View.GONE);
                }
                initBlack();
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 退出dialog
     */
    private void dimissDialogNOGone() {
        if (isClick) {
            return;
        }
        isClick = true;
        initOutAnimationNoGone();
    }

    /**
     * 退出动画
     */
    private void initOutAnimationNoGone() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        mOutSlide.setDuration(100L);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isClick = false;
                // Only resets the guard and dismisses; the host callback arrives separately
                // through the start_loc message.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 设置触摸屏幕
     */
    public void touchOutShowDialog() {
        // Touches that the child views do not consume reach the decor view, so tapping outside the
        // buttons dismisses the dialog.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        dimissDialog();
                        break;
                }
                // Consuming ACTION_DOWN is what makes the matching ACTION_UP arrive here; every
                // other action is swallowed too.
                return true;
            }
        });
    }

    // 监听返回键
    private void getFocus() {
        /* 设置Fragment可获取焦点 */
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one back press trigger one dismissal; other keys
                // return false so they pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {// 设置back键监听
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        dimissDialog();
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
    }

    @SuppressLint("ResourceType")
    private void initBlack() {
        // black_theme 1 and system light mode share one styling, while 2 and system night mode
        // share the black1 styling; 0 defers to the system.
        int type = preferences.getInt(myApplication.black_theme, 0);
        if (type == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Translucent status is added only on KITKAT and later, where the flag exists.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (type == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (type == 0) {
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    private void initBlack2() {
        // Same theme choice as initBlack, but it applies the shown-dialog colours: na_color for
        // light cases and black1 for dark ones.
        int type = preferences.getInt(myApplication.black_theme, 0);
        if (type == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (type == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (type == 0) {
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));

                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ca_tips_cancel:
                // Each tap removes the pending reset and posts a new one 500 ms out. For example,
                // with taps at 0, 300 and 700 ms, only the first acts and the window closes at
                // 1200 ms.
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    dimissDialogNOGone();
                    // The 100 ms delay matches the slide-out duration, so the host callback runs
                    // about when the dialog finishes leaving.
                    mhandler.sendEmptyMessageDelayed(start_loc, 100);
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.ca_tips_sure:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    UIUtils.logEvent(getActivity(), "JOB1_C_LOC_CLEAR");
                    // Clears the place, arrival and leave values and coordinates, and returns
                    // rangeAwareness to 0.5.
                    myApplication.placeName = "";
                    myApplication.arrive = 0;
                    myApplication.leave = 0;
                    myApplication.latitude = 0;
                    myApplication.longitude = 0;
                    myApplication.rangeAwareness = (float) 0.5;
                    // The host refreshes its location display before the slide-out starts.
                    if (myApplication.getNewJobActivity()) {
                        newJobActivity.updateLoc();
                    }
                    if (myApplication.getJobDetailActivity()) {
                        jobDetailActivity.updateJdLoc();
                    }
                    dimissDialog();
                }
                // Posted even when the tap was ignored, which extends the debounce window while
                // taps continue.
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            default:
                break;
        }
    }
}
