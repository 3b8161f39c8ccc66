/*
 * Shows a bottom-sheet dialog over TempDetailActivity for picking a break's start time, end time
 * and duration, and passes the result to the activity's addBreakTimeItem when the dialog closes.
 * Times are kept as seconds after the start of today. initData seeds them from MyApplication's
 * td_btStartDefaultStamp and td_btEndDefaultStamp; the time pickers, day pickers, duration fields
 * and decimal-hour wheels then rewrite the end (and the shared MyApplication stamps), and
 * updateDur redraws the duration in the format mPrefer.allInHrs selects. The clear button, the
 * back key and touches outside the sheet all go through dimissDialog, which checks the stamps,
 * slides the sheet out and only then saves and dismisses. onViewCreated must run initView,
 * initData and initListener in that order, because each one uses views, preferences or the Handler
 * set up by the one before.
 */
package com.evvovo.tinyhours.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.R;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.ui.activity.TempDetailActivity;
import com.evvovo.tinyhours.ui.customView.InputFilterMinMax;
import com.evvovo.tinyhours.utils.Arith;
import com.evvovo.tinyhours.utils.CacheUtils;
import com.evvovo.tinyhours.utils.GsonUtils;
import com.evvovo.tinyhours.utils.TopWindowUtils;
import com.evvovo.tinyhours.utils.UIUtils;
import com.evvovo.tinyhours.utils.statusBar.StatusBarUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One onClick method handles every row, label and blank-area tap that initListener registers.
 */
public class TemDetailBtDialogFragment extends DialogFragment implements View.OnClickListener {
	private FrameLayout mParent;
	private View mView;
	private View kk_view;
	private LinearLayout kk_parent;
	private View mDecorView;

	private LinearLayout start_timepicker_layout;
	private LinearLayout end_timepicker_layout;

	/**
	 * The shared application object holds the break's default stamps, the allowed range
	 * td_btSmallStamp..td_btBigStamp, the cross-day flags, the 12/24-hour setting and the theme
	 * key. This dialog reads and writes it directly, so its changes outlive the dialog.
	 */
	MyApplication myApplication = MyApplication.getInstance();

	private RelativeLayout duration_time01_bt1;
	private RelativeLayout dur_frg;

	private TextView hrs_text_bt1;
	private LinearLayout hrs_layout_bt1;
	private TextView textHour;
	private TextView textHrs;
	private TextView textMin;


	private RelativeLayout bStart;
	private RelativeLayout bEnd;
	private RelativeLayout mClear;
	private TextView bStartValue;
	private TextView bEndValue;

	private TextView min_text_bt1;
	private TextView dur_h_text_bt1;
	private EditText h_edt_bt1;
	private EditText min_edt_bt1;


	/**
	 * A view in the activity's layout, not the dialog's, shown behind the sheet while the dialog
	 * is started.
	 */
	private View bg_transparent;
	private Animation mIntoSlide;
	private Animation mOutSlide;

	/**
	 * The "timeRound" preferences, loaded in initData; initBlack and initBlack2 read the
	 * status-bar theme from them.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * The last computed duration as whole hours, rounded minutes and a decimal-hour value. These
	 * three values are what onAnimationEnd passes to addBreakTimeItem.
	 */
	private int duration_h ;//持续
	private int duration_m ;
	private double duration_all=0; //总的



	/**
	 * Set while an accepted or empty close is animating, so repeated taps or back presses don't
	 * start it again; onAnimationEnd clears it.
	 */
	private boolean isClick=false;
	private boolean isChoose=false;



	/**
	 * Break start and end as seconds after the start of today, so a Day2 time is above 86400.
	 * dimissDialog treats a btEndStamp of 0 as no end chosen.
	 */
	private  long btStartStamp=0;
	private  long btEndStamp=0;


	/**
	 * The last start and end picked, as 24-hour text. updateBreakTimeStart parses endTimeBreak
	 * against today's date, and an empty endTimeBreak means no end has been picked yet.
	 */
	private String startTimeBreak;
	private String endTimeBreak;
	/**
	 * time, mHour and mMinute mirror the start picker, and time2, mHour2 and mMinute2 mirror the
	 * end picker. An empty time string makes initStartPicker or initEndPicker fall back to the
	 * current clock.
	 */
	private String time;
	private String time2;
	private int mHour;
	private int mMinute;
	private int mHour2;
	private int mMinute2;

	private SimpleDateFormat formatH=new SimpleDateFormat("HH");
	private SimpleDateFormat formatMin=new SimpleDateFormat("mm");
	private SimpleDateFormat formatHM=new SimpleDateFormat("HH:mm");

	private Date DefaultDateS;
	private Date DefaultDateE;
	/**
	 * Absolute epoch-second forms of the default start and end, each equal to its relative stamp
	 * plus today's start.
	 */
	private long DefaultStampS=0;
	private long DefaultStampE=0;

	/**
	 * Whether the last close attempt passed validation; onAnimationEnd saves only when this is
	 * true.
	 */
	private boolean isCorrectStatus=true;

	private TimePicker startTimePicker;
	private TimePicker endTimePicker;
	private NumberPicker startNumberPicker;
	private NumberPicker endNumberPicker;

	private TempDetailActivity tempDetailActivity;


	/**
	 * Replaced in initView by the contents of Prefer.txt. Only allInHrs is read, and it chooses
	 * between the hour/minute fields and the decimal-hour display.
	 */
	private LocalPreference mPrefer = new LocalPreference();

	private File preferfile;


	/**
	 * Hours and minutes parsed from the duration fields by the debounce runnables. changeEndStamp
	 * is btStartStamp plus that duration, still relative to today.
	 */
	private int changeH=0;
	private int changeMin=0;




	private String changeHstr="0";
	private String changeMinstr="0";


	private boolean needChange=false;

	private long changeEndStamp=0;

	private boolean haveFocus = false;

	/**
	 * Wheels for the decimal-hour duration: whole hours, the first decimal digit, and an index
	 * into hrss for the second digit. number_h1, number_m1 and number_s1 hold their current
	 * positions.
	 */
	private NumberPicker aa1_h;
	private NumberPicker aa2_m;
	private NumberPicker aa3_s;


	private int number_h1 = 0;
	private int number_m1 = 0;
	private int number_s1 = 0;



	/**
	 * initView fills hrsh with "0" to "999", so the hour wheel's index equals its label. hrsm
	 * holds the ten first-decimal digits and hrss the second-decimal digits the wheel offers.
	 * Example: wheel positions 2, 3 and 3 read as "2" + "." + "3" + "5", which is 2.35 hours.
	 */
	private String[] hrsh       =new String[1000];
	private String[] hrsm       =new String[]{"0","1","2",  "3","4","5",  "6","7","8", "9"};
	private String[] hrss       =new String[]{"0","2","3",  "5","7","8"};

