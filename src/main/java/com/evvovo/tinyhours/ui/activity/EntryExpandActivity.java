/*
 * Shows the time entries whose ids arrive in the LocalEntryIdLis extra as one sorted list, and
 * lets the user open, copy, delete, multi-select and share them. LocaldataRunnable or
 * LocaldataRunnable2 reads non-deleted entries and jobs from SQLite on a worker thread into
 * myEntrysLisNodel and myjoblisNodel, then posts to mhandler. initAllData labels each entry, and
 * getLocEnDetail moves the wanted entries into entryExList, the list the adapter draws. The
 * isNewEntry and isUpdate flags decide whether getLocalEntryDetailSucess appends, inserts or
 * replaces a row. Deletes and copies write needSync 1 and are merged back into entryExList on the
 * main thread.
 */
package com.evvovo.tinyhours.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.adapter.EntriesExAdapter;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.BtTime;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.EntrysBinder;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.ui.customView.LoadingDialog;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.customView.deleteDialog;
import com.evvovo.tinyhours.ui.fragment.BtEndAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.BtStartAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockEndAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockOutDialogFragment;
import com.evvovo.tinyhours.ui.fragment.ClockStartAtDialogFragment;
import com.evvovo.tinyhours.ui.fragment.NoteDialogFragment;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.RateStarUtils;
import com.evvovo.tinyhours.utils.StringEvents;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.ClickTitleItemDecoration;
import com.evvovo.tinyhours.utils.sortUtils.PeComparator;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Row taps and long presses come from EntriesExAdapter callbacks set in initEvent. The header
 * buttons and the long-press popup's copy and delete items all share the single onClick below,
 * which switches on the view id.
 */
