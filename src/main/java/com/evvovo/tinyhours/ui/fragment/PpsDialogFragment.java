/*
 * Shows a bottom-sheet dialog where the user picks one of five pay-period labels, storing the
 * tapped index in the application singleton. onCreateView picks a light or dark layout and pins
 * the dialog window to the bottom. onViewCreated then slides the sheet in and wires the close
 * button, outside touches and the back key, each of which calls dimissDialog2. That method logs an
 * event for the chosen index and slides the sheet out; when the animation ends, the host activity
 * refreshes, the status bar and overlay are restored, and the dialog is dismissed. onStart and
 * onStop show and hide the host's overlay view and switch status bar styling from the stored theme
 * preference.
 */
package com.evvovo.tinyhours.ui.fragment;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.PpsListAdapter;
import com.evvovo.tinyhours.ui.activity.JobDetailActivity;
import com.evvovo.tinyhours.ui.activity.NewJobActivity;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.util.ArrayList;

import static android.content.Context.MODE_PRIVATE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 　　* @description 对话框Fragment
 */
public class PpsDialogFragment extends DialogFragment implements View.OnClickListener {
    private View mView;
    private Animation mIntoSlide;
    private Animation mOutSlide;
    /**
     * Set by dimissDialog2 and cleared only when the exit animation ends, so a second close
     * request during the 100 ms slide-out is ignored.
     */
    private boolean isClick = false;
    /**
     * These two host references are filled in onActivityCreated only when the matching application
     * flag is true, and cleared in onDetach.
     */
    private NewJobActivity newJobActivity;
    private JobDetailActivity jobDetailActivity;
    private MyApplication myApplication = MyApplication.getInstance();

    private RelativeLayout mppsClear;
    private LinearLayout ppsParent;
    private ListView ppsListView;
    /**
     * Both overlay views are looked up in the host activity's layout, not the dialog's, and each
     * is touched only when its matching application flag is set.
     */
    private View bg_tranparent;
    private View bg_trans2;
    private PpsListAdapter ppsListAdapter;
    private static final int allClick = 20903;

    /**
     * Holds the five labels in a fixed order; a label's list position is the index stored through
     * setpositionPps.
     */
    private ArrayList<String> ppsListBeans = new ArrayList<String>();

    private SharedPreferences preferences;//黑暗模式的SharedPreferences

    /**
     * Assigned in initDialogView; touchOutShowDialog attaches its listener to this view, so
     * initDialogView must run first.
     */
    private View mDecorView;

