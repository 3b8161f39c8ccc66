/*
 * Offers close, register and log-in buttons, which either close this screen or start the register
 * or login activity and then close. As in the reset screen, a stored preference or the system
 * night mode picks the light or dark layout before the views are bound and their listeners set. A
 * flag cleared by a delayed handler message ignores taps that come within 500 ms of the last one,
 * so one burst of taps opens only one screen.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;

/**
 * Subscribe 登录或注册
 */

public class SubscribeLoginRegisterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_subscribe_login_x)
    ImageView login_x;
    @BindView(R.id.rl_subscribe_register_button)
    RelativeLayout register_button;
    @BindView(R.id.rl_subscribe_login_button)
    RelativeLayout login_button;

    private View layoutWhite;
    private View layoutDark;

    /**
     * True while a tap is being acted on. Each tap, acted on or not, removes the pending reset and
     * schedules a new one 500 ms out.
     */
    private boolean duodianC = false;
    private static final int duodianm = 67098;
    /**
     * Handles only the duodianm message, whose arrival re-enables taps.
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == duodianm) {
                this.removeMessages(duodianm);
                duodianC = false;
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Closing plays the slide-down exit, matching the slide-from-bottom entry in onCreate.
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        layoutWhite = inflater.inflate(R.layout.activity_subscribe_login_register, null);
        layoutDark = inflater.inflate(R.layout.activity_subscribe_login_register_dark, null);

        initBlackView();

        initView();
    }

    private void initBlackView() {
        // Preference value 1 forces the light layout, 2 the dark one and 0 follows the system
        // night mode; the default case gives the light layout.
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (myApplication.light_dark == 1) {
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                ButterKnife.bind(SubscribeLoginRegisterActivity.this);
            }
        }  else if (myApplication.light_dark == 2) {
            if (layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(SubscribeLoginRegisterActivity.this);
            }
        } else if (myApplication.light_dark ==  0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    if (layoutDark != null) {
                        setContentView(layoutDark);
                        ButterKnife.bind(SubscribeLoginRegisterActivity.this);
                    }
                    break;
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    if (layoutWhite != null) {
                        setContentView(layoutWhite);
                        ButterKnife.bind(SubscribeLoginRegisterActivity.this);
                    }
                    break;
            }

        }
    }

    private void initView() {
        login_x.setOnClickListener(this);
        register_button.setOnClickListener(this);
        login_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_subscribe_login_x:
                // Removing the pending message first means rapid taps keep postponing the reset. A
                // tap at 0 ms acts, a tap at 300 ms is ignored and moves the reset to 800 ms.
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    finish();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.rl_subscribe_register_button:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    intent = new Intent(SubscribeLoginRegisterActivity.this, RegisterAccountActivity.class);
                    // Both target activities receive type "subscribe", and this screen finishes
                    // right after starting them.
                    intent.putExtra("type", "subscribe");
                    startActivity(intent);
                    finish();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.rl_subscribe_login_button:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    intent = new Intent(SubscribeLoginRegisterActivity.this, LoginActivity.class);
                    intent.putExtra("type", "subscribe");
                    startActivity(intent);
                    finish();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
