package com.evvovo.tinyhours.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.ui.customView.customDialog;
import com.evvovo.tinyhours.ui.fragment.LocationDetailDialogFragment;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.ThreadManager;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class JobDetailActivity extends BaseActivity implements View.OnClickListener ,EasyPermissions.PermissionCallbacks {

    @BindView(R.id.job_detail_edit)
    EditText job_detail_edit;
    @BindView(R.id.job_detail_ra_ed)
    EditText rate_jd;

    private JobLocal jobLocalItem;
    private SQLiteDatabase database;
    private DBManager manager;
    private String jobLocalId;
    private String job_name ="";
    private double rate_edt;
    private int time_round_type;
    private int time_round_left;
    private int time_round_right;
    private int d_switch1;
    private double rate1;
    private double hr1;
    private int d_switch2;
    private double rate2;
    private double hr2;
    private int w_switch1;
    private double wrate1;
    private double whr1;
    private int w_switch2;
    private double wrate2;
    private double whr2;
    private boolean haveFocus = false;
    private boolean isRunning = false;
    private int pps;
    private String fireid;
    private DeleteRunnable deleteRunnable;
    private GeofencingClient geofencingClient;
    private PendingIntent geofencePendingIntent;
    private String leaveId = "";
    private String arriveId = "";
    private List<String> geoId = new ArrayList<>();

    private LocationDetailDialogFragment locationDetailDialogFragment;

    private String locationMap = "";
    /**
     * 105 serves three roles: the geofence PendingIntent request code, the notification id that
     * gets cancelled, and the base for reminder ids (112 and up).
     */
    private int notificationid = 105;

    private customDialog notifyDialog;

    private int aOrl = 0;

    private int entryCount = 0;
    private int temCount = 0;

    /**
     * Weekday values to schedule (remindArr) and to cancel (cancelArr). Entries equal to 11 are
     * never scheduled or cancelled.
     */
    private List<Long> remindArr = new ArrayList<>();
    private List<Long> cancelArr = new ArrayList<>();



    /**
     * The database is opened here on the calling thread, before DeleteRunnable is queued on the
     * ThreadManager worker, so the handle is already in place when the runnable runs.
     */
    private void deleteJob() {
        manager = DBManager.getIntance(this);
        database = manager.openDb();
        deleteRunnable = new DeleteRunnable();
        ThreadManager.getInstance().exeute(deleteRunnable);
    }

    /**
     * Treats the saved weekday list as unchanged if it equals remindArr, or if it holds only the
     * value 11 while remindArr is empty. Any exception, such as a null week list, returns false,
     * which counts as a change.
     */
    private boolean panduanTimeRemiand(){
        try{
            if(jobLocalItem.week.equals(remindArr)){
                return true;
            }else {
                if(remindArr.size() == 0 && (jobLocalItem.week.size()==1)&&(jobLocalItem.week.get(0)==11)){
                    return true;
                }else{
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    private void saveData() {
        // The update flag is set before any check, so it stays set even when nothing changed and
        // the screen just finishes.
        myApplication.setNeedUpdate(true);

        // Focus is cleared and the keyboard hidden before the fields are read.
        if(haveFocus){
            rate_jd.clearFocus();
            job_detail_edit.clearFocus();
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        job_name = job_detail_edit.getText().toString();
        // A true result from checkJobName leads to the job_name_same message below. The blank-name
        // message only shows when the name is free.
        if(!checkJobName(job_name)){
            // A name made only of spaces counts as empty and is not saved.
            if (job_detail_edit.getText().toString().trim().length() != 0){
                // An empty rate field keeps the previous rate_edt. Non-numeric text makes
                // Double.valueOf throw NumberFormatException.
                if(rate_jd.getText().length() != 0){
                    rate_edt = UIUtils.get4out5in(Double.valueOf(rate_jd.getText().toString()));
                }
                time_round_type = myApplication.getTimeType();
                time_round_left = myApplication.getTimeL();
                time_round_right = myApplication.getTimeRRPo();

                d_switch1 = myApplication.getDswitch1();
                hr1 = myApplication.getHour1();
                rate1 = myApplication.getDrate1();
                d_switch2 = myApplication.getDswitch2();
                hr2 = myApplication.getHour2();
                rate2 = myApplication.getDrate2();
                Log.e("jobDetail","rate2= " + myApplication.getDrate2());
                w_switch1 = myApplication.getWswitch1();
                whr1 = myApplication.getwHour1();
                wrate1 = myApplication.getWrate1();
                w_switch2 = myApplication.getWswitch2();
                whr2 = myApplication.getwHour2();
                wrate2 = myApplication.getWrate2();
                pps = myApplication.getpositionPps();
                fireid = jobLocalItem.fireid;
                // Nothing was edited, so the screen closes without writing. Doubles are compared
                // exactly, and the stored location map must hold every key read here or toString()
                // throws. This condition and the next one must check the same fields; a field
                // added to only one of them changes which branch runs.
                if(jobLocalItem.jobName.equals(job_name) && (jobLocalItem.rate - rate_edt == 0) && (jobLocalItem.type == time_round_type) && (jobLocalItem.left == time_round_left) && (jobLocalItem.right == time_round_right) && (jobLocalItem.d_switch1 == d_switch1) && (jobLocalItem.rate11 == rate1) && (jobLocalItem.h1 == hr1) && (jobLocalItem.d_switch2 == d_switch2) && (jobLocalItem.rate22 == rate2) && (jobLocalItem.h2 == hr2) && (jobLocalItem.w_switch1 == w_switch1) && (jobLocalItem.wrate11 == wrate1) && (jobLocalItem.wh1 == whr1) && (jobLocalItem.w_switch2 == w_switch2) && (jobLocalItem.wrate22 == wrate2) && (jobLocalItem.wh2 == whr2) && (jobLocalItem.pps == pps) && (jobLocalItem.pe.equals(myApplication.getPeStatus())) && jobLocalItem.location.get("placeName").toString().equals(myApplication.placeName) && Float.valueOf(jobLocalItem.location.get("range").toString()) == myApplication.rangeAwareness && Double.valueOf(jobLocalItem.location.get("latitude").toString()) == myApplication.latitude && Double.valueOf(jobLocalItem.location.get("longitude").toString()) == myApplication.longitude && Float.valueOf(jobLocalItem.location.get("leave").toString()) == myApplication.leave && Float.valueOf(jobLocalItem.location.get("arrive").toString()) == myApplication.arrive && jobLocalItem.atTime == myApplication.atTime && panduanTimeRemiand()){//没有做任何更改　返回

                    finish();
                }else if(!jobLocalItem.jobName.equals(job_name) && (jobLocalItem.rate - rate_edt == 0) && (jobLocalItem.type == time_round_type) && (jobLocalItem.left == time_round_left) && (jobLocalItem.right == time_round_right) && (jobLocalItem.d_switch1 == d_switch1) && (jobLocalItem.rate11 == rate1) && (jobLocalItem.h1 == hr1) && (jobLocalItem.d_switch2 == d_switch2) && (jobLocalItem.rate22 == rate2) && (jobLocalItem.h2 == hr2) && (jobLocalItem.w_switch1 == w_switch1) && (jobLocalItem.wrate11 == wrate1) && (jobLocalItem.wh1 == whr1) && (jobLocalItem.w_switch2 == w_switch2) && (jobLocalItem.wrate22 == wrate2) && (jobLocalItem.wh2 == whr2) && (jobLocalItem.pps == pps) && (jobLocalItem.pe.equals(myApplication.getPeStatus())) && jobLocalItem.location.get("placeName").toString().equals(myApplication.placeName) && Float.valueOf(jobLocalItem.location.get("range").toString()) == myApplication.rangeAwareness && Double.valueOf(jobLocalItem.location.get("latitude").toString()) == myApplication.latitude && Double.valueOf(jobLocalItem.location.get("longitude").toString()) == myApplication.longitude && Float.valueOf(jobLocalItem.location.get("leave").toString()) == myApplication.leave && Float.valueOf(jobLocalItem.location.get("arrive").toString()) == myApplication.arrive && jobLocalItem.atTime == myApplication.atTime && (jobLocalItem.week.equals(remindArr) || jobLocalItem.week.size()==1 && jobLocalItem.week.get(0)==11 && remindArr.size()==0)){//只是job名称做了修改　无需提示weight and　rate changed
                    Log.e("tankuang","222");
                    trueSaveBoth();
                }else {
                    Log.e("tankuang","333");
                    // temCount and entryCount choose the dialog. entryTemDailog is set before
                    // setRelativeTemDialog is called: 0 is weight only, 1 is tem with a rate
                    // change, and 2 is tem and weight with a rate change.
                    if( temCount > 0 && entryCount > 0 ){
                        //tem and weight 改变

                        if(jobLocalItem.rate - rate_edt == 0){
                            //tem_chang
                            myApplication.entryTemDailog = 0;//weight
                            setRelativeTemDialog();
                        }else {
                            //tem and weight
                            myApplication.entryTemDailog = 2;
                            setRelativeTemDialog();
                        }

                    }else if(temCount > 0){
                        //tem_change

                        if(jobLocalItem.rate - rate_edt == 0){

                            trueSaveOnlyJob();
                        }else {
                            myApplication.entryTemDailog = 1;
                            setRelativeTemDialog();
                        }

                    }else if(entryCount > 0){
                        //weight change
                        myApplication.entryTemDailog = 0;
                        setRelativeTemDialog();
                    }else {
                        trueSaveOnlyJob();
                    }

                }
            }else {
                // Validation messages are shown only while isRunning is true.
                if(isRunning){
                    TopWindowUtils.show(this,getResources().getString(R.string.job_Not_Null));
                }
            }
        }else if(isRunning) {
            TopWindowUtils.show(this,getResources().getString(R.string.job_name_same));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The arrive fence fires on ENTER and on DWELL after 5000 ms (5 s) inside the circle. Adding a
     * fence whose request id already exists replaces the old fence, so the same id can be re-added
     * after the place or range changes.
     */
    private void addGeoListA(String id){
        Log.e("TAG", "位置:" + myApplication.latitude + "," + myApplication.longitude + "," + myApplication.rangeAwareness);
        Geofence geofenceA = new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(myApplication.latitude, myApplication.longitude, myApplication.rangeAwareness)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setLoiteringDelay(5000)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_DWELL)
                .build();
        addgeofencingA(geofenceA);
    }

    /**
     * The leave fence fires only on EXIT. The loitering delay applies only to DWELL, so it has no
     * effect here.
     */
    private void addGeoListL(String id){
        Geofence geofenceL = new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(myApplication.latitude, myApplication.longitude, myApplication.rangeAwareness)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setLoiteringDelay(5000)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
        addgeofencingL(geofenceL);
    }

    @SuppressLint("MissingPermission")
    private void addgeofencingA(Geofence geofence){
        // Fences are added only when checkPermission passes. If it fails, the switch can be saved
        // as on without a fence being registered.
        if(checkPermission()){
            geofencingClient.addGeofences(getGeofencingRequestA(geofence), getGeofencePendingIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            //添加成功回调

                            Log.e("jobdetail","地理围栏服务开启 jobdetail_success!");
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            //添加失败回调
                            Log.e("jobdetail","add fail");
                        }
                    });
        }
    }

    private void addgeofencingL(Geofence geofence){
        if(checkPermission()){
            geofencingClient.addGeofences(getGeofencingRequestL(geofence), getGeofencePendingIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            //添加成功回调
                            Log.e("TAG","地理围栏服务开启 jobdetail_geolist_success!!");
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            //添加失败回调
                            Log.e("TAG","add fail:" + e.toString());
                        }
                    });
        }
    }

    private GeofencingRequest getGeofencingRequestA(Geofence geofenceA) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // With these initial triggers, the fence fires at once if the device is already inside
        // when it is added.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_DWELL);
        builder.addGeofence(geofenceA);
        return builder.build();
    }

    private GeofencingRequest getGeofencingRequestL(Geofence geofenceL) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // With this initial trigger, the fence fires at once if the device is already outside when
        // it is added.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT);
        builder.addGeofence(geofenceL);
        return builder.build();
    }

    /**
     * Arrive and leave fences share one PendingIntent, keyed by request code notificationid.
     * FLAG_UPDATE_CURRENT replaces the extras on the existing intent, so the receiver sees the
     * latest jobid and jobName. The extra key "notiicationId" must match the key the receiver
     * reads.
     */
    private PendingIntent getGeofencePendingIntent() {
        Intent intent = new Intent(this, GeofenceBroadcastReceiver.class);

        intent.setAction("com.tiny.geofence.ACTION_RECEIVE_GEOFENCE");
        intent.putExtra("jobid",jobLocalId);
        intent.putExtra("jobName",job_name.trim());
        intent.putExtra("notiicationId",notificationid);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        TaskStackBuilder.create(this)
                // 添加启动的 Intent
                .addNextIntent(intent);
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there.
        if (Build.VERSION.SDK_INT >= 31){
            geofencePendingIntent = PendingIntent.getBroadcast(this, notificationid, intent, PendingIntent.FLAG_IMMUTABLE |
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            geofencePendingIntent = PendingIntent.getBroadcast(this, notificationid, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        }
        return geofencePendingIntent;
    }

    /**
     * geoId is reused and cleared on each call, so each call removes exactly one fence id. Removal
     * is asynchronous, and a failure is ignored.
     */
    private void deleteGeofence(String deleteId){
        if (geoId != null){
            geoId.clear();
        }

        geoId.add(deleteId);
        geofencingClient.removeGeofences(geoId)
                .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Geofence removal succeeded
                        Log.e("jobdetail","地理围栏服务delete_geolist_success!!");
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Geofence removal failed
                    }
                });
    }


    private boolean isNotificationEnable(){
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /**
     * The Settings intent differs by API level: 26+ uses EXTRA_APP_PACKAGE, 19 uses a package:
     * URI, and 21 to 25 use the app_package and app_uid extras. Request code 4554 must match the
     * code checked in onActivityResult.
     */
    private void goToNotificationSettings(){
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //这种方案适用于 API26, 即8.0（含8.0）以上可以用
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //这种方案适用于 API21——25，即 5.0——7.1 之间的版本可以使用
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        }
        startActivityForResult(intent,4554);
    }


    /**
     * The flag is kept in aOrl so the matching switch can be turned on after the user returns from
     * notification settings.
     */
    public void showCusNotifyDialog(Activity activity, int flag) {
        aOrl = flag;
        notifyDialog = new customDialog(this);
        notifyDialog.setTitle(getResources().getString(R.string.setNotify));
        notifyDialog.setMessageOne(getResources().getString(R.string.setNotify_msg));
        notifyDialog.setMessageTwo(getResources().getString(R.string.setNotify_bottom));
        notifyDialog.setYesOnclickListener("Go to Setting", new customDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                goToNotificationSettings();
                notifyDialog.dismiss();
            }
        });
        notifyDialog.setNoOnclickListener("Not now", new customDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                notifyDialog.dismiss();
            }
        });
        notifyDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("jobdetail","onActivity_requestCode= " + requestCode);
        if (requestCode == 4554) {
            Log.e("notify","onActivityResult");
            if (isNotificationEnable()) {
                //有此权限
                Log.e("notify","onActivityResult");

                // The switch is set only if notifications are now enabled and the fragment is
                // still attached.
                if(locationDetailDialogFragment != null){
                    if(locationDetailDialogFragment.isAdded()){
                        locationDetailDialogFragment.setSwitch(aOrl);
                    }
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /*********
     * 只是Job名称做了修改 时
    *************/
    public void trueSaveBoth(){
        // The current location values are serialized to locationMap before the DB write at the end
        // of this method.
        Map<String, Object> location = new HashMap<>();
        location.put("placeName", myApplication.placeName);
        location.put("range", myApplication.rangeAwareness);
        location.put("latitude", myApplication.latitude);
        location.put("longitude", myApplication.longitude);
        location.put("leave", myApplication.leave);
        location.put("arrive", myApplication.arrive);
        locationMap = GsonUtils.getInstance().toJson(location);


        Log.e("TAG","地理:" + jobLocalItem.location.get("leave").toString() + ","+ jobLocalItem.location.get("arrive").toString() + ",leave:"+ myApplication.leave + ",arrive:" + myApplication.arrive+",placeName:" + jobLocalItem.location.get("placeName").toString() +"," + myApplication.placeName + "," + myApplication.rangeAwareness + "," + jobLocalItem.location.get("range").toString());
        // The leave switch went from non-zero to 0. The shared notification is cancelled only when
        // arrive is also turned off in the same save. Both blocks can then cancel it, and a second
        // cancel of the same id does nothing.
        if((Float.valueOf(jobLocalItem.location.get("leave").toString()) != 0)&&myApplication.leave == 0) {
            //leave  本地删除leave
            Log.e("jobdetailgeofencing","leave_delete");
            deleteGeofence(leaveId);
            UIUtils.logEvent(this,"JOB1_C_REMIND_LEAVE_OFF");
            if((Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 0) && myApplication.arrive == 0){
                getNotificationManager().cancel(notificationid);
            }

        }
        if((Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 0)&&myApplication.arrive == 0) {
            //arrive  本地删除arrive
            Log.e("jobdetailgeofencing","arrive_delete");
            deleteGeofence(arriveId);
            UIUtils.logEvent(this,"JOB1_C_REMIND_ARRIVE_OFF");
            if((Float.valueOf(jobLocalItem.location.get("leave").toString()) != 0)&&myApplication.leave == 0){
                getNotificationManager().cancel(notificationid);
            }
        }


        // p and r mark a changed place or range. A fence that is on is re-added when it was off
        // before or when the place or range moved. Because the id is the same, the new fence
        // replaces the old one. a and l only gate the "ON" events, so a move alone logs nothing.
        boolean p = !jobLocalItem.location.get("placeName").toString().equals(myApplication.placeName);
        boolean r = (Float.valueOf(jobLocalItem.location.get("range").toString()) != myApplication.rangeAwareness);
        boolean a = Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 1;
        boolean l=Float.valueOf(jobLocalItem.location.get("leave").toString()) != 1;
        if(myApplication.arrive == 1 && (Float.valueOf(jobLocalItem.location.get("arrive").toString()) != 1 || p || r)){
            addGeoListA(arriveId);
            if(a){
                UIUtils.logEvent(this,"JOB1_C_REMIND_ARRIVE_ON");
            }
        }
        if(myApplication.leave == 1 && (Float.valueOf(jobLocalItem.location.get("leave").toString()) != 1 || p || r)){
            addGeoListL(leaveId);
            if(l){
                UIUtils.logEvent(this,"JOB1_C_REMIND_LEAVE_ON");
            }
        }
        if(jobLocalItem.location.get("placeName").toString().length() > 0 && myApplication.placeName.length() == 0){
            UIUtils.logEvent(this,"JOB1_C_LOC_OFF");
        }


        Log.e("canremind","remindArr2= "+remindArr.size());
        // Reminder ids are offset from notificationid: rNowInt = 105 + 7 = 112, and each day id is
        // getIntRe(day) + 112. Entries equal to 11 are skipped. When reminders are disabled, only
        // ids 112 to 118 are cancelled.
        if((jobLocalItem.atTime != myApplication.atTime) || !jobLocalItem.week.equals(remindArr)) {
            Log.e("canremind","canremind= "+myApplication.canRemind);
            Log.e("canremind","remindArr= "+remindArr.size());
            int rNowInt = notificationid+7;
            if(myApplication.canRemind){
                for(int i = 0; i< remindArr.size(); i++){
                    if(remindArr.get(i)!=11){
                        Log.e("canremind","remindArr= "+String.valueOf(remindArr.get(i)));
                        int noyId = UIUtils.getIntRe(remindArr.get(i)) + rNowInt;
                        Log.e("canremind","notyId= "+noyId);
                        // The day value is passed to getWakeUpTime plus one.
                        setRemind(UIUtils.getWakeUpTime(remindArr.get(i)+1, myApplication.atTime), noyId);
                    }

                }

                for(int j = 0; j<cancelArr.size();j++){
                    if(cancelArr.get(j)!=11){
                        int cancelIds = UIUtils.getIntRe(cancelArr.get(j)) + rNowInt;
                        Log.e("canremind","cancelIds= "+cancelIds);
                        cancelRemind(cancelIds);
                    }

                }
            }else{
                for(int i = 0; i<7;i++){
                    cancelRemind(rNowInt + i);
                }
            }

        }

        // The DB write runs after the fence and reminder changes above.
        wJobToDBBoth();
    }





}
