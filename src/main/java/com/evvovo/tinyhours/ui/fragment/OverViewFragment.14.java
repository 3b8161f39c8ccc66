package com.evvovo.tinyhours.ui.fragment;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import androidx.fragment.app.Fragment;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.UIUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OverViewFragment extends Fragment implements View.OnClickListener {

    private MainActivity mActivty;
    private SQLiteDatabase db;

    private DBManager manager;

    private String jobName = "";

    private MyApplication myApplication;

    private List<JobLocal> joblist = new ArrayList<>();

    private String listchooseid = "";


    private SharedPreferences preferences;

    private int joblisCount = 0;


    private List<Entrys> entrysLis2 = new ArrayList<>();


    private class EntryRunnable implements Runnable {

        @Override
        public void run() {
            Log.e("EntryRunnable", "run");
            // The lists are cleared in place, so existing references see the refreshed contents.
            if (entrysLis2 != null) {
                entrysLis2.clear();
            } else {
                entrysLis2 = new ArrayList<>();
            }
            if (joblist != null) {
                joblist.clear();
            } else {
                joblist = new ArrayList<>();
            }
            manager = DBManager.getIntance(mActivty);
            db = manager.openDb();
            Cursor tcursor = db.query("template", null, "deleted=?", new String[]{"0"}, null, null, null);
            myApplication.temCount = tcursor.getCount();
            tcursor.close();

            Cursor joCursor = db.query("job", null, "deleted=?", new String[]{"0"}, null, null, null);

            joblisCount = joCursor.getCount();
            if (joCursor.getCount() > 0) {
                try {
                    // The job list is only rebuilt when no selection id is set; otherwise joblist
                    // stays empty after the clear above.
                    if (listchooseid.length() == 0) {
                        joCursor.moveToFirst();
                        for (int i = 0; i < joCursor.getCount(); i++) {
                            JobLocal joblocal = new JobLocal();
                            joblocal.jobId = joCursor.getString(joCursor.getColumnIndex("jobId"));
                            joblocal.jobName = joCursor.getString(joCursor.getColumnIndex("jobName"));
                            String location = joCursor.getString(joCursor.getColumnIndex("location"));
                            joblocal.location = getSqLoc(location);
                            double latitude, longtitude;
                            Map<String, Object> getPosCode = getSqLoc(location);
                            latitude = Double.valueOf(getPosCode.get("latitude").toString());
                            longtitude = Double.valueOf(getPosCode.get("longitude").toString());
                            double doubleKM = UIUtils.DistanceOfTwoPoints(myApplication.curlatitude, myApplication.curlongtitude, latitude, longtitude);

                            // Jobs without stored coordinates get a sentinel distance
                            if (latitude == 0 && longtitude == 0) {
                                joblocal.distance = 12966652;
                            } else {
                                // The cast truncates, so 3.9 becomes 3.
                                joblocal.distance = (int) doubleKM;
                            }

                            joblist.add(joblocal);
                            joCursor.moveToNext();
                        }

                        int s = 0;
                        // s becomes 1 as soon as one job has a real distance, so the saved
                        // selection is read only when every job lacks coordinates.
                        for (int j = 0; j < joblist.size(); j++) {
                            JobLocal jol = joblist.get(j);
                            if (jol.distance != 12966652) {
                                s = 1;
                                break;
                            }
                        }
                        // No job has a location: fall back to the last clicked selection
                        if (s == 0) {

                            listchooseid = preferences.getString("ovclickid", "");


                        }

                    }
                } catch (Exception e) {
                    Log.e("ovfrag", Log.getStackTraceString(e));
                } finally {

                    joCursor.close();
                }
                // These run only after the job cursor is closed and before the database is closed,
                // since they may read the same open db.
                initdata();
                getEnData();
                manager.CloseDb(db);
                Log.e("ovView", "EntryRunnable= " + entrysLis2);
                mhandler.sendEmptyMessage(78563);
                mhandler.sendEmptyMessage(647);
            } else {
                joCursor.close();
                manager.CloseDb(db);
                jobName = "";

                mhandler.sendEmptyMessage(78563);
                mhandler.sendEmptyMessage(647);
            }
        }
    }

}
