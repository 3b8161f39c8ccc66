/*
 * Lets the user pick one of three launcher icons and applies the choice. Both the light and dark
 * layouts are inflated up front, and the stored theme decides which becomes the content view.
 * Views are then looked up in that view, so initBlackView must run before initView, and setCardBg
 * must run after initView. Tapping an option marks it selected and shows the confirm card.
 * Confirming saves the choice; 200 ms later it switches the icon through ChangeAppIconUtils only
 * if the choice differs from the value read at start, then opens MainActivity and finishes.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.ChangeAppIconUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

public class AppIconActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout mLayoutClassic;
    private RelativeLayout mLayoutModern;
    private RelativeLayout mLayoutMinimal;
    private CardView mCardViewConfirm;
    private TextView mTextViewMsg1, mTextViewMsg2;
    private PackageManager mPackageManager;
    private ChangeAppIconUtils mChangeAppIconUtils;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private MyApplication myApplication = MyApplication.getInstance();
    /**
     * Icon key stored when the screen opened: empty for classic, otherwise "modern" or "minimal".
     * On confirm it is compared with the selection to decide whether the launcher icon must
     * change.
     */
    private String appIcon = "";
    /**
     * Last option passed to changeIcon: 0 classic, 1 modern, 2 minimal; setIcon reads it on
     * confirm.
     */
    private int index = 0;
    private View layoutWhite;
    private View layoutDark;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater=getLayoutInflater();
        layoutWhite = mInflater.inflate(R.layout.activity_app_icon, null);
        layoutDark = mInflater.inflate(R.layout.activity_app_icon_dark, null);
        initBlackView();
        initView();
        initData();
        setData();
        setCardBg();
        setListener();
    }
    /**
     * Picks the confirm card's background from the same theme setting as initBlackView. Unlike
     * initBlackView, in follow-system mode an undefined night mode matches neither branch, so the
     * card keeps its layout background.
     */
    private void setCardBg(){
        preferences = getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        // light_dark is 1 for the light look, 2 for the dark look and 0 to follow the system night
        // mode; the value is written back to the shared application object.
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (myApplication.light_dark == 1) {
            if(layoutWhite != null){
                mCardViewConfirm.setBackgroundResource(R.drawable.bg_main_slide_check_overview);
            }
        } else if (myApplication.light_dark == 2) {
            if(layoutDark != null){
                mCardViewConfirm.setBackgroundResource(R.drawable.bg_main_slide_check_overview_dark);
            }
        } else if (myApplication.light_dark == 0) {
            // Masking uiMode with 0x30 (Configuration.UI_MODE_NIGHT_MASK) keeps only the
            // night-mode bits.
            int mode = this.getResources().getConfiguration().uiMode & 0x30;
            if (mode == Configuration.UI_MODE_NIGHT_NO) {
                if(layoutWhite != null){
                    mCardViewConfirm.setBackgroundResource(R.drawable.bg_main_slide_check_overview);
                }
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                if(layoutDark != null){
                    mCardViewConfirm.setBackgroundResource(R.drawable.bg_main_slide_check_overview_dark);
                }
            }
        }
    }
    /**
     * Sets the content view for the stored theme and styles the status bar: the light layout gets
     * a translucent, immersive bar, the dark layout a dark bar color. In follow-system mode
     * anything other than night-yes, including undefined, uses the light layout. It also assigns
     * preferences, which initData needs.
     */
    private void initBlackView() {
        preferences = getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (myApplication.light_dark == 1) {
            if(layoutWhite != null){
                setContentView(layoutWhite);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(this, true);
            }
        } else if (myApplication.light_dark == 2) {
            if(layoutDark != null) {
                setContentView(layoutDark);
                StatusBarUtil.setImmersiveStatusBar(this, false);
                StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_0a0a0a));
            }
        } else if (myApplication.light_dark == 0) {
            int mode = this.getResources().getConfiguration().uiMode & 0x30;
            if (mode != Configuration.UI_MODE_NIGHT_YES) {
                if(layoutWhite != null) {
                    setContentView(layoutWhite);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(this, true);
                }
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                if(layoutDark != null) {
                    setContentView(layoutDark);
                    StatusBarUtil.setImmersiveStatusBar(this, false);
                    StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_0a0a0a));
                }
            }
        }
    }
    private void initBlack() {
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
        } else if (black_theme == 2) {
        } else if (black_theme == 0) {
            Configuration configuration = getResources().getConfiguration();
            int state = configuration.uiMode;
        }
    }
    private void setListener() {
        mLayoutClassic.setOnClickListener(this);
        mLayoutModern.setOnClickListener(this);
        mLayoutMinimal.setOnClickListener(this);
        mCardViewConfirm.setOnClickListener(this);
    }

    /**
     * Nothing is selected at first, so the confirm card and its messages stay hidden until
     * changeIcon shows them.
     */
    private void setData() {
        //默认隐藏底部确认栏
        mCardViewConfirm.setVisibility(View.GONE);
        mTextViewMsg1.setVisibility(View.GONE);
        mTextViewMsg2.setVisibility(View.GONE);
    }

    /**
     * Reads the preferences assigned by initBlackView, so it must run after it.
     */
    private void initData() {
        editor =  preferences.edit();
        appIcon = preferences.getString("key_launcher_icon","");
        mPackageManager = getPackageManager();
        mChangeAppIconUtils = new ChangeAppIconUtils(mPackageManager);
    }

    private void initView() {
        mLayoutClassic = findViewById(R.id.rl_app_icon_classic);
        mLayoutModern = findViewById(R.id.rl_app_icon_modern);
        mLayoutMinimal = findViewById(R.id.rl_app_icon_minimal);
        mCardViewConfirm = findViewById(R.id.cardview_app_icon);
        mTextViewMsg1 = findViewById(R.id.tv_app_icon_msg1);
        mTextViewMsg2 = findViewById(R.id.tv_app_icon_msg2);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_app_icon_classic:
                // Tapping the option that is already selected does nothing.
                if(!mLayoutClassic.isSelected()) {
                    //显示
                    changeIcon(0);
                }
                break;
            case R.id.rl_app_icon_modern:
                if(!mLayoutModern.isSelected()) {
                    changeIcon(1);
                }

                break;
            case R.id.rl_app_icon_minimal:
                if(!mLayoutMinimal.isSelected()) {
                    changeIcon(2);
                }

                break;
            case R.id.cardview_app_icon:
                //更换图标 去主页
                String flag = "";
                // The confirm card only appears after changeIcon, so one option is selected here;
                // the final else therefore means minimal.
                if (mLayoutClassic.isSelected()) {
                    flag = "classic";
                } else if (mLayoutModern.isSelected()) {
                    flag = "modern";
                } else {
                    flag = "minimal";
                }
                UIUtils.logICONEvent(AppIconActivity.this,flag);
                // Stores the icon key in the same form as appIcon: empty for classic, otherwise
                // "modern" or "minimal". commit writes synchronously, so the values are saved
                // before the delayed task runs.
                editor.putString("key_launcher_icon",mLayoutClassic.isSelected()? "" : mLayoutModern.isSelected()?"modern":"minimal");
                editor.commit();
                editor.putInt("APP_ICON_SHOW",1);
                editor.commit();
                // The Handler is created on the UI thread, so the task runs there 200 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Compares the new selection with the value read at start, not the one
                        // just written. For example, appIcon "" with modern selected makes the
                        // first term true and calls setIcon(1). appIcon "modern" with modern
                        // selected makes every term false and leaves the icon alone.
                        boolean needChange = (TextUtils.isEmpty(appIcon) && !mLayoutClassic.isSelected()) || (appIcon.equals("modern") && !mLayoutModern.isSelected()) || (appIcon.equals("minimal") && !mLayoutMinimal.isSelected());
                        if (needChange) {
                            setIcon(index);
                        }
                        startActivity(new Intent(AppIconActivity.this, MainActivity.class));
                        finish();
                    }
                },200);

                break;
        }
    }

    /**
     * Keeps exactly one option selected and records it in index. A tag other than 0, 1 or 2
     * changes no selection but still shows the confirm card.
     */
    private void changeIcon(int tag) {
        this.index = tag;
        if (tag == 0) {
            mLayoutClassic.setSelected(true);
            mLayoutModern.setSelected(false);
            mLayoutMinimal.setSelected(false);
        } else if (tag == 1) {
            mLayoutClassic.setSelected(false);
            mLayoutModern.setSelected(true);
            mLayoutMinimal.setSelected(false);
        } else if (tag == 2) {
            mLayoutClassic.setSelected(false);
            mLayoutModern.setSelected(false);
            mLayoutMinimal.setSelected(true);
        }
        //显示底部确认栏
        mCardViewConfirm.setVisibility(View.VISIBLE);
        mTextViewMsg1.setVisibility(View.VISIBLE);
        mTextViewMsg2.setVisibility(View.VISIBLE);
    }


    /**
     * Maps index to the icon key passed to ChangeAppIconUtils and also records it through SPUtils
     * under the same key name. Any index other than 1 or 2 means classic, with an empty key.
     */
    public void setIcon(int index) {
        if (index == 2) {
            mChangeAppIconUtils.setAppLauncherIcon(this, "minimal");
            SPUtils.put(this, "key_launcher_icon", "minimal");
        } else if (index == 1) {
            mChangeAppIconUtils.setAppLauncherIcon(this, "modern");
            SPUtils.put(this, "key_launcher_icon", "modern");
        } else {
            mChangeAppIconUtils.setAppLauncherIcon(this, "");
            SPUtils.put(this, "key_launcher_icon", "");
        }

    }
}
