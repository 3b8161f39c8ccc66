/*
 * A bottom sheet dialog holds one switch whose state, total_selected, is passed to the host
 * PdfActivity through updateTotal when the sheet closes. onCreateView picks a light or dark layout
 * from the app's light_dark setting or the system night mode, then pins the window to the bottom
 * at full width with no dimming. onViewCreated binds the views, slides the content in, and sends
 * outside touches, the close button and the Back key to dimissDialog2. dimissDialog2 plays the
 * slide-out once, and only when that animation ends does it report the switch state and dismiss.
 * onStart and onStop show and hide a backdrop view owned by the activity and swap the status bar
 * style according to the stored black_theme preference.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.PdfActivity;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

public class PdfTotalDialogFragment extends DialogFragment implements View.OnClickListener {
        /**
         * Guards the exit path. dimissDialog2 sets it, and the end of the exit animation clears
         * it, so a second close request while the sheet is sliding out is ignored.
         */
        private boolean isClick = false;
        private View mDecorView;
        private View mView;//xml 根布局
        /**
         * Set in initView and cleared in onDestroy, so a late animation end after destruction
         * skips updateTotal.
         */
        private PdfActivity pdfActivity;
        MyApplication myApplication = MyApplication.getInstance();
        private View bg_transparent;
        private RelativeLayout mClear;
    private FrameLayout mParent;
    private Animation mIntoSlide;//进入动画
    private Animation mOutSlide; //退出动画
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Switch stotal_switch;
    /**
     * Mirrors the switch. initView resets it to true on every view creation, so the value reported
     * is true unless the user turned the switch off during this showing.
     */
    private boolean total_selected =true;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The light layout is inflated first as the fallback. It stays in place when light_dark is
        // not 0, 1 or 2, or when the night mode is undefined.
        Log.e("BreakTime2Dialog", "onCreateView");
        mView = inflater.inflate(R.layout.pdf_total_dialog, container, false);
        // light_dark 1 forces the light layout, 2 forces the dark one, and 0 follows the system
        // night mode.
        if (myApplication.light_dark == 1) {
            mView = inflater.inflate(R.layout.pdf_total_dialog, container, false);
        }else  if (myApplication.light_dark == 2) {
            mView = inflater.inflate(R.layout.pdf_total_dialog_dark, container, false);
        }else if (myApplication.light_dark == 0) {
            final Configuration config = getResources().getConfiguration();
            //根据不同模式分别设置底色
            int i = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Only the night bits of uiMode are compared. UI_MODE_NIGHT_UNDEFINED matches neither
            // case, so the earlier light inflation is kept.
            switch (i) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // 日间模式 Day mode
                    mView = inflater.inflate(R.layout.pdf_total_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // 夜间模式 Night mode
                    mView = inflater.inflate(R.layout.pdf_total_dialog_dark, container, false);
                    break;
            }
        }
        // getDialog() is usable here because DialogFragment builds its dialog before it inflates
        // the content view.
        initDialogView();
        return mView;
    }

    private void initDialogView() {
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A transparent decor background, together with the cleared padding below, lets only
            // the inflated layout draw, flush with the screen edges.
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
//附加设置
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();

        //1.dialog的对齐方式,靠底部铺满
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        //2.设置空白部分不变暗
        windowParams.dimAmount = 0.0f;
        //3.把父布局的padding也清空
        mDecorView.setPadding(0, 0, 0, 0);
        // The edited attributes take effect only once they are written back to the window.
        window.setAttributes(windowParams);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the animation, listener and focus steps use mView,
        // mParent, mClear and bg_transparent, which it assigns.
        initView();
        initData();
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();

    }

        @Override
        public void onStart() {
            super.onStart();
            // Called again on every start so the root view regains focus and keeps receiving Back
            // after the fragment is restarted.
            getFocus();
            Log.e("timeRounddialog", "onStart");
            // The backdrop belongs to the activity. It is visible only between onStart and onStop
            // or the end of the exit animation.
            bg_transparent.setVisibility(View.VISIBLE);
            // Applies the status bar style used while the sheet is visible. initBlack in onStop
            // and in the exit animation's end restores the normal style.
            initBlack2();
        }

        @Override
        public void onStop() {
            super.onStop();
            initBlack();
            bg_transparent.setVisibility(View.GONE);
        }

        @Override
        public void onDestroy() {
            Log.e("timr", "onDestroy = " );
            // Animation.cancel fires onAnimationEnd on a running animation. The exit listener is
            // removed first so cancelling cannot call updateTotal or dismiss on a destroyed
            // fragment.
            if (mIntoSlide != null) {
                mIntoSlide.cancel();
            }
            if (mOutSlide != null) {
                mOutSlide.setAnimationListener(null);
                mOutSlide.cancel();
            }
            pdfActivity = null;
            super.onDestroy();
        }

        private void initView() {
            pdfActivity = (PdfActivity)getActivity();
            // The preferences file "timeRound" is read for the black_theme key in initBlack and
            // initBlack2.
            preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
            editor = preferences.edit();
            mClear = (RelativeLayout) mView.findViewById(R.id.pdf_total_x);
            mParent = (FrameLayout) mView.findViewById(R.id.pdf_total_parent);
            // This backdrop lives in the activity layout, not in the dialog, so its visibility
            // outlasts the dialog unless it is hidden on stop or on exit.
            bg_transparent = getActivity().findViewById(R.id.pdf_transparent);
            stotal_switch = (Switch)mView.findViewById(R.id.stotal_switch);
            // The switch is checked before its listener is attached, so the listener does not fire
            // for the initial state, and total_selected is set directly instead.
            stotal_switch.setChecked(true);//设置初始状态
            total_selected=true;
            stotal_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        total_selected = true;

                    } else {
                        total_selected = false;
                    }

                }
            });
        }

        private void initListener() {
            // A clickable parent consumes touches inside the sheet. Without it those touches would
            // fall through to the decor view's touch listener and close the dialog.
            mParent.setClickable(true);//防止点击穿透
            mClear.setOnClickListener(this);
        }

        private void initIntAnimation() {
            if (mIntoSlide != null) {
                mIntoSlide.cancel();
            }
            //第一次默认的进场动画
            mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            mIntoSlide.setDuration(100);
            //动画结束后保持最终状态
            mIntoSlide.setFillAfter(true);
            //启用fill设置
            mIntoSlide.setFillEnabled(true);
            mView.startAnimation(mIntoSlide);
        }

        //单独dialog的退出进行解耦，单独管理，每个dialog可以单独设置退出动画
        private void dimissDialog2() {
            // Example: tapping close and then pressing Back during the 100 ms exit starts only one
            // animation, because the second call finds isClick true and returns.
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
            //退场动画 dialog退出的时候调用
            mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            mOutSlide.setDuration(100);
            mOutSlide.setFillEnabled(true);
            mOutSlide.setFillAfter(true);
            mView.startAnimation(mOutSlide);
            // The listener is attached right after startAnimation. It still receives the end
            // callback, because the animation runs on later frames.
            mOutSlide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // isClick is reset here, so any later close request can start the exit again.
                    isClick = false;
                    if (pdfActivity != null) {

                        // This is the only place the switch state reaches the activity, so closing
                        // by any route (close button, outside touch or Back) reports it.
                        pdfActivity.updateTotal(total_selected);
                    }
                    // Drops any pending duodianm message, then restores the status bar and hides
                    // the backdrop right away instead of waiting for onStop.
                    mhandler.removeMessages(duodianm);
                    initBlack();
                    bg_transparent.setVisibility(View.GONE);
                    dismiss();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        /**
         * 触摸外部关闭
         */
        @SuppressLint("ClickableViewAccessibility")
        private void touchOutShowDialog() {
            //触摸对话框外部事件
            mDecorView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every event on the decor is consumed by returning true. Only ACTION_UP
                    // closes, so a press that has not been released does not.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                       dimissDialog2();
                    }
                    return true;
                }
            });
        }
        private void getFocus() {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener( new View.OnKeyListener(){
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event){

                    // Only the release of Back is handled, so one press closes once. Other keys,
                    // and Back while the dialog is not showing, return false and pass on.
                    if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK  ) {
                        Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                        if (getDialog().isShowing()) {
                            Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                            dimissDialog2();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        private void initBlack2() {
            {
                // black_theme 1 sets the na_color bar, 2 sets a non-immersive black1 bar, and 0
                // follows night mode (day gives na_color, night gives black1). Any other value
                // leaves the bar unchanged.
                int temp = preferences.getInt(myApplication.black_theme, 0);
                if (temp == 1) {
                    StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));//沉黑
                }else  if (temp == 2) {
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));//沉浸
                }else if (temp == 0) {
                    Configuration config = getResources().getConfiguration();
                    int i = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (i) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            StatusBarUtil.setStatusBarColor(getActivity(),getResources().getColor(R.color.na_color));//沉黑
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));//沉浸
                            break;
                    }
                }
            }
        }
        private void initBlack() {
            {
                // Restores the normal bar. For 1, or 0 in day mode, it adds the translucent status
                // flag and makes the bar immersive. For 2, or 0 in night mode, it sets a
                // non-immersive black1 bar.
                int temp = preferences.getInt(myApplication.black_theme, 0);
                if (temp == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                }else  if (temp == 2) {
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));//沉浸
                }else if (temp == 0) {
                    //跟随系统日夜间模式
                    Configuration config = getResources().getConfiguration();
                    int i = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (i) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            }
                            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));//沉浸
                            break;
                    }
                }
            }
        }


        private void initData() { }

       /**
        * Message id handled by mhandler, which clears duodianC when that id arrives.
        */
       private static final int duodianm = 4679;
        private boolean duodianC = false;
        @Override
        public void onClick(View v) {
            // Only the close button is registered with this listener, so pdf_total_x is the only
            // id that can arrive here.
            switch (v.getId()) {
                case R.id.pdf_total_x:
                    dimissDialog2();
                    break;
            }
        }


        /**
         * Created with no looper argument, so the handler binds to the looper of the thread that
         * creates the fragment.
         */
        private Handler mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == duodianm) {
                    // Removes any further queued copies of the same id, so a burst of messages
                    // collapses into one reset of duodianC.
                    removeMessages(duodianm);
                    duodianC = false;
                }
            }
        };
    }
