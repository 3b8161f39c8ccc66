/*
 * Shows a passcode settings screen with an on/off switch and a change-passcode row, using either a
 * light or a dark layout picked from a stored theme value or the system night mode. Each time the
 * screen resumes, it reads the stored "passCode" string. An empty string hides the change row and
 * unchecks the switch; any other value shows the row and checks the switch. Clicking the switch
 * opens the enable or disable screen, chosen by isChecked, and clicking the row opens the change
 * screen. Both clicks share a Handler-driven 500 ms guard that ignores repeated taps. Back, from
 * the button or the system, starts MainActivity with a jumpId extra.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.UIUtils;

/**
 * 密码设置界面
 */
public class PassCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in initBlackView; stays null until one of the layouts has been
     * set as content and bound.
     */
    @BindView(R.id.passcode_switch)
    Switch passSwitch;
    @BindView(R.id.change_passcode)
    RelativeLayout change_passcode;
    @BindView(R.id.pacsscode_back)
    LinearLayout passcode_back;
    /**
     * Both layouts are inflated up front with no parent, and only the one matching the theme
     * becomes the content view.
     */
    private View layoutWhite;
    private View layoutDark;
    private String passcodeLocal = "";
    /**
     * Mirrors the switch state set in onResume; onClick reads it to choose between the enable and
     * disable screens, then flips it.
     */
    private boolean isChecked = false;

    /**
     * Message code whose delivery lifts the tap guard held in duodianC.
     */
    private static final int duodianm = 21021;
    /**
     * True while a click has acted and fewer than 500 ms have passed since the latest tap on the
     * switch or change row.
     */
    private boolean duodianC = false;
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clears the guard once the delayed message sent from onClick arrives.
            if (msg.what == duodianm){
                removeMessages(duodianm);
                duodianC = false;
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the leaving screen slides out to the right while the one
        // below fades in.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the entering screen slides in from the right.
        overridePendingTransition(R.anim.slide_right_in,
            android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        layoutWhite = inflater.inflate(R.layout.activity_pass_code, null);
        layoutDark = inflater.inflate(R.layout.activity_pass_code_dark, null);
        // Must run before initListener, because binding here fills the view fields that
        // initListener registers listeners on.
        initBlackView();
        initListener();
    }

    private void initBlackView(){
        // Stored value 0 follows the system, 1 forces light and 2 forces dark; the value is also
        // copied into myApplication.light_dark.
        int tag = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = tag;
        switch (tag) {
            case 1:
                //浅色
                if (layoutWhite != null) {
                    setContentView(layoutWhite);
                    ButterKnife.bind(this);
                }
                break;
            case 2:
                //深色
                if (layoutDark != null) {
                    setContentView(layoutDark);
                    ButterKnife.bind(this);
                }
                break;
            case 0:
                //自适应
                int flag = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
                if (flag != Configuration.UI_MODE_NIGHT_YES) {
                    if (layoutWhite != null) {
                        setContentView(layoutWhite);
                        ButterKnife.bind(this);
                    }
                } else if (flag == Configuration.UI_MODE_NIGHT_YES) {
                    if (layoutDark != null) {
                        setContentView(layoutDark);
                        ButterKnife.bind(this);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so returning from the enable, disable or change screen
        // refreshes the switch and row from what was stored.
        passcodeLocal = preferences.getString("passCode","");
        if (passcodeLocal.equals("")){
            change_passcode.setVisibility(View.GONE);
            passSwitch.setChecked(false);
            isChecked = false;
        }else {
            change_passcode.setVisibility(View.VISIBLE);
            passSwitch.setChecked(true);
            isChecked = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initListener(){
        change_passcode.setOnClickListener(this);
        passSwitch.setOnClickListener(this);
        passcode_back.setOnClickListener(this);
    }

    private static final int mainJump = 239;
    @Override
    public void onBackPressed() {
        // Back always routes to MainActivity with jumpId set, instead of only popping this screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("jumpId", mainJump);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pacsscode_back:
                onBackPressed();
                break;
            case R.id.passcode_switch:
                // Each tap cancels the pending clear, acts only if the guard is off, then re-arms
                // a 500 ms clear. For example, with taps at 0, 300 and 700 ms, only the first
                // acts, because each tap restarts the timer; a tap at 1300 ms acts again.
                mhandler.removeMessages(duodianm);
                if (!duodianC){
                    duodianC = true;
                    if (!isChecked){
                        UIUtils.logEvent(this, "MORE2_A_PASSCODE_ON");
                        // Flipped before the opened screen finishes, but onResume resets it from
                        // the stored passcode when this screen returns.
                        isChecked = true;
                        startActivity(new Intent(this,PasscodeOnActivity.class));
                    }else {
                        UIUtils.logEvent(this, "MORE2_A_PASSCODE_OFF");
                        isChecked = false;
                        startActivity(new Intent(this,PasscodeOffActivity.class));
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm,500);
                break;
            case R.id.change_passcode:
                mhandler.removeMessages(duodianm);
                if (!duodianC){
                    duodianC = true;
                    startActivity(new Intent(this,ChangePassCodeActivity.class));
                }
                mhandler.sendEmptyMessageDelayed(duodianm,500);
                break;
        }
    }
}
