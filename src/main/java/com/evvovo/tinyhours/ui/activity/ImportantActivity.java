package com.evvovo.tinyhours.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;

import java.util.Calendar;

/**
 * Important notice, opened from the Entries tab while the preference isPopedImportantNoticeVC is
 * 0. Confirming it sets the flag to 1 (marked for sync), so the notice is not shown again.
 */
public class ImportantActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_important);
        findViewById(R.id.tv_important_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalPreference myprefer = getLocalPreferData();
                myprefer.isPopedImportantNoticeVC = 1;
                myprefer.needSync = 1;
                myprefer.editTime = Calendar.getInstance().getTimeInMillis() / 1000;
                CacheUtils.getInstance().writeItems(GsonUtils.getInstance().toJson(myprefer), preferfile);
                finish();
            }
        });
    }
}
