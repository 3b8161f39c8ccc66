/*
 * Shows a bottom sheet dialog that deletes the signed-in account in two taps. The first tap on the
 * delete button reveals a password field, and the second re-authenticates with Firebase using the
 * stored email and that password. On success it asks PreferencePresenter for the user's preference
 * record. The presenter callback hands off to a Handler that slides the dialog out and, 100 ms
 * later, has the host LoginChangeActivity delete the remote data for that preference id. If
 * Firebase reports no such user, or no user is signed in, the dialog slides out and the activity
 * clears only local data. Layout, field borders and status bar colors follow the light_dark and
 * black_theme settings, with 0 deferring to the system night mode, and an overlay view in the
 * activity stands in for the dialog dim.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.Presenter.PreferencePresenter;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.ui.activity.LoginChangeActivity;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;

/**
 * Implements PreferenceView so the presenter can report the preference lookup back here; initView
 * casts the host to LoginChangeActivity, so it only works inside that activity.
 */
public class DeleteUserDialogFragment1 extends DialogFragment implements View.OnClickListener, PreferenceView {




    /**
     * Slide-in and slide-out animations are kept as fields so they can be cancelled on restart and
     * in onDestroy, and so the out listener can be cleared.
     */
    private Animation mIntoSlide;
    private Animation mOutSlide;
    /**
     * Decor view of the dialog window; it receives touches that no child consumes, which is how
     * taps outside the sheet close it.
     */
    private View mDecorView;
    private RelativeLayout del_btn;

    private FirebaseAuth mAuth;

    private RelativeLayout mClear;


    private View mView;
    private FrameLayout mParent;

    /**
     * Host activity, nulled in onDestroy; the handler checks it before calling back, so delayed
     * messages that arrive after destroy do nothing.
     */
    private LoginChangeActivity loginChangeActivity;
    /**
     * Firebase user id read from preferences in onResume and again just before the lookup; an
     * empty value means no lookup is made.
     */
    private String userIds = "";
    private PreferencePresenter preferencePresenter;

    /**
     * Preference id from the first record the presenter returns, passed to deleteUserData once the
     * slide-out has started.
     */
    private String firePreferId = "";


    /**
     * Overlay view that belongs to the activity, shown in onStart and hidden on pause or after the
     * slide-out, since the dialog window itself sets no dim.
     */
    private View bg_transparent;

    private RelativeLayout del_user_pw_layout;
    private TextView wrong_tips;
    private EditText pw_edit;
    private LinearLayout del_user_parent2;
    private TextView del_text2,del_text1;




    /**
     * Message codes for mhandler: del_caozuo starts the dismiss and schedules clear_data,
     * clear_data runs the remote deletion, and clear_data2 runs the local-only cleanup.
     */
    private static final int  del_caozuo = 1897;
    private static final int clear_data = 1390;
    private static final int clear_data2 = 1380;



    /**
     * The host's "timeRound" preferences, opened in initView; they supply userId, userEmail and
     * the black_theme setting.
     */
    public SharedPreferences preferences;

    MyApplication myApplication = MyApplication.getInstance();

    /**
     * Email saved at sign-in and used for the re-authentication credential; if it is empty, the
     * second tap does nothing.
     */
    private String email = "";

