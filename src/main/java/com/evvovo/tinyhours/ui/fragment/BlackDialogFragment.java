/*
 * Lets the user pick how the app is themed (follow the system, light or dark) in a bottom sheet
 * shown over the host PreferenceActivity. The stored preference picks the layout to inflate and
 * the status bar styling. The lifecycle callbacks switch the host's half-transparent overlay and
 * status bar between the "dialog shown" and "page restored" styles. Every close goes through
 * dimissDialog, which plays the slide-out animation; when it ends, the host is refreshed, the
 * status bar is restored, and refresh events are posted if the stored theme changed while the
 * sheet was open.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.MainRefresh;
import com.evvovo.tinyhours.beans.response.RefreshSlide;
import com.evvovo.tinyhours.ui.activity.PreferenceActivity;
import com.evvovo.tinyhours.utils.ClickUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:黑色模式弹窗
 */
public class BlackDialogFragment extends DialogFragment implements View.OnClickListener
{
    /**
     * Root of the inflated sheet; set by initBlackView, and every later findViewById and animation
     * depends on it.
     */
    private View mView;// 布局
    /**
     * Dialog window decor view; it receives touches outside the panel.
     */
    private View mDecorView;// 弹窗外布局
    private Animation mIntoSlide, mOutSlide;// 动画
    private RelativeLayout mpeClear;// 弹窗关闭
    private LinearLayout peParent;// 弹窗parent
    /**
     * Set while the slide-out animation runs so repeated close requests do not start it again;
     * cleared when it ends.
     */
    private boolean isClick = false; // 退出动画进行中标记
    /**
     * Host activity, set in onAttach and cleared in onDetach, so callbacks that run late must
     * check it for null.
     */
    private PreferenceActivity preferenceActivity;// 宿主页面
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private MyApplication myApplication = MyApplication.getInstance();
    private boolean needRefresh;//刷新标记
    private ArrayList<String> tfListBeans = new ArrayList<>();
    /**
     * Overlay that lives in the host activity's layout, not the sheet; it stands in for the window
     * dim, which initDialogView turns off.
     */
    private View bg_tranparent;//半透明背景
    /**
     * theme holds the preference as last read; themeOld holds the value when the sheet was
     * created, compared on close to decide whether to post refresh events.
     */
    private int theme;
    private int themeOld;

    private TextView dark_text, light_text, sys_text;//选择文字
    private RelativeLayout black_sys_layout, light, dark;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        Log.e("pedialog", "onCreateView");

        // Must run first: it inflates mView, which the lookups below read from.
        initBlackView(inflater, container);

        mpeClear = mView.findViewById(R.id.black_x);
        peParent = mView.findViewById(R.id.black_parent);
        // Looked up through the activity, so the host layout must contain this id or the lifecycle
        // calls that show and hide the overlay will fail.
        bg_tranparent = getActivity().findViewById(R.id.prefer_half_transparent);

        dark_text = mView.findViewById(R.id.dark_choice);
        light_text = mView.findViewById(R.id.light_choice);
        sys_text = mView.findViewById(R.id.black_sys_choice);

        black_sys_layout = mView.findViewById(R.id.black_sys_layout);
        light = mView.findViewById(R.id.light_layout);
        dark = mView.findViewById(R.id.dark_layout);