    public PpsDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("ppsdialog", "onCreateView");
        //根据主题变化对应的布局
        mView = inflater.inflate(R.layout.fragment_pps_dialog, container,false);
        if (myApplication.light_dark == 1){
            mView = inflater.inflate(R.layout.fragment_pps_dialog, container, false);
        }else if (myApplication.light_dark == 2){
            mView = inflater.inflate(R.layout.fragment_pps_dialog_dark, container, false);
        }else if (myApplication.light_dark == 0){
            // Masking keeps only the night bits of uiMode, so UI_MODE_NIGHT_YES selects the dark
            // layout regardless of the other mode bits.
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.fragment_pps_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.fragment_pps_dialog_dark, container, false);
                    break;

            }
        }


        mppsClear = mView.findViewById(R.id.pps_x);
        ppsParent = mView.findViewById(R.id.pps_parent);
        bg_tranparent = getActivity().findViewById(R.id.bg_half_translate);
        bg_trans2 = getActivity().findViewById(R.id.job_detail_translate);
        ppsListView = mView.findViewById(R.id.pps_list);
        // Runs inside onCreateView because it needs getDialog(), and it must finish before
        // onViewCreated uses mDecorView.
        initDialogView();
        return mView;
    }

    public void initDialogView(){
        //获取dialog的底部对话框控件
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            // Clearing the decor background lets the layout's own background show at the edges of
            // the sheet.
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        //设置底部对话框的方向为底部
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = MATCH_PARENT;
        // No window dim here; the host's own overlay view is shown in onStart instead and hidden
        // again in onStop or at the end of the exit animation.
        attributes.dimAmount=0; // 去掉阴影
        // Without zeroed padding, the full-width sheet would still sit inset from the screen edges
        // and bottom.
        mDecorView.setPadding(0,0,0,0);

        //设置完成后更新
        window.setAttributes(attributes);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("ppsdialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Order matters here: the animation needs mView, the outside-touch listener needs
        // mDecorView, and the key listener needs getView(); initData comes last so the list is
        // filled while visible.
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus is requested again on every start, so the key listener keeps receiving the back
        // key after the dialog returns from the background.
        getFocus();
        Log.e("ppsdialog","onStart");
        // The host's overlay stands in for the window dim that initDialogView turned off.
        if (myApplication.getNewJobActivity()) bg_tranparent.setVisibility(View.VISIBLE);
        if (myApplication.getJobDetailActivity()) bg_trans2.setVisibility(View.VISIBLE);
        initBlack2();
    }

    @Override
    public void onStop() {
        super.onStop();
        initBlack();
        if (myApplication.getNewJobActivity()) bg_tranparent.setVisibility(View.GONE);
        if (myApplication.getJobDetailActivity()) bg_trans2.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (myApplication.getNewJobActivity())
            newJobActivity = (NewJobActivity) getActivity();
        if (myApplication.getJobDetailActivity())
            jobDetailActivity = (JobDetailActivity) getActivity();
        // The preferences are fetched here because onStart reads them in initBlack2, and onStart
        // runs after this.
        preferences = getActivity().getSharedPreferences("timeRound", MODE_PRIVATE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        newJobActivity = null;
        jobDetailActivity = null;
    }

    @Override
    public void onDestroy() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            // The listener is removed before cancelling, because cancelling a started animation
            // fires onAnimationEnd, which would update the host and call dismiss during
            // destruction.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        ppsListBeans.clear();
        super.onDestroy();
    }

    private void initData() {
        addData();
        ppsListAdapter = new PpsListAdapter(getActivity(), ppsListBeans);
        ppsListView.setAdapter(ppsListAdapter);
        initPpsListViewListener();
    }

    public void initPpsListViewListener(){
       ppsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Tapping a row only records the index and redraws the rows; it does not close the
               // dialog.
               myApplication.setpositionPps(position);
               ppsListAdapter.notifyDataSetChanged();
           }
       });
    }

      private void addData() {
        // The indices follow this order: 0 is Weekly, 1 is Every Two Weeks, 2 is Twice Per Month,
        // 3 is Monthly and 4 is Every Four Weeks. They match the event names chosen in
        // dimissDialog2.
        ppsListBeans.add("Weekly");
        ppsListBeans.add("Every Two Weeks");
        ppsListBeans.add("Twice Per Month");
        ppsListBeans.add("Monthly");
        ppsListBeans.add("Every Four Weeks");
      }

    public void initListener() {
        // A clickable parent consumes touches inside the sheet, so they never reach the decor
        // view's touch listener, which closes the dialog.
        ppsParent.setClickable(true);
        mppsClear.setOnClickListener(this);
    }

    /**
     * 显示进入动画
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // The Y offset runs from 1.0 to 0.0 of the view's own height, so the sheet starts one full
        // height below its place and slides up over 100 ms. Fill-after keeps it at the end
        // position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        mIntoSlide.setDuration(100L);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    public void dimissDialog2() {
        // For example, tapping the close button and then pressing back in quick succession starts
        // only one exit animation.
        if (isClick) return;
        isClick = true;
        // The stored index picks the event, e.g. 2 logs JOB1_PPS_TPM; an index outside 0–4 logs
        // nothing but still closes.
        if (myApplication.getpositionPps() == 0) UIUtils.logEvent(getActivity(),"JOB1_PPS_W");
        if (myApplication.getpositionPps() == 1) UIUtils.logEvent(getActivity(),"JOB1_PPS_ETW");
        if (myApplication.getpositionPps() == 2) UIUtils.logEvent(getActivity(),"JOB1_PPS_TPM");
        if (myApplication.getpositionPps() == 3) UIUtils.logEvent(getActivity(),"JOB1_PPS_M");
        if (myApplication.getpositionPps() == 4) UIUtils.logEvent(getActivity(),"JOB1_PPS_EFW");
        initOutAnimation();
    }

    /**
     * 显示退出动画
     */
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // Mirror of the entry slide: Y goes from 0.0 to 1.0 of the view's height, so the sheet
        // moves down out of sight before dismiss is called.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        mOutSlide.setDuration(100L);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // The host refresh runs before dismiss so it can read the index chosen in this
                // dialog. The status bar and overlay are restored here as well, matching what
                // onStop does later.
                isClick = false;
                if (myApplication.getNewJobActivity()) newJobActivity.updatePps();
                if (myApplication.getJobDetailActivity()) jobDetailActivity.updatePps_jd();
                initBlack();
                if (myApplication.getNewJobActivity()) bg_tranparent.setVisibility(View.GONE);
                if (myApplication.getJobDetailActivity()) bg_trans2.setVisibility(View.GONE);
                dismiss();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    public void touchOutShowDialog() {
        //触摸dialog之外的地方，dialog消失
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every action consumes ACTION_DOWN too, which keeps the
                // following ACTION_UP coming to this listener; only the UP closes the dialog.
                switch(event.getAction()){
                    case MotionEvent.ACTION_UP:
                        dimissDialog2();
                        break;
                }return true;
            }
        });
    }

    /**
     * 获取焦点
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is handled, and only while the dialog is showing; every
                // other key event returns false and passes on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey","back键 getDialog().isShowing()1 = " +   getDialog().isShowing());
                    if (getDialog().isShowing()){
                        Log.e("onKey","back键 getDialog().isShowing()2 = " +   getDialog().isShowing());
                        dimissDialog2();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pps_x:
                dimissDialog2();
                break;
        }

    }

    private void initBlack2() {
        // The stored value selects the style: 1 is light, 2 is dark and 0 follows the system night
        // mode; a missing key reads as 0. The light style uses na_color, and the dark style turns
        // off immersive mode and uses black1.
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_theme == 0) {
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:// Night mode is not active, we're in day time
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_YES:// Night mode is active, we're at night!
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    /**
     * Undoes initBlack2 when the dialog closes. In light modes it brings back the translucent,
     * immersive status bar; in dark modes it keeps black1.
     */
    private void initBlack() {
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
            // FLAG_TRANSLUCENT_STATUS is only available from KitKat (API 19), so older devices
            // skip it and only get the immersive call.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//通知栏所需颜色
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_theme == 0) {
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:// Night mode is not active, we're in day time
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//通知栏所需颜色
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:// Night mode is active, we're at night!
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }
}
