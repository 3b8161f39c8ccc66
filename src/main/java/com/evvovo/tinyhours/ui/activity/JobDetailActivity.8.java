package com.evvovo.tinyhours.ui.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.util.Log;
import android.view.View;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.beans.request.EntrysLocal;
import com.evvovo.tinyhours.beans.response.HorizonClockBean;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The four save methods below write the same job row and the same clock-in file. They differ only
 * in which dependent rows follow the job: wJobToDBBothRate and writeJobToDBOnlyTem update
 * templates, wJobToDBOnlyEntry updates entries, and wJobToDBBoth updates both.
 */
public class JobDetailActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private int time_round_type, time_round_left, time_round_right, d_switch1, d_switch2;
    private int w_switch1, w_switch2, pps;
    private double hr1, hr2, rate1, rate2, whr1, whr2, wrate1, wrate2, rate_edt;
    private String job_name = "", fireid, locationMap = "";
    private SQLiteDatabase database; //数据库对象
    private String jobLocalId;//对应数据库中job表中的jobId
    private DBManager manager;
    private List<EntrysLocal> myEntrylis = new ArrayList<>();//该job下的日志条目，修改job时一并更新
    private List<Template> myTemlis = new ArrayList<>();
    private List<HorizonClockBean> multiCiList = new ArrayList<>();
    private File curClockInFile;//当前ClockIn文件
    private List<Long> remindArr = new ArrayList<>();//存储当前所设置的所有提醒时间的集合

    /**
     * 更新数据库job表及所有模板的费率
     */
    private void wJobToDBBothRate() {
        // This must run before any write. A null remindArr is replaced so the week column gets a
        // serialized empty list rather than a null, and the field stays non-null for later calls.
        if (remindArr == null) {
            remindArr = new ArrayList<>();
        }
        String remindArrStr = GsonUtils.getInstance().toJson(remindArr);
        // peStatus is serialized once and reused for the job row and the clock-in file, so both
        // hold identical text.
        String peStatus = GsonUtils.getInstance().toJson(myApplication.getPeStatus());
        manager = DBManager.getIntance(JobDetailActivity.this);
        database = manager.openDb();
        Calendar cal = Calendar.getInstance();
        // The timestamp is in seconds, not milliseconds: 1,234,567 ms becomes 1,234 s. The same
        // value is stamped on the job and every template, so all rows of one save share one
        // editTime.
        long unixTime = cal.getTimeInMillis() / 1000;
        // The listener callbacks are empty. Only the begin, commit and rollback flow of the
        // transaction matters here.
        database.beginTransactionWithListener(new SQLiteTransactionListener() {
            // 事务开始
            @Override
            public void onBegin() {

            }

            // 事物提交
            @Override
            public void onCommit() {

            }

            // 事物回滚
            @Override
            public void onRollback() {

            }
        });
        // Nothing is committed unless setTransactionSuccessful is reached. An exception in any
        // update therefore rolls back the job row and every template row together.
        try {
            ContentValues cvUpdate = new ContentValues();
            // This writes the key back with its own value; the row is located by the where clause
            // below.
            cvUpdate.put("jobId", jobLocalId);
            cvUpdate.put("jobName", job_name.trim());
            cvUpdate.put("rate", rate_edt);
            cvUpdate.put("type", time_round_type);
            cvUpdate.put("left", time_round_left);
            cvUpdate.put("right", time_round_right);
            cvUpdate.put("d_switch1", d_switch1);
            cvUpdate.put("h1", hr1);
            cvUpdate.put("rate11", rate1);

            cvUpdate.put("d_switch2", d_switch2);
            cvUpdate.put("h2", hr2);
            cvUpdate.put("rate22", rate2);

            cvUpdate.put("w_switch1", w_switch1);
            cvUpdate.put("wh1", whr1);
            cvUpdate.put("wrate11", wrate1);

            cvUpdate.put("w_switch2", w_switch2);
            cvUpdate.put("wh2", whr2);
            cvUpdate.put("wrate22", wrate2);
            cvUpdate.put("pps", pps);
            cvUpdate.put("pe", peStatus);


            // Each save clears the deleted flag and sets needSync to 1. The job is marked for the
            // next sync whether or not any field changed.
            cvUpdate.put("deleted", 0);
            cvUpdate.put("editTime", unixTime);
            cvUpdate.put("needSync", 1);
            cvUpdate.put("fireid", fireid);
            cvUpdate.put("location", locationMap);
            cvUpdate.put("atTime", myApplication.atTime);
            cvUpdate.put("week", remindArrStr);
            // This only updates. If no row has this jobId, zero rows change and nothing is
            // inserted.
            database.update("job", cvUpdate, "jobId = ?", new String[]{jobLocalId});

            //同步修改所有模板的费率
            for (int i = 0; i < myTemlis.size(); i++) {
                ContentValues cv = new ContentValues();

                cv.put("rate", rate_edt);
                cv.put("editTime", unixTime);
                cv.put("needSync", 1);
                database.update("template", cv, "templateId=?", new String[]{myTemlis.get(i).templateId});
            }
            database.setTransactionSuccessful(); // 事务成功
        } catch (Exception e) {
            // The exception is logged and not rethrown, so the code after finally still runs even
            // when the transaction rolled back.
            Log.e("jobdetail", Log.getStackTraceString(e));
        } finally {
            // endTransaction must come before CloseDb. It commits or rolls back depending on
            // whether setTransactionSuccessful was called.
            database.endTransaction();
            manager.CloseDb(database);
        }
        // This flag is set after the database work whether or not the work committed.
        myApplication.setNeedUpdate(true);
        //update local file
        for (int i = 0; i < multiCiList.size(); i++) {
            // jobLocalId must be non-null here, or equals throws. Because of the break below, only
            // the first clock-in found for this job is rewritten.
            if (jobLocalId.equals(multiCiList.get(i).jobId)) {
                // The file is named by the local job id, one file per clocked-in job.
                curClockInFile = new File(getExternalFilesDir("TinyHours/MultiClockIn"), jobLocalId + ".txt");
                HorizonClockBean temp = new HorizonClockBean();
                // temp refers to the element of multiCiList itself, so the in-memory list changes
                // along with the file.
                temp = multiCiList.get(i);
                temp.jobName = job_name.trim();
                temp.jRate = rate_edt;
                temp.timeType = time_round_type;
                temp.timeLeft = time_round_left;
                temp.timeRight = time_round_right;

                temp.d_switch1 = d_switch1;
                temp.d_hour1 = hr1;
                temp.d_rate1 = rate1;

                temp.d_switch2 = d_switch2;
                temp.d_hour2 = hr2;
                temp.d_rate2 = rate2;

                temp.w_switch1 = w_switch1;
                temp.w_hour1 = whr1;
                temp.w_rate1 = wrate1;

                temp.w_switch2 = w_switch2;
                temp.w_hour2 = whr2;
                temp.w_rate2 = wrate2;

                temp.pps = pps;
                // pee receives the same serialized text as the pe column.
                temp.pee = peStatus;

                //write to sdcard file
                String S_temp = GsonUtils.getInstance().toJson(temp);
                CacheUtils.getInstance().writeItems(S_temp, curClockInFile);
                break;
            }
        }//end 更新本地文件
        // The activity closes after every save, including one whose transaction rolled back.
        this.finish();
    }

    /**
     * 更新数据库job表及所有模板的费率
     */
    private void writeJobToDBOnlyTem() {
        // This makes the same writes as wJobToDBBothRate: the job row, the rate of every template
        // in myTemlis, then the matching clock-in file.
        if (remindArr == null) {
            remindArr = new ArrayList<>();
        }
        String remindArrStr = GsonUtils.getInstance().toJson(remindArr);
        String peStatus = GsonUtils.getInstance().toJson(myApplication.getPeStatus());
        manager = DBManager.getIntance(JobDetailActivity.this);
        database = manager.openDb();
        Calendar cal = Calendar.getInstance();
        long unixTime = cal.getTimeInMillis() / 1000;
        database.beginTransactionWithListener(new SQLiteTransactionListener() {
            // 事务开始
            @Override
            public void onBegin() {

            }

            // 事物提交
            @Override
            public void onCommit() {

            }

            // 事物回滚
            @Override
            public void onRollback() {

            }
        });
        try {
            ContentValues cvUpdate = new ContentValues();
            cvUpdate.put("jobId", jobLocalId);
            cvUpdate.put("jobName", job_name.trim());
            cvUpdate.put("rate", rate_edt);
            cvUpdate.put("type", time_round_type);
            cvUpdate.put("left", time_round_left);
            cvUpdate.put("right", time_round_right);
            cvUpdate.put("d_switch1", d_switch1);
            cvUpdate.put("h1", hr1);
            cvUpdate.put("rate11", rate1);

            cvUpdate.put("d_switch2", d_switch2);
            cvUpdate.put("h2", hr2);
            cvUpdate.put("rate22", rate2);

            cvUpdate.put("w_switch1", w_switch1);
            cvUpdate.put("wh1", whr1);
            cvUpdate.put("wrate11", wrate1);

            cvUpdate.put("w_switch2", w_switch2);
            cvUpdate.put("wh2", whr2);
            cvUpdate.put("wrate22", wrate2);
            cvUpdate.put("pps", pps);
            cvUpdate.put("pe", peStatus);


            cvUpdate.put("deleted", 0);
            cvUpdate.put("editTime", unixTime);
            cvUpdate.put("needSync", 1);
            cvUpdate.put("fireid", fireid);
            cvUpdate.put("location", locationMap);
            cvUpdate.put("atTime", myApplication.atTime);
            cvUpdate.put("week", remindArrStr);
            database.update("job", cvUpdate, "jobId = ?", new String[]{jobLocalId});

            //同步修改所有模板的费率
            for (int i = 0; i < myTemlis.size(); i++) {
                ContentValues cv = new ContentValues();

                cv.put("rate", rate_edt);
                cv.put("editTime", unixTime);
                cv.put("needSync", 1);
                database.update("template", cv, "templateId=?", new String[]{myTemlis.get(i).templateId});
            }
            database.setTransactionSuccessful(); // 事务成功
        } catch (Exception e) {
            Log.e("jobdetail", Log.getStackTraceString(e));
        } finally {
            database.endTransaction();
            manager.CloseDb(database);
        }
        myApplication.setNeedUpdate(true);
        //update local file
        for (int i = 0; i < multiCiList.size(); i++) {
            if (jobLocalId.equals(multiCiList.get(i).jobId)) {
                curClockInFile = new File(getExternalFilesDir("TinyHours/MultiClockIn"), jobLocalId + ".txt");
                HorizonClockBean temp = new HorizonClockBean();
                temp = multiCiList.get(i);
                temp.jobName = job_name.trim();
                temp.jRate = rate_edt;
                temp.timeType = time_round_type;
                temp.timeLeft = time_round_left;
                temp.timeRight = time_round_right;

                temp.d_switch1 = d_switch1;
                temp.d_hour1 = hr1;
                temp.d_rate1 = rate1;

                temp.d_switch2 = d_switch2;
                temp.d_hour2 = hr2;
                temp.d_rate2 = rate2;

                temp.w_switch1 = w_switch1;
                temp.w_hour1 = whr1;
                temp.w_rate1 = wrate1;

                temp.w_switch2 = w_switch2;
                temp.w_hour2 = whr2;
                temp.w_rate2 = wrate2;

                temp.pps = pps;
                temp.pee = peStatus;

                //write to sdcard file
                String S_temp = GsonUtils.getInstance().toJson(temp);
                CacheUtils.getInstance().writeItems(S_temp, curClockInFile);
                break;
            }
        }//end 更新本地文件
        this.finish();
    }

    /**
     * update the job and its entries
     */
    private void wJobToDBOnlyEntry() {
        // Anything thrown outside the inner database block, including from the file write or
        // finish, is passed to rethrow$. Exceptions from the updates themselves are already caught
        // and logged by the inner catch.
        try {
            if (remindArr == null) {
                remindArr = new ArrayList<>();
            }
            String remindArrStr = GsonUtils.getInstance().toJson(remindArr);
            String peStatus = GsonUtils.getInstance().toJson(myApplication.getPeStatus());

            manager = DBManager.getIntance(this);
            database = manager.openDb();
            Calendar calendar = Calendar.getInstance();
            long unixTime = calendar.getTimeInMillis() / 1000;
            database.beginTransactionWithListener(new SQLiteTransactionListener() {
                // 事务开始
                @Override
                public void onBegin() {

                }

                // 事物提交
                @Override
                public void onCommit() {

                }

                // 事物回滚
                @Override
                public void onRollback() {

                }
            });
            try {
                ContentValues cvUpdate = new ContentValues();
                cvUpdate.put("jobId", jobLocalId);
                cvUpdate.put("jobName", job_name.trim());
                cvUpdate.put("rate", rate_edt);
                cvUpdate.put("type", time_round_type);
                cvUpdate.put("left", time_round_left);
                cvUpdate.put("right", time_round_right);
                cvUpdate.put("d_switch1", d_switch1);
                cvUpdate.put("h1", hr1);
                cvUpdate.put("rate11", rate1);

                cvUpdate.put("d_switch2", d_switch2);
                cvUpdate.put("h2", hr2);
                cvUpdate.put("rate22", rate2);

                cvUpdate.put("w_switch1", w_switch1);
                cvUpdate.put("wh1", whr1);
                cvUpdate.put("wrate11", wrate1);

                cvUpdate.put("w_switch2", w_switch2);
                cvUpdate.put("wh2", whr2);
                cvUpdate.put("wrate22", wrate2);
                cvUpdate.put("pps", pps);
                cvUpdate.put("pe", peStatus);


                cvUpdate.put("deleted", 0);
                cvUpdate.put("editTime", unixTime);
                cvUpdate.put("needSync", 1);
                cvUpdate.put("fireid", fireid);
                cvUpdate.put("location", locationMap);
                cvUpdate.put("atTime", myApplication.atTime);
                cvUpdate.put("week", remindArrStr);
                database.update("job", cvUpdate, "jobId = ?", new String[]{jobLocalId});

                //同步修改所有日志条目的费率与取整设置
                for (int i = 0; i < myEntrylis.size(); i++) {
                    ContentValues cv;
                    cv = new ContentValues();
                    cv.put("editTime", unixTime);
                    cv.put("needSync", 1);
                    cv.put("rate", rate_edt);
                    cv.put("type", time_round_type);
                    cv.put("left", time_round_left);
                    cv.put("right", time_round_right);
                    cv.put("d_switch1", d_switch1);
                    cv.put("h1", hr1);
                    cv.put("rate11", rate1);

                    cv.put("d_switch2", d_switch2);
                    cv.put("h2", hr2);
                    cv.put("rate22", rate2);

                    cv.put("w_switch1", w_switch1);
                    cv.put("wh1", whr1);
                    cv.put("wrate11", wrate1);

                    cv.put("w_switch2", w_switch2);
                    cv.put("wh2", whr2);
                    cv.put("wrate22", wrate2);
                    cv.put("pps", pps);
                    cv.put("pe", peStatus);

                    // Rows are matched by localEntryId. An id with no row changes nothing and
                    // raises no error.
                    database.update("entrys", cv, "localEntryId = ?", new String[]{myEntrylis.get(i).localEntryId});
                }
                // Commits the job row and all entry rows at once. A failure in any entry update
                // undoes the job update as well.
                database.setTransactionSuccessful(); // 事务成功
            } catch (Exception e) {
                Log.e("jobdetail", Log.getStackTraceString(e));
            } finally {
                database.endTransaction();
                manager.CloseDb(database);
            }
            myApplication.setNeedUpdate(true);
            //update local file
            for (int i = 0; i < multiCiList.size(); i++) {
                if (jobLocalId.equals(multiCiList.get(i).jobId)) {
                    curClockInFile = new File(getExternalFilesDir("TinyHours/MultiClockIn"), jobLocalId + ".txt");
                    HorizonClockBean temp = new HorizonClockBean();
                    temp = multiCiList.get(i);
                    temp.jobName = job_name.trim();
                    temp.jRate = rate_edt;
                    temp.timeType = time_round_type;
                    temp.timeLeft = time_round_left;
                    temp.timeRight = time_round_right;

                    temp.d_switch1 = d_switch1;
                    temp.d_hour1 = hr1;
                    temp.d_rate1 = rate1;

                    temp.d_switch2 = d_switch2;
                    temp.d_hour2 = hr2;
                    temp.d_rate2 = rate2;

                    temp.w_switch1 = w_switch1;
                    temp.w_hour1 = whr1;
                    temp.w_rate1 = wrate1;

                    temp.w_switch2 = w_switch2;
                    temp.w_hour2 = whr2;
                    temp.w_rate2 = wrate2;

                    temp.pps = pps;
                    temp.pee = peStatus;

                    //write to sdcard file
                    String S_temp = GsonUtils.getInstance().toJson(temp);
                    CacheUtils.getInstance().writeItems(S_temp, curClockInFile);
                    break;
                }
            }//end update file

            // This line is inside the outer try, so the activity closes only if every step above
            // returned normally.
            this.finish();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }

    }

    /**
     * update the job, its entries and templates
     */
    private void wJobToDBBoth() {
        if (remindArr == null) {
            remindArr = new ArrayList<>();
        }
        String remindArrStr = GsonUtils.getInstance().toJson(remindArr);
        String peStatus = GsonUtils.getInstance().toJson(myApplication.getPeStatus());

        manager = DBManager.getIntance(this);
        database = manager.openDb();
        Calendar cal = Calendar.getInstance();
        long unixTime = cal.getTimeInMillis() / 1000;
        database.beginTransactionWithListener(new SQLiteTransactionListener() {
            // 事务开始
            @Override
            public void onBegin() {

            }

            // 事物提交
            @Override
            public void onCommit() {

            }

            // 事物回滚
            @Override
            public void onRollback() {

            }
        });
        try {

            ContentValues cvUpdate = new ContentValues();
            cvUpdate.put("jobId", jobLocalId);
            cvUpdate.put("jobName", job_name.trim());
            cvUpdate.put("rate", rate_edt);
            cvUpdate.put("type", time_round_type);
            cvUpdate.put("left", time_round_left);
            cvUpdate.put("right", time_round_right);
            cvUpdate.put("d_switch1", d_switch1);
            cvUpdate.put("h1", hr1);
            cvUpdate.put("rate11", rate1);

            cvUpdate.put("d_switch2", d_switch2);
            cvUpdate.put("h2", hr2);
            cvUpdate.put("rate22", rate2);

            cvUpdate.put("w_switch1", w_switch1);
            cvUpdate.put("wh1", whr1);
            cvUpdate.put("wrate11", wrate1);

            cvUpdate.put("w_switch2", w_switch2);
            cvUpdate.put("wh2", whr2);
            cvUpdate.put("wrate22", wrate2);
            cvUpdate.put("pps", pps);
            cvUpdate.put("pe", peStatus);


            cvUpdate.put("deleted", 0);
            cvUpdate.put("editTime", unixTime);
            cvUpdate.put("needSync", 1);
            cvUpdate.put("fireid", fireid);
            cvUpdate.put("location", locationMap);
            cvUpdate.put("atTime", myApplication.atTime);
            cvUpdate.put("week", remindArrStr);
            database.update("job", cvUpdate, "jobId = ?", new String[]{jobLocalId});

            //同步修改所有日志条目的费率与取整设置
            for (int i = 0; i < myEntrylis.size(); i++) {
                ContentValues cv = new ContentValues();

                cv.put("editTime", unixTime);
                cv.put("needSync", 1);
                cv.put("rate", rate_edt);
                cv.put("type", time_round_type);
                cv.put("left", time_round_left);
                cv.put("right", time_round_right);
                cv.put("d_switch1", d_switch1);
                cv.put("h1", hr1);
                cv.put("rate11", rate1);

                cv.put("d_switch2", d_switch2);
                cv.put("h2", hr2);
                cv.put("rate22", rate2);

                cv.put("w_switch1", w_switch1);
                cv.put("wh1", whr1);
                cv.put("wrate11", wrate1);

                cv.put("w_switch2", w_switch2);
                cv.put("wh2", whr2);
                cv.put("wrate22", wrate2);
                cv.put("pps", pps);
                cv.put("pe", peStatus);

                database.update("entrys", cv, "localEntryId = ?", new String[]{myEntrylis.get(i).localEntryId});
            }
            //同步修改所有模板的费率
            for (int i = 0; i < myTemlis.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("rate", rate_edt);
                cv.put("editTime", unixTime);
                cv.put("needSync", 1);
                database.update("template", cv, "templateId=?", new String[]{myTemlis.get(i).templateId});
            }
            database.setTransactionSuccessful(); // 事务成功
        } catch (Exception e) {
            Log.e("jobdetail", Log.getStackTraceString(e));
        } finally {
            database.endTransaction();
            manager.CloseDb(database);
        }
        // This flag is raised even when the transaction above rolled back.
        myApplication.setNeedUpdate(true);
        //update local file
        for (int i = 0; i < multiCiList.size(); i++) {
            if (jobLocalId.equals(multiCiList.get(i).jobId)) {
                curClockInFile = new File(getExternalFilesDir("TinyHours/MultiClockIn"), jobLocalId + ".txt");
                HorizonClockBean temp = new HorizonClockBean();
                temp = multiCiList.get(i);
                temp.jobName = job_name.trim();
                temp.jRate = rate_edt;
                temp.timeType = time_round_type;
                temp.timeLeft = time_round_left;
                temp.timeRight = time_round_right;

                temp.d_switch1 = d_switch1;
                temp.d_hour1 = hr1;
                temp.d_rate1 = rate1;

                temp.d_switch2 = d_switch2;
                temp.d_hour2 = hr2;
                temp.d_rate2 = rate2;

                temp.w_switch1 = w_switch1;
                temp.w_hour1 = whr1;
                temp.w_rate1 = wrate1;

                temp.w_switch2 = w_switch2;
                temp.w_hour2 = whr2;
                temp.w_rate2 = wrate2;

                temp.pps = pps;
                temp.pee = peStatus;

                //write to sdcard file
                String S_temp = GsonUtils.getInstance().toJson(temp);
                CacheUtils.getInstance().writeItems(S_temp, curClockInFile);
                break;
            }
        }//end update file
        // The activity closes after every save, whatever the transaction outcome.
        this.finish();
    }


}
