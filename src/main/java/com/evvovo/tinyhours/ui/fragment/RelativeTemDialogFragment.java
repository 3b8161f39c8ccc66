/*
 * Shows a bottom-anchored panel over JobDetailActivity that slides in, lets the user toggle up to
 * two checkable rows, and, when the apply row is tapped, logs two events and calls one of the
 * activity's save methods. The save method is chosen by MyApplication.entryTemDailog and the two
 * toggle flags. Every way of closing the panel (close button, a touch on the decor view, the back
 * key, apply) goes through dimissDialog2, which plays a slide-out animation and calls dismiss()
 * when it ends. While the panel is shown it makes the activity's job_detail_translate view visible
 * and recolors the status bar from a "timeRound" preference. On close it hides that view and
 * applies a second status-bar scheme.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.JobDetailActivity;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

public class RelativeTemDialogFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Set when the slide-out starts and cleared when it ends, so repeated taps during the 100 ms
     * animation neither restart it nor call dismiss() twice.
     */
    private boolean isClick = false;
    private View mView;
    private View bg_transparent;
    /**
     * The cast in initView requires the host activity to be a JobDetailActivity, or it throws
     * ClassCastException; the reference is dropped in onDestroy, and each save call checks it for
     * null.
     */
    private JobDetailActivity jobDetailActivity;

    private Animation mIntoSlide;
    private Animation mOutSlide;

    /**
     * Opened on the "timeRound" file and read only by initBlack and initBlack2, which look up the
     * key held in myApplication.black_theme.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    MyApplication myApplication = MyApplication.getInstance();

    private View mDecorView;

    //控件
    private FrameLayout mParent;
    private RelativeLayout mClear;
    private RelativeLayout relative_tem_hide1;
    private TextView relative_tem_text1;
    private ImageView relative_tem_img1;
    private RelativeLayout relative_tem_hide2;
    private TextView relative_tem_title2;
    private TextView relative_tem_text2;
    private ImageView relative_tem_img2;
    private RelativeLayout relative_tem_apply_layout;
    private TextView relative_tem_apply_btn;

    /**
     * These mirror the selected state of img1 and img2, and isApply always equals hide1_click ||
     * hide2_click after initData and after each toggle in onClick; in modes 0 and 1 row 2 is
     * hidden, so hide2_click stays false.
     */
    private boolean hide1_click = false;
    private boolean hide2_click = false;
    private boolean isApply = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog","onCreateView");
        // This first inflate is the fallback: if light_dark is not 0, 1 or 2, or the night mode is
        // undefined, the light layout is kept.
        mView = inflater.inflate(R.layout.relative_tem_dialog,container,false);
        if (myApplication.light_dark == 1){
            mView = inflater.inflate(R.layout.relative_tem_dialog,container,false);
        }else if(myApplication.light_dark == 2){
            mView = inflater.inflate(R.layout.relative_tem_dialog_dark,container,false);
        }else if(myApplication.light_dark == 0){
            // Masking uiMode leaves only the night bits; UI_MODE_NIGHT_UNDEFINED matches neither
            // branch below, so mView keeps the light layout from the first inflate.
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                //没有开启夜间模式
                mView = inflater.inflate(R.layout.relative_tem_dialog,container,false);
            }else if(mode == Configuration.UI_MODE_NIGHT_YES){
                //开启了夜间模式
                mView = inflater.inflate(R.layout.relative_tem_dialog_dark,container,false);
            }
        }
        // getDialog() is already available here because DialogFragment creates its dialog before
        // calling onCreateView.
        initDialogView();
        return mView;
    }

    private void initDialogView(){
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A transparent decor background, zero padding and MATCH_PARENT width let the layout
            // span the screen edge to edge at the bottom; dimAmount 0 turns off the window dim,
            // and the activity's overlay view shown in onStart takes its place.
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        WindowManager.LayoutParams layoutParams;
        Window dialogWindow = getDialog().getWindow();
        layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount=0.0f;
        mDecorView.setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("timeRounddialog","onViewCreated");
        // Order matters: initView finds the views that initData and initListener use,
        // initIntAnimation needs mView, and touchOutShowDialog needs mDecorView, which
        // initDialogView already set.
        super.onViewCreated(view, savedInstanceState);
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
        // Focus is requested again so the root view holds focus after a restart and its key
        // listener keeps receiving the back key.
        getFocus();
        Log.e("timeRounddialog","onStart");
        bg_transparent.setVisibility(View.VISIBLE);
        initBlack2();
    }

    @Override
    public void onStop() {
        super.onStop();
        // This reverses onStart; the slide-out's end callback does the same before dismiss(), so
        // the status bar is restored however the panel closes.
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Log.e("timr","onDestroy = ");
        // Cancelling the animations and removing the out-listener keeps onAnimationEnd from
        // calling dismiss() or touching views after the fragment is destroyed.
        if (mIntoSlide != null){
            mIntoSlide.cancel();
        }
        if (mOutSlide != null){
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        jobDetailActivity = null;
        super.onDestroy();
    }

    private void initData(){
        // Modes 0 and 1 differ only in their title and text strings: both hide row 2, clear row 1
        // and leave apply off. Mode 2 shows both rows with row 1 preselected, so apply starts on.
        // Any other value leaves the texts as inflated and all flags false.
        if (myApplication.entryTemDailog == 0){
            relative_tem_hide2.setVisibility(View.GONE);
            relative_tem_title2.setText(getResources().getString(R.string.apply_changes_en));
            relative_tem_text1.setText(getResources().getString(R.string.apply_changes_t3));
            relative_tem_img1.setSelected(false);
            hide1_click = false;
            isApply = false;
            relative_tem_apply_btn.setText(getResources().getString(R.string.apply_changes_bot2));

        }else if (myApplication.entryTemDailog == 1){
            relative_tem_hide2.setVisibility(View.GONE);
            relative_tem_title2.setText(getResources().getString(R.string.apply_changes_tem));
            relative_tem_text1.setText(getResources().getString(R.string.apply_changes_t4));
            relative_tem_img1.setSelected(false);
            hide1_click = false;
            isApply = false;
            relative_tem_apply_btn.setText(getResources().getString(R.string.apply_changes_bot2));

        }else if (myApplication.entryTemDailog == 2){
            relative_tem_hide2.setVisibility(View.VISIBLE);
            relative_tem_title2.setText(getResources().getString(R.string.apply_changes_all));
            relative_tem_text1.setText(getResources().getString(R.string.apply_changes_t1));
            relative_tem_img1.setSelected(true);
            relative_tem_text2.setText(getResources().getString(R.string.apply_changes_t2));
            relative_tem_img2.setSelected(false);
            hide1_click = true;
            hide2_click = false;
            isApply = true;
            relative_tem_apply_btn.setText(getResources().getString(R.string.apply_changes_bot1));
        }
    }

    private void initView(){
        jobDetailActivity = (JobDetailActivity) getActivity();
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();

        mClear = mView.findViewById(R.id.relative_tem_x);
        mParent = mView.findViewById(R.id.relative_tem_parent);
        bg_transparent = getActivity().findViewById(R.id.job_detail_translate);

        relative_tem_title2 = mView.findViewById(R.id.relative_tem_title2);
        relative_tem_hide1 = mView.findViewById(R.id.relative_tem_hide1);
        relative_tem_text1 = mView.findViewById(R.id.relative_tem_text1);
        relative_tem_img1 = mView.findViewById(R.id.relative_tem_img1);
        relative_tem_hide2 = mView.findViewById(R.id.relative_tem_hide2);
        relative_tem_img2 = mView.findViewById(R.id.relative_tem_img2);
        relative_tem_text2 = mView.findViewById(R.id.relative_tem_text2);
        relative_tem_apply_layout = mView.findViewById(R.id.relative_tem_apply_layout);
        relative_tem_apply_btn = mView.findViewById(R.id.relative_tem_apply_btn);
    }

    private void initListener(){
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
        relative_tem_hide1.setOnClickListener(this);
        relative_tem_hide2.setOnClickListener(this);
        relative_tem_apply_layout.setOnClickListener(this);
    }

    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // The Y offset goes from 1.0 to 0 times the view's own height, so the panel starts one
        // full height below its place and slides up in 100 ms; fillAfter keeps it at the final
        // position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * This is the single close path: it ignores a call while a close is already animating and lets
     * the animation's end do the real dismissal.
     */
    private void dimissDialog2(){
        if (isClick){
            return;
        }
        isClick = true;
        initOutAnimation();
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // This is the reverse of the slide-in: the Y offset goes from 0 to 1.0 times the view's
        // height, moving the panel fully downward before dismissal.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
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
                // isClick is reset, the closed-state status bar is applied and the overlay is
                // hidden before dismiss(), so the activity looks correct as soon as the dialog
                // goes away.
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
        // Any ACTION_UP on the decor view starts closing, and true consumes every touch. Touches
        // inside the content never arrive here because mParent is made clickable in initListener
        // and absorbs them.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog2();
                }
                return true;
            }
        });
    }

    private void getFocus(){
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // The listener acts only on ACTION_UP of KEYCODE_BACK while the dialog is showing and
        // consumes it; every other key event returns false and goes on to normal handling.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey","back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    if (getDialog().isShowing()){
                        Log.e("onKey","back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        dimissDialog2();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initBlack2(){
        int black_theme;
        // Default 0 follows the system night mode. Theme 1 (or 0 in light mode) sets the status
        // bar to na_color. Theme 2 (or 0 in night mode) turns immersive mode off and sets black1.
        black_theme = preferences.getInt(myApplication.black_theme,0);
        if (black_theme == 1){
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        }else if (black_theme == 2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if (black_theme == 0){
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                //没有开启夜间模式
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                //开启了夜间模式
                StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }
    }

    private void initBlack(){
        int black_theme;
        // The light cases add FLAG_TRANSLUCENT_STATUS on API 19 and up and turn immersive mode on
        // instead of setting a color. The dark cases match initBlack2.
        black_theme = preferences.getInt(myApplication.black_theme,0);
        if (black_theme == 1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
        }else if (black_theme == 2){
            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if (black_theme == 0){
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(),true);
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                //开启了夜间模式
                StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relative_tem_x:
                dimissDialog2();
                break;
            case R.id.relative_tem_hide1:
                // Selecting a row always turns apply on. Deselecting keeps apply on only if the
                // other row is still selected; for example, with both selected, tapping row 1
                // leaves hide2_click true, so isApply stays true with the bot1 label.
                if (hide1_click){//Ent false
                    hide1_click = false;
                    relative_tem_img1.setSelected(false);
                    if (!hide2_click) {
                        isApply = false;
                        relative_tem_apply_btn.setText(getResources().getString(R.string.apply_changes_bot2));
                    }else{
                        isApply = true;
                        relative_tem_apply_btn.setText(getResources().getString(R.string.apply_changes_bot1));
                    }
                }else {//Ent true
                    hide1_click = true;
                    relative_tem_img1.setSelected(true);
                    isApply = true;
                    relative_tem_apply_btn.setText(getResources().getString(R.string.apply_changes_bot1));
                }
                break;
            case R.id.relative_tem_hide2:
                // This mirrors the row 1 branch with the two flags swapped.
                if (hide2_click){//Tem false
                    hide2_click = false;
                    relative_tem_img2.setSelected(false);
                    if (!hide1_click) {
                        isApply = false;
                        relative_tem_apply_btn.setText(getResources().getString(R.string.apply_changes_bot2));
                    }else {
                        isApply = true;
                        relative_tem_apply_btn.setText(getResources().getString(R.string.apply_changes_bot1));
                    }
                }else {//Tem true
                    hide2_click = true;
                    relative_tem_img2.setSelected(true);
                    isApply = true;
                    relative_tem_apply_btn.setText(getResources().getString(R.string.apply_changes_bot1));
                }
                break;
            case R.id.relative_tem_apply_layout:
                // With apply off, trueSaveOnlyJob is called. Mode 0 calls trueSaveOnlyEntry and
                // mode 1 calls trueSaveOnlyTem. In mode 2, isApply being true means at least one
                // flag is set, so exactly one of the three branches below runs. In each branch the
                // two events are logged only when the activity is non-null, but the panel closes
                // either way.
                if (isApply) {
                    if (myApplication.entryTemDailog == 0) {
                        if (jobDetailActivity != null) {
                            UIUtils.logEvent(getActivity(),"JOB1_D_EDIT_APPLY_ENTRY");
                            UIUtils.logEvent(getActivity(),"JOB1_D_EDIT_KEEP_TEMPLATE");
                            jobDetailActivity.trueSaveOnlyEntry();
                        }
                        dimissDialog2();
                    } else if (myApplication.entryTemDailog == 1) {
                        if (jobDetailActivity != null) {
                            UIUtils.logEvent(getActivity(),"JOB1_D_EDIT_KEEP_ENTRY");
                            UIUtils.logEvent(getActivity(),"JOB1_D_EDIT_APPLY_TEMPLATE");
                            jobDetailActivity.trueSaveOnlyTem();
                        }
                        dimissDialog2();
                    } else if (myApplication.entryTemDailog == 2) {
                        // Both selected calls trueSaveBoth. Only row 1 selected calls
                        // trueSaveBothRate. Only row 2 selected calls trueSaveOnlyEntry, the same
                        // as mode 0.
                        if (hide1_click && hide2_click) {
                            if (jobDetailActivity != null) {
                                UIUtils.logEvent(getActivity(),"JOB1_D_EDIT_APPLY_ENTRY");
                                UIUtils.logEvent(getActivity(),"JOB1_D_EDIT_APPLY_TEMPLATE");
                                jobDetailActivity.trueSaveBoth();
                            }
                            dimissDialog2();
                        }else if (hide1_click && !hide2_click){
                            if (jobDetailActivity != null) {
                                UIUtils.logEvent(getActivity(),"JOB1_D_EDIT_KEEP_ENTRY");
                                UIUtils.logEvent(getActivity(),"JOB1_D_EDIT_APPLY_TEMPLATE");
                                jobDetailActivity.trueSaveBothRate();
                            }
                            dimissDialog2();
                        }else if (!hide1_click && hide2_click){
                            if (jobDetailActivity != null){
                                UIUtils.logEvent(getActivity(),"JOB1_D_EDIT_APPLY_ENTRY");
                                UIUtils.logEvent(getActivity(),"JOB1_D_EDIT_KEEP_TEMPLATE");
                                jobDetailActivity.trueSaveOnlyEntry();
                            }
                            dimissDialog2();
                        }
                    }
                } else {
                    if (jobDetailActivity != null) {
                        UIUtils.logEvent(getActivity(),"JOB1_D_EDIT_KEEP_ENTRY");
                        UIUtils.logEvent(getActivity(),"JOB1_D_EDIT_KEEP_TEMPLATE");
                        jobDetailActivity.trueSaveOnlyJob();
                    }
                    dimissDialog2();
                }
                break;
        }
    }
}
