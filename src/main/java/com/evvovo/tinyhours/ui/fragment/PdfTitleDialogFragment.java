/*
 * Shows a bottom sheet over PdfActivity for choosing how the PDF title is built: a free-text
 * title, whether titles are split per job, whether the job is used as the title, and a sort
 * switch. onCreateView inflates a light or dark layout and makes the dialog window a transparent,
 * full-width strip at the screen bottom; onViewCreated then binds the views, slides the panel in
 * and hooks up close triggers. The X button, a release outside the panel and the back key all go
 * through dimissDialog2, which posts a delayed message that starts the slide-out animation. Only
 * when that animation ends are the trimmed text and the three flags passed to
 * PdfActivity.updateTitle and the dialog dismissed.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.PdfActivity;
import com.evvovo.tinyhours.ui.customView.SwitchView2;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

/**
 * 设置pdf 标题的诶...
 */

public class PdfTitleDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Root of the inflated layout; every findViewById and both slide animations act on it.
     */
    private View mView;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private FrameLayout mParent;
    private RelativeLayout mClear;
    private EditText title_edit;
    private RelativeLayout mLayoutSeprate;

    private TextView ser_name;
    private RelativeLayout stitle_value_layout;
    private Switch switch_job, switch_title;
    private SwitchView2 switch_multi;

    private LinearLayout bank_view1;

    private Animation mIntoSlide, mOutSlide;//动画--性能优化
    private View mDecorView;//获取dialog的decorView

    /**
     * Supplies the theme choice (light_dark), the current title (titlef), the sort state
     * (isjSorts) and the preference key for the status-bar theme.
     */
    MyApplication myApplication = MyApplication.getInstance();

    /**
     * These three flags are set to true again in initView every time the view is built, so the
     * values here are replaced before any use.
     */
    private boolean isSeparate=true;
    private boolean useJobAsTitle =false;
    private boolean isjobSort=false;

    /**
     * Host activity cast once in initView and nulled in onDestroy; each use checks for null so a
     * late callback does nothing after destroy.
     */
    private PdfActivity pdfActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog","onCreateView");
        // Light layout is inflated first as the fallback, so a light_dark value other than 0, 1 or
        // 2, or an undefined system night mode, still leaves a valid view.
        mView = inflater.inflate(R.layout.pdf_title_dialog, container,false);

        if (myApplication.light_dark==1){
            mView = inflater.inflate(R.layout.pdf_title_dialog, container,false);
        }else if (myApplication.light_dark==2){
            mView = inflater.inflate(R.layout.pdf_title_dialog_dark, container,false);
        }else if(myApplication.light_dark==0) {
            // With light_dark 0 the layout follows the system: only the night bits of uiMode are
            // compared, e.g. UI_MODE_NIGHT_YES selects the dark layout.
            int nightModeFlags = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.pdf_title_dialog, container,false);
                    break;

                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.pdf_title_dialog_dark, container,false);
                    break;
            }
        }

        initDialogView();
        return mView;
    }

    /**
     * Turns the dialog window into a transparent, undimmed, full-width area anchored at the bottom
     * so only the inflated panel is visible.
     */
    private void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();//得到所属Dialog的根部局DecorView--若是设置透明背景则需要此属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(0));//注意：android 4.1以下版本此句会报错
        }
        Window window = getDialog().getWindow();//得到dialog对应的window
        WindowManager.LayoutParams params = window.getAttributes();//得到属性集合
        params.gravity = Gravity.BOTTOM;//设置对话框置底显示
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度铺满全屏
        params.dimAmount=0;//设置昏暗度为0 因为不要置灰效果，所以为0

        mDecorView.setPadding(0, 0, 0, 0);//设置内部控件与屏幕边缘的上下左右距离都为0-可不设置
        window.setAttributes(params);//设置属性集合给Window
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("timeRounddialog","onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView fills mParent, mClear and the switches that initListener uses,
        // and touchOutShowDialog needs the mDecorView set during onCreateView.
        initView();
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus is requested again here so the root view holds focus for the back-key listener
        // when the dialog returns to the front.
        getFocus();
        Log.e("timeRounddialog","onStart");
        // Shows the activity's overlay and applies the dialog's status-bar colors; onPause undoes
        // both.
        bg_transparent.setVisibility(View.VISIBLE);
        initBlack2();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is refilled from the application's stored title on each resume, replacing any
        // text typed but not yet sent through updateTitle.
        title_edit.setText(myApplication.titlef);
        // Posted instead of run inline; the handler sets switch_multi from isjSorts.
        mhandler.sendEmptyMessage(update_job_date);
    }

    @Override
    public void onPause() {
        super.onPause();
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Log.e("timr","onDestroy = ");
        // Animations are cancelled and the out-animation listener removed so an end callback
        // cannot call updateTitle or dismiss after destroy.
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        pdfActivity = null;
        super.onDestroy();
    }

    private void initView() {
        // isShowed stays false until the title field gains focus, so each opening reports afresh
        // whether the field was focused.
        isShowed = false;
        pdfActivity= (PdfActivity) getActivity();
        preferences =getActivity(). getSharedPreferences("timeRound", Activity.MODE_PRIVATE);
        editor = preferences.edit();

        mClear = mView.findViewById(R.id.pdf_title_x);
        mParent = (FrameLayout) mView.findViewById(R.id.pdf_title_parent);
        mLayoutSeprate = mView.findViewById(R.id.separate_title);
        // The overlay is looked up in the host activity's layout, not in the dialog view.
        bg_transparent=getActivity().findViewById(R.id.pdf_transparent);
        switch_job= (Switch) mView.findViewById(R.id.separate_job_switch);
        switch_title= (Switch) mView.findViewById(R.id.stitle_switch);
        switch_multi= (SwitchView2) mView.findViewById(R.id.stitle_multi);
        title_edit= (EditText) mView.findViewById(R.id.stitle_value_edit);
        stitle_value_layout= (RelativeLayout) mView.findViewById(R.id.separate_title_value);

        ser_name= (TextView) mView.findViewById(R.id.ser_name);

        bank_view1=(LinearLayout)mView.findViewById(R.id.bank_view1);

        // Defaults for a fresh view: split per job, job used as title, job sort on.
        isSeparate=true;
        useJobAsTitle =true;
        isjobSort=true;

        switch_job.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //隐藏软键盘
                if (pdfActivity!=null){
                    // Hiding the keyboard is wrapped in try so a failure is only logged and the
                    // switch change still applies.
                    try{
                        ((InputMethodManager) pdfActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(title_edit.getWindowToken(), 0); //强制隐藏键盘
                    }catch (Exception e){
                        Log.e("pdfTimeDialog_e",Log.getStackTraceString(e));
                    }
                }

                // Turning split on also checks switch_title; CompoundButton fires its listener
                // only when the state changes, and in either case useJobAsTitle ends true and the
                // custom title row is hidden.
                if (isChecked){
                    mLayoutSeprate.setVisibility(View.VISIBLE);
                    isSeparate=true;
                    switch_title.setChecked(true);
                    useJobAsTitle =true;
                    stitle_value_layout.setVisibility(View.GONE);
                }else{
                    // Turning split off shows the custom title row but leaves useJobAsTitle at its
                    // last value.
                    mLayoutSeprate.setVisibility(View.GONE);
                    isSeparate=false;
                    stitle_value_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        switch_title.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //隐藏软键盘
                if (pdfActivity!=null){
                    try{
                        ((InputMethodManager) pdfActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(title_edit.getWindowToken(), 0); //强制隐藏键盘
                    }catch (Exception e){
                        Log.e("pdfTimeDialog_e",Log.getStackTraceString(e));
                    }
                }

                // The custom title row is visible exactly when the job is not used as the title.
                if (isChecked){
                    useJobAsTitle =true;
                    stitle_value_layout.setVisibility(View.GONE);
                }else{
                    useJobAsTitle =false;
                    stitle_value_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        switch_multi.setOnClickCheckedListener(new SwitchView2.onClickCheckedListener() {
            @Override
            public void onClick() {
                Log.e("export_switch", "export_switch= " + switch_multi.isChecked());
                //隐藏软键盘
                if (pdfActivity!=null){
                    try{
                        ((InputMethodManager) pdfActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(title_edit.getWindowToken(), 0); //强制隐藏键盘
                    }catch (Exception e){
                        Log.e("pdfTimeDialog_e",Log.getStackTraceString(e));
                    }
                }
                // Inverse mapping: switch checked gives isjobSort false, unchecked gives true.
                if (switch_multi.isChecked()){
                    isjobSort=false;
                }else{
                    isjobSort=true;
                }
            }
        });
        // Focus only ever sets isShowed to true; losing focus does not clear it.
        title_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    isShowed = true;
                }
            }
        });
    }

    private void initListener() {
        // A clickable panel consumes touches inside it, so only touches outside reach the decor
        // view's close-on-release listener.
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
        bank_view1.setOnClickListener(this);
    }

    private void initIntAnimation() {
        //性能优化-使用android系统自带的动画，当一个动画销毁的时候，记得清除该动画，否则会引起内存泄漏
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Y moves from 1.0 of the view's own height to 0, a 100 ms slide up from below; fillAfter
        // keeps the final position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Guards the close path; set in dimissDialog2 and cleared only when the slide-out ends, so
     * taps or back presses during closing are ignored.
     */
    private boolean isClick = false;

    private void dimissDialog2() {
        //避免点击过快、多次点击结束动画 造成的bug
        if (isClick) {
            return;
        }
        isClick = true;

        //隐藏软键盘
        if (pdfActivity!=null){
            try{
                ((InputMethodManager) pdfActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(title_edit.getWindowToken(), 0); //强制隐藏键盘
            }catch (Exception e){
                Log.e("pdfTimeDialog_e",Log.getStackTraceString(e));
            }

        }
        // The slide-out starts 100 ms later via the handler's show_switch case; because of isClick
        // at most one such message is sent per close.
        mhandler.sendEmptyMessageDelayed(show_switch, 100);
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // Reverse of the slide-in: Y goes from 0 to 1.0 of the view height over 100 ms, and
        // fillAfter keeps the panel hidden until dismiss.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // The listener is attached just after startAnimation; the animation runs on later frames
        // of the same thread, so its end callback is still received.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isClick = false;
                if (pdfActivity!=null){
                    // Results leave the dialog only here, after the slide-out: isShowed, the
                    // trimmed title, then isSeparate, isjobSort and useJobAsTitle in that order.
                    pdfActivity.updateTitle(isShowed,title_edit.getText().toString().trim(),
                            isSeparate,isjobSort, useJobAsTitle);
                }
                mhandler.removeMessages(duodianm);
                // Same status-bar and overlay cleanup as onPause, done before dismiss.
                initBlack();
                bg_transparent.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Overlay view in the activity's layout, visible between onStart and onPause or the end of the
     * slide-out.
     */
    private View bg_transparent;

    private boolean isShowed = false;

    private void touchOutShowDialog() {
        // Returning true consumes every event; only ACTION_UP starts the close, so a tap outside
        // the panel closes the dialog once.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        dimissDialog2();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Message codes compared only by identity in handleMessage.
     */
    private static final int duodianm = 3289;
    private static final int show_switch = 3658;
    private static final int update_job_date = 8956;
    private boolean duodianC = false;
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case first removes queued messages of its own code, so duplicates sent in quick
            // succession act once.
            switch (msg.what) {
                case duodianm: {
                    mhandler.removeMessages(duodianm);
                    duodianC = false;
                }
                break;
                case show_switch: {
                    mhandler.removeMessages(show_switch);
                    initOutAnimation();
                }
                break;
                case update_job_date: {
                    mhandler.removeMessages(update_job_date);
                    // Mirrors the click mapping: isjSorts true leaves the switch unchecked,
                    // matching isjobSort true.
                    if (myApplication.isjSorts){
                        switch_multi.setChecked(false);
                    }else {
                        switch_multi.setChecked(true);
                    }
                }
                break;
            }
        }
    };

    private void getFocus() {
        // The root view must be focusable in touch mode and hold focus for its key listener to
        // receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release counts, and it is consumed only while the dialog is
                // showing; otherwise false lets the key pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    //监听到返回按钮点击事件
                    Log.e("onKey","back键 getDialog().isShowing()1 = "+ getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey","back键 getDialog().isShowing()2 = "+ getDialog().isShowing());
                        dimissDialog2();
                        return true;//已处理
                    }
                }
                return false;//未处理
            }
        });
    }


    /**
     * Applies the status bar for the open dialog from the saved theme value: 1 and 2 pick fixed
     * colors, 0 follows the system night mode with night taking the same path as 2, and any other
     * value changes nothing.
     */
    private void initBlack2() {
        int clock_theme=preferences.getInt(myApplication.black_theme, 0);
        if (clock_theme==1){
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        }else if (clock_theme==2){
            //android开发中状态栏黑色字体和白色字体之间相互转换
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if (clock_theme==0){
            int nightModeFlags = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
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
     * Restores the host's status bar on close: for theme 1, or theme 0 in system light mode, the
     * status bar is made translucent and immersive; dark cases match initBlack2.
     */
    private void initBlack() {
        //android开发中状态栏黑色字体和白色字体之间相互转换
        int clock_theme= preferences.getInt(myApplication.black_theme, 0);
        if (clock_theme==1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置该标志位，表示需要自定义状态栏
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
        }else if (clock_theme==2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if (clock_theme==0){
            int nightModeFlags = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置该标志位，表示需要自定义状态栏
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
                    break;

                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The X button uses the same guarded close path as back and touch-outside.
            case R.id.pdf_title_x:
                dimissDialog2();
                break;
            case R.id.bank_view1:
                // Tapping this view clears focus from the title field and hides the keyboard,
                // leaving the dialog open.
                title_edit.clearFocus();
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(title_edit.getWindowToken(), 0); //强制隐藏键盘

                break;

        }
    }

}
