package com.evvovo.tinyhours.ui.fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvovo.tinyhours.MainActivity;
import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.ui.customView.SportProgressView;
import com.evvovo.tinyhours.ui.customView.SwitchView;
import com.evvovo.tinyhours.utils.sortUtils.BtTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.DistanceComparator;
import com.evvovo.tinyhours.utils.sortUtils.PinyinComparator;
import com.evvovo.tinyhours.utils.sortUtils.StartTimeComparator;
import com.evvovo.tinyhours.utils.sortUtils.TimeComparator2;

import java.io.File;
import java.text.NumberFormat;

/**
 * Fragment of the overview screen.
 */
public class OverViewFragment extends Fragment implements View.OnClickListener {

	private MainActivity mActivty;
	private View mRootView;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	private ImageView OT,clock_img,tanhao,location_fill;
	private ImageView ov_clock_1;//clock icon
	
	private RelativeLayout ov_ba_layout;
	private RelativeLayout money_day,money_month,money_week;
	private RelativeLayout time_day,time_month,time_week;
	private RelativeLayout timer,timer2;
	private RelativeLayout money_left,money_right,time_left,time_right;
	private RelativeLayout detail_1,detail_2,detail_3,detail_4,detail_5,detail_6,detail_7;//allDetails
	private RelativeLayout time_1,time_2,time_3,time_4,time_5,time_6,time_7;//allDetails(Hour)
	private RelativeLayout money_no_data,time_no_data,money_move,time_move,bg_changed_layout,h_m_lay;

	private RelativeLayout hrs_tt_lay;
	private TextView hrs_tt_text;
	private TextView hrs_tt_text2;

	private RelativeLayout choosejob_btn;
	private LinearLayout ba_close_ov;
	
	private TextView daily_earnings;
	private LinearLayout ji_layout;
	private LinearLayout money_btn_layout,time_btn_layout,money_all_layout,time_all_layout;
	private LinearLayout money_move_layout,time_move_layout, ov_parent_view;
	
	private View money_line1,money_line2,time_line1,time_line2;
	private View bottom_lineed,bottom_lineTime;
	private View cview,can_change_line,canChangeLine;
	private TextView ov_duration;//duration
	private TextView ov_earning_text;
	private TextView money_day_text,money_week_text,money_month_text,time_day_text,time_week_text,time_month_text;
	private TextView clock_in,clock_in_value,total_time_show,daily_earning_value;
	private TextView money_move_text;
	private TextView time_move_text;
	private TextView jobname_ov_title;//jobname
	private TextView detail_1_text,detail_2_text,detail_3_text,detail_4_text,detail_5_text,detail_6_text,detail_7_text;//dailyDetails
	private TextView time_1_text,time_2_text,time_3_text,time_4_text,time_5_text,time_6_text,time_7_text;//dailyDetails(Time)
	private TextView money_show,time_show;
	private TextView daily_week_total;
	private TextView money_visible0,time_visible0;
	private TextView money_nodata_text;
	private TextView ov_ex1,ov_h,ov_m;
	private  TextView time_nodata_text;

	private TextView ovtitle;

	private CardView cardView1,cardView2;

	public File preferfile;
	public File entryfile;
	public File jobfile;
	private MyApplication myApplication;

	private NumberFormat nf; //转换型数字工具类
	private SportProgressView mSportProgressView; //自定义进度条
	private SwitchView mSwitchView,mSwitchViewDark; //自定义的转换控件，有黑白两个

	private NestedScrollView mScrollView; //可以嵌套子项在里面的ScrollView
	//用于排序
	private PinyinComparator mComparator;
	private DistanceComparator distanceComparator;
	private StartTimeComparator startTimeComparator;
	private TimeComparator2 mComparator2;
	private BtTimeComparator mBtComparator;

