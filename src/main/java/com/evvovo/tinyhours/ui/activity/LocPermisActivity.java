/*
 * Shows a location-permission explanation with two buttons. Back only closes the screen. Settings
 * opens this app's system details page and then closes the screen too.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;

/**
 * Explains why location access is needed for arrive/leave reminders and opens the app's system
 * settings page, where the user can allow it.
 */
public class LocPermisActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loc_permis);
        findViewById(R.id.tv_loc_permis_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_loc_permis_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.fromParts builds a package: URI from getPackageName(), which tells the
                // settings screen which app to show.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                // Finishing right after startActivity means that returning from settings lands on
                // the previous screen rather than here.
                finish();
            }
        });
    }
}
