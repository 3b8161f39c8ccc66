/*
 * A dialog fragment that sits at the bottom of the screen, slides its view up when shown and
 * slides it down before closing. Two host activities can show it. On start it shows a
 * half-transparent overlay in whichever host the application flags name and colours the status
 * bar. On pause, or when the exit slide ends, it hides that overlay and restores a translucent,
 * immersive status bar. The back key, the back image and touches outside the content all lead to
 * dimissDialog. That method plays the exit slide and posts a delayed message, so the host's
 * initDailyDialog runs when the slide finishes.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.JobDetailActivity;
import com.evvovo.tinyhours.ui.activity.NewJobActivity;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

public class doublePayDialogFragment extends DialogFragment implements View.OnClickListener {

    private View mDecorView;
    private NewJobActivity newJobActivity;
    private JobDetailActivity jobDetailActivity;
    private View bg_tranparent;
    private View bg_trans2;
    private Animation mIntoSlide, mOutSlide;
    private View mView;
    private ImageView newBackBtn;
    private boolean isClick = false;
    private LinearLayout double_pay_parent;
    /**
     * Message code for the one message this fragment's handler knows.
     */
    private static final int setDaily = 0x1eb6;
    MyApplication myApplication = MyApplication.getInstance();
    public SharedPreferences preferences;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * handleMessage runs there, alongside the animation callbacks.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case setDaily:
                    // Drops any other queued copy of this message, so a single dismissal reaches
                    // initDailyDialog only once.
                    removeMessages(setDaily);
                    // The two flags are checked independently. Each branch uses the host reference
                    // that onActivityCreated cast under the same flag.
                    if (myApplication.getNewJobActivity()){
                        newJobActivity.initDailyDialog();
                    }
                    if (myApplication.getJobDetailActivity()){
                        jobDetailActivity.initDailyDialog();
                    }
                    break;
            }
            
        }
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.double_pay, container, false);
        // The two overlay views are looked up in the host activity, not in the dialog layout. Each
        // is touched only under its own host's flag.
        bg_tranparent = getActivity().findViewById(R.id.bg_half_translate);
        bg_trans2 = getActivity().findViewById(R.id.job_detail_translate);
        newBackBtn = (ImageView) mView.findViewById(R.id.newback_img);
        double_pay_parent = (LinearLayout) mView.findViewById(R.id.double_pay_parent);
        // getDialog() already returns the dialog window here, so the window can be styled before
        // the view is returned.
        initDialogView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (myApplication.getNewJobActivity()){
            newJobActivity = (NewJobActivity)getActivity();
        }
        if (myApplication.getJobDetailActivity()){
            jobDetailActivity = (JobDetailActivity)getActivity();
        }


        // Read only by initBlack and initBlack2. Both would fail if called before this line runs.
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);

    }

    @Override
    public void onDetach() {
        newJobActivity = null;
        jobDetailActivity = null;
        super.onDetach();
    }

    private void initDialogView() {

        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A transparent decor background and zero padding let the inflated layout's own
            // background reach the window edges.
            mDecorView.setBackground(new ColorDrawable(0));
        }
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Setting dimAmount to 0 removes the dialog's own dimming. The host's overlay view, shown
        // in onStart, covers the activity instead.
        params.dimAmount = 0.0f; //去背景遮盖
        mDecorView.setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(params);

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // This order sets up the outside-touch and click listeners, starts the slide-in, then
        // takes focus so the key listener can receive the back key.
        touchOutShowDialog();
        initListener();
        initIntAnimation();
        getFocus();

    }

    private void initListener() {
        newBackBtn.setOnClickListener(this);
        // Making the content clickable lets it consume its own touches. The decor view's touch
        // listener then only sees touches outside the content, and only those dismiss the dialog.
        double_pay_parent.setClickable(true);

    }


    @Override
    public void onStart() {
        super.onStart();

        // Focus is requested again on each start, so the root view's key listener is active
        // whenever the dialog becomes visible.
        getFocus();
        Log.e("dovdialog","onStart");
        if (myApplication.getNewJobActivity()){
            bg_tranparent.setVisibility(View.VISIBLE);
        }
        if (myApplication.getJobDetailActivity()){
            bg_trans2.setVisibility(View.VISIBLE);
        }


        StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));


    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes what onStart did: returns the translucent, immersive status bar and hides the
        // host overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        if (myApplication.getNewJobActivity()){
            bg_tranparent.setVisibility(View.GONE);
        }
        if (myApplication.getJobDetailActivity()){
            bg_trans2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            // The exit listener is cleared before cancelling. Otherwise its onAnimationEnd could
            // call getActivity() and dismiss() on a destroyed fragment.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Moves Y from 1.0 of the view's own height, fully below its resting place, up to 0 over
        // 100 ms. Fill-after keeps the view at its final position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f
                , Animation.RELATIVE_TO_SELF, 0.0f
                , Animation.RELATIVE_TO_SELF, 1.0f
                , Animation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);

    }

    /**
     * isClick stops a second back press or tap from restarting the exit while one is running.
     * onAnimationEnd clears it. The 100 ms message delay matches the exit duration, so the host's
     * daily dialog opens as this one leaves.
     */
    public void dimissDialog() {
        if (isClick) {
            return;
        }
        isClick = true;
        initOutAnimation();
        mhandler.sendEmptyMessageDelayed(setDaily,100);
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // The mirror of the entry slide: Y goes from 0 to 1.0 of its own height, pushing the view
        // off the bottom in 100 ms.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f
                , Animation.RELATIVE_TO_SELF, 0.0f
                , Animation.RELATIVE_TO_SELF, 0.0f
                , Animation.RELATIVE_TO_SELF, 1.0f);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // Attaching the listener just after startAnimation still catches the end, because the
        // animation only begins on the next drawn frame.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the repeat guard once the slide has finished.
                isClick = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);

                if (myApplication.getNewJobActivity()){
                    bg_tranparent.setVisibility(View.GONE);
                }
                if (myApplication.getJobDetailActivity()){

                    bg_trans2.setVisibility(View.GONE);
                }
                // Called last, after the status bar and overlay are restored, so the host is back
                // in its normal state when the dialog goes away.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    @SuppressLint("ClickableViewAccessibility")
    private void touchOutShowDialog() {
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger lift dismisses. Returning true for every event keeps the whole
                // gesture on the decor view.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    dimissDialog();
                }
                return true;
            }
        });

    }

    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP gives one dismissal per back press. Other keys return
                // false so normal handling goes on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey","back键 getDialog().isShowing()1 = "+ getDialog().isShowing());
                    if (getDialog().isShowing()) {//这里是点击了后退键
                        Log.e("onKey","back键 getDialog().isShowing()2 = "+ getDialog().isShowing());
                        dimissDialog();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initBlack2() {
        // A stored value of 1 sets the na_color status bar and 2 sets a non-immersive black1 bar.
        // A value of 0 follows the system night mode. Any other value, or an undefined night mode,
        // changes nothing.
        int mThemeInt = preferences.getInt(myApplication.black_theme, 0);
        if (mThemeInt == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));


        } else if (mThemeInt == 2) {

            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (mThemeInt == 0) {
            // Masking uiMode keeps only the night bits: UI_MODE_NIGHT_NO, UI_MODE_NIGHT_YES or
            // undefined.
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO: {

                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                }
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    /**
     * Uses the same theme choice as initBlack2. The difference is that the light cases (1, or 0
     * outside night mode) restore a translucent, immersive status bar instead of painting
     * na_color.
     */
    private void initBlack(){
        int mThemeInt = preferences.getInt(myApplication.black_theme, 0);
        if (mThemeInt == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);

        } else if (mThemeInt == 2) {

            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (mThemeInt == 0) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO: {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                }
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.newback_img:
                dimissDialog();
                break;
        }
    }
}
