/*
 * Bottom-sheet dialog that exports the entries from MyApplication.getCSVList() as a UTF-8 CSV file
 * and passes that file to a share intent. onResume copies the list twice, sorting one copy with
 * the job comparator and the other with the time comparator. Tapping a sort row runs the matching
 * Runnable on ThreadManager. The Runnable fills csvLis with one CsvBean of formatted strings per
 * entry, then posts WRITE_FILE_MSG, and the handler writes data.csv, shares it and starts the
 * dismissal. Dismissal slides the sheet down, hides the host's translucent overlay and posts
 * DISMISS_DIALOG_MSG, so the host activity, picked by MyApplication flags, rebuilds its
 * multi-select dialog.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.CsvBean;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.ui.activity.EntryExpandActivity;
import com.evvovo.tinyhours.ui.activity.PdfActivity;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.sortUtils.csvPinyinComparator;
import com.evvovo.tinyhours.utils.sortUtils.csvTimeComparator;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class csvDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set in onActivityCreated only when MyApplication reports the expand activity as host, and
     * cleared in onDetach, so handler code must null-check it before use.
     */
    private EntryExpandActivity expandActivity;

    /**
     * Set in onActivityCreated only when MyApplication reports MainActivity as host, and nulled in
     * onDetach; the dismiss message checks it before calling back.
     */
    private MainActivity mainActivity;

    /**
     * Preferences file "timeRound", opened in initData; the theme helpers read the black_theme key
     * from it.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private View mView;
    private View mDecorView;
    private RelativeLayout timeSort, jobSort;
    private RelativeLayout csv_x;

    private Animation mIntoSlide;
    private Animation mOutSlide;
    /**
     * Guard that makes repeated dismiss requests (outside tap, back key, cancel button, export)
     * start only one slide-out; it is reset when that animation ends.
     */
    private boolean isClick = false;

    /**
     * Overlay views are looked up in the host activity, not in the dialog, because they dim the
     * screen behind the sheet; only the one matching the current host flag is shown or hidden.
     */
    private View bg_tranparent;
    private View bg_tranparent_ex;
    MyApplication myApplication = MyApplication.getInstance();
    /**
     * Message codes handled by mhandle.
     */
    private static final int DISMISS_DIALOG_MSG = 2098;
    private static final int WRITE_FILE_MSG = 3423;

    /**
     * Two copies of the same source list, each sorted once in onResume, so each export button can
     * walk its own order without sorting again.
     */
    private List<Entrys> csvJobSort = new ArrayList<>();
    private List<Entrys> csvTimeSort = new ArrayList<>();
    /**
     * Rows built by whichever Runnable ran last; writeCsvFile reads only this list, so it must be
     * filled before WRITE_FILE_MSG is handled.
     */
    private List<CsvBean> csvLis = new ArrayList<>();

    private csvPinyinComparator mJobComparator;
    private csvTimeComparator mTimeComparator;

    private csvJobRunnable csvJobRunnable;
    private csvTimeRunnable csvTimeRunnable;
    /**
     * Target file under the app-specific external "TinyHours" directory; it is rebuilt on every
     * resume and overwritten by every export.
     */
    public File csvfile;

    /**
     * Replaced in onResume with the currency string in parentheses, so the header reads for
     * example "Earnings ($)" when the app currency string is "$".
     */
    private String currency = "$";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Child views come from the inflated layout, while the overlays below come from the
        // activity's own view tree.
        mView = inflater.inflate(R.layout.csv_dialog, container, false);
        jobSort = (RelativeLayout) mView.findViewById(R.id.csv_jobSort);
        timeSort = (RelativeLayout) mView.findViewById(R.id.csv_timeSort);
        csv_x = (RelativeLayout) mView.findViewById(R.id.csv_cancle);

        bg_tranparent = getActivity().findViewById(R.id.es_bg_half_transparent);
        bg_tranparent_ex = getActivity().findViewById(R.id.background_color_ex);
        // getDialog() is already non-null here, because DialogFragment builds its dialog before
        // calling onCreateView.
        initDialogView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (myApplication.getMainActivity()) {
            mainActivity = (MainActivity) getActivity();
        }
        if (myApplication.getExActivity()) {
            expandActivity = (EntryExpandActivity) getActivity();
        }
    }

    @Override
    public void onDetach() {
        mainActivity = null;
        expandActivity = null;
        super.onDetach();
    }

    /**
     * Makes the dialog window a full-width strip pinned to the bottom, with no dim and no decor
     * padding, so the translucent overlay in the host does the dimming instead.
     */
    private void initDialogView() {
        Dialog dialog = getDialog();
        mDecorView = dialog.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0;
        // Removing the decor padding lets the sheet reach the screen edges even though the width
        // is MATCH_PARENT.
        mDecorView.setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e("timeRounddialog", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initListener();
        // initData must run before any theme helper, since they read preferences.
        initData();
        // The slide-in starts as soon as the view exists; touchOutShowDialog and getFocus then
        // wire outside taps and the back key to the same animated dismissal.
        initIntAnimation();
        touchOutShowDialog();
        getFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus and the key listener are set again on each start, so the back key still reaches
        // the view after the dialog returns to the foreground.
        getFocus();
        Log.e("dovdialog", "onStart");
        if (myApplication.getMainActivity()) {
            bg_tranparent.setVisibility(View.VISIBLE);
        }
        if (myApplication.getExActivity()) {
            bg_tranparent_ex.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The sorted lists are rebuilt on each resume, so an export always reflects the application's
     * list at the time the dialog was last resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        //初始化工作
        currency = "(" + myApplication.getCurrencyString() + ")";
        csvfile = new File(getActivity().getExternalFilesDir("TinyHours"), "data.csv");
        Log.e("csvfile", "csvfile= " + csvfile.getAbsolutePath());
        mJobComparator = new csvPinyinComparator();
        mTimeComparator = new csvTimeComparator();

        // Both lists are cleared before refilling; without this, every resume would append another
        // full copy of the entries.
        if(csvJobSort != null){
            csvJobSort.clear();
        }
        if(csvTimeSort != null){
            csvTimeSort.clear();
        }
        csvJobSort.addAll(myApplication.getCSVList());
        csvTimeSort.addAll(myApplication.getCSVList());

        Collections.sort(csvJobSort, mJobComparator);
        Collections.sort(csvTimeSort, mTimeComparator);
    }

    /**
     * Writes the BOM, a header row, one row per csvLis bean, then two blank lines, a
     * "weeklyOvertime" line and a fixed trailing row that carries the current time twice and a 0.
     * Any IOException is only logged, so the share that follows still sends whatever the file
     * holds.
     */
    private void writeCsvFile() {
        Log.e("writeCsvFile", "writeCsvFile");
        Calendar cal_cal = Calendar.getInstance();
        long mytime2 = cal_cal.getTimeInMillis();
        // Milliseconds are divided by 1000 because timeStampToString is given second-based stamps
        // here, as it is for the entry stamps in the Runnables.
        String time_cal = mytime2 / 1000 + "";
        String timesatas = UIUtils.timeStampToString(time_cal, "yyyy/MM/dd HH:mm");
        try {
            FileOutputStream fos = new FileOutputStream(csvfile);
            //写入utf-8文件标记
            byte[] uft8bom = {(byte) 0xef, (byte) 0xbb, (byte) 0xbf};
            // The BOM bytes go straight to the stream before the writer wraps it, so they are
            // written once and are not re-encoded.
            fos.write(uft8bom);

            BufferedWriter bw = new BufferedWriter(
                    new OutputStreamWriter(fos, "UTF-8"), 1024);//缓冲区

            bw.write("Job,Clocked In,Clocked Out,Duration (h),Hourly Rate " + currency + ",Earnings " + currency + ",Comment,Breaks");

            bw.newLine();
            for (int i = 0; i < csvLis.size(); i++) {

                String job_1 = "";
                String sta_1 = "";
                String end_1 = "";
                String dur_h = "";
                String hr_1 = "";
                String earn_1 = "";
                String csvComment = "";

                job_1 = csvLis.get(i).getJobname();
                sta_1 = csvLis.get(i).getClockedIn();//\t 让Execl单元格显示纯文本
                end_1 = csvLis.get(i).getClockedOut();
                dur_h = csvLis.get(i).getDurations();
                hr_1 = csvLis.get(i).gethourlyRate();
                earn_1 = csvLis.get(i).getearning();
                csvComment = csvLis.get(i).getComment();
                String breaks_1 = csvLis.get(i).breaks;
                // Fields are joined with commas, the job name and comment quoted where they need it,
                // and the tab after each clock time goes into the cell so spreadsheets keep it as text.
                bw.write(PdfActivity.csvCell(job_1) + "," + sta_1 + "\t,"
                        + end_1 + "\t," + dur_h + ","
                        + hr_1 + "," + earn_1 + "," + PdfActivity.csvCell(csvComment) + "," + breaks_1);
                bw.newLine();
            }
            bw.newLine();
            bw.newLine();
            bw.write("weeklyOvertime");
            bw.newLine();
            bw.write("kkk" + "," + timesatas + "\t," + timesatas + "\t," + 0);

            // Closing the BufferedWriter flushes the 1024-char buffer and closes the underlying
            // FileOutputStream; an exception thrown before this line leaves the stream open.
            bw.close();
        } catch (IOException e) {
            Log.e("csvDia_e", Log.getStackTraceString(e));
        }
    }

    /**
     * Shares csvfile through the FileProvider authority as an ACTION_SEND with the spreadsheet
     * MIME type, sending it straight to startActivity without a chooser wrapper.
     */
    private void shareFile() {
        Log.e("csvfile", "csvfile2= " + csvfile.getAbsolutePath());
        File fileLocation = new File(csvfile.getAbsolutePath());
        // A content URI is needed because the file lives in app-private external storage that
        // other apps cannot open by path.
        Uri path = FileProvider.getUriForFile(getActivity(), "com.evvovo.tinyhours.fileprovider", fileLocation);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("application/vnd.ms-excel");//excel 类型
        share.putExtra(android.content.Intent.EXTRA_SUBJECT, "TinyHours");
        share.putExtra(Intent.EXTRA_STREAM, path);
        startActivity(share);
    }

    /**
     * Hides the overlay whenever the dialog leaves the foreground, matching the show in onStart.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (myApplication.getMainActivity()) {
            bg_tranparent.setVisibility(View.GONE);
        }
        if (myApplication.getExActivity()) {
            bg_tranparent_ex.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling both animations, and dropping the out listener, keeps onAnimationEnd from
        // calling dismiss() on a fragment that is being destroyed.
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        if (mOutSlide != null) {
            mOutSlide.setAnimationListener(null);
            mOutSlide.cancel();
        }
        super.onDestroy();
    }

    private void initData() {
        preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void initListener() {
        jobSort.setOnClickListener(this);
        timeSort.setOnClickListener(this);
        csv_x.setOnClickListener(this);
    }

    /**
     * Slides the sheet from one of its own heights below into place over 100 ms; fillAfter keeps
     * it at the final position.
     */
    private void initIntAnimation() {
        if (mIntoSlide != null) {
            mIntoSlide.cancel();
        }
        mIntoSlide = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        mIntoSlide.setDuration(100);
        mIntoSlide.setFillAfter(true);
        mIntoSlide.setFillEnabled(true);

        mView.startAnimation(mIntoSlide);
    }

    /**
     * The 100 ms delay for the host callback matches the slide-out duration, so the host rebuilds
     * its dialog about when the sheet finishes leaving.
     */
    public void dimissDialog() {
        if (isClick) {
            return;
        }
        isClick = true;
        initOutAnimation();
        mhandle.sendEmptyMessageDelayed(DISMISS_DIALOG_MSG, 100);
    }


    private void initOutAnimation() {
        if (mOutSlide != null) {
            mOutSlide.cancel();
        }
        // The reverse of the slide-in: it moves from the resting position down by one of its own
        // heights.
        mOutSlide = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f
        );
        mOutSlide.setDuration(100);
        mOutSlide.setFillEnabled(true);
        mOutSlide.setFillAfter(true);
        mView.startAnimation(mOutSlide);
        // The listener is attached after startAnimation; this still works because the end callback
        // arrives on a later frame.
        mOutSlide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // isClick is reset only here, so a slide-out that never ends leaves further
                // dismiss requests ignored.
                isClick = false;
                if (myApplication.getMainActivity()) {
                    bg_tranparent.setVisibility(View.GONE);
                }
                if (myApplication.getExActivity()) {
                    bg_tranparent_ex.setVisibility(View.GONE);
                }
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Touches that reach the decor view start the animated dismissal on ACTION_UP; returning true
     * consumes every event of the gesture, so the default window handling never sees it.
     */
    public void touchOutShowDialog() {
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

    /**
     * Each call replaces the key listener; the back key is handled on ACTION_UP only, and only
     * while the dialog is showing, so the down event and other keys pass through.
     */
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
                    if (getDialog().isShowing()) {
                        Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
                        //处理事件
                        dimissDialog();
                        return true;
                    }
                }
                return false;
            }
        });
    }


    /**
     * Status-bar styling by the black_theme preference: 1 gives a translucent immersive bar, 2 a
     * non-immersive bar in black1, and 0 follows the system night mode with the same two styles.
     */
    private void initBlack() {
        int blackSp = preferences.getInt(myApplication.black_theme, 0);
        if (blackSp == 1) {
            //没有深色模式时
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            //沉浸式状态栏
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        } else if (blackSp == 2) {
            //深色模式
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (blackSp == 0) {
            // Masking uiMode keeps only the night bits, so the switch sees NIGHT_NO, NIGHT_YES or
            // NIGHT_UNDEFINED; undefined falls through and changes nothing.
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration
                    .UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    //设置沉浸式状态栏
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getActivity().getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    //沉浸式状态栏
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    //修改statusbar状态颜色获取实例，适配深色模式
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;

            }
        }
    }

    /**
     * Same choice as initBlack, except that the light cases set the bar color to na_color instead
     * of adding the translucent flag.
     */
    private void initBlack2() {
        int blackSp = preferences.getInt(myApplication.black_theme, 0);
        if (blackSp == 1) {

            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
        } else if (blackSp == 2) {
            //深色模式
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
            StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
        } else if (blackSp == 0) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration
                    .UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    //修改statusbar状态颜色获取实例，适配深色模式
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.black1));
                    break;

            }
        }
    }


    @Override
    public void onClick(View v) {
        // Both export rows log the same analytics event name; they differ only in which sorted
        // list their Runnable reads.
        switch (v.getId()) {
            case R.id.csv_cancle:
                dimissDialog();
                break;
            case R.id.csv_jobSort:
                UIUtils.logEvent(getActivity(), "SELECT6_B_EXPORT");
                csvJobRunnable = new csvJobRunnable();
                // Each tap queues a new Runnable; two quick taps give two runs that both clear and
                // fill csvLis and each post a write.
                ThreadManager.getInstance().exeute(csvJobRunnable);
                break;
            case R.id.csv_timeSort:
                UIUtils.logEvent(getActivity(), "SELECT6_B_EXPORT");
                csvTimeRunnable = new csvTimeRunnable();
                ThreadManager.getInstance().exeute(csvTimeRunnable);
                break;
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so work
     * posted here, including the file write and share, runs on that thread rather than on the
     * ThreadManager worker.
     */
    private Handler mhandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case DISMISS_DIALOG_MSG:
                    Log.e("csvdialog", "expandActivity= " + expandActivity);
                    // Clears any duplicate dismiss messages still queued, so the host rebuilds its
                    // multi-select dialog once.
                    mhandle.removeMessages(DISMISS_DIALOG_MSG);
                    if (myApplication.getMainActivity() && mainActivity != null) {
                        mainActivity.initnewMultiSelectDialog();
                    }
                    if (myApplication.getExActivity() && expandActivity != null) {
                        expandActivity.initMultiSelectDialogNew();
                    }
                    break;
                case WRITE_FILE_MSG:
                    Log.e("csvJob", "csvJob");
                    // The order matters: the file must be complete before the share intent points
                    // at it, and the dismissal starts only after the share has been launched.
                    writeCsvFile();
                    shareFile();
                    dimissDialog();
                    break;
            }
        }
    };

    /**
     * Break scratch values kept as fields and reused by both Runnables; btDurStr is reset to ""
     * for each entry so breaks do not carry over into the next row.
     */
    private String btDurStr = "";
    private double btDur_h = 0;
    private String btStar = "";
    private String btEnd = "";

    /**
     * Builds csvLis in the time-comparator order, then hands off to the handler to write and
     * share.
     */
    private class csvTimeRunnable implements Runnable {
        @Override
        public void run() {

            // csvLis is cleared so that only this run's rows are exported, even when an earlier
            // export used the other order.
            if (csvLis != null) {
                csvLis.clear();
            }
            for (int i = 0; i < csvTimeSort.size(); i++) {
                btDurStr = "";
                String timesatas = UIUtils.timeStampToString(csvTimeSort.get(i).startStamp + "", "yyyy/MM/dd HH:mm");
                String timeends = UIUtils.timeStampToString(csvTimeSort.get(i).endStamp + "", "yyyy/MM/dd HH:mm");
                // Hours and minutes are combined as a decimal number of hours, for example 7 h and
                // 30 min gives 7 + 30/60.0 = 7.5 before get4out5in is applied.
                double dur_m = csvTimeSort.get(i).durMin / 60.0;//minute to hour
                double dur_ho = csvTimeSort.get(i).durHour + dur_m;
                double duration = UIUtils.get4out5in(dur_ho);
                Log.e("duration", "startstamp = " + csvTimeSort.get(i).startStamp);
                Log.e("duration", "endStamp = " + csvTimeSort.get(i).endStamp);
                Log.e("duration", "duration = " + duration);

                double earning = csvTimeSort.get(i).totalPrice;//总价格
                String durationS = String.valueOf(duration);
                String earningS = String.valueOf(earning);
                String hourlyRateS = String.valueOf(csvTimeSort.get(i).rate);
                //循环提取出breaktimeList 时间
                for (int j = 0; j < csvTimeSort.get(i).breakTime.size(); j++) {
                    long startTime = csvTimeSort.get(i).breakTime.get(j).btStartStamp;
                    long endTime = csvTimeSort.get(i).breakTime.get(j).btEndStamp;
                    long dur_break_long = (endTime - startTime);
                    // Stamps are in seconds, so dividing by 3600f gives hours; a break from 1000
                    // to 2800 gives 1800 / 3600f = 0.5 before get4out5in.
                    float dur_break_m = dur_break_long / 3600f;
                    // A setting of 0 formats break times on the 24-hour clock ("HH:mm"); any other
                    // value uses "hh:mm a" with an AM/PM marker.
                    if (myApplication.getIs12_24tf() == 0) {
                        btStar = UIUtils.timeStampToString(startTime + "", "HH:mm");
                        btEnd = UIUtils.timeStampToString(endTime + "", "HH:mm");
                    } else {
                        btStar = UIUtils.timeStampToStringAM(startTime + "", "hh:mm a");
                        btEnd = UIUtils.timeStampToStringAM(endTime + "", "hh:mm a");
                    }
                    btDur_h = UIUtils.get4out5in(dur_break_m);
                    btDurStr = btDurStr + btDur_h + "h (" + btStar + " to " + btEnd + "); ";
                }
                //把数据封装到csvlist中
                CsvBean csvBean = new CsvBean();
                csvBean.setJobname(csvTimeSort.get(i).jobName);
                csvBean.setClockedIn(timesatas);
                csvBean.setClockedOut(timeends);
                csvBean.setDurations(durationS);
                csvBean.sethourlyRate(hourlyRateS);
                csvBean.setearning(earningS);
                csvBean.setComment(csvTimeSort.get(i).notes);
                csvBean.breaks = btDurStr;
                csvLis.add(csvBean);
            }
            Log.e("csvlis", "myEntrylisNodel.size= " + csvJobSort.size());
            Log.e("csvlis", "22csvlis.size= " + csvLis.size());

            // Posting to mhandle moves writing and sharing off this worker and onto the handler's
            // thread once csvLis is full.
            mhandle.sendEmptyMessage(WRITE_FILE_MSG);

        }
    }


    /**
     * Same row building as csvTimeRunnable, but it walks csvJobSort, so rows come out in the job
     * comparator's order.
     */
    private class csvJobRunnable implements Runnable {

        @Override
        public void run() {

            if (csvLis != null) {
                csvLis.clear();
            }


            // An empty csvJobSort leaves csvLis empty, and the export then holds only the header
            // and the trailing weeklyOvertime block.
            for (int i = 0; i < csvJobSort.size(); i++) {
                btDurStr = "";
                String timesatas = UIUtils.timeStampToString(csvJobSort.get(i).startStamp + "", "yyyy/MM/dd HH:mm");
                String timeends = UIUtils.timeStampToString(csvJobSort.get(i).endStamp + "", "yyyy/MM/dd HH:mm");
                double dur_m = csvJobSort.get(i).durMin / 60.0;//minute to hour
                double dur_ho = csvJobSort.get(i).durHour + dur_m;
                double duration = UIUtils.get4out5in(dur_ho);

                double earning = csvJobSort.get(i).totalPrice;//总价格
                String durationS = String.valueOf(duration);
                String earningS = String.valueOf(earning);
                String hourlyRateS = String.valueOf(csvJobSort.get(i).rate);
                //循环提取出breaktimeList 时间
                for (int j = 0; j < csvJobSort.get(i).breakTime.size(); j++) {
                    long startTime = csvJobSort.get(i).breakTime.get(j).btStartStamp;
                    long endTime = csvJobSort.get(i).breakTime.get(j).btEndStamp;
                    long dur_break_long = (endTime - startTime);
                    // Break length in hours from second-based stamps, the same as in the time
                    // export; the timestamp strings use the same formats and 12/24-hour switch.
                    float dur_break_m = dur_break_long / 3600f;
                    if (myApplication.getIs12_24tf() == 0) {
                        btStar = UIUtils.timeStampToString(startTime + "", "HH:mm");
                        btEnd = UIUtils.timeStampToString(endTime + "", "HH:mm");
                    } else {
                        btStar = UIUtils.timeStampToStringAM(startTime + "", "hh:mm a");
                        btEnd = UIUtils.timeStampToStringAM(endTime + "", "hh:mm a");
                    }
                    btDur_h = UIUtils.get4out5in(dur_break_m);
                    btDurStr = btDurStr + btDur_h + "h (" + btStar + " to " + btEnd + "); ";
                }
                //把数据封装到csvlist中
                CsvBean csvBean = new CsvBean();
                csvBean.setJobname(csvJobSort.get(i).jobName);
                csvBean.setClockedIn(timesatas);
                csvBean.setClockedOut(timeends);
                csvBean.setDurations(durationS);
                csvBean.sethourlyRate(hourlyRateS);
                csvBean.setearning(earningS);
                csvBean.setComment(csvJobSort.get(i).notes);
                csvBean.breaks = btDurStr;
                csvLis.add(csvBean);
            }
            Log.e("csvlis", "myEntrylisNodel.size= " + csvJobSort.size());
            Log.e("csvlis", "22csvlis.size= " + csvLis.size());

            // The write and share happen only after every bean has been added, because the message
            // is posted after the loop ends.
            mhandle.sendEmptyMessage(WRITE_FILE_MSG);

        }
    }
}