	//时间刻度尺、金钱刻度尺的recyclerview,上方背景，以及分别的layout
	private RecyclerView mountRecyc,timeRecyc;
	private LinearLayout mountScaleLayout,timeScaleLayout; //带有刻度尺背景的layout
	private LinearLayout scale_text_layout, time_scale_text_layout; //放置刻度尺文字的layout

	private int money_day_width = 0; //设置恒定的day的layout的宽度
	private int money_day_height = 0; //设置恒定的day的layout的高度

	private int Height1; //金额的高度
	private int Weight1; //金额的宽度
	private int Height2; //时间的高度
	private int Weight2; //时间的宽度

	/**
	 * Builds the storage handles used by this screen; it touches no views, so it can run before
	 * the root view exists, but only after mActivty is set.
	 */
	private void initView() {
		//人物偏好设置初始化
		preferfile = new File(mActivty.getExternalFilesDir("TinyHours"),"Prefer.txt");

		//数字工具
		nf = NumberFormat.getInstance();
		// Without grouping, 1234.5 formats as "1234.5" rather than "1,234.5", so formatted text
		// contains only digits and the decimal separator.
		nf.setGroupingUsed(false);

		//用于排序的
		mComparator = new PinyinComparator();
		distanceComparator = new DistanceComparator();
		startTimeComparator = new StartTimeComparator();
		mComparator2 = new TimeComparator2();
		mBtComparator = new BtTimeComparator();

		//初始化事件的文件
		entryfile = new File(mActivty.getExternalFilesDir("TinyHours"),"Entrys.txt");
		//初始化Job文件
		jobfile = new File(mActivty.getExternalFilesDir("TinyHours"),"Job.txt");

		//初始化sp存储
		preferences = mActivty.getSharedPreferences("timeRound", Context.MODE_PRIVATE);
		// A single editor is kept for the fragment; edits made through it are not persisted until
		// apply or commit is called.
		editor = preferences.edit();
	}