    /**
     * Inflates the light layout first so mView is set even when light_dark is outside 0 to 2. A
     * value of 2, or 0 with system night mode on, replaces it with the dark layout. initDialogView
     * must run here, once getDialog() exists and before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog","onCreateView");
        mView = inflater.inflate(R.layout.delete_user1_dialog,container,false);

        if (myApplication.light_dark == 1){
            mView = inflater.inflate(R.layout.delete_user1_dialog,container,false);
        }else if (myApplication.light_dark == 2){
            mView = inflater.inflate(R.layout.delete_user1_dialog_dark,container,false);
        }else if (myApplication.light_dark == 0) {
            // UI_MODE_NIGHT_MASK isolates the night bits of uiMode; if they are
            // UI_MODE_NIGHT_UNDEFINED, neither case matches and the light layout inflated above
            // stays.
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    mView = inflater.inflate(R.layout.delete_user1_dialog,container,false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.delete_user1_dialog_dark,container,false);
                    break;
            }
        }
        initDialogView();

        return mView;
    }

    private void initDialogView() {
        // Turns the dialog window into a full-width sheet pinned to the bottom, with a transparent
        // decor background, no padding and no dim, so only the layout's own background and the
        // activity overlay show.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window dialogWindow = getDialog().getWindow();
        // The attributes are edited on a copy and written back with setAttributes; changing lp
        // alone would not update the window.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount=0;
        mDecorView.setPadding(0,0,0,0);
        dialogWindow.setAttributes(lp);

    }

    /**
     * Order matters here. initView binds the views and preferences every later step uses, the
     * slide-in runs on the freshly bound mView, and touchOutShowDialog needs the mDecorView set in
     * onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("timeRounddialog","onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initView();
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();

    }




    @Override
    public void onStart() {
        super.onStart();
        // Requests focus again on every start so the back key listener, which only sees keys while
        // the root view is focused, stays active.
        getFocus();

        Log.e("timeRounddialog","onStart");
        bg_transparent.setVisibility(View.VISIBLE);

        // Sets the status bar color for the sheet; onPause and the slide-out end undo it through
        // initBlack.
        initBlack2();

    }

    @Override
    public void onResume() {
        // Runs on every resume and creates a fresh presenter bound to this view. Clearing the
        // password fires afterTextChanged with length 0, which dims the button to 0.5 if the
        // password field is already showing; while the field is hidden, the button is reset to
        // full opacity.
        super.onResume();
        //获取userId
        userIds = preferences.getString("userId","");

        preferencePresenter = new PreferencePresenter(this);

        if (del_user_pw_layout.getVisibility() == View.GONE){
            del_btn.setAlpha(1.0f);
        }
        pw_edit.setText("");

        del_text1.setVisibility(View.VISIBLE);
        del_text2.setVisibility(View.GONE);

    }



    @Override
    public void onPause() {
        // Undoes what onStart applied, the status bar color and the overlay, so the activity looks
        // normal while the dialog is paused or covered.
        super.onPause();
        initBlack();

        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Cancels both animations and drops the out listener, so onAnimationEnd cannot call
        // dismiss or touch views after destroy.
        Log.e("timr","onDestroy = ");
        if (mIntoSlide != null){
            mIntoSlide.cancel();
        }
        if (mOutSlide != null){
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }

        loginChangeActivity = null;
        super.onDestroy();

    }


    private void initView() {
        // The activity cast and the preferences opened here are used by most later methods, so
        // this must run before any click or later lifecycle callback.
        loginChangeActivity = (LoginChangeActivity) getActivity();
        del_text1 =mView.findViewById(R.id.del_text1);
        del_text2 = mView.findViewById(R.id.del_text2);

        //清空数据
        del_btn = mView.findViewById(R.id.delete_user_btn1);
        preferences = loginChangeActivity.getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        //firebase邮箱
        email = preferences.getString("userEmail","");

        mAuth = FirebaseAuth.getInstance();
        mClear = mView.findViewById(R.id.del_user_x);
        mParent = mView.findViewById(R.id.del_user_parent);
        // bg_transparent is looked up in the activity's view tree, not in mView.
        bg_transparent = getActivity().findViewById(R.id.login_change_transparent);

        del_user_pw_layout = mView.findViewById(R.id.del_user_pw_layout);
        wrong_tips = mView.findViewById(R.id.del_user_wrong_tip);

        pw_edit = mView.findViewById(R.id.del_user_pw);
        del_user_parent2 =  mView.findViewById(R.id.del_user_parent2);

        pw_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six characters is the minimum the submit path accepts. Reaching 6 restores full
                // opacity, while shorter input dims the button only while the password field is
                // visible; typing 6 characters and deleting one goes from 1.0 back to 0.5.
                if (s.toString().length() >= 6){
                    del_btn.setAlpha(1.0f);
                }else {
                    if (del_user_pw_layout.getVisibility() == View.VISIBLE){
                        del_btn.setAlpha(0.5f);
                    }
                }

            }
        });
    }

    private void initListener() {
        // mParent is made clickable so taps on the sheet body are consumed there and never reach
        // the decor view's outside-tap listener.
        mParent.setClickable(true);

        mClear.setOnClickListener(this);
        del_btn.setOnClickListener(this);
        del_user_parent2.setOnClickListener(this);
    }

    private void initIntAnimation() {

        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }

        // Moves the view from one full own-height below its place (Y 1.0) up to its place (Y 0) in
        // 100 ms; fillAfter keeps it at the end position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);

        mView.startAnimation(mIntoSlide);
    }

    /**
     * isClick blocks a second dismiss while the slide-out runs; isClick2 blocks repeated delete
     * submissions until a failure path resets it.
     */
    private boolean isClick = false;
    private boolean isClick2 = false;