	/**
	 * Labels for the start and end day pickers. Value 0 is the day of getTemStart_time() and value
	 * 1 the day after it.
	 */
	private String[] startNumPick =new String[]{"Day1" , "Day2"};
	private String[] endNumPick   =new String[]{"Day1" , "Day2"};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e("BreakTime2Dialog", "onCreateView");
		mView = inflater.inflate(R.layout.temdetail_bt_dialog, container, false);
		// light_dark 1 picks the light layout, 2 the dark one, and 0 follows the system night
		// mode. Any other value, or an undefined night mode, keeps the light layout inflated just
		// above.
		if (myApplication.light_dark == 1) {
			mView = inflater.inflate(R.layout.temdetail_bt_dialog, container, false);
		} else if (myApplication.light_dark == 2) {
			mView = inflater.inflate(R.layout.temdetail_bt_dialog_dark, container, false);
		} else if (myApplication.light_dark == 0) {
			int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
			if (mode == Configuration.UI_MODE_NIGHT_NO) {
				mView = inflater.inflate(R.layout.temdetail_bt_dialog, container, false);
			} else if (mode == Configuration.UI_MODE_NIGHT_YES) {
				mView = inflater.inflate(R.layout.temdetail_bt_dialog_dark, container, false);
			}
		}
		initDialogView();
		return mView;
	}

	/**
	 * Called from onCreateView, where the DialogFragment's Dialog already exists, so getDialog()
	 * can be used here.
	 */
	public void initDialogView() {
		// Makes the dialog a full-width sheet at the bottom with a transparent background and no
		// dim. bg_transparent in the activity is shown in onStart and hidden in onStop instead.
		mDecorView = getDialog().getWindow().getDecorView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
		}
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.dimAmount = 0f;  //设置透明度
		mDecorView.setPadding(0, 0, 0, 0);
		window.setAttributes(params);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.e("timeRounddialog", "onViewCreated");
		super.onViewCreated(view, savedInstanceState);

		// The slide-in starts before the views are filled in; it only moves mView up from one
		// view-height below its place.
		initIntAnimation();
		initView();
		initData();

		initListener();
		// Outside touches and the back key go through the same checked close path as the clear
		// button.
		touchOutShowDialog();
		getFocus();
	}

	//读取本地设置数据
	private LocalPreference getLocalPreferData() {
		// Returns a default LocalPreference when Prefer.txt is absent. Otherwise the file is read
		// through CacheUtils and parsed as JSON with Gson into the same type.
		LocalPreference local = new LocalPreference();
		if (preferfile.exists()) {
			Reader reader = CacheUtils.getInstance().readItems(preferfile);
			local = GsonUtils.getInstance().fromJson(reader, new TypeToken<LocalPreference>() {
			}.getType());
		}
		return local;
	}

	@Override
	public void onStart() {
		super.onStart();
		// getFocus runs again here so the root view takes focus back, and with it the back-key
		// listener, each time the dialog restarts.
		getFocus();

		Log.e("timeRounddialog", "onStart");

		bg_transparent.setVisibility(View.VISIBLE);
		initBlack2();
	}

	@Override
	public void onStop() {
		super.onStop();
		// initBlack2 in onStart and initBlack here switch the status bar styling while the dialog
		// is shown and back when it stops.
		initBlack();
		bg_transparent.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		Log.e("timr", "onDestroy = ");
		if (mIntoSlide != null) {
			mIntoSlide.cancel();
		}
		// The listener is removed before cancel because cancelling a started Animation reports its
		// end. That report would otherwise run the save-and-dismiss code in onAnimationEnd after
		// the activity reference is cleared below.
		if (mOutSlide != null) {
			mOutSlide.setAnimationListener(null);
			mOutSlide.cancel();
		}

		isChoose=false;


		// Picker and stamp state are reset. With time and time2 empty, the pickers fall back to
		// defaults if this instance is shown again.
		mHour=0;
		mMinute=0;
		time="";
		mHour2=0;
		mMinute2=0;
		time2="";

		startTimeBreak="";
		endTimeBreak="";

		tempDetailActivity=null;

		btStartStamp=0;
		btEndStamp=0;

		super.onDestroy();
	}
	/**
	 * mHandler is created in initData on the UI thread. The two runnables are the debounced
	 * handlers for the duration fields and are re-posted 500 ms after each edit.
	 */
	private Handler mHandler;
	private Runnable mMinuteRunnable;
	private Runnable mHourRunnable;




	private void initData() {

		mHandler=new Handler();

		// Runs 500 ms after the last edit of the minute field. An empty text falls back to the
		// hint (the value shown before focus), or to "0". The duration is then added to
		// btStartStamp: an end past the allowed last day rewrites both fields to the largest
		// duration that fits, and any other end is moved through upBreakTimeEndFromDur.
		mMinuteRunnable = new Runnable() {  //用于等待输入完毕才执行
			@Override
			public void run() {
				String s = min_edt_bt1.getText().toString();
				changeMinstr = min_edt_bt1.getText().toString();
				changeHstr = h_edt_bt1.getText().toString();
				Log.e("TTAG","分修正-时:"+changeHstr+",分:"+changeMinstr);
				if(TextUtils.isEmpty(changeMinstr)){
					changeMinstr=min_edt_bt1.getHint().toString();
					if(TextUtils.isEmpty(changeMinstr)){
						changeMinstr="0";
					}
				}
				if(TextUtils.isEmpty(changeHstr)){
					changeHstr=h_edt_bt1.getHint().toString();
					if(TextUtils.isEmpty(changeHstr)){
						changeHstr="0";
					}
				}

				Log.e("TAG","开始时间:"+startTimeBreak+","+endTimeBreak);
				// The runnable acts only while a duration field has focus. updateDurValue writes
				// these fields and then clears focus, so its own writes don't feed back into the
				// end time.
				if((h_edt_bt1.hasFocus() || min_edt_bt1.hasFocus())&&changeMinstr.length()!=0&&changeHstr.length()!=0){
					changeMin = Integer.valueOf(changeMinstr);
					changeH = Integer.valueOf(changeHstr);
					// Example: a start of 79200 (22:00) plus 3 h 0 min gives 90000, which is past
					// midnight. With crossDay 0 that is beyond dayEnd, so both fields are
					// rewritten through UIUtils.getDatePoor to the gap between 22:00 and dayEnd.
					// Those writes fire the watcher, and the check runs again.
					changeEndStamp = btStartStamp + changeH*3600L + changeMin*60L;
					Log.e("TTAG","3这里:"+changeEndStamp);
					long dayLeast=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);
					long end=changeEndStamp+dayLeast;
					// dayEnd is the end of the day that lies crossDay days after today, so
					// crossDay sets how far past midnight a typed duration may reach.
					long dayEnd=UIUtils.getDayEndNoS(myApplication.crossDay*24*3600L+Calendar.getInstance().getTimeInMillis()/1000);
					if(end>dayEnd){  //超出限制
						h_edt_bt1.setText(UIUtils.getDatePoor(btStartStamp+dayLeast, dayEnd)[0]);
						min_edt_bt1.setText(UIUtils.getDatePoor(btStartStamp+dayLeast, dayEnd)[1]);
					}else {
						upBreakTimeEndFromDur(changeEndStamp);
					}
				}
				// Unlike the hour runnable, this one updates the unit label only when the field
				// actually holds text.
				if (!TextUtils.isEmpty(s)) {
					textMin.setText(Integer.parseInt(changeMinstr) == 1 ? "min" : "mins");
				}

			}
		};

		// Same flow as mMinuteRunnable, started by the hour field's watcher. The hr/hrs label is
		// always updated, from the hint-backed value when the field is empty.
		mHourRunnable = new Runnable() {  //用于等待输入完毕才执行
			@Override
			public void run() {
				String s = h_edt_bt1.getText().toString();
				changeHstr = h_edt_bt1.getText().toString();
				changeMinstr = min_edt_bt1.getText().toString();
				Log.e("TTAG","时修正-时:"+changeHstr+",分:"+changeMinstr);
				if(TextUtils.isEmpty(changeMinstr)){
					changeMinstr=min_edt_bt1.getHint().toString();
					if(TextUtils.isEmpty(changeMinstr)){
						changeMinstr="0";
					}
				}
				if(TextUtils.isEmpty(changeHstr)){
					changeHstr=h_edt_bt1.getHint().toString();
					if(TextUtils.isEmpty(changeHstr)){
						changeHstr="0";
					}
				}
				Log.e("TTTT","hour焦点:"+h_edt_bt1.hasFocus()+","+min_edt_bt1.hasFocus());
				if((h_edt_bt1.hasFocus()||min_edt_bt1.hasFocus())&&changeMinstr.length()!=0&&changeHstr.length()!=0){
					changeH = Integer.valueOf(changeHstr);
					changeMin = Integer.valueOf(changeMinstr);
					changeEndStamp = btStartStamp + changeH*3600L + changeMin*60L;
					Log.e("TTAG","小时:"+changeEndStamp);
					long dayLeast=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);
					long end=changeEndStamp+dayLeast;
					long dayEnd=UIUtils.getDayEndNoS(myApplication.crossDay*24*3600L+Calendar.getInstance().getTimeInMillis()/1000);
					if(end>dayEnd){  //超出限制
						h_edt_bt1.setText(UIUtils.getDatePoor(btStartStamp+dayLeast, dayEnd)[0]);
						min_edt_bt1.setText(UIUtils.getDatePoor(btStartStamp+dayLeast, dayEnd)[1]);
					}else {
						upBreakTimeEndFromDur(changeEndStamp);
					}
				}

				textHour.setText(Integer.parseInt(changeHstr) == 1 ? "hr" : "hrs");
			}
		};

		// The host must be a TempDetailActivity. It is used for the keyboard and as the receiver
		// of the saved break, and it is null after onDestroy.
		tempDetailActivity=(TempDetailActivity)getActivity();

		// The preferences must be loaded here, before onStart, because initBlack2 reads them
		// there.
		preferences = getActivity().getSharedPreferences("timeRound", Context.MODE_PRIVATE);
		editor = preferences.edit();

		// begin and end are absolute epoch seconds: today's start plus the stored relative stamps.
		// The label helpers take absolute stamps, while btStartStamp and btEndStamp stay relative.
		long dayLeast=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);  //今天的起始
		long begin=myApplication.td_btStartDefaultStamp+dayLeast;
		long end=myApplication.td_btEndDefaultStamp+dayLeast;


		DefaultStampS=begin;

		btStartStamp=myApplication.td_btStartDefaultStamp;

		Log.e("TTAG", "初始化:" + myApplication.getTemStart_time() + "," + myApplication.getTemEnd_time() + "," + begin + "," + end);

		String sbegin = "";
		if (myApplication.getIs12_24tf() == 0) {
			sbegin = UIUtils.timeStampToString("" + DefaultStampS, "HH:mm");
		} else {
			sbegin = UIUtils.timeStampToStringAM("" + DefaultStampS, "hh:mm a");
		}

		// 设置NumberPicker不可获取焦点
		startNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		startNumberPicker.setDisplayedValues(startNumPick);
		startNumberPicker.setMaxValue(startNumPick.length - 1);

		endNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		endNumberPicker.setDisplayedValues(endNumPick);
		endNumberPicker.setMaxValue(endNumPick.length - 1);


		// The day pickers are shown only when cross-day is on. Otherwise updateBreakTimeStart and
		// updateBreakTimeEnd add no day offset, whatever the pickers hold.
		if (myApplication.isCrossDay == 1) {
			startNumberPicker.setVisibility(View.VISIBLE);
			endNumberPicker.setVisibility(View.VISIBLE);
		} else {
			startNumberPicker.setVisibility(View.GONE);
			endNumberPicker.setVisibility(View.GONE);
		}


		Log.e("TTAG", "mtime= " + sbegin);
		Log.e("TTAG", "DefaultStampS= " + UIUtils.timeStampToStringAM("" + DefaultStampS, "MMM dd, yyyy hh:mm a"));
		updateStartValue(sbegin, begin);
		// Value 0 (Day1) is used when the start falls on the same calendar day as
		// getTemStart_time() placed on today. getTemStart_time() must hold a numeric string of
		// relative seconds, or Long.parseLong throws.
		boolean isSameDay = UIUtils.isSameData(begin, Long.parseLong(myApplication.getTemStart_time()) + UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000));
		startNumberPicker.setValue(isSameDay ? 0 : 1);



		hrs_layout_bt1.setVisibility(View.GONE);

		// allInHrs 0 shows the hour and minute edit fields (dur_frg); any other value shows the
		// decimal-hour line that opens the wheels.
		if (mPrefer.allInHrs == 0) {
			duration_time01_bt1.setVisibility(View.GONE);
			dur_frg.setVisibility(View.VISIBLE);
		} else {
			duration_time01_bt1.setVisibility(View.VISIBLE);
			dur_frg.setVisibility(View.GONE);
		}


		String ebegin = "";

		boolean isSameDay1 = UIUtils.isSameData(end, Long.parseLong(myApplication.getTemStart_time()) + UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000));
		endNumberPicker.setValue(isSameDay1 ? 0 : 1);

		// When getChangeBt() is true, the stored end default is shown and the duration is computed
		// from it. Otherwise the end default is set equal to the start, the end label repeats the
		// start time and the duration shows zero.
		if(myApplication.getChangeBt()){
			DefaultStampE=end;
			btEndStamp=myApplication.td_btEndDefaultStamp;
			ebegin = "";
			if (myApplication.getIs12_24tf() == 0) {
				ebegin = UIUtils.timeStampToString("" + DefaultStampE, "HH:mm");
			} else {
				ebegin = UIUtils.timeStampToStringAM("" + DefaultStampE, "hh:mm a");
			}
			updateEndValue(ebegin, end);

			updateDur(DefaultStampS, DefaultStampE);

		}else {
			myApplication.td_btEndDefaultStamp=myApplication.td_btStartDefaultStamp;
			btEndStamp=myApplication.td_btEndDefaultStamp;
			updateEndValue(sbegin, DefaultStampS);
			updateDur(0, 0);
		}

	}

	private void initView() {

		// Prefer.txt lives under "TinyHours" in the app's external files directory. preferfile
		// must be set before getLocalPreferData runs on the next line.
		preferfile = new File(getActivity().getExternalFilesDir("TinyHours"), "Prefer.txt");

		mPrefer = getLocalPreferData();
		// hrsh must be filled before initNumberPicker hands it to the hour wheel as labels.
		for(int i=0;i<1000;i++){
			hrsh[i]=""+i;
		}
		startNumberPicker = (NumberPicker) mView.findViewById(R.id.temdetail_start_numberpicker);
		endNumberPicker = (NumberPicker) mView.findViewById(R.id.temdetail_end_numberpicker);


		aa1_h = (NumberPicker) (mView.findViewById(R.id.aa1_bt4));
		aa2_m = (NumberPicker) (mView.findViewById(R.id.aa2_bt4));
		aa3_s = (NumberPicker) (mView.findViewById(R.id.aa3_bt4));

		hrs_layout_bt1 = mView.findViewById(R.id.hrs_layout_bt4);
		kk_parent = mView.findViewById(R.id.kk_parent4);
		kk_view = mView.findViewById(R.id.kk_view4);

		duration_time01_bt1 = mView.findViewById(R.id.duration_time01_bt4);
		h_edt_bt1 = mView.findViewById(R.id.h_edt_bt4);
		dur_h_text_bt1 = mView.findViewById(R.id.dur_h_text_bt4);
		min_edt_bt1 = mView.findViewById(R.id.min_edt_bt4);
		min_text_bt1 = mView.findViewById(R.id.min_text_bt4);
		hrs_text_bt1 = mView.findViewById(R.id.hrs_text_bt4);

		dur_frg = (RelativeLayout) mView.findViewById(R.id.temdetail_dur_frg2);

		mClear = (RelativeLayout) mView.findViewById(R.id.temdetail_bt_x);
		mParent = (FrameLayout) mView.findViewById(R.id.temdetail_bt_parent);
		bg_transparent = getActivity().findViewById(R.id.temdetail_trans_bg);

		bStart = (RelativeLayout) mView.findViewById(R.id.temdetail_start_frg2);

		bEnd = (RelativeLayout) mView.findViewById(R.id.temdetail_end_frg2);

		bStartValue = (TextView) mView.findViewById(R.id.temdetail_start_frg2_value);
		bEndValue = (TextView) mView.findViewById(R.id.temdetail_end_frg2_value);

		start_timepicker_layout = (LinearLayout) mView.findViewById(R.id.temdetail_start_timepicker_layout);
		end_timepicker_layout = (LinearLayout) mView.findViewById(R.id.temdetail_end_timepicker_layout);


		startTimePicker = (TimePicker) mView.findViewById(R.id.temdetail_start_timePicker);
		endTimePicker = (TimePicker) mView.findViewById(R.id.temdetail_end_timePicker);

		// Both pickers run in 24-hour mode whatever the app setting is; only the text labels
		// follow getIs12_24tf().
		startTimePicker.setIs24HourView(true);
		endTimePicker.setIs24HourView(true);

		UIUtils.resizePicker(startTimePicker);
		UIUtils.resizePicker(endTimePicker);


		textMin = (TextView) mView.findViewById(R.id.min_bt4);
		textHour = (TextView) mView.findViewById(R.id.hr_bt4);
		textHrs = (TextView) mView.findViewById(R.id.gi2_bt4);

	}

	private void initListener() {

		// A clickable sheet consumes its own touches, so only touches outside it fall through to
		// the decor-view listener that closes the dialog.
		mParent.setClickable(true);
		mClear.setOnClickListener(this);
		bStart.setOnClickListener(this);
		bEnd.setOnClickListener(this);

		textMin.setOnClickListener(this);
		duration_time01_bt1.setOnClickListener(this);

		min_text_bt1.setOnClickListener(this);
		dur_h_text_bt1.setOnClickListener(this);

		kk_parent.setOnClickListener(this);
		kk_view.setOnClickListener(this);

		// InputFilterMinMax is given bounds of -999..999 for hours and -59..59 for minutes.
		h_edt_bt1.setFilters(new InputFilter[]{new InputFilterMinMax(-999f, 999f)});
		min_edt_bt1.setFilters(new InputFilter[]{new InputFilterMinMax(-59f, 59f)});

		// Posting with zero delay runs this block after onViewCreated returns. mHandler must
		// already exist at that point, which is why initData runs before initListener.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				h_edt_bt1.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Removing the pending run before posting it again debounces typing.
						// Example: typing "1" and then "12" within 500 ms cancels the first run,
						// so only "12" is applied.
						if (mHourRunnable != null)
							mHandler.removeCallbacks(mHourRunnable);
						mHandler.postDelayed(mHourRunnable, 500);

					}
				});

				min_edt_bt1.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						if (mMinuteRunnable != null)
							mHandler.removeCallbacks(mMinuteRunnable);
						mHandler.postDelayed(mMinuteRunnable, 500);
					}
				});

				h_edt_bt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// On focus, the current value moves into the hint and the field is cleared
						// for typing. The runnables read the hint when the text is empty, so an
						// untouched field still counts as its old value.
						if (hasFocus == true) {
							Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);
							haveFocus = true;
							h_edt_bt1.setHint(h_edt_bt1.getText().toString());
							h_edt_bt1.setText("");
							start_timepicker_layout.setVisibility(View.GONE);
							end_timepicker_layout.setVisibility(View.GONE);
							showKeyBoard();

						} else {
							Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);
							if (h_edt_bt1.getText().length() != 0) {
								Log.e("qqq", "221:" + h_edt_bt1.getText());
							} else {
								// On focus loss, an empty field takes its hint back as text; this
								// write fires the watcher once more.
								h_edt_bt1.setText(h_edt_bt1.getHint());
							}
							haveFocus = false;
						}

					}
				});

				min_edt_bt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus == true) {
							Log.e("onFocusChange", "new_e_h_edt  hasFocus= " + hasFocus);
							haveFocus = true;
							min_edt_bt1.setHint(min_edt_bt1.getText().toString());
							min_edt_bt1.setText("");
							start_timepicker_layout.setVisibility(View.GONE);
							end_timepicker_layout.setVisibility(View.GONE);
							showKeyBoard();
						} else {
							Log.e("onFocusChange", "new_e_h_edt hasFocus lost = " + hasFocus);
							if (min_edt_bt1.getText().length() == 0) {
								min_edt_bt1.setText(min_edt_bt1.getHint());
							}
							haveFocus = false;
						}

					}
				});

			}
		}, 0);
	}

	/**
	 * Forces the soft keyboard for the minute field, and only while the activity reference is
	 * still set.
	 */
	private void showKeyBoard(){
		if (tempDetailActivity != null) {
			InputMethodManager methodManager = (InputMethodManager) tempDetailActivity.getSystemService(tempDetailActivity.INPUT_METHOD_SERVICE);  //打开软键盘
			methodManager.showSoftInput(min_edt_bt1, InputMethodManager.SHOW_FORCED);
		}
	}


	/**
	 * 修正时间
	 */
	private  void upBreakTimeEndFromDur(long ends){

		// ends is relative to today. The end label, endTimeBreak and the end picker's hour, minute
		// and text are all rebuilt from its absolute form.
		long dayLeast=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);  //今天的起始
		long end=ends+dayLeast;
		Log.e("TTAG","待计算:"+end);
		// endTimeBreak stays in 24-hour form whatever the display setting, because
		// updateBreakTimeStart parses it with "HH:mm".
		String endsnap=UIUtils.timeStampToString(""+end, "HH:mm");
		endTimeBreak=endsnap;
		long begin=myApplication.td_btStartDefaultStamp;
		Log.e("TTAG","dayleast:"+dayLeast+",endbreak:"+endTimeBreak+","+ends);
		btStartStamp=begin;
		btEndStamp=ends;
		if (myApplication.getIs12_24tf() == 0) {
			endsnap = UIUtils.timeStampToString(""+end, "HH:mm");
			Log.e("TTAG","一次计算:"+endsnap);
			updateEndValue(endsnap, end);
		} else {
			endsnap = UIUtils.timeStampToStringAM(""+end, "hh:mm a");
			updateEndValue(endsnap, end);
		}
		Date dS= UIUtils.timeStampToDate(end);
		mHour2 = Integer.valueOf(formatH.format(dS));
		mMinute2 = Integer.valueOf(formatMin.format(dS));
		time2=formatHM.format(dS);

		// initEndPicker moves the end picker to the new time; its listener ignores the change
		// while the picker is hidden.
		initEndPicker();

		// updateDurData is used here instead of updateDur, so the duration fields being typed into
		// are not rewritten from this path.
		updateDurData(begin,ends);
	}

	/**
	 * Uses the same arithmetic as updateDur but touches no view. Example: 5400 s is 1.5 h, so
	 * duration_h is 1, the fraction 0.5 × 60 = 30 goes through UIUtils' rounding helpers into
	 * duration_m, and duration_all is taken from 1.5.
	 */
	private  void updateDurData(long botStamp,long eotStamp){
		double duration_h_temp = (double)(eotStamp-botStamp)/3600;
		String changehtr=""+ duration_h_temp;

		double offset = new BigDecimal(changehtr).subtract(new BigDecimal((int) duration_h_temp)).doubleValue();
		offset = offset*60;
		double offset_new = UIUtils.get4out5in(offset);
		int j = UIUtils.get4out5inInt(offset_new);
		this.duration_h = (int) duration_h_temp;
		duration_m = j;
		duration_all= UIUtils.get4out5in(duration_h_temp);
	}

	private void initStartPicker() {

		Calendar t = Calendar.getInstance();
		// An empty time counts as unset and is replaced by the current time.
		if (TextUtils.isEmpty(time)) {
			mHour = t.get(Calendar.HOUR_OF_DAY);
			mMinute = t.get(Calendar.MINUTE);
			time = formatHM.format(t.getTime());
		}

		startTimePicker.setCurrentHour(mHour);
		startTimePicker.setCurrentMinute(mMinute);
		Log.e("initStartPicker", "mm = " + mHour + " " + mMinute);
		Log.e("initStartPicker", "hhh = " + time);

		// Picker changes are applied only while the start picker is visible, so setCurrentHour and
		// setCurrentMinute calls made while it is hidden don't rewrite the start.
		startTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
					if (minute < 10)
						time = hourOfDay + ":0" + minute;
					else time = hourOfDay + ":" + minute;
					mHour = hourOfDay;
					mMinute = minute;
					updateBreakTimeStart(time);
				}
			}
		});

		// Switching between Day1 and Day2 applies the last picked time again with the new day
		// offset.
		startNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
					Log.e("TAG", "start选择的:" + newVal + "," + oldVal + "," + startNumberPicker.getValue());
					updateBreakTimeStart(time);

				}
			}
		});

	}

	private void initEndPicker() {

		Calendar t = Calendar.getInstance();
		Log.e("BTD2_initEndPicker", "mm = " + mHour2 + " " + mMinute2);
		Log.e("BTD2_initEndPicker", "hhh = " + time2);
		// Same rule as the start picker: an empty time counts as unset.
		if (TextUtils.isEmpty(time2)) {
			mHour2 = t.get(Calendar.HOUR_OF_DAY);
			mMinute2 = t.get(Calendar.MINUTE);
			time2 = formatHM.format(t.getTime());
		}
		endTimePicker.setCurrentHour(mHour2);
		endTimePicker.setCurrentMinute(mMinute2);
		Log.e("initendPicker", "mm = " + mHour2 + " " + mMinute2);
		Log.e("initendPicker", "hhh = " + time2);
		// The time listener is attached on a later main-thread message, after the picker has been
		// moved above. Together with the visibility check, this keeps programmatic moves from
		// rewriting the end.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				endTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
						if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
							if (minute < 10)
								time2 = hourOfDay + ":0" + minute;
							else time2 = hourOfDay + ":" + minute;
							mHour2 = hourOfDay;
							mMinute2 = minute;
							updateBreakTimeEnd(time2);
						}
					}
				});
			}
		}, 0);

		// As for the start, changing the day applies time2 again with the new offset.
		endNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
					updateBreakTimeEnd(time2);
				}

			}
		});

	}


	/**
	 * Slides mView up from one own-height below into place over 100 ms and keeps it at the final
	 * position. Any earlier slide-in is cancelled first.
	 */
	private void initIntAnimation() {
		if (mIntoSlide != null) {
			mIntoSlide.cancel();
		}
		mIntoSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		mIntoSlide.setDuration(100);
		mIntoSlide.setFillAfter(true);
		mIntoSlide.setFillEnabled(true);
		mView.startAnimation(mIntoSlide);
	}

	private void dimissDialog() {
		long dayLeast =UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);
		if(tempDetailActivity!=null){
			// Focus is cleared first, which restores empty duration fields from their hints, and
			// the keyboard is hidden before the sheet slides away.
			h_edt_bt1.clearFocus();
			min_edt_bt1.clearFocus();
			((InputMethodManager)tempDetailActivity.getSystemService(tempDetailActivity.INPUT_METHOD_SERVICE)).
					hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
		}

		Log.e("TTAG", "结束条件btEndStamp:" + btEndStamp + ",btStartStamp:" + btStartStamp+",td_btSmallStamp:"+myApplication.td_btSmallStamp+",td_btBigStamp:"+myApplication.td_btBigStamp);
	   // Checks run in this order. With no end chosen, the dialog closes without saving. A start
	   // or end outside td_btSmallStamp..td_btBigStamp shows break_duration_error. An end equal to
	   // or after the start is accepted. Anything else shows time_error. Example: with a range of
	   // 36000..64800, a start of 43200 and an end of 45000 pass the range check and are saved.
	   if(btEndStamp==0){
		    // isClick blocks a second close while the first animation runs; the two error branches
		    // don't check it.
		    if(isClick)
		    	return;
			isClick = true;
			isCorrectStatus = false;
			initOutAnimation();
		}else if(btStartStamp<myApplication.td_btSmallStamp || btStartStamp>myApplication.td_btBigStamp
				|| btEndStamp<myApplication.td_btSmallStamp || btEndStamp>myApplication.td_btBigStamp){
		   Log.e("grstt","btEndStamp= "+btEndStamp);
		   Log.e("grstt","btStartStamp= "+btStartStamp);
		   Log.e("grstt","myApplication.td_btSmallStamp= "+myApplication.td_btSmallStamp);
		   Log.e("grstt","myApplication.td_btBigStamp= "+myApplication.td_btBigStamp);
			isCorrectStatus = false;
			TopWindowUtils.show(getActivity(), getResources().getString(R.string.break_duration_error));
			initOutAnimation();
		}
	   else if(btEndStamp>= btStartStamp){
			if(isClick)
				return;
			isClick = true;
			isCorrectStatus = true;
			initOutAnimation();
		}else {
			isCorrectStatus = false;
			TopWindowUtils.show(getActivity(),getResources().getString(R.string.time_error));
			initOutAnimation();
		}
	}

	/**
	 * Reverse of the slide-in. The save happens in onAnimationEnd, so the break reaches the
	 * activity only after the sheet has slid out.
	 */
	private void initOutAnimation() {
		if (mOutSlide != null) {
			mOutSlide.cancel();
		}
		mOutSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1);
		mOutSlide.setDuration(100);
		mOutSlide.setFillEnabled(true);
		mOutSlide.setFillAfter(true);
		mView.startAnimation(mOutSlide);
		mOutSlide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				isClick = false;
				// Saves only when both labels show text, both stamps are positive and the last
				// validation passed. The status bar and backdrop are restored and the dialog is
				// dismissed in every case.
				if(bStartValue.getText().length()!=0 && bEndValue.getText().length()!=0
						&& btStartStamp>0 && btEndStamp>0 && isCorrectStatus){
					tempDetailActivity.addBreakTimeItem( btStartStamp,btEndStamp,duration_h,duration_m,duration_all);
				}
				initBlack();
				bg_transparent.setVisibility(View.GONE);
				dismiss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * A touch that ends on the window's decor view, outside the clickable sheet, starts the
	 * checked close. Returning true consumes every touch that reaches this listener.
	 */
	private void touchOutShowDialog() {
		mDecorView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (MotionEvent.ACTION_UP == event.getAction()) {
					dimissDialog();

				}
				return true;
			}
		});
	}

	/**
	 * The fragment's root view takes focus so its key listener receives the back key. Only the
	 * release of back while the dialog is showing is handled; other keys pass on.
	 */
	private void getFocus() {
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
					Log.e("onKey", "back键 getDialog().isShowing()1 = " + getDialog().isShowing());
					if (getDialog().isShowing()) {

						Log.e("onKey", "back键 getDialog().isShowing()2 = " + getDialog().isShowing());
						dimissDialog();
						return true;
					}
				}
				return false;
			}
		});

	}

	/**
	 * 这是设置时间后显示的
	 */
	private void updateBreakTimeStart(String s){
		// The picked time is joined with today's date and parsed back to absolute seconds, then
		// moved one day later when cross-day is on and Day2 is selected. Example: 9:05 on Day2
		// becomes today's 09:05 plus 86400, stored as 32700 + 86400 = 119100 relative seconds.
		startTimeBreak=s;
		String mtime_stamp=UIUtils.timeStampToString(""+(Calendar.getInstance().getTimeInMillis()/1000), "MMM dd, yyyy");
		String begin=mtime_stamp+" "+s;
		Log.e("TAG","开始时间:"+s+"====="+mtime_stamp+"===="+begin);
		long dayLeast=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000); //取出今天的时间戳
		long bS=UIUtils.StringTotimeStamp(""+begin, "MMM dd, yyyy HH:mm");  //变为时间戳
		long offsetDay=0;
		if (myApplication.isCrossDay == 0)
			offsetDay = 0;
		else
			offsetDay = 24 * 3600L * startNumberPicker.getValue();
		bS=bS+offsetDay;
		long begin_relative=bS-dayLeast;

		Log.e("TAG","算出来的:"+bS+","+dayLeast+","+begin_relative);
		// The start default in MyApplication is updated at once, so later end computations and the
		// next opening of the dialog use it.
		myApplication.td_btStartDefaultStamp=begin_relative;
		// If an end was already picked, it is recomputed from endTimeBreak and the end day picker.
		// If getChangeBt() is true, the stored end is kept. Otherwise the end is moved to equal
		// the new start.
		if(endTimeBreak!=null && endTimeBreak.length()!=0){
			Log.e("TAG","1:"+endTimeBreak);
			String end=mtime_stamp+" "+endTimeBreak;
			long eS=UIUtils.StringTotimeStamp(""+end, "MMM dd, yyyy HH:mm");  //变为时间戳
			long offsetDay2=0;

			if (myApplication.isCrossDay == 0)
				offsetDay2 = 0;
			else
				offsetDay2 = 24 * 3600L * endNumberPicker.getValue();
			eS+=offsetDay2;

			long end_relative=eS-dayLeast;

			btStartStamp=begin_relative;
			btEndStamp=end_relative;
			String sbegin = "";
			if (myApplication.getIs12_24tf() == 0) {
				sbegin = UIUtils.timeStampToString("" + bS, "HH:mm");
			} else {
				sbegin = UIUtils.timeStampToStringAM("" + bS, "hh:mm a");
			}
			updateStartValue(sbegin, bS);
			updateDur(begin_relative, end_relative);
		}else if(myApplication.getChangeBt()){
			Log.e("TAG", "2");
			String sbegin = "";
			if (myApplication.getIs12_24tf() == 0) {
				sbegin = UIUtils.timeStampToString("" + bS, "HH:mm");
			} else {
				sbegin = UIUtils.timeStampToStringAM("" + bS, "hh:mm a");
			}
			updateStartValue(sbegin, bS);
			btStartStamp=begin_relative;
			btEndStamp=myApplication.td_btEndDefaultStamp;
			updateDur(btStartStamp,btEndStamp);
		}else {
			Log.e("TAG","3");
			String sbegin = "";
			if (myApplication.getIs12_24tf() == 0) {
				sbegin = UIUtils.timeStampToString("" + bS, "HH:mm");
			} else {
				sbegin = UIUtils.timeStampToStringAM("" + bS, "hh:mm a");
			}
			updateStartValue(sbegin, bS);
			btStartStamp=begin_relative;
			myApplication.td_btEndDefaultStamp=begin_relative;
			btEndStamp=begin_relative;
			updateEndValue(sbegin, bS);
			updateDur(btStartStamp,btEndStamp);
		}

	}

	/**
	 * Mirror of the start path. It parses the end against today plus the end day offset, takes the
	 * start from td_btStartDefaultStamp, and refreshes the end label and the duration. Unlike the
	 * start path, it leaves td_btEndDefaultStamp unchanged.
	 */
	private void updateBreakTimeEnd(String s){
		endTimeBreak=s;
		String mtime_stamp=UIUtils.timeStampToString(""+(Calendar.getInstance().getTimeInMillis()/1000), "MMM dd, yyyy");
		String end=mtime_stamp+" "+s;
		long dayLeast=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000); //取出今天的时间戳

		long offsetDay=0;

		if (myApplication.isCrossDay == 0)
			offsetDay = 0;
		else
			offsetDay = 24 * 3600L * endNumberPicker.getValue();


		long eS=UIUtils.StringTotimeStamp(""+end, "MMM dd, yyyy HH:mm")+offsetDay;  //变为时间戳
		String sbegin = "";
		Log.e("TAG","新的结束:"+eS);
		long begin_relative=myApplication.td_btStartDefaultStamp;
		long end_relative=eS-dayLeast;
		btStartStamp=begin_relative;
		btEndStamp=end_relative;
		if (myApplication.getIs12_24tf() == 0) {
			sbegin = UIUtils.timeStampToString("" + eS, "HH:mm");
		} else {
			sbegin = UIUtils.timeStampToStringAM("" + eS, "hh:mm a");
		}
		updateEndValue(sbegin, eS);
		updateDur(begin_relative, end_relative);

	}

	/**
	 * 修改持续时间
	 * @param bS 开始时间
	 * @param bE 结束时间
	 */
	private void updateDur(long bS ,long  bE){
		Log.e("TAG", "更新duration:"+bS+","+bE);

		// Example: bS 36000 and bE 41400 differ by 5400 s, which is 1.5 h. Hours become 1, the
		// fraction 0.5 × 60 = 30 minutes goes through UIUtils' rounding helpers, and duration_all
		// is taken from 1.5. The fraction is read through BigDecimal of the double's printed form.
		double duration_h_temp = (double)(bE-bS)/3600;
		String changehtr=""+ duration_h_temp;

		double offset = new BigDecimal(changehtr).subtract(new BigDecimal((int) duration_h_temp)).doubleValue();
		offset = offset*60;
		int j = UIUtils.get4out5inInt(UIUtils.get4out5in(offset));
		int hrs = (int) duration_h_temp;
		this.duration_h =hrs;
		duration_m =j;
		duration_all=UIUtils.get4out5in(duration_h_temp);
		// allInHrs 0 writes the hour and minute fields; any other value updates the decimal-hour
		// label and rebuilds the wheels.
		if(mPrefer.allInHrs==0){
			updateDurValue(hrs,j);
		}else {
			updateDurValueHrs(duration_all);
		}
	}

	/**
	 * 显示为时分格式
	 * @param hrs
	 * @param min
	 */
	private void updateDurValue(int hrs,int min){
		duration_time01_bt1.setVisibility(View.GONE);
		dur_frg.setVisibility(View.VISIBLE);
		hrs_layout_bt1.setVisibility(View.GONE);
		// Each value goes to both the hint and the text, so the focus and fallback logic later
		// sees it as the previous value. clearFocus follows each write so the runnables, which
		// need focus, don't act on it.
		min_edt_bt1.setHint(""+min);
		min_edt_bt1.setText(""+min);
		min_edt_bt1.clearFocus();
		textMin.setText( min==1 ? "min" : "mins");
		h_edt_bt1.setText(""+hrs);
		h_edt_bt1.setHint(""+hrs);
		h_edt_bt1.clearFocus();
		textHour.setText( hrs ==1? "hr" : "hrs");
	}

	/**
	 * 显示为hrs格式
	 * @param duration_all_hr
	 */
	private void updateDurValueHrs(double duration_all_hr){
		duration_time01_bt1.setVisibility(View.VISIBLE);
		dur_frg.setVisibility(View.GONE);
		hrs_text_bt1.setText(""+duration_all_hr);
		// Only exactly 1.0 uses the singular label. The wheels are rebuilt from the same value on
		// every call.
		textHrs.setText( duration_all_hr ==1? " hr" : " hrs");
		initNumberPicker(duration_all_hr);
	}

	private void initNumberPicker( double hours){

		long dayLeast=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);  //今天的起始
		// dayEnd is the end of today, or of tomorrow when isCrossDay is 1. Wheel durations that
		// end after it are clamped below.
		long cross=myApplication.isCrossDay*24*3600L;
		Log.e("TTAG","cross:"+cross);
		long dayEnd=UIUtils.getDayEndNoS(Calendar.getInstance().getTimeInMillis()/1000+cross);
		Log.e("TTAG","hrs day:"+dayLeast+","+dayEnd);

		int h = (int) hours;
		// The value is split into whole hours and two decimal digits. Example: 2.35 gives h 2, m 3
		// and s 5, and s 5 maps to hrss index 3. A second digit not listed in hrss, such as 1 or
		// 4, leaves the index at 0.
		double m = Arith.mul2(Arith.sub2(hours, h), 10);
		double s = m;
		m = (int) m;
		s = Arith.mul2(Arith.sub2(s, m), 10);
		s = (int) s;
		// 第二位小数对应hrss中的下标
		int s2 = 0;
		if (s == 0) {
			s2 = 0;
		} else if (s == 2) {
			s2 = 1;
		} else if (s == 3) {
			s2 = 2;
		} else if (s == 5) {
			s2 = 3;
		} else if (s == 7) {
			s2 = 4;
		} else if (s == 8) {
			s2 = 5;
		}
		number_h1 = h;
		number_m1 = (int) m;
		number_s1 = s2;



		aa1_h.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// Displayed values are cleared before the range changes, so the wheel never holds a label
		// array that doesn't match its range. The labels are set again once the range is in place.
		aa1_h.setDisplayedValues(null);
		aa1_h.setMaxValue(hrsh.length - 1);
		aa1_h.setMinValue(0);
		aa1_h.setDisplayedValues(hrsh);
		aa1_h.setWrapSelectorWheel(false);
		aa1_h.setValue(h);  // 设置初值
		aa1_h.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Log.e("onValueChange", "newVal= " + newVal);
				number_h1 = newVal;
				if (number_m1 < 0) {
					number_m1 = 0;
				}
				if (number_s1 < 0) {
					number_s1 = 0;
				}
				// The three wheel positions are read back as a decimal string. Example: positions
				// 2, 3 and 3 give "2.35", which is about 141 minutes; that goes through
				// get4out5inInt and is turned into seconds added to the start.
				double hrs = Double.valueOf(number_h1 + "." + number_m1 + hrss[number_s1]);
                int s = UIUtils.get4out5inInt(hrs * 60) * 60;

				// end is absolute. Subtracting ds, today's start, turns it back into the relative
				// stamp that upBreakTimeEndFromDur expects.
				long end=dayLeast+btStartStamp+s;
				long ds=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);

				// The label follows the wheels only while the end fits. The end itself changes
				// only while the wheel layout is open; past dayEnd it is clamped, and the wheels
				// are reset to the duration that remains.
				if(end<=dayEnd) {
					updateDurValueHrs(hrs);
				}
				if (hrs_layout_bt1.getVisibility() == View.VISIBLE) {
					isChoose = true;
					if(end<=dayEnd){

						upBreakTimeEndFromDur(end-ds);
					}else {
						upBreakTimeEndFromDur(dayEnd-ds);
						// Example: with a start of 82800 (23:00), isCrossDay 0 and 2.00 picked,
						// the end passes dayEnd. The end becomes dayEnd, and newhrs is the rounded
						// hours from 23:00 to dayEnd.
						double newhrs=UIUtils.get4out5in(((dayEnd-ds)-btStartStamp)/3600.0);
						updateDurValueHrs(newhrs);
						setNumberPickerValue(newhrs);
					}

					Log.e("onValueChange", "second= " + s);
				}
			}
		});

		aa2_m.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		aa2_m.setDisplayedValues(null);
		aa2_m.setMaxValue(hrsm.length - 1);
		aa2_m.setMinValue(0);
		aa2_m.setDisplayedValues(hrsm);
		aa2_m.setWrapSelectorWheel(false);
		aa2_m.setValue((int) m);  // 设置初值
		// Same flow as the hour wheel, started by the first decimal digit.
		aa2_m.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				number_m1 = newVal;
				if (number_h1 < 0) {
					number_h1 = 0;
				}
				if (number_s1 < 0) {
					number_s1 = 0;
				}
				String ss = number_h1 + "." + number_m1 + hrss[number_s1];
				Log.e("TAG", "ss:" + ss);
				double hrs = Double.valueOf(ss);
				int s = UIUtils.get4out5inInt(hrs * 60) * 60;

				long end=dayLeast+btStartStamp+s;

				long ds=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000);
				Log.e("TAG","结束的:"+end);
				Log.e("TAG","事件:"+end+","+dayEnd);
				if(end<=dayEnd){
					updateDurValueHrs(hrs);
				}
				if (hrs_layout_bt1.getVisibility() == View.VISIBLE) {
					isChoose = true;
					if(end<=dayEnd){

						upBreakTimeEndFromDur(end-ds);
					}else {
						upBreakTimeEndFromDur(dayEnd-ds);
						long st2=(dayEnd-ds)-btStartStamp;
						Log.e("TAG","算:"+st2);
						double newhrs=UIUtils.get4out5in(st2/3600.0);
						updateDurValueHrs(newhrs);
						setNumberPickerValue(newhrs);
					}
					Log.e("onValueChange", "second= " + s);
				}

			}
		});

		aa3_s.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		aa3_s.setDisplayedValues(null);
		aa3_s.setMaxValue(hrss.length - 1);
		aa3_s.setMinValue(0);
		aa3_s.setDisplayedValues(hrss);
		aa3_s.setWrapSelectorWheel(false);
		aa3_s.setValue((int) s2);  // 设置初值
		// Same flow as the hour wheel, started by the second-digit index into hrss.
		aa3_s.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				Log.e("onValueChange", "newVal_s= " + newVal);
				number_s1 = newVal;
				if (number_m1 < 0) {
					number_m1 = 0;
				}
				if (number_h1 < 0) {
					number_h1 = 0;
				}
				double hrs = Double.valueOf(number_h1 + "." + number_m1 + hrss[number_s1]);
                int s = UIUtils.get4out5inInt(hrs * 60) * 60;
                long end=dayLeast+btStartStamp+s;
                long ds=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);

                if(end<=dayEnd){
					updateDurValueHrs(hrs);
				}
				if (hrs_layout_bt1.getVisibility() == View.VISIBLE) {
					isChoose = true;
					if(end<=dayEnd){
						upBreakTimeEndFromDur(end-ds);
					}else {
						upBreakTimeEndFromDur(dayEnd-ds);
						double newhrs=UIUtils.get4out5in(((dayEnd-ds)-btStartStamp)/3600.0);
						updateDurValueHrs(newhrs);
						setNumberPickerValue(newhrs);
					}
					Log.e("onValueChange", "second= " + s);
				}
			}
		});


	}

	/**
	 * 设定滑轮
	 * @param h
	 */
	private void setNumberPickerValue( double h){
		// Moves the three wheels to h with the same split as initNumberPicker but leaves their
		// listeners as they are. It is used after clamping, so the wheels show the duration that
		// was actually applied.
		Log.e("jiance","hrs= "+h);
		int h2 = (int) h;
		double m = Arith.mul2(Arith.sub2(h, h2), 10);
		double s = m;
		m = (int) m;
		s = Arith.mul2(Arith.sub2(s, m), 10);
		s = (int) s;
		int s2 = 0;
		Log.e("jiance","s= "+(int) s);
		if (s == 0) {
			s2 = 0;
		} else if (s == 2) {
			s2 = 1;
		} else if (s == 3) {
			s2 = 2;
		} else if (s == 5) {
			s2 = 3;
		} else if (s == 7) {
			s2 = 4;
		} else if (s == 8) {
			s2 = 5;
		}
		number_h1 = h2;
		number_m1 = (int) m;

		number_s1 = s2;
		Log.e("jiance","number_s1= "+number_s1);

		aa1_h.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		aa1_h.setDisplayedValues(null);
		aa1_h.setMaxValue(hrsh.length - 1);
		aa1_h.setMinValue(0);
		aa1_h.setDisplayedValues(hrsh);
		aa1_h.setWrapSelectorWheel(false);
		aa1_h.setValue(h2);  // 设置初值

		aa2_m.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		aa2_m.setDisplayedValues(null);
		aa2_m.setMaxValue(hrsm.length - 1);
		aa2_m.setMinValue(0);
		aa2_m.setDisplayedValues(hrsm);
		aa2_m.setWrapSelectorWheel(false);
		aa2_m.setValue((int) m);  // 设置初值


		aa3_s.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		aa3_s.setDisplayedValues(null);
		aa3_s.setMaxValue(hrss.length - 1);
		aa3_s.setMinValue(0);
		aa3_s.setDisplayedValues(hrss);
		aa3_s.setWrapSelectorWheel(false);
		aa3_s.setValue((int) s2);  // 设置初值


	}

	/**
	 * With cross-day on, the label is prefixed with "Day1, " or "Day2, " by whether stamp falls on
	 * the day of getTemStart_time(). In 12-hour mode on API levels above M, the last two
	 * characters, written by the "a" pattern, are drawn at 10 dp. An empty value clears the label.
	 */
	private void updateStartValue(String value , long stamp) {
		if (value.length() != 0) {
			Log.e("TAG","时间:"+value+","+stamp);
			boolean isSameDay = UIUtils.isSameData(stamp, Long.parseLong(myApplication.getTemStart_time()) + UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000));
			Log.e("TAG","同一天:"+isSameDay);
			String day = "";
			if (myApplication.isCrossDay == 0) {
				day = "";

			} else {
				day = isSameDay ? "Day1, " : "Day2, ";
			}
			if (myApplication.getIs12_24tf() == 0) {
				bStartValue.setText(day + value);
			} else {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
						&& value.length() > 1) {
					SpannableString ss = new SpannableString(value);
					ss.setSpan(new AbsoluteSizeSpan(10, true), value.length() - 2, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					bStartValue.setText(TextUtils.concat(day, ss));
				} else {
					bStartValue.setText(day + value);
				}
			}
		} else {
			bStartValue.setText(value);
		}
	}

	/**
	 * Works like updateStartValue, and also moves the visible end day picker to the stamp's day,
	 * so an end that lands on the following day selects Day2.
	 */
	private void updateEndValue(String value , long stamp) {
		if (value.length() != 0) {
			boolean isSameDay = UIUtils.isSameData(stamp, Long.parseLong(myApplication.getTemStart_time()) + UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis() / 1000));
			String day = "";
			if (myApplication.isCrossDay == 0) {
				day = "";

			} else {
				day = isSameDay ? "Day1, " : "Day2, ";
			}
			if(endNumberPicker.getVisibility()==View.VISIBLE){
				endNumberPicker.setValue(isSameDay?0:1);
			}
			if (myApplication.getIs12_24tf() == 0) {
				Log.e("TAG","1234");
				bEndValue.setText(day + value);
			} else {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
						&& value.length() > 1) {
					Log.e("TAG","5555");
					SpannableString ss = new SpannableString(value);
					ss.setSpan(new AbsoluteSizeSpan(10, true), value.length() - 2, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					bEndValue.setText(TextUtils.concat(day, ss));
				} else {
					Log.e("TAG","6666");
					bEndValue.setText(day + value);
				}
			}
		} else {
			Log.e("TAG","7777");
			bEndValue.setText(value);
		}
	}

	/**
	 * Theme value 1 or 2 picks a fixed status-bar colour, and 0 follows the system night mode. Any
	 * other value leaves the status bar as it is.
	 */
	private void initBlack2(){
		/**
		 * 修改状态栏颜色
		 */
		int color = preferences.getInt(myApplication.black_theme, 0);
		//白色
		if (color == 1) {
			StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));

		} else if (color == 2) {
			//黑色
			StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
			StatusBarUtil.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.black1));

		} else if (color == 0) {
			int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
			if (mode == Configuration.UI_MODE_NIGHT_NO) {
				StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.na_color));

			} else if (mode == Configuration.UI_MODE_NIGHT_YES) {
				StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
				StatusBarUtil.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.black1));
			}
		}
	}



	/**
	 * Counterpart used when the dialog stops or finishes. The light choices go back to a
	 * translucent immersive status bar, with the flag added only on KITKAT and later; the dark
	 * choices keep black1.
	 */
	private void initBlack() {
		/**
		 * 修改状态栏颜色，4.4+生效
		 */
		int color = preferences.getInt(myApplication.black_theme, 0);
		//白色
		if (color == 1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				//透明状态栏
				getActivity().getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
		} else if (color == 2) {
			//黑色
			StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
			StatusBarUtil.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.black1));

		} else if (color == 0) {
			int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
			if (mode == Configuration.UI_MODE_NIGHT_NO) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					//透明状态栏
					getActivity().getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				}
				StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
			} else if (mode == Configuration.UI_MODE_NIGHT_YES) {
				StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
				StatusBarUtil.setStatusBarColor(getActivity(), getActivity().getResources().getColor(R.color.black1));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.temdetail_bt_x:
				dimissDialog();
				break;
			// The unit label and the minute text both open the minute field for typing and hide
			// the time pickers.
			case R.id.min_bt4:
			case R.id.min_text_bt4:
				Log.e("TAG", "点击了min");
				isChoose = true;
				needChange = true;
				min_text_bt1.setVisibility(View.GONE);
				min_edt_bt1.setVisibility(View.VISIBLE);

				min_edt_bt1.setFocusable(true);
				min_edt_bt1.requestFocus();

				start_timepicker_layout.setVisibility(View.GONE);
				end_timepicker_layout.setVisibility(View.GONE);

				if (tempDetailActivity != null) {
					InputMethodManager methodManager = (InputMethodManager) tempDetailActivity.getSystemService(tempDetailActivity.INPUT_METHOD_SERVICE);  //打开软键盘
					methodManager.showSoftInput(min_edt_bt1, InputMethodManager.SHOW_FORCED);
				}

				break;
			case R.id.dur_h_text_bt4:
				isChoose = true;
				needChange = true;
				dur_h_text_bt1.setVisibility(View.GONE);
				h_edt_bt1.setVisibility(View.VISIBLE);

				h_edt_bt1.setFocusable(true);
				h_edt_bt1.requestFocus();

				start_timepicker_layout.setVisibility(View.GONE);
				end_timepicker_layout.setVisibility(View.GONE);

				if (tempDetailActivity != null) {
					InputMethodManager methodManager = (InputMethodManager) tempDetailActivity.getSystemService(tempDetailActivity.INPUT_METHOD_SERVICE);  //打开软键盘
					methodManager.showSoftInput(h_edt_bt1, InputMethodManager.SHOW_FORCED);
				}

				break;
			case R.id.temdetail_start_frg2:
				isChoose = true;
				// The start picker always reloads from td_btStartDefaultStamp, so it opens at the
				// stored start rather than at the last picker position.
				long dayLeast=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);  //今天的起始
				long begin=myApplication.td_btStartDefaultStamp+dayLeast;
				DefaultStampS=begin;
				DefaultDateS= UIUtils.timeStampToDate(begin);


				mHour = Integer.valueOf(formatH.format(DefaultDateS));

				mMinute = Integer.valueOf(formatMin.format(DefaultDateS));

				time = formatHM.format(DefaultDateS);

				// Tapping the start row toggles its picker, and closing it commits time. An open
				// end picker is also committed and closed.
				if (start_timepicker_layout.getVisibility() == View.VISIBLE) {
					updateBreakTimeStart(time);
					start_timepicker_layout.setVisibility(View.GONE);

				} else {

					start_timepicker_layout.setVisibility(View.VISIBLE);
				}

				if (end_timepicker_layout.getVisibility() == View.VISIBLE) {
					updateBreakTimeEnd(time2);
					end_timepicker_layout.setVisibility(View.GONE);
				}

				hrs_layout_bt1.setVisibility(View.GONE);

				if(tempDetailActivity!=null){
					h_edt_bt1.clearFocus();
					min_edt_bt1.clearFocus();
					((InputMethodManager)tempDetailActivity.getSystemService(tempDetailActivity.INPUT_METHOD_SERVICE)).
							hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
				}
				// initStartPicker runs on every tap so the picker shows the stored start.
				initStartPicker();
				break;
			case R.id.temdetail_end_frg2:

				isChoose = true;
				// An empty end time counts as not set, and only then are the defaults loaded.
				if (TextUtils.isEmpty(time2)) {
					long dayLeast2=UIUtils.getDayStart(Calendar.getInstance().getTimeInMillis()/1000);  //今天的起始
					long end=myApplication.td_btEndDefaultStamp+dayLeast2;
					if(myApplication.getChangeBt()){
						DefaultStampE=end;
						DefaultDateE= UIUtils.timeStampToDate(DefaultStampE);
					}else {
						// When getChangeBt() is false, initData has set the stored end equal to
						// the start, so the end picker opens one minute after the start.
						DefaultStampE=end+60;
						DefaultDateE= UIUtils.timeStampToDate(DefaultStampE);  // 默认+1分
					}
					mHour2 = Integer.valueOf(formatH.format(DefaultDateE));
					mMinute2 = Integer.valueOf(formatMin.format(DefaultDateE));
					time2 = formatHM.format(DefaultDateE);
				}

				// The end is committed both when the row opens and when it closes, so opening the
				// end row already sets an end and a duration.
				if (end_timepicker_layout.getVisibility() == View.VISIBLE) {

					updateBreakTimeEnd(time2);
					end_timepicker_layout.setVisibility(View.GONE);
				} else {
					updateBreakTimeEnd(time2);
					end_timepicker_layout.setVisibility(View.VISIBLE);
				}
				if (start_timepicker_layout.getVisibility() == View.VISIBLE) {

					updateBreakTimeStart(time);
					start_timepicker_layout.setVisibility(View.GONE);
				}

				hrs_layout_bt1.setVisibility(View.GONE);
				if(tempDetailActivity!=null){
					h_edt_bt1.clearFocus();
					min_edt_bt1.clearFocus();
					((InputMethodManager)tempDetailActivity.getSystemService(tempDetailActivity.INPUT_METHOD_SERVICE)).
							hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
				}
				initEndPicker();
				break;
			// Toggles the decimal-hour wheels; they apply changes to the end only while this
			// layout is visible.
			case R.id.duration_time01_bt4:
			    end_timepicker_layout.setVisibility(View.GONE);
			    start_timepicker_layout.setVisibility(View.GONE);
				if (hrs_layout_bt1.getVisibility() == View.VISIBLE) {
					hrs_layout_bt1.setVisibility(View.GONE);
				} else {
					hrs_layout_bt1.setVisibility(View.VISIBLE);

				}
				break;
			// Tapping a blank area clears focus, which restores empty fields from their hints, and
			// hides the keyboard.
			case R.id.kk_parent4:
			case R.id.kk_view4:

				if(tempDetailActivity!=null){
					h_edt_bt1.clearFocus();
					min_edt_bt1.clearFocus();
					((InputMethodManager)tempDetailActivity.getSystemService(tempDetailActivity.INPUT_METHOD_SERVICE)).
							hideSoftInputFromWindow(h_edt_bt1.getWindowToken(), 0);
				}
				break;


		}
	}

}