        // 弹窗宽度
        initDialogView();
        return mView;
    }

    /**
     * Description: 初始化弹窗
     */
    private void initBlackView(LayoutInflater inflater, ViewGroup container)
    {
        // Preference values: 0 means follow the system night mode, 1 picks the light layouts and
        // colours, 2 the dark ones.
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        int lightDark = preferences.getInt(myApplication.black_theme, 0);

        // Saved once per sheet instance; picking 1, then 2, then 1 again before closing matches
        // this value, so no events are posted.
        themeOld = preferences.getInt(myApplication.black_theme, 0);

        // Records which style was inflated; updateBtn reads this, not the new preference, so
        // highlights keep matching the inflated layout after a click changes the setting.
        myApplication.light_dark = lightDark;

        if (lightDark == 1)
        {
            mView = inflater.inflate(R.layout.balck_theme_dialog, container, false);
        } else if (lightDark == 2)
        {
            mView = inflater.inflate(R.layout.balck_theme_dialog_dark, container, false);
        } else if (lightDark == 0)
        {
            // Masking uiMode leaves only the night bits, for example UI_MODE_NIGHT_YES when the
            // system is in dark mode.
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode)
            {
                // default sits above NIGHT_NO and falls through to it, so an undefined night mode
                // gets the light layout.
                default:
                case Configuration.UI_MODE_NIGHT_NO: // 日间模式，白色主题
                    mView = inflater.inflate(R.layout.balck_theme_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES: // 夜间模式，黑色主题
                    mView = inflater.inflate(R.layout.balck_theme_dialog_dark, container, false);
                    break;
            }
        }
    }

    /**
     * Description: 初始化弹窗UI
     */
    public void initDialogView()
    {
        mDecorView = getDialog().getWindow().getDecorView();

        //consider pre-Jelly Bean...
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // Clears the window's default background so only the rounded panel is visible.
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;// 底部显示
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 弹窗宽度
        // No window dim; the host overlay shown in onStart provides the shading instead.
        lp.dimAmount = 0f;// 取消windowBackground背景色
        // Removes the decor padding so the MATCH_PARENT width really spans the screen edge to
        // edge.
        mDecorView.setPadding(0, 0, 0, 0);

        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        Log.e("pedialog", "onViewCreated");
        // Animation, listeners and focus are set up here, after onCreateView has set mView and
        // getView() returns it.
        super.onViewCreated(view, savedInstanceState);
        // 位置动画
        initIntAnimation();
        // 初始化数据
        initData();
        // 初始化监听
        initListener();
        // 监听外部触碰
        touchOutShowDialog();
        // 监听返回键
        getFocus();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity.
        preferenceActivity = (PreferenceActivity) context;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        preferenceActivity = null;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Focus is requested again on each start so the back-key listener still gets events after
        // the fragment returns to the foreground.
        getFocus();
        Log.e("TimeFormatFragment", "onStart");
        bg_tranparent.setVisibility(View.VISIBLE);

        // onStart and onResume both apply the "shown" status bar style; onPause undoes it with
        // initBlack.
        initBlack2();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        bg_tranparent.setVisibility(View.VISIBLE);
        initBlack2();

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Restores the page's status bar before the overlay is hidden, so leaving the screen does
        // not keep the dialog styling.
        initBlack();

        bg_tranparent.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy()
    {
        // Cancelled here so an unfinished slide does not run on a destroyed view.
        if (mIntoSlide != null)
        {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null)
        {
            // The listener is removed before cancel because cancelling a running animation reports
            // its end, which would otherwise run the close steps and dismiss() during destroy.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        tfListBeans.clear();
        super.onDestroy();
    }

    /**
     * Description: 初始化数据
     */
    private void initData()
    {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Highlights the row for the stored value, using the style picked when the sheet was
        // inflated.
        updateBtn(preferences.getInt(myApplication.black_theme, 0));//更新btn选中色
    }

    /**
     * Description: 初始化监听
     */
    private void initListener()
    {
        // A clickable panel takes touches on itself, so they never reach the decor view listener
        // that closes the sheet.
        peParent.setClickable(true);
        mpeClear.setOnClickListener(this);

        black_sys_layout.setOnClickListener(this);
        light.setOnClickListener(this);
        dark.setOnClickListener(this);
    }


    /**
     * Description: 进入动画
     */
    private void initIntAnimation()
    {
        // Cancels a previous entry slide before replacing it.
        if (mIntoSlide != null)
        {
            mIntoSlide.cancel();
        }
        // 向上滑动
        mIntoSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);

        // Slides from one full panel height below its place up to it in 100 ms; fill-after keeps
        // it at the end position.
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * Description: 关闭弹窗
     */
    public void dimissDialog()
    {
        // Ignores a tap, outside touch or back press while a slide-out is already running.
        if (isClick)
        {
            return;
        }
        isClick = true;
        initOutAnimation();
    }


    // 弹窗显示时的状态栏颜色
    private void initBlack2()
    {
        // Style while the sheet is shown: light sets the status bar to na_color; dark turns off
        // immersive mode and uses black1.
        int lightDark = preferences.getInt(myApplication.black_theme, 0);// 默认0

        if (lightDark == 1)
        {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (lightDark == 2)
        {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (lightDark == 0)
        {
            // With value 0, the system night mode decides; any other night state leaves the status
            // bar unchanged.
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode)
            {
                case Configuration.UI_MODE_NIGHT_NO: // 日间模式，白色主题
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_YES: // 夜间模式，黑色主题
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Description: 恢复页面的状态栏样式
     */
    private void initBlack()
    {
        // Restores the page style: in light mode it adds the translucent status flag on KitKat and
        // later, then turns on immersive mode; in dark mode it applies the same black1 style as
        // initBlack2.
        int lightDark = preferences.getInt(myApplication.black_theme, 0);// 默认0

        if (lightDark == 1)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // setImmersiveStatusBar is called with true here, while dark mode passes false.
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (lightDark == 2)
        {

            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (lightDark == 0)
        {
            // Same night-mode choice as initBlack2, so value 0 restores whichever style the system
            // mode implies.
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode)
            {
                case Configuration.UI_MODE_NIGHT_NO: // 日间模式，白色主题
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES: // 夜间模式，黑色主题
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Description: 退出动画
     */
    private void initOutAnimation()
    {
        if (mOutSlide != null)
        {
            mOutSlide.cancel();
        }

        // Mirror of the entry slide: moves from its place down by one panel height in 100 ms,
        // holding the end position so the panel does not jump back before dismiss.
        mOutSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);

        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);

        // The listener is attached right after startAnimation; the animation only begins on the
        // next frame, so its end is still reported.
        mOutSlide.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Cleared first so a new instance of the sheet can close normally.
                isClick = false;
                // The fragment may have been detached while the animation ran.
                if (preferenceActivity != null)
                {
                    preferenceActivity.updateBlack();
                }
                // Reads the preference again, so the restored status bar reflects a theme chosen
                // while the sheet was open.
                initBlack();
                theme = preferences.getInt(myApplication.black_theme, 0);
                // Example: the sheet opened with 0 and the user tapped the dark row, so theme is 2
                // and both refresh events are posted; if nothing changed, none are posted.
                if (themeOld != theme)
                {
                    EventBus.getDefault().post(new MainRefresh(false));
                    EventBus.getDefault().post(new RefreshSlide(true));
                }
                // Hides the overlay before dismiss so the host is not left shaded.
                bg_tranparent.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
    }

    /**
     * Description: 监听外部触碰
     */
    public void touchOutShowDialog()
    {
        // The framework's own outside-touch cancel is off, so outside touches take the animated
        // close path below.
        getDialog().setCanceledOnTouchOutside(false);
        // Every touch on the decor view is consumed, and only ACTION_UP triggers a close, so one
        // tap outside closes the sheet once.
        mDecorView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_UP:
                        dimissDialog();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Description: 监听返回键
     */
    private void getFocus()
    {
        // Focus in touch mode is needed for the view to receive key events, including the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the release of the back key is handled; the press and other keys pass on
                // because the listener returns false.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    // The back key is consumed only while the dialog is showing; otherwise it
                    // falls through to the default handling.
                    if (getDialog().isShowing())
                    {
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        dimissDialog();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    // 更新
    private void updateBtn(int position)
    {
        Log.e("TAG", "切换:" + myApplication.light_dark + "," + position);


        // Picks the highlight drawing by the inflated style; 0 again defers to the system night
        // mode, and undefined modes change nothing.
        if (myApplication.light_dark == 1)
        {//默认颜色
            updateBtnLight(position);
        } else if (myApplication.light_dark == 2)
        {//黑色
            updateBtnDark(position);
        } else if (myApplication.light_dark == 0)
        {//复合
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode)
            {
                case Configuration.UI_MODE_NIGHT_NO: // 日间模式，白色主题
                    //默认颜色
                    updateBtnLight(position);

                    break;
                case Configuration.UI_MODE_NIGHT_YES: // 夜间模式，黑色主题
                    //黑色
                    updateBtnDark(position);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Light-style highlight: the chosen row gets the rounded layout_yuanjiao_bg6 background and
     * bold text, the other two become transparent and normal; 0 is system, 1 light, 2 dark, and
     * other values change nothing.
     */
    private void updateBtnLight(int position)
    {

        if (position == 0)
        {//系统
            black_sys_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            sys_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            light.setBackgroundResource(R.color.transparent);
            light_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            dark.setBackgroundResource(R.color.transparent);
            dark_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        } else if (position == 1)
        {//白
            light.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            light_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            black_sys_layout.setBackgroundResource(R.color.transparent);
            sys_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            dark.setBackgroundResource(R.color.transparent);
            dark_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        } else if (position == 2)
        {//黑
            dark.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
            dark_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            light.setBackgroundResource(R.color.transparent);
            light_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


            black_sys_layout.setBackgroundResource(R.color.transparent);
            sys_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }


    }

    /**
     * Same three-way highlight as updateBtnLight, but the dark layout uses layout_yuanjiao_bg22
     * for the chosen row.
     */
    private void updateBtnDark(int position)
    {

        if (position == 0)
        {//系统
            black_sys_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg22);
            sys_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            light.setBackgroundResource(R.color.transparent);
            light_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            dark.setBackgroundResource(R.color.transparent);
            dark_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


        } else if (position == 1)
        {//白
            light.setBackgroundResource(R.drawable.layout_yuanjiao_bg22);
            light_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            black_sys_layout.setBackgroundResource(R.color.transparent);
            sys_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


            dark.setBackgroundResource(R.color.transparent);
            dark_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


        } else if (position == 2)
        {//黑
            dark.setBackgroundResource(R.drawable.layout_yuanjiao_bg22);
            dark_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            light.setBackgroundResource(R.color.transparent);
            light_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            black_sys_layout.setBackgroundResource(R.color.transparent);
            sys_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }


    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 弹窗关闭
            case R.id.black_x:
                dimissDialog();
                break;

            case R.id.light_layout:
                // Taps are ignored when ClickUtils.isFastClick() returns true, and the value is
                // written only if it differs from the stored one.
                if (!ClickUtils.isFastClick())
                {
                    theme = preferences.getInt(myApplication.black_theme, 0);
                    Log.e("TAG", "点击白切换:" + myApplication.light_dark);
                    if (theme != 1)
                    {
                        editor.putInt(myApplication.black_theme, 1);
                        // commit writes synchronously, so the value read when the sheet closes
                        // already includes this choice.
                        editor.commit();
                        updateBtn(1);

                    }

                }

                break;
            case R.id.dark_layout:
                if (!ClickUtils.isFastClick())
                {
                    theme = preferences.getInt(myApplication.black_theme, 0);
                    Log.e("TAG", "点击黑切换:" + myApplication.light_dark);
                    if (theme != 2)
                    {
                        editor.putInt(myApplication.black_theme, 2);
                        editor.commit();
                        updateBtn(2);
                    }
                }

                break;

            case R.id.black_sys_layout:
                // Unlike the light and dark rows, this row has no fast-click check and writes 0
                // even when 0 is already stored.
                editor.putInt(myApplication.black_theme, 0);
                editor.commit();
                updateBtn(0);


                break;


            default:
                break;

        }
    }
}
