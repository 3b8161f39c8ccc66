/*
 * A bottom-anchored dialog where the user picks how times are shown: follow the system, 12-hour or
 * 24-hour. On open it picks a light or dark layout from the stored theme setting or the system
 * night mode, slides the panel up, shows a half-transparent overlay inside the host activity and
 * tints the status bar. Picking a row only records the position in the shared application object.
 * The choice is saved when the dialog closes through the close button, the back key or a touch
 * that reaches the decor view. Saving writes the preference file and sets the 12/24 flag, then
 * slides the panel out; when that animation ends, the activity is told to refresh and the dialog
 * is dismissed.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.TfListAdapter;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.ui.activity.PreferenceActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

public class TimeFormatDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set to true when a close starts and reset only in the out-animation's end callback, so
     * repeated taps or back presses during the 100 ms slide do not save twice or restart the
     * animation.
     */
    private boolean isClick = false;
    private View mDecorView;
    private View mView;
    private RelativeLayout mpeClear;
    private LinearLayout peParent;
    /**
     * Belongs to the host activity's layout, not the dialog's. It is shown in onStart/onResume and
     * hidden on pause or close, so it stands in for the window dim that initDialogView turns off.
     */
    private View bg_tranparent;
    private ListView peListView;
    private TfListAdapter tfListAdapter;
    /**
     * Set in onAttach by casting the context, so the host must be a PreferenceActivity or
     * attaching throws ClassCastException. It is null after onDetach.
     */
    private PreferenceActivity preferenceActivity;
    private MyApplication myApplication = MyApplication.getInstance();
    private ArrayList<String> tfListBeans = new ArrayList<>();
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;


    /**
     * Built in onActivityCreated; dimissDialog writes to it, so it must be set before any close
     * can run.
     */
    private File preferfile;//偏好设置文件
    /**
     * Replaced by the parsed file contents, so a save changes only timeFormat, needSync and
     * editTime and keeps the other fields read from disk.
     */
    private LocalPreference myprefer = new LocalPreference();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("pedialog", "onCreateView");
        // Must run first because it assigns mView, which every findViewById below relies on.
        initBlackView(inflater, container);
        mpeClear = mView.findViewById(R.id.tf_x);
        peParent = mView.findViewById(R.id.tf_parent);
        bg_tranparent = getActivity().findViewById(R.id.prefer_half_transparent);
        peListView = mView.findViewById(R.id.tf_list);
        initDialogView();
        return mView;
    }

    /*弹窗是否是黑色  还是白色*/
    private void initBlackView(LayoutInflater inflater, ViewGroup container) {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // 1 forces the light layout, 2 forces the dark layout, and 0 follows the system night
        // mode; the value is also copied into the application object.
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = black_theme;
        if (black_theme == 1) {
            mView = inflater.inflate(R.layout.fragment_tf_dialog, container, false);
        } else if (black_theme == 2) {
            mView = inflater.inflate(R.layout.fragment_tf_dialog_dark, container, false);
        } else if (black_theme == 0) {
            // Only UI_MODE_NIGHT_YES picks the dark layout, so an undefined night mode falls into
            // the light branch.
            int type = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (type != Configuration.UI_MODE_NIGHT_YES) {
                mView = inflater.inflate(R.layout.fragment_tf_dialog, container, false);
            } else if (type == Configuration.UI_MODE_NIGHT_YES) {
                mView = inflater.inflate(R.layout.fragment_tf_dialog_dark, container, false);
            }
        }
    }

    public void initDialogView() {
        // A transparent decor background, zero padding, full width and bottom gravity let the
        // layout sit flush against the screen's bottom edge. dimAmount 0 leaves the dimming to the
        // activity's own overlay.
        mDecorView = getDialog().getWindow().getDecorView();
        // 手动设置 DecorView 背景透明
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        Window window = getDialog().getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.dimAmount = 0f;//背景不变暗
        mDecorView.setPadding(0, 0, 0, 0);

        window.setAttributes(layoutParams);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("pedialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Starts the slide-in, wires the close button, then hooks outside touches and the back
        // key. All of these need mView, mDecorView and the fragment's view, which exist by this
        // point.
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferfile = new File(getActivity().getExternalFilesDir("TinyHours"), "Prefer.txt");
        // A missing file yields default values rather than an error.
        myprefer = getLocalPreferData();
        initData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        preferenceActivity = (PreferenceActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        preferenceActivity = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus is requested again because the view may have lost it while the fragment was
        // stopped, and the back key only reaches the listener of a focused view.
        getFocus();
        Log.e("TimeFormatFragment", "onStart");
        bg_tranparent.setVisibility(View.VISIBLE);
        initBlack2();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TimeFormatFragment", "onResume");
        // Repeated here so the overlay and tint come back when the activity resumes while the
        // dialog is still open.
        bg_tranparent.setVisibility(View.VISIBLE);
        initBlack2();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 恢复状态栏样式
        initBlack();
        bg_tranparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            // The listener is removed before cancelling, so a cancelled out-slide cannot call
            // updateTimeFormat or dismiss on a destroyed fragment.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        tfListBeans.clear();
        super.onDestroy();
    }

    /*获取本地的偏好设置*/
    private LocalPreference getLocalPreferData() {
        // Gson parses the file into a LocalPreference through a TypeToken. The reader comes from
        // CacheUtils.
        LocalPreference data = new LocalPreference();
        if (preferfile.exists()) {
            Reader reader = CacheUtils.getInstance().readItems(preferfile);
            Type type = new TypeToken<LocalPreference>() {
            }.getType();
            data = (LocalPreference) GsonUtils.getInstance().fromJson(reader, type);
        }
        return data;
    }


    /*初始化数据*/
    private void initData() {
        // The list must be filled before the adapter is built. Its order (system, 12-hour,
        // 24-hour) fixes positions 0, 1 and 2, which onItemClick and dimissDialog rely on.
        addData();
        tfListAdapter = new TfListAdapter(getActivity(), tfListBeans);
        peListView.setAdapter(tfListAdapter);
        initPeListViewListener();
    }

    /*列表点击监听*/
    private void initPeListViewListener() {
        peListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the in-memory choice changes here. The file and the 12/24 flag are updated
                // when the dialog closes. notifyDataSetChanged redraws the rows so they can show
                // the new position.
                myApplication.setTfPo(position);
                if (position == 0) {
                    myApplication.setTfStr(getActivity().getString(R.string.system_tf));
                }
                if (position == 1) {
                    myApplication.setTfStr(getActivity().getString(R.string.hour_12));
                }
                if (position == 2) {
                    myApplication.setTfStr(getActivity().getString(R.string.hour_24));
                }
                tfListAdapter.notifyDataSetChanged();
            }
        });
    }

    /*添加数据*/
    private void addData() {
        tfListBeans.add(getResources().getString(R.string.system_tf));
        tfListBeans.add(getResources().getString(R.string.hour_12));
        tfListBeans.add(getResources().getString(R.string.hour_24));
    }

    public void initListener() {
        // A clickable panel consumes touches on itself, so they never reach the decor view's touch
        // listener, which would otherwise close the dialog.
        peParent.setClickable(true);
        mpeClear.setOnClickListener(this);
    }

    private Animation mIntoSlide;
    private Animation mOutSlide;

    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // Y moves from 1.0 to 0.0 of the view's own height, so the panel starts just below its
        // final spot and rises into place. fillAfter keeps it at the end position.
        mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    private void get12_24timeFormat() {
        // Flag encoding used throughout: 1 means 12-hour and 0 means 24-hour. A null setting
        // counts as 12-hour. "24" gives 0, "12" gives 1, and any other string leaves the flag
        // unchanged.
        String timeFormat = Settings.System.getString(preferenceActivity.getContentResolver(), Settings.System.TIME_12_24);
        if (timeFormat == null) {
            //12
            myApplication.set12_24timeFormat(1);
        } else {
            if (timeFormat.equals("24")) {
                myApplication.set12_24timeFormat(0);
            }
            if (timeFormat.equals("12")) {
                myApplication.set12_24timeFormat(1);
            }
        }
    }

    public void dimissDialog() {
        if (isClick)
            return;
        isClick = true;
        // Position 0, 1 or 2 is stored as-is in timeFormat. needSync = 1 marks the record for
        // syncing, and editTime is in whole seconds; for example, 5,250 ms becomes 5.
        myprefer.timeFormat = myApplication.getTfPo();
        myprefer.needSync = 1;
        myprefer.editTime = Calendar.getInstance().getTimeInMillis() / 1000;
        String value = GsonUtils.getInstance().toJson(myprefer);
        CacheUtils.getInstance().writeItems(value, preferfile);
        myApplication.setNeedUpdate(true);
        Log.e("TimeFormat", "myApplication.getTfPo()= " + myApplication.getTfPo());
        Log.e("TimeFormat", "myprefer.timeFormat= " + myprefer.timeFormat);
        // Position 0 reads the system setting. 1 forces the 12-hour flag (1) and 2 forces the
        // 24-hour flag (0).
        if (myApplication.getTfPo() == 0) {
            get12_24timeFormat();
        } else if (myApplication.getTfPo() == 1) {
            myApplication.set12_24timeFormat(1);
        } else if (myApplication.getTfPo() == 2) {
            myApplication.set12_24timeFormat(0);
        }
        initOutAnimation();
    }

    private void initOutAnimation() {
        if (mOutSlide != null)
            mOutSlide.cancel();
        // The reverse of the entry slide: Y goes from 0.0 to 1.0 of the view's height, so the
        // panel drops out of sight before the dialog is dismissed.
        mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // The listener is attached right after startAnimation. This is still in time, because the
        // animation only begins on the next frame drawn on the UI thread.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the guard, lets the activity redraw with the saved format, restores its
                // status bar and hides the overlay before the dialog actually goes away.
                isClick = false;
                preferenceActivity.updateTimeFormat();
                initBlack();
                bg_tranparent.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void touchOutShowDialog() {
        // Touches on the panel are taken by the clickable parent, so only touches outside it reach
        // this listener. A finger lifted there saves and closes. Returning true consumes every
        // touch that arrives.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog();
                }
                return true;
            }
        });
    }

    private void getFocus() {
        // The view must be focusable and focused to receive key events. Handling the back key's
        // ACTION_UP and returning true replaces the default instant dismiss with the
        // save-and-slide path.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    //监听到返回按钮点击事件
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        dimissDialog();
                        return true;//已处理
                    }
                }
                return false;//未处理
            }
        });
    }

    private void initBlack2() {
        // Tints the status bar while the dialog is open, using na_color for light and black1 for
        // dark. In system mode only NIGHT_NO or NIGHT_YES act, so an undefined night mode leaves
        // the bar unchanged.
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_theme == 0) {
            int type = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (type == Configuration.UI_MODE_NIGHT_NO) {
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            } else if (type == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }
    }

    /*恢复状态栏样式*/
    private void initBlack() {
        // Puts back the activity's own status bar look: the translucent flag plus
        // setImmersiveStatusBar(true) for light, and black1 for dark. It follows the same theme
        // and night-mode choice as initBlack2.
        int black_theme = preferences.getInt(myApplication.black_theme, 0);
        if (black_theme == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4全透明状态栏
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (black_theme == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (black_theme == 0) {
            int type = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (type == Configuration.UI_MODE_NIGHT_NO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4全透明状态栏
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            } else if (type == Configuration.UI_MODE_NIGHT_YES) {
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so this is its sole path to
        // saving and closing.
        if (v.getId() == R.id.tf_x) {
            dimissDialog();
        }
    }
}
