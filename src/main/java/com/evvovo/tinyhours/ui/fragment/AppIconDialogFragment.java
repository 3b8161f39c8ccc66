/*
 * Shows a bottom-anchored dialog on PreferenceActivity for picking one of three launcher icons:
 * classic, modern or minimal. It inflates a light or dark layout from the stored theme setting,
 * marks the row matching the saved "key_launcher_icon" value, and on a tap switches the launcher
 * through ChangeAppIconUtils and saves the choice. It slides in when its view is created and
 * slides out on the back key, a stray touch or the close row. When that slide ends, it notifies
 * the activity, restores the status bar, hides the activity's overlay and dismisses. Status bar
 * colours follow the theme while the dialog is visible, and onPause puts back the activity's own
 * status bar.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.PreferenceActivity;
import com.evvovo.tinyhours.utils.ChangeAppIconUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.util.ArrayList;

public class AppIconDialogFragment extends DialogFragment implements View.OnClickListener {

    private View mView;
    private RelativeLayout mLayoutClassic;
    private RelativeLayout mLayoutModern;
    private RelativeLayout mLayoutMinimal;
    private RelativeLayout mLayoutBack;
    /**
     * Host activity, set in onAttach and cleared in onDetach, so code that may run after detaching
     * must check it for null.
     */
    private PreferenceActivity preferenceActivity;
    private PackageManager mPackageManager;
    private ChangeAppIconUtils mChangeAppIconUtils;
    private String app_icon;

    private Animation mIntoSlide;
    private Animation mOutSlide;
    private View mDecorView;
    /**
     * Blocks a second close while the slide-out is running; it is reset when that animation ends.
     */
    private boolean isClick = false;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Supplies the preference key for the theme setting and receives the theme value read in
     * initBlackView.
     */
    private MyApplication myApplication = MyApplication.getInstance();

    private ArrayList<String> tfListBeans = new ArrayList<>();
    /**
     * Half-transparent overlay in the host activity's layout, shown while the dialog is visible.
     */
    private View bg_tranparent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("appicon dialog", "onCreateView");

        // Must run first, because it sets mView, and the findViewById calls below and
        // initDialogView's caller all depend on it.
        initBlackView(inflater, container);
        // The overlay belongs to the activity, not the dialog, so it is looked up through
        // getActivity.
        bg_tranparent = getActivity().findViewById(R.id.prefer_half_transparent);
        mLayoutClassic = (RelativeLayout) mView.findViewById(R.id.rl_dialog_app_icon_classic);
        mLayoutModern = (RelativeLayout) mView.findViewById(R.id.rl_dialog_app_icon_modern);
        mLayoutMinimal = (RelativeLayout) mView.findViewById(R.id.rl_dialog_app_icon_minimal);
        mLayoutBack = (RelativeLayout) mView.findViewById(R.id.rl_dialog_app_icon_x);
        initDialogView();
        return mView;
    }

    private void initBlackView(LayoutInflater inflater, @Nullable ViewGroup container) {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();

        // Theme setting: 1 means light, 2 means dark and 0 means follow the system, as the
        // comments in initBlack2 state.
        int number = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = number;
        if (number == 1) {
            mView = inflater.inflate(R.layout.dialog_app_icon, container, false);
        } else if (number == 2) {
            mView = inflater.inflate(R.layout.dialog_app_icon_dark, container, false);
        } else if (number == 0) {
            // Masking uiMode keeps only the night bits, so any result other than
            // UI_MODE_NIGHT_YES, including undefined, gets the light layout.
            int flag = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (flag != Configuration.UI_MODE_NIGHT_YES) {
                mView = inflater.inflate(R.layout.dialog_app_icon, container, false);
            } else if (flag == Configuration.UI_MODE_NIGHT_YES) {
                mView = inflater.inflate(R.layout.dialog_app_icon_dark, container, false);
            }
        }

    }

    public void initDialogView() {
        // A transparent decor background with zero padding lets the inflated layout's own
        // background reach the window edges.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog sits at the bottom at full width, and dimAmount 0 turns off the system
        // dimming, so only the activity's overlay darkens the screen.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0f;
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("pedialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // This order matters: mView and the row layouts come from onCreateView, and
        // touchOutShowDialog needs mDecorView, which initDialogView set.
        initIntAnimation();
        initData();
        initListener();
        touchOutShowDialog();
        getFocus();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the host is not a PreferenceActivity.
        preferenceActivity = (PreferenceActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.preferenceActivity = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        getFocus();
        Log.e("TimeFormatFragment", "onStart");
        // onStart and onResume both show the overlay and recolour the status bar, and onPause
        // undoes both, so coming back from the background brings the dialog look back.
        bg_tranparent.setVisibility(View.VISIBLE);
        initBlack2();
    }

    @Override
    public void onResume() {
        super.onResume();
        bg_tranparent.setVisibility(View.VISIBLE);
        initBlack2();
    }

    @Override
    public void onPause() {
        super.onPause();
        initBlack();
        bg_tranparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Cancels any running slide so no animation outlives the fragment.
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            // The listener is removed before cancel, because cancelling a started animation
            // reports its end, and that callback would dismiss and touch the activity during
            // destruction.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();

    }

    private void initData() {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();

        preferences.getInt(myApplication.black_theme, 0);
        mPackageManager = preferenceActivity.getPackageManager();
        mChangeAppIconUtils = new ChangeAppIconUtils(mPackageManager);
        // 初始化当前应用图标状态
        app_icon = preferences.getString("key_launcher_icon", "");
        if (!TextUtils.isEmpty(app_icon)) {
            if (app_icon.equals("modern")) {
                changeIcon(1);
            } else {
                changeIcon(2);
            }
        } else {
            changeIcon(0);
        }
    }

    private void initListener() {
        mLayoutBack.setOnClickListener(this);
        mLayoutClassic.setOnClickListener(this);
        mLayoutModern.setOnClickListener(this);
        mLayoutMinimal.setOnClickListener(this);
    }

    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }

        // Y moves from 1.0 to 0.0 of the view's own height, so the panel rises from just below its
        // resting place in 100 ms, and fill-after keeps it at the final position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,//起始X的位置
                Animation.RELATIVE_TO_SELF, 0.0f,//结束X的位置
                Animation.RELATIVE_TO_SELF, 1.0f,//起始Y的位置
                Animation.RELATIVE_TO_SELF, 0.0f);//结束Y的位置
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    public void dimissDialog() {
        // The back key, a stray touch and the close row can all call this within the 100 ms run,
        // and only the first one starts the slide-out.
        if (isClick) return;
        isClick = true;
        initOutAnimation();
    }

    //显示对话框时的状态栏颜色
    private void initBlack2() {
        // Dark mode turns off immersive mode before painting black1, while light mode only sets
        // na_color. Under follow-system, an undefined night mode matches neither branch and leaves
        // the status bar unchanged.
        int number = preferences.getInt(myApplication.black_theme, 0);
        if (number == 1) {//浅色模式
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (number == 2) {//深色模式
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (number == 0) {//跟随系统
            int flag = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (flag == Configuration.UI_MODE_NIGHT_NO) {
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            } else if (flag == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }
    }

    /**
     * Restores the activity's own status bar. In light mode that means the translucent flag on
     * KitKat and later plus immersive mode, and in dark mode it means a black1 bar.
     */
    private void initBlack() {
        int number = preferences.getInt(myApplication.black_theme, 0);
        if (number == 1) {//浅色模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4版本及以上
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (number == 2) {//深色模式
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (number == 0) {//跟随系统
            int flag = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (flag == Configuration.UI_MODE_NIGHT_NO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4版本及以上
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            } else if (flag == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }

        // The reverse of the slide-in: Y moves from 0.0 to 1.0 of the view's height, so the panel
        // drops out of sight in 100 ms.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,//起始X的位置
                Animation.RELATIVE_TO_SELF, 0.0f,//结束X的位置
                Animation.RELATIVE_TO_SELF, 0.0f,//起始Y的位置
                Animation.RELATIVE_TO_SELF, 1.0f);//结束Y的位置
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // The listener is attached after startAnimation but still gets the end callback, because
        // the animation only runs on later frames.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isClick = false;
                // preferenceActivity may already be null if the fragment detached during the 100
                // ms slide.
                if (preferenceActivity != null) {
                    preferenceActivity.updateAppIcon();
                }
                AppIconDialogFragment.this.initBlack();
                AppIconDialogFragment.this.bg_tranparent.setVisibility(View.GONE);
                AppIconDialogFragment.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

    }

    public void touchOutShowDialog() {
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches that no child view handles, such as those outside the panel, reach the
                // decor view. An ACTION_UP starts the animated close, and returning true consumes
                // the whole gesture.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog();
                }
                return true;
            }
        });

    }

    private void getFocus() {
        // The root view has to hold focus for its key listener to get the back key; this runs
        // again in onStart to regain focus.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    // Consuming the back key here stops the dialog's own back handling from
                    // dismissing it without the slide-out. If the dialog is not showing, the key
                    // is passed on.
                    if (getDialog().isShowing()) {
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        dimissDialog();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each icon row is checked for selection first, so tapping the icon already in use neither
        // reapplies nor saves it.
        switch (v.getId()) {
            case R.id.rl_dialog_app_icon_classic:
                if (!mLayoutClassic.isSelected()) {
                    changeIcon(0);
                    setIcon(0);
                }
                break;
            case R.id.rl_dialog_app_icon_modern:
                if (!mLayoutModern.isSelected()) {
                    changeIcon(1);
                    setIcon(1);
                }
                break;
            case R.id.rl_dialog_app_icon_minimal:
                if (!mLayoutMinimal.isSelected()) {
                    changeIcon(2);
                    setIcon(2);
                }
                break;
            case R.id.rl_dialog_app_icon_x:
                dimissDialog();
                break;
        }
    }

    //更新图标选项的选中状态
    private void changeIcon(int index) {
        // Keeps exactly one of the three rows selected; any index other than 0, 1 or 2 changes
        // nothing.
        if (index == 0) {
            mLayoutClassic.setSelected(true);
            mLayoutModern.setSelected(false);
            mLayoutMinimal.setSelected(false);
        } else if (index == 1) {
            mLayoutClassic.setSelected(false);
            mLayoutModern.setSelected(true);
            mLayoutMinimal.setSelected(false);
        } else if (index == 2) {
            mLayoutClassic.setSelected(false);
            mLayoutModern.setSelected(false);
            mLayoutMinimal.setSelected(true);
        }
    }

    /**
     * Logs the choice, switches the launcher and stores the name. Classic is stored as an empty
     * string, which initData reads back as classic, and any index other than 1 or 2 is treated as
     * classic.
     */
    public void setIcon(int index) {
        preferenceActivity.getPackageManager();
        if (index == 2) {
            UIUtils.logICONEvent(getActivity(), "minimal");
            mChangeAppIconUtils.setAppLauncherIcon(preferenceActivity, "minimal");
            SPUtils.put(preferenceActivity, "key_launcher_icon", "minimal");
        } else if (index == 1) {
            UIUtils.logICONEvent(getActivity(), "modern");
            mChangeAppIconUtils.setAppLauncherIcon(preferenceActivity, "modern");
            SPUtils.put(preferenceActivity, "key_launcher_icon", "modern");
        } else {
            UIUtils.logICONEvent(getActivity(), "classic");
            mChangeAppIconUtils.setAppLauncherIcon(preferenceActivity, "");
            SPUtils.put(preferenceActivity, "key_launcher_icon", "");
        }
    }

}
