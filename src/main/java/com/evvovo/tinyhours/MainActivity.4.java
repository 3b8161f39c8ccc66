package com.evvovo.tinyhours;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evvovo.tinyhours.Model.BatchView;
import com.evvovo.tinyhours.Model.DelPreferenceView;
import com.evvovo.tinyhours.Model.EntryListView;
import com.evvovo.tinyhours.Model.JobListView;
import com.evvovo.tinyhours.Model.PreferenceView;
import com.evvovo.tinyhours.Model.TemplateListView;
import com.evvovo.tinyhours.adapter.SlideJobOffClockAdapter;
import com.evvovo.tinyhours.adapter.SlideJobOnClockAdapter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.ui.customView.TipButton;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.customView.deleteDialog;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Main screen with bottom radio-group tabs and a slide-out job panel that splits jobs into a
 * clocked-in list and an off-clock list; the theme is applied to both in code.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        EasyPermissions.PermissionCallbacks, EntryListView, JobListView, DelPreferenceView, PreferenceView,
        BatchView, TemplateListView {

    public MyApplication myApplication = MyApplication.getInstance();
    @BindView(R.id.fg_radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.cover_radiogroup_line)
    View cover_radiogroup_line;
    @BindView(R.id.more)
    TipButton mBtnMore;
    @BindView(R.id.entries)
    RadioButton mBtnEntries;
    @BindView(R.id.jobsLis)
    RadioButton mBtnJobs;
    @BindView(R.id.overview)
    RadioButton mBtnOverview;
    @BindView(R.id.overview_new)
    RadioButton mBtnOverviewNew;
    @BindView(R.id.main_slide_left)
    RelativeLayout layoutSlideLeft;
    @BindView(R.id.tv_main_slide_job_list_title)
    TextView mTextViewSlideTitle;
    @BindView(R.id.tv_main_slide_job_list_select)
    TextView mTextViewSlideSelect;
    @BindView(R.id.tv_main_slide_on_clock)
    TextView mTextViewSlideOnClock;
    @BindView(R.id.tv_main_slide_off_clock)
    TextView mTextViewSlideOffClock;
    @BindView(R.id.rv_main_slide_off_clock)
    RecyclerView mRecyclerViewOffClock;
    @BindView(R.id.rl_main_slide_on_clock)
    LinearLayout mLayoutOnClock;
    @BindView(R.id.rl_main_slide_off_clock)
    LinearLayout mLayoutOffClock;
    @BindView(R.id.tv_main_slide_check_overview)
    TextView mTextViewCheckOverview;
    @BindView(R.id.tv_main_slide_check_overview_select)
    TextView mTextViewCheckOverviewSelect;
    @BindView(R.id.iv_main_slide_check_overview)
    ImageView mImageViewCheckOverview;
    @BindView(R.id.cardview_overview_new)
    CardView mCardViewCheckOverview;

    private customDialog customLocDialog;
    private boolean isLocPermission = false;
    private boolean isShowLocDialog = false;

    private deleteDialog deleteDialog;

    private PinyinComparator mComparatorJob;
    private SlideJobOnClockAdapter mSlideJobOnClockAdapter;
    private SlideJobOffClockAdapter mSlideJobOffClockAdapter;

    private String multiPath = "";
    List<File> clockInFile;
    private List<HorizonClockBean> multiCiList = new ArrayList<>();

    private List<JobLocal> jobList = new ArrayList<>();
    private List<JobLocal> jobLisGroupSort = new ArrayList<>();
    private boolean jobInit = true;
    private Set<String> jobSelectSet = new TreeSet<>();

    /**
     * Rebuilds jobList from jobListTemp and refreshes the panel. The JobLocal objects from
     * jobListTemp are changed in place (letters and item type) and then shared with jobList, so
     * callers see the same changes.
     */
    private void sortJobName(List<JobLocal> jobListTemp) {
        if (jobList != null) {
            jobList.clear();
        } else {
            jobList = new ArrayList<>();
        }

        // With no input jobs, both adapters are emptied and notified, but the layout visibility is
        // left as it was.
        if (jobListTemp.size() != 0) {
            for (int i = 0; i < jobListTemp.size(); i++) {
                JobLocal job_name = new JobLocal();
                String item_name = jobListTemp.get(i).jobName;
                // Replaces the fresh JobLocal with the input element, so the object from the line
                // above is discarded.
                job_name = jobListTemp.get(i);
                // Letters hold the upper-cased job name; mComparatorJob orders the list using
                // these items.
                job_name.setLetters(item_name.toUpperCase());
                job_name.setItemType(JobLocal.item_type_nomal);
                jobList.add(job_name);
            }
            Collections.sort(jobList, mComparatorJob);
            updateJobData();
        } else {
            updateJobDataEmpty();
        }
    }

    /**
     * Splits jobs between the two adapters, marks selected jobs, and stores a default selection
     * when none is saved. When the clock-in group is off, every job from jobList goes to the
     * off-clock list and the on-clock section is hidden.
     */
    private void updateJobData() {
        String ovClickId = (String) SPUtils.get(this, "ovclickid", "");
        List<String> ovClickIds = new ArrayList<>();
        String ovClickIdJson = preferences.getString("ovclickids", "");
        // ovClickIds may come back null when nothing is stored; the checks below treat null and
        // empty the same way.
        ovClickIds = GsonUtils.getInstance().fromJson(ovClickIdJson, new TypeToken<List<String>>() {
        }.getType());
        // 初始化数据清空
        if (mSlideJobOnClockAdapter.jobBeans != null) {
            mSlideJobOnClockAdapter.jobBeans.clear();
        } else {
            mSlideJobOnClockAdapter.jobBeans = new ArrayList<>();
        }
        if (mSlideJobOffClockAdapter.jobBeans != null) {
            mSlideJobOffClockAdapter.jobBeans.clear();
        } else {
            mSlideJobOffClockAdapter.jobBeans = new ArrayList<>();
        }
        // The on-clock/off-clock split reads jobLisGroupSort, not jobList, so jobLisGroupSort must
        // be filled before this runs.
        if(myApplication.getNeedClockInGroup()){
            for (int i = 0; i < jobLisGroupSort.size(); i++) {
                if (jobLisGroupSort.get(i).isClockIn) {
                    mSlideJobOnClockAdapter.jobBeans.add(jobLisGroupSort.get(i));
                } else {
                    mSlideJobOffClockAdapter.jobBeans.add(jobLisGroupSort.get(i));
                }
            }
        }else{
            for (int i = 0; i < jobList.size(); i++) {
                mSlideJobOffClockAdapter.jobBeans.add(jobList.get(i));
            }
        }
        if (mSlideJobOnClockAdapter.jobBeans != null && mSlideJobOnClockAdapter.jobBeans.size() > 0) {
            // Selection is only ever set to true here. A job that was selected earlier keeps
            // select = true on its object until something else clears it.
            if (jobSelectSet != null && jobSelectSet.size() > 0) {
                for (String s : jobSelectSet) {
                    for (int i = 0; i < mSlideJobOnClockAdapter.jobBeans.size(); i++) {
                        if (mSlideJobOnClockAdapter.jobBeans.get(i).jobId.equals(s)) {
                            mSlideJobOnClockAdapter.jobBeans.get(i).select = true;
                        }
                    }
                }
            }
            // no stored selection: select the first job and save it
            if (ovClickIds == null || ovClickIds.size() == 0) {
                ovClickIds = new ArrayList<>();
                mSlideJobOnClockAdapter.jobBeans.get(0).select = true;
                ovClickIds.add(mSlideJobOnClockAdapter.jobBeans.get(0).jobId);
                SPUtils.put(this, "ovclickids", GsonUtils.getInstance().toJson(ovClickIds));
            }
            mSlideJobOnClockAdapter.notifyItemRangeChanged(0, multiCiList.size() + 2);
            mLayoutOnClock.setVisibility(View.VISIBLE);
        } else {
            mLayoutOnClock.setVisibility(View.GONE);
        }
        if (mSlideJobOffClockAdapter.jobBeans != null && mSlideJobOffClockAdapter.jobBeans.size() > 0) {
            if (jobSelectSet != null && jobSelectSet.size() > 0) {
                for (String s : jobSelectSet) {
                    for (int i = 0; i < mSlideJobOffClockAdapter.jobBeans.size(); i++) {
                        if (mSlideJobOffClockAdapter.jobBeans.get(i).jobId.equals(s)) {
                            mSlideJobOffClockAdapter.jobBeans.get(i).select = true;
                        }
                    }
                }
            }
            // Reached only when the on-clock list was empty or a selection was already stored. In
            // that case the first off-clock job becomes the saved default.
            if (ovClickIds == null || ovClickIds.size() == 0) {
                ovClickIds = new ArrayList<>();
                mSlideJobOffClockAdapter.jobBeans.get(0).select = true;
                ovClickIds.add(mSlideJobOffClockAdapter.jobBeans.get(0).jobId);
                SPUtils.put(this, "ovclickids", GsonUtils.getInstance().toJson(ovClickIds));
            }
            mSlideJobOffClockAdapter.notifyDataSetChanged();
            mTextViewSlideOffClock.setVisibility(View.VISIBLE);
            mRecyclerViewOffClock.setVisibility(View.VISIBLE);
            mLayoutOffClock.setVisibility(View.VISIBLE);
        } else {
            mLayoutOffClock.setVisibility(View.GONE);
        }
        // jobInit is set back to true after every full refresh.
        jobInit = true;
    }

    /**
     * Clears both adapter lists, creating them if they are null, without touching the layout
     * visibility.
     */
    private void updateJobDataEmpty() {
        if (mSlideJobOnClockAdapter.jobBeans != null) {
            mSlideJobOnClockAdapter.jobBeans.clear();
        } else {
            mSlideJobOnClockAdapter.jobBeans = new ArrayList<>();
        }
        if (mSlideJobOffClockAdapter.jobBeans != null) {
            mSlideJobOffClockAdapter.jobBeans.clear();
        } else {
            mSlideJobOffClockAdapter.jobBeans = new ArrayList<>();
        }
        mSlideJobOnClockAdapter.notifyDataSetChanged();
        mSlideJobOffClockAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to jobLisGroupSort and never clears it. Calling this twice with the same jobs puts
     * every job in the list twice, so the caller has to clear the list first.
     */
    private void sortJobName2(List<JobLocal> jobListTemp) {
        if (jobListTemp.size() != 0) {
            for (int i = 0; i < jobListTemp.size(); i++) {
                JobLocal job_name = new JobLocal();
                String item_name = jobListTemp.get(i).jobName;
                job_name = jobListTemp.get(i);
                job_name.setLetters(item_name.toUpperCase());
                job_name.setItemType(JobLocal.item_type_nomal);
                jobLisGroupSort.add(job_name);
            }
            Collections.sort(jobLisGroupSort, mComparatorJob);
        }
    }

    /**
     * Shows the clock-out dialog only when at least one saved selected job id matches a job that
     * has a clock-in record.
     */
    private void startColockOut() {
        List<String> ovClickIds = new ArrayList<>();
        String ovClickIdJson = preferences.getString("ovclickids", "");
        ovClickIds = GsonUtils.getInstance().fromJson(ovClickIdJson, new TypeToken<List<String>>() {
        }.getType());
        // count selected jobs that are currently clocked in
        int clockInCount = 0;
        if (multiCiList != null) {
            for (int i = 0; i < multiCiList.size(); i++) {
                // Counts matching pairs, so a duplicated stored id counts twice. Only the result
                // being above zero is used.
                for (int j = 0; j < ovClickIds.size(); j++) {
                    if (ovClickIds.get(j).equals(multiCiList.get(i).jobId)) {
                        clockInCount++;
                    }
                }
            }
        }
        if (clockInCount > 0) {
            setUpClockOutDialog();
        }
    }

    /**
     * Theme values outside 0 to 2 apply nothing. The same is true for mode 0 when the system night
     * mode is undefined.
     */
    private void initBlackView() {
        int black = preferences.getInt(myApplication.black_theme, 0);
        myApplication.light_dark = black;//1 浅色 2 深色  0 跟随系统
        if (black == 1) {
            initNormal();
        } else if (black == 2) {
            initBlack();
        } else if (black == 0) {
            // Masks uiMode down to the night bits before comparing it with the NIGHT_NO and
            // NIGHT_YES constants.
            int systemTheme = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (systemTheme == Configuration.UI_MODE_NIGHT_NO) {
                initNormal();
            } else if (systemTheme == Configuration.UI_MODE_NIGHT_YES) {
                initBlack();
            }
        }
    }

    private void initBlack() {
        Drawable drawable0 = getResources().getDrawable(R.drawable.tab_first_background_dark);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon gets its
        // minimum size first.
        drawable0.setBounds(0, 0, drawable0.getMinimumWidth(), drawable0.getMinimumHeight());
        mBtnOverview.setCompoundDrawables(null, drawable0, null, null);
        // Both overview tabs load separate drawable instances, so each button keeps its own state
        // and bounds.
        Drawable drawable1 = getResources().getDrawable(R.drawable.tab_first_background_dark);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        mBtnOverviewNew.setCompoundDrawables(null, drawable1, null, null);
        Drawable drawable2 = getResources().getDrawable(R.drawable.tab_second_background_dark);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        mBtnEntries.setCompoundDrawables(null, drawable2, null, null);
        Drawable drawable3 = getResources().getDrawable(R.drawable.tab_job_background_dark);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        mBtnJobs.setCompoundDrawables(null, drawable3, null, null);
        Drawable drawable4 = getResources().getDrawable(R.drawable.tab_four_background_dark);
        drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
        mBtnMore.setCompoundDrawables(null, drawable4, null, null);
        cover_radiogroup_line.setBackgroundColor(getResources().getColor(R.color.black35));
        mBtnOverview.setBackgroundColor(getResources().getColor(R.color.black35));
        mBtnOverviewNew.setBackgroundColor(getResources().getColor(R.color.black35));
        mBtnEntries.setBackgroundColor(getResources().getColor(R.color.black35));
        mBtnJobs.setBackgroundColor(getResources().getColor(R.color.black35));
        mBtnMore.setBackgroundColor(getResources().getColor(R.color.black35));
        // Color state lists let the tab text color follow the checked state of each radio button.
        mBtnOverview.setTextColor(getResources().getColorStateList(R.color.radio_colors_dark));
        mBtnOverviewNew.setTextColor(getResources().getColorStateList(R.color.radio_colors_dark));
        mBtnEntries.setTextColor(getResources().getColorStateList(R.color.radio_colors_dark));
        mBtnJobs.setTextColor(getResources().getColorStateList(R.color.radio_colors_dark));
        mBtnMore.setTextColor(getResources().getColorStateList(R.color.radio_colors_dark));
        radiogroup.setBackgroundColor(getResources().getColor(R.color.black35));
        layoutSlideLeft.setBackgroundColor(getResources().getColor(R.color.color_121212));
        mTextViewSlideTitle.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewSlideSelect.setTextColor(getResources().getColor(R.color.color_28bafc));
        mTextViewSlideOnClock.setTextColor(getResources().getColor(R.color.color_28bafc));
        mTextViewSlideOffClock.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        mTextViewCheckOverview.setTextColor(getResources().getColor(R.color.color_e0e0e0));
        mTextViewCheckOverviewSelect.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        // The dark theme swaps in the dark arrow image and card background. initNormal must set
        // the same views so switching themes leaves nothing stale.
        mImageViewCheckOverview.setBackgroundResource(R.mipmap.next_step_30_dark);
        mCardViewCheckOverview.setCardBackgroundColor(getResources().getColor(R.color.color_121212));
        mCardViewCheckOverview.setBackgroundResource(R.drawable.bg_main_slide_check_overview_dark);
    }

    private void initNormal() {
        Drawable drawable0 = getResources().getDrawable(R.drawable.tab_first_background);
        drawable0.setBounds(0, 0, drawable0.getMinimumWidth(), drawable0.getMinimumHeight());
        mBtnOverview.setCompoundDrawables(null, drawable0, null, null);
        Drawable drawable1 = getResources().getDrawable(R.drawable.tab_first_background);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        mBtnOverviewNew.setCompoundDrawables(null, drawable1, null, null);
        Drawable drawable2 = getResources().getDrawable(R.drawable.tab_second_background);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        mBtnEntries.setCompoundDrawables(null, drawable2, null, null);
        Drawable drawable3 = getResources().getDrawable(R.drawable.tab_job_background);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        mBtnJobs.setCompoundDrawables(null, drawable3, null, null);
        Drawable drawable4 = getResources().getDrawable(R.drawable.tab_four_background);
        drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
        mBtnMore.setCompoundDrawables(null, drawable4, null, null);
        cover_radiogroup_line.setBackgroundColor(getResources().getColor(R.color.line_color));
        mBtnOverview.setBackgroundColor(getResources().getColor(R.color.main_white));
        mBtnOverviewNew.setBackgroundColor(getResources().getColor(R.color.main_white));
        mBtnEntries.setBackgroundColor(getResources().getColor(R.color.main_white));
        mBtnJobs.setBackgroundColor(getResources().getColor(R.color.main_white));
        mBtnMore.setBackgroundColor(getResources().getColor(R.color.main_white));
        mBtnOverview.setTextColor(getResources().getColorStateList(R.color.radio_colors));
        mBtnOverviewNew.setTextColor(getResources().getColorStateList(R.color.radio_colors));
        mBtnEntries.setTextColor(getResources().getColorStateList(R.color.radio_colors));
        mBtnJobs.setTextColor(getResources().getColorStateList(R.color.radio_colors));
        mBtnMore.setTextColor(getResources().getColorStateList(R.color.radio_colors));
        radiogroup.setBackgroundColor(getResources().getColor(R.color.main_white));
        layoutSlideLeft.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        mTextViewSlideTitle.setTextColor(getResources().getColor(R.color.color_222222));
        mTextViewSlideSelect.setTextColor(getResources().getColor(R.color.color_008cd8));
        mTextViewSlideOnClock.setTextColor(getResources().getColor(R.color.color_008cd8));
        mTextViewSlideOffClock.setTextColor(getResources().getColor(R.color.color_b8b8b8));
        mTextViewCheckOverview.setTextColor(getResources().getColor(R.color.color_222222));
        mTextViewCheckOverviewSelect.setTextColor(getResources().getColor(R.color.color_b8b8b8));
        mImageViewCheckOverview.setBackgroundResource(R.mipmap.next_step_30);
        mCardViewCheckOverview.setCardBackgroundColor(getResources().getColor(R.color.color_fafafa));
        mCardViewCheckOverview.setBackgroundResource(R.drawable.bg_main_slide_check_overview);

    }

    /**
     * Loads one clock-in record per file in the app's external MultiClockIn directory into
     * multiCiList, replacing what was there before.
     */
    private void readMultiData() {
        multiPath = getExternalFilesDir("TinyHours/MultiClockIn").getPath();
        if (multiCiList != null) {
            multiCiList.clear();
        } else {
            multiCiList = new ArrayList<>();
        }
        // If the file list is null, multiCiList stays empty.
        clockInFile = CacheUtils.getFilesAll(multiPath);
        if (clockInFile != null) {
            for (int i = 0; i < clockInFile.size(); i++) {
                HorizonClockBean horizonClockBean = new HorizonClockBean();
                // The list gets one entry per file, even when a file cannot be read. Such a file
                // yields an empty bean.
                horizonClockBean = readMultiFile(clockInFile.get(i));
                multiCiList.add(horizonClockBean);
            }
        }
    }

    /**
     * Returns an empty HorizonClockBean when the file is missing or reading fails. Errors are
     * logged, not thrown.
     */
    private HorizonClockBean readMultiFile(File file) {
        HorizonClockBean multi_clockin = new HorizonClockBean();
        if (file.exists()) {
            Reader reader = null;
            try {
                reader = CacheUtils.getInstance().readItems(file);
                if (reader != null) {
                    multi_clockin = GsonUtils.getInstance().fromJson(reader, new TypeToken<HorizonClockBean>() {
                    }.getType());
                    // The reader is closed only after a successful parse.
                    reader.close();
                }
            } catch (Exception e) {
                Log.e("mainac", Log.getStackTraceString(e));
            }
        }
        return multi_clockin;
    }

    /**
     * Location-permission prompt. isShowLocDialog and cusDialogOpen stay true while it is open,
     * and both buttons reset them.
     */
    private void showCusLocDialog() {
        isShowLocDialog = true;
        myApplication.cusDialogOpen = true;
        customLocDialog = new customDialog(this);
        String title = getResources().getString(R.string.set_location);
        String messageOne = getResources().getString(R.string.set_location_msg);
        String messageTwo = getResources().getString(R.string.set_location_Bottom);
        customLocDialog.setTitle(title);
        customLocDialog.setMessageOne(messageOne);
        customLocDialog.setMessageTwo(messageTwo);
        customLocDialog.setYesOnclickListener("Enable", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                isShowLocDialog = false;
                myApplication.cusDialogOpen = false;
                customLocDialog.dismiss();
                Log.e("showLoc", "checkLocPermission= " + checkLocPermission());
                // open the app's system settings page so the permission can be granted
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" scheme URI with this app's package name opens this app's own
                // details page in system settings.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        customLocDialog.setNoOnclickListener("Not now", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                isShowLocDialog = false;
                myApplication.cusDialogOpen = false;
                customLocDialog.dismiss();
                // Choosing "Not now" also records that location permission is not available.
                isLocPermission = false;
            }
        });
        customLocDialog.show();
    }

    /**
     * Same prompt as showCusLocDialog, but it sets none of the dialog-open flags or
     * isLocPermission.
     */
    private void showDarkCusLocDialog() {
        deleteDialog = new deleteDialog(this);
        String title = getResources().getString(R.string.set_location);
        String messageOne = getResources().getString(R.string.set_location_msg);
        String messageTwo = getResources().getString(R.string.set_location_Bottom);
        deleteDialog.title = title;
        deleteDialog.setMessageOne(messageOne);
        deleteDialog.content = messageTwo;
        deleteDialog.setYesOnclickListener("Enable", new deleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                deleteDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        deleteDialog.setNoOnclickListener("Not now", new deleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
        // The window attributes are changed after show(), so the dim amount applies to the dialog
        // that is already displayed.
        Window dialogWindow = deleteDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // 0.6 dims the content behind the dialog to 60 percent.
        lp.dimAmount = 0.6f;//取值为0~1
        deleteDialog.getWindow().setAttributes(lp);
    }

}
