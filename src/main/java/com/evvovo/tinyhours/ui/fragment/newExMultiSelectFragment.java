/*
 * Shows a bottom-anchored, non-modal dialog that summarizes the entries in the application-wide
 * mExEntryLis. It groups them by jobId, sums each group's normal, daily and weekly money, and
 * shows the total money, the selected count and the total hours. onCreateView picks a light or
 * dark layout and sets up the window. onViewCreated plays the slide-in, binds the views, builds
 * the groups in initData and then attaches the adapter; a tap on a row copies that group's entries
 * into detailLis and opens MultiSelDetailActivity. updateExData rebuilds the same list in place
 * for the adapter already attached. The back key and dimissDialog play a slide-out and dismiss
 * only when it ends.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Intent;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.MultiSelAdapter;
import com.evvovo.tinyhours.beans.request.MultiSelBeans;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.ui.activity.EntryExpandActivity;
import com.evvovo.tinyhours.ui.activity.MultiSelDetailActivity;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 聚合Ex Details fragment
 */
public class newExMultiSelectFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Host activity, cast in initView, so the host must be an EntryExpandActivity or that cast
     * throws. It serves as the adapter and Intent context and receives handleReplyBtn on back; it
     * is cleared in onDetach.
     */
    private EntryExpandActivity exActivity;
    /**
     * Opened on "timeRound" in initView; both initBlack methods read black_theme from it, so they
     * need initView to have run first.
     */
    private SharedPreferences preferences;
    private View mView;
    private View mDecorView;
    private LinearLayout viewParent;

    private TextView botSelCount;
    private TextView botAllMoney;
    private TextView botTime;
    /**
     * Grouping is turned off in initView, so a total of 1234.5 prints as "1234.5" rather than
     * "1,234.5".
     */
    private NumberFormat nf;

    private RecyclerView mRecycleView;
    private LinearLayoutManager linearLayoutManager;

    private boolean isClick = false;
    private MyApplication myApplication = MyApplication.getInstance();
    /**
     * One MultiSelBeans per distinct jobId. The adapter is built on this same list instance, so
     * rebuilds clear and refill it rather than assigning a new list.
     */
    private List<MultiSelBeans> mulSelBeanList = new ArrayList<>();
    private MultiSelAdapter multiSelAdapter;
    /**
     * References to the same Entrys objects held in mExEntryLis, so the flags set on them here are
     * visible through the application list too.
     */
    private List<Entrys> mulEntrylis = new ArrayList<>();
    /**
     * Scratch list refilled for each group, holding the first entry seen for each distinct
     * getWeeks() value.
     */
    private List<Entrys> sameWeekLis = new ArrayList<>();

    private int selCount = 0;
    /**
     * Sum of workHour over all entries, split into hours and minutes for botTime.
     */
    private double selTime = 0;

    /**
     * Both animations are kept so onDestroy can cancel them; see onDestroy for why the out-slide
     * listener is removed first.
     */
    private Animation mIntoSlide;
    private Animation mOutSlide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //此方法来加载dialog_fragment的布局文件
        Log.e("pedialog", "onCreateView");
        // The light layout is inflated first, so mView is set even when light_dark is not 0, 1 or
        // 2, or when the system night-mode bits are undefined.
        mView = inflater.inflate(R.layout.newmulti_select_dialog, container, false);

        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.newmulti_select_dialog, container, false);
        } else if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.newmulti_select_dialog_dark, container, false);
        } else if (myApplication.light_dark == 0) {
            // light_dark 0 follows the system: the night bits of uiMode select the dark or light
            // layout.
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.newmulti_select_dialog_dark, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.newmulti_select_dialog, container, false);
                    break;
            }
        }

        // The window is configured here, while the dialog already exists and before the view is
        // attached to it.
        initDialogView();
        return mView;
    }

    public void initDialogView() {
        // A transparent decor view with zero padding lets the layout's own background and full
        // width show.
        mDecorView = getDialog().getWindow().getDecorView(); //获取DecorView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT)); //去除默认背景
        }
        Window window = getDialog().getWindow(); //得到dialog_fragment所在的窗口并获取dialog_fragment的布局参数
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM; //设置 dialog_fragment的显示位置（Gravity.BOTTOM对应屏幕底部）
        params.width = WindowManager.LayoutParams.MATCH_PARENT; //设置 dialog_fragment的宽度为屏幕宽度
        params.dimAmount = 0f; //去除dialog_fragment默认的灰色背景
        mDecorView.setPadding(0, 0, 0, 0); //去除DecorView的padding
        window.setAttributes(params); //将修改的params设置给窗口
        // With FLAG_NOT_TOUCH_MODAL, touches outside the dialog reach the activity behind.
        // Together with dimAmount 0, the activity stays visible and usable under the bottom panel.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL); //此处不设置的话无法获取后面的监听事件
    }

    @Override
    public void onViewCreated(View convertView, Bundle savedInstanceState) {
        Log.e("multiselect", "onViewCreated");
        // Order matters: the animation needs mView, initView binds the text views that initData
        // writes, and initData must fill mulSelBeanList before initList builds the adapter on it.
        super.onViewCreated(convertView, savedInstanceState);
        initIntAnimation(); //进入动画
        initView();
        initData();
        initList();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and the key listener are set on every resume, so the view regains focus after
        // returning from MultiSelDetailActivity and still receives the back key.
        getFocus(); //设置监听事件
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        exActivity = null;
    }

    @Override
    public void onDestroy() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            // Animation.cancel on a running animation fires onAnimationEnd. Removing the listener
            // first keeps it from calling dismiss on a fragment that is being destroyed.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        exActivity = (EntryExpandActivity) this.getActivity();
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = this.getActivity().getSharedPreferences("timeRound", 0);
        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        botSelCount = (TextView) mView.findViewById(R.id.bot_sel_count);
        botAllMoney = (TextView) mView.findViewById(R.id.all_job_money);
        botTime = (TextView) mView.findViewById(R.id.all_job_time);
        mRecycleView = (RecyclerView) mView.findViewById(R.id.new_multi_list);
    }

    /**
     * Builds the per-job groups and the footer totals from mExEntryLis. The lists are recreated if
     * null, so this is the first-build path.
     */
    private void initData() {
        selTime = 0;
        if (mulSelBeanList != null) {
            mulSelBeanList.clear();
        } else mulSelBeanList = new ArrayList<>();

        if (mulEntrylis != null)  mulEntrylis.clear();
        else mulEntrylis = new ArrayList<>();

        // Both flags on every shared entry are reset, so grouping and same-week counting start
        // fresh even if an earlier build marked these objects.
        for (int i = 0; i < myApplication.mExEntryLis.size(); i++) {
            myApplication.mExEntryLis.get(i).multiExHasAdd = false;
            myApplication.mExEntryLis.get(i).sameWeekEx = false;
            selTime += myApplication.mExEntryLis.get(i).workHour;
            mulEntrylis.add(myApplication.mExEntryLis.get(i));
        }
        // The count is the number of entries, not the number of job groups.
        selCount = mulEntrylis.size();

        //把相同job下的所有被选中Ex，放在一起
        Log.e("newMultiFrag", "mulEntrylis= " + mulEntrylis.size());
        // O(n²) grouping. For each entry not yet marked, every later unmarked entry with an equal
        // jobId joins its group. For A(job1), B(job2), C(job1): i=0 gives [C, A], i=1 gives [B],
        // and i=2 is skipped because it is already marked. Groups follow the first appearance of
        // each jobId.
        for (int i = 0; i < mulEntrylis.size(); i++) {
            Log.e("newMultiFrag", "multiHasAdd= " + mulEntrylis.get(i).multiExHasAdd);
            if (!mulEntrylis.get(i).multiExHasAdd) {
                mulEntrylis.get(i).multiExHasAdd = true;
                MultiSelBeans multiSelBeans = new MultiSelBeans();
                ArrayList<String> idList = new ArrayList<>();
                ArrayList<Entrys> entryList = new ArrayList<>();
                double normalMoney = mulEntrylis.get(i).normal_money;
                double dailyMon = mulEntrylis.get(i).daily_money;
                Log.e("newMultiFrag", "dailyM2= " + mulEntrylis.get(i).daily_money);
                for (int j = i + 1; j < mulEntrylis.size(); j++) {
                    Log.e("newMultiFrag", "daily_moneysingle= " + mulEntrylis.get(j).daily_money);
                    // jobId is compared with equals, so entry i must have a non-null jobId.
                    if ((!mulEntrylis.get(j).multiExHasAdd) && mulEntrylis.get(i).jobId.equals(mulEntrylis.get(j).jobId)) {
                        normalMoney += mulEntrylis.get(j).normal_money;
                        dailyMon += mulEntrylis.get(j).daily_money;
                        mulEntrylis.get(j).multiExHasAdd = true;
                        idList.add(mulEntrylis.get(j).entryId);
                        entryList.add(mulEntrylis.get(j));
                    }
                }
                // The entry that starts a group is appended after its matches, so it is always
                // last in idList and entryList.
                idList.add(mulEntrylis.get(i).entryId);
                entryList.add(mulEntrylis.get(i));
                multiSelBeans.setIdList(idList);
                multiSelBeans.setEntryList(entryList);
                multiSelBeans.normalH_jiage = normalMoney;
                multiSelBeans.dailyH_jiage = dailyMon;
                multiSelBeans.jobName = mulEntrylis.get(i).jobName;
                mulSelBeanList.add(multiSelBeans);
                Log.e("newMultiFrag", "jobName= " + mulEntrylis.get(i).jobName);
                Log.e("newMultiFrag", "normalH_Money= " + normalMoney);
                Log.e("newMultiFrag", "dailyH_jiage= " + dailyMon);
            }
        }

        //计算仅限制weekly每周的工价
        for (int i = 0; i < mulSelBeanList.size(); i++) {//相同周的weekly工价只计一次
            // Weekly money is counted once per distinct week within a group. For entries with
            // weeks W1 at 50, W1 at 50 and W2 at 40, sameWeekLis holds the first W1 and the W2
            // entry, so weeklyH_jiage is 90. Each entry belongs to one group only, so the
            // sameWeekEx flags cannot cross groups.
            if (sameWeekLis != null) sameWeekLis.clear();
            int size = mulSelBeanList.get(i).getEntryList().size();
            for (int j = 0; j < size; j++) {
                if (!mulSelBeanList.get(i).getEntryList().get(j).sameWeekEx) {
                    sameWeekLis.add(mulSelBeanList.get(i).getEntryList().get(j));
                    mulSelBeanList.get(i).getEntryList().get(j).sameWeekEx = true;
                    for (int k = j + 1; k < size; k++) {
                        // Weeks are matched with equals on getWeeks(), so every entry in a group
                        // needs a non-null value there.
                        if (mulSelBeanList.get(i).getEntryList().get(k).getWeeks().equals(mulSelBeanList.get(i).getEntryList().get(j).getWeeks())) {
                            mulSelBeanList.get(i).getEntryList().get(k).sameWeekEx = true;
                        }
                    }
                }
            }
            double weeklyMon = 0;
            for (int j = 0; j < sameWeekLis.size(); j++) {
                weeklyMon += sameWeekLis.get(j).weekly_money;
            }
            mulSelBeanList.get(i).weeklyH_jiage = weeklyMon;
            // alljiage per group is normal plus daily plus the once-per-week weekly sum; the
            // footer total adds these up.
            mulSelBeanList.get(i).alljiage = mulSelBeanList.get(i).normalH_jiage + mulSelBeanList.get(i).dailyH_jiage + weeklyMon;
        }

        //设置底部总金额
        double allPrice = 0;
        for (int i = 0; i < mulSelBeanList.size(); i++) {
            allPrice += mulSelBeanList.get(i).alljiage;
        }
        // The total is passed through UIUtils.get4out5in and then formatted without grouping,
        // after the currency string.
        botAllMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(allPrice)));
        //设置选中条目数量
        botSelCount.setText(selCount + " selected");
        //设置底部工作时长
        int h = (int) (selTime);
        // The fractional hour becomes minutes; the cast truncates, so 2.5 gives h=2 and m=30.
        double m = 60 * (selTime - h);
        int new_m = UIUtils.get4out5inInt(m);
        // This carry covers get4out5inInt returning 60 for minutes just under 60. For example,
        // selTime 2.999 gives m = 59.94, and the carry shows 3h 0m instead of 2h 60m.
        if (new_m >= 60) {
            h++;
            new_m -= 60;
        }
        botTime.setText(h + "h " + new_m + "m");
    }

    /**
     * Public rebuild with the same grouping and totals as initData. It calls multiSelAdapter, so
     * it may run only after initList has created the adapter.
     */
    public void updateExData() {
        selTime = 0;
        if (mulSelBeanList != null) mulSelBeanList.clear();
        if (mulEntrylis != null)  mulEntrylis.clear();

        for (int i = 0; i < myApplication.mExEntryLis.size(); i++) {
            myApplication.mExEntryLis.get(i).multiExHasAdd = false;
            myApplication.mExEntryLis.get(i).sameWeekEx = false;
            selTime += myApplication.mExEntryLis.get(i).workHour;
            mulEntrylis.add(myApplication.mExEntryLis.get(i));
        }
        selCount = mulEntrylis.size();

        //把相同job下的所有被选中Ex，放在一起
        Log.e("newMultiFrag", "mulEntrylis= " + mulEntrylis.size());
        for (int i = 0; i < mulEntrylis.size(); i++) {
            Log.e("newMultiFrag", "multiHasAdd= " + mulEntrylis.get(i).multiExHasAdd);
            if (!mulEntrylis.get(i).multiExHasAdd) {
                mulEntrylis.get(i).multiExHasAdd = true;
                MultiSelBeans multiSelBeans = new MultiSelBeans();
                ArrayList<String> idList = new ArrayList<>();
                ArrayList<Entrys> entryList = new ArrayList<>();
                double normalMoney = mulEntrylis.get(i).normal_money;
                double dailyMon = mulEntrylis.get(i).daily_money;
                for (int j = i + 1; j < mulEntrylis.size(); j++) {
                    if ((!mulEntrylis.get(j).multiExHasAdd) && mulEntrylis.get(i).jobId.equals(mulEntrylis.get(j).jobId)) {
                        normalMoney += mulEntrylis.get(j).normal_money;
                        dailyMon += mulEntrylis.get(j).daily_money;
                        mulEntrylis.get(j).multiExHasAdd = true;
                        idList.add(mulEntrylis.get(j).entryId);
                        entryList.add(mulEntrylis.get(j));
                    }
                }
                idList.add(mulEntrylis.get(i).entryId);
                entryList.add(mulEntrylis.get(i));
                multiSelBeans.setIdList(idList);
                multiSelBeans.setEntryList(entryList);
                multiSelBeans.normalH_jiage = normalMoney;
                multiSelBeans.dailyH_jiage = dailyMon;

                multiSelBeans.jobName = mulEntrylis.get(i).jobName;
                mulSelBeanList.add(multiSelBeans);
                Log.e("newMultiFrag", "jobName= " + mulEntrylis.get(i).jobName);
                Log.e("newMultiFrag", "normalH_Money= " + normalMoney);
                Log.e("newMultiFrag", "dailyH_jiage= " + dailyMon);
            }
        }

        //计算仅限制weekly每周的工价
        for (int i = 0; i < mulSelBeanList.size(); i++) {//相同周的weekly工价只计一次
            if (sameWeekLis != null) sameWeekLis.clear();
            int size = mulSelBeanList.get(i).getEntryList().size();
            for (int j = 0; j < size; j++) {
                if (!mulSelBeanList.get(i).getEntryList().get(j).sameWeekEx) {
                    sameWeekLis.add(mulSelBeanList.get(i).getEntryList().get(j));
                    mulSelBeanList.get(i).getEntryList().get(j).sameWeekEx = true;
                    for (int k = j + 1; k < size; k++) {
                        if (mulSelBeanList.get(i).getEntryList().get(k).getWeeks().equals(mulSelBeanList.get(i).getEntryList().get(j).getWeeks())) {
                            mulSelBeanList.get(i).getEntryList().get(k).sameWeekEx = true;
                        }
                    }
                }
            }
            double weeklyMon = 0;
            for (int j = 0; j < sameWeekLis.size(); j++) {
                weeklyMon += sameWeekLis.get(j).weekly_money;
            }
            mulSelBeanList.get(i).weeklyH_jiage = weeklyMon;
            mulSelBeanList.get(i).alljiage = mulSelBeanList.get(i).normalH_jiage + mulSelBeanList.get(i).dailyH_jiage + weeklyMon;
        }

        // The adapter shares mulSelBeanList, so notifying it after the in-place refill is enough
        // to redraw the rows.
        multiSelAdapter.notifyDataSetChanged();

        //设置底部总金额
        double allPrice = 0;
        for (int i = 0; i < mulSelBeanList.size(); i++) {
            allPrice += mulSelBeanList.get(i).alljiage;
        }
        botAllMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(allPrice)));
        //设置选中条目数量
        botSelCount.setText(selCount + " selected");
        //设置底部工作时长
        int h = (int) (selTime);
        double m = 60 * (selTime - h);
        int new_m = UIUtils.get4out5inInt(m);
        if (new_m >= 60) {
            h++;
            new_m -= 60;
        }
        botTime.setText(h + "h " + new_m + "m");
    }

    private void initList() {
        // The host activity is the context; exActivity was set in initView, which runs before
        // this.
        linearLayoutManager = new LinearLayoutManager(exActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //设置布局管理器
        mRecycleView.setLayoutManager(linearLayoutManager);
        //设置adapter
        multiSelAdapter = new MultiSelAdapter(exActivity, mulSelBeanList);
        mRecycleView.setAdapter(multiSelAdapter);
        // Listeners are set only after the adapter exists.
        initEvent();
    }

    private void initEvent() {
        multiSelAdapter.setOnItemClick(new MultiSelAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped group's entries go to MultiSelDetailActivity through the
                // application-wide detailLis; the Intent carries no extras.
                if (myApplication.detailLis != null) myApplication.detailLis.clear();
                Log.e("ffff", "mulSelBeanList= " + mulSelBeanList.get(position).getEntryList().size());
                myApplication.detailLis.addAll(mulSelBeanList.get(position).getEntryList());
                //跳转前，把这些存起来
                Intent intent = new Intent(exActivity, MultiSelDetailActivity.class);
                startActivity(intent);
            }
        });
    }


    //监听返回键，关闭dialog
    private void getFocus() {
        // A view must be focusable in touch mode to hold focus and receive key events on a touch
        // screen.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus(); //获取焦点
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so one back press runs this once, not once for down
                // and once for up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        // The activity is reset before the slide-out starts. Returning true
                        // consumes the key, so the dialog's default back handling does not dismiss
                        // it at once.
                        exActivity.handleReplyBtn(); //回到初始状态
                        dimissDialog();
                        return true;
                    }
                }
                return false;
            }
        });
    }


    /**
     * Type 1 is Animation.RELATIVE_TO_SELF. Y moves from 1.0, one full view height below, to 0
     * over 100 ms, so the panel slides up into place. Fill-after holds the end position.
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1,
                0.0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }


    /**
     * Public close path. The dismiss is deferred until the slide-out ends.
     */
    public void dimissDialog() {
        initOutAnimation();
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // The reverse of the in-slide: Y moves from 0 to 1.0 of the view's own height, so the
        // panel slides down out of sight over 100 ms.
        mOutSlide = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f,
                1, 1.0f);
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
                // The dialog is dismissed only after the panel has left the screen, so the slide
                // is visible.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Colors the status bar from black_theme: 1 uses na_color, 2 turns immersive off and uses
     * black1, and 0 follows the system night mode the same way. Other values change nothing.
     */
    private void initBlack2() {
        int mode = preferences.getInt(myApplication.black_theme, 0);
        if (mode == 1) {
            StatusBarUtil.setStatusBarColor(this.getActivity(), this.getResources().getColor(R.color.na_color));
        } else if (mode == 2) {
            StatusBarUtil.setImmersiveStatusBar(this.getActivity(), false);
            StatusBarUtil.setStatusBarColor(this.getActivity(), this.getResources().getColor(R.color.black1));
        } else if (mode == 0) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(this.getActivity(), this.getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(this.getActivity(), false);
                    StatusBarUtil.setStatusBarColor(this.getActivity(), this.getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    /**
     * Mode 1, and system light mode under mode 0, make the status bar translucent and immersive.
     * Dark settings turn immersive off and use black1.
     */
    private void initBlack() {
        int mode = preferences.getInt(myApplication.black_theme, 0);
        if (mode == 1) {
            // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(this.getActivity(), true);
        } else if (mode == 2) {
            StatusBarUtil.setImmersiveStatusBar(this.getActivity(), false);
            StatusBarUtil.setStatusBarColor(this.getActivity(), this.getResources().getColor(R.color.black1));
        } else if (mode == 0) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(this.getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(this.getActivity(), false);
                    StatusBarUtil.setStatusBarColor(this.getActivity(), this.getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

}
