package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.customView.SwitchView;
import com.evvovo.tinyhours.utils.DBManager;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.StringEvents;
import com.evvovo.tinyhours.utils.UIUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overview screen fragment. It receives StringEvents through EventBus and restyles its views for a
 * light or dark theme.
 */
public class OverViewFragment extends Fragment implements View.OnClickListener {

    private MyApplication myApplication;
    private MainActivity mActivty;
    private DBManager manager;
    private SQLiteDatabase db;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private LinearLayout ov_parent_view;
    private TextView ov_h, ov_m;
    private TextView jobname_ov_title, money_show, time_show;
    private TextView ov_duration;
    private TextView ov_earning_text;
    private TextView ov_ex1;
    private ImageView ov_clock_1;
    private ImageView location_fill;
    private ImageView tanhao;
    private SwitchView mSwitchView, mSwitchViewDark;
    private RelativeLayout bg_changed_layout;
    private View can_change_line;
    private View bottom_lineed, bottom_lineTime;
    private CardView cardView1, cardView2;
    private RelativeLayout timer, timer2;
    private RelativeLayout h_m_lay, hrs_tt_lay;
    private TextView hrs_tt_text, hrs_tt_text2, total_time_show;
    private TextView daily_week_total;
    private LinearLayout money_all_layout, time_all_layout, ji_layout;
    private RelativeLayout money_day, money_week, money_month, time_day, time_week, time_month;
    private RelativeLayout money_left, money_right;
    private RelativeLayout time_left, time_right;
    private TextView money_day_text, money_week_text, money_month_text;
    private TextView time_day_text, time_week_text, time_month_text;

    private RelativeLayout choosejob_btn;
    private RelativeLayout detail_1, detail_2, detail_3, detail_4, detail_5, detail_6, detail_7;
    private TextView detail_1_text, detail_2_text, detail_3_text, detail_4_text, detail_5_text, detail_6_text, detail_7_text;
    private RelativeLayout time_1, time_2, time_3, time_4, time_5, time_6, time_7;
    private TextView time_1_text, time_2_text, time_3_text, time_4_text, time_5_text, time_6_text, time_7_text;
    private TextView daily_earnings, daily_earning_value;

    private RelativeLayout ov_ba_layout, money_no_data, time_no_data;
    private TextView money_nodata_text, time_nodata_text;
    private LinearLayout money_btn_layout, time_btn_layout;
    private View money_line1, money_line2, time_line1, time_line2;

    /**
     * Starts at the light-theme value. initBlack and initNormal overwrite it.
     */
    private String smallColor = "#b8b8b8";

    /**
     * True until the first visible onResume, which then ignores the saved job id.
     */
    boolean isFirstStart = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("overViewFragmentQi","onActivityCreated");