	/**
	 * Binds every view this fragment reads from mRootView, so it must run after the root view is
	 * inflated and before any of the fields below are used.
	 */
	private void initViewLight() {
		ov_duration=(TextView)mRootView.findViewById(R.id.ov_duration);
		ba_close_ov=(LinearLayout) mRootView.findViewById(R.id.ba_close_ov);
		ov_ba_layout = (RelativeLayout) mRootView.findViewById(R.id.ov_ba_layout);
		bg_changed_layout = (RelativeLayout) mRootView.findViewById(R.id.bg_changed_layout);
		location_fill = (ImageView) mRootView.findViewById(R.id.location_fill); //定位图标
		choosejob_btn =(RelativeLayout) mRootView.findViewById(R.id.choosejob_btn); //选择任务的按钮
		jobname_ov_title = (TextView) mRootView.findViewById(R.id.jobname_ov_title);
		// can_change_line and canChangeLine are looked up by the same id and refer to the same
		// view.
		can_change_line = (View) mRootView.findViewById(R.id.can_change_line);
		tanhao =(ImageView) mRootView.findViewById(R.id.tanhao);
		ov_parent_view = (LinearLayout) mRootView.findViewById(R.id.ov_parent_view); //总体父布局
		ji_layout = (LinearLayout) mRootView.findViewById(R.id.ji_layout);
		daily_earnings = (TextView) mRootView.findViewById(R.id.daily_earning);

		mSwitchView = (SwitchView) mRootView.findViewById(R.id.overview_SwitchView);//钱、时间的切换动画
		mSwitchViewDark = (SwitchView) mRootView.findViewById(R.id.overview_SwitchView_dark);//钱、时间的切换动画

		hrs_tt_text2=(TextView) mRootView.findViewById(R.id.hrs_tt_text2);
		ov_earning_text = (TextView)mRootView.findViewById(R.id.ov_earning_text);

		//金额或时间的日期选择
		money_btn_layout=mRootView.findViewById(R.id.money_btn_layout);
		time_btn_layout=mRootView.findViewById(R.id.time_btn_layout);
		money_line1=mRootView.findViewById(R.id.money_line1);
		money_line2=mRootView.findViewById(R.id.money_line2);
		time_line1=mRootView.findViewById(R.id.time_line1);
		time_line2=mRootView.findViewById(R.id.time_line2);
		money_day_text=(TextView)mRootView.findViewById(R.id.money_day_text);
		money_week_text=(TextView)mRootView.findViewById(R.id.money_week_text);
		money_month_text=(TextView)mRootView.findViewById(R.id.money_month_text);
		time_day_text=(TextView)mRootView.findViewById(R.id.time_day_text);
		time_week_text=(TextView)mRootView.findViewById(R.id.time_week_text);
		time_month_text=(TextView)mRootView.findViewById(R.id.time_month_text);

		money_all_layout=(LinearLayout)mRootView.findViewById(R.id.money_all_layout);
		time_all_layout=(LinearLayout)mRootView.findViewById(R.id.time_all_layout);
		bottom_lineed=(View)mRootView.findViewById(R.id.bottom_lineed);
		bottom_lineTime=(View)mRootView.findViewById(R.id.bottom_lineTime);

		ov_ex1=(TextView)mRootView.findViewById(R.id.ov_ex1);
		ov_clock_1=(ImageView)mRootView.findViewById(R.id.ov_clock_1); //时钟icon
		cview=(View)mRootView.findViewById(R.id.cview);
		mScrollView = (NestedScrollView) mRootView.findViewById(R.id.overview_scrollview);

		//自定义进度条
		mSportProgressView = (SportProgressView) mRootView.findViewById(R.id.half_circle_view);
		//小时和分钟
		ov_h=(TextView)mRootView.findViewById(R.id.ov_h);
		ov_m=(TextView)mRootView.findViewById(R.id.ov_min);
		canChangeLine=mRootView.findViewById(R.id.can_change_line);
		timer=(RelativeLayout)mRootView.findViewById(R.id.ov_clock);
		timer2=(RelativeLayout) mRootView.findViewById(R.id.ov_clock2);
		daily_earning_value=(TextView)mRootView.findViewById(R.id.daily_earning_value);
		clock_in=(TextView)mRootView.findViewById(R.id.clock_in);
		clock_in_value=(TextView)mRootView.findViewById(R.id.clock_in_value);


		daily_week_total=(TextView)mRootView.findViewById(R.id.daily_week_total);
		total_time_show = (TextView) mRootView.findViewById(R.id.time_count_value);
		//金钱刻度尺以及背景
		mountRecyc = (RecyclerView) mRootView.findViewById(R.id.money_tu);
		//时间刻度尺以及背景
		timeRecyc = (RecyclerView) mRootView.findViewById(R.id.time_tu);
		mountScaleLayout = (LinearLayout) mRootView.findViewById(R.id.money_scale);
		scale_text_layout = (LinearLayout) mRootView.findViewById(R.id.scale_text_layout);
		timeScaleLayout = (LinearLayout) mRootView.findViewById(R.id.time_scale);
		time_scale_text_layout = (LinearLayout)mRootView.findViewById(R.id.scale_timetext_layout);

		//滑动效果的区域,day,month,week
		money_day=(RelativeLayout)mRootView.findViewById(R.id.day);
		money_month=(RelativeLayout)mRootView.findViewById(R.id.mmonth);
		money_week=(RelativeLayout)mRootView.findViewById(R.id.week);
		money_move_layout=(LinearLayout)mRootView.findViewById(R.id.money_move_layout); //总模块
		money_visible0=(TextView)mRootView.findViewById(R.id.money_visible0);
		// ovtitle and jobname_ov_title are bound to the same id, so a change through either one
		// shows on the same TextView.
		ovtitle = (TextView)mRootView.findViewById(R.id.jobname_ov_title); //主界面任务名
		OT = (ImageView)mRootView.findViewById(R.id.ot);
		clock_img=(ImageView)mRootView.findViewById(R.id.clock_imag);

		time_day=(RelativeLayout)mRootView.findViewById(R.id.time_day);
		time_month=(RelativeLayout)mRootView.findViewById(R.id.time_mmonth);
		time_week=(RelativeLayout)mRootView.findViewById(R.id.time_week);
		time_move_layout=(LinearLayout)mRootView.findViewById(R.id.time_move_layout);
		time_visible0=(TextView)mRootView.findViewById(R.id.time_visible0);

		//没数据时的提醒
		money_no_data=(RelativeLayout)mRootView.findViewById(R.id.money_no_data);
		time_no_data=(RelativeLayout)mRootView.findViewById(R.id.time_no_data);
		money_nodata_text=(TextView)mRootView.findViewById(R.id.money_nodata_text);
		time_nodata_text=(TextView)mRootView.findViewById(R.id.time_nodata_text);

		//金钱界面下方所有Details,七个框
		detail_1=(RelativeLayout)mRootView.findViewById(R.id.clickDetail_1);
		detail_2=(RelativeLayout)mRootView.findViewById(R.id.clickDetail_2);
		detail_3=(RelativeLayout)mRootView.findViewById(R.id.clickDetail_3);
		detail_4=(RelativeLayout)mRootView.findViewById(R.id.clickDetail_4);
		detail_5=(RelativeLayout)mRootView.findViewById(R.id.clickDetail_5);
		detail_6=(RelativeLayout)mRootView.findViewById(R.id.clickDetail_6);
		detail_7=(RelativeLayout)mRootView.findViewById(R.id.clickDetail_7);
		//金钱界面下方所有Details的text
		detail_1_text=(TextView)mRootView.findViewById(R.id.clickDetail_1_text);
		detail_2_text=(TextView)mRootView.findViewById(R.id.clickDetail_2_text);
		detail_3_text=(TextView)mRootView.findViewById(R.id.clickDetail_3_text);
		detail_4_text=(TextView)mRootView.findViewById(R.id.clickDetail_4_text);
		detail_5_text=(TextView)mRootView.findViewById(R.id.clickDetail_5_text);
		detail_6_text=(TextView)mRootView.findViewById(R.id.clickDetail_6_text);
		detail_7_text=(TextView)mRootView.findViewById(R.id.clickDetail_7_text);

		//金钱界面下方箭头
		money_left=(RelativeLayout)mRootView.findViewById(R.id.money_left);
		money_right=(RelativeLayout)mRootView.findViewById(R.id.money_right);

		//时间界面下方所有Details
		time_1=(RelativeLayout)mRootView.findViewById(R.id.clicktime_1);
		time_2=(RelativeLayout)mRootView.findViewById(R.id.clicktime_2);
		time_3=(RelativeLayout)mRootView.findViewById(R.id.clicktime_3);
		time_4=(RelativeLayout)mRootView.findViewById(R.id.clicktime_4);
		time_5=(RelativeLayout)mRootView.findViewById(R.id.clicktime_5);
		time_6=(RelativeLayout)mRootView.findViewById(R.id.clicktime_6);
		time_7=(RelativeLayout)mRootView.findViewById(R.id.clicktime_7);
		//时间界面下方所有Details的text
		time_1_text=(TextView)mRootView.findViewById(R.id.clicktime_1_text);
		time_2_text=(TextView)mRootView.findViewById(R.id.clicktime_2_text);
		time_3_text=(TextView)mRootView.findViewById(R.id.clicktime_3_text);
		time_4_text=(TextView)mRootView.findViewById(R.id.clicktime_4_text);
		time_5_text=(TextView)mRootView.findViewById(R.id.clicktime_5_text);
		time_6_text=(TextView)mRootView.findViewById(R.id.clicktime_6_text);
		time_7_text=(TextView)mRootView.findViewById(R.id.clicktime_7_text);

		//时间界面下方箭头
		time_left=(RelativeLayout)mRootView.findViewById(R.id.time_left);
		time_right=(RelativeLayout)mRootView.findViewById(R.id.time_right);

		money_show=(TextView)mRootView.findViewById(R.id.money_show);
		time_show=(TextView)mRootView.findViewById(R.id.time_show);
		cardView1=(CardView) mRootView.findViewById(R.id.ov_cardView);
		cardView2=(CardView) mRootView.findViewById(R.id.ov_cardView2);
		hrs_tt_lay=(RelativeLayout)mRootView.findViewById(R.id.hrs_tt_lay);
		hrs_tt_text=(TextView)mRootView.findViewById(R.id.hrs_tt_text);
		h_m_lay =(RelativeLayout)mRootView.findViewById(R.id.h_m_lay);

		// Both cards are set to main_white here regardless of light_dark.
		cardView1.setCardBackgroundColor(getResources().getColor(R.color.main_white));
		cardView2.setCardBackgroundColor(getResources().getColor(R.color.main_white));
	}

	
	/**
	 * money move
	 */
	private void initMoneyMoveLayout(){
		// Does nothing while mActivty is null, because inflating needs it as the context.
		if(mActivty != null) {
			//动态添加View
			Log.e("getviewsize", "money_move_layout.getChildCount()= " + money_move_layout.getChildCount());
			// The first call creates the sliding "Day" indicator; later calls rebuild it in place,
			// for example after the theme changes, so that it takes the current light or dark
			// resource.
			if (money_move_layout.getChildCount() == 0) {  //如果里面没有子View，那么就应该添加最初始图标
				// The size is fixed once, on first creation, from money_day_width and
				// money_day_height; if those are still 0, the indicator gets zero width and
				// height.
				Height1 = money_day_height;  //设置任何日期都有固定的宽高
				Weight1 = money_day_width;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Weight1, Height1);
				// A zero left margin places the indicator at the start of the row, which is where
				// "Day" sits.
				layoutParams.setMargins(0, 0, 0, 0);
				// light_dark 1 picks the light layout, 2 the dark one, and 0 follows the system
				// night bits. For any other value, or when the system mode is neither NIGHT_NO nor
				// NIGHT_YES, money_move keeps its previous reference.
				if(myApplication.light_dark == 1) { //白天模式
					money_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_move_layout, null);
				}else if(myApplication.light_dark == 2) { //夜间模式
					money_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_move_layout_dark, null);
				}else if(myApplication.light_dark == 0){ //跟随系统
					// The mask keeps only the night-mode bits of uiMode, so other UI mode flags do
					// not affect the comparison.
					int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
					if (mode == Configuration.UI_MODE_NIGHT_NO) {//白天模式
						money_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_move_layout, null);
					} else if (mode == Configuration.UI_MODE_NIGHT_YES) {//夜间模式
						money_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_move_layout_dark, null);
					}
				}
				money_move_text = (TextView)money_move.findViewById(R.id.money_move_text);
				money_move_text.setText("Day");//显示Day
				// The layout is inflated with a null parent, so its XML root layout parameters are
				// dropped; these explicit parameters are what give it its size.
				money_move.setLayoutParams(layoutParams);
				money_move_layout.addView(money_move);
				Log.e("childcount", "layout.childVount= "+money_move_layout.getChildCount());
			} else {  //如果有子View，那么不论任何日期都是需要更换背景图的
				// The current left offset and label are read before the old view is removed and
				// before money_move_text is reassigned below. That keeps the rebuilt indicator on
				// the same day, week or month slot.
				int money_move_left = money_move.getLeft();  //记录下之前字体的位移量
				String date = money_move_text.getText().toString(); //拿到原来日期的文字
				money_move_layout.removeAllViews(); //直接将原来的前景图移除，重新移动一个新资源的前景
				// The Weight1 and Height1 saved on first creation are reused, so the rebuilt
				// indicator keeps its original size.
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(Weight1, Height1);
				// The old left position becomes the new left margin, which places the fresh view
				// where the old one was drawn.
				layoutParams1.setMargins(money_move_left, 0, 0, 0);
				if(myApplication.light_dark == 1) { //白天模式
					money_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_move_layout, null);
				}else if(myApplication.light_dark == 2) { //夜间模式
					money_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_move_layout_dark, null);
				}else if(myApplication.light_dark == 0){ //跟随系统
					int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
					if (mode == Configuration.UI_MODE_NIGHT_NO) {//白天模式
						money_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_move_layout, null);
					} else if (mode == Configuration.UI_MODE_NIGHT_YES) {//夜间模式
						money_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.money_move_layout_dark, null);
					}
				}
				money_move_text = (TextView)money_move.findViewById(R.id.money_move_text);
				// The saved label is restored, so a rebuild does not reset the selection to "Day".
				money_move_text.setText(date);
				money_move.setLayoutParams(layoutParams1);
				money_move_layout.addView(money_move);
			}
		}
	}
	
	/**
	 * time move
	 */
	private void initTimeMoveLayout(){
		// This mirrors initMoneyMoveLayout for the time row, with the same null guard and the same
		// rules for choosing the theme.
		if(mActivty != null) {
			//动态添加View
			if (time_move_layout.getChildCount() == 0) {
				// The time indicator takes its size from the money day values, so both rows share
				// one size.
				Height2 = money_day_height;  //设置任何日期都有固定的宽高
				Weight2 = money_day_width;
				// As in the money row, light_dark values outside 0 to 2, or an undefined system
				// night mode, leave time_move as it was.
				if(myApplication.light_dark == 1) {  //白天模式
					time_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_move_layout, null);
				}else if(myApplication.light_dark == 2) { //夜间模式
					time_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_move_layout_dark, null);
				}else if(myApplication.light_dark == 0){ //跟随系统
					int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
					if (mode == Configuration.UI_MODE_NIGHT_NO) {//白天模式
						time_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_move_layout, null);
					} else if (mode == Configuration.UI_MODE_NIGHT_YES) {//夜间模式
						time_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_move_layout_dark, null);
					}
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Weight2, Height2);
				layoutParams.setMargins(0, 0, 0, 0);
				time_move_text = (TextView)time_move.findViewById(R.id.time_move_text);
				time_move_text.setText("Day");//显示Day
				time_move.setLayoutParams(layoutParams);
				time_move_layout.addView(time_move);
			}else {  //如果有子View，那么不论任何日期都是需要更换背景图的
				// The offset and label are captured before removeAllViews and before
				// time_move_text is reassigned, so the new view can inherit them.
				int time_move_left = time_move.getLeft();  //记录下之前字体的位移量
				String date = time_move_text.getText().toString(); //拿到原来日期的文字
				time_move_layout.removeAllViews(); //直接将原来的前景图移除，重新移动一个新资源的前景
				if(myApplication.light_dark == 1) { //白天模式
					time_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_move_layout, null);
				}else if(myApplication.light_dark == 2) { //夜间模式
					time_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_move_layout_dark, null);
				}else if(myApplication.light_dark == 0){ //跟随系统
					int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
					if (mode == Configuration.UI_MODE_NIGHT_NO) {//白天模式
						time_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_move_layout, null);
					} else if (mode == Configuration.UI_MODE_NIGHT_YES) {//夜间模式
						time_move = (RelativeLayout) LayoutInflater.from(mActivty).inflate(R.layout.time_move_layout_dark, null);
					}
				}
				// The size stays at Weight2 and Height2 from first creation, and the left margin
				// restores the previous horizontal position.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Weight2, Height2);
				layoutParams.setMargins(time_move_left, 0, 0, 0);
				time_move_text = (TextView) time_move.findViewById(R.id.time_move_text);
				time_move_text.setText(date);
				time_move.setLayoutParams(layoutParams);
				time_move_layout.addView(time_move);
			}
		}
	}
}
