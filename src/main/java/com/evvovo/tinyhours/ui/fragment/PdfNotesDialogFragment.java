/*
 * Shows a note-entry panel anchored to the bottom of a PdfActivity. The panel uses a light or dark
 * layout according to the app's theme setting, slides up when shown and slides down when closed.
 * Every close request, whether from the close button, the back key or a touch on the window
 * outside the panel, goes through dimissDialog2. dimissDialog2 starts the exit animation once;
 * when that animation ends, the note text with its newlines removed goes to
 * PdfActivity.updateNotess and the dialog is dismissed. While the panel is visible, an overlay
 * view in the activity's layout is shown and the status bar is recolored, and onStop or the end of
 * the exit animation puts both back.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.activity.PdfActivity;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

public class PdfNotesDialogFragment extends DialogFragment implements View.OnClickListener{
    private View mDecorView;
    private View mView;
    private Animation mIntoSlide, mOutSlide;
    private View bg_transparent;
    private EditText note_edit;
    private FrameLayout mParent;
    private RelativeLayout mClear;
    private PdfActivity pdfActivity;
    /**
     * Set to true by the first close request and back to false when the exit animation ends, so
     * repeated taps or back presses start only one exit animation and pass the note on only once.
     */
    private boolean isClick =false;
    private LinearLayout blank_view3;
    /**
     * Opened in initView on the "timeRound" file; initBlack and initBlack2 read the theme value
     * stored under myApplication.black_theme from it.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    MyApplication myApplication = MyApplication.getInstance();
    private boolean duodianC = false;
    private static final int duodianm = 3889;
    /**
     * When a message whose what equals duodianm arrives, the handler drops any further queued
     * messages of that kind and sets duodianC back to false; the exit animation also clears
     * pending duodianm messages.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == duodianm) {
                removeMessages(duodianm);
                duodianC = false;
            }
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("BreakTime2Dialog","onCreateView");
        mView = inflater.inflate(R.layout.pdf_note_dialog, container, false);
        // light_dark 1 keeps the light layout, 2 picks the dark one, and 0 follows the system
        // night mode; any other value, or an undefined night mode, leaves the light layout
        // inflated above.
        if (myApplication.light_dark == 1){//亮色
            mView = inflater.inflate(R.layout.pdf_note_dialog, container, false);
        }else if (myApplication.light_dark == 2) {//暗色
            mView = inflater.inflate(R.layout.pdf_note_dialog_dark, container, false);
        }else if (myApplication.light_dark == 0) {//系统
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    mView = inflater.inflate(R.layout.pdf_note_dialog, container, false);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    mView = inflater.inflate(R.layout.pdf_note_dialog_dark, container, false);
                    // Night mode is active, we're using dark theme
                    break;
            }
        }

        // The window setup runs here, before the view is returned, so mDecorView is set before
        // onViewCreated registers the outside-touch listener on it.
        initDialogView();
        return mView;
    }



    private void initDialogView() {
        // A transparent background and zero padding on the decor view leave only the inflated
        // layout visible, edge to edge.
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(0));
        }
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Full width at the bottom with dimAmount 0, so the system adds no dim behind the panel;
        // the activity's bg_transparent view, shown in onStart, is displayed instead.
        lp.gravity = Gravity.BOTTOM;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0;
        mDecorView.setPadding(00, 0, 0, 0);
        dialogWindow.setAttributes(lp);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("timeRounddialog","onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the animation, listener and focus steps use the views
        // it looks up; touchOutShowDialog relies on mDecorView from initDialogView.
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
        // Focus and the key listener are set again on each start, so the back key reaches the
        // listener after the fragment returns from a stop.
        getFocus();
        Log.e("timeRounddialog","onStart");
        bg_transparent.setVisibility(View.VISIBLE);
        initBlack2();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Puts the activity's status bar style back and hides the overlay when the dialog stops.
        initBlack();
        bg_transparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Log.e("timr", "onDestroy = ");
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // The listener is removed before cancel, so onAnimationEnd cannot call updateNotess or
        // dismiss after the fragment is destroyed.
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        pdfActivity = null;
        super.onDestroy();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        // The host activity must be a PdfActivity, otherwise this cast throws ClassCastException.
        pdfActivity = (PdfActivity) getActivity();
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        blank_view3 = (LinearLayout) mView.findViewById(R.id.blank_view3);
        mClear = (RelativeLayout) mView.findViewById(R.id.pdf_notess_x);
        mParent = (FrameLayout) mView.findViewById(R.id.pdf_notess_parent);
        // This view is looked up in the activity's layout, not in the dialog, so its visibility
        // changes the screen behind the panel.
        bg_transparent = getActivity().findViewById(R.id.pdf_transparent);
        note_edit = (EditText) mView.findViewById(R.id.pdf_note_edt);

    }

    /**
     * 添加监听
     */
    private void initListener() {
        // Because mParent is clickable, it consumes touches inside the panel, so only touches
        // outside it reach the decor view's close listener.
        mParent.setClickable(true);
        mClear.setOnClickListener(this);
        blank_view3.setOnClickListener(this);
    }

    /**
     * 进入动画
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Y runs from 1.0 to 0 of the view's own height: the panel starts one full height below
        // its resting place and rises into place over 100 ms, and fillAfter keeps it at the end
        // position.
        mIntoSlide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    /**
     * 执行动画
     */
    private void dimissDialog2() {
        // The guard makes a second close request a no-op while the exit animation is running.
        if (isClick){
            return;
        }
        isClick = true;
        initOutAnimation();
    }

    /**
     * 退出动画
     */
    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // The reverse move, from Y 0 to 1.0 of its own height; fillAfter keeps the panel below the
        // screen until dismiss runs, so it does not jump back first.
        mOutSlide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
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
                isClick = false;
                if (pdfActivity!=null){
                    // The text is sent without newlines, for example "a\nb" becomes "ab"; if the
                    // fragment is destroyed, pdfActivity is null and the text is not sent.
                    pdfActivity.updateNotess(note_edit.getText().toString().replace("\n",""));
                }
                mhandler.removeMessages(duodianm);
                // Restore the status bar style and hide the activity's overlay before the dialog
                // disappears, as onStop also does.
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
     * 设置外部点击监听
     */
    private void touchOutShowDialog() {
        // Every touch on the decor view is consumed, but only ACTION_UP starts the close, so a
        // single tap outside the panel closes it once.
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


    /**
     * 监听系统返回键
     */
    private void getFocus() {
        // Making the root view focusable in touch mode and requesting focus lets it receive key
        // events while the user is touching the screen.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is handled, and only while the dialog is
                // showing; every other key returns false and passes on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey","back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    //监听到back按键之后的操作
                    if (getDialog().isShowing()){
                        Log.e("onKey","back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        dimissDialog2();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }

    private void initBlack2(){
        // Sets the status bar for the open panel: 1 uses na_color, 2 turns immersive mode off and
        // uses black1, and 0 follows the system night mode; any other value changes nothing.
        int anInt = preferences.getInt(myApplication.black_theme, 0);
        if (anInt == 1){//亮色
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        }else if (anInt == 2) {//暗色
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if (anInt == 0){//系统
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    private void initBlack(){
        // Puts back the status bar the activity uses when the panel is hidden; in light mode it
        // adds the translucent status flag on KitKat and later and turns immersive mode back on.
        int anInt = preferences.getInt(myApplication.black_theme, 0);
        if (anInt == 1){//亮色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        }else if (anInt == 2) {//暗色
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        }else if (anInt == 0){//系统
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * The close button hides the keyboard, but only while pdfActivity is set, and then starts the
     * close; the blank area only clears focus and hides the keyboard, leaving the panel open.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pdf_notess_x://关闭按钮
                if (pdfActivity!=null){
                    note_edit.clearFocus();
                    InputMethodManager imm = (InputMethodManager) pdfActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Passing the edit field's window token with flags 0 hides the soft keyboard
                    // that was opened for that window.
                    imm .hideSoftInputFromWindow(note_edit.getWindowToken(), 0);
                }
                dimissDialog2();
                break;

            case R.id.blank_view3://空白
                note_edit.clearFocus();
                InputMethodManager imm = (InputMethodManager) pdfActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm .hideSoftInputFromWindow(note_edit.getWindowToken(), 0);
                break;


        }
    }

}
