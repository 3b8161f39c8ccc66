/*
 * Shows a bottom dialog for choosing time rounding: a switch turns rounding on or off, the left
 * list picks the increment and the right list picks the direction, and each choice is written
 * straight into the shared MyApplication instance. onAttach keeps the host activity and the
 * "timeRound" preferences, onCreateView inflates a light or dark layout and sets up the window,
 * and onViewCreated slides the panel in and wires the listeners. onStart shows the host's dimming
 * view and recolours the status bar, and onPause reverses both. The close button, the back key and
 * a touch outside the panel all go through dimissDialog2, which logs the choice, slides the panel
 * out, and on the animation's end asks the host to refresh before dismissing.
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
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.LeftListAdapter;
import com.evvovo.tinyhours.adapter.RightListAdapter;
import com.evvovo.tinyhours.ui.activity.JobDetailActivity;
import com.evvovo.tinyhours.ui.activity.NewJobActivity;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.util.ArrayList;

public class TimeRoundDialogFragment extends DialogFragment implements View.OnClickListener {
    private RelativeLayout mCancel;

    public FrameLayout parent;
    private View mView;
    private Animation mOutSlide;
    private Animation mIntoSlide;

    /**
     * Set when a close begins and cleared when the slide-out ends, so a second close from a touch
     * or the back key cannot start another animation or dismiss twice.
     */
    private boolean isClick = false;
    private View mDecorView;
    private NewJobActivity newJobActivity;
    private JobDetailActivity jobDetailActivity;
    /**
     * Dimming view in the NewJobActivity layout, shown while the dialog is visible, because the
     * dialog window itself has no dim.
     */
    private View bg_tranparent;
    /**
     * Same role as bg_tranparent, but for the JobDetailActivity layout.
     */
    private View bg_trans2;
    private ListView leftListView;
    private ListView rightListView;
    private LeftListAdapter leftListAdapter;
    private RightListAdapter rightListAdapter;
    /**
     * Six increment labels, whose row positions 0 to 5 match the minute values set in
     * initLeftListViewListener.
     */
    private ArrayList<String> durationList = new ArrayList<>();
    /**
     * Direction labels; row position plus one is the value stored through setTimeRRPo, so 0 stays
     * free for "rounding off".
     */
    private ArrayList<String> startOrEndList = new ArrayList<>();
    private Switch mswitch;
    private LinearLayout timr_lay;
    MyApplication myApplication = MyApplication.getInstance();
    private boolean isRunning = false;
    /**
     * Holds the theme choice read by initBlack and initBlack2; it is opened in onAttach, before
     * any later lifecycle call reads it.
     */
    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onCreateView");
        // The light layout is inflated first, so mView is never null when light_dark has another
        // value or the night-mode bits are undefined.
        mView = inflater.inflate(R.layout.fragment_time_round_dialog, container, false);
        // light_dark 1 forces light and 2 forces dark, while 0 follows the system night mode read
        // from the configuration.
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.fragment_time_round_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.fragment_time_round_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                mView = inflater.inflate(R.layout.fragment_time_round_dialog_dark, container, false);
            } else if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                mView = inflater.inflate(R.layout.fragment_time_round_dialog, container, false);
            }
        }
        mCancel = mView.findViewById(R.id.time_round_x);
        // These views belong to the host activity, not the dialog; only the one matching the
        // current host is used in onStart and onPause.
        bg_tranparent = getActivity().findViewById(R.id.bg_half_translate);
        bg_trans2 = getActivity().findViewById(R.id.job_detail_translate);
        parent = mView.findViewById(R.id.parent);
        leftListView = mView.findViewById(R.id.time_round_left);
        rightListView = mView.findViewById(R.id.time_round_right);
        mswitch = mView.findViewById(R.id.tr_switch);
        timr_lay = mView.findViewById(R.id.timr_lay);
        initDialogView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    //初始化DialogView
    public void initDialogView() {


        // The dialog already exists here because DialogFragment builds it before inflating the
        // view, so its window can be set up during onCreateView.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Makes the window background transparent, so only the layout's own background shows
            // around the panel.
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Anchors the window to the bottom at full width with no system dim; the host's overlay
        // view supplies the dimming instead.
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.0f;
        mDecorView.setPadding(0, 0, 0, 0);//设置window里面的布局间距为0
        win.setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //初始化动画
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();
        initData();
    }

    /**
     * Which activity type to cast to depends on the flags kept in MyApplication; a cast only
     * happens when its flag is set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (myApplication.getNewJobActivity()) {
            newJobActivity = (NewJobActivity) context;
        }
        if (myApplication.getJobDetailActivity()) {
            jobDetailActivity = (JobDetailActivity) context;
        }
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus is requested again here so the back-key listener still fires after the dialog
        // comes back from the background.
        getFocus();
        Log.e("timeRounddialog", "onStart");
        if (myApplication.getNewJobActivity()) {
            bg_tranparent.setVisibility(View.VISIBLE);
        }
        if (myApplication.getJobDetailActivity()) {
            bg_trans2.setVisibility(View.VISIBLE);
        }
        // Recolours the status bar to match the dialog while it is showing; initBlack restores it
        // on pause or close.
        initBlack2();
    }

    /**
     * Drops the activity references; onAnimationEnd fetches them again from getActivity if they
     * are null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        newJobActivity = null;
        jobDetailActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    public void onDestroy() {
        // The lists are cleared and the animations cancelled as the fragment goes away.
        durationList.clear();
        startOrEndList.clear();
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            // The listener is removed before cancel because cancelling a started animation fires
            // onAnimationEnd, which would call the host and dismiss during destruction.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isRunning = false;
        initBlack();
        if (myApplication.getNewJobActivity()) {
            bg_tranparent.setVisibility(View.GONE);
        }
        if (myApplication.getJobDetailActivity()) {
            bg_trans2.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The switch state is set before its listener is attached, so this initial setChecked does
        // not write back into MyApplication.
        if (myApplication.getTimeRRPo() == 0) {
            mswitch.setChecked(false);
            timr_lay.setVisibility(View.GONE);
        } else {
            mswitch.setChecked(true);
            timr_lay.setVisibility(View.VISIBLE);
        }
        addData();
        leftListAdapter = new LeftListAdapter(getActivity(), durationList);
        leftListView.setAdapter(leftListAdapter);
        initLeftListViewListener();
        rightListAdapter = new RightListAdapter(getActivity(), startOrEndList);
        rightListView.setAdapter(rightListAdapter);
        initRightListViewListener();
        mswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    myApplication.setTimeRRPo(1);
                    rightListAdapter.notifyDataSetChanged();
                    timr_lay.setVisibility(View.VISIBLE);
                } else {
                    myApplication.setTimeRRPo(0);
                    timr_lay.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initListener() {
        parent.setClickable(true);
        mCancel.setOnClickListener(this);
    }

    //item的点击事件
    public void initLeftListViewListener() {
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int id, long position) {
                if (id == 0) {
                    myApplication.setTimeL(1);

                } else if (id == 1) {
                    myApplication.setTimeL(5);
                } else if (id == 2) {
                    myApplication.setTimeL(10);
                } else if (id == 3) {
                    myApplication.setTimeL(15);
                } else if (id == 4) {
                    myApplication.setTimeL(30);
                } else if (id == 5) {
                    myApplication.setTimeL(60);
                }
                myApplication.setTimeRLPo((int) id);
                // Redraws the left list after the stored selection has changed.
                leftListAdapter.notifyDataSetChanged();
            }
        });
    }

    public void initRightListViewListener() {
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int id, long position) {
                // Row position plus one is stored, so tapping "Nearest" at row 1 stores 2, which
                // dimissDialog2 later logs as JOB1_A_TR_NEAREST.
                myApplication.setTimeRRPo((int) id + 1);
                rightListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void addData() {
        // hrs_zhidu 0 shows minute labels; any other value shows decimal hours rounded to two
        // places, for example 10/60 ≈ 0.1667 shown as "0.17 hrs".
        if (myApplication.hrs_zhidu == 0) {
            durationList.add("1 Minute");
            durationList.add("5 Minutes");
            durationList.add("10 Minutes");
            durationList.add("15 Minutes");
            durationList.add("30 Minutes");
            durationList.add("1 Hour");
        } else {
            durationList.add("0.02 hrs");
            durationList.add("0.08 hrs");
            durationList.add("0.17 hrs");
            durationList.add("0.25 hrs");
            durationList.add("0.5 hrs");
            durationList.add("1 hr");
        }
        startOrEndList.add("Down");
        startOrEndList.add("Nearest");
        startOrEndList.add("Up");
    }

    private void initIntAnimation() {
        // The slide-in plays when the view is created, before onResume sets isRunning. isRunning is
        // set in onResume and cleared in onPause.
        if (!isRunning) {
            if (mIntoSlide != null)
                mIntoSlide.cancel();
            // Slides the panel from one full height of its own below its place up to its resting
            // position over 100 ms, and the fill keeps it at the end position.
            mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.000f, Animation.RELATIVE_TO_SELF, 0.0f);
            mIntoSlide.setDuration(100);
            mIntoSlide.setFillAfter(true);
            mIntoSlide.setFillEnabled(true);
            mView.startAnimation(mIntoSlide);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_round_x:
                dimissDialog2();
                break;
            default:
                break;
        }
    }

    public void dimissDialog2() {
        // The check and set of isClick happen on the UI thread, so overlapping triggers such as a
        // back press during the slide-out return here.
        if (isClick) {
            return;
        }
        isClick = true;
        // Logs the direction in effect at close time: 0 is off, and 1 to 3 match the rows Down,
        // Nearest and Up.
        if (myApplication.getTimeRRPo() == 0) {
            UIUtils.logEvent(getActivity(), "JOB1_A_TR_NONE");
        } else if (myApplication.getTimeRRPo() == 1) {
            UIUtils.logEvent(getActivity(), "JOB1_A_TR_DOWN");
        } else if (myApplication.getTimeRRPo() == 2) {
            UIUtils.logEvent(getActivity(), "JOB1_A_TR_NEAREST");
        } else if (myApplication.getTimeRRPo() == 3) {
            UIUtils.logEvent(getActivity(), "JOB1_A_TR_UP");
        }
        myApplication.setTimeType(0);
        initOutAnimation();
    }


    private void initOutAnimation() {
        if (mOutSlide != null)
            mOutSlide.cancel();
        // Mirror of the slide-in: it moves from the resting position to one full height below over
        // 100 ms, and the fill keeps the panel hidden until dismiss.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.000f, Animation.RELATIVE_TO_SELF, 1.0f);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the guard before dismissing, so a reused instance can be closed again.
                isClick = false;
                if (myApplication.getNewJobActivity()) {
                    if (newJobActivity == null) {
                        newJobActivity = (NewJobActivity) getActivity();
                    }
                    // The host is told to refresh its rounding display only after the slide-out
                    // ends, so it reads the final values stored in MyApplication.
                    newJobActivity.updateTimeRound();
                }
                if (myApplication.getJobDetailActivity()) {
                    if (jobDetailActivity == null) {
                        jobDetailActivity = (JobDetailActivity) getActivity();
                    }
                    jobDetailActivity.updateJdTimeRound();
                }
                // Restores the status bar and hides the overlay here as well as in onPause, so the
                // host looks right as soon as the panel has slid away.
                initBlack();
                if (myApplication.getNewJobActivity()) {
                    bg_tranparent.setVisibility(View.GONE);
                }
                if (myApplication.getJobDetailActivity()) {
                    bg_trans2.setVisibility(View.GONE);
                }
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //点击阴影处dialog消失
    private void touchOutShowDialog() {
        // Because parent is made clickable in initListener, touches on the panel are consumed
        // there, and this decor-view listener handles the touches in the transparent area around
        // it.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog2();
                }
                // Every touch reaching the decor view is consumed, and the close starts on
                // finger-up rather than on finger-down.
                return true;
            }
        });
    }

    private void getFocus() {
        // The root view must hold focus in touch mode for its key listener to receive the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed only while the dialog is showing; any other key, or a
                // back press after hiding, returns false so normal handling continues.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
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

    private void initBlack2() {
        // Shows the dialog's status-bar colour: na_color for light, or black1 with light icons for
        // dark, where theme 0 chooses between them by system night mode.
        int black_theme = preferences.getInt(myApplication.black_theme, 0);    //当前主题状态 0跟随系统 1浅色 2深色
        if (black_theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);   //调用状态栏字体为白色
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_theme == 0) {
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) { //深色模式
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);   //调用状态栏字体为白色
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            } else if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            }
        }
    }

    private void initBlack() {
        // Reverses initBlack2 for the host: light, or theme 0 in a light system, sets a
        // translucent status bar with dark icons, and dark keeps black1 with light icons.
        int black_theme = preferences.getInt(myApplication.black_theme, 0);    //当前主题状态 0跟随系统 1浅色 2深色
        if (black_theme == 1) {
            //透明状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            //状态栏字体设置为深色
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);   //调用状态栏字体为白色
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_theme == 0) {
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) { //深色模式
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);   //调用状态栏字体为白色
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            } else if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                //透明状态栏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                //状态栏字体设置为深色
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            }
        }
    }
}