    private void dimissDialog2() {

        // Every way of closing the sheet goes through here. A second call before onAnimationEnd
        // resets isClick is ignored, so a double tap or back plus tap starts only one animation.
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
        // The reverse of the slide-in: from Y 0 to one full own-height downward in 100 ms, held at
        // the end by fillAfter so the sheet does not jump back before dismiss.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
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
                // The dialog is dismissed only here, once the sheet is off screen; the status bar
                // and overlay are restored at the same moment.
                isClick = false;
                initBlack();
                bg_transparent.setVisibility(View.GONE);
                DeleteUserDialogFragment1.this.dismiss();


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }



    private void touchOutShowDialog() {
        // Receives only touches that no child consumed, which here means touches outside the
        // clickable sheet. Each finger lift starts the slide-out, and returning true swallows the
        // whole gesture.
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

    private void getFocus() {
        // Makes the fragment's root view focusable and focused so its key listener sees the back
        // key. Releasing back while the dialog shows slides the sheet out instead of closing it at
        // once; other keys are passed on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey","back键 getDialog().isShowing()1 = "+getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey","back键 getDialog().isShowing()2 = "+getDialog().isShowing());
                        dimissDialog2();
                        return true;
                    }
                }
                return false;
            }

        });
    }

    /************************删除该账号功能**************************/

    /**
     * 用户身份验证,删除账户之前
     */
    private void firstDelAuth(String email, String password){
        // Re-authenticates the current Firebase user with a credential built from the stored email
        // and the typed password. Success moves on to delFirePrefer; failure marks the field with
        // the error border and shows a reason.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null){

            AuthCredential credential = EmailAuthProvider.getCredential(email, password);

            // Prompt the user to re-provide their sign-in credentials
            user.reauthenticate(credential)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            Log.e("firstDelAuth","nComplete= "+task.isSuccessful());
                            if (task.isSuccessful()) {
                                Log.e("firstDelAuth","isSuccessful");
                                // On success isClick2 stays true, so the button cannot start a
                                // second run while the lookup is pending.
                                delFirePrefer();


                            }else {
                                Log.e("firstDelAuth","else= "+task.getException());
                                // Failure path: isClick2 is reset so the user can retry, and the
                                // field gets the error border (border9 for light_dark 1, border91
                                // for 2). The system-mode branch checks isAdded because this
                                // callback can arrive after the fragment is detached, when
                                // getResources would throw.
                                isClick2 = false;
                                if (myApplication.light_dark == 1){
                                    del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border9);
                                }else if (myApplication.light_dark == 2){
                                    del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border91);

                                }else if (myApplication.light_dark == 0 && isAdded()) {
                                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                                    switch (currentNightMode) {
                                        case Configuration.UI_MODE_NIGHT_NO:
                                            del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border9);
                                            break;
                                        case Configuration.UI_MODE_NIGHT_YES:
                                            del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border91);
                                            break;
                                    }
                                }
                                if (task.getException()instanceof FirebaseAuthException){
                                    // The ERROR_USER_NOT_FOUND code means Firebase has no such
                                    // account. The sheet closes with the normal border, and after
                                    // 100 ms only local data is cleared through clear_data2.
                                    if (((FirebaseAuthException) task.getException()).getErrorCode().equals("ERROR_USER_NOT_FOUND")){
                                        wrong_tips.setVisibility(View.GONE);
                                        dimissDialog2();
                                        if (myApplication.light_dark == 1){
                                            del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border10);
                                        }else if (myApplication.light_dark == 2){
                                            del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border101);

                                        }else if (myApplication.light_dark == 0 && isAdded()) {
                                            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                                            switch (currentNightMode) {
                                                case Configuration.UI_MODE_NIGHT_NO:

                                                    del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border10);

                                                    break;
                                                case Configuration.UI_MODE_NIGHT_YES:
                                                    del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border101);

                                                    break;
                                            }
                                        }
                                        mhandler.sendEmptyMessageDelayed(clear_data2,100);
                                    }
                                }



                                // These two checks are separate ifs.
                                // FirebaseAuthInvalidCredentialsException is itself a
                                // FirebaseAuthException but carries a different error code, so it
                                // gets only its own message here.
                                if (task.getException()instanceof FirebaseTooManyRequestsException){
                                    wrong_tips.setVisibility(View.VISIBLE);
                                    wrong_tips.setText(R.string.firebase_login_error);
                                }
                                if (task.getException()instanceof FirebaseAuthInvalidCredentialsException){
                                    wrong_tips.setVisibility(View.VISIBLE);
                                    wrong_tips.setText(R.string.del_account_4);

                                }
                            }
                        }
                    });
        }else {
            // With no signed-in user, this is treated like a missing account: the sheet closes and
            // only local data is cleared after 100 ms. There is no isAdded check because this
            // branch runs synchronously from a click.
            dimissDialog2();
            if (myApplication.light_dark == 1){
                del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border10);
            }else if (myApplication.light_dark == 2){
                del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border101);

            }else if (myApplication.light_dark == 0) {
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:

                        del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border10);

                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border101);

                        break;
                }
            }
            mhandler.sendEmptyMessageDelayed(clear_data2,100);
        }
    }


    /**
     * 删除firebase和preference
     */
    private void delFirePrefer() {
        //去获取PreferId然后删除
        userIds = preferences.getString("userId","");

        // Reads the id again rather than relying on onResume's copy; an empty id or a missing
        // presenter skips the lookup entirely.
        if (userIds != null && userIds.length() != 0){
            if (preferencePresenter != null){
                // The result arrives in onGetPreferSucess or onGetPreferFail;
                // BillingConstants.clearTransaction below runs right away, before that result.
                preferencePresenter.getPrefer(userIds);
                // 删除该账号后将购买的清零
                BillingConstants.clearTransaction();
            }

        }
    }

    /**
     * 保存PreferId,然后开始删除账号数据
     */
    @Override
    public void onGetPreferSucess(List<Preference> prefers, boolean hasMorePage) {
        // An empty list ends the flow here. Otherwise only the first record's preferId is kept,
        // and the dismiss and deletion run through the handler's queue.
        if (prefers.size() > 0){
            firePreferId = prefers.get(0).preferId;
            mhandler.sendEmptyMessage(del_caozuo);

        }
    }


    @Override
    public void onGetPreferFail(String msg) {
        // On lookup failure the button is re-enabled and the network error text is shown; the
        // sheet stays open for a retry.
        isClick2 = false;
        wrong_tips.setVisibility(View.VISIBLE);
        wrong_tips.setText(R.string.net_error);
    }

    /**
     * Created with the no-argument constructor during field initialization, so it is bound to the
     * looper of the thread that creates the fragment. Each case first removes pending copies of
     * its own code, so repeated posts run only once.
     */
    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case clear_data:
                    removeMessages(clear_data);
                    if (loginChangeActivity != null) {
                        // deleteUserData receives the preferId captured in onGetPreferSucess.
                        loginChangeActivity.deleteUserData(firePreferId);
                    }

                    break;

                case clear_data2:
                    removeMessages(clear_data2);
                    if (loginChangeActivity != null) {
                        loginChangeActivity.del_local();
                    }

                    break;

                case del_caozuo:
                    removeMessages(del_caozuo);
                    // Starts the slide-out, hides the tip and sets the normal border (border10 for
                    // light_dark 1, border101 for 2). The remote deletion is then scheduled 100 ms
                    // later, the same length as the slide-out animation.
                    dimissDialog2();
                    wrong_tips.setVisibility(View.GONE);
                    if (myApplication.light_dark == 1){
                        del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border10);
                    }else if (myApplication.light_dark == 2){
                        del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border101);

                    }else if (myApplication.light_dark == 0 && isAdded()) {
                        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        switch (currentNightMode) {
                            case Configuration.UI_MODE_NIGHT_NO:

                                del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border10);

                                break;
                            case Configuration.UI_MODE_NIGHT_YES:
                                del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border101);

                                break;
                        }
                    }
                    mhandler.sendEmptyMessageDelayed(clear_data,100);
                    break;


            }
        }
    };


    /**
     * 黑色模式
     */
    private void initBlack2() {
        // Sets the status bar while the sheet shows. black_theme 1, or 0 with night mode off, uses
        // na_color; 2, or 0 with night mode on, turns immersive mode off and uses black1. Any
        // other value leaves the bar unchanged.
        int theme = preferences.getInt(myApplication.black_theme,0);
        if (theme == 1){

            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));

        }else if (theme == 2){

            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if (theme == 0){
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:

                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));

                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));

                    break;
            }
        }
    }

    /**
     * 恢复原来样式
     */
    private void initBlack() {
        // Restores the activity's status bar. The light cases add FLAG_TRANSLUCENT_STATUS on
        // KitKat and later and re-enable immersive mode; the dark cases repeat the non-immersive
        // black1 setup from initBlack2.
        int theme = preferences.getInt(myApplication.black_theme,0);
        if (theme == 1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(),true);

        }else if (theme == 2){

            StatusBarUtil.setImmersiveStatusBar(getActivity(),false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if (theme == 0){
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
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

    private void dark(){

    }
    private void light(){

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.del_user_parent2:
                // Tapping the inner parent drops focus from the password field and hides the
                // keyboard using the activity window's token.
                pw_edit.clearFocus();
                if (loginChangeActivity != null) {
                    InputMethodManager imm = ((InputMethodManager) loginChangeActivity.getSystemService(Context.INPUT_METHOD_SERVICE));
                    imm.hideSoftInputFromWindow(loginChangeActivity.getWindow().getDecorView().getWindowToken(), 0);
                }
                break;

            case R.id.del_user_x:
                dimissDialog2();
                break;

            case R.id.delete_user_btn1:

                // The first tap, while the password field is hidden, swaps del_text1 for
                // del_text2, shows the field and dims the button until six characters are typed;
                // later taps submit.
                if (del_user_pw_layout.getVisibility() == View.GONE){
                    del_text1.setVisibility(View.GONE);
                    del_text2.setVisibility(View.VISIBLE);
                    del_user_pw_layout.setVisibility(View.VISIBLE);

                    del_btn.setAlpha(0.5f);
                }else {
                    if (isClick2) {
                        return;
                    }
                    isClick2 = true;


                    // 检查网络连接
                    if (loginChangeActivity != null) {
                        ConnectivityManager conn = (ConnectivityManager) loginChangeActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo info = conn.getActiveNetworkInfo();
                        boolean available;
                        // A network that is still connecting counts as available, so the request
                        // can still fail later through the Firebase or presenter callbacks.
                        available = info != null && info.isConnectedOrConnecting();


                        // A missing email or a short password re-enables the button and returns
                        // before any network or Firebase call; for example, a 5-character password
                        // leaves the sheet unchanged.
                        if (email.length() == 0 || pw_edit.getText().length() < 6) {
                            isClick2 = false;
                            wrong_tips.setVisibility(View.GONE);
                            return;
                        }

                        if (available ) {

                            Log.e("isClick", "login_confirm_button login()");
                            wrong_tips.setVisibility(View.GONE);
                            // Clears any earlier error border before the request, so only the
                            // outcome of this attempt is shown.
                            if (myApplication.light_dark == 1){
                                del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border10);
                            }else if (myApplication.light_dark == 2){
                                del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border101);

                            }else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:

                                        del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border10);

                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border101);

                                        break;
                                }
                            }

                            // Firebase登录//用户身份验证
                            if (loginChangeActivity != null) {
                                // firstDelAuth is asynchronous, so the keyboard is hidden right
                                // after this call, before Firebase answers.
                                firstDelAuth(email,pw_edit.getText().toString());
                            }

                            pw_edit.clearFocus();
                            InputMethodManager imm2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm2.hideSoftInputFromWindow(pw_edit.getWindowToken(), 0);

                        } else {
                            // With no network, the button is re-enabled, the field gets the error
                            // border and net_error is shown without contacting Firebase.
                            isClick2 = false;
                            if (myApplication.light_dark == 1){
                                del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border9);
                            }else if (myApplication.light_dark == 2){
                                del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border91);

                            }else if (myApplication.light_dark == 0) {
                                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                                switch (currentNightMode) {
                                    case Configuration.UI_MODE_NIGHT_NO:

                                        del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border9);

                                        break;
                                    case Configuration.UI_MODE_NIGHT_YES:
                                        del_user_pw_layout.setBackgroundResource(R.drawable.layout_yuanjiao_border91);

                                        break;
                                }
                            }
                            wrong_tips.setVisibility(View.VISIBLE);
                            wrong_tips.setText(R.string.net_error);
                        }

                    }
                }
                break;


        }
    }
}
