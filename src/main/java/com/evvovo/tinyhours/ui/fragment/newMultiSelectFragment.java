/*
 * A bottom-anchored, non-dimming dialog that summarises every entry in the application's shared
 * entry list. initData, and updateData on later refreshes, group those entries by jobId. Each
 * group sums its normal and daily money, and adds weekly money once for each distinct week value.
 * A footer shows the grand total, the entry count and the total hours. The view slides up on
 * creation and slides down before dismissal; status-bar styling is applied in onResume and
 * restored in onPause and after the exit slide. Tapping a group copies its entries into the
 * application's detail list and opens MultiSelDetailActivity.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.MultiSelAdapter;
import com.evvovo.tinyhours.beans.request.MultiSelBeans;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.ui.activity.MultiSelDetailActivity;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator2;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class newMultiSelectFragment extends DialogFragment implements View.OnClickListener  {

    /**
     * Host activity taken in initView and cleared in onDetach; the back-key handler calls through
     * it.
     */
    private MainActivity mainActivity;

    /**
     * Root view inflated by initBlackView; animations, lookups and the footer all read from it, so
     * it must be set before onViewCreated runs.
     */
    private View mView;
    /**
     * Decor view of the dialog window, given a transparent background and zero padding so only the
     * inflated layout is visible.
     */
    private View mDecorView;

    /**
     * The "timeRound" preferences, read for the status-bar theme setting under the key held in
     * myApplication.black_theme.
     */
    private SharedPreferences preferences;
    private Animation mIntoSlide;
    private Animation mOutSlide;
    private LinearLayoutManager linearLayoutManager;
    private MultiSelAdapter multiSelAdapter;

    /**
     * Formatter for the footer total, with grouping turned off so large sums print without
     * separators.
     */
    private NumberFormat nf ;

    /**
     * One bean per distinct jobId. The same instance is handed to MultiSelAdapter in initList, and
     * both data passes clear and refill it in place.
     */
    private List<MultiSelBeans> mulSelBeanList = new ArrayList<>();

    /**
     * Working list of the same Entrys objects as myApplication.mEntryLis; flags set through it
     * change the shared entries too.
     */
    private List<Entrys> mulEntrylis = new ArrayList<>();
    /**
     * Scratch list, cleared per group, holding the first entry seen for each distinct getWeeks()
     * value in that group.
     */
    private List<Entrys> sameWeekLis = new ArrayList<>();

    private MyApplication myApplication = MyApplication.getInstance();

    private TimeComparator2 mComparator;

    private RecyclerView mRecycleView;
    /**
     * Count of entries, not groups, shown as "N selected".
     */
    private int selCount = 0;
    private TextView botSelCount;
    private TextView botAllMoney;
    private TextView botTime;
    /**
     * Sum of workHour over all entries, in hours; split into hours and minutes for botTime.
     */
    private double selTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Log.e("pedialog","onCreateView");
        initBlackView(inflater, container);
        initDialogView();
        return mView;//返回自定义的view
    }

    /**
     * Chooses the light or dark layout: light_dark 1 forces light, 2 forces dark, and 0 follows
     * the system night mode. Values other than 0, 1 and 2 leave mView unset.
     */
    private void initBlackView(LayoutInflater inflater, ViewGroup container) {
        if (myApplication.light_dark == 1){
            mView = inflater.inflate(R.layout.newmulti_select_dialog, container, false);
        }else if (myApplication.light_dark == 2){
            mView = inflater.inflate(R.layout.newmulti_select_dialog_dark, container, false);
        }else  if (myApplication.light_dark == 0){
            int currentNightMode = getResources().getConfiguration().uiMode& Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                // The default label sits with NIGHT_NO, so an undefined night mode also gets the
                // light layout.
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    mView= inflater.inflate(R.layout.newmulti_select_dialog,container,false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    mView= inflater.inflate(R.layout.newmulti_select_dialog_dark,container,false);
                    break;
            }
        }

    }

    private void initDialogView() {
        // getDialog() must be non-null here, so the fragment has to be shown as a dialog rather
        // than embedded.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;//显示在底部
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度铺满父容器
        wl.dimAmount = 0.0f;// 0 ~ 1   后面的透明度 ，1为完全不透明，0为全透明
        mDecorView.setPadding(0,0,0,0);
        window.setAttributes(wl);//设置属性
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the window behind it, which,
        // with dimAmount 0, leaves the screen behind usable.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.e("multiselect","onViewCreated");
        // The order matters: the slide needs mView, initData writes into the footer views and nf
        // that initView sets up, and initList needs mainActivity from initView and the list filled
        // by initData.
        super.onViewCreated(view, savedInstanceState);
        initIntAnimation();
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
        // The back-key listener and the status-bar colours are reapplied on every resume; onPause
        // reverts the status bar through initBlack.
        getFocus();
        initBlack2();
    }


    @Override
    public void onPause() {
        super.onPause();
        initBlack();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity reference here means the back handler must not run after detach.
        mainActivity = null;
    }

    @Override
    public void onDestroy() {
        if (mIntoSlide != null){
            mIntoSlide.cancel();
        }
        // Animation.cancel notifies the listener's onAnimationEnd, so the listener is removed
        // first to keep initBlack and dismiss from running while the fragment is destroyed.
        if (mOutSlide != null){
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void getFocus() {
        // The root view must hold focus to receive key events; the listener handles only the
        // release of the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // ACTION_DOWN of back and all other keys return false, so they pass on. On
                // ACTION_UP while the dialog shows, the host handles back, the exit slide starts,
                // and the key is consumed.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        mainActivity.onBackPressed();
                        dimissDialog();
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
        });

    }

    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // The view slides from one full own height below its place (Y fraction 1) to its resting
        // place (0) in 100 ms. Fill-after keeps it at the end position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    public void dimissDialog() {
        initOutAnimation();
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // The mirror of the entry slide, from 0 down to one own height. Dismissal waits for
        // onAnimationEnd so the slide is visible before the dialog closes.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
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
                // The status bar is restored before dismiss, because onPause's restore may run
                // later than the window disappears.
                initBlack();
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void initView() {
        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        mainActivity = (MainActivity) getActivity();
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = getActivity().getSharedPreferences("timeRound", 0);
        botSelCount = mView.findViewById(R.id.bot_sel_count);
        botAllMoney = mView.findViewById(R.id.all_job_money);
        botTime = mView.findViewById(R.id.all_job_time);

        mRecycleView = mView.findViewById(R.id.new_multi_list);
    }

    /**
     * Builds the groups and footer from myApplication.mEntryLis. Example: A(job1, normal 10, daily
     * 2, weekly 5), B(job2), C(job1, normal 20, daily 3, weekly 5, same weeks as A). The job1
     * group gets entry list [C, A], normal 30 and daily 5. C is taken for the week and A is
     * marked, so weekly is 5 and alljiage is 40.
     */
    private void initData() {
        mComparator = new TimeComparator2();
        selTime = 0;

        if (mulSelBeanList != null){
            mulSelBeanList.clear();
        }else {
            mulSelBeanList = new ArrayList<>();
        }

        if (mulEntrylis != null){
            mulEntrylis.clear();
        }else {
            mulEntrylis = new ArrayList<>();
        }

        // The flags live on the shared Entrys objects, so they are reset before each pass;
        // otherwise entries marked by a previous pass would be skipped.
        for(int i=0;i<myApplication.mEntryLis.size();i++){
            myApplication.mEntryLis.get(i).multiHasAdd = false;
            myApplication.mEntryLis.get(i).sameWeekEn = false;
            selTime += myApplication.mEntryLis.get(i).workHour;
            mulEntrylis.add(myApplication.mEntryLis.get(i));
        }

        selCount = mulEntrylis.size();

        Log.e("newMultiFrag","mulEntrylis= "+mulEntrylis.size());
        // Each unmarked entry i opens a group and marks later entries with an equal jobId. Equals
        // is called on entry i's jobId, so that field must be non-null. An entry is counted in
        // exactly one group.
        for(int i=0;i<mulEntrylis.size();i++){
            Log.e("tag","multiHasAdd= "+mulEntrylis.get(i));
            if (!mulEntrylis.get(i).multiHasAdd){
                mulEntrylis.get(i).multiHasAdd = true;
                MultiSelBeans selBeans = new MultiSelBeans();
                ArrayList<String> idlis = new ArrayList<>();
                ArrayList<Entrys> entryLis = new ArrayList<>();
                double normalH_jiage = mulEntrylis.get(i).normal_money;
                double dailyH_jiage = mulEntrylis.get(i).daily_money;
                Log.e("testOt","mulEntrylis= "+mulEntrylis.get(i));
                for (int k=i+1 ;k < mulEntrylis.size();k++){
                    if (!mulEntrylis.get(k).multiHasAdd){
                        if (mulEntrylis.get(i).jobId.equals(mulEntrylis.get(k).jobId)){
                            mulEntrylis.get(k).multiHasAdd = true;
                            normalH_jiage += mulEntrylis.get(k).normal_money;
                            dailyH_jiage += mulEntrylis.get(k).daily_money;
                            idlis.add(mulEntrylis.get(k).entryId);
                            entryLis.add(mulEntrylis.get(k));
                        }
                    }
                }
                // Entry i is appended after its matches, so a group's first entry appears last in
                // its lists. That order decides which entry's weekly_money stands for a shared
                // week.
                idlis.add(mulEntrylis.get(i).entryId);
                entryLis.add(mulEntrylis.get(i));
                selBeans.setIdList(idlis);
                selBeans.setEntryList(entryLis);
                selBeans.normalH_jiage = normalH_jiage;
                selBeans.dailyH_jiage = dailyH_jiage;
                selBeans.jobName = mulEntrylis.get(i).jobName;
                mulSelBeanList.add(selBeans);

                Log.e("newMultiFrag","jobName= "+mulEntrylis.get(i).jobName);
                Log.e("newMultiFrag","normalH_Money= "+normalH_jiage);
                Log.e("newMultiFrag","dailyH_jiage= "+dailyH_jiage);
            }
        }

            // The inner loops use getEntryList() order. The first entry for each getWeeks() value
            // goes into sameWeekLis, and later equal ones are only marked. getWeeks() of each
            // entry must be non-null for equals.
            for (int i=0;i<mulSelBeanList.size();i++){
                if (sameWeekLis != null){
                    sameWeekLis.clear();
                }
                int m = mulSelBeanList.get(i).getEntryList().size();
                Log.e("newMultiFrag","m= "+m);
                for (int j=0;j<m;j++){
                    if (!mulSelBeanList.get(i).getEntryList().get(j).sameWeekEn){
                        sameWeekLis.add(mulSelBeanList.get(i).getEntryList().get(j));
                        mulSelBeanList.get(i).getEntryList().get(j).sameWeekEn = true;
                        for (int k=j+1;k<m;k++){
                            if (mulSelBeanList.get(i).getEntryList().get(k).getWeeks().equals(
                                    mulSelBeanList.get(i).getEntryList().get(j).getWeeks())){
                                mulSelBeanList.get(i).getEntryList().get(k).sameWeekEn = true;
                            }
                        }
                    }
                }

            // Only one entry per distinct week adds its weekly_money, so two same-week entries of
            // a job add one weekly amount, not two.
            double weeklyH_Money = 0;
            for (int p=0;p<sameWeekLis.size();p++){
                weeklyH_Money += sameWeekLis.get(p).weekly_money;
                }
                Log.e("newMultiFrag222","sameWeekLis= "+sameWeekLis.size());
                Log.e("newMultiFrag222","weeklyH_Money= "+weeklyH_Money);

                mulSelBeanList.get(i).weeklyH_jiage = weeklyH_Money;

                // Group total = summed normal + summed daily + the deduplicated weekly sum. The
                // footer money is the sum of these totals.
                mulSelBeanList.get(i).alljiage = mulSelBeanList.get(i).normalH_jiage +
                        mulSelBeanList.get(i).dailyH_jiage+weeklyH_Money;

            }

        double allJiage = 0;
        for(int i=0;i<mulSelBeanList.size();i++){
            allJiage += mulSelBeanList.get(i).alljiage;
        }
        // The total is passed through UIUtils.get4out5in before formatting and is prefixed with
        // the application's currency string.
        botAllMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(allJiage)));
        botSelCount.setText(selCount+" selected");

        // Hours are the truncated whole part, and minutes come from the fraction. For 2.5 h,
        // whours is 2 and right*60 is 30.0, which goes through UIUtils.get4out5inInt before the
        // int cast.
        int whours = (int) selTime;
        double right = selTime - whours;
        int min = (int) UIUtils.get4out5inInt(right*60);
        // A rounded minute value of 60 is carried into the hours so the text never reads like "2h
        // 60m".
        if (min == 60) {
            whours++;
            min = 0;
        }

        botTime.setText(whours+"h "+min+"m");

    }

    /**
     * Repeats the initData computation for the current mEntryLis and then notifies the adapter. It
     * needs initList to have run, because multiSelAdapter is used without a check.
     */
    public void updateData() {
        selTime = 0;
        // Clearing instead of replacing keeps the same list object that was given to the adapter.
        if (mulSelBeanList != null){
            mulSelBeanList.clear();
        }
        if (mulEntrylis != null){
            mulEntrylis.clear();
        }
        for(int i=0;i<myApplication.mEntryLis.size();i++){
            myApplication.mEntryLis.get(i).multiHasAdd = false;
            myApplication.mEntryLis.get(i).sameWeekEn = false;
            selTime += myApplication.mEntryLis.get(i).workHour;
            mulEntrylis.add(myApplication.mEntryLis.get(i));
        }

        selCount = mulEntrylis.size();
        Log.e("newMultiFrag","mulEntrylis= "+mulEntrylis.size());
        for(int i=0;i<mulEntrylis.size();i++){
            Log.e("newMultiFrag","multiHasAdd= "+mulEntrylis.get(i).multiHasAdd);
            if (!mulEntrylis.get(i).multiHasAdd){
                mulEntrylis.get(i).multiHasAdd = true;
                MultiSelBeans selBeans = new MultiSelBeans();
                ArrayList<String> idlis = new ArrayList<>();
                ArrayList<Entrys> entryLis = new ArrayList<>();
                double normalH_jiage = mulEntrylis.get(i).normal_money;
                double dailyH_jiage = mulEntrylis.get(i).daily_money;
                for (int k=i+1 ;k < mulEntrylis.size();k++){
                    if (!mulEntrylis.get(k).multiHasAdd){
                        if (mulEntrylis.get(i).jobId.equals(mulEntrylis.get(k).jobId)){
                            mulEntrylis.get(k).multiHasAdd = true;
                            normalH_jiage += mulEntrylis.get(k).normal_money;
                            dailyH_jiage += mulEntrylis.get(k).daily_money;
                            idlis.add(mulEntrylis.get(k).entryId);
                            entryLis.add(mulEntrylis.get(k));
                        }
                    }
                }
                idlis.add(mulEntrylis.get(i).entryId);
                entryLis.add(mulEntrylis.get(i));
                selBeans.setIdList(idlis);
                selBeans.setEntryList(entryLis);
                selBeans.normalH_jiage = normalH_jiage;
                selBeans.dailyH_jiage = dailyH_jiage;
                selBeans.jobName = mulEntrylis.get(i).jobName;
                mulSelBeanList.add(selBeans);

                Log.e("newMultiFrag","jobName= "+mulEntrylis.get(i).jobName);
                Log.e("newMultiFrag","normalH_Money= "+normalH_jiage);
                Log.e("newMultiFrag","dailyH_jiage= "+dailyH_jiage);
            }
        }

        for (int i=0;i<mulSelBeanList.size();i++){
            if (sameWeekLis != null){
                sameWeekLis.clear();
            }
            int m = mulSelBeanList.get(i).getEntryList().size();
            Log.e("newMultiFrag","m= "+m);
            for (int j=0;j<m;j++){
                if (!mulSelBeanList.get(i).getEntryList().get(j).sameWeekEn){
                    sameWeekLis.add(mulSelBeanList.get(i).getEntryList().get(j));
                    mulSelBeanList.get(i).getEntryList().get(j).sameWeekEn = true;
                    for (int k=j+1;k<m;k++){
                        if (mulSelBeanList.get(i).getEntryList().get(k).getWeeks().equals(
                                mulSelBeanList.get(i).getEntryList().get(j).getWeeks())){
                            mulSelBeanList.get(i).getEntryList().get(k).sameWeekEn = true;
                        }
                    }
                }
            }

            double weeklyH_Money = 0;
            for (int p=0;p<sameWeekLis.size();p++){
                weeklyH_Money += sameWeekLis.get(p).weekly_money;
            }
            Log.e("newMultiFrag222","sameWeekLis= "+sameWeekLis.size());
            Log.e("newMultiFrag222","weeklyH_Money= "+weeklyH_Money);

            mulSelBeanList.get(i).weeklyH_jiage = weeklyH_Money;
            mulSelBeanList.get(i).alljiage = mulSelBeanList.get(i).normalH_jiage +
                    mulSelBeanList.get(i).dailyH_jiage+weeklyH_Money;

        }
        // Notified before the footer is rewritten; the group list is already complete at this
        // point.
        multiSelAdapter.notifyDataSetChanged();
        double allJiage = 0;
        for(int i=0;i<mulSelBeanList.size();i++){
            allJiage += mulSelBeanList.get(i).alljiage;
        }
        botAllMoney.setText(myApplication.getCurrencyString() + nf.format(UIUtils.get4out5in(allJiage)));
        botSelCount.setText(selCount+" selected");

        int whours = (int) selTime;
        double right = selTime - whours;
        int min = (int) UIUtils.get4out5inInt(right*60);
        if (min == 60) {
            whours++;
            min = 0;
        }

        botTime.setText(whours+"h "+min+"m");


    }




    /**
     * A vertical list over mulSelBeanList. The click handler is attached after the adapter exists.
     */
    private void initList() {
        linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        multiSelAdapter = new MultiSelAdapter(mainActivity, mulSelBeanList);
        mRecycleView.setAdapter(multiSelAdapter);
        initEvent();
    }

    private void initEvent() {
        multiSelAdapter.setOnItemClick(new MultiSelAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // The null check covers only clear; addAll still needs detailLis to exist. After
                // it runs, detailLis holds only the tapped group's entries, which
                // MultiSelDetailActivity is opened to show.
                if (myApplication.detailLis != null){
                    myApplication.detailLis.clear();
                }
                myApplication.detailLis.addAll(mulSelBeanList.get(position).getEntryList());
                Intent intent = new Intent(mainActivity,MultiSelDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Colours the status bar while the dialog is resumed, from the stored preference rather than
     * light_dark. 1 uses na_color, 2 uses a non-immersive black1, and 0 follows night mode. Other
     * values, or an undefined night mode, change nothing.
     */
    private void initBlack2() {
        int theme = preferences.getInt(myApplication.black_theme, 0);
        if (theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if (theme == 0){
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }

        }
    }

    /**
     * Restores the status bar on pause and after the exit slide. Light states (1, or 0 in day
     * mode) set the translucent flag on KitKat and up and go immersive, while dark states keep a
     * non-immersive black1 bar.
     */
    private void initBlack() {
        int theme = preferences.getInt(myApplication.black_theme, 0);
        if (theme == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);

        } else if (theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));

        } else if (theme == 0) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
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


    @Override
    public void onClick(View v) {
        // Every id falls to default, so a click routed here does nothing.
        switch (v.getId()) {

            default:
                break;

        }
    }


}
