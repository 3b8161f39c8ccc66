package com.evvovo.tinyhours.ui.fragment;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.subscribtion.BillingConstants;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.SPUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OverViewFragmentNew extends Fragment implements View.OnClickListener {
    private String userId = "";

    public File transactionFile;
    private String listchooseid = "";
    private List<String> listchooseidList = new ArrayList<>();
    private List<Entrys> entrysLis2 = new ArrayList<>();
    private List<List<Entrys>> entrysList = new ArrayList<>();
    private List<JobLocal> joblist = new ArrayList<>();
    private MyApplication myApplication;
    private DBManager manager;
    private SQLiteDatabase db;
    private SharedPreferences preferences;
    private MainActivity mActivty;
    private int joblisCount = 0;
    private String jobName = "";
    private List<String> jobNameList = new ArrayList<>();
    private ImageView mImageViewSwitchJob;

    private RelativeLayout mLayoutSingleSwitchJob;

    private TextView mTextViewDay, mTextViewWeek, mTextViewMonth;
    private TextView mTextViewSingleDay, mTextViewSingleWeek, mTextViewSingleMonth;
    private ImageView mImageViewSingleSwitchLast, mImageViewSingleSwitchNext;
    private ImageView mImageViewSummaryLast, mImageViewSummaryNext;

    private RelativeLayout mRelativeLayoutClockOut, mRelativeLayoutClockIn;
    private RelativeLayout mLayoutSingleClock;

private LinearLayout mLinearLayoutSingleEntriesClockIn;
private RelativeLayout mLayoutBanner, mLayoutBannerLocal;
private LinearLayout mLayoutBannerClose;

private AdView mAdView;

    private boolean isRunning = false;

    private boolean showBanner = false;

private void setListener() {
    mImageViewSwitchJob.setOnClickListener(this);
    mTextViewDay.setOnClickListener(this);
    mTextViewWeek.setOnClickListener(this);
    mTextViewMonth.setOnClickListener(this);
    mImageViewSummaryLast.setOnClickListener(this);
    mImageViewSummaryNext.setOnClickListener(this);

    mRelativeLayoutClockIn.setOnClickListener(this);
    mRelativeLayoutClockOut.setOnClickListener(this);

    mLayoutSingleSwitchJob.setOnClickListener(this);
    mLayoutSingleClock.setOnClickListener(this);

    mTextViewSingleDay.setOnClickListener(this);
    mTextViewSingleWeek.setOnClickListener(this);
    mTextViewSingleMonth.setOnClickListener(this);
    mImageViewSingleSwitchLast.setOnClickListener(this);
    mImageViewSingleSwitchNext.setOnClickListener(this);
    mLinearLayoutSingleEntriesClockIn.setOnClickListener(this);
    mLayoutBanner.setOnClickListener(this);
    mLayoutBannerClose.setOnClickListener(this);

        mAdView.setAdListener(new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            Log.e("TAG","点击了广告");
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Log.e("tag", "关闭了广告"
            );
            //是否关闭，默认展示不关闭
            mAdView.setVisibility(View.GONE);
            // The saved OVERVIEW_BANNER_SHOW flag, default false, decides the fallback: true hides
            // both banner containers, false shows both with the ad view gone.
            showBanner = (boolean) SPUtils.get(getActivity(), "OVERVIEW_BANNER_SHOW", false);
            mLayoutBanner.setVisibility(showBanner ?View.GONE:View.VISIBLE);
            mLayoutBannerLocal.setVisibility(!showBanner ?View.VISIBLE:View.GONE);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Subscribers keep whatever banner visibility they already had; only non-subscribers
            // get the loaded ad shown.
            if(!BillingConstants.isSubscribe(userId,transactionFile)){
                Log.e("TAG","加载完广告");
                mLayoutBanner.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
                mLayoutBannerLocal.setVisibility(View.GONE);

            }


        }

        @Override
        public void onAdFailedToLoad(LoadAdError e) {
            super.onAdFailedToLoad(e);
            Log.e("TAG","加载广告失败:"+e.toString());
            mAdView.setVisibility(View.GONE);
            // Same fallback rule as onAdClosed: the stored flag alone decides whether the banner
            // area stays visible.
            showBanner = (boolean) SPUtils.get(getActivity(), "OVERVIEW_BANNER_SHOW", false);

            mLayoutBannerLocal.setVisibility(showBanner ?View.GONE:View.VISIBLE);
            mLayoutBanner.setVisibility(!showBanner ?View.VISIBLE:View.GONE);



        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();

        }
    });

}




    @Override
    public void onPause() {
        super.onPause();
        isRunning = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Drop pending 909 messages so the handler does not act on this fragment after it is
        // destroyed.
        mHandler.removeMessages(909);
        // Matches the EventBus registration for this fragment; a second unregister without a new
        // register is not expected here.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Rebuilds the overview data from the database, then posts 78563 and 647 to the handler in
     * both the jobs and no-jobs paths.
     */
    private class EntryRunnable implements Runnable {
        @Override
        public void run() {
            Log.e("EntryRunnable", "run");
            // Each run starts from empty lists, recreating any that are null, so repeated runs
            // never stack stale entries.
            if (entrysLis2 != null) {
                entrysLis2.clear();
            } else {
                entrysLis2 = new ArrayList<>();
            }
            if (entrysList != null) {
                entrysList.clear();
            } else {
                entrysList = new ArrayList<>();
            }

            if (jobNameList != null) {
                jobNameList.clear();
            } else {
                jobNameList = new ArrayList<>();
            }
            if (joblist != null) {
                joblist.clear();
            } else {
                joblist = new ArrayList<>();
            }
            manager = DBManager.getIntance(mActivty);
            db = manager.openDb();
            Cursor cursor = db.query("template", null, "deleted=?", new String[]{"0"}, null, null, null);
            // Template count includes only rows not marked deleted.
            myApplication.temCount = cursor.getCount();
            cursor.close();
            Cursor cursor1 = db.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);
            joblisCount = cursor1.getCount();
            Log.e("TAG", "cursor:" + joblisCount + "," + cursor1.getCount());

            if (cursor1.getCount() > 0) {
                try {
                    // Jobs and their distances are only gathered when no job id is currently
                    // chosen.
                    if (listchooseid.length() == 0) {//没有选中的job
                        cursor1.moveToFirst();
                        for (int i = 0; i < cursor1.getCount(); i++) {
                            JobLocal jobLocal = new JobLocal();
                            jobLocal.jobId = cursor1.getString(cursor1.getColumnIndex("jobId"));
                            jobLocal.jobName = cursor1.getString(cursor1.getColumnIndex("jobName"));
                            String locaLatlon = cursor1.getString(cursor1.getColumnIndex("location"));
                            jobLocal.location = getSqLoc(locaLatlon);
                            Map<String, Object> map = getSqLoc(locaLatlon);
                            // The stored location must yield latitude and longitude; a parse
                            // failure jumps to the catch, leaving joblist partly filled, while
                            // finally still closes the cursor.
                            double latitude = Double.valueOf(map.get("latitude").toString()).doubleValue();
                            double longitude = Double.valueOf(map.get("longitude").toString()).doubleValue();
                            double distance = UIUtils.DistanceOfTwoPoints(myApplication.curlatitude, myApplication.curlongtitude, latitude, longitude);
                            // 12966652 marks a job without a stored location
                            if (latitude == 0 && longitude == 0) {
                                jobLocal.distance = 12966652;
                            } else {
                                jobLocal.distance = (int) distance;
                            }
                            joblist.add(jobLocal);
                            cursor1.moveToNext();
                        }
                        boolean diffzero = false;
                        //判断是否有距离不是0的
                        for (int a = 0; a < joblist.size(); a++) {
                            if (joblist.get(a).distance != 12966652) {
                                diffzero = true;
                                break;
                            }
                        }
                        // When no job has a location, the saved id list is read back from
                        // preferences.
                        if (!diffzero) {//都是0
                            Gson gson = GsonUtils.getInstance();
                            String idho = preferences.getString("ovclickids", "");
                            listchooseidList = gson.fromJson(idho, new TypeToken<List<String>>() {
                            }.getType());
                        }
                    }
                } catch (Exception e) {
                    Log.e("ovfrag", Log.getStackTraceString(e));
                } finally {
                    cursor1.close();
                }
                initdata();
                Gson gson = GsonUtils.getInstance();
                String liststr = preferences.getString("ovclickids", "");//以前选择的id
                // Gson returns null for the empty default, which sends control to the single-id
                // fallback below.
                listchooseidList = gson.fromJson(liststr, new TypeToken<List<String>>() {
                }.getType());
                Log.e("TAG", "choose list:" + listchooseidList);
                if (listchooseidList != null && listchooseidList.size() > 0) {
                    for (int i = 0; i < listchooseidList.size(); i++) {
                        // getEnData reads listchooseid, so it is set before each call; after the
                        // loop it holds the last saved id.
                        listchooseid = listchooseidList.get(i);
                        getEnData();
                    }
                } else {
                    // Fallback to the single saved id; with none saved, the list holds one empty
                    // id.
                    listchooseid = preferences.getString("ovclickid", "");
                    listchooseidList = new ArrayList<>();
                    listchooseidList.add(listchooseid);
                    getEnData();
                }
                // The database is closed before the UI messages are posted.
                manager.CloseDb(db);
                mHandler.sendEmptyMessage(78563);
                mHandler.sendEmptyMessage(647);
            } else {
                cursor1.close();
                manager.CloseDb(db);
                // With no jobs left, the job name and name list are reset so the UI shows no stale
                // job.
                jobName = "";
                jobNameList = new ArrayList<>();
                mHandler.sendEmptyMessage(78563);
                mHandler.sendEmptyMessage(647);
            }
        }
    }

}
