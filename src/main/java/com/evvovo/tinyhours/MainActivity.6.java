package com.evvovo.tinyhours;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.Presenter.BatchPresenter;
import com.evvovo.tinyhours.Presenter.DelPreferencePresenter;
import com.evvovo.tinyhours.Presenter.EntryListPresenter;
import com.evvovo.tinyhours.Presenter.JobListPresenter;
import com.evvovo.tinyhours.Presenter.PreferencePresenter;
import com.evvovo.tinyhours.Presenter.TemplateListPresenter;
import com.evvovo.tinyhours.ui.activity.LocationService;
import com.evvovo.tinyhours.ui.customView.EntryCreatedDialog;
import com.evvovo.tinyhours.ui.customView.LoadingDialog;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.fragment.BtEndAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.BtStartAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockEndAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockInDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockInJobDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockOutDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockRunningDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockStartAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.MultiTimeDialogFragment2;
import com.evvovo.tinyhours.ui.fragment.NoteDialogFragment;
import com.evvovo.tinyhours.ui.fragment.csvDialogFragment;
import com.evvovo.tinyhours.ui.fragment.newMultiSelectFragment;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Host screen behind the bottom radio group. It acts as the view for the entry, template, job,
 * preference and batch presenters. It opens the clock and time-picker dialogs, each kept in one
 * field and reused.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        EasyPermissions.PermissionCallbacks, EntryListView, JobListView, DelPreferenceView, PreferenceView, BatchView,
        TemplateListView {

    public MyApplication myApplication = MyApplication.getInstance();
    private Context mcontext;

    private EntryListPresenter entryListPresenter;
    private TemplateListPresenter temListPresenter;
    private JobListPresenter jobListPresenter;
    private DelPreferencePresenter delpreferencePresenter;
    private PreferencePresenter preferencePresenter;
    private BatchPresenter batchPresenter;

    public static LoadingDialog mLoadingDialog;
    private boolean mIsRunning = false;
    private int handleCount = 0;

    private FragmentManager mFragmentManager;
    private ClockInJobDialogFragment clockInJobDialogFragment;
    private ClockRunningDialogFragment mClockRunningDialogFragment;
    private ClockInDialogFragment clockInDialogFragment;
    private NoteDialogFragment noteDialogFragment;
    private ClockOutDialogFragment clockOutDialogFragment;
    private EntryCreatedDialog mEntryCreatedDialog;

    private ClockStartAtDialogFragment clockStartAtDialogFragment;
    private ClockEndAtDialogFragment clockEndAtDialogFragment;
    private BtStartAtDialogFragment btStartAtDialogFragment;
    private BtEndAtDialogFragment btEndAtDialogFragment;
    private MultiTimeDialogFragment2 multiTimeDialogFragment2;

    private customDialog customLocDialog;
    private customDialog customLocDialog2;

    private boolean isLocDialogShow = false;
    private boolean isShowLocDialog = false;
    private newMultiSelectFragment newMultiSelectFragment;
    private csvDialogFragment csvDialogFragment;

    @BindView(R.id.fg_radiogroup)
    RadioGroup radiogroup;

    /**
     * MyApplication is a singleton that outlives this activity. Its filter, sync and dialog flags
     * are reset here so a later MainActivity starts from defaults, not stale state.
     */
    @Override
    public void onDestroy() {
        Log.e("mainActivity", "MainAc_onDestroy");
        clearEntryFilterData();
        mcontext = null;
        this.myApplication.isChongTu = false;
        this.myApplication.multiSelActivity = false;
        // Only below API 33 is the location service stopped with the activity. On 33 and above it
        // is left running.
        if (Build.VERSION.SDK_INT < 33) {
            Intent intent = new Intent(this, LocationService.class);
            stopService(intent);
        }
        isLocDialogShow = false;
        isShowLocDialog = false;
        myApplication.cusDialogOpen = false;
        mIsRunning = false;
        handleCount = 0;
        myApplication.setSync(false);
        // Drops queued messages with what 9087 so none is handled after the activity is gone.
        mhandle.removeMessages(9087);
        if (jobListPresenter != null) {
            this.jobListPresenter = null;
        }
        if (preferencePresenter != null) {
            this.preferencePresenter = null;
        }
        if (delpreferencePresenter != null) {
            this.delpreferencePresenter = null;
        }
        if (entryListPresenter != null) {
            this.entryListPresenter = null;
        }
        if (temListPresenter != null) {
            this.temListPresenter = null;
        }
        if (batchPresenter != null) {
            this.batchPresenter = null;
        }
        myApplication.isOpenClickOut = false;
        // dismissAllowingStateLoss is used because onDestroy can run after state is saved, where a
        // plain dismiss throws. Any exception is caught so the EventBus unregister and
        // super.onDestroy below still run.
        try {
            if (clockOutDialogFragment != null && clockOutDialogFragment.isAdded()) {
                if (myApplication.isOpenClickOut) {
                    clockOutDialogFragment.dimissDialog();
                }
            }
            if (clockInDialogFragment != null && clockInDialogFragment.isAdded()) {
                clockInDialogFragment.dismissAllowingStateLoss();
            }
            if (clockOutDialogFragment != null && clockOutDialogFragment.isAdded()) {
                clockOutDialogFragment.dismissAllowingStateLoss();
            }
            if (noteDialogFragment != null && noteDialogFragment.isAdded()) {
                noteDialogFragment.dismissAllowingStateLoss();
            }

            if (clockStartAtDialogFragment != null && clockStartAtDialogFragment.isAdded()) {
                clockStartAtDialogFragment.dismissAllowingStateLoss();
            }
            if (clockEndAtDialogFragment != null && clockEndAtDialogFragment.isAdded()) {
                clockEndAtDialogFragment.dismissAllowingStateLoss();
            }
            if (btStartAtDialogFragment != null && btStartAtDialogFragment.isAdded()) {
                btStartAtDialogFragment.dismissAllowingStateLoss();
            }
            if (btEndAtDialogFragment != null && btEndAtDialogFragment.isAdded()) {
                btEndAtDialogFragment.dismissAllowingStateLoss();
            }
            if (multiTimeDialogFragment2 != null && multiTimeDialogFragment2.isAdded()) {
                multiTimeDialogFragment2.dismissAllowingStateLoss();
            }
            if (this.csvDialogFragment != null && this.csvDialogFragment.isAdded()) {
                this.csvDialogFragment.dismissAllowingStateLoss();
            }
            if (this.newMultiSelectFragment != null && this.newMultiSelectFragment.isAdded()) {
                this.newMultiSelectFragment.dismissAllowingStateLoss();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Unregister before super.onDestroy so the default EventBus keeps no reference to this
        // destroyed instance.
        EventBus.getDefault().unregister(this);
        // mLoadingDialog is static and shared across instances, so it must be dismissed here or
        // its window outlives the activity.
        if (MainActivity.mLoadingDialog != null && MainActivity.mLoadingDialog.isShowing()) {
            MainActivity.mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Restores the "all entries" filter: all_select_filter true, the 7-day, 30-day and month flags
     * false, both time bounds 0 and the note empty. The job count collection is cleared in place,
     * not replaced, and is skipped when null.
     */
    private void clearEntryFilterData() {
        myApplication.isFilterStatus = false;
        myApplication.last_7_seleces_filter = false;
        myApplication.last_30_seleces_filter = false;
        myApplication.last_mon_seleces_filter = false;
        myApplication.all_select_filter = true;
        myApplication.fromT_filter = 0L;
        myApplication.toT_filter = 0L;
        myApplication.note_filter = "";
        if (myApplication.mfilterJobCount != null) {
            myApplication.mfilterJobCount.clear();
        }
    }

    public void radioButtonHide() {
        radiogroup.setVisibility(View.GONE);
    }

    public void radioButtonShow() {
        radiogroup.setVisibility(View.VISIBLE);
    }

    private void initView() {
        radiogroup.setOnCheckedChangeListener(this);
        mFragmentManager = getSupportFragmentManager();
    }

    /**
     * 打开选择Tag弹窗
     */
    public void showClockInDialog() {
        // When the manager already exists, a new fragment replaces the field on every call. The
        // isAdded check below then sees an instance that is not yet added.
        if (mFragmentManager == null && clockInJobDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clockInJobDialogFragment = new ClockInJobDialogFragment();
        } else if (mFragmentManager == null && clockInJobDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null) {
            clockInJobDialogFragment = new ClockInJobDialogFragment();
        }

        if (!clockInJobDialogFragment.isAdded()) {
            // A destroyed FragmentManager rejects transactions, so showing is abandoned rather
            // than throwing.
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                // The remove is queued before show so a lingering entry for this same object
                // leaves first. Both transactions commit asynchronously, in order. Failures are
                // logged, not rethrown.
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.remove(clockInJobDialogFragment).commit();
                clockInJobDialogFragment.show(mFragmentManager, "ClockInJobFragment");
                bringRadioButtonToBackground();
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Only the group's alpha changes, to 0.96. Visibility and z-order stay as they are.
     */
    public void bringRadioButtonToFront() {
        radiogroup.setAlpha(0.96f);
    }

    /**
     * Restores full opacity (alpha 1).
     */
    public void bringRadioButtonToBackground() {
        radiogroup.setAlpha(1f);
    }

    /**
     * Keeps an existing instance and creates one only when the field is null.
     */
    public void showClockRunningDialog() {
        if (mFragmentManager == null && mClockRunningDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            mClockRunningDialogFragment = new ClockRunningDialogFragment();
        } else if (mFragmentManager == null && mClockRunningDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && mClockRunningDialogFragment == null) {
            mClockRunningDialogFragment = new ClockRunningDialogFragment();
        }
        if (!mClockRunningDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.remove(mClockRunningDialogFragment).commit();
                // Uses the same tag as showClockInDialog, so a lookup by tag cannot tell the two
                // dialogs apart.
                mClockRunningDialogFragment.show(mFragmentManager, "ClockInJobFragment");
                bringRadioButtonToBackground();
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }

    }

    //输入 Tag
    public void setUpClockInDialog() {
        if (mFragmentManager == null && clockInDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clockInDialogFragment = new ClockInDialogFragment();
        } else if (mFragmentManager == null && clockInDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && clockInDialogFragment == null) {
            clockInDialogFragment = new ClockInDialogFragment();
        }
        if (!clockInDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                // No remove step here: a reused instance is shown again only when it is not
                // currently added.
                clockInDialogFragment.show(mFragmentManager, "ClockInDFragment");
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 点击添加Log弹窗
     */
    public void showEntryCreateDialog(String type, final long startTime, final long endTime) {
        mEntryCreatedDialog = new EntryCreatedDialog(this);
        mEntryCreatedDialog.setYesOnclickListener("OK", new EntryCreatedDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mEntryCreatedDialog.dismiss();
            }
        });
        mEntryCreatedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!type.equals("CLOCK")) {
                    setUpClockOutDialog();
                }
            }
        });
        mEntryCreatedDialog.setMessageOne(type, startTime, endTime);
        View view = mEntryCreatedDialog.getWindow().getDecorView();
        // A transparent background lets the dialog's own layout set its look. With zero decor
        // padding and MATCH_PARENT width, it spans the full screen width at the bottom.
        if (Build.VERSION.SDK_INT >= 16) {
            mEntryCreatedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Window window = mEntryCreatedDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Stored theme: 1 dims by 0.2, 2 dims by 0.6, 0 follows the system night mode with the
        // same two values. The value read is also cached on myApplication. Any other value, or an
        // undefined night mode, keeps the window's existing dimAmount.
        int light_dark = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = light_dark;
        if (light_dark == 1) {
            layoutParams.dimAmount = 0.2f;
        } else if (light_dark == 2) {
            layoutParams.dimAmount = 0.6f;
        } else if (light_dark == 0) {
            // follow the system night mode
            int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    layoutParams.dimAmount = 0.2f;
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    layoutParams.dimAmount = 0.6f;
                    break;
            }
        }
        // Clears the decor view's default insets so the dialog touches the screen edges.
        view.setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
        mEntryCreatedDialog.show();
    }

    //点击关闭Tag 停止计时
    public void setUpClockOutDialog() {
        Log.e("main", "setUpClockOutDialog");
        if (customLocDialog != null && customLocDialog.isShowing()) {
            return;
        }
        if (customLocDialog2 != null && customLocDialog2.isShowing()) {
            return;
        }
        if (mFragmentManager == null && clockOutDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clockOutDialogFragment = new ClockOutDialogFragment();
        } else if (mFragmentManager == null && clockOutDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && clockOutDialogFragment == null) {
            clockOutDialogFragment = new ClockOutDialogFragment();
        }
        if (!clockOutDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.remove(clockOutDialogFragment).commit();
                clockOutDialogFragment.show(mFragmentManager, "ClockOutDFragment");
                bringRadioButtonToBackground();
            } catch (Exception e) {
                Log.e("main", "error= " + Log.getStackTraceString(e));
            }
        }

    }

    /**
     * Only schedules message 999 to be sent after 1000 ms. Showing the panel is left to that
     * message's handling.
     */
    public void showClockOutDialog() {
        mHandler.sendEmptyMessageDelayed(999, 1000);
    }

    /**
     * Same guards and showing as setUpClockOutDialog, and it uses the same tag, so only one
     * clock-out panel exists. It then calls zhankai on the panel.
     */
    public void setUpClockOutDialog2() {
        if (customLocDialog != null && customLocDialog.isShowing()) {
            return;
        }
        if (customLocDialog2 != null && customLocDialog2.isShowing()) {
            return;
        }
        if (mFragmentManager == null && clockOutDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clockOutDialogFragment = new ClockOutDialogFragment();
        } else if (mFragmentManager == null && clockOutDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && clockOutDialogFragment == null) {
            clockOutDialogFragment = new ClockOutDialogFragment();
        }
        if (!clockOutDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.remove(clockOutDialogFragment).commit();
                clockOutDialogFragment.show(mFragmentManager, "ClockOutDFragment");
                bringRadioButtonToBackground();
            } catch (Exception e) {
                Log.e("main", "error2= " + Log.getStackTraceString(e));
            }
        }

        // show() commits asynchronously, so a fragment first shown just above is usually not added
        // yet. zhankai then reaches only an instance that was already showing.
        if (clockOutDialogFragment.isAdded()) {
            clockOutDialogFragment.zhankai();
        }

    }

    //框住Tag 用户备注
    public void setUpNoteDialog() {
        if (mFragmentManager == null && noteDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            noteDialogFragment = new NoteDialogFragment();
        } else if (mFragmentManager == null && noteDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && noteDialogFragment == null) {
            noteDialogFragment = new NoteDialogFragment();
        }
        if (!noteDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                noteDialogFragment.show(mFragmentManager, "NoteDialogFragment");
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }


    }

    /**
     * Start-time picker. It follows the reuse pattern: a new instance only when the field is null,
     * and no show while one is added or after the manager is destroyed.
     */
    public void setUpClockPicDialog() {
        if (mFragmentManager == null && clockStartAtDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clockStartAtDialogFragment = new ClockStartAtDialogFragment();
        } else if (mFragmentManager == null && clockStartAtDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && clockStartAtDialogFragment == null) {
            clockStartAtDialogFragment = new ClockStartAtDialogFragment();
        }
        if (!clockStartAtDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                clockStartAtDialogFragment.show(mFragmentManager, "ClockStartAtDialogFragment");
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }

    }

    /**
     * End-time picker, using the same reuse and guard rules as setUpClockPicDialog.
     */
    public void setEndClockAtDialog() {
        if (mFragmentManager == null && clockEndAtDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            clockEndAtDialogFragment = new ClockEndAtDialogFragment();
        } else if (mFragmentManager == null && clockEndAtDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && clockEndAtDialogFragment == null) {
            clockEndAtDialogFragment = new ClockEndAtDialogFragment();
        }
        if (!clockEndAtDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                clockEndAtDialogFragment.show(mFragmentManager, "ClockEndAtDialogFragment");
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Start-time picker for BtStartAtDialogFragment, using the same reuse and guard rules as
     * setUpClockPicDialog.
     */
    public void setUpBtAtPicDialog() {
        if (mFragmentManager == null && btStartAtDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            btStartAtDialogFragment = new BtStartAtDialogFragment();
        } else if (mFragmentManager == null && btStartAtDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && btStartAtDialogFragment == null) {
            btStartAtDialogFragment = new BtStartAtDialogFragment();
        }
        if (!btStartAtDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                btStartAtDialogFragment.show(mFragmentManager, "BtStartAtDialogFragment");
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }

    }
}
