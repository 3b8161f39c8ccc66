/*
 * Shows a three-way prompt in the light or dark layout: close it, go on to NewEntryActivity, or
 * raise a clock-in flag on the shared application object and close. The layout follows the stored
 * theme setting, and the @BindView fields are filled only once a layout is set.
 */
package com.evvovo.tinyhours.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.tinyhours.BaseActivity;
import com.evvovo.tinyhours.R;

public class BackEnActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.asken_x)
    ImageView asken_x;
    @BindView(R.id.asken_clockin)
    RelativeLayout asken_clockin;
    @BindView(R.id.asken_en)
    RelativeLayout asken_en;
    private View layoutWhite;
    private  View layoutDark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater=getLayoutInflater();
         layoutWhite = mInflater.inflate(R.layout.activity_back_en, null);
         layoutDark = mInflater.inflate(R.layout.activity_back_en_dark, null);
        initBlackView();
        initListener();
    }


    /**
     * preferences and myApplication are inherited from BaseActivity. ButterKnife.bind must follow
     * setContentView because the binding searches the window's decor view. A stored value other
     * than 0, 1 or 2 sets no layout and binds nothing.
     */
    private  void  initBlackView(){
        myApplication.light_dark = preferences.getInt(myApplication.black_theme, 0);
        if (myApplication.light_dark == 1) {
            if(layoutWhite != null) {
                setContentView(layoutWhite);
                ButterKnife.bind(this);
            }
        }  else if (myApplication.light_dark == 2) {
            if(layoutDark != null) {
                setContentView(layoutDark);
                ButterKnife.bind(this);
            }
        } else if (myApplication.light_dark == 0) {
            int mode = this.getResources().getConfiguration().uiMode & 0x30;
            if (mode != Configuration.UI_MODE_NIGHT_YES) {
                if(layoutWhite != null) {
                    setContentView(layoutWhite);
                    ButterKnife.bind(this);
                }
            } else if (mode == Configuration.UI_MODE_NIGHT_YES) {
                if(layoutDark != null) {
                    setContentView(layoutDark);
                    ButterKnife.bind(this);
                }
            }
        }
    }
    private void initListener(){
        asken_x.setOnClickListener(this);
        asken_clockin.setOnClickListener(this);
        asken_en.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asken_x:
                finish();
                break;
            case R.id.asken_en:
                // NewEntryActivity is started before this screen finishes, so the prompt does not
                // stay in the back stack.
                startActivity(new Intent(this, NewEntryActivity.class));
                finish();
                break;
            case R.id.asken_clockin:
                // Only raises the flag on the application object and closes; nothing here starts a
                // clock-in.
                myApplication.openOvClockIn=true;
                finish();
                break;

        }

    }
}
