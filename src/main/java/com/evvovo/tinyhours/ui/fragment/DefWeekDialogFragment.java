/*
 * Shows a bottom-anchored dialog listing the seven weekday names, Sunday first, so the user can
 * pick one. The pick is held in the application object, and its position is written into a JSON
 * preference file when the dialog closes. onCreateView chooses a light or dark layout from a
 * "timeRound" shared-preference value or the system night mode. onViewCreated starts the slide-in
 * and wires the close button, window touches and the back key, and onActivityCreated loads the
 * stored preference and fills the list. The host must be a PreferenceActivity holding a view with
 * id prefer_half_transparent, which is shown while the dialog runs and hidden on pause.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.DefWListAdapter;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.ui.activity.PreferenceActivity;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The close button, a touch on the window and the back key all go through dimissDialog2, which
 * saves first and calls dismiss only when the slide-out animation ends.
 */
public class DefWeekDialogFragment extends DialogFragment implements View.OnClickListener {

    private View mView;
    private Animation mIntoSlide;
    private Animation mOutSlide;

    private RelativeLayout mpeClear;
    private LinearLayout peParent;
    private View mDecorView;

    private ListView wListView;
    private PreferenceActivity preferenceActivity;

    private MyApplication myApplication;
    private ArrayList<String> wListBeans;
    private DefWListAdapter defwListAdapter;

    private LocalPreference myprefer;
    private File preferfile;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private View bg_tranparent;
    /**
     * Set by dimissDialog2 and cleared in the slide-out's end callback, so a second trigger during
     * the 100 ms slide neither saves nor animates again.
     */
    private boolean isClick;//防止点击事件重复

    public DefWeekDialogFragment() {
        isClick = false;
        myApplication = MyApplication.getInstance();
        wListBeans = new ArrayList<>();
        // This default preference object is replaced in onActivityCreated by whatever the
        // preference file holds.
        myprefer = new LocalPreference();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("pedialog", "onCreateView");
        initBlackView(inflater, container);
        mpeClear = (RelativeLayout) mView.findViewById(R.id.defw_x);
        peParent = (LinearLayout) mView.findViewById(R.id.defw_parent);
        bg_tranparent = getActivity().findViewById(R.id.prefer_half_transparent);
        wListView = (ListView) mView.findViewById(R.id.defw_list);
        initDialogView();
        return mView;
    }

    /**
     * The stored theme value picks the layout: 1 is light, 2 is dark, and 0 follows the system,
     * where night mode YES gives the dark layout and anything else the light one. The value is
     * also copied into the application object.
     */
    private void initBlackView(LayoutInflater inflater, ViewGroup container) {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
        int L_D = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = L_D;
        if (L_D == 1) {
            mView = inflater.inflate(R.layout.fragment_defw_dialog, container, false);
        } else if (L_D == 2) {
            mView = inflater.inflate(R.layout.fragment_defw_dialog_dark, container, false);
        } else if (L_D == 0) {
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {//亮色
                mView = inflater.inflate(R.layout.fragment_defw_dialog, container, false);
            } else if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {//暗色
                mView = inflater.inflate(R.layout.fragment_defw_dialog_dark, container, false);
            }
        }
    }