public class EntryExpandActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Draws entryExList through EntriesExAdapter; every rebuild in this class changes that same
     * list in place and then calls notifyDataSetChanged.
     */
    @BindView(R.id.entries_recycleview2)
    RecyclerView recyclerView;
    /**
     * Add button; onClick debounces it and sends the user to NewEntryActivity, SubscribeActivity
     * or BackGroundActivity, depending on jobCount and the entry-count check.
     */
    @BindView(R.id.enf_entry_ex)
    RelativeLayout enf_entry;
    /**
     * Enters selection mode: hides the add card and the normal header, shows ex_select_layout and
     * drops the bottom placeholder row.
     */
    @BindView(R.id.ex_more_choose)
    ImageView ex_more_choose;
    @BindView(R.id.ex_tips_layout)
    RelativeLayout ex_tips_layout;
    @BindView(R.id.ex_jisuantips_x)
    LinearLayout ex_jisuantips_x;
    @BindView(R.id.ex_title)
    TextView ex_title;
    @BindView(R.id.enf_cardView_ex)
    CardView enf_cardView_ex;
    /**
     * Sits in the selection header; collects the ids of checked rows into locEntryIdLis and asks
     * for confirmation before the batch delete.
     */
    @BindView(R.id.ex_delete_enf)
    ImageView ex_delete_enf;
    /**
     * Share button; it opens PdfActivity through the multiselect message, and only when the
     * application's mExEntryLis holds selected entries.
     */
    @BindView(R.id.ex_neshare)
    ImageView ex_enshare;
    @BindView(R.id.back_ex)
    LinearLayout back_enex;
    /**
     * Leaves selection mode through handleReplyBtn, the same path the system back key takes while
     * selecting.
     */
    @BindView(R.id.ex_reply_btn)
    TextView ex_reply_btn;
    /**
     * ex_select_layout and ex_bg_parent are swapped as a pair: initBtn, handleReplyBtn and the
     * selection button each make one visible and hide the other, according to whether selection
     * mode is on.
     */
    @BindView(R.id.ex_select_layout)
    RelativeLayout ex_select_layout;
    @BindView(R.id.ex_bg_parent)
    RelativeLayout ex_bg_parent;
    /**
     * Set in onCreate; the worker runnables pass it to DBManager.getIntance to reach the database.
     */
    private Context context;
    private ReviewManager reviewManager;
    private LinearLayoutManager linearLayoutManager;
    private PopupWindow mPopWindow;
    private BtEndAtDialogFragment btEndAtDialogFragment;
    private BtStartAtDialogFragment btStartAtDialogFragment;
    private ClockEndAtDialogFragment clockEndAtDialogFragment;
    private ClockStartAtDialogFragment clockStartAtDialogFragment;
    private ClockOutDialogFragment clockOutDialogFragment;
    private com.evvovo.tinyhours.ui.fragment.newExMultiSelectFragment newExMultiSelectFragment;

    private NoteDialogFragment noteDialogFragment;
    private com.evvovo.tinyhours.ui.fragment.csvDialogFragment exCsvDialogFragment;
    /**
     * Shared by every dialog helper below; the first helper that runs fetches it from
     * getSupportFragmentManager and the rest reuse it.
     */
    private FragmentManager mFragmentManager;
    /**
     * Rows the adapter shows, in display order: normal entries sorted by mComparator2, usually
     * followed by one empty-bottom placeholder row. The adapter keeps this reference, so the code
     * clears and refills it rather than assigning a new list.
     */
    private List<Entrys> entryExList = new ArrayList<>();
    /**
     * Request code for EntryDetailActivity; onActivityResult reads its result codes 1024 (entry
     * changed), 1025 (entry removed) and 1026 (full reload).
     */
    private static final int EnEx = 5986;
    private LocaldataRunnable localdataRunnable;
    /**
     * Posted by LocaldataRunnable when a full read finishes; the handler answers it by starting
     * AsyncTaskInitAllData1.
     */
    private static final int localdata = 1144;
    /**
     * Posted by LocaldataRunnable2; the handler labels the entries and merges only the entry named
     * by strId.
     */
    private static final int localdata2 = 1804;
    private LocaldataRunnable2 localdataRunnable2;
    private EntriesExAdapter entriesExAdapter;
    /**
     * Scratch list for the isUpdate path in getLocalEntryDetailSucess; its contents are copied
     * into entryExList and it is never shown directly.
     */
    private List<Entrys> newLis = new ArrayList<>();
    private Entrys entryItem;
    /**
     * Ids of the entries this screen shows, first taken from the intent. A full reload shows only
     * these ids, so every add, copy or delete here also updates this list.
     */
    private ArrayList<String> locEntryIds = new ArrayList<>();

    private StartTimeComparator startTimeComparator;
    private BtTimeComparator mBtComparator;
    /**
     * Sorts entryExList; setSortRule gets false when the CurrentPositionEsRight preference is 0
     * and true when it is 1, the default.
     */
    private com.evvovo.tinyhours.utils.sortUtils.TimeComparator mComparator2;
    private int ovH;
    private int ovM;
    private double ovPrice;

    private PeComparator peComparator;
    /**
     * Local job id from the JOB_ID extra; when it is empty the load runnables read the entries and
     * jobs of every job.
     */
    private String job_id = "";

    /**
     * Set when EntryDetailActivity reports a changed entry; it makes the next
     * getLocalEntryDetailSucess replace the row with the same id instead of appending.
     */
    private boolean isUpdate = false;
    private double rate;
    private int weekPo = 0;
    private int currency = 5;
    /**
     * Set after a new entry is created; it makes the next getLocalEntryDetailSucess insert the
     * entry only if it belongs to the shown group, and is cleared there once used.
     */
    private boolean isNewEntry = false;
    /**
     * Every non-deleted entry read by the last load (for one job when job_id is set), not only the
     * shown ones; getLocEnDetail picks the shown rows from here.
     */
    private List<Entrys> myEntrysLisNodel = new ArrayList<>();
    private List<Entrys> rateEntryList = new ArrayList<>();
    /**
     * Job ids and names from the last load, matched to entries by jobId in initAllData to fill
     * jobName.
     */
    private List<JobLocal> myjoblisNodel = new ArrayList<>();
    private deleteDialog delDialog;
    /**
     * Shared handle: each worker runnable and deleteEntrys reassign it from DBManager.openDb and
     * close it afterwards, and onClick passes the current value to
     * BillingConstants.checkEntryCount.
     */
    private SQLiteDatabase db;
    /**
     * Id handed from deleteSingleEntrys to SigleDeleteRunnable and then to the singledelete
     * message handler.
     */
    private String singledeleteId = "";
    private String copyId = "";
    /**
     * Copy of the long-pressed row built in initEvent; CopyRunnable gives it new ids and inserts
     * it as a new entry.
     */
    private Entrys copyEntry;
    private CopyRunnable copyRunnable;
    private SigleDeleteRunnable singleDeleteRunnable;
    private LoadingDialog mLoadingDialog;

    /**
     * onActivityResult posts this same message.
     */
    private static final int FINISH = 552;
    /**
     * Posted by SigleDeleteRunnable after its database update.
     */
    private static final int singledelete = 3408;

    /**
     * Id of the entry to merge on the next localdata2 message, set from a new-entry or
     * changed-entry result.
     */
    private String strId = "";
    /**
     * New_Entry is the request code for NewEntryActivity, and New_Entry_Result is the result code
     * that means an entry was created.
     */
    private static final int New_Entry = 880;
    private static final int New_Entry_Result = 770;
    private boolean entryLimit;
    private DBManager manager;
    /**
     * Clears detailClick two seconds after a row tap, so repeated taps within that window open
     * only one detail screen.
     */
    private static final int detailClickm = 1765;
    private boolean detailClick = false;
    /**
     * Posted by CopyRunnable after it has queued the list rebuild on the main thread.
     */
    private static final int copyentry = 34076;
    /**
     * Clears duodianC one second after a click on the add or share button.
     */
    private static final int duodianm = 45097;
    /**
     * Posted from the batch-delete transaction's onCommit callback.
     */
    private static final int multi_delete = 1098;
    /**
     * Opens PdfActivity; the share button posts it after a short delay.
     */
    private static final int multiselect = 3475;
    /**
     * Both themes' layouts are inflated in onCreate; initBlackView sets one of them as the content
     * view.
     */
    private View layoutDark;
    private View layoutWhite;
    /**
     * Current user id from preferences; it is read in onResume and for result 1026, and passed to
     * checkEntryCount.
     */
    private String userIds = "";

    private boolean entryChange = false;
    /**
     * Entry id of the long-pressed row, used by both delete dialogs.
     */
    private String longClickId = "";
    /**
     * Copy of the sort preference; 0 and 1 map to setSortRule(false) and setSortRule(true), and
     * any other value leaves the comparator as it was.
     */
    private int sortPo = 0;
    /**
     * Number of job rows found by the last load; while it is zero the add button goes to
     * BackGroundActivity.
     */
    private int jobCount = 0;

    /**
     * Created in a field initializer, so it is bound to the main looper. Worker runnables and the
     * transaction listener post here, so that changes to entryExList and the adapter happen on the
     * main thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // exSelect is cleared before onBackPressed, because onBackPressed would otherwise
                // route to handleReplyBtn and stay on this screen.
                case FINISH:
                    removeMessages(FINISH);
                    Log.e("tianshahua", "FINISH= ");
                    if (newExMultiSelectFragment != null && newExMultiSelectFragment.isAdded()) {
                        newExMultiSelectFragment.dismiss();
                        newExMultiSelectFragment = null;
                    }
                    myApplication.setExSelect(false);
                    onBackPressed();
                    break;
                // singledeleteId still holds the id that was given to deleteSingleEntrys.
                case singledelete:
                    removeMessages(singledelete);
                    deleteSingleSuccess(singledeleteId);
                    break;
                // Full reload: labelling runs in AsyncTaskInitAllData1's background step, and the
                // list is rebuilt in its onPostExecute.
                case localdata:
                    Log.e("localdata", "localdata = " + locEntryIds.size());
                    new AsyncTaskInitAllData1().execute();
                    break;
                // Single-entry merge: initAllData runs here on the main thread, then
                // getLocEnDetail sends strId's entry through getLocalEntryDetailSucess, whose
                // branch is chosen by isNewEntry or isUpdate.
                case localdata2:
                    Log.e("entryExkkkk", "strId= " + strId);
                    initAllData();
                    getLocEnDetail(strId);
                    break;
                case detailClickm:
                    removeMessages(detailClickm);
                    detailClick = false;
                    break;
                // CopyRunnable queued its list rebuild with runOnUiThread before sending this
                // message from the same thread, so the rebuild has already run when the adapter is
                // notified here.
                case copyentry:
                    removeMessages(copyentry);
                    mPopWindow.dismiss();
                    entriesExAdapter.notifyDataSetChanged();
                    break;
                case multiselect:
                    Intent intent = new Intent(EntryExpandActivity.this, PdfActivity.class);
                    startActivity(intent);
                    break;
                case duodianm:
                    removeMessages(duodianm);
                    duodianC = false;
                    break;
                // Runs after the batch delete has committed; it flags the application with
                // setNeedUpdate(true), as the single delete and the copy also do.
                case multi_delete:
                    Log.e("multi_delete", "entryExList.size()3= " + entryExList.size());
                    Log.e("multi_delete", "locEntryIdLis.size()3= " + locEntryIdLis.size());
                    myApplication.setNeedUpdate(true);
                    // The placeholder is removed first, so that only normal rows are matched by id
                    // below.
                    for (int k = 0; k < entryExList.size(); k++) {
                        if (entryExList.get(k).getItemType() == Entrys.item_type_empty_bottom) {
                            entryExList.remove(k);
                        }
                    }
                    Log.e("multi_delete", "entryExList.size()4= " + entryExList.size());
                    Log.e("multi_delete", "locEntryIdLis.size()4= " + locEntryIdLis.size());

                    // Removes each row whose entryId is in locEntryIdLis, the ids just marked
                    // deleted.
                    for (int k = 0; k < locEntryIdLis.size(); k++) {
                        for (int s = 0; s < entryExList.size(); s++) {
                            if (entryExList.get(s).entryId.equals(locEntryIdLis.get(k))) {
                                entryExList.remove(s);
                            }
                        }
                    }
                    // Re-sorts, then passes the remaining rows to UIUtils.overtimeCountForOTView
                    // with the start-time comparator before redrawing.
                    Collections.sort(entryExList, mComparator2);
                    UIUtils.overtimeCountForOTView(entryExList, startTimeComparator, myApplication);
                    entriesExAdapter.notifyDataSetChanged();
                    closeNewMulSelect();
                    // locEntryIds is rebuilt from the remaining normal rows, so it stays in step
                    // with the rows still shown.
                    if (locEntryIds != null) {
                        locEntryIds.clear();
                    }
                    for (int p = 0; p < entryExList.size(); p++) {
                        if (entryExList.get(p).getItemType() == Entrys.item_type_nomal) {
                            locEntryIds.add(entryExList.get(p).entryId);
                        }
                    }
                    // Nothing is left to show: FINISH is posted 200 ms later and leaves the
                    // screen.
                    if (entryExList.size() == 0) {
                        mhandler.sendEmptyMessageDelayed(FINISH, 200);
                    }
                    break;
            }
        }
    };
    private int min;
    private int h;
    private int select;
    private List<Entrys> csvList = new ArrayList<>();
    private List<String> locEntryIdLis = new ArrayList<>();
    private boolean duodianC = false;
    private boolean isRunning = false;

    /**
     * Pairs with the entry animation set in onCreate, so the screen slides out to the right.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
    }

    /**
     * Order matters: both layouts must exist before initBlackView picks one and binds the views,
     * and initListener and initList use those bound views.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        layoutWhite = inflater.inflate(R.layout.activity_entry_expand, null);
        layoutDark = inflater.inflate(R.layout.activity_entry_expand_dark, null);
        initBlackView();
        context = this;
        // The guard avoids registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        initListener();
        initList();
    }

    /**
     * light_dark 1 forces the light layout, 2 forces the dark layout, and 0 follows the system
     * night mode. Any night-mode value other than NIGHT_YES, such as undefined, takes the light
     * layout.
     */
    private void initBlackView() {
        // The chosen value is kept on the application. Item taps, the long-press popup and its
        // delete item read myApplication.light_dark later to pick matching drawables and dialogs.
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (myApplication.light_dark == 1) {
            if (layoutWhite != null) {
                setContentView(layoutWhite);
                ButterKnife.bind(this);
            }
        } else if (myApplication.light_dark == 2) {
            if (layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        } else if (myApplication.light_dark == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                default:
                case Configuration.UI_MODE_NIGHT_NO:
                    if (layoutWhite != null) {
                        setContentView(layoutWhite);
                        ButterKnife.bind(this);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    if (layoutDark != null) {
                        setContentView(layoutDark);
                        ButterKnife.bind(this);
                    }
                    break;
            }
        }
    }

    /**
     * Status-bar styling for selection mode: the light theme gets the na_color bar, the dark theme
     * a non-immersive black1 bar. In follow-system mode, a night value other than NO or YES leaves
     * the bar unchanged.
     */
    private void initBlack2() {
        if (preferences.getInt(myApplication.black_theme, 0) == 1) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.na_color));
        } else if (preferences.getInt(myApplication.black_theme, 0) == 2) {
            StatusBarUtil.setImmersiveStatusBar(this, false);
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.black1));
        } else if (preferences.getInt(myApplication.black_theme, 0) == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(this, false);
                    StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    /**
     * Status-bar styling for the normal header: the light theme gets a translucent, immersive bar
     * (the translucent flag only on KitKat and later), and the dark theme gets the same black1 bar
     * as initBlack2.
     */
    private void initBlack() {
        if (preferences.getInt(myApplication.black_theme, 0) == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            StatusBarUtil.setImmersiveStatusBar(this, true);
        } else if (preferences.getInt(myApplication.black_theme, 0) == 2) {
            StatusBarUtil.setImmersiveStatusBar(this, false);
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.black1));
        } else if (preferences.getInt(myApplication.black_theme, 0) == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    StatusBarUtil.setImmersiveStatusBar(this, true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    StatusBarUtil.setImmersiveStatusBar(this, false);
                    StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.black1));
                    break;
            }
        }
    }

    /**
     * A sync event reloads only while the screen is resumed; otherwise onResume calls getdata
     * itself, unless selection is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(StringEvents pEvents) {
        Log.e("onStringEventJob", "events= " + pEvents.msg);
        if (pEvents.msg.equals("sync") && isRunning) {
            getdata();
        }
    }

    /**
     * Cleared here so that sync events arriving while another screen is on top do not start loads.
     */
    @Override
    public void onPause() {
        isRunning = false;
        super.onPause();
    }

    /**
     * Fills the display fields of every loaded entry whose jobId matches a loaded job: jobName,
     * pay-period end, day, week and month labels, and workHour. It also clears selectItem on all
     * entries. Entries with no matching job keep their previous labels. Any exception stops the
     * loop, so the entries after it stay unlabelled.
     */
    private void initAllData() {
        Log.e("TAG", "最后数据:" + myEntrysLisNodel.size() + "," + myjoblisNodel.size());
        for (int i = 0; i < myEntrysLisNodel.size(); i++) {
            myEntrysLisNodel.get(i).setSelectItem(false);
        }
        try {
            for (int i = 0; i < myEntrysLisNodel.size(); i++) {
                for (int k = 0; k < myjoblisNodel.size(); k++) {
                    if (myEntrysLisNodel.get(i).jobId.equals(myjoblisNodel.get(k).jobId)) {
                        long startTime = myEntrysLisNodel.get(i).startStamp;
                        long endTime = myEntrysLisNodel.get(i).endStamp;
                        myEntrysLisNodel.get(i).jobName = myjoblisNodel.get(k).jobName;
                        String payEnd = "";
                        //计算最后结束时间
                        if (myEntrysLisNodel.get(i).payPeriod == 0) {
                            if (myEntrysLisNodel.get(i).periodEnd != null && myEntrysLisNodel.get(i).periodEnd.size() > 0) {
                                // periodEnd holds Longs; going through toString and
                                // Integer.valueOf gives an int, which throws for values beyond the
                                // int range, and the outer catch logs that.
                                int lastDays = Integer.valueOf(myEntrysLisNodel.get(i).periodEnd.get(0).toString());
                                payEnd = UIUtils.countpe0Date(lastDays, startTime, endTime, this);
                            }
                        } else if (myEntrysLisNodel.get(i).payPeriod == 1) {
                            if (myEntrysLisNodel.get(i).periodEnd != null && myEntrysLisNodel.get(i).periodEnd.size() > 0) {
                                long lastDays = myEntrysLisNodel.get(i).periodEnd.get(0);
                                payEnd = UIUtils.countpe1Date(lastDays, startTime, endTime);
                            }
                        } else if (myEntrysLisNodel.get(i).payPeriod == 2) {
                            if (myEntrysLisNodel.get(i).periodEnd != null && myEntrysLisNodel.get(i).periodEnd.size() > 1) {
                                int lastDays1 = Integer.valueOf(myEntrysLisNodel.get(i).periodEnd.get(0).toString());
                                int lastDays2 = Integer.valueOf(myEntrysLisNodel.get(i).periodEnd.get(1).toString());
                                payEnd = UIUtils.countPe2Date(lastDays1, lastDays2, startTime, endTime);
                            }
                        } else if (myEntrysLisNodel.get(i).payPeriod == 3) {
                            if (myEntrysLisNodel.get(i).periodEnd != null &&myEntrysLisNodel.get(i).periodEnd.size()>0) {
                                int lastDays = Integer.valueOf(myEntrysLisNodel.get(i).periodEnd.get(0).toString());
                                payEnd = UIUtils.countPe3Date(lastDays, startTime, endTime);
                            }
                        } else if (myEntrysLisNodel.get(i).payPeriod == 4) {
                            if (myEntrysLisNodel.get(i).periodEnd != null && myEntrysLisNodel.get(i).periodEnd.size()>0) {
                                long lastDays = myEntrysLisNodel.get(i).periodEnd.get(0);
                                payEnd = UIUtils.countPe4Date(lastDays, startTime, endTime);
                            }
                        }
                        myEntrysLisNodel.get(i).setPayEnd(payEnd);
                        // Stamps are in seconds, like the millis / 1000 used for the current time
                        // below. needb is the day key; formatting and reparsing it drops the time
                        // of day, so startSt and currentS are equal exactly when the entry starts
                        // on today's date.
                        String needb = UIUtils.timeStampToString("" + startTime, "MMM dd, yyyy");
                        String newSta = UIUtils.timeStampToString("" + startTime, "EEEE, MMM dd, yyyy");
                        String weekNeed = UIUtils.timeStampToString("" + startTime, "MMM, yyyy");
                        long startSt = UIUtils.StringTotimeStamp(needb, "MMM dd, yyyy");
                        long currentS = UIUtils.StringTotimeStamp(UIUtils.timeStampToString("" + (Calendar.getInstance().getTimeInMillis() / 1000), "MMM dd, yyyy"), "MMM dd, yyyy");
                        // Entries from today get the short date plus "(Today)", and the others get
                        // the weekday pattern EEEE, MMM dd, yyyy. These strings are also the
                        // grouping key for the headers and for header selection.
                        if (startSt == currentS) {
                            myEntrysLisNodel.get(i).setDays(needb + " " + "(Today)");
                        } else {
                            myEntrysLisNodel.get(i).setDays(newSta);
                        }
                        // The week range depends on weekPo, the first-day setting read in getdata
                        // before the load; the label is the first and last day joined by a hyphen.
                        Date firstDayOfWeek = UIUtils.getFirstDayOfWeek(UIUtils.stringToDate(needb), weekPo);
                        Date lastDayOfWeek = UIUtils.getLastDayOfWeek(UIUtils.stringToDate(needb), weekPo);
                        String firstDay = UIUtils.dateToString(firstDayOfWeek, "MMM dd, yyyy");
                        String lastDay = UIUtils.dateToString(lastDayOfWeek, "MMM dd, yyyy");
                        myEntrysLisNodel.get(i).setWeeks(firstDay + "-" + lastDay);
                        myEntrysLisNodel.get(i).setMonth(weekNeed);
                        // workHour is the entry's span minus its merged break time, as
                        // CalculateWorkHour computes it.
                        double workHour = CalculateWorkHour(myEntrysLisNodel.get(i));
                        myEntrysLisNodel.get(i).workHour = workHour;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "双层循环出错:" + e.toString());
        }

        // A sorted copy goes to UIUtils.overtimeFuzhi. It holds the same Entrys objects, so fields
        // set on them show through myEntrysLisNodel, while that list keeps the order it was read
        // in.
        List<Entrys> nomoal = new ArrayList<>();
        nomoal.addAll(myEntrysLisNodel);
        Collections.sort(nomoal, mComparator2);
        UIUtils.overtimeFuzhi(nomoal, startTimeComparator, myApplication);
    }

    /**
     * Parses a JSON array of longs with Gson; null or empty text gives an empty list.
     */
    private List<Long> getSqPe(String pe) {
        List<Long> peList = new ArrayList<>();
        if (pe != null && !pe.equals("") && !pe.isEmpty()) {
            peList.addAll(GsonUtils.getInstance().fromJson(pe, new TypeToken<ArrayList<Long>>() {
            }.getType()));
        }
        return peList;
    }

    /**
     * Parses the breakTime JSON into BreakItem objects; null or empty text gives an empty list.
     */
    private List<BreakItem> getSqbt(String pe) {
        List<BreakItem> peList = new ArrayList<>();
        if (pe != null && !pe.equals("") && !pe.isEmpty()) {
            peList.addAll(GsonUtils.getInstance().fromJson(pe, new TypeToken<ArrayList<BreakItem>>() {
            }.getType()));
        }
        return peList;
    }

    /**
     * weekPo is refreshed before the worker starts, so the labels follow the current
     * first-day-of-week setting.
     */
    private void getdata() {
        weekPo = myApplication.getDefwPo();
        localdataRunnable = new LocaldataRunnable();
        ThreadManager.getInstance().exeute(localdataRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("EnExAc", "onResume");
        // Reset so that a tap works again after returning from the detail screen, even if the
        // two-second clear has not fired yet.
        detailClick = false;
        isRunning = true;
        // These application flags record that this screen, not MainActivity, is in front; the
        // share button sets them again.
        myApplication.setExActivity(true);
        myApplication.setMainActivity(false);

        userIds = preferences.getString("userId", "");
        if (preferences.getBoolean("exTipsGone", false)) {
            ex_tips_layout.setVisibility(View.GONE);
        } else {
            ex_tips_layout.setVisibility(View.VISIBLE);
        }
        initBtn();
        // While multiSelActivity is true (it is set when a row is checked), the reload is skipped,
        // because it would rebuild entryExList from fresh objects and lose the checks.
        if (!myApplication.multiSelActivity) {
            getdata();
        }
    }

    /**
     * Runs on every resume: reapplies the sort preference, recreates the start-time and break
     * comparators, and restores either the selection header or the normal header according to the
     * application's exSelect flag.
     */
    private void initBtn() {
        sortPo = preferences.getInt("CurrentPositionEsRight", 1);
        if (sortPo == 0) {
            mComparator2.setSortRule(false);
        } else if (sortPo == 1) {
            mComparator2.setSortRule(true);
        }
        startTimeComparator = new StartTimeComparator();
        mBtComparator = new BtTimeComparator();
        if (myApplication.getExSelect()) {
            ex_bg_parent.setVisibility(View.GONE);
            ex_select_layout.setVisibility(View.VISIBLE);
            initBlack2();
            back_enex.setVisibility(View.GONE);
        } else {
            ex_bg_parent.setVisibility(View.VISIBLE);
            ex_select_layout.setVisibility(View.GONE);
            initBlack();
            back_enex.setVisibility(View.VISIBLE);
        }
    }

    /**
     * dismissAllowingStateLoss is used because the instance state may already be saved at this
     * point, when a plain dismiss can throw.
     */
    @Override
    protected void onDestroy() {
        context = null;
        isRunning = false;
        EventBus.getDefault().unregister(this);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (newExMultiSelectFragment != null && newExMultiSelectFragment.isAdded()) {
            newExMultiSelectFragment.dismissAllowingStateLoss();
        }
        if (exCsvDialogFragment != null && exCsvDialogFragment.isAdded()) {
            exCsvDialogFragment.dismissAllowingStateLoss();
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
        // exSelect lives on the application, so it is cleared here to keep it from carrying over
        // into the next screen.
        myApplication.setExSelect(false);
        super.onDestroy();
    }

    /**
     * Reads the launch extras and builds mComparator2; initBtn repeats the sort-rule step on each
     * resume.
     */
    private void initData() {
        // Static flag on MainActivity recording that this screen was opened.
        MainActivity.expandBack = true;

        reviewManager = ReviewManagerFactory.create(this);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // transactionFile is passed to BillingConstants.checkEntryCount by the add and copy
        // actions.
        transactionFile = new File(getExternalFilesDir("TinyHours"), "Subscribe.txt");
        // Replaces the empty default list with the id list from the launching intent.
        locEntryIds = intent.getStringArrayListExtra("LocalEntryIdLis");
        job_id = intent.getStringExtra("JOB_ID");
        Log.e("TAG", "id:" + job_id);
        mComparator2 = new com.evvovo.tinyhours.utils.sortUtils.TimeComparator();
        sortPo = preferences.getInt("CurrentPositionEsRight", 1);
        if (sortPo == 0) {
            mComparator2.setSortRule(false);
        } else if (sortPo == 1) {
            mComparator2.setSortRule(true);
        }

    }

    /**
     * Looks up locId in myEntrysLisNodel and stops at the first match; an id that has no loaded
     * entry adds nothing.
     */
    private void getLocEnDetail(String locId) {
        Log.e("getLocEnDetail","locId= "+locId);
        for (int i = 0; i < myEntrysLisNodel.size(); i++) {
            if (locId.equals(myEntrysLisNodel.get(i).entryId)) {
                // Marked normal here because LocaldataRunnable does not set the item type; the
                // adapter and the list code tell entries from the placeholder by this value.
                myEntrysLisNodel.get(i).setItemType(Entrys.item_type_nomal);
                entryItem = myEntrysLisNodel.get(i);
                // commit() writes synchronously, and during a full reload this runs once per
                // entry on the main thread.
                editor.putString("quickJobId", entryItem.jobId);
                editor.commit();
                getLocalEntryDetailSucess(myEntrysLisNodel.get(i),locId);
                break;
            }
        }
    }

    /**
     * Returns the length of the union of the breaks, so overlapping breaks count once. Example
     * with breaks in ascending start order: [100,200], [150,300], [400,450] gives 100, then +100
     * for the part of the second past 200, then +50, for a total of 250. A break inside an earlier
     * one adds nothing, and an empty list gives 0.
     */
    private long getRealBreakTime(List<BreakItem> breakTime) {
        long startStamp, endStamp;
        long totalBreakTimeDura = 0;
        if (breakTime.size() != 0) {
            List<BtTime> btTimes = new ArrayList<>();
            for (int i = 0; i < breakTime.size(); i++) {
                BtTime btTime = new BtTime();
                btTime.btStartStamp = breakTime.get(i).btStartStamp;
                btTime.btEndStamp = breakTime.get(i).btEndStamp;
                btTimes.add(btTime);
            }
            // The sweep below works on breaks in ascending start order; mBtComparator is recreated
            // in initBtn, which runs on every resume before a load.
            Collections.sort(btTimes, mBtComparator);
            startStamp = btTimes.get(0).btStartStamp;
            endStamp = btTimes.get(0).btEndStamp;
            totalBreakTimeDura = endStamp - startStamp;
            for (int j = 0; j < btTimes.size() - 1; j++) {
                if (btTimes.get(j + 1).btStartStamp <= endStamp) {
                    startStamp = btTimes.get(j + 1).btStartStamp;
                    if (btTimes.get(j + 1).btEndStamp > endStamp) {
                        // overlapping break: only the part past the current end counts
                        totalBreakTimeDura = totalBreakTimeDura + (btTimes.get(j + 1).btEndStamp - endStamp);
                        endStamp = btTimes.get(j + 1).btEndStamp;
                    }
                } else {
                    // A break that starts after the current end opens a new stretch and adds its
                    // full length.
                    if (btTimes.get(j + 1).btStartStamp > endStamp) {
                        startStamp = btTimes.get(j + 1).btStartStamp;
                        endStamp = btTimes.get(j + 1).btEndStamp;
                        long bet = endStamp - startStamp;
                        totalBreakTimeDura = totalBreakTimeDura + bet;
                    }
                }
            }
            return totalBreakTimeDura;
        } else {
            return 0;
        }
    }

    /**
     * Subtracts the merged break time from endStamp - startStamp and hands the rest, with the
     * entry, to UIUtils.CalculationTR0, whose result becomes workHour.
     */
    private double CalculateWorkHour(Entrys entrys) {
        double overtimeCounts = 0;
        long realBreakDura = getRealBreakTime(entrys.breakTime);
        overtimeCounts = UIUtils.CalculationTR0(entrys.endStamp - entrys.startStamp - realBreakDura, entrys);
        Log.e("去了bt的工作的总小时", "workHour = " + overtimeCounts);
        return overtimeCounts;
    }

    /**
     * Puts one loaded entry into entryExList. With neither flag set, it is appended (the
     * full-reload path). With isNewEntry, it is added only when it falls into the shown group.
     * With isUpdate, the row with the same id is replaced. The last two paths clear their flag and
     * redraw.
     */
    private void getLocalEntryDetailSucess(Entrys requeset,String loclaId) {
        if (!isNewEntry && !isUpdate) {
            entryExList.add(requeset);
        }
        if (isNewEntry) {
            Log.e("isNewEntry", "isNewEntry" + isNewEntry);
            isNewEntry = false;
            // The placeholder is dropped so that the sort and the group comparison see only
            // entries; it is added back below.
            if (entryExList.size() - 1 >= 0 && entryExList.get(entryExList.size() - 1).getItemType() == Entrys.item_type_empty_bottom) {
                entryExList.remove(entryExList.size() - 1);
            }
            // CurrentPositionEsLeft selects the grouping: 0 day, 1 week, 2 month, 3 job, 4
            // pay-period end. The new entry joins only when the first row has the same jobName
            // and, except for 3, the same label for that grouping. Example: with 1, an entry whose
            // week label equals row 0's is added, and one from another week is left off this
            // screen.
            if (preferences.getInt("CurrentPositionEsLeft", 0) == 0) {
                // An empty list never matches, so a new entry is not shown when no rows remain.
                if (entryExList.size() != 0 && entryExList.get(0).jobName.equals(requeset.jobName) && requeset.getDays().equals(entryExList.get(0).getDays())) {
                    Log.e("efffff day", "entryExList.get(0).jobName = " + entryExList.get(0).jobName);
                    Log.e("efffff day", "entrys.jobName = " + requeset.jobName);
                    locEntryIds.add(loclaId);
                    entryExList.add(requeset);
                    Collections.sort(entryExList, mComparator2);
                }
            }
            if (preferences.getInt("CurrentPositionEsLeft", 0) == 1) {
                if (entryExList.size() != 0 && entryExList.get(0).jobName.equals(requeset.jobName) && requeset.getWeeks().equals(entryExList.get(0).getWeeks())) {
                    Log.e("efffff week", "entryExList.get(0).jobName = " + entryExList.get(0).jobName);
                    Log.e("efffff week", "entrys.jobName = " + requeset.jobName);
                    locEntryIds.add(loclaId);
                    entryExList.add(requeset);
                    Collections.sort(entryExList, mComparator2);
                }
            }
            if (preferences.getInt("CurrentPositionEsLeft", 0) == 2) {
                if (entryExList.size() != 0 && entryExList.get(0).jobName.equals(requeset.jobName) && requeset.getMonth().equals(entryExList.get(0).getMonth())) {
                    Log.e("efffff month", "entryExList.get(0).jobName = " + entryExList.get(0).jobName);
                    Log.e("efffff month", "entrys.jobName = " + requeset.jobName);
                    locEntryIds.add(loclaId);
                    entryExList.add(requeset);
                    Collections.sort(entryExList, mComparator2);
                }
            }
            if (preferences.getInt("CurrentPositionEsLeft", 0) == 3) {
                if (entryExList.size() != 0 && entryExList.get(0).jobName.equals(requeset.jobName)) {
                    Log.e("efffff job", "entryExList.get(0).jobName = " + entryExList.get(0).jobName);
                    Log.e("efffff job", "entrys.jobName = " + requeset.jobName);
                    locEntryIds.add(loclaId);
                    entryExList.add(requeset);
                    Collections.sort(entryExList, mComparator2);
                }
            }
            if (preferences.getInt("CurrentPositionEsLeft", 0) == 4) {
                if (entryExList.size() != 0 && entryExList.get(0).jobName.equals(requeset.jobName) && requeset.getPayEnd().equals(entryExList.get(0).getPayEnd())) {
                    Log.e("efffff pay", "entryExList.get(0).jobName = " + entryExList.get(0).jobName);
                    Log.e("efffff pay", "entrys.jobName = " + requeset.jobName);
                    locEntryIds.add(loclaId);
                    entryExList.add(requeset);
                    Collections.sort(entryExList, mComparator2);
                }
            }

            // The placeholder is restored only when the last row is an entry, so it is never
            // doubled.
            if (entryExList.size() - 1 >= 0 && entryExList.get(entryExList.size() - 1).getItemType() == Entrys.item_type_nomal) {
                Entrys empty = new Entrys();
                empty.setItemType(Entrys.item_type_empty_bottom);
                entryExList.add(empty);
            }
            // runOnUiThread runs the action at once when it is already on the main thread, as it
            // is when called from the localdata2 handler.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    entriesExAdapter.notifyDataSetChanged();
                }
            });
        }
        // Builds newLis from every entry row, with the fresh copy taking the place of the row that
        // shares loclaId, and re-sorts at that point because the start time may have changed.
        if (isUpdate) {
            Log.e("isUpdate", "isUpdate" + isUpdate);
            if (newLis != null) {
                newLis.clear();
            }

            for (int i = 0; i < entryExList.size(); i++) {
                if (entryExList.get(i).entryId != null && entryExList.get(i).getItemType() != Entrys.item_type_empty_bottom) {
                    if (!entryExList.get(i).entryId.equals(loclaId)) {
                        newLis.add(entryExList.get(i));
                    }
                    if (entryExList.get(i).entryId.equals(loclaId)) {
                        newLis.add(requeset);
                        Collections.sort(newLis, mComparator2);
                        // isUpdate stays set if the id is not found, so it still applies to the
                        // next merge.
                        isUpdate = false;
                    }
                }
            }
            if (newLis.size() - 1 >= 0 && newLis.get(newLis.size() - 1).getItemType() == Entrys.item_type_nomal) {
                Entrys empty = new Entrys();
                empty.setItemType(Entrys.item_type_empty_bottom);
                newLis.add(empty);
            }
            // The list is refilled in place because the adapter holds it.
            if (entryExList != null) {
                entryExList.clear();
            } else {
                entryExList = new ArrayList<>();
            }

            entryExList.addAll(newLis);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    entriesExAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The two popup items get this listener later, in showDelPopupWindow.
     */
    public void initListener() {
        enf_entry.setOnClickListener(this);
        ex_jisuantips_x.setOnClickListener(this);
        ex_more_choose.setOnClickListener(this);
        ex_delete_enf.setOnClickListener(this);
        ex_enshare.setOnClickListener(this);
        ex_reply_btn.setOnClickListener(this);
        back_enex.setOnClickListener(this);
    }

    /**
     * Sets up the adapter on entryExList and a header decoration that draws each row's day label
     * and reports header taps.
     */
    public void initList() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        entriesExAdapter = new EntriesExAdapter(this, entryExList);
        recyclerView.setAdapter(entriesExAdapter);
        ClickTitleItemDecoration decoration = new ClickTitleItemDecoration(this) {
            @Override
            public String getHeaderName(int pos) {
                // Positions out of range give an empty header name.
                if (pos >= 0 && pos < entryExList.size()) {
                    return entryExList.get(pos).getDays();
                } else {
                    return "";
                }
            }

            // The header's selected state comes from the row's selectItem, which xuanzhongEx and
            // the header tap keep in step with the day's checks.
            @Override
            public boolean getSelectStatus(int pos) {
                if (entryExList != null && entryExList.size() > pos) {
                    return entryExList.get(pos).getSelectItem();
                } else {
                    return false;
                }
            }
        };
        decoration.setOnHeaderClickListener(new ClickTitleItemDecoration.OnHeaderClickListener() {
            @Override
            public void headerClick(int pos) {
                // Header taps act only in selection mode. If every entry of that day is checked,
                // all are unchecked; otherwise all are checked. Example: three entries with two
                // checked gives sum 2 and indexSum 3, so all three become checked.
                if (myApplication.getExSelect()) {
                    Log.e("EntryEx", "点击到头部= " + entryExList.get(pos).getDays());
                    ArrayList<Integer> poList = new ArrayList<>();
                    int sum = 0;
                    int indexSum = 0;
                    for (int i = 0; i < entryExList.size(); i++) {
                        if (entryExList.get(i).getItemType() == Entrys.item_type_nomal && entryExList.get(i).getDays().equals(entryExList.get(pos).getDays())) {
                            indexSum++;
                            poList.add(i);
                            if (entryExList.get(i).getExSelected()) {
                                sum++;
                            }
                        }
                    }
                    if (sum == indexSum) {
                        for (int c = 0; c < poList.size(); c++) {
                            entryExList.get(poList.get(c)).setExSelected(false);
                            entryExList.get(poList.get(c)).setSelectItem(false);
                        }
                        ExSelecteMultiSelectNew();
                    } else {
                        for (int p = 0; p < poList.size(); p++) {
                            entryExList.get(poList.get(p)).setExSelected(true);
                            entryExList.get(poList.get(p)).setSelectItem(true);
                        }
                        ExSelecteMultiSelectNew();
                    }

                }
            }
        });
        recyclerView.addItemDecoration(decoration);
        initEvent();
    }

    public void initEvent() {
        // A long press copies the row field by field into copyEntry and opens the copy/delete
        // popup. periodEnd and breakTime get new lists, so adding to or removing from the copy's
        // lists leaves the row alone. entryId stays unset until CopyRunnable assigns one.
        entriesExAdapter.setOnItemLongClick(new EntriesExAdapter.OnItemLongClick() {
            @Override
            public void OnItemLongClick(View view, int pos) {
                Log.e("expop", "position= " + pos);
                longClickId = entryExList.get(pos).entryId;
                Log.e("expop", "longClickId= " + longClickId);
                copyEntry = new Entrys();
                copyEntry.jobName = entryExList.get(pos).jobName;
                copyEntry.jobId = entryExList.get(pos).jobId;
                copyEntry.rate = entryExList.get(pos).rate;
                copyEntry.startStamp = entryExList.get(pos).startStamp;
                copyEntry.endStamp = entryExList.get(pos).endStamp;
                copyEntry.notes = entryExList.get(pos).notes;
                copyEntry.switchs = entryExList.get(pos).switchs;
                copyEntry.durHour = entryExList.get(pos).durHour;
                copyEntry.durMin = entryExList.get(pos).durMin;
                copyEntry.editTime = entryExList.get(pos).editTime;
                copyEntry.deleted = entryExList.get(pos).deleted;
                copyEntry.createTime = entryExList.get(pos).createTime;
                copyEntry.timeRound = entryExList.get(pos).timeRound;
                copyEntry.dailyOvertime = entryExList.get(pos).dailyOvertime;
                copyEntry.weeklyOvertime = entryExList.get(pos).weeklyOvertime;
                copyEntry.payPeriod = entryExList.get(pos).payPeriod;
                copyEntry.totalPrice = entryExList.get(pos).totalPrice;
                copyEntry.setSelectItem(entryExList.get(pos).getSelectItem());
                copyEntry.setSelected(entryExList.get(pos).getSelected());
                copyEntry.setExSelected(entryExList.get(pos).getExSelected());
                copyEntry.setSelectedDroup(entryExList.get(pos).getSelectedDroup());
                copyEntry.setItemType(entryExList.get(pos).getItemType());
                copyEntry.setDays(entryExList.get(pos).getDays());
                copyEntry.setWeeks(entryExList.get(pos).getWeeks());
                copyEntry.setMonth(entryExList.get(pos).getMonth());
                copyEntry.setPayEnd(entryExList.get(pos).getPayEnd());
                copyEntry.periodEnd = new ArrayList<>();
                copyEntry.periodEnd.addAll(entryExList.get(pos).periodEnd);
                copyEntry.breakTime = new ArrayList<>();
                copyEntry.breakTime.addAll(entryExList.get(pos).breakTime);
                copyEntry.workHour = entryExList.get(pos).workHour;
                showDelPopupWindow(view, pos);
            }
        });
        entriesExAdapter.setOnItemClick(new EntriesExAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int pos) {
                //打开 entry 详情
                if (!myApplication.getExSelect()) {
                    // removeMessages restarts the two-second window on each tap; only a tap made
                    // while detailClick is false opens the detail screen.
                    mhandler.removeMessages(detailClickm);
                    if (!detailClick) {
                        detailClick = true;
                        Intent intent = new Intent(EntryExpandActivity.this, EntryDetailActivity.class);
                        intent.putExtra("LocalEntryId", entryExList.get(pos).entryId);
                        intent.putExtra("ENTRY_PATH", "EXPAND");
                        // The list is handed over as an EntrysBinder through Bundle.putBinder
                        // rather than as parcelled extras.
                        EntrysBinder binder = new EntrysBinder((ArrayList<Entrys>) entryExList);
                        Bundle bundle = new Bundle();
                        bundle.putBinder("LocalEntry", binder);
                        intent.putExtras(bundle);
                        // The detail screen's result codes come back to onActivityResult under
                        // EnEx.
                        startActivityForResult(intent, EnEx);
                    }
                    mhandler.sendEmptyMessageDelayed(detailClickm, 2000);
                } else {
                    // In selection mode, a tap toggles the row's check mark, using the drawables
                    // that match the active theme.
                    ImageView ischeck = view.findViewById(R.id.ex_selectss);
                    if (myApplication.light_dark == 1) {
                        light(ischeck, pos);
                    } else if (myApplication.light_dark == 2) {
                        dark(ischeck, pos);
                    } else if (myApplication.light_dark == 0) {
                        int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        switch (mode) {
                            case Configuration.UI_MODE_NIGHT_NO:
                                light(ischeck, pos);
                                break;
                            case Configuration.UI_MODE_NIGHT_YES:
                                dark(ischeck, pos);
                                break;
                        }
                    }

                }
            }
        });
    }

    /**
     * Toggles one row's check: updates the drawable and exSelected, then xuanzhongEx adjusts the
     * day header and ExSelecteMultiSelectNew refreshes the selection lists and the dialog.
     * Checking also sets multiSelActivity, which stops onResume from reloading.
     */
    private void light(ImageView ischeck, int pos) {
        if (entryExList.get(pos).getExSelected()) {
            ischeck.setBackgroundResource(R.mipmap.unselected);
            entryExList.get(pos).setExSelected(false);
            xuanzhongEx(pos, false);
            ExSelecteMultiSelectNew();
        } else {
            myApplication.multiSelActivity = true;
            ischeck.setBackgroundResource(R.mipmap.selected);
            entryExList.get(pos).setExSelected(true);
            xuanzhongEx(pos, true);
            ExSelecteMultiSelectNew();
        }
    }

    /**
     * Same toggle as light, using the dark drawables.
     */
    private void dark(ImageView ischeck, int pos) {
        Log.e("dark", "eeeee");
        if (entryExList.get(pos).getExSelected()) {
            ischeck.setBackgroundResource(R.mipmap.unselected_dark);
            entryExList.get(pos).setExSelected(false);
            xuanzhongEx(pos, false);
            ExSelecteMultiSelectNew();
        } else {
            myApplication.multiSelActivity = true;
            ischeck.setBackgroundResource(R.mipmap.selected_dark);
            entryExList.get(pos).setExSelected(true);
            xuanzhongEx(pos, true);
            ExSelecteMultiSelectNew();
        }
    }

    /**
     * Shows the copy/delete popup under the long-pressed row in the theme's layout; the last
     * constructor argument makes the popup focusable.
     */
    private void showDelPopupWindow(View view, int position) {
        int id = R.layout.tem_copy;
        if (myApplication.light_dark == 1) {
            id = R.layout.tem_copy;
        } else if (myApplication.light_dark == 2) {
            id = R.layout.tem_copy_dark;
        } else if (myApplication.light_dark == 0) {
            int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    id = R.layout.tem_copy;
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    id = R.layout.tem_copy_dark;
                    break;
            }
        }
        View contentView = LayoutInflater.from(this).inflate(id, null);
        mPopWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        RelativeLayout delete_layout = contentView.findViewById(R.id.entryItem_delete);
        delete_layout.setOnClickListener(this);
        RelativeLayout copy_layout = contentView.findViewById(R.id.entryItem_copy);
        copy_layout.setOnClickListener(this);
        //显示PopupWindow
        if (position >= linearLayoutManager.findLastVisibleItemPosition()) {
            // Rows at or after the last visible position get the popup moved up by twice the row
            // height plus 50 pixels, to keep it on screen. Example: a 120 px row gives a y-offset
            // of -290.
            mPopWindow.showAsDropDown(view, 0, -(view.getHeight() * 2 + 50));
        } else {
            mPopWindow.showAsDropDown(view, 0, 0);
        }
    }

    /**
     * Updates the day header's selected state after row po was toggled. Checking marks every entry
     * of that day when all are now checked; unchecking clears the mark when fewer than all are
     * checked. Example: in a day of three, checking the third gives sum 3, so the header shows
     * selected.
     */
    private void xuanzhongEx(int po, boolean isChecked) {
        ArrayList<Integer> poList = new ArrayList<>();
        int sum = 0;
        int indexSum = 0;
        for (int i = 0; i < entryExList.size(); i++) {
            if (entryExList.get(i).getItemType() == Entrys.item_type_nomal && entryExList.get(i).getDays().equals(entryExList.get(po).getDays())) {
                indexSum++;
                poList.add(i);
                if (entryExList.get(i).getExSelected()) {
                    sum++;
                }
            }
        }
        if (isChecked) {
            if (sum == indexSum) {
                for (int p = 0; p < poList.size(); p++) {
                    entryExList.get(poList.get(p)).setSelectItem(true);
                }
            }
        } else {
            if (sum < indexSum) {
                for (int c = 0; c < poList.size(); c++) {
                    entryExList.get(poList.get(c)).setSelectItem(false);
                }
            }
        }
    }

    /**
     * Rebuilds csvList and the application's mExEntryLis from the rows with exSelected set. With
     * none, both are cleared, the trailing row is removed and the selection dialog is closed.
     * Otherwise the list goes to setCSVList, the placeholder is ensured, and the dialog is shown
     * or refreshed.
     */
    private void ExSelecteMultiSelectNew() {
        if (csvList != null) {
            csvList.clear();
        } else {
            csvList = new ArrayList<>();
        }

        if (myApplication.mExEntryLis != null) {
            myApplication.mExEntryLis.clear();
        } else {
            myApplication.mExEntryLis = new ArrayList<>();
        }
        int exS = 0;
        for (int i = 0; i < entryExList.size(); i++) {
            if (entryExList.get(i).getExSelected()) {
                exS++;
                csvList.add(entryExList.get(i));
                myApplication.mExEntryLis.add(entryExList.get(i));
            }
        }

        if (exS == 0) {
            if (csvList != null) {
                csvList.clear();
            }

            if (myApplication.mExEntryLis != null) {
                myApplication.mExEntryLis.clear();
            }

            if (entryExList.size() > 0) {
                entryExList.remove(entryExList.size() - 1);
            }

            entriesExAdapter.notifyDataSetChanged();
            closeNewMulSelect();
        } else {
            myApplication.setCSVList(csvList);
            if (entryExList.size() - 1 >= 0 && entryExList.get(entryExList.size() - 1).getItemType() == Entrys.item_type_nomal) {
                Entrys empty = new Entrys();
                empty.setItemType(Entrys.item_type_empty_bottom);
                entryExList.add(empty);
            }

            entriesExAdapter.notifyDataSetChanged();
            initMultiSelectDialogNew();
        }
    }

    /**
     * A null fragment means no selection dialog has been created, so there is nothing to close.
     */
    public void closeNewMulSelect() {
        if (newExMultiSelectFragment != null) {
            newExMultiSelectFragment.dimissDialog();
        }
    }

    /**
     * An added fragment refreshes its contents with updateExData; otherwise the fragment is
     * created or shown.
     */
    public void initMultiSelectDialogNew() {
        if (newExMultiSelectFragment != null && newExMultiSelectFragment.isAdded()) {
            newExMultiSelectFragment.updateExData();
        } else {
            setNewMultiSelectDialog();
        }
    }

    /**
     * Lazily creates the shared FragmentManager and the fragment, then shows it unless it is
     * already added. The other dialog helpers follow the same pattern.
     */
    private void setNewMultiSelectDialog() {
        if (mFragmentManager == null && newExMultiSelectFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            newExMultiSelectFragment = new com.evvovo.tinyhours.ui.fragment.newExMultiSelectFragment();
        } else if (mFragmentManager == null && newExMultiSelectFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && newExMultiSelectFragment == null) {
            newExMultiSelectFragment = new com.evvovo.tinyhours.ui.fragment.newExMultiSelectFragment();
        }
        if (!newExMultiSelectFragment.isAdded()) {
            newExMultiSelectFragment.show(mFragmentManager, "newExMultiSelectFragment");
        }
    }

    /**
     * Same lazy pattern for the CSV dialog fragment.
     */
    private void setExCSVDialog() {
        if (mFragmentManager == null && exCsvDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            exCsvDialogFragment = new com.evvovo.tinyhours.ui.fragment.csvDialogFragment();
        } else if (mFragmentManager == null && exCsvDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && exCsvDialogFragment == null) {
            exCsvDialogFragment = new com.evvovo.tinyhours.ui.fragment.csvDialogFragment();
        }
        if (!exCsvDialogFragment.isAdded()) {
            exCsvDialogFragment.show(mFragmentManager, "exCsvDialogFragment");
        }
    }


    /**
     * Merges results from NewEntryActivity (New_Entry) and EntryDetailActivity (EnEx).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("update", "resultCode= " + resultCode);
        Log.e("update", "requestCode=" + requestCode);
        if (requestCode == New_Entry) {
            // A created entry is reloaded by LocaldataRunnable2, and isNewEntry makes the
            // localdata2 merge insert it only if it belongs to this group.
            if (resultCode == New_Entry_Result) {
                isNewEntry = true;
                MainActivity.addNewEntry = true;
                Log.e("TAG", "是新建的");
                strId = data.getStringExtra("newEntryLocalId");
                localdataRunnable2 = new LocaldataRunnable2();
                ThreadManager.getInstance().exeute(localdataRunnable2);
            }
        }
        if (requestCode == EnEx) {
            switch (resultCode) {
                case 1024:
                    isUpdate = true;
                    String update = data.getStringExtra("UpdateLocalEniD");
                    boolean update2 = data.getBooleanExtra("jobChanged", false);
                    Log.e("update", "1024= " + isUpdate);
                    Log.e("update", "jobChange= " + update2);
                    // Same job: reload and replace the row with the new values. Job changed: the
                    // entry leaves this list, and locEntryIds is rebuilt without it.
                    if (!update2) {
                        strId = update;
                        localdataRunnable2 = new LocaldataRunnable2();
                        ThreadManager.getInstance().exeute(localdataRunnable2);
                    } else {
                        for (int p = 0; p < entryExList.size(); p++) {
                            if (entryExList.get(p).getItemType() == Entrys.item_type_nomal) {
                                if (entryExList.get(p).entryId.equals(update)) {
                                    entryExList.remove(p);
                                    Collections.sort(entryExList, mComparator2);
                                    entriesExAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        if (locEntryIds != null) {
                            locEntryIds.clear();
                        }
                        for (int p = 0; p < entryExList.size(); p++) {
                            if (entryExList.get(p).getItemType() == Entrys.item_type_nomal) {
                                locEntryIds.add(entryExList.get(p).entryId);
                            }
                        }
                        clockBtnStatus();
                        // && binds tighter than ||, so the screen finishes when the list is empty
                        // or holds only the placeholder.
                        if (entryExList.size() == 0 || entryExList.size() == 1 && entryExList.get(entryExList.size() - 1).getItemType() == Entrys.item_type_empty_bottom) {
                            mhandler.sendEmptyMessageDelayed(FINISH, 200);
                        }
                    }
                    break;
                // The entry was removed on the detail screen: its row is dropped and locEntryIds
                // is rebuilt the same way.
                case 1025:
                    String deleteId = data.getStringExtra("UpdateLocalEniD");
                    for (int i = 0; i < entryExList.size(); i++) {
                        if (entryExList.get(i).getItemType() == Entrys.item_type_nomal) {
                            if (entryExList.get(i).entryId.equals(deleteId)) {
                                entryExList.remove(i);
                                Collections.sort(entryExList, mComparator2);
                                entriesExAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                    if (locEntryIds != null) {
                        locEntryIds.clear();
                    }
                    for (int p = 0; p < entryExList.size(); p++) {
                        if (entryExList.get(p).getItemType() == Entrys.item_type_nomal) {
                            locEntryIds.add(entryExList.get(p).entryId);
                        }
                    }
                    clockBtnStatus();
                    if (entryExList.size() == 0 || entryExList.size() == 1 && entryExList.get(entryExList.size() - 1).getItemType() == Entrys.item_type_empty_bottom) {
                        mhandler.sendEmptyMessageDelayed(FINISH, 200);
                    }
                    break;
                // Full reload, but only when a user id is stored and some ids remain to show.
                case 1026:
                    userIds = preferences.getString("userId", "");
                    if (userIds.length() != 0) {
                        if (locEntryIds.size() > 0) {
                            getdata();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Shows the note dialog, using the same lazy pattern as setNewMultiSelectDialog.
     */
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
            noteDialogFragment.show(mFragmentManager, "NoteDialogFragment");
        }
    }

    /**
     * Shows the clock-out dialog. A destroyed FragmentManager returns early, and any exception
     * from show is logged instead of thrown.
     */
    public void setUpClockOutDialog() {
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
                clockOutDialogFragment.show(mFragmentManager, "ClockOutDFragment");
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Start-time picker dialog, guarded the same way as setUpClockOutDialog.
     */
    public void setExClockPicDialog() {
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
     * End-time picker dialog, guarded the same way as setUpClockOutDialog.
     */
    public void setExEndClockAtDialog() {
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
     * Break-start picker dialog, guarded the same way as setUpClockOutDialog.
     */
    public void setExBtAtPicDialog() {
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

    /**
     * Break-end picker dialog, guarded the same way as setUpClockOutDialog.
     */
    public void setExBtEndAtPicDialog() {
        if (mFragmentManager == null && btEndAtDialogFragment == null) {
            mFragmentManager = getSupportFragmentManager();
            btEndAtDialogFragment = new BtEndAtDialogFragment();
        } else if (mFragmentManager == null && btEndAtDialogFragment != null) {
            mFragmentManager = getSupportFragmentManager();
        } else if (mFragmentManager != null && btEndAtDialogFragment == null) {
            btEndAtDialogFragment = new BtEndAtDialogFragment();
        }
        if (!btEndAtDialogFragment.isAdded()) {
            if (mFragmentManager.isDestroyed()) {
                return;
            }
            try {
                btEndAtDialogFragment.show(mFragmentManager, "BtEndAtDialogFragment");
            } catch (Exception e) {
                Log.e("ovfrag", "error= " + Log.getStackTraceString(e));
            }
        }
    }


    /**
     * Merges a newly created entry by id. isNewEntry is set after the worker starts, which still
     * works when this is called on the main thread, because the flag is read only when the
     * localdata2 message is handled there, after this method returns.
     */
    public void addNewEntry(String id) {
        Log.e("addNewEntry", "addNewEntry");
        MainActivity.addNewEntry = true;
        strId = id;
        localdataRunnable2 = new LocaldataRunnable2();
        ThreadManager.getInstance().exeute(localdataRunnable2);
        isNewEntry = true;
    }

    /**
     * In selection mode, back leaves the selection instead of the screen.
     */
    @Override
    public void onBackPressed() {
        if (myApplication.getExSelect()) {
            handleReplyBtn();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Batch soft delete: in one transaction, each id gets deleted=1, editTime set to the current
     * time in seconds, and needSync=1. onCommit runs during endTransaction and posts multi_delete,
     * which updates the list. If an update throws, setTransactionSuccessful is skipped, the
     * transaction rolls back and no message is posted.
     */
    private void deleteEntrys(List<String> list) {
        // The selection lists are emptied first, before the database work.
        if (csvList != null) {
            csvList.clear();
        }
        if (myApplication.mExEntryLis != null) {
            myApplication.mExEntryLis.clear();
        }
        manager = DBManager.getIntance(this);
        db = manager.openDb();
        db.beginTransactionWithListener(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onCommit() {
                Log.e("ex 批量删除", "commit successful");
                mhandler.sendEmptyMessage(multi_delete);
            }

            @Override
            public void onRollback() {
                Log.e("ex 批量删除", "rollback");
            }
        });
        try {
            for (int i = 0; i < list.size(); i++) {
                long createTime = Calendar.getInstance().getTimeInMillis() / 1000;
                String localEntryId = list.get(i);
                ContentValues values = new ContentValues();
                values.put("deleted", 1);
                values.put("editTime", createTime);
                values.put("needSync", 1);
                db.update("entrys", values, "localEntryId = ?", new String[]{localEntryId});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("EntryExAc_e", Log.getStackTraceString(e));
        } finally {
            db.endTransaction();
            manager.CloseDb(db);
        }
    }


    /**
     * Confirms the batch delete of locEntryIdLis; Cancel only closes the dialog.
     */
    private void SureAllDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Entrys");
        builder.setMessage(R.string.job_delete_tips);
        builder.setCancelable(true);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteEntrys(locEntryIdLis);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Leaves selection mode: resets the application flags, shows the add card and the normal
     * header, unchecks every entry, restores the placeholder and closes the selection dialog.
     */
    public void handleReplyBtn() {
        myApplication.isMulSelStatus = false;
        myApplication.multiSelActivity = false;
        enf_cardView_ex.setVisibility(View.VISIBLE);
        if (csvList != null) {
            csvList.clear();
        }
        if (myApplication.mExEntryLis != null) {
            myApplication.mExEntryLis.clear();
        }
        ex_bg_parent.setVisibility(View.VISIBLE);
        ex_select_layout.setVisibility(View.GONE);
        initBlack();
        back_enex.setVisibility(View.VISIBLE);

        clockBtnStatus();
        for (int i = 0; i < entryExList.size(); i++) {
            if (entryExList.get(i).getItemType() != Entrys.item_type_empty_bottom) {
                entryExList.get(i).setExSelected(false);
                entryExList.get(i).setSelectItem(false);
            }
        }

        myApplication.setExSelect(false);
        if (entryExList.size() - 1 >= 0 && entryExList.get(entryExList.size() - 1).getItemType() == Entrys.item_type_nomal) {
            Entrys empty = new Entrys();
            empty.setItemType(Entrys.item_type_empty_bottom);
            entryExList.add(empty);
        }
        closeNewMulSelect();
        entriesExAdapter.notifyDataSetChanged();
    }

    /**
     * Full load on a worker thread: fills myjoblisNodel and myEntrysLisNodel from the entrys and
     * job tables, then posts localdata. It uses the shared manager and db fields.
     */
    private class LocaldataRunnable implements Runnable {

        @Override
        public void run() {
            manager = DBManager.getIntance(context);
            db = manager.openDb();
            if (myjoblisNodel != null) {
                myjoblisNodel.clear();
            } else {
                myjoblisNodel = new ArrayList<>();
            }
            if (myEntrysLisNodel != null) {
                myEntrysLisNodel.clear();
            } else {
                myEntrysLisNodel = new ArrayList<>();
            }
            Cursor cursor, cursor1;
            // A job id limits both queries to that job; otherwise every non-deleted entry and job
            // is read.
            if (!TextUtils.isEmpty(job_id)) {
                cursor = db.query("entrys", null, "deleted=? and localJobId=?", new String[]{"0", job_id}, null, null, null);
                cursor1 = db.query("job", null, "deleted=? and jobId=?", new String[]{"0", job_id}, null, null, null);
            } else {
                cursor = db.query("entrys", null, "deleted=?", new String[]{"0"}, null, null, null);
                cursor1 = db.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);
            }
            // Counted before the rows are read; onClick uses it to send the add button to
            // BackGroundActivity when no job exists.
            jobCount = cursor1.getCount();
            Log.e("TAG", "job数:" + jobCount + "," + cursor.getCount());
            try {
                Entrys entrys;
                while (cursor.moveToNext()) {
                    entrys = new Entrys();
                    // Each row becomes an Entrys. The item type is not set here; getLocEnDetail
                    // marks the shown entries as normal.
                    entrys.entryId = cursor.getString(cursor.getColumnIndex("localEntryId"));
                    entrys.jobId = cursor.getString(cursor.getColumnIndex("localJobId"));
                    entrys.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                    entrys.startStamp = cursor.getLong(cursor.getColumnIndex("startStamp"));
                    entrys.endStamp = cursor.getLong(cursor.getColumnIndex("endStamp"));
                    entrys.notes = cursor.getString(cursor.getColumnIndex("notes"));
                    entrys.switchs = cursor.getInt(cursor.getColumnIndex("switchs"));

                    // breakTime and pe are JSON text columns, parsed by getSqbt and getSqPe.
                    String sbt = cursor.getString(cursor.getColumnIndex("breakTime"));

                    entrys.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                    entrys.editTime = cursor.getInt(cursor.getColumnIndex("editTime"));
                    entrys.isPaid = cursor.getInt(cursor.getColumnIndex("isPaid"));
                    entrys.createTime = cursor.getInt(cursor.getColumnIndex("createTime"));

                    entrys.breakTime = new ArrayList<>();
                    if (entrys.breakTime != null) {
                        entrys.breakTime.clear();
                    }
                    entrys.breakTime.addAll(getSqbt(sbt));


                    int type = cursor.getInt(cursor.getColumnIndex("type"));

                    int left = cursor.getInt(cursor.getColumnIndex("left"));

                    int right = cursor.getInt(cursor.getColumnIndex("right"));

                    int switchs1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));

                    double hour1 = cursor.getDouble(cursor.getColumnIndex("h1"));

                    double rate1 = cursor.getDouble(cursor.getColumnIndex("rate11"));

                    int switchs2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));

                    double hour2 = cursor.getDouble(cursor.getColumnIndex("h2"));

                    double rate2 = cursor.getDouble(cursor.getColumnIndex("rate22"));

                    int Wswitchs1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));

                    double Whour1 = cursor.getDouble(cursor.getColumnIndex("wh1"));

                    double Wrate1 = cursor.getDouble(cursor.getColumnIndex("wrate11"));

                    int Wswitchs2 = cursor.getInt(cursor.getColumnIndex("w_switch2"));

                    double Whour2 = cursor.getDouble(cursor.getColumnIndex("wh2"));

                    double Wrate2 = cursor.getDouble(cursor.getColumnIndex("wrate22"));

                    // The rounding columns go into TimeR, and the two daily and two weekly
                    // overtime tiers go into nested objects, which CopyRunnable later writes back
                    // column by column.
                    TimeR timeR = new TimeR();
                    timeR.type = type;
                    timeR.right = right;
                    timeR.left = left;

                    DailyAlls dailyAlls1 = new DailyAlls();
                    Dailys dailys1 = new Dailys();
                    dailys1.switchs = switchs1;
                    dailys1.hour = hour1;
                    dailys1.rate = rate1;
                    Dailys dailys2 = new Dailys();
                    dailys2.switchs = switchs2;
                    dailys2.hour = hour2;
                    dailys2.rate = rate2;
                    dailyAlls1.dailyOvertime1 = dailys1;
                    dailyAlls1.dailyOvertime2 = dailys2;

                    WeeklyAlls weeklyAlls1 = new WeeklyAlls();
                    Weeklys weeklys1 = new Weeklys();
                    weeklys1.switchs = Wswitchs1;
                    weeklys1.hour = Whour1;
                    weeklys1.rate = Wrate1;
                    Weeklys weeklys2 = new Weeklys();
                    weeklys2.switchs = Wswitchs2;
                    weeklys2.hour = Whour2;
                    weeklys2.rate = Wrate2;
                    weeklyAlls1.weeklyOvertime1 = weeklys1;
                    weeklyAlls1.weeklyOvertime2 = weeklys2;

                    entrys.timeRound = timeR;
                    entrys.dailyOvertime = dailyAlls1;
                    entrys.weeklyOvertime = weeklyAlls1;
                    entrys.payPeriod = cursor.getInt(cursor.getColumnIndex("pps"));
                    String pe = cursor.getString(cursor.getColumnIndex("pe"));
                    entrys.periodEnd = new ArrayList<>();
                    if (entrys.periodEnd != null) {
                        entrys.periodEnd.clear();
                    }
                    entrys.periodEnd.addAll(getSqPe(pe));
                    myEntrysLisNodel.add(entrys);
                }
                // Only jobId and jobName are read, which is all initAllData needs to name the
                // entries.
                while (cursor1.moveToNext()) {
                    JobLocal job = new JobLocal();
                    job.jobId = cursor1.getString(cursor1.getColumnIndex("jobId"));
                    job.jobName = cursor1.getString(cursor1.getColumnIndex("jobName"));
                    myjoblisNodel.add(job);
                }
            } catch (Exception e) {
                Log.e("EntryExAc_e", Log.getStackTraceString(e));
            } finally {
                cursor.close();
                cursor1.close();
            }
            Log.e("TAG", "数据是:" + myEntrysLisNodel.size() + "," + myjoblisNodel.size());
            manager.CloseDb(db);
            // Handled on the main thread, which then starts AsyncTaskInitAllData1.
            mhandler.sendEmptyMessage(localdata);
        }

    }


    /**
     * Same read as LocaldataRunnable, so a column change must be made in both. It also marks each
     * entry normal, runs RateStarUtils.entryJudgeTime when MainActivity.addNewEntry is set, and
     * posts localdata2.
     */
    private class LocaldataRunnable2 implements Runnable {

        @Override
        public void run() {
            manager = DBManager.getIntance(context);
            db = manager.openDb();
            if (myjoblisNodel != null) {
                myjoblisNodel.clear();
            } else {
                myjoblisNodel = new ArrayList<>();
            }
            if (myEntrysLisNodel != null) {
                myEntrysLisNodel.clear();
            } else {
                myEntrysLisNodel = new ArrayList<>();
            }
            Cursor cursor, cursor1;
            if (!TextUtils.isEmpty(job_id)) {
                cursor = db.query("entrys", null, "deleted=? and localJobId=?", new String[]{"0", job_id}, null, null, null);
                cursor1 = db.query("job", null, "deleted=? and jobId=?", new String[]{"0", job_id}, null, null, null);
            } else {
                cursor = db.query("entrys", null, "deleted=?", new String[]{"0"}, null, null, null);
                cursor1 = db.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);
            }
            jobCount = cursor1.getCount();
            try {
                Entrys entrys;
                while (cursor.moveToNext()) {
                    entrys = new Entrys();
                    entrys.entryId = cursor.getString(cursor.getColumnIndex("localEntryId"));
                    entrys.jobId = cursor.getString(cursor.getColumnIndex("localJobId"));
                    entrys.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
                    entrys.startStamp = cursor.getLong(cursor.getColumnIndex("startStamp"));
                    entrys.endStamp = cursor.getLong(cursor.getColumnIndex("endStamp"));
                    entrys.notes = cursor.getString(cursor.getColumnIndex("notes"));
                    entrys.switchs = cursor.getInt(cursor.getColumnIndex("switchs"));

                    String sbt = cursor.getString(cursor.getColumnIndex("breakTime"));

                    entrys.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                    entrys.editTime = cursor.getInt(cursor.getColumnIndex("editTime"));
                    entrys.isPaid = cursor.getInt(cursor.getColumnIndex("isPaid"));
                    entrys.createTime = cursor.getInt(cursor.getColumnIndex("createTime"));

                    entrys.breakTime = new ArrayList<>();
                    if (entrys.breakTime != null) {
                        entrys.breakTime.clear();
                    }
                    entrys.breakTime.addAll(getSqbt(sbt));


                    int type = cursor.getInt(cursor.getColumnIndex("type"));

                    int left = cursor.getInt(cursor.getColumnIndex("left"));

                    int right = cursor.getInt(cursor.getColumnIndex("right"));

                    int switchs1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));

                    double hour1 = cursor.getDouble(cursor.getColumnIndex("h1"));

                    double rate1 = cursor.getDouble(cursor.getColumnIndex("rate11"));

                    int switchs2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));

                    double hour2 = cursor.getDouble(cursor.getColumnIndex("h2"));

                    double rate2 = cursor.getDouble(cursor.getColumnIndex("rate22"));

                    int Wswitchs1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));

                    double Whour1 = cursor.getDouble(cursor.getColumnIndex("wh1"));

                    double Wrate1 = cursor.getDouble(cursor.getColumnIndex("wrate11"));

                    int Wswitchs2 = cursor.getInt(cursor.getColumnIndex("w_switch2"));

                    double Whour2 = cursor.getDouble(cursor.getColumnIndex("wh2"));

                    double Wrate2 = cursor.getDouble(cursor.getColumnIndex("wrate22"));

                    TimeR timeR = new TimeR();
                    timeR.type = type;
                    timeR.right = right;
                    timeR.left = left;

                    DailyAlls dailyAlls1 = new DailyAlls();
                    Dailys dailys1 = new Dailys();
                    dailys1.switchs = switchs1;
                    dailys1.hour = hour1;
                    dailys1.rate = rate1;
                    Dailys dailys2 = new Dailys();
                    dailys2.switchs = switchs2;
                    dailys2.hour = hour2;
                    dailys2.rate = rate2;
                    dailyAlls1.dailyOvertime1 = dailys1;
                    dailyAlls1.dailyOvertime2 = dailys2;

                    WeeklyAlls weeklyAlls1 = new WeeklyAlls();
                    Weeklys weeklys1 = new Weeklys();
                    weeklys1.switchs = Wswitchs1;
                    weeklys1.hour = Whour1;
                    weeklys1.rate = Wrate1;
                    Weeklys weeklys2 = new Weeklys();
                    weeklys2.switchs = Wswitchs2;
                    weeklys2.hour = Whour2;
                    weeklys2.rate = Wrate2;
                    weeklyAlls1.weeklyOvertime1 = weeklys1;
                    weeklyAlls1.weeklyOvertime2 = weeklys2;

                    entrys.timeRound = timeR;
                    entrys.dailyOvertime = dailyAlls1;
                    entrys.weeklyOvertime = weeklyAlls1;
                    entrys.payPeriod = cursor.getInt(cursor.getColumnIndex("pps"));
                    String pe = cursor.getString(cursor.getColumnIndex("pe"));
                    entrys.periodEnd = new ArrayList<>();
                    if (entrys.periodEnd != null) {
                        entrys.periodEnd.clear();
                    }
                    entrys.periodEnd.addAll(getSqPe(pe));
                    entrys.setItemType(Entrys.item_type_nomal);
                    myEntrysLisNodel.add(entrys);
                }
                while (cursor1.moveToNext()) {
                    JobLocal job = new JobLocal();
                    job.jobId = cursor1.getString(cursor1.getColumnIndex("jobId"));
                    job.jobName = cursor1.getString(cursor1.getColumnIndex("jobName"));
                    myjoblisNodel.add(job);
                }
            } catch (Exception e) {
                Log.e("EntryExAc_e", Log.getStackTraceString(e));
            } finally {
                cursor.close();
                cursor1.close();
            }
            manager.CloseDb(db);
            // addNewEntry is set by the add and copy paths; entryJudgeTime gets the freshly loaded
            // entries and the preference editor.
            if (MainActivity.addNewEntry) {
                RateStarUtils.entryJudgeTime(EntryExpandActivity.this, myEntrysLisNodel, editor);
            }
            mhandler.sendEmptyMessage(localdata2);
        }
    }

    /**
     * The id is stored in a field because both the runnable and the singledelete handler read it.
     */
    private void deleteSingleEntrys(String singledeleteIds) {
        singledeleteId = singledeleteIds;
        singleDeleteRunnable = new SigleDeleteRunnable();
        ThreadManager.getInstance().exeute(singleDeleteRunnable);
    }

    /**
     * Soft-deletes one entry: deleted=1, editTime set to the current time in seconds, needSync=1,
     * then posts singledelete. It is a single update, with no transaction.
     */
    private class SigleDeleteRunnable implements Runnable {

        @Override
        public void run() {
            manager = DBManager.getIntance(context);
            db = manager.openDb();
            long createTime = Calendar.getInstance().getTimeInMillis() / 1000;
            ContentValues values = new ContentValues();
            values.put("deleted", 1);
            values.put("editTime", createTime);
            values.put("needSync", 1);
            db.update("entrys", values, "localEntryId = ?", new String[]{singledeleteId});
            manager.CloseDb(db);
            mhandler.sendEmptyMessage(singledelete);
        }
    }

    /**
     * Rebuilds the list without deleteId: keeps the other entry rows, removes the id from
     * locEntryIds, passes the rows to UIUtils.overtimeFuzhi, sorts, adds the placeholder and
     * redraws.
     */
    private void deleteSingleSuccess(String deleteId) {
        Log.e("expop", "deleteId= " + deleteId);
        List<Entrys> linshi = new ArrayList<>();
        List<String> linshi2 = new ArrayList<>();
        for (int i = 0; i < entryExList.size(); i++) {
            if (entryExList.get(i).getItemType() == Entrys.item_type_nomal) {
                if (!entryExList.get(i).entryId.equals(deleteId)) {
                    linshi.add(entryExList.get(i));
                }
            }
        }
        for (int k = 0; k < locEntryIds.size(); k++) {
            if (!locEntryIds.get(k).equals(deleteId)) {
                linshi2.add(locEntryIds.get(k));
            }
        }
        UIUtils.overtimeFuzhi(linshi, startTimeComparator, myApplication);
        Collections.sort(linshi, mComparator2);
        if (linshi.size() - 1 >= 0 && linshi.get(linshi.size() - 1).getItemType() == Entrys.item_type_nomal) {
            Entrys empty = new Entrys();
            empty.setItemType(Entrys.item_type_empty_bottom);
            linshi.add(empty);
        }

        entryExList.clear();
        entryExList.addAll(linshi);
        locEntryIds.clear();
        locEntryIds.addAll(linshi2);
        myApplication.setNeedUpdate(true);
        entriesExAdapter.notifyDataSetChanged();
    }

    /**
     * Sets MainActivity.addNewEntry, as the new-entry paths do, before the insert runs on a worker
     * thread.
     */
    private void copyEntrys() {
        MainActivity.addNewEntry = true;
        copyRunnable = new CopyRunnable();
        ThreadManager.getInstance().exeute(copyRunnable);
    }

    /**
     * Inserts copyEntry as a new entry with a fresh random localEntryId and fireid and the current
     * time, adds it to the shown list on the main thread, then reads every entry's createTime for
     * RateStarUtils.entryJudgeTime and posts copyentry.
     */
    private class CopyRunnable implements Runnable {

        @Override
        public void run() {
            long createTimes = Calendar.getInstance().getTimeInMillis() / 1000;
            copyEntry.createTime = createTimes;
            copyEntry.editTime = createTimes;
            // breakTime and periodEnd are stored as JSON text, the same form that getSqbt and
            // getSqPe parse.
            String breakTime = GsonUtils.getInstance().toJson(copyEntry.breakTime);
            String pe = GsonUtils.getInstance().toJson(copyEntry.periodEnd);
            manager = DBManager.getIntance(context);
            db = manager.openDb();
            String needid = UUID.randomUUID().toString();
            String fireId = UUID.randomUUID().toString();
            ContentValues values = new ContentValues();
            values.put("localEntryId", needid);
            values.put("localJobId", copyEntry.jobId);
            values.put("startStamp", copyEntry.startStamp);
            values.put("endStamp", copyEntry.endStamp);
            values.put("notes", copyEntry.notes);
            values.put("switchs", copyEntry.switchs);
            values.put("breakTime", breakTime);
            values.put("rate", copyEntry.rate);

            // timeRound and the overtime objects come from the long-pressed row, and the load
            // runnables set them for every entry they read.
            values.put("type", copyEntry.timeRound.type);
            values.put("left", copyEntry.timeRound.left);
            values.put("right", copyEntry.timeRound.right);

            values.put("d_switch1", copyEntry.dailyOvertime.dailyOvertime1.switchs);
            values.put("h1", copyEntry.dailyOvertime.dailyOvertime1.hour);
            values.put("rate11", copyEntry.dailyOvertime.dailyOvertime1.rate);
            values.put("d_switch2", copyEntry.dailyOvertime.dailyOvertime2.switchs);
            values.put("h2", copyEntry.dailyOvertime.dailyOvertime2.hour);
            values.put("rate22", copyEntry.dailyOvertime.dailyOvertime2.rate);

            values.put("w_switch1", copyEntry.weeklyOvertime.weeklyOvertime1.switchs);
            values.put("wh1", copyEntry.weeklyOvertime.weeklyOvertime1.hour);
            values.put("wrate11", copyEntry.weeklyOvertime.weeklyOvertime1.rate);
            values.put("w_switch2", copyEntry.weeklyOvertime.weeklyOvertime2.switchs);
            values.put("wh2", copyEntry.weeklyOvertime.weeklyOvertime2.hour);
            values.put("wrate22", copyEntry.weeklyOvertime.weeklyOvertime2.rate);
            values.put("pps", copyEntry.payPeriod);
            values.put("pe", pe);
            values.put("editTime", createTimes);
            values.put("createTime", createTimes);

            values.put("deleted", 0);
            values.put("needSync", 1);
            values.put("fireid", fireId);
            db.insert("entrys", null, values);
            manager.CloseDb(db);
            MainActivity.addNewEntry = true;
            myApplication.setNeedUpdate(true);
            copyEntry.entryId = needid;
            copyEntry.FireEntryId = fireId;
            copyId = needid;
            Log.e("expop", "uuid= " + needid);
            // The rebuild runs on the main thread: the new id joins locEntryIds, and the rows are
            // passed through UIUtils.overtimeFuzhi, sorted and given a placeholder.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<Entrys> linshi = new ArrayList<>();
                    for (int i = 0; i < entryExList.size(); i++) {
                        if (entryExList.get(i).getItemType() == Entrys.item_type_nomal) {
                            linshi.add(entryExList.get(i));
                        }
                    }
                    locEntryIds.add(needid);
                    linshi.add(copyEntry);
                    UIUtils.overtimeFuzhi(linshi, startTimeComparator, myApplication);
                    Collections.sort(linshi, mComparator2);
                    if (linshi.size() - 1 >= 0 && linshi.get(linshi.size() - 1).getItemType() == Entrys.item_type_nomal) {
                        Entrys empty = new Entrys();
                        empty.setItemType(Entrys.item_type_empty_bottom);
                        linshi.add(empty);
                    }

                    entryExList.clear();
                    entryExList.addAll(linshi);
                }
            });
            // A second query over all non-deleted entries, not just this job's, supplies the
            // createTime values for RateStarUtils.
            manager = DBManager.getIntance(context);
            db = manager.openDb();
            if (rateEntryList != null) {
                rateEntryList.clear();
            } else {
                rateEntryList = new ArrayList<>();
            }
            Cursor cursor = db.query("entrys", null, "deleted=?", new String[]{"0"}, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    Entrys myEntry = new Entrys();
                    myEntry.createTime = cursor.getInt(cursor.getColumnIndex("createTime"));
                    rateEntryList.add(myEntry);
                }
            } catch (Exception e) {
                Log.e("EntryExAc_e", Log.getStackTraceString(e));
            } finally {
                cursor.close();
            }
            manager.CloseDb(db);
            RateStarUtils.entryJudgeTime(EntryExpandActivity.this, rateEntryList, editor);
            mhandler.sendEmptyMessage(copyentry);
        }
    }

    /**
     * Light-theme confirmation for deleting the long-pressed entry.
     */
    private void SureSingleDelete() {
        mPopWindow.dismiss();
        customDialog mCusDialog = new customDialog(this);
        mCusDialog.changeColor = true;
        mCusDialog.setTitle("Delete Entry");
        mCusDialog.setMessageOne(getResources().getString(R.string.del_tem_content));
        mCusDialog.setMessageTwo(getResources().getString(R.string.del_tem_detail));
        mCusDialog.setYesOnclickListener("Delete", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mCusDialog.dismiss();
                deleteSingleEntrys(longClickId);
            }
        });
        mCusDialog.setNoOnclickListener("Cancel", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mCusDialog.dismiss();
            }
        });
        mCusDialog.show();
    }

    /**
     * Dark-theme confirmation; the window dim is set to 0.60 after show.
     */
    private void showDarkDeleteDialog() {
        delDialog = new deleteDialog(this);
        delDialog.setTitle("Delete Entry");
        delDialog.setMessageOne(getString(R.string.del_tem_content));
        delDialog.content = getResources().getString(R.string.job_delete_tips);
        delDialog.setYesOnclickListener("", new deleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                deleteSingleEntrys(longClickId);
                delDialog.dismiss();
            }
        });
        delDialog.setNoOnclickListener("", new deleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                delDialog.dismiss();
            }
        });
        delDialog.show();
        WindowManager.LayoutParams params =
                delDialog.getWindow().getAttributes();
        params.dimAmount = 0.60f;
        delDialog.getWindow().setAttributes(params);
    }


    /**
     * Single click handler for the header buttons and the popup items.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Add: after the first click, further clicks are ignored while duodianC is set, and
            // each click restarts its one-second clear. With no job yet, the user goes to
            // BackGroundActivity; otherwise checkEntryCount decides between NewEntryActivity and
            // SubscribeActivity.
            case R.id.enf_entry_ex:
                mhandler.removeMessages(duodianm);
                if (!duodianC) {
                    duodianC = true;
                    if (jobCount > 0) {
                        entryLimit = BillingConstants.checkEntryCount(this, userIds, manager, db, transactionFile);
                        if (entryLimit) {
                            Intent intent = new Intent(EntryExpandActivity.this, NewEntryActivity.class);
                            startActivityForResult(intent, New_Entry);
                        } else {
                            Intent intent = new Intent(this, SubscribeActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        startActivity(new Intent(this, BackGroundActivity.class));
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 1000);
                break;
            // Enters selection mode; the placeholder is removed so that only entries are listed.
            case R.id.ex_more_choose:
                enf_cardView_ex.setVisibility(View.GONE);
                ex_bg_parent.setVisibility(View.GONE);
                ex_select_layout.setVisibility(View.VISIBLE);
                initBlack2();
                myApplication.isMulSelStatus = true;
                back_enex.setVisibility(View.GONE);
                myApplication.setExSelect(true);
                if (entryExList.size() - 1 >= 0 && entryExList.get(entryExList.size() - 1).getItemType() == Entrys.item_type_empty_bottom) {
                    entryExList.remove(entryExList.size() - 1);
                }
                entriesExAdapter.notifyDataSetChanged();
                break;
            // Collects the checked entry ids; when nothing is checked, no dialog appears.
            case R.id.ex_delete_enf:
                if (locEntryIdLis != null) {
                    locEntryIdLis.clear();
                }
                for (int p = 0; p < entryExList.size(); p++) {
                    if (entryExList.get(p).getItemType() == Entrys.item_type_nomal) {
                        if (entryExList.get(p).getExSelected()) {
                            locEntryIdLis.add(entryExList.get(p).entryId);
                        }
                    }
                }
                if (locEntryIdLis.size() != 0) {
                    SureAllDelete();
                }
                break;
            // Share uses the same one-second debounce as the add button; PdfActivity opens 100 ms
            // later, and only when mExEntryLis has entries.
            case R.id.ex_neshare:
                mhandler.removeMessages(duodianm);
                myApplication.fromEntryList = true;
                if (!duodianC) {
                    duodianC = true;
                    myApplication.setExActivity(true);
                    myApplication.setMainActivity(false);
                    if (myApplication.mExEntryLis.size() > 0) {
                        mhandler.sendEmptyMessageDelayed(multiselect, 100);
                    }
                }
                mhandler.sendEmptyMessageDelayed(duodianm, 1000);
                break;
            case R.id.ex_reply_btn:
                handleReplyBtn();
                break;
            // The tip stays hidden on later visits through the exTipsGone preference that onResume
            // reads.
            case R.id.ex_jisuantips_x:
                editor.putBoolean("exTipsGone", true);
                editor.commit();
                ex_tips_layout.setVisibility(View.GONE);
                break;
            // Delete from the popup: the dialog style follows the theme.
            case R.id.entryItem_delete:
                mPopWindow.dismiss();
                if (myApplication.light_dark == 1) {
                    SureSingleDelete();
                } else if (myApplication.light_dark == 2) {
                    showDarkDeleteDialog();
                } else if (myApplication.light_dark == 0) {
                    int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (mode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            SureSingleDelete();
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            showDarkDeleteDialog();
                            break;
                    }
                }
                break;
            // Copy is gated by the same entry-count check as adding.
            case R.id.entryItem_copy:
                entryLimit = BillingConstants.checkEntryCount(this, userIds, manager, db, transactionFile);
                if (entryLimit) {
                    copyEntrys();
                } else {
                    Intent intent1 = new Intent(this, SubscribeActivity.class);
                    startActivity(intent1);
                }
                break;
            // A visible selection dialog is dismissed before the back handling.
            case R.id.back_ex:
                if (newExMultiSelectFragment != null && newExMultiSelectFragment.isVisible()) {
                    Log.e("ex_back键", "dialog.dismiss");
                    newExMultiSelectFragment.dismiss();
                }
                onBackPressed();
                break;
        }
    }

    /**
     * Dismisses only while the activity is neither finishing nor destroyed.
     */
    public void dismissLoadDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && isValidActivity()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Any visible loading dialog is replaced by a new one that cannot be cancelled.
     */
    public void showLoadDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && isValidActivity()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = new LoadingDialog(this, R.style.dialog_waiting);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    private boolean isValidActivity() {
        return !isDestroyed() && !isFinishing();
    }

    public void clockBtnStatus() {

    }

    /**
     * Single-entry variant: labels the entries in the background step, then merges strId on the
     * main thread in onPostExecute.
     */
    class AsyncTaskInitAllData2 extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            initAllData();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            getLocEnDetail(strId);
        }
    }

    /**
     * Full reload. Labels are built off the main thread, then the list is filled from
     * locEntryIds and the placeholder, title and sort are applied on the main thread.
     */
    class AsyncTaskInitAllData1 extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            // initAllData changes myEntrysLisNodel and its entries but not entryExList, which
            // changes only in onPostExecute.
            initAllData();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A pending single-entry update or new entry is held back so that every id is appended
            // here.
            boolean pendingUpdate = isUpdate;
            boolean pendingNew = isNewEntry;
            isUpdate = false;
            isNewEntry = false;
            if (entryExList != null) {
                entryExList.clear();
            }
            // Rows keep the order of locEntryIds until the sort below.
            for (int i = 0; i < locEntryIds.size(); i++) {
                getLocEnDetail(locEntryIds.get(i));
            }
            isUpdate = pendingUpdate;
            isNewEntry = pendingNew;
            Log.e("Ex_Message", "entryExList.size() = " + entryExList.size());
            // When no entry was found for any id, the screen closes.
            if (entryExList.size() > 0) {
                Collections.sort(entryExList, mComparator2);
                if (entryExList.size() - 1 >= 0 && entryExList.get(entryExList.size() - 1).getItemType() == Entrys.item_type_nomal) {
                    Entrys empty = new Entrys();
                    empty.setItemType(Entrys.item_type_empty_bottom);
                    entryExList.add(empty);
                }
                // onPostExecute already runs on the main thread, so this runs at once. Row 0 is an
                // entry here because the placeholder goes at the end, so its jobName titles the
                // screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ex_title.setText(entryExList.get(0).jobName);
                        entriesExAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                finish();
            }
        }
    }
}
