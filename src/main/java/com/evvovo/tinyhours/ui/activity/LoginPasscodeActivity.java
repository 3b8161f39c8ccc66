/*
 * Shows a four-digit passcode lock screen and decides which screen opens once the right code is
 * typed. onCreate inflates a light and a dark layout and picks one from the stored theme setting
 * or the system night mode. It then binds the views and gives the ten digit keys and the delete
 * key one shared click listener. Each press goes through onClick to a light or dark variant that
 * appends to or trims the shared passcode and count fields and repaints the four slot views. On
 * the fourth digit the entry is compared with the code read in onResume. A match may start the
 * next screen through startIntent and then finishes; a mismatch posts a delayed message whose
 * handler shows an error while the screen is in front and clears the entry.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.TopWindowUtils;

/**
 * Acts as its own click listener, so one onClick serves all eleven keypad views. The preferences
 * and myApplication members used throughout are not declared here and come from BaseActivity.
 */
public class LoginPasscodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code that the digit methods post to mhandler after a wrong four-digit entry;
     * handleMessage ignores every other what value.
     */
    private static final int MSG_ERROR = 886;
    /**
     * The slots mima1 to mima4 show how many digits have been typed: slot n is repainted as filled
     * when count reaches n, and reset by delete or by mhandler.
     */
    @BindView(R.id.loginP_mima1)
    View mima1;
    @BindView(R.id.loginP_mima2)
    View mima2;
    @BindView(R.id.loginP_mima3)
    View mima3;
    @BindView(R.id.loginP_mima4)
    View mima4;
    @BindView(R.id.loginP_passcode_text)
    TextView loginP_passcode_text;
    /**
     * Digit keys shu0 to shu9; each one appends its own digit through the matching light or dark
     * method.
     */
    @BindView(R.id.loginP_shu0)
    ImageView shu0;
    @BindView(R.id.loginP_shu1)
    ImageView shu1;
    @BindView(R.id.loginP_shu2)
    ImageView shu2;
    @BindView(R.id.loginP_shu3)
    ImageView shu3;
    @BindView(R.id.loginP_shu4)
    ImageView shu4;
    @BindView(R.id.loginP_shu5)
    ImageView shu5;
    @BindView(R.id.loginP_shu6)
    ImageView shu6;
    @BindView(R.id.loginP_shu7)
    ImageView shu7;
    @BindView(R.id.loginP_shu8)
    ImageView shu8;
    @BindView(R.id.loginP_shu9)
    ImageView shu9;
    /**
     * Delete key; it removes the last typed digit through light10 or dark10.
     */
    @BindView(R.id.loginP_shu_delete)
    ImageView shu_delete;

    /**
     * Both layouts are inflated in onCreate, but initBlackView passes only one of them to
     * setContentView.
     */
    private View layoutWhite;//白色
    private View layoutDark;//黑色
    /**
     * Reloaded from the passCode preference in every onResume, so the comparison on the fourth
     * digit uses the value stored when the screen last came to the front.
     */
    String localPasscode = "";// 本地密码
    /**
     * Digits typed so far. count always equals its length: every method that changes one changes
     * the other in the same step, and mhandler resets both.
     */
    String passcode = "";
    int count = 0;

    private int app_icon_show;

    /**
     * Back presses since the last onResume; the second one exits the app through
     * myApplication.exit.
     */
    private int exitCount = 0;//退出次数
    /**
     * Set to true in onCreate and onResume and to false in onPause and onDestroy. The wrong-code
     * message reaches mhandler 100 ms after it is posted and may arrive after the screen has left
     * the front, so the handler checks this flag before showing the error text.
     */
    private boolean isRunning = false; // 是否是前台运行

    /**
     * 初始化布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断黑白主题
        LayoutInflater layoutInflater = getLayoutInflater();
        layoutWhite = layoutInflater.inflate(R.layout.activity_login_passcode, null);
        layoutDark = layoutInflater.inflate(R.layout.activity_login_passcode_dark, null);
        // Must run before initListener. It calls setContentView and ButterKnife.bind, which fill
        // the @BindView fields that initListener dereferences.
        initBlackView();

        // onResume sets this flag again after every return to the front.
        isRunning = true;
        initListener();
    }

    /**
     * 密码正确后跳转页面
     */
    private void startIntent() {
        // Read through SPUtils with 0 as the default. Only the values 0 and 1 steer the branches
        // below.
        int iconShow = (int) SPUtils.get(this, "APP_ICON_SHOW", 0);

        // When the PreVersionCode preference is missing, this reads 0, and the first branch opens
        // MainActivity.
        long loginNumber = preferences.getLong("PreVersionCode", 0);
        // Called before either activity is started; it pairs with the TopWindowUtils.show call
        // that mhandler makes after a wrong code.
        TopWindowUtils.dismiss();
        // Example: loginNumber 1500 with iconShow 0 skips this branch and opens AppIconActivity,
        // while loginNumber 0, loginNumber 3000 or iconShow 1 opens MainActivity. A negative
        // loginNumber with iconShow 0, or an iconShow other than 0 or 1 with loginNumber from 1 to
        // 2999, matches neither branch. In that case nothing starts, but the caller still
        // finishes.
        if (loginNumber == 0 || loginNumber >= 3000 || iconShow == 1) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (loginNumber > 0 && loginNumber < 3000 && iconShow == 0) {
            startActivity(new Intent(this, AppIconActivity.class));
        }
    }

    /**
     * 初始化黑白视图
     */
    private void initBlackView() {
        // Stored on the shared application object, so onClick and mhandler reuse it without
        // reading preferences again. A value of 1 forces the light layout, 2 forces the dark one,
        // and 0 follows the system night mode; 0 is also the default.
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (myApplication.light_dark == 1) {
            if (layoutWhite != null) {
                setContentView(layoutWhite);//设置View
                // Bound right after setContentView, so the @BindView fields point into the layout
                // that is actually on screen and not into the other inflated tree.
                ButterKnife.bind(this);
            }
        } else if (myApplication.light_dark == 2) {
            if (layoutDark != null) {
                setContentView(layoutDark);//设置View
                ButterKnife.bind(this);
            }
        } else if (myApplication.light_dark == 0) {
            // The mask isolates the night-mode bits of uiMode. Any value other than YES, such as
            // undefined, takes the light layout.
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're in day time
                    //白天
                    if (layoutWhite != null) {
                        setContentView(layoutWhite);
                        ButterKnife.bind(this);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're at night!
                    //夜晚
                    if (layoutDark != null) {
                        setContentView(layoutDark);
                        ButterKnife.bind(this);
                    }
                    break;
            }
        }
    }


    /**
     * 获取passcode
     */
    @Override
    public void onResume() {
        super.onResume();

        // Set again here because onPause cleared it, so an error that arrives after the user
        // returns is shown.
        isRunning = true;
        // Resetting the counter here means each return to the front starts a fresh count: one
        // press after returning only shows the toast.
        exitCount = 0;

        // Read on each resume rather than once in onCreate, so the digit methods compare against
        // the current stored value.
        localPasscode = preferences.getString("passCode", "");
        app_icon_show = (int) SPUtils.get(this, "APP_ICON_SHOW", 0);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that a delayed MSG_ERROR that arrives while another screen is in front only
        // resets the slots and shows no error text.
        isRunning = false;
    }

    @Override
    public void onDestroy() {
        // Cleared before the superclass teardown, in case a pending MSG_ERROR is still handled
        // after destruction starts.
        isRunning = false;
        super.onDestroy();
    }


    /**
     * 返回键操作
     */
    @Override
    public void onBackPressed() {
        // Pre-increment: the first press makes exitCount 1 and shows the toast, and the second
        // makes it 2 and exits. Only onResume sets it back to 0.
        if (++exitCount >= 2) {
            myApplication.exit();
        } else {//两次没执行到这里
            Toast.makeText(this, getResources().getString(R.string.multi_back_tips), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Each field dereferenced here has been bound by ButterKnife in initBlackView. The one
        // listener, this activity, tells the keys apart by view id in onClick.
        shu0.setOnClickListener(this);
        shu1.setOnClickListener(this);
        shu2.setOnClickListener(this);
        shu3.setOnClickListener(this);
        shu4.setOnClickListener(this);
        shu5.setOnClickListener(this);
        shu6.setOnClickListener(this);
        shu7.setOnClickListener(this);
        shu8.setOnClickListener(this);
        shu9.setOnClickListener(this);
        shu_delete.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Each branch runs the light or dark variant of the same key action
        // so that the slot drawables match the layout on screen, then logs count.
        switch (view.getId()) {
            case R.id.loginP_shu0:
                if (myApplication.light_dark == 1) {//白天
                    light0();
                } else if (myApplication.light_dark == 2) {//夜晚
                    dark0();
                } else if (myApplication.light_dark == 0) {
                    // Re-read on every press, so with theme setting 0 the variant follows the
                    // system night mode in effect at the moment of the press.
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're in day time
                            //白天
                            light0();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're at night!
                            //夜晚
                            dark0();
                            break;
                    }
                }


                break;
            case R.id.loginP_shu1:
                if (myApplication.light_dark == 1) {//白天
                    light1();
                } else if (myApplication.light_dark == 2) {//夜晚
                    dark1();
                } else if (myApplication.light_dark == 0) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're in day time
                            //白天
                            light1();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're at night!
                            //夜晚
                            dark1();
                            break;
                    }
                }

                // Logged after the press has been handled. On a wrong fourth digit it still reads
                // 4, because the reset to 0 happens later in mhandler.
                Log.e("shu1", "count1 = " + count);
                break;
            case R.id.loginP_shu2:
                if (myApplication.light_dark == 1) {//白天
                    light2();
                } else if (myApplication.light_dark == 2) {//夜晚
                    dark2();
                } else if (myApplication.light_dark == 0) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're in day time
                            //白天
                            light2();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're at night!
                            //夜晚
                            dark2();
                            break;
                    }
                }

                Log.e("shu2", "count1 = " + count);
                break;
            case R.id.loginP_shu3:
                if (myApplication.light_dark == 1) {//白天
                    light3();
                } else if (myApplication.light_dark == 2) {//夜晚
                    dark3();
                } else if (myApplication.light_dark == 0) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're in day time
                            //白天
                            light3();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're at night!
                            //夜晚
                            dark3();
                            break;
                    }
                }

                Log.e("shu3", "count1 = " + count);
                break;
            case R.id.loginP_shu4:
                if (myApplication.light_dark == 1) {//白天
                    light4();
                } else if (myApplication.light_dark == 2) {//夜晚
                    dark4();
                } else if (myApplication.light_dark == 0) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're in day time
                            //白天
                            light4();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're at night!
                            //夜晚
                            dark4();
                            break;
                    }
                }

                Log.e("shu4", "count1 = " + count);
                break;
            case R.id.loginP_shu5:
                if (myApplication.light_dark == 1) {//白天
                    light5();
                } else if (myApplication.light_dark == 2) {//夜晚
                    dark5();
                } else if (myApplication.light_dark == 0) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're in day time
                            //白天
                            light5();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're at night!
                            //夜晚
                            dark5();
                            break;
                    }
                }

                Log.e("shu5","count1 = "+count);
                break;
            case R.id.loginP_shu6:
                if (myApplication.light_dark == 1) {//白天
                    light6();
                } else if (myApplication.light_dark == 2) {//夜晚
                    dark6();
                } else if (myApplication.light_dark == 0) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're in day time
                            //白天
                            light6();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're at night!
                            //夜晚
                            dark6();
                            break;
                    }
                }

                Log.e("shu6","count1 = "+count);
                break;
            case R.id.loginP_shu7:
                if (myApplication.light_dark == 1) {//白天
                    light7();
                } else if (myApplication.light_dark == 2) {//夜晚
                    dark7();
                } else if (myApplication.light_dark == 0) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're in day time
                            //白天
                            light7();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're at night!
                            //夜晚
                            dark7();
                            break;
                    }
                }

                Log.e("shu7","count1 = "+count);
                break;
            case R.id.loginP_shu8:
                if (myApplication.light_dark == 1) {//白天
                    light8();
                } else if (myApplication.light_dark == 2) {//夜晚
                    dark8();
                } else if (myApplication.light_dark == 0) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're in day time
                            //白天
                            light8();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're at night!
                            //夜晚
                            dark8();
                            break;
                    }
                }

                Log.e("shu8","count1 = "+count);
                break;
            case R.id.loginP_shu9:
                if (myApplication.light_dark == 1) {//白天
                    light9();
                } else if (myApplication.light_dark == 2) {//夜晚
                    dark9();
                } else if (myApplication.light_dark == 0) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're in day time
                            //白天
                            light9();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're at night!
                            //夜晚
                            dark9();
                            break;
                    }
                }

                Log.e("shu9","count1 = "+count);
                break;
            // Delete follows the same theme dispatch as the digits, so the cleared slots get the
            // drawable of the layout on screen.
            case R.id.loginP_shu_delete:
                if (myApplication.light_dark == 1) {//白天
                    light10();
                } else if (myApplication.light_dark == 2) {//夜晚
                    dark10();
                } else if (myApplication.light_dark == 0) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're in day time
                            //白天
                            light10();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're at night!
                            //夜晚
                            dark10();
                            break;
                    }
                }

                Log.e("shu_delete","count1 = "+count);
                break;
        }
    }

    /**
     * 0
     */
    private void light0() {
        // Caps the entry at four digits. Once count is 4, further digit presses do nothing until
        // mhandler resets count or a delete lowers it.
        if (count < 4) {
            count++;
            passcode += "0";
            // Only the slot that matches the new count is painted; the earlier slots keep the
            // drawable set by earlier presses.
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                // Example: with stored code 1234, the keys 1, 2, 3, 4 build passcode 1234 on this
                // press and take the match path. The keys 1, 2, 3, 0 build 1230 and take the error
                // path.
                if (passcode.equals(localPasscode)) {
                    // When getHomeKeyPsc returns true, no new screen is started and finish alone
                    // closes this one; otherwise startIntent picks MainActivity or
                    // AppIconActivity.
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    // Runs whether or not startIntent was called, so a correct code always removes
                    // this screen from the back stack.
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Dark variant of light0. It marks typed slots with layout_yuanjiao_bgff50, the drawable the
     * dark layout uses for a filled slot, in place of bg8.
     */
    private void dark0() {
        if (count < 4) {
            count++;
            passcode += "0";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                // The comparison is an exact string match against the stored code, so digit order
                // matters: 4321 does not match 1234.
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    // finish does not stop the activity at once, but count stays 4, so the guard
                    // above ignores any further digit presses that arrive before it closes.
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }


    /**
     * 1
     */
    private void light1() {
        // Appends 1 with the light drawables. It follows the same steps as light0 and adds one log
        // line when the fourth digit lands.
        if (count < 4) {
            count++;
            passcode += "1";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 4) {

                // Logs only on the fourth press, before the entered code is compared.
                Log.e("shu1","count1666 = "+count);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Dark counterpart of light1: the same append, log and comparison, with the bgff50 slot
     * drawable.
     */
    private void dark1() {
        if (count < 4) {
            count++;
            passcode += "1";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 4) {

                Log.e("shu1","count1666 = "+count);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }


    /**
     * 2
     */
    private void light2() {
        // Appends 2 with the light drawables. Slots fill left to right because count rises by one
        // per accepted press.
        if (count < 4) {
            count++;
            passcode += "2";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            // Reaching 4 is the only point where the code is checked; the first three presses only
            // paint slots.
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Appends 2 and fills slots with bgff50 for the dark layout. The match and error paths are the
     * same as in the light variant.
     */
    private void dark2() {
        if (count < 4) {
            count++;
            passcode += "2";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * 3
     */
    private void light3() {
        // Appends 3 with the light drawables. String concatenation keeps the digits in press
        // order, so passcode reads exactly as typed.
        if (count < 4) {
            count++;
            passcode += "3";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                // A wrong code is not counted or limited here; after the reset in mhandler the
                // user can simply try again.
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Dark twin of light3: the same append, slot painting and comparison, with bgff50 for filled
     * slots.
     */
    private void dark3() {
        if (count < 4) {
            count++;
            passcode += "3";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }


    /**
     * 4
     */
    private void light4() {
        // Appends 4 with the light drawables. When count is already 4, the press changes neither
        // count nor passcode.
        if (count < 4) {
            count++;
            passcode += "4";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Appends 4 for the dark layout. A press arriving in the 100 ms before a wrong entry is
     * cleared is dropped by the count guard.
     */
    private void dark4() {
        if (count < 4) {
            count++;
            passcode += "4";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }


    /**
     * 5
     */
    private void light5() {
        // Appends 5 with the light drawables and checks the code on the fourth press.
        if (count < 4) {
            count++;
            passcode += "5";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        // startIntent runs before finish, so the next activity is launched while
                        // this one is still alive and then this screen is removed.
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Dark variant for 5: the same logic as light5, with bgff50 marking typed slots.
     */
    private void dark5() {
        if (count < 4) {
            count++;
            passcode += "5";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }


    /**
     * 6
     */
    private void light6() {
        // Appends 6 with the light drawables.
        if (count < 4) {
            count++;
            passcode += "6";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    // Posted with a 100 ms delay, so the fourth slot shows as filled briefly
                    // before mhandler clears all four. During that window count stays 4 and digit
                    // keys are ignored.
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Appends 6 and paints dark-layout slots with bgff50. On a mismatch it posts the same delayed
     * MSG_ERROR as the light variant.
     */
    private void dark6() {
        if (count < 4) {
            count++;
            passcode += "6";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }


    /**
     * 7
     */
    private void light7() {
        // Appends 7 with the light drawables; the four-digit comparison matches the other digit
        // methods.
        if (count < 4) {
            count++;
            passcode += "7";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Dark variant for 7, with bgff50 as the filled-slot drawable.
     */
    private void dark7() {
        if (count < 4) {
            count++;
            passcode += "7";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }


    /**
     * 8
     */
    private void light8() {
        // Appends 8 with the light drawables.
        if (count < 4) {
            count++;
            passcode += "8";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                // The stored code must be exactly four characters to ever match, because the
                // comparison only happens once passcode has four characters.
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Dark variant for 8: the same append and check, with bgff50 slots.
     */
    private void dark8() {
        if (count < 4) {
            count++;
            passcode += "8";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }


    /**
     * 9
     */
    private void light9() {
        // Appends 9 with the light drawables; the comparison and navigation are shared with every
        // other digit method.
        if (count < 4) {
            count++;
            passcode += "9";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * Dark variant for 9, with bgff50 marking typed slots.
     */
    private void dark9() {
        if (count < 4) {
            count++;
            passcode += "9";
            if (count == 1) mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 2) mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 3) mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
            if (count == 4) {
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                if (passcode.equals(localPasscode)) {
                    if (!myApplication.getHomeKeyPsc()) {
                        startIntent();
                    }
                    finish();
                } else {//输入密码不正确
                    //易于操作的一个Handler,Handler延时方法
                    mhandler.sendEmptyMessageDelayed(MSG_ERROR, 100);
                }
            }
        }
    }

    /**
     * delete
     */
    private void light10() {
        // Delete for the light layout: it removes the last digit and repaints the slots so that
        // exactly the first count slots look filled.
        int length = passcode.length();
        // The lower bound stops substring from running on an empty passcode, where length - 1
        // would be -1 and throw. The upper bound still lets a delete land in the 100 ms before a
        // wrong entry is cleared.
        if (count <= 4 && count >= 1) {
            count--;
            // Example: passcode 123 with count 3 becomes 12 with count 2; count and length stay
            // equal.
            passcode = passcode.substring(0, length - 1);
            // Each new count repaints from its own slot onward: that slot is shown filled and the
            // later ones are reset to border3, the light layout's empty look.
            if (count == 0) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
            }
            // From count 2 down to 1, slot 1 is painted filled again and slots 2 to 4 are cleared,
            // which also covers slots left filled by a full four-digit entry.
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
            }
            // Example: deleting from count 3 gives count 2, which keeps slot 2 filled and clears
            // slots 3 and 4.
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg8);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
            }
        }
    }

    /**
     * Dark twin of light10: bgff50 marks a typed slot and bg2450 a cleared one, with the same
     * bounds and count arithmetic.
     */
    private void dark10() {
        int length = passcode.length();
        if (count <= 4 && count >= 1) {
            count--;
            passcode = passcode.substring(0, length - 1);
            // Deleting the only digit leaves count 0 and all four slots cleared; a further delete
            // is stopped by the lower bound.
            if (count == 0) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
            }
            if (count == 1) {
                mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
            }
            if (count == 2) {
                mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
            }
            if (count == 3) {
                mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bgff50);
                mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
            }
        }
    }


    /*******************************MessageHandear控制********************************/
    /**
     * 消息控制统一Handler
     */
    private Handler mhandler = new Handler() {
        // The Handler is built with no Looper argument, so it uses the Looper of the thread that
        // creates the activity, the main thread. That is why handleMessage can touch views
        // directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Acts only on MSG_ERROR, which only the digit methods post, after a wrong fourth
            // digit.
            if (msg.what == MSG_ERROR) {
                if (isRunning) {//run状态
                    // Shown only while the screen is in front. The slot reset and the entry
                    // clearing below run either way.
                    TopWindowUtils.show(LoginPasscodeActivity.this, getResources().getString(R.string.passcode_error));
                }

                // Uses the same theme dispatch as onClick, so the cleared slots get the empty
                // drawable of the layout chosen in initBlackView.
                if (myApplication.light_dark == 1) {//白天
                    msgLight1();
                } else if (myApplication.light_dark == 2) {//夜晚
                    msgDark1();
                } else if (myApplication.light_dark == 0) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            // Night mode is not active, we're in day time
                            //白天
                            msgLight1();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            // Night mode is active, we're at night!
                            //夜晚
                            msgDark1();
                            break;
                    }
                }

                // Reset after the slots are repainted. The next digit press starts a new entry at
                // slot 1, and the count guard in the digit methods lets presses through again.
                count = 0;
                passcode = "";
            }
        }
    };

    /**
     * Resets all four slots to border3, the light layout's empty drawable; mhandler calls it after
     * a wrong code.
     */
    private void msgLight1() {
        mima1.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
        mima2.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
        mima3.setBackgroundResource(R.drawable.layout_yuanjiao_border3);
        mima4.setBackgroundResource(R.drawable.layout_yuanjiao_border3);

    }

    /**
     * Resets all four slots to bg2450, the dark layout's empty drawable, which dark10 also uses
     * for cleared slots.
     */
    private void msgDark1() {
        mima1.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
        mima2.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
        mima3.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);
        mima4.setBackgroundResource(R.drawable.layout_yuanjiao_bg2450);

    }


}
