/*
 * Shows a bottom-anchored dialog that lists the seven weekdays, lets the user pick one, and turns
 * that pick into an "Every <day>" label and a "Next on <date>" text stored on the application
 * object. The selected index lives on MyApplication, set through setpositionPe and also as a
 * one-element setPeStatus list, so it is shared with the host screen and restored the next time
 * the dialog opens. Opening inflates a light or dark layout, sizes the window, slides the panel
 * up, shows the host's overlay and recolours the status bar. The X button, the back key and a tap
 * outside all lead to one slide-out; when it ends, it computes the texts, tells the host to
 * refresh, restores the status bar and dismisses. The host is NewJobActivity or JobDetailActivity,
 * chosen by flags on MyApplication, and each host-specific step checks the same flag.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.PeListAdapter;
import com.evvovo.tinyhours.ui.activity.JobDetailActivity;
import com.evvovo.tinyhours.ui.activity.NewJobActivity;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lifecycle order matters here: onCreateView sizes the window, onViewCreated starts the slide-in
 * and input handling, onActivityCreated binds the host and the list data, and onStart shows the
 * overlay and status bar colour.
 */
public class PeDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final int allClick = 20709;
    private View bg_tranparent;
    private View bg_trans2;

    private View mDecorView;
    private View mView;
    private RelativeLayout mpeClear;
    private LinearLayout peParent;
    /**
     * Set while a slide-out is running, so a second close request from the X, the back key or an
     * outside tap is ignored; it is cleared when the animation ends.
     */
    private boolean isClick = false;
    private Animation mIntoSlide;
    private Animation mOutSlide;

    /**
     * Set only in onActivityCreated and only when the matching host flag holds; otherwise it stays
     * null, and so does jobDetailActivity.
     */
    private NewJobActivity newJobActivity;
    private JobDetailActivity jobDetailActivity;
    private MyApplication myApplication;
    private ListView peListView;
    /**
     * Weekday names in resource order, where index 0 is Sunday; these indexes are the values
     * stored with setpositionPe and compared in countDate.
     */
    private ArrayList<String> peListBeans = new ArrayList<>();
    private PeListAdapter peListAdapter;
    /**
     * Opened in onActivityCreated; initBlack2 and initBlack read the theme choice from it, so
     * neither may run before that.
     */
    private SharedPreferences preferences;


    /**
     * Caches the application singleton at construction, because onCreateView reads its light_dark
     * value before any other callback has run.
     */
    public PeDialogFragment() {
        myApplication = MyApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("pedialog", "onCreateView");

        // The light layout is the fallback: it stays when light_dark holds any other value or when
        // the system night mode is undefined.
        mView = inflater.inflate(R.layout.fragment_pe_dialog, container, false);

        if (myApplication.light_dark == 1) {  //1代表白色 2代表黑色 0代表跟随系统
            mView = inflater.inflate(R.layout.fragment_pe_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.fragment_pe_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            // Masking uiMode keeps only the night bits, which gives one of the three cases below.
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.fragment_pe_dialog_dark, container, false);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.fragment_pe_dialog, container, false);
                    break;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
        mpeClear = (RelativeLayout) mView.findViewById(R.id.pe_x);
        peParent = (LinearLayout) mView.findViewById(R.id.pe_parent);
        // Both overlays belong to the host activities, not to the dialog; later steps touch only
        // the one that matches the host flag, so the other may not exist.
        bg_tranparent = getActivity().findViewById(R.id.bg_half_translate);
        bg_trans2 = getActivity().findViewById(R.id.job_detail_translate);

        peListView = (ListView) mView.findViewById(R.id.pe_list);

        // Runs here because the dialog window already exists when onCreateView is called, and its
        // layout has to be set before it is shown.
        initDialogView();
        return mView;
    }

    /**
     * Turns the dialog window into a full-width sheet on the bottom edge: transparent decor
     * background, no padding and a dim amount of 0, so the only shading behind it is the host
     * overlay shown in onStart.
     */
    public void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(0));
        }
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.dimAmount  = 0;
        mDecorView.setPadding(0, 0, 0, 0);//消除边距
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("pedialog", "onViewCreated");

        super.onViewCreated(view, savedInstanceState);
        // The slide-in, the X button, the outside-touch close and the back-key hook all need mView
        // or getView(), which exist only from this callback on.
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flags tell which screen opened the dialog; the cast holds only when the current
        // activity really is that screen. The slide-out later uses the reference to push the
        // result back.
        if (myApplication.getNewJobActivity()) {
            newJobActivity = (NewJobActivity) getActivity();
        }

        if (myApplication.getJobDetailActivity()) {
            jobDetailActivity = (JobDetailActivity) getActivity();
        }

        // The theme choice in this file is read by initBlack2 and initBlack, under the key held in
        // myApplication.black_theme.
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);

        initData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host references so the fragment keeps no reference to an activity it has left.
        newJobActivity = null;
        jobDetailActivity = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus is requested again on every start so the back key keeps reaching the listener set
        // in getFocus.
        getFocus();

        Log.e("pedialog", "onStart");

        // Shows the host's translucent overlay while the dialog is visible. onStop and the end of
        // the slide-out both hide it again.
        if (myApplication.getNewJobActivity()) {
            bg_tranparent.setVisibility(View.VISIBLE);
        }

        if (myApplication.getJobDetailActivity()) {
            bg_trans2.setVisibility(View.VISIBLE);
        }

        // Recolours the status bar to match the sheet; initBlack puts it back on close.
        initBlack2();
    }


    /**
     * Status bar and overlay are restored here as well, so they are reset even when the dialog
     * goes away without the slide-out, for example when the host is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        initBlack();
        if (myApplication.getNewJobActivity()) {
            bg_tranparent.setVisibility(View.GONE);
        }

        if (myApplication.getJobDetailActivity()) {
            bg_trans2.setVisibility(View.GONE);
        }
    }



    @Override
    public void onDestroy() {
        // Animation.cancel fires onAnimationEnd for an animation that has started, so the out
        // listener is removed first; otherwise countDate, the host update and dismiss would run on
        // a destroyed fragment.
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        // addData only appends, so the list is emptied when the fragment is destroyed.
        peListBeans.clear();
        super.onDestroy();

    }


    // 已保存的选中项优先于当天的星期
    private void initStatus() {
        // Only the first element of the saved list is used; it is a Long, so it is turned back
        // into an int through its string form. For example, 3L becomes position 3, Wednesday.
        if (myApplication.getPeStatus() != null && myApplication.getPeStatus().size() != 0) {
            myApplication.setpositionPe(Integer.valueOf(myApplication.getPeStatus().get(0).toString()));
        }
    }


    /**
     * Picks the starting selection and fills the list. Today's weekday is mapped to its index in
     * the same Sunday-first order that addData uses, then initStatus replaces it with any saved
     * choice. Example: opened on a Thursday with nothing saved, the position becomes 4; with a
     * saved list of [1L] it becomes 1, Monday.
     */
    private void initData() {
        Calendar cal = Calendar.getInstance();  //获取此日历
        // year holds today's weekday name; the checks below match only when weekdayStrL returns
        // the same text as the string resources, and with no match the position set earlier stays.
        String year = UIUtils.weekdayStrL(cal.get(Calendar.DAY_OF_WEEK));  //当天是星期几

        if (year.equals(getResources().getString(R.string.sunday))) {
            myApplication.setpositionPe(0);
        }

        if (year.equals(getResources().getString(R.string.monday))) {
            myApplication.setpositionPe(1);
        }

        if (year.equals(getResources().getString(R.string.tuesday))) {
            myApplication.setpositionPe(2);
        }

        if (year.equals(getResources().getString(R.string.wednesday))) {
            myApplication.setpositionPe(3);
        }

        if (year.equals(getResources().getString(R.string.thursday))) {
            myApplication.setpositionPe(4);
        }

        if (year.equals(getResources().getString(R.string.friday))) {
            myApplication.setpositionPe(5);
        }

        if (year.equals(getResources().getString(R.string.saturday))) {
            myApplication.setpositionPe(6);
        }

        // Kept after the weekday checks; placed above them, today's weekday would overwrite the
        // stored choice.
        initStatus();

        // The list has to be filled before the adapter is built on it.
        addData();

        peListAdapter = new PeListAdapter(getActivity(), peListBeans);
        peListView.setAdapter(peListAdapter);
        //设置监听事件

        initPeListViewListener();
    }


    public void initPeListViewListener() {
        peListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            //保存选中的星期并刷新列表
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored as a one-element list of Long, the form initStatus reads back when the
                // dialog next opens; the position is also set directly so countDate sees it on
                // close.
                List<Long> list = new ArrayList<>();
                list.add(Long.valueOf(position));
                myApplication.setPeStatus(list);

                myApplication.setpositionPe(position);
                // Redraws the rows after the position changed.
                peListAdapter.notifyDataSetChanged();
            }
        });
    }


    private void addData() {
        peListBeans.add(getResources().getString(R.string.sunday));
        peListBeans.add(getResources().getString(R.string.monday));
        peListBeans.add(getResources().getString(R.string.tuesday));
        peListBeans.add(getResources().getString(R.string.wednesday));
        peListBeans.add(getResources().getString(R.string.thursday));
        peListBeans.add(getResources().getString(R.string.friday));
        peListBeans.add(getResources().getString(R.string.saturday));
    }

    public void initListener() {
        // A clickable panel consumes its own touches, so taps inside the sheet never reach the
        // decor view's outside-tap listener that closes the dialog.
        peParent.setClickable(true);
        mpeClear.setOnClickListener(this);
    }

    /**
     * Builds the summary texts from today's index t in peListBeans and the chosen position p. The
     * forward distance is (p - t + 7) % 7 days: 0 uses today's own formatted date someTime, and
     * any other value is passed to getSomeDate. Example: today Wednesday (t = 3) and chosen Monday
     * (p = 1) give (1 - 3 + 7) % 7 = 5, the branch that calls getSomeDate(date, 5). The label is
     * "Every " plus the chosen name.
     */
    private void countDate() {
        //从系统获取当前时间

        Date date = new Date();
        Calendar now1 = Calendar.getInstance();
        // Seconds since the epoch, passed to timeStampToString as a string; the same value also
        // sets the Calendar below.
        long date2 = now1.getTimeInMillis() / 1000;
        String str = date2 + "";  //时间戳
        String someTime = UIUtils.timeStampToString(str, "MMM dd, yyyy");

        Calendar c = Calendar.getInstance();
        c.setTime(UIUtils.timeStampToDate(date2));  //根据系统时间戳的日期去取当前对应的星期


        // When el matches no list entry, or the position is outside 0 to 6, no block runs and the
        // earlier text and date on MyApplication stay as they were.
        String el = UIUtils.weekdayStrL(c.get(Calendar.DAY_OF_WEEK));

        // Today is Sunday, so the offset equals the chosen position itself.
        if (el.equals(peListBeans.get(0))) {
            if (myApplication.getpositionPe() == 0) {
                myApplication.setJiesuanText("Every " + peListBeans.get(0));
                myApplication.setJiesuanDate("Next on " + someTime);
            }

            if (myApplication.getpositionPe() == 1) {
                myApplication.setJiesuanText("Every " + peListBeans.get(1));
                String somedate = UIUtils.getSomeDate(date, 1);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 2) {
                myApplication.setJiesuanText("Every " + peListBeans.get(2));
                String somedate = UIUtils.getSomeDate(date, 2);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 3) {
                myApplication.setJiesuanText("Every " + peListBeans.get(3));
                String somedate = UIUtils.getSomeDate(date, 3);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 4) {
                myApplication.setJiesuanText("Every " + peListBeans.get(4));
                String somedate = UIUtils.getSomeDate(date, 4);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 5) {
                myApplication.setJiesuanText("Every " + peListBeans.get(5));
                String somedate = UIUtils.getSomeDate(date, 5);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 6) {
                myApplication.setJiesuanText("Every " + peListBeans.get(6));
                String somedate = UIUtils.getSomeDate(date, 6);
                myApplication.setJiesuanDate("Next on " + somedate);
            }
        }

        // Today is Monday: Sunday is 6 days ahead, and each later day is one less than its index.
        if (el.equals(peListBeans.get(1))) {
            if (myApplication.getpositionPe() == 0) {
                myApplication.setJiesuanText("Every " + peListBeans.get(0));
                String somedate = UIUtils.getSomeDate(date, 6);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 1) {
                myApplication.setJiesuanText("Every " + peListBeans.get(1));
                myApplication.setJiesuanDate("Next on " + someTime);
            }

            if (myApplication.getpositionPe() == 2) {
                myApplication.setJiesuanText("Every " + peListBeans.get(2));
                String somedate = UIUtils.getSomeDate(date, 1);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 3) {
                myApplication.setJiesuanText("Every " + peListBeans.get(3));
                String somedate = UIUtils.getSomeDate(date, 2);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 4) {
                myApplication.setJiesuanText("Every " + peListBeans.get(4));
                String somedate = UIUtils.getSomeDate(date, 3);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 5) {
                myApplication.setJiesuanText("Every " + peListBeans.get(5));
                String somedate = UIUtils.getSomeDate(date, 4);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 6) {
                myApplication.setJiesuanText("Every " + peListBeans.get(6));
                String somedate = UIUtils.getSomeDate(date, 5);
                myApplication.setJiesuanDate("Next on " + somedate);
            }
        }

        // Today is Tuesday: Sunday is 5 days ahead, Monday 6, and Wednesday 1.
        if (el.equals(peListBeans.get(2))) {
            if (myApplication.getpositionPe() == 0) {
                myApplication.setJiesuanText("Every " + peListBeans.get(0));
                String somedate = UIUtils.getSomeDate(date, 5);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 1) {
                myApplication.setJiesuanText("Every " + peListBeans.get(1));
                String somedate = UIUtils.getSomeDate(date, 6);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 2) {
                myApplication.setJiesuanText("Every " + peListBeans.get(2));
                myApplication.setJiesuanDate("Next on " + someTime);
            }

            if (myApplication.getpositionPe() == 3) {
                myApplication.setJiesuanText("Every " + peListBeans.get(3));
                String somedate = UIUtils.getSomeDate(date, 1);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 4) {
                myApplication.setJiesuanText("Every " + peListBeans.get(4));
                String somedate = UIUtils.getSomeDate(date, 2);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 5) {
                myApplication.setJiesuanText("Every " + peListBeans.get(5));
                String somedate = UIUtils.getSomeDate(date, 3);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 6) {
                myApplication.setJiesuanText("Every " + peListBeans.get(6));
                String somedate = UIUtils.getSomeDate(date, 4);
                myApplication.setJiesuanDate("Next on " + somedate);
            }
        }

        // Today is Wednesday: Sunday is 4 days ahead, Tuesday 6, and Thursday 1.
        if (el.equals(peListBeans.get(3))) {
            if (myApplication.getpositionPe() == 0) {
                myApplication.setJiesuanText("Every " + peListBeans.get(0));
                String somedate = UIUtils.getSomeDate(date, 4);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 1) {
                myApplication.setJiesuanText("Every " + peListBeans.get(1));
                String somedate = UIUtils.getSomeDate(date, 5);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 2) {
                myApplication.setJiesuanText("Every " + peListBeans.get(2));
                String somedate = UIUtils.getSomeDate(date, 6);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 3) {
                myApplication.setJiesuanText("Every " + peListBeans.get(3));
                myApplication.setJiesuanDate("Next on " + someTime);
            }

            if (myApplication.getpositionPe() == 4) {
                myApplication.setJiesuanText("Every " + peListBeans.get(4));
                String somedate = UIUtils.getSomeDate(date, 1);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 5) {
                myApplication.setJiesuanText("Every " + peListBeans.get(5));
                String somedate = UIUtils.getSomeDate(date, 2);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 6) {
                myApplication.setJiesuanText("Every " + peListBeans.get(6));
                String somedate = UIUtils.getSomeDate(date, 3);
                myApplication.setJiesuanDate("Next on " + somedate);
            }
        }

        // Today is Thursday: Sunday is 3 days ahead, Wednesday 6, and Saturday 2.
        if (el.equals(peListBeans.get(4))) {
            if (myApplication.getpositionPe() == 0) {
                myApplication.setJiesuanText("Every " + peListBeans.get(0));
                String somedate = UIUtils.getSomeDate(date, 3);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 1) {
                myApplication.setJiesuanText("Every " + peListBeans.get(1));
                String somedate = UIUtils.getSomeDate(date, 4);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 2) {
                myApplication.setJiesuanText("Every " + peListBeans.get(2));
                String somedate = UIUtils.getSomeDate(date, 5);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 3) {
                myApplication.setJiesuanText("Every " + peListBeans.get(3));
                String somedate = UIUtils.getSomeDate(date, 6);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 4) {
                myApplication.setJiesuanText("Every " + peListBeans.get(4));
                myApplication.setJiesuanDate("Next on " + someTime);
            }

            if (myApplication.getpositionPe() == 5) {
                myApplication.setJiesuanText("Every " + peListBeans.get(5));
                String somedate = UIUtils.getSomeDate(date, 1);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 6) {
                myApplication.setJiesuanText("Every " + peListBeans.get(6));
                String somedate = UIUtils.getSomeDate(date, 2);
                myApplication.setJiesuanDate("Next on " + somedate);
            }
        }

        // Today is Friday: Sunday is 2 days ahead, Thursday 6, and Saturday 1.
        if (el.equals(peListBeans.get(5))) {
            if (myApplication.getpositionPe() == 0) {
                myApplication.setJiesuanText("Every " + peListBeans.get(0));
                String somedate = UIUtils.getSomeDate(date, 2);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 1) {
                myApplication.setJiesuanText("Every " + peListBeans.get(1));
                String somedate = UIUtils.getSomeDate(date, 3);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 2) {
                myApplication.setJiesuanText("Every " + peListBeans.get(2));
                String somedate = UIUtils.getSomeDate(date, 4);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 3) {
                myApplication.setJiesuanText("Every " + peListBeans.get(3));
                String somedate = UIUtils.getSomeDate(date, 5);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 4) {
                myApplication.setJiesuanText("Every " + peListBeans.get(4));
                String somedate = UIUtils.getSomeDate(date, 6);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 5) {
                myApplication.setJiesuanText("Every " + peListBeans.get(5));
                myApplication.setJiesuanDate("Next on " + someTime);
            }

            if (myApplication.getpositionPe() == 6) {
                myApplication.setJiesuanText("Every " + peListBeans.get(6));
                String somedate = UIUtils.getSomeDate(date, 1);
                myApplication.setJiesuanDate("Next on " + somedate);
            }
        }

        // Today is Saturday, so each position p is p + 1 days ahead; Saturday itself is today.
        if (el.equals(peListBeans.get(6))) {
            if (myApplication.getpositionPe() == 0) {
                myApplication.setJiesuanText("Every " + peListBeans.get(0));
                String somedate = UIUtils.getSomeDate(date, 1);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 1) {
                myApplication.setJiesuanText("Every " + peListBeans.get(1));
                String somedate = UIUtils.getSomeDate(date, 2);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 2) {
                myApplication.setJiesuanText("Every " + peListBeans.get(2));
                String somedate = UIUtils.getSomeDate(date, 3);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 3) {
                myApplication.setJiesuanText("Every " + peListBeans.get(3));
                String somedate = UIUtils.getSomeDate(date, 4);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 4) {
                myApplication.setJiesuanText("Every " + peListBeans.get(4));
                String somedate = UIUtils.getSomeDate(date, 5);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 5) {
                myApplication.setJiesuanText("Every " + peListBeans.get(5));
                String somedate = UIUtils.getSomeDate(date, 6);
                myApplication.setJiesuanDate("Next on " + somedate);
            }

            if (myApplication.getpositionPe() == 6) {
                myApplication.setJiesuanText("Every " + peListBeans.get(6));
                myApplication.setJiesuanDate("Next on " + someTime);
            }
        }
    }


    private void initIntAnimation() {
        // Any earlier slide-in is stopped before a new one replaces it.
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Moves the panel from one full height of itself below (Y fraction 1) to its resting place
        // (0) in 100 ms; fill-after keeps it at the end position.
        mIntoSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0
        );
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    public void dimissDialog2() {
        // Repeat requests are ignored while the slide-out is already running.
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
        // The reverse of the slide-in: from the resting place down by one height of itself, held
        // there by fill-after so the panel does not jump back before dismiss.
        mOutSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1
        );
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);

        // startAnimation only schedules the animation, so a listener attached right after it is in
        // place before the first frame and the end callback fires.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isClick = false;
                // countDate runs first so the host's update call reads the fresh text and date
                // from MyApplication.
                countDate();

                if (myApplication.getNewJobActivity()) {
                    newJobActivity.updateJiesuanType();
                }
                if (myApplication.getJobDetailActivity()) {
                    jobDetailActivity.updatejdJiesuanType();
                }


                // Restores the status bar and hides the overlay before dismiss; onStop does the
                // same again afterwards.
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

    /**
     * Listens on the decor view, which receives only touches that no child consumed, in practice
     * those outside the clickable panel. It returns true for every event and closes on the finger
     * lift, not the press.
     */
    public void touchOutShowDialog() {
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_UP:
                        dimissDialog2();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }


    private void getFocus() {
        // The view needs focus for key events to reach its key listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled. The press still goes to the dialog, but
                // consuming the release here keeps the dialog's own back handling from closing it
                // at once, so the slide-out runs instead.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                        // When the dialog is no longer showing, the event is left unconsumed for
                        // normal handling.
                        if (getDialog().isShowing()) {
                            Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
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
     * Colours the status bar while the sheet is shown. The theme comes from preferences, not from
     * the light_dark value used for the layout. Light uses na_color, dark turns immersive mode off
     * and uses black1, and follow-system picks between these by night mode. Other stored values
     * and an undefined night mode change nothing.
     */
    private void initBlack2() {
        int temp = preferences.getInt(myApplication.black_theme, 0); //1代表白色 2代表黑色 0代表跟随系统
        if (temp == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (temp == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);

            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (temp == 0) {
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

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
    }


    /**
     * Runs on close to give the host its status bar back. Light, and follow-system in day mode,
     * add the translucent status flag on KitKat and later and turn immersive mode on. Dark, and
     * follow-system at night, set the same black1 colour as on open. Values outside 0 to 2 change
     * nothing.
     */
    private void initBlack() {
        int temp = preferences.getInt(myApplication.black_theme, 0); //1代表白色 2代表黑色 0代表跟随系统
        if (temp == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (temp == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (temp == 0) {
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));

                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Only the X button is registered with this listener, in initListener.
        switch (view.getId()) {
            case R.id.pe_x:
                dimissDialog2();
                break;
            default:
                break;
        }
    }

}
