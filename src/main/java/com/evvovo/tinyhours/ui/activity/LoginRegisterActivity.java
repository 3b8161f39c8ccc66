/*
 * Shows a start screen with close, register and login buttons, choosing a light or dark layout and
 * sending the user on to registration or login. onCreate sets an entry animation and inflates both
 * layouts; initBlackView then picks one from the stored theme setting or the system night mode and
 * binds the views, and only after that does initView attach click listeners. Clicks are debounced:
 * a flag blocks repeat actions, and a Handler message clears it 500 ms after the latest tap.
 * Leaving through the close button or by opening another screen goes through the overridden finish
 * and its exit animation.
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

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;

public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener {
    private View layoutWhite;
    private View layoutDark;
    private static final int mainJump = 0xef;
    /**
     * The what code of the message that ends the debounce window.
     */
    private static final int duodianm = 0x1061A;
    /**
     * True from an accepted tap until the reset message runs.
     */
    private boolean duodianC = false;//防抖动使用

    /**
     * Assigned by ButterKnife.bind in initBlackView; null until then.
     */
    @BindView(R.id.login_x) ImageView login_x;
    @BindView(R.id.register_button) RelativeLayout register_button;
     @BindView(R.id.login_button) RelativeLayout login_button;

    /**自定义页面切换动画*/
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the animation applies to this activity's exit.
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate to give this screen its entry animation.
        overridePendingTransition(R.anim.in_from_bottom, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        //黑夜模式，动态调用
        LayoutInflater inflater = getLayoutInflater();
        // Both layouts are inflated up front without a parent; only the chosen one becomes the
        // content view and gets bound.
        layoutWhite = inflater.inflate(R.layout.activity_login_register, null);
        layoutDark = inflater.inflate(R.layout.activity_login_register_dark, null);
        initBlackView();
        initView();
    }

    /**动态加载当前界面的配色：0 跟随系统，1 白天，2 黑夜*/
    private void initBlackView( ){
        // preferences and myApplication are inherited from BaseActivity; the stored value is keyed
        // by myApplication.black_theme and defaults to 0, which follows the system.
        int black_theme =  preferences.getInt(myApplication.black_theme,0);
        myApplication.light_dark = black_theme;
        if (black_theme == 1){
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                ButterKnife.bind(this);
            }
        }else if (black_theme == 2){
            if (layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        }else if (black_theme == 0){
            // Only the night bits of uiMode are compared. Any value other than YES, such as
            // undefined, takes the light layout.
            int currentMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentMode) {
                default:
                case Configuration.UI_MODE_NIGHT_NO://白天
                    if (layoutWhite != null) {
                        setContentView(layoutWhite);
                        ButterKnife.bind(this);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES://晚上
                    if (layoutDark != null) {
                        setContentView(layoutDark);
                        ButterKnife.bind(this);
                    }
                    break;
            }
        }
    }

    /**
     * Needs the views already bound by initBlackView, so it must run after it.
     */
    private void initView(){
        login_x.setOnClickListener(this);
        register_button.setOnClickListener(this);
        login_button.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The default back handling usually finishes the activity, so the overridden finish and
        // its exit animation apply here too.
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Each branch cancels any pending reset, acts only when no tap was accepted in the current
        // window, then schedules the reset 500 ms later. For taps at 0 ms and 300 ms, the first
        // acts and the second is ignored and moves the reset from 500 ms to 800 ms.
        Intent intent = null;
        switch (view.getId()){
            case R.id.login_x: //返回按钮
                mhandler.removeMessages(duodianm);
                  if (!duodianC) {
                      duodianC = true;
                      onBackPressed();
                  }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.register_button: //注册按钮
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    // The "type" extra with the value "normal" is passed on to
                    // RegisterAccountActivity.
                    intent = new Intent(this, RegisterAccountActivity.class);
                    intent.putExtra("type","normal");
                    startActivity(intent);
                    // This screen finishes so it is not left in the back stack behind the next
                    // one.
                    finish();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
            case R.id.login_button: //登陆按钮
                 mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                     intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 500);
                break;
        }
    }

    //防抖动处理
    private Handler mhandler = new Handler() {
        // mhandler is built with the no-argument Handler constructor on the thread that creates
        // the activity, so the reset runs on that thread's looper.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == duodianm){
                this.removeMessages(duodianm);
                // Reopens the window for the next tap; a message still pending after finish only
                // resets the flag.
                duodianC = false;
            }
        }
    };
}
