/*
 * Shows a screen with a close button, a login or switch-account entry and a new-job entry, in the
 * light or dark layout chosen by the stored theme. The account entry shown depends on whether a
 * non-empty "userId" is stored, and it is refreshed on each resume, so returning from a login
 * screen updates it. On Android 13+ notification permission is requested once at creation. Storage
 * permissions are requested on each resume until a permanent denial has led to the app settings
 * dialog. Permission results reach the EasyPermissions callbacks through
 * onRequestPermissionsResult.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.utils.Constant;
import com.evvovo.tinyhours.utils.PermissionManager;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BackGroundActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.kanjian_x)
    ImageView kanjian_x;
    @BindView(R.id.init_login)
    TextView init_login;
    @BindView(R.id.switch_account)
    TextView switch_account;
    @BindView(R.id.zhixiang)
    ImageView zhixiang;
    private View layoutWhite;
    private View layoutDark;
    /**
     * Set once the settings dialog has been offered. It lives only as long as this instance, so a
     * recreated activity asks again.
     */
    private boolean storageSettingsShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = getLayoutInflater();
        layoutWhite = mInflater.inflate(R.layout.activity_back_ground, null);
        layoutDark = mInflater.inflate(R.layout.activity_back_ground_dark, null);
        initBlackView();
        initListener();
        // Notification permission is asked once at creation. Storage permission is checked on
        // resume.
        checkNotificationPermission();
    }

    private void initBlackView() {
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
            int mode = this.getResources().getConfiguration().uiMode & 0x30;
            if (mode != Configuration.UI_MODE_NIGHT_YES) {
                if (layoutWhite != null) {
                    setContentView(layoutWhite);
                    ButterKnife.bind(this);
                }
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                if (layoutDark != null) {
                    setContentView(layoutDark);
                    ButterKnife.bind(this);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume until the settings dialog has been offered, so the request repeats
        // while the permission is missing.
        if (!storageSettingsShown) {
            checkWritePermission();
        }
        // Repeats the check in initListener so the entries reflect a login or account change made
        // on another screen.
        String userId = preferences.getString("userId", "");
        if (userId != null && userId.length() > 0) {
            init_login.setVisibility(View.GONE);
            switch_account.setVisibility(View.VISIBLE);
        } else {
            init_login.setVisibility(View.VISIBLE);
            switch_account.setVisibility(View.GONE);
        }
    }

    private void checkNotificationPermission() {
        // Runtime notification permission exists only from Android 13. Its request code is 141,
        // which onPermissionsDenied does not react to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean hasReadStoragePermission = PermissionManager.checkPermission(this, Constant.NOTIFICATION);
            if (!hasReadStoragePermission) {
                ActivityCompat.requestPermissions(this, Constant.NOTIFICATION, 141);
            }
        }
    }

    //权限请求
    private boolean checkWritePermission() {
        // Android 13+ checks RW_ARRAY and older versions check PERMS_ARRAY. Both use request code
        // 111, so onPermissionsDenied treats them alike. Returns whether the permissions were
        // already held before any request.
        boolean hasReadStoragePermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hasReadStoragePermission = PermissionManager.checkPermission(this, Constant.RW_ARRAY);
        } else {
            hasReadStoragePermission = PermissionManager.checkPermission(this, Constant.PERMS_ARRAY);
        }
        if (!hasReadStoragePermission) {
            //没有权限则申请
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(this, Constant.RW_ARRAY, 111);
            } else {
                ActivityCompat.requestPermissions(this, Constant.PERMS_ARRAY, 111);
            }
        }
        return hasReadStoragePermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions makes it call onPermissionsGranted or onPermissionsDenied
        // on this activity, which implements its callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        Log.e("MainPermission", "permission_success");
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        //权限被拒绝；永久拒绝时引导到设置界面
        Log.e("BackgroundPermission", "permission_deny:"+requestCode);
        // Only a permanent denial of the storage request opens the settings dialog; a plain denial
        // lets the next resume ask again.
        if (requestCode == 111 && EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            storageSettingsShown = true;
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initListener() {

        String userId = preferences.getString("userId", "");
        if (userId != null && userId.length() > 0) {
            init_login.setVisibility(View.GONE);
            switch_account.setVisibility(View.VISIBLE);
        } else {
            init_login.setVisibility(View.VISIBLE);
            switch_account.setVisibility(View.GONE);
        }
        kanjian_x.setOnClickListener(this);
        init_login.setOnClickListener(this);
        switch_account.setOnClickListener(this);
        zhixiang.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes every activity in this task and then ends the process, rather than returning to
        // a previous screen.
        finishAffinity();
        System.exit(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the close button finishes this screen, so it stays in the back stack under the
            // login and new-job screens.
            case R.id.kanjian_x://examine x
                finish();
                break;
            case R.id.init_login://init_login
                startActivity(new Intent(this, LoginRegisterActivity.class));
                break;
            case R.id.switch_account://switch account
                startActivity(new Intent(this, LoginChangeActivity.class));
                break;
            case R.id.zhixiang://new job
                // The flag is set on the shared application object before NewJobActivity starts.
                myApplication.openAskEn = true;
                startActivity(new Intent(this, NewJobActivity.class));
                break;
        }
    }

}
