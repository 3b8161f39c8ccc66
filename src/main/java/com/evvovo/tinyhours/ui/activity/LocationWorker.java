/*
 * Performs one background location refresh as a WorkManager job and posts a notification. doWork
 * opens the fused client and registers high-accuracy updates whose callback unregisters itself
 * after its first result. It then posts notification 1 on the same channel id LocationService
 * uses, and requests the last cached fix; both location paths write the shared curlatitude and
 * curlongtitude fields of MyApplication. doWork reports success right away, so location results
 * land on the main thread after the work has already finished, and both requests run only when the
 * permission check passes.
 */
package com.evvovo.tinyhours.ui.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.PermissionManager;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationWorker extends Worker {

    /**
     * The context WorkManager passes in; used for preferences, the location client, resources and
     * system services.
     */
    private Context mContext ;
    //定位相关
    private MyApplication myApplication = MyApplication.getInstance();
    /**
     * Created in doWork before any method that dereferences it.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    /**
     * Null when the permission check failed, which stopLocationUpdates checks.
     */
    private LocationCallback locationCallback;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    //通知相关
    private NotificationManager mNotificationManager;
    private Notification notification;
    private String channelId = "tiny_service_id" ;

    public LocationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
         this.mContext = context ;
    }

    /**
     * Runs on WorkManager's background thread. The client must be created first; the result is
     * always success, whether or not a location was obtained or permission was granted.
     */
    @NonNull
    @Override
    public Result doWork() {
        // Opened on the same "timeRound" file as LocationService but not used further here.
        preferences = mContext.getSharedPreferences("timeRound", 0);
        editor = preferences.edit();

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        startLocationUpdates();
        getNotification() ;
        getCurrentLocation() ;

        return Result.success();
    }


    /**
     * Same rule as LocationService: above API 28 Constant.LOCATIONMore is checked, otherwise
     * Constant.LOCATION.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return PermissionManager.checkPermissionC(mContext, Constant.LOCATIONMore);
        }else {
            return PermissionManager.checkPermissionC(mContext, Constant.LOCATION);
        }
    }

    /** 获取通知“长效”通知*/
    public void getNotification(){
        // Unlike LocationService, this posts the notification directly; the fixed id 1 means each
        // run replaces the previous notification instead of adding another.
        Log.e("myapplication1", "getNotification");
        NotificationCompat.Builder notificationBuilder = getNotificationBuilder() ;
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notification = notificationBuilder.build() ;
        // This local shadows the field of the same name, which only getNotificationManager uses
        // for channel creation.
        NotificationManagerCompat  mNotificationManager = NotificationManagerCompat.from(getApplicationContext());
        mNotificationManager.notify(1,notification);
    }


    /**
     * Asynchronous; a null cached fix leaves the shared coordinates unchanged.
     */
    private void getCurrentLocation() {
        if (checkPermission()) {
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            Log.e("work getCurrentLocation", "getCurrentLocation0= " + location);
                            if (location != null) {
                                myApplication.curlatitude = location.getLatitude();
                                myApplication.curlongtitude = location.getLongitude();
                                Log.e("TAG", "work getCurrentLocation1= " + location.getLatitude());
                                Log.e("TAG", "work service= " + myApplication.curlatitude);
                            }
                        }
                    });
        }
    }

    private NotificationCompat.Builder getNotificationBuilder() {
        // Channels exist only from Android O; creating one with an id that already exists, as
        // LocationService may have done, does not add a second channel.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(channelId,"tiny_service_name",
                    NotificationManager.IMPORTANCE_DEFAULT) ;
            channel.canBypassDnd(); //可否绕过“请勿打扰”模式
            channel.enableLights(false); //闪光
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
            channel.setShowBadge(false); //桌面 launcher 不显示角标
            channel.enableVibration(false); //振动
            channel.setVibrationPattern(new long[]{0});//设置震动
            channel.setLightColor(Color.BLUE); //设置指示灯颜色
            channel.setBypassDnd(true); //设置绕过免打扰模式
            getNotificationManager().createNotificationChannel(channel) ;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext,channelId);
        builder.setContentTitle(mContext.getResources().getString(R.string.service_msg_title));
        builder.setContentText(mContext.getResources().getString(R.string.service_msg_content));
        builder.setSmallIcon(UIUtils.setIcon(mContext));
        builder.setNumber(1); //未读气泡计数
        builder.setAutoCancel(true);/** 设置当我们点击通知时显示的内容后，通知自动消失*/
        return  builder ;
    }

    /**
     * Caches the system NotificationManager on first use.
     */
    private NotificationManager getNotificationManager() {
        if(mNotificationManager == null) {
            mNotificationManager = (NotificationManager)
                    mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager ;
    }

    /**
     * Registers updates and returns immediately; the first result arrives after doWork has
     * returned.
     */
    private void startLocationUpdates() {
        //获取最后一次缓存的位置
        if (checkPermission()) {
            // Cached lookup for logging only.
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            Log.e("LocationService", "getLastLocation1= " + location);
                            if (location != null) {
                                Log.e("LocationService", "getLastLocation= " + location.getLatitude());
                            }
                        }
                    });

            //实时定位设置
            locationRequest = LocationRequest.create();
            // One-minute interval and 50-second fastest interval; the callback removes itself
            // after one delivery.
            locationRequest.setInterval(60000); //1分钟调度一次
            locationRequest.setFastestInterval(50000); //最快50秒一次
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);//更改优先级，设置定位需要最高的精确度
            //实时定位回调
            locationCallback = new LocationCallback() {
                @SuppressLint("LogNotTimber")
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    // The last fix in the batch wins.
                    for (Location location : locationResult.getLocations()) {
                        myApplication.curlatitude = location.getLatitude();
                        myApplication.curlongtitude = location.getLongitude();
                    }
                    // Unregistering after the first result turns the periodic request into a
                    // one-shot update for this run.
                    stopLocationUpdates();
                }
            };
            try {
                // A looper is needed for delivery and the worker thread is not guaranteed to have
                // one, so the main looper is used and the callback runs on the main thread.
                Looper looper = Looper.getMainLooper();
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, looper);
            } catch (SecurityException e) {
                Log.e("Exception", "SecurityException while attempting to watchPosition:" + e.getMessage());
            }

        }
    }


    private void stopLocationUpdates() {
        // Skips removal when permission was missing and nothing was registered.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }


}
