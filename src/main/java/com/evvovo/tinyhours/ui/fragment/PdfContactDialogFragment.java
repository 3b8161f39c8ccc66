/*
 * Shows a bottom-anchored dialog where three contact rows (name, number, email) can each be
 * switched on or off and edited, and hands the result to the hosting PdfActivity. The view is
 * inflated in a light or dark layout, slid up from below, and filled from stored values. Every way
 * out (the close button, a touch outside the panel, or the back key) goes through dimissDialog2.
 * It hides the keyboard and posts a delayed message that starts the slide-down, and the dialog is
 * dismissed only after that animation ends. While the sheet is started, an overlay view in the
 * activity is shown and the status bar recoloured, and both are restored on pause and on
 * dismissal.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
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

import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.PdfActivity;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

/**
 * Bottom sheet for the contact lines of the PDF. It reads the stored choices from the "timeRound"
 * preferences on the first resume after its views are created and hands the edited values to PdfActivity.updateContact only when
 * the slide-out finishes.
 */
public class PdfContactDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Slide-up played once the view exists; cancelled before being replaced and again in
     * onDestroy.
     */
    private Animation mIntoSlide;
    /**
     * Slide-down whose end listener reads the fields, calls the activity and dismisses the dialog.
     */
    private Animation mOutSlide;
    private View mView;
    private View mDecorView;
    /**
     * Set on the first dismissal request and cleared only when the slide-down ends, so repeated
     * taps or back presses in between start at most one slide-down.
     */
    private boolean isClick = false;
    /**
     * Cleared in onDestroy; every use is null-checked, so a late listener call skips the keyboard
     * calls and updateContact.
     */
    private PdfActivity pdfActivity;
    private RelativeLayout mClear,num_layout,email_layout,name_layout;
    private FrameLayout mParent;
    MyApplication myApplication = MyApplication.getInstance();
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Row flags passed to updateContact; each starts true and follows its switch's listener.
     */
    private boolean isName=true,isNum=true,isEmail=true;
    private Switch name_switch,num_switch,email_switch;
    private LinearLayout blank_view2;
    private EditText name_edit,num_edit,email_edit;
    /**
     * Snapshot of the three fields, taken in onAnimationEnd just before updateContact.
     */
    private String name,num,email;
    /**
     * Handler message code that starts the slide-down.
     */
    private static final int show_switch=3458;
    private static final int duodianm=3989;
    private boolean duodianC =false;
    private View bg_transparent;
    /**
     * Becomes true once any of the three fields has gained focus and is never set back to false
     * within a view's life; passed as the first argument of updateContact.
     */
    private boolean isShowed =false;
    /**
     * Reset in initView, so each new view loads the stored values once on its first resume.
     */
    private boolean isDataLoaded =false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog" , "onCreateView");
        // If light_dark is none of 0, 1 or 2, or the system night mode is undefined, this first
        // light inflation is the view that is kept.
        mView = inflater.inflate(R.layout.pdf_contact_dialog, container, false);
        if (myApplication.light_dark==1){
            mView = inflater.inflate(R.layout.pdf_contact_dialog, container, false);
        }else if (myApplication.light_dark==2){
            mView = inflater.inflate(R.layout.pdf_contact_dialog_dark, container, false);
        }else if (myApplication.light_dark==0){
            // light_dark 0 follows the system: only the night bits of uiMode are compared, so YES
            // picks the dark layout and NO the light one.
            int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (uiMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // 日间模式
                    mView = inflater.inflate(R.layout.pdf_contact_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // 夜间模式
                    mView = inflater.inflate(R.layout.pdf_contact_dialog_dark, container, false);
                    break;
            }
        }
        initDialogView();
        return mView;
    }
    /**
     * Configures the dialog window; this relies on the dialog already existing when onCreateView
     * runs.
     */
    private void initDialogView() {
        //设置背景色透明
        mDecorView = getDialog().getWindow().getDecorView();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // A transparent decor background lets only the inflated panel show, with no default
            // dialog frame around it.
            mDecorView.setBackground(new ColorDrawable(0));
        }
        //设置DialogFragment大小及出现的位置；
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //底部显示
        params.gravity= Gravity.BOTTOM;
        //x轴填充满屏
        params.width=ViewGroup.LayoutParams.MATCH_PARENT;
        //背景不变暗
        params.dimAmount=0;
        //使其不与系统菜单重合
        mDecorView.setPadding(0,0,0,0);
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("pdfcontactdialog" , "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: the animation, listeners and focus setup all use the views and
        // the activity it looks up.
        initView();
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Focus is requested again on each start so the root view keeps receiving the back key
        // handled by getFocus.
        getFocus();
        Log.e("pdfcontactdialog" , "onStart");
        // bg_transparent belongs to the activity layout, not the dialog; it stays visible while
        // the sheet is started.
        bg_transparent.setVisibility(View.VISIBLE);
        initBlack2();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the stored values only once per view, so typed text that has not yet been passed
        // to the activity is kept across later resumes.
        if (!isDataLoaded) {
            isDataLoaded = true;
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }
    @Override
    public void onDestroy() {
        Log.e("timr", "onDestroy = ");
        // Cancelling both slides and clearing the slide-down listener keeps onAnimationEnd from
        // reading views or calling dismiss after destruction.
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
        isShowed =false;
        isDataLoaded =false;
        // The cast assumes the host activity is a PdfActivity; any other host throws here.
        pdfActivity = ((PdfActivity) getActivity());
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor =preferences.edit();
        blank_view2 = mView.findViewById(R.id.blank_view2);
        mClear = mView.findViewById(R.id.pdf_contact_x);
        mParent = mView.findViewById(R.id.pdf_contact_parent);
        // Looked up in the activity's view tree, so the activity layout must contain
        // pdf_transparent or onStart fails on a null view.
        bg_transparent = getActivity().findViewById(R.id.pdf_transparent);
        name_switch = mView.findViewById(R.id.pdf_contact_switch);
        num_switch = mView.findViewById(R.id.pdf_contact_num_switch);
        email_switch = mView.findViewById(R.id.pdf_contact_email_switch);
        name_layout = mView.findViewById(R.id.pdf_con_name);
        name_edit = mView.findViewById(R.id.spdf_con_name_edit);
        num_layout = mView.findViewById(R.id.pdf_con_num);
        num_edit = mView.findViewById(R.id.spdf_con_num_edit);
        email_layout = mView.findViewById(R.id.pdf_con_email);
        email_edit = mView.findViewById(R.id.spdf_con_email_edit);
        // The three fields get click listeners, but onClick handles none of their ids, so clicks
        // on them do nothing here.
        name_edit.setOnClickListener(this);
        num_edit.setOnClickListener(this);
        email_edit.setOnClickListener(this);
        blank_view2.setOnClickListener(this);
        name_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each switch listener first hides the keyboard, then records its flag and shows
                // or hides its row, so turning a row off removes it from view at once.
                if (pdfActivity!=null){
                    //隐藏软件盘
                    try {
                        InputMethodManager imm = (InputMethodManager) pdfActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Any view in the dialog window has the same window token, so the field
                        // used here only identifies the window.
                        imm.hideSoftInputFromWindow(name_edit.getWindowToken(), 0);
                    }catch (Exception e){
                        Log.e("pdfConDialog_e",Log.getStackTraceString(e));
                    }
                }
                if (isChecked){
                    isName=true;
                    name_layout.setVisibility(View.VISIBLE);
                }else {
                    isName=false;
                    name_layout.setVisibility(View.GONE);
                }
            }
        });
        num_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (pdfActivity!=null){
                    //隐藏软件盘
                    try {
                        InputMethodManager imm = (InputMethodManager) pdfActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(num_edit.getWindowToken(), 0);
                    }catch (Exception e){
                        Log.e("pdfConDialog_e",Log.getStackTraceString(e));
                    }
                }
                if (isChecked){
                    isNum=true;
                    num_layout.setVisibility(View.VISIBLE);
                }else {
                    isNum=false;
                    num_layout.setVisibility(View.GONE);
                }
            }
        });
        email_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (pdfActivity!=null){
                    //隐藏软件盘
                    try {
                        InputMethodManager imm = (InputMethodManager) pdfActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(email_edit.getWindowToken(), 0);
                    }catch (Exception e){
                        Log.e("pdfConDialog_e",Log.getStackTraceString(e));
                    }
                }
                if (isChecked){
                    isEmail=true;
                    email_layout.setVisibility(View.VISIBLE);
                }else {
                    isEmail=false;
                    email_layout.setVisibility(View.GONE);
                }
            }
        });
        // Focus on any field marks isShowed; losing focus leaves it set.
        name_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    isShowed =true;
                }
            }
        });
        num_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    isShowed =true;
                }
            }
        });
        email_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    isShowed =true;
                }
            }
        });
    }
    private void initData() {
        // Missing keys default to all rows on and empty text, so the first open shows three
        // visible, empty rows.
        boolean nameOn = preferences.getBoolean("pdf_isName",true);
        boolean numOn = preferences.getBoolean("pdf_isNum",true);
        boolean emailOn = preferences.getBoolean("pdf_isEmail",true);
        String savedName = preferences.getString("pdf_name","");
        String savedNum = preferences.getString("pdf_number","");
        String savedEmail = preferences.getString("pdf_email","");
        Log.e("updateContact", "isNames= " +nameOn);
        // setChecked calls the switch listener only when the state actually changes, which is why
        // the row visibilities are also set directly below.
        name_switch.setChecked(nameOn);
        num_switch.setChecked(numOn);
        email_switch.setChecked(emailOn);
        name_edit.setText(savedName);
        num_edit.setText(savedNum);
        email_edit.setText(savedEmail);
        if (nameOn){
            name_layout.setVisibility(View.VISIBLE);
        }else {
            name_layout.setVisibility(View.GONE);
        }
        if (numOn){
            num_layout.setVisibility(View.VISIBLE);
        }else {
            num_layout.setVisibility(View.GONE);
        }
        if (emailOn){
            email_layout.setVisibility(View.VISIBLE);
        }else {
            email_layout.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // A clickable panel consumes its own taps, so only touches no child takes fall through to
        // the decor view listener in touchOutShowDialog and close the sheet.
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
    }

    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // The Y offset goes from 1.0 to 0 of the view's own height over 100 ms, so the panel rises
        // from just below its final place; fillAfter keeps it there.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }
    /**
     * Handler that turns the delayed dismissal message into the slide-down.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case show_switch:
                    // Removing pending copies means a message queued twice still starts only one
                    // slide-down.
                    removeMessages(show_switch);
                    initOutAnimation();
                    break;
                case duodianm:
                    removeMessages(duodianm);
                    duodianC =false;
                    break;
            }
        }
    };
    private void dimissDialog2() {
        if (isClick) return;
        isClick = true;
        // 隐藏虚拟键盘
        if (pdfActivity!=null) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) pdfActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(email_edit.getWindowToken(), 0);
            } catch (Exception e) {
                Log.e("pdfConDialog_e", Log.getStackTraceString(e));
            }
        }
        // The slide-down starts 100 ms after the keyboard hide request rather than at once.
        mhandler.sendEmptyMessageDelayed(show_switch,100);
    }
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // The reverse of the slide-up: the Y offset goes from 0 to one full height of the view,
        // moving the panel off the bottom edge in 100 ms.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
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
                // isClick is reset before dismiss, so a new request is accepted only after this
                // slide-down has ended.
                isClick = false;
                if (pdfActivity!=null){
                    // Text is read here, after both delays, so edits made during the slide-down
                    // are still included.
                    name = name_edit.getText().toString();
                    num = num_edit.getText().toString();
                    email = email_edit.getText().toString();
                    pdfActivity.updateContact(isShowed,name,num,email,isName,isNum,isEmail);
                }
                mhandler.removeMessages(duodianm);
                // The overlay and status bar are restored here as well as in onPause, so the
                // activity looks right once the dialog is gone.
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
        // Every event is consumed, and an ACTION_UP that reaches the decor view starts the
        // dismissal; taps inside the panel are taken by the clickable panel first.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_UP) {
                    dimissDialog2();
                }
                return true;
            }
        });
    }

    private void getFocus() {
        // Key events go to the focused view, so the root must be focusable in touch mode and hold
        // focus for the key listener to see the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the up event of the back key is consumed, so the sheet leaves through
                // dimissDialog2 and its slide-down rather than closing at once.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    if (getDialog().isShowing()){
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        dimissDialog2();
                        return true;
                    }
                }
                return false;
            }
        });
    }
    private void initBlack2(){
        // Theme choice read from the same preferences: 1 takes the day path and 2 the night path,
        // and 0 picks between them from the system night mode.
        int i1 = preferences.getInt(myApplication.black_theme, 0);
        if (i1 == 1){
            // Day and value 1 only recolour the status bar; night and value 2 also turn off
            // immersive mode before applying black1.
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        }else if (i1 == 2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if (i1 == 0){
            int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (uiMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // 日间模式
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // 夜间模式
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }
    /**
     * Restores the activity's status bar for when the sheet is paused or gone; unlike initBlack2,
     * the day path makes it translucent and immersive again.
     */
    private void initBlack() {
        int i1 = preferences.getInt(myApplication.black_theme, 0);
        if (i1 == 1){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // FLAG_TRANSLUCENT_STATUS needs KitKat, so older versions only get the immersive
                // call.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
        }else if (i1 == 2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if (i1 == 0){
            int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (uiMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // 日间模式
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // 夜间模式
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.pdf_contact_x:
                dimissDialog2();
                break;
            case R.id.blank_view2:
                // A tap on the blank area removes focus from all three fields and hides the
                // keyboard without closing the sheet.
                name_edit.clearFocus();
                num_edit.clearFocus();
                email_edit.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(name_edit.getWindowToken(), 0);
                break;
        }
    }
}
