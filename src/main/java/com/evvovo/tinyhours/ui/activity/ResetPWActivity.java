/*
 * Lets the user request a Firebase password-reset email for the address typed into one text field.
 * onCreate inflates a light and a dark layout, and initBlackView shows one and binds the views;
 * initView, which needs those bound views, then wires the click listeners and a TextWatcher. The
 * TextWatcher keeps the email field, the clear icon and the send button's look and enabled state
 * in step with the text. onClick checks the text, the network and a 60-second lock before calling
 * Firebase. The callback either closes the screen with result 1 or shows an error popup.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.StringUtils;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

/**
 *  重置密码
 */
public class ResetPWActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.resetpw_back_layout)
    LinearLayout resetpw_back_layout;
    @BindView(R.id.reset_pw_edt)
    EditText reset_pw_edt;
    @BindView(R.id.reset_pw_x)
    ImageView reset_pw_clear;
    @BindView(R.id.reset_pw_button)
    RelativeLayout reset_pw_button;
    @BindView(R.id.reset_pw_btn_text)
    TextView reset_pw_btn_text;

    /**
     * Obtained in initView and used only for sendPasswordResetEmail.
     */
    private FirebaseAuth mAuth;

    /**
     * Copied from the edit text on every change, so it always holds the current input; it starts
     * empty, so it matches the field before anything is typed.
     */
    private String email = "";
    /**
     * Both layouts are inflated up front, and initBlackView passes exactly one to setContentView.
     */
    private View layoutWhite;
    private View layoutDark;

    /**
     * True only between onResume and onPause. Every popup call checks it, so a Firebase callback
     * that arrives while the screen is paused logs its result but shows nothing.
     */
    private boolean isRunning = false;

    /**
     * Set when a reset request is sent and cleared by mhandler 60000 ms later. A click at 0 s
     * sends the email, a click at 30 s shows the minte_later popup, and from 60 s a new request is
     * allowed.
     */
    private boolean multiClick = false;
    private static final int multi_dianji = 1276;
    /**
     * The only message it handles is the delayed multi_dianji from onClick, which lifts the resend
     * lock.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == multi_dianji) {
                this.removeMessages(multi_dianji);
                multiClick = false;
            }
        }
    };

    @Override
    public void finish() {
        // Every way this screen closes goes through here, including the back row and a successful
        // request, so each exit plays the slide-right-out animation.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the slide-in entry animation applies to this launch.
        overridePendingTransition(R.anim.slide_right_in,android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        layoutWhite = inflater.inflate(R.layout.activity_reset_pw, null);
        layoutDark = inflater.inflate(R.layout.activity_reset_pw_dark, null);
        // Must run before initView, because ButterKnife.bind in initBlackView fills the fields
        // that initView dereferences.
        initBlackView();
        initView();

    }

    private void initBlackView() {
        // Preference value 1 forces the light layout, 2 the dark one and 0 follows the system
        // night mode. The value is kept in myApplication.light_dark, which afterTextChanged reads
        // again to pick the button style.
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (myApplication.light_dark == 1) {
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                ButterKnife.bind(ResetPWActivity.this);
            }
        }  else if (myApplication.light_dark == 2) {
            if (layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(ResetPWActivity.this);
            }
        } else if (myApplication.light_dark ==  0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    if (layoutDark != null) {
                        setContentView(layoutDark);
                        ButterKnife.bind(ResetPWActivity.this);
                    }
                    break;
                // The default label sits above NIGHT_NO, so an undefined night mode falls through
                // to the light layout.
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    if (layoutWhite != null) {
                        setContentView(layoutWhite);
                        ButterKnife.bind(ResetPWActivity.this);
                    }
                    break;
            }

        }
    }

    private void initData(){
        // Runs on every resume, so the clear icon is hidden even when text is present. It
        // reappears on the next edit.
        reset_pw_clear.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        isRunning = false;
    }

    private void initView() {
        mAuth = FirebaseAuth.getInstance();
        resetpw_back_layout.setOnClickListener(this);
        reset_pw_clear.setOnClickListener(this);
        reset_pw_button.setOnClickListener(this);
        // The button starts disabled. Only light() or dark() enable it, and only once the text is
        // non-empty.
        reset_pw_button.setEnabled(false);

        StringUtils.setEditTextInputSpace(reset_pw_edt);
        reset_pw_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field has text.
                email = s.toString();
                if (s.length() != 0) {
                    reset_pw_clear.setVisibility(View.VISIBLE);
                } else {
                    reset_pw_clear.setVisibility(View.GONE);
                }
                if (myApplication.light_dark == 1) {
                    light(s);
                } else if (myApplication.light_dark == 2) {
                    dark(s);
                } else if (myApplication.light_dark ==  0) {
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (mode) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            dark(s);
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            light(s);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Light styling swaps the background drawable and the text colour as well as the enabled
     * state: bg5 with white text when there is text, bg6 with recent_entries colour when empty.
     */
    private void light(Editable s) {
        if (s.toString().length() != 0) {
            reset_pw_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg5);
            reset_pw_btn_text.setTextColor(getResources().getColor(R.color.main_white));
            reset_pw_button.setEnabled(true);
        } else {
            reset_pw_button.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            reset_pw_btn_text.setTextColor(getResources().getColor(R.color.recent_entries));
            reset_pw_button.setEnabled(false);
        }
    }

    /**
     * Dark styling changes only opacity: fully opaque and enabled with text, 0.54 alpha and
     * disabled when empty.
     */
    private void dark(Editable s) {
        if (s.toString().length() != 0) {
            reset_pw_button.setAlpha(1.0f);
            reset_pw_button.setEnabled(true);
        } else {
            reset_pw_button.setAlpha(0.54f);
            reset_pw_button.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resetpw_back_layout:
                super.onBackPressed();
                break;
            case R.id.reset_pw_x:
                // Setting empty text fires afterTextChanged, which empties email, hides the icon
                // and disables the button.
                reset_pw_edt.setText("");
                break;
            case R.id.reset_pw_button:
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null active network is treated as not connected.
                NetworkInfo netInfo = connManager.getActiveNetworkInfo();
                boolean isMobile_Wifi_Connected = false;
                if (netInfo != null) {
                    isMobile_Wifi_Connected = netInfo.isConnectedOrConnecting();
                }

                // The checks run in this order: empty email shows forget_pw_desc, then no network
                // shows net_error, then an active lock shows minte_later. Each popup appears only
                // while resumed.
                if (email.length() != 0) {
                    if (isMobile_Wifi_Connected) {
                        if (!multiClick) {
                            multiClick = true;
                            // The request runs asynchronously, and onComplete fires later on
                            // completion.
                            mAuth.sendPasswordResetEmail(email)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                Log.e("reset password", "task = "+task.getResult());
                                                // Result code 1 tells the launching activity that
                                                // the email was sent.
                                                setResult(1);
                                                finish();
                                            } else {
                                                // A failure is classified by searching the
                                                // exception's toString for resource strings. A
                                                // failure that matches neither string is only
                                                // logged.
                                                if (task.getException().toString().contains(getResources().getString(R.string.email_firabase_errorStr))) {
                                                    if(isRunning){
                                                        TopWindowUtils.show(ResetPWActivity.this,getResources().getString(R.string.email_format_error));
                                                    }
                                                }

                                                if (task.getException().toString().contains(getResources().getString(R.string.firebase_error))) {
                                                    if(isRunning){
                                                        TopWindowUtils.show(ResetPWActivity.this,getResources().getString(R.string.firebase_error_tips));
                                                    }
                                                }
                                                Log.e("ResetActivity", "resetPassword exception = "+task.getException().toString());
                                            }
                                        }
                                    });
                            // The unlock is scheduled when the request is sent, not when it
                            // completes, so the lock lasts 60 s from the click however long
                            // Firebase takes.
                            mhandler.sendEmptyMessageDelayed(multi_dianji,60000);
                        } else {
                            if(isRunning){
                                TopWindowUtils.show(ResetPWActivity.this,getResources().getString(R.string.minte_later));
                            }
                        }
                    } else {
                        if(isRunning){
                            TopWindowUtils.show(ResetPWActivity.this,getResources().getString(R.string.net_error));
                        }
                    }
                } else {
                    if(isRunning){
                        TopWindowUtils.show(ResetPWActivity.this,getResources().getString(R.string.forget_pw_desc));
                    }
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending unlock message so the handler does not run after the activity is
        // destroyed.
        mhandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