        // onResume reads view fields such as tanhao, h_m_lay and hrs_tt_lay, so they must be
        // assigned by the end of this method. It runs after the view is created and before
        // onResume.
        initView();
        initViewLight();
        initBlackView();
        getRecycleSize();
        getViewSize();
        initListener();

    }

    /**
     * Runs on the main thread. Only "syncMulti" triggers a refresh, and only while the fragment is
     * visible. It posts the same 6807 message as onResume, but after 50 ms instead of 200 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(StringEvents event){
        Log.e("onStringEventJob", "events= " +event.msg);
        // event.msg must not be null, since equals is called on it.
        if(event.msg.equals("syncMulti") && isRunning){
            mhandler.sendEmptyMessageDelayed(6807,50);
        }

    }

    /**
     * True from a visible resume or a show until the next hide. It gates onStringEvent.
     */
    private boolean isRunning = false;
    @Override
    public void onAttach(Context context) {
        Log.e("overViewFragmentQi","onAttach");
        super.onAttach(context);
        // The host must be a MainActivity. Any other context makes this cast throw
        // ClassCastException.
        mActivty = (MainActivity) context;

    }
    @Override
    public void onDetach() {
        Log.e("overViewFragmentQi","onDetach");
        super.onDetach();
        // Cleared so the detached activity is not kept. onHiddenChanged reads it again from
        // getActivity when it is null.
        mActivty = null;
    }
    /**
     * Incremented on every visible resume.
     */
    private int needUpdate = 0;

    private float dplength = 0;

    @Override
    public void onResume() {


        Log.e("overViewFragmentQi","onDetach");
        // While hidden, everything except super.onResume is skipped. Becoming visible later goes
        // through onHiddenChanged instead.
        if(!isHidden()){
            myApplication = MyApplication.getInstance();
            isRunning = true;
            myApplication.fastClick = false;
            Log.e("ovfragment", "onResume= "+myApplication.fastClick);
            if(checkPermission()){
                tanhao.setVisibility(View.GONE);
            }else{
                tanhao.setVisibility(View.VISIBLE);
            }
            // The first visible resume starts with no job chosen. Later resumes restore the id
            // saved under "ovclickid", so preferences must be assigned by then.
            if(isFirstStart){
                isFirstStart = false;
                listchooseid = "";
            }else{
                listchooseid = preferences.getString("ovclickid", "");
            }
            // Must come after listchooseid is set, because it checks that id against the job
            // table.
            checkedJobDelete();
            dplength = UIUtils.dp2Px2(mActivty,1.0f);
            needUpdate++;
            myApplication.setNeedUpdate(true);
            // getExternalFilesDir creates the nested app-specific directory if it does not exist
            // yet.
            multiPath = getActivity().getExternalFilesDir("TinyHours/MultiClockIn").getPath();
            mhandler.sendEmptyMessageDelayed(6807,200);
            // Exactly one of the two layouts is shown: hours and minutes when hrs_zhidu is 0, the
            // hrs_tt layout for any other value. The show branch of onHiddenChanged repeats this
            // and must stay in step.
            if(myApplication.hrs_zhidu == 0){
                h_m_lay.setVisibility(View.VISIBLE);
                hrs_tt_lay.setVisibility(View.GONE);
            }else{
                h_m_lay.setVisibility(View.GONE);
                hrs_tt_lay.setVisibility(View.VISIBLE);
            }
        }
        super.onResume();
    }
    // Clears the remembered job selection when that job has been marked deleted
    private void checkedJobDelete() {
        // Does nothing while detached. With no matching row or a read error, nummm stays 0 and the
        // selection is kept. If several rows match, the last row's deleted value decides.
        if(mActivty != null){
            manager = DBManager.getIntance(mActivty);
            db = manager.openDb();
            int nummm = 0;
            Cursor cursor = db.query("job",null,"jobId=?",new String[]{listchooseid},null,null,null);
            try{
                while (cursor.moveToNext()){
                    nummm = cursor.getInt(cursor.getColumnIndex("deleted"));
                }
            }catch (Exception e){
                Log.e("ovfrag_e", Log.getStackTraceString(e));
            }finally {
                // The cursor is closed even when reading fails, and before the database goes back
                // to the manager.
                cursor.close();
            }
            manager.CloseDb(db);
            if(nummm == 1){
                listchooseid = "";
                editor.putString("ovclickid","");
                // commit writes synchronously, so the cleared id is stored before the next resume
                // reads "ovclickid".
                editor.commit();
            }
        }

    }

    /**
     * Null or empty input gives a new empty HashMap. Any other string goes to the parser and its
     * result is returned as is.
     */
    private Map<String,Object> getSqLoc(String jsonString)
    {
        Map<String,Object> location;
        location = new HashMap<>();
        if ((jsonString != null) && !jsonString.equals("") && !jsonString.isEmpty()) {
            java.lang.reflect.Type type = new TypeToken<Map<String,Object>>(){}.getType();
            location = GsonUtils.getInstance().fromJson(jsonString, type);
        }

        return location;
    }
    private String multiPath = "";
    /**
     * Checked by file name against listchooseid plus ".txt" when the fragment is hidden.
     */
    private List<File> clockInFile = new ArrayList<>();
    private String listchooseid = "";
    /**
     * Set to true on the first show. Later shows leave it true.
     */
    private boolean duodianCC = false;

    /**
     * Hiding flags fast clicks, closes both clock panels and drops handler messages 64, 874 and
     * 24. It also sets isRunning to false so that syncMulti events are ignored. Messages 6807 and
     * 4580 stay queued. Showing reverses these steps and posts 4580.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        int countClock = 0;
        Log.e("overViewFragmentQi", "onHiddenChanged");
        if(hidden){
            Log.e("overViewFragmentQi", "onHidden()hidden");
            myApplication.fastClick = true;
            mActivty.closeClockout();
            mActivty.closeClockIn();
            clearTubiaoLine();
            mhandler.removeMessages(64);
            mhandler.removeMessages(874);
            mhandler.removeMessages(24);
            isRunning = false;
            // countClock only ever ends up 0 or 1. It becomes 1 when clockInFile holds a file
            // named "<listchooseid>.txt", and only then is the card moved down.
            if(clockInFile!= null){
                for (int i = 0; i < clockInFile.size(); i++) {
                    if((listchooseid+ ".txt").equals(clockInFile.get(i).getName())){
                        countClock = 1;
                    }
                }
            }
            Log.e("multiClock", "countClock= " +countClock);

            if(countClock > 0){
                moveCardViewDown();
            }

        }
        else
        {
            Log.e("overViewFragmentQi", "onHidden()show");
            // onDetach clears mActivty, so it is read again from getActivity before use.
            if(mActivty == null){
                mActivty = (MainActivity) getActivity();
            }
            isRunning = true;
            initBlackView();
            if(checkPermission()){
                tanhao.setVisibility(View.GONE);
            }else{
                tanhao.setVisibility(View.VISIBLE);
            }
            if(myApplication.hrs_zhidu == 0){
                h_m_lay.setVisibility(View.VISIBLE);
                hrs_tt_lay.setVisibility(View.GONE);
            }else{
                h_m_lay.setVisibility(View.GONE);
                hrs_tt_lay.setVisibility(View.VISIBLE);
            }
            myApplication = MyApplication.getInstance();
            myApplication.fastClick = false;
            // Dropping any pending 4580 first stops quick hide/show toggles from queuing it twice.
            // Only the newest one, 100 ms out, remains.
            mhandler.removeMessages(4580);
            if(!duodianCC){
                duodianCC = true;
            }
            mhandler.sendEmptyMessageDelayed(4580,100);
        }
    }
    /**
     * Dark theme. Every view set here must also be set in initNormal, and the reverse, or a view
     * keeps the other theme's look after a switch.
     */
    private void initBlack() {
        ov_clock_1.setBackgroundResource(R.mipmap.clock_in_2_dark);
        ov_ex1.setTextColor(getResources().getColor(R.color.lan28));

        // Each theme shows exactly one of the two switch views.
        mSwitchViewDark.setVisibility(View.VISIBLE);
        mSwitchView.setVisibility(View.GONE);

        bg_changed_layout.setBackgroundResource(R.color.black1);
        location_fill.setBackgroundResource(R.mipmap.location_fill_dark);
        choosejob_btn.setBackgroundResource(R.drawable.layout_yuanjiao_bg22);
        jobname_ov_title.setTextColor(getResources().getColor(R.color.hui2));
        can_change_line.setBackgroundResource(R.color.black1);

        tanhao.setBackgroundResource(R.mipmap.tanhao_dark);

        ov_parent_view.setBackgroundResource(R.color.black2);
        ji_layout.setBackgroundResource(R.color.black3);

        daily_earnings.setTextColor(getResources().getColor(R.color.hui1));
        daily_earning_value.setTextColor(getResources().getColor(R.color.hui2));
        hrs_tt_text.setTextColor(getResources().getColor(R.color.hui2));
        hrs_tt_text2.setTextColor(getResources().getColor(R.color.hui1));
        total_time_show.setTextColor(getResources().getColor(R.color.hui1));
        // Kept as a "#RRGGBB" string. initNormal puts back the light value "#b8b8b8".
        smallColor = "#A0A0A0";
        ov_h.setTextColor(getResources().getColor(R.color.hui2));
        ov_m.setTextColor(getResources().getColor(R.color.hui2));
        ov_earning_text.setTextColor(getResources().getColor(R.color.hui2));

        money_btn_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg31);
        money_day.setBackgroundResource(R.drawable.layout_yuanjiao_bg31);
        money_week.setBackgroundResource(R.drawable.layout_yuanjiao_bg31);
        money_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg31);

        time_btn_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg31);
        time_day.setBackgroundResource(R.drawable.layout_yuanjiao_bg31);
        time_week.setBackgroundResource(R.drawable.layout_yuanjiao_bg31);
        time_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg31);


        money_line1.setBackgroundResource(R.color.black2);
        money_line2.setBackgroundResource(R.color.black2);
        time_line1.setBackgroundResource(R.color.black2);
        time_line2.setBackgroundResource(R.color.black2);

        money_day_text.setTextColor(getResources().getColor(R.color.hui2));
        money_week_text.setTextColor(getResources().getColor(R.color.hui2));
        money_month_text.setTextColor(getResources().getColor(R.color.hui2));
        time_day_text.setTextColor(getResources().getColor(R.color.hui2));
        time_week_text.setTextColor(getResources().getColor(R.color.hui2));
        time_month_text.setTextColor(getResources().getColor(R.color.hui2));

        money_show.setTextColor(getResources().getColor(R.color.hui2));
        time_show.setTextColor(getResources().getColor(R.color.hui2));

        money_all_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg28);
        time_all_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg28);

        detail_1.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        detail_2.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        detail_3.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        detail_4.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        detail_5.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        detail_6.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        detail_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);

        detail_1_text.setTextColor(getResources().getColor(R.color.hui2));
        detail_2_text.setTextColor(getResources().getColor(R.color.hui2));
        detail_3_text.setTextColor(getResources().getColor(R.color.hui2));
        detail_4_text.setTextColor(getResources().getColor(R.color.hui2));
        detail_5_text.setTextColor(getResources().getColor(R.color.hui2));
        detail_6_text.setTextColor(getResources().getColor(R.color.hui2));
        detail_7_text.setTextColor(getResources().getColor(R.color.hui2));

        time_1.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        time_2.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        time_3.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        time_4.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        time_5.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        time_6.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);
        time_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg33);

        time_1_text.setTextColor(getResources().getColor(R.color.hui2));
        time_2_text.setTextColor(getResources().getColor(R.color.hui2));
        time_3_text.setTextColor(getResources().getColor(R.color.hui2));
        time_4_text.setTextColor(getResources().getColor(R.color.hui2));
        time_5_text.setTextColor(getResources().getColor(R.color.hui2));
        time_6_text.setTextColor(getResources().getColor(R.color.hui2));
        time_7_text.setTextColor(getResources().getColor(R.color.hui2));

        bottom_lineed.setBackgroundResource(R.color.black2c);
        bottom_lineTime.setBackgroundResource(R.color.black2c);
        money_no_data.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        time_no_data.setBackgroundResource(R.drawable.layout_yuanjiao_bg24);
        money_nodata_text.setTextColor(getResources().getColor(R.color.hui2));
        time_nodata_text.setTextColor(getResources().getColor(R.color.hui2));

        money_left.setBackgroundResource(R.mipmap.left_dark);
        money_right.setBackgroundResource(R.mipmap.right_dark);
        time_right.setBackgroundResource(R.mipmap.right_dark);
        time_left.setBackgroundResource(R.mipmap.left_dark);
        timer.setBackgroundResource(R.drawable.layout_yuanjiao_bg35);
        timer2.setBackgroundResource(R.drawable.layout_yuanjiao_bg35);
        cardView1.setCardBackgroundColor(getResources().getColor(R.color.black1));
        cardView2.setCardBackgroundColor(getResources().getColor(R.color.black1));
        ov_ba_layout.setBackgroundResource(R.mipmap.ov_banner_dark);
        ov_duration.setTextColor(getResources().getColor(R.color.hui2));
        daily_week_total.setTextColor(getResources().getColor(R.color.hui2));
    }
    /**
     * Light theme, the counterpart of initBlack. It covers the same views with light resources.
     */
    private void initNormal() {
        ov_clock_1.setBackgroundResource(R.mipmap.clock_in_2);
        ov_ex1.setTextColor(getResources().getColor(R.color.ov_time_color));
        ov_duration.setTextColor(getResources().getColor(R.color.black));
        ov_ba_layout.setBackgroundResource(R.mipmap.ov_banner);

        mSwitchViewDark.setVisibility(View.GONE);
        mSwitchView.setVisibility(View.VISIBLE);
        bg_changed_layout.setBackgroundResource(R.color.main_white);
        location_fill.setBackgroundResource(R.mipmap.location_fill);
        choosejob_btn.setBackgroundResource(R.drawable.layout_yuanjiao_bg3);
        jobname_ov_title.setTextColor(getResources().getColor(R.color.black));
        can_change_line.setBackgroundResource(R.color.line_color);

        tanhao.setBackgroundResource(R.mipmap.tanhao);

        ov_parent_view.setBackgroundResource(R.color.background_main);
        ji_layout.setBackgroundResource(R.color.main_white);

        daily_earnings.setTextColor(getResources().getColor(R.color.recent_entries));
        daily_earning_value.setTextColor(getResources().getColor(R.color.black));
        hrs_tt_text.setTextColor(getResources().getColor(R.color.black));
        hrs_tt_text2.setTextColor(getResources().getColor(R.color.recent_entries));
        total_time_show.setTextColor(getResources().getColor(R.color.recent_entries));

        smallColor = "#b8b8b8";
        ov_h.setTextColor(getResources().getColor(R.color.black));
        ov_m.setTextColor(getResources().getColor(R.color.black));
        ov_earning_text.setTextColor(getResources().getColor(R.color.black));


        money_btn_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg15);
        money_day.setBackgroundResource(R.drawable.layout_yuanjiao_bg15);
        money_week.setBackgroundResource(R.drawable.layout_yuanjiao_bg15);
        money_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg15);

        time_btn_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg15);
        time_day.setBackgroundResource(R.drawable.layout_yuanjiao_bg15);
        time_week.setBackgroundResource(R.drawable.layout_yuanjiao_bg15);
        time_month.setBackgroundResource(R.drawable.layout_yuanjiao_bg15);


        money_line1.setBackgroundResource(R.color.background_main);
        money_line2.setBackgroundResource(R.color.background_main);
        time_line1.setBackgroundResource(R.color.background_main);
        time_line2.setBackgroundResource(R.color.background_main);

        money_day_text.setTextColor(getResources().getColor(R.color.black));
        money_week_text.setTextColor(getResources().getColor(R.color.black));
        money_month_text.setTextColor(getResources().getColor(R.color.black));
        time_day_text.setTextColor(getResources().getColor(R.color.black));
        time_week_text.setTextColor(getResources().getColor(R.color.black));
        time_month_text.setTextColor(getResources().getColor(R.color.black));

        money_show.setTextColor(getResources().getColor(R.color.black));
        time_show.setTextColor(getResources().getColor(R.color.black));

        money_all_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);
        time_all_layout.setBackgroundResource(R.drawable.layout_yuanjiao_bg4);

        detail_1.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        detail_2.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        detail_3.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        detail_4.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        detail_5.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        detail_6.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        detail_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);

        detail_1_text.setTextColor(getResources().getColor(R.color.black));
        detail_2_text.setTextColor(getResources().getColor(R.color.black));
        detail_3_text.setTextColor(getResources().getColor(R.color.black));
        detail_4_text.setTextColor(getResources().getColor(R.color.black));
        detail_5_text.setTextColor(getResources().getColor(R.color.black));
        detail_6_text.setTextColor(getResources().getColor(R.color.black));
        detail_7_text.setTextColor(getResources().getColor(R.color.black));

        time_1.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        time_2.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        time_3.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        time_4.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        time_5.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        time_6.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);
        time_7.setBackgroundResource(R.drawable.layout_yuanjiao_bg6);

        time_1_text.setTextColor(getResources().getColor(R.color.black));
        time_2_text.setTextColor(getResources().getColor(R.color.black));
        time_3_text.setTextColor(getResources().getColor(R.color.black));
        time_4_text.setTextColor(getResources().getColor(R.color.black));
        time_5_text.setTextColor(getResources().getColor(R.color.black));
        time_6_text.setTextColor(getResources().getColor(R.color.black));
        time_7_text.setTextColor(getResources().getColor(R.color.black));

        bottom_lineed.setBackgroundResource(R.color.recent_entries);
        bottom_lineTime.setBackgroundResource(R.color.recent_entries);
        money_no_data.setBackgroundResource(R.drawable.layout_yuanjiao_bg);
        time_no_data.setBackgroundResource(R.drawable.layout_yuanjiao_bg);
        money_nodata_text.setTextColor(getResources().getColor(R.color.recent_entries));
        time_nodata_text.setTextColor(getResources().getColor(R.color.recent_entries));

        money_left.setBackgroundResource(R.mipmap.left);
        money_right.setBackgroundResource(R.mipmap.right);
        time_right.setBackgroundResource(R.mipmap.right);
        time_left.setBackgroundResource(R.mipmap.left);
        timer.setBackgroundResource(R.drawable.layout_yuanjiao_bg10);
        timer2.setBackgroundResource(R.drawable.layout_yuanjiao_bg10);
        cardView1.setCardBackgroundColor(getResources().getColor(R.color.main_white));
        cardView2.setCardBackgroundColor(getResources().getColor(R.color.main_white));
        daily_week_total.setTextColor(getResources().getColor(R.color.ov_job_name_color));
    }
}
