/*
 * Keeps the app's shared current latitude and longitude up to date from the fused location
 * provider, while running as a foreground service with an ongoing notification. The system calls
 * onCreate first, which promotes the service to the foreground, opens the client and registers
 * periodic high-accuracy updates. Each start request then goes through onStartCommand, which
 * rebuilds the foreground notification and asks once for the last cached fix. Both paths write the
 * same curlatitude and curlongtitude fields on the MyApplication singleton, and both run only when
 * the location permission check passes; onDestroy unregisters the update callback and removes the
 * notification.
 */
package com.evvovo.tinyhours.ui.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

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

/** 定位+后台线程保活*/
public class LocationService extends Service {
    //定位相关
    private MyApplication myApplication = MyApplication.getInstance();
    /**
     * Created in onCreate; getCurrentLocation and startLocationUpdates dereference it, so they
     * only work once onCreate has run.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    /**
     * Stays null when the permission check fails in startLocationUpdates, which is how
     * stopLocationUpdates tells that nothing was registered.
     */
    private LocationCallback locationCallback;
    /**
     * Opened in onCreate on the "timeRound" file; this class does not read or write it further.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    //后台保活相关
    private static final int SERVICE_ID = 120;
    /**
     * Fetched lazily by getNotificationManager and then reused.
     */
    private NotificationManager mNotificationManager;
    /**
     * Rebuilt on every starService call and handed to startForeground.
     */
    private Notification notification;

    /**
     * Used both to create the channel and to build the notification, so on Android O and later the
     * notification is posted into that channel.
     */
    private String channelId = "tiny_service_id" ;

    public LocationService() {
    }

    /**
     * Binding is not supported: any bind attempt throws, so the service can only be started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Runs for every start request after onCreate. START_STICKY asks the system to recreate the
     * service after it is killed; the intent, which may then be null, is not read here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("LocationService", "onStartCommand");
        starService();
        getCurrentLocation() ;
        return START_STICKY;
    }

    /**
     * Above Android P (API 28) the Constant.LOCATIONMore set is checked, otherwise
     * Constant.LOCATION; for example an API 29 device checks LOCATIONMore.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return PermissionManager.checkPermissionC(LocationService.this, Constant.LOCATIONMore);
        }else {
            return PermissionManager.checkPermissionC(LocationService.this, Constant.LOCATION);
        }
    }

    /**
     * The lookup is asynchronous: this returns at once and the listener later overwrites the
     * shared coordinates.
     */
    private void getCurrentLocation() {
        if (checkPermission()) {
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            Log.e("getCurrentLocation", "getCurrentLocation0= " + location);
                            // With no cached fix the previous coordinates are kept.
                            if (location != null) {
                                myApplication.curlatitude = location.getLatitude();
                                myApplication.curlongtitude = location.getLongitude();
                                Log.e("TAG", "getCurrentLocation1= " + location.getLatitude());
                                Log.e("TAG", "service= " + myApplication.curlatitude);
                            }
                        }
                    });
        }
    }

    /** 获取通知“长效”通知*/
    public void getNotification(){
        // Maximum priority affects devices below Android O; from O on, the channel importance
        // decides how the notification is shown.
        Log.e("myapplication1", "getNotification");
        NotificationCompat.Builder notificationBuilder = getNotificationBuilder() ;
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notification = notificationBuilder.build() ;
    }

    private NotificationCompat.Builder getNotificationBuilder() {
        // Channels exist only from Android O, so the channel is created just there, before the
        // builder refers to it by id.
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
        // Below Android O the channel id passed here is ignored.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,channelId);
        builder.setContentTitle(getResources().getString(R.string.service_msg_title));
        builder.setContentText(getResources().getString(R.string.service_msg_content));
        builder.setSmallIcon(UIUtils.setIcon(this));
        builder.setNumber(1); //未读气泡计数
        builder.setAutoCancel(true);/** 设置当我们点击通知时显示的内容后，通知自动消失*/
        return  builder ;
    }

    /**
     * Caches the system service on first use.
     */
    private NotificationManager getNotificationManager() {
        if(mNotificationManager == null) {
            mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager ;
    }

    @Override
    public void onDestroy() {
        // Updates are removed before the service goes away so the callback stops writing
        // coordinates; stopForeground(true) also removes the notification.
        stopLocationUpdates();
        stopForeground(true);
        super.onDestroy();
        Log.e("LocationService", "onDestroy");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("LocationService", "onCreate");
        // Promotes the service to the foreground before any location work.
        starService();
        // Mode 0 is private mode.
        preferences = getSharedPreferences("timeRound", 0);
        editor = preferences.edit();

        // The client has to exist before startLocationUpdates here, and getCurrentLocation in
        // onStartCommand, use it.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        startLocationUpdates();
    }

    /** 开始后台服务*/
    private  void starService(){
        Log.e("myapplication1", "starService");
        // Any exception while building the notification or calling startForeground is only logged,
        // so the service keeps running without foreground status.
        try {
            getNotification() ;
            startForeground(SERVICE_ID,notification) ;
        }catch (Exception e) {
            Log.e("TAG", "启动服务出错:" + e);
        }
    }


    /**
     * Without permission nothing is requested and locationCallback stays null.
     */
    private void startLocationUpdates() {
        //获取最后一次缓存的位置
        if (checkPermission()) {
            // This cached lookup only logs; it does not touch the shared coordinates.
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
            // 60000 ms is one minute; with the fastest interval at 50000 ms, fixes may also arrive
            // every 50 seconds when other requests produce them.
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
                    // A result can hold several fixes; each overwrites the previous one, so the
                    // last in the list remains.
                    for (Location location : locationResult.getLocations()) {
                        myApplication.curlatitude = location.getLatitude();
                        myApplication.curlongtitude = location.getLongitude();
                    }
                }
            };
            // Permission can be revoked between the check and this call; the SecurityException is
            // then logged and no updates are registered.
            try {
                // Callbacks are delivered on the main thread, so the shared fields are written
                // there.
                Looper looper = Looper.getMainLooper();
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, looper);
            } catch (SecurityException e) {
                Log.e("Exception", "SecurityException while attempting to watchPosition:" + e.getMessage());
            }

        }
    }


    private void stopLocationUpdates() {
        // Skips removal when permission was missing and no callback was ever registered.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }
}