    /**
     * This runs from onCreateView, where the dialog already exists. The window background is made
     * transparent, anchored to the bottom at full width with zero padding, and dimAmount 0 turns
     * off the window's own shade, since the host's half-transparent view supplies it.
     */
    public void initDialogView() {
        Window window;
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(0x00000000));//透明
        }
        window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.dimAmount = 0.0f;
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("pedialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // These steps must follow onCreateView, because the animation runs on mView and getFocus
        // works on getView().
        initIntAnimation();
        initListener();
        touchOutShowDialog();
        getFocus();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();

        preferenceActivity = (PreferenceActivity) getActivity();
        // Prefer.txt sits in the app's external files directory, under the "TinyHours" folder, and
        // dimissDialog2 later writes it back.
        preferfile = new File(getActivity().getExternalFilesDir("TinyHours"), "Prefer.txt");
        myprefer = getLocalPreferData();
        initData();
    }

    /**
     * When the file is missing, a fresh LocalPreference is returned. Otherwise the file is parsed
     * with Gson into a LocalPreference, so any fields not touched here keep their stored values
     * when the object is rewritten.
     */
    private LocalPreference getLocalPreferData() {
        Reader readItems;
        LocalPreference myprefer;
        LocalPreference preference = new LocalPreference();
        if (preferfile.exists()) {
            readItems = CacheUtils.getInstance().readItems(preferfile);
            myprefer = (LocalPreference) GsonUtils.getInstance().fromJson(readItems, new TypeToken<LocalPreference>() {
            }.getType());
            preference = myprefer;
        }
        return preference;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host reference is only dropped here, and the slide-out's end callback relies on it
        // being set.
        preferenceActivity = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus is requested again once the dialog window is started, so the back-key listener on
        // the root view keeps receiving key events.
        getFocus();
        Log.e("pedialog", "onStart");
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
        // The status bar is restored before the shade is hidden, matching the order in the
        // slide-out's end callback.
        initBlack();
        bg_tranparent.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        if (mIntoSlide!=null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide!=null) {
            // Removing the listener stops a pending end callback from calling updateCalendar and
            // dismiss after the fragment is destroyed.
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        wListBeans.clear();
        super.onDestroy();
    }

    private void initData() {
        addData();
        defwListAdapter = new DefWListAdapter(getActivity(), wListBeans);
        wListView.setAdapter(defwListAdapter);
        initPeListViewListener();
    }

    /**
     * The position maps to a name in the same order addData builds the list. For example, position
     * 1 stores the Monday string and defwPo 1. Nothing is saved here; the position reaches the
     * file only when the dialog closes.
     */
    public void initPeListViewListener() {
        wListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    myApplication.setDefws(getActivity().getString(R.string.sunday));
                }
                if (position == 1) {
                    myApplication.setDefws(getActivity().getString(R.string.monday));
                }
                if (position == 2) {
                    myApplication.setDefws(getActivity().getString(R.string.tuesday));
                }
                if (position == 3) {
                    myApplication.setDefws(getActivity().getString(R.string.wednesday));
                }
                if (position == 4) {
                    myApplication.setDefws(getActivity().getString(R.string.thursday));
                }
                if (position == 5) {
                    myApplication.setDefws(getActivity().getString(R.string.friday));
                }
                if (position == 6) {
                    myApplication.setDefws(getActivity().getString(R.string.saturday));
                }
                myApplication.setDefwPo(position);
                // The backing list is unchanged, so this only makes the rows redraw against the
                // new selection held in the application object.
                defwListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * This order fixes the meaning of the stored CalendarWeeks value: 0 is Sunday through 6 is
     * Saturday.
     */
    private void addData() {
        wListBeans.add(getResources().getString(R.string.sunday));
        wListBeans.add(getResources().getString(R.string.monday));
        wListBeans.add(getResources().getString(R.string.tuesday));
        wListBeans.add(getResources().getString(R.string.wednesday));
        wListBeans.add(getResources().getString(R.string.thursday));
        wListBeans.add(getResources().getString(R.string.friday));
        wListBeans.add(getResources().getString(R.string.saturday));
    }

    @Override
    public void onClick(View v) {

        // Only the defw_x view registers this listener, so no other id reaches the switch.
        switch (v.getId()) {
            case R.id.defw_x: {
                dimissDialog2();
            }
        }
    }

    public void initListener() {
        // A clickable panel consumes taps inside itself, so those taps never reach the decor
        // view's touch listener that closes the dialog.
        peParent.setClickable(true);
        mpeClear.setOnClickListener(this);
    }


    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        // The view starts one full height of itself below its place (Y from 1 to 0) and slides up
        // over 100 ms. fillAfter keeps it at its final position.
        mIntoSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);
        mView.startAnimation(mIntoSlide);
    }

    public void dimissDialog2() {
        if (!isClick) {
            isClick = true;
            // The position is taken from the application object, so closing without a tap saves
            // whatever position it already held.
            myprefer.CalendarWeeks = myApplication.getDefwPo();
            myprefer.needSync = 1;
            // Edit time is stored in whole seconds, so 90,500 ms becomes 90.
            myprefer.editTime = Calendar.getInstance().getTimeInMillis() / 1000;
            String json = GsonUtils.getInstance().toJson(myprefer);
            // The file is written before the animation starts, so the save is not held back by the
            // slide-out.
            CacheUtils.getInstance().writeItems(json, preferfile);
            // This tells other parts of the app that the preferences changed and need reloading.
            myApplication.setNeedUpdate(true);
            Log.e("needUpdate", "needff5");
            initOutAnimation();
        }
    }

    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // This mirrors the slide-in: Y moves from 0 to one full height down over 100 ms, and
        // fillAfter keeps the view hidden until dismiss.
        mOutSlide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // The listener is attached after startAnimation. The animation only begins on the next
        // frame, so onAnimationEnd still fires.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The guard is cleared before dismiss. updateCalendar lets the host redraw with
                // the new first weekday.
                isClick = false;
                preferenceActivity.updateCalendar();
                initBlack();
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    public void touchOutShowDialog() {
        // Touches inside the panel are taken by the clickable parent, so this fires for touches
        // outside it.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dimissDialog2();  //使用自定义关闭Dialog的动作，加入了Animation，否则DialogFragment提供的关闭Dialog方法不会触发动画
                }
                // Every touch event reaching the decor view is consumed, not only ACTION_UP, so
                // the dialog's own outside-touch cancel never runs and cannot skip the slide-out.
                return true;  //拦截消费此事件，不让此事件在DialogFragment中消费了
            }
        });
    }


    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP keeps one back press from closing the dialog twice
                // through its down and up events.
                if (event.getAction() == KeyEvent.ACTION_UP) {//只监听ACTION_UP
                    switch (keyCode) {
                        //点击了back返回键
                        case KeyEvent.KEYCODE_BACK:
                            Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                            if (getDialog().isShowing()) {
                                Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                                dimissDialog2();
                                // Consuming the key keeps the Dialog's default back handling from
                                // cancelling it without the animation and without saving.
                                return true;//不让Activity消费此事件了
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Other keys, and back while the dialog is not showing, fall through to default
                // handling.
                return false;//没有处理本次按键事件
            }
        });
    }

    /**
     * Sets the status bar for the time the dialog is visible. Light gets na_color; dark, or 0 with
     * night mode YES, turns off immersive mode and uses black1. With 0, a light colour is applied
     * only when night mode is exactly NO.
     */
    private void initBlack2() {
        int light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (light_dark == 1) {
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (light_dark == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (light_dark == 0) {
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {//亮色
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
            } else if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {//暗色
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }
    }

    /**
     * Restores the host's status bar after the dialog. Light adds the translucent-status flag
     * (KitKat and later) and turns immersive mode back on, and dark reapplies the same black1
     * setting used while showing.
     */
    private void initBlack() {
        int light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (light_dark == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (light_dark == 2) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (light_dark == 0) {
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {//亮色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
            } else if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {//暗色
                StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
            }
        }
    }
}
