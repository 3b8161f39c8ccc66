/*
 * Reconciles locally stored preferences, jobs, templates and entries with lists fetched from the
 * server, choosing a winner per record by comparing editTime. prefer, job and tem run only while
 * MyApplication.getSync() is true. When each finishes it asks the next presenter to fetch its list
 * (jobs, then templates, then entries), or calls setSync(false) when the sync id is empty or the
 * presenter is null; entry ends the chain. job, tem and entry read their whole SQLite table, close
 * the passed database, then fill caller-supplied lists: records to insert locally, local records
 * to update, and server objects to upload.
 */
package com.evvovo.tinyhours.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evvovo.tinyhours.MyApplication;
import com.evvovo.tinyhours.Presenter.EntryListPresenter;
import com.evvovo.tinyhours.Presenter.JobListPresenter;
import com.evvovo.tinyhours.Presenter.TemplateListPresenter;
import com.evvovo.tinyhours.beans.request.EntrysLocal;
import com.evvovo.tinyhours.beans.request.JobLocal;
import com.evvovo.tinyhours.beans.response.Actions;
import com.evvovo.tinyhours.beans.response.Address;
import com.evvovo.tinyhours.beans.response.BreakItem;
import com.evvovo.tinyhours.beans.response.DailyAlls;
import com.evvovo.tinyhours.beans.response.Dailys;
import com.evvovo.tinyhours.beans.response.DefaultOv;
import com.evvovo.tinyhours.beans.response.Entrys;
import com.evvovo.tinyhours.beans.response.Jobs;
import com.evvovo.tinyhours.beans.response.LocalPreference;
import com.evvovo.tinyhours.beans.response.Locations;
import com.evvovo.tinyhours.beans.response.Preference;
import com.evvovo.tinyhours.beans.response.Template;
import com.evvovo.tinyhours.beans.response.TimeR;
import com.evvovo.tinyhours.beans.response.WeeklyAlls;
import com.evvovo.tinyhours.beans.response.Weeklys;
import com.evvovo.tinyhours.beans.response.timeReminder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers and no fields, so all state lives in the MyApplication, the
 * LocalPreference and the lists the caller passes in.
 */
public class SwipeRefreshUtils {

	/**
	 * Merges one preference record: only element 0 of preferLis1 is ever read. The outcome goes to
	 * three places. myPrefer is changed in place, server-bound copies are appended to preScanUp1,
	 * and one of the two MyApplication counters is bumped whenever local preferences were
	 * rewritten or cleared of needSync.
	 */
	public static void prefer(MyApplication myApplicaion , LocalPreference myPrefer , List<Preference> preferLis1,
			List<Preference> preScanUp1 , String jobSyncId , JobListPresenter mJobPresenter , boolean isWifi){
		Log.e("SwipeRefreshUtils","PreferRunnable");

		// Skipping this check leaves the whole chain unstarted, so jobs, templates and entries are
		// not fetched on this pass.
		if(myApplicaion.getSync()) {
			Log.e("SwipeRefreshUtils","PreferRunnable myApplicaion.getSync=true00");
			// The server returned nothing, so the only possible action is pushing the local
			// preference up if one exists.
			if (preferLis1.size() == 0) {      //无数据获取到
				Log.e("SwipeRefreshUtils","PreferRunnable preferLis.size()==0hh");
				// An editTime of 0 marks a local preference that was never saved or merged; in
				// that case nothing is uploaded and only the job fetch below runs.
				if (myPrefer.editTime != 0) {    //旧的偏好存在
					Log.e("SwipeRefreshUtils","PreferRunnable myPrefer.editTime!=0");
					double dov1 = myPrefer.dov1;
					double dov2 = myPrefer.dov2;
					int badg = myPrefer.badge;
					int timeRo = myPrefer.timeRound;
					int timeF = myPrefer.timeFormat;
					int calenW = myPrefer.CalendarWeeks;
					int currenc = myPrefer.currency;
					float dTT = myPrefer.dayTotalTime;
					float wTT = myPrefer.weekTotalTime;
					long EdiT = myPrefer.editTime;
					long UserG = myPrefer.userGrade;
					long CreaT = myPrefer.createTime;
					int DoubleP=myPrefer.doublepay;
					int OvDip=myPrefer.ovdip;
					int SinglC=myPrefer.singleClockIn;
					int allInHr= myPrefer.allInHrs;
					int isPop = myPrefer.isPopedImportantNoticeVC;

					// needSync is cleared because the record is about to be uploaded. The counter
					// picked depends on isWifi: preferToLocalEf when true, preferToLocaljL
					// otherwise.
					if (myPrefer.needSync == 1) {
						myPrefer.needSync = 0;
						if(isWifi){
							myApplicaion.preferToLocalEf++;
						}else{
							myApplicaion.preferToLocaljL++;
						}
					}

					// Builds a fresh server-shaped Preference from the local fields. dov1 and dov2
					// go into a DefaultOv object, and the local fireId becomes preferId.
					DefaultOv defaultOv = new DefaultOv();
					defaultOv.overtime1 = dov1;
					defaultOv.overtime2 = dov2;
					Preference preferTemp = new Preference();
					preferTemp.editTime = EdiT;
					preferTemp.createTime =CreaT;
					preferTemp.overtimeRate = defaultOv;
					preferTemp.currency = currenc;
					preferTemp.dayTotalTime= dTT;
					preferTemp.weekTotalTime = wTT;
					preferTemp.timeFormat = timeF;
					preferTemp.badge = badg;
					preferTemp.timeRound = timeRo;
					preferTemp.CalendarWeeks = calenW;
					preferTemp.userGrade = UserG;
					preferTemp.preferId=myPrefer.fireId;
					preferTemp.doublePay=DoubleP;
					preferTemp.overDipping=OvDip;
					preferTemp.singleClockIn=SinglC;
					preferTemp.allInHrs=allInHr;
					preferTemp.isPopedImportantNoticeVC=isPop;
					// Queued for upload; this is the only path where a new Preference object,
					// rather than the server's own object, is added to preScanUp1.
					preScanUp1.add(preferTemp);
				}
			} else if (myPrefer != null && myPrefer.editTime == 0) {   //旧的偏好不存在
				Log.e("SwipeRefreshUtils","PreferRunnable myPrefer.editTime==0 hh");
				myPrefer.editTime = preferLis1.get(0).editTime;
				myPrefer.createTime = preferLis1.get(0).createTime;
				myPrefer.badge = preferLis1.get(0).badge;
				myPrefer.timeRound = preferLis1.get(0).timeRound;
				myPrefer.currency = preferLis1.get(0).currency;
				myPrefer.timeFormat = preferLis1.get(0).timeFormat;
				myPrefer.dov1 = preferLis1.get(0).overtimeRate.overtime1;
				myPrefer.dov2 = preferLis1.get(0).overtimeRate.overtime2;
				myPrefer.CalendarWeeks = preferLis1.get(0).CalendarWeeks;
				myPrefer.dayTotalTime = preferLis1.get(0).dayTotalTime;
				myPrefer.weekTotalTime = preferLis1.get(0).weekTotalTime;
				myPrefer.userGrade = preferLis1.get(0).userGrade;
				myPrefer.fireId=preferLis1.get(0).preferId;
				myPrefer.doublepay=preferLis1.get(0).doublePay;
				myPrefer.ovdip=preferLis1.get(0).overDipping;
				myPrefer.singleClockIn=preferLis1.get(0).singleClockIn;
				myPrefer.allInHrs=preferLis1.get(0).allInHrs;
				myPrefer.isPopedImportantNoticeVC=preferLis1.get(0).isPopedImportantNoticeVC;
				myPrefer.needSync = 0;
				if(isWifi){
					myApplicaion.preferToLocalEf++;
				}else{
					myApplicaion.preferToLocaljL++;
				}
			} else {    //都存在
				Log.e("SwipeRefreshUtils","PreferRunnable else");
				Log.e("SwipeRefreshUtils","PreferRunnable else 111");
				// Both sides exist, so the newer editTime wins. Example: local 500 against server
				// 300 takes this branch and overwrites the server object's fields in place with
				// local values. fireId is not copied back, so the server object keeps its own
				// preferId.
				if (myPrefer.editTime > preferLis1.get(0).editTime) {   //local更新
					Log.e("SwipeRefreshUtils","PreferRunnable else 222");
					DefaultOv defaultOv = new DefaultOv();
					defaultOv.overtime1 = myPrefer.dov1;
					defaultOv.overtime2 = myPrefer.dov2;
					preferLis1.get(0).editTime = myPrefer.editTime;
					preferLis1.get(0).createTime = myPrefer.createTime;
					preferLis1.get(0).overtimeRate = defaultOv;
					preferLis1.get(0).currency = myPrefer.currency;
					preferLis1.get(0).timeFormat = myPrefer.timeFormat;
					preferLis1.get(0).badge = myPrefer.badge;
					preferLis1.get(0).timeRound = myPrefer.timeRound;
					preferLis1.get(0).CalendarWeeks = myPrefer.CalendarWeeks;
					preferLis1.get(0).dayTotalTime = myPrefer.dayTotalTime;
					preferLis1.get(0).weekTotalTime = myPrefer.weekTotalTime;
					preferLis1.get(0).userGrade = myPrefer.userGrade;
					preferLis1.get(0).doublePay=myPrefer.doublepay;
					preferLis1.get(0).overDipping=myPrefer.ovdip;
					preferLis1.get(0).singleClockIn=myPrefer.singleClockIn;
					preferLis1.get(0).allInHrs=myPrefer.allInHrs;
					preferLis1.get(0).isPopedImportantNoticeVC=myPrefer.isPopedImportantNoticeVC;
					if (myPrefer.needSync == 1) {
						myPrefer.needSync = 0;
						if(isWifi){
							myApplicaion.preferToLocalEf++;
						}else{
							myApplicaion.preferToLocaljL++;
						}
					}
					// The server's own object, now carrying local values, is what gets queued, so
					// preferLis1 and preScanUp1 share that instance.
					preScanUp1.add(preferLis1.get(0));
				} else if (myPrefer.editTime < preferLis1.get(0).editTime) { //服务器更新
					Log.e("SwipeRefreshUtils","PreferRunnable else 333");
					myPrefer.editTime = preferLis1.get(0).editTime;
					myPrefer.createTime = preferLis1.get(0).createTime;
					myPrefer.badge = preferLis1.get(0).badge;
					myPrefer.timeRound = preferLis1.get(0).timeRound;
					myPrefer.currency = preferLis1.get(0).currency;
					myPrefer.timeFormat = preferLis1.get(0).timeFormat;
					myPrefer.dov1 = preferLis1.get(0).overtimeRate.overtime1;
					myPrefer.dov2 = preferLis1.get(0).overtimeRate.overtime2;
					myPrefer.CalendarWeeks = preferLis1.get(0).CalendarWeeks;
					myPrefer.dayTotalTime = preferLis1.get(0).dayTotalTime;
					myPrefer.weekTotalTime = preferLis1.get(0).weekTotalTime;
					myPrefer.userGrade = preferLis1.get(0).userGrade;
					myPrefer.fireId=preferLis1.get(0).preferId;
					myPrefer.doublepay=preferLis1.get(0).doublePay;
					myPrefer.ovdip=preferLis1.get(0).overDipping;
					myPrefer.singleClockIn=preferLis1.get(0).singleClockIn;
					myPrefer.allInHrs=preferLis1.get(0).allInHrs;
					myPrefer.isPopedImportantNoticeVC=preferLis1.get(0).isPopedImportantNoticeVC;
					myPrefer.needSync = 0;

					if(isWifi){
						myApplicaion.preferToLocalEf++;
					}else{
						myApplicaion.preferToLocaljL++;
					}
				}

			}

			//拉取job  再拉去template 再拉取entry
			if(jobSyncId.length()!=0&&mJobPresenter!=null) {
				// The job fetch started here continues the chain. Its result is expected to flow
				// into job(), which in turn triggers the template fetch.
				Log.e("SwipeRefreshUtils","PreferRunnable getJobList");
				mJobPresenter.getJobList(jobSyncId);
			}else{
				Log.e("SwipeRefreshUtils","PreferRunnable getJobList失败");
				// Ending the sync flag here also makes any later job or tem call on this pass do
				// nothing, since both check getSync() first.
				myApplicaion.setSync(false);
			}
		}
	}

	/**
	 * Parses a JSON object string into a map through GsonUtils. A null or empty string yields an
	 * empty map rather than null, so callers can always call get on the result.
	 */
	private static Map<String, Object> getSqLoc(String loc){
		Map<String, Object> map= new HashMap<>();
		if(loc!=null&&!loc.equals("")&&!loc.isEmpty()){
			map= GsonUtils.getInstance().fromJson(loc,new TypeToken<Map<String, Object>>(){}.getType());
		}
		return map;
	}

	/**
	 * Parses a JSON array of numbers into a list of Long. It is used for both the pe and week
	 * columns, and null or empty text gives an empty list.
	 */
	private static List<Long> getSqPe(String sqPe){
		List<Long> list = new ArrayList<>();
		if(sqPe!=null&&!sqPe.equals("")&&!sqPe.isEmpty()){
			list.addAll(GsonUtils.getInstance().fromJson(sqPe,new TypeToken<ArrayList<Long>>(){}.getType()));
		}
		return list;
	}

	/*本地job与服务器job按修改时间对比，搜集需上传和需写入本地的数据*/
	public static void job(MyApplication myApplicaion ,List<JobLocal> myJobList1,List<JobLocal> jobAddToLocal1,List<JobLocal> jobScanUp11,
						   SQLiteDatabase db1,DBManager dbM1,boolean isWifi,List<Jobs> jobLis1,List<Jobs> jobScanUp1,
						   Context context1,String temSyncId,TemplateListPresenter mTemplateListPresenter){
		// Merges the local job table with the server list jobLis1. Results land in three caller
		// lists: jobAddToLocal for rows to insert, jobScanUp for local rows to update, and
		// jobScanUp1 for Jobs to upload. isWifi is not read here.
		Log.e("SwipeRefreshUtils", "JobRunnable myApplication.setSync = " + myApplicaion.getSync());

		if(myApplicaion.getSync()) {
			// A non-null caller list is cleared and filled, so the caller sees the results in it.
			// When null is passed, a private list is used instead, and its contents are lost when
			// the method returns.
			List<JobLocal> myJobList = null;
			if(myJobList1!=null){
				myJobList1.clear();
				myJobList=myJobList1;
			}else{
				myJobList = new ArrayList<JobLocal>();
			}
			List<JobLocal> jobAddToLocal;
			if(jobAddToLocal1!=null){
				jobAddToLocal1.clear();
				jobAddToLocal=jobAddToLocal1;
			}else{
				jobAddToLocal=new ArrayList<JobLocal>();
			}
			List<JobLocal> jobScanUp;
			if(jobScanUp11!=null){
				jobScanUp11.clear();
				jobScanUp=jobScanUp11;
			}else{
				jobScanUp=new ArrayList<JobLocal>();
			}
			JobLocal job = null;
			String DB_TABLE_JOB = "job";

			// Reads every job row, including deleted ones. deleted is carried as a field, so
			// deletions can be merged like any other edit.
			Cursor cursor = db1.query(DB_TABLE_JOB,null,null,null,null,null,null);
			try {
			    while (cursor.moveToNext()) {
			    	job=new JobLocal();
			    	job.jobId=cursor.getString(cursor.getColumnIndex("jobId"));

			        job.jobName =cursor.getString(cursor.getColumnIndex("jobName"));
			        job.rate = cursor.getDouble(cursor.getColumnIndex("rate"));

			        job.type = cursor.getInt(cursor.getColumnIndex("type"));
			        job.left = cursor.getInt(cursor.getColumnIndex("left"));
			        job.right = cursor.getInt(cursor.getColumnIndex("right"));

			        job.d_switch1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));
			        job.h1 = cursor.getDouble(cursor.getColumnIndex("h1"));
			        job.rate11= cursor.getDouble(cursor.getColumnIndex("rate11"));
			        job.d_switch2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));

			        job.h2 = cursor.getDouble(cursor.getColumnIndex("h2"));
			        job.rate22= cursor.getDouble(cursor.getColumnIndex("rate22"));
			        job.w_switch1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));

			        job.wh1= cursor.getDouble(cursor.getColumnIndex("wh1"));
			        job.wrate11= cursor.getDouble(cursor.getColumnIndex("wrate11"));
			        job.w_switch2 = cursor.getInt(cursor.getColumnIndex("w_switch2"));
			        job.wh2= cursor.getDouble(cursor.getColumnIndex("wh2"));
			        job.wrate22= cursor.getDouble(cursor.getColumnIndex("wrate22"));

			        job.fireid= cursor.getString(cursor.getColumnIndex("fireid"));
			        job.pps= cursor.getInt(cursor.getColumnIndex("pps"));

					// pe, week and location are stored as JSON text and decoded below. atTime and
					// week together form the time reminder sent to the server.
					String sqPe=cursor.getString(cursor.getColumnIndex("pe"));
					String sqWeek=cursor.getString(cursor.getColumnIndex("week"));

					job.atTime=cursor.getLong(cursor.getColumnIndex("atTime"));

					String sqLoc=cursor.getString(cursor.getColumnIndex("location"));
					job.location = getSqLoc(sqLoc);

			        // A new list is made per row so that jobs never share a pe or week list.
			        job.pe = new ArrayList<Long>();
			        if(job.pe!=null)  {
						job.pe.clear();
					}
			        job.pe.addAll(getSqPe(sqPe));

			        Log.e("jishouerror", "pee= "+sqPe );

					job.week = new ArrayList<Long>();
					if(job.week!=null)  {
						job.week.clear();
					}
					job.week.addAll(getSqPe(sqWeek));
			        job.deleted= cursor.getInt(cursor.getColumnIndex("deleted"));
			        job.editTime= cursor.getLong(cursor.getColumnIndex("editTime"));
			        job.createTime= cursor.getLong(cursor.getColumnIndex("createTime"));
			        job.needSync= cursor.getInt(cursor.getColumnIndex("needSync"));
			        myJobList.add(job);

			    }
			} catch(Exception mE) {
				Log.e("mainActivity_e", Log.getStackTraceString(mE));
			}finally {
			    cursor.close();
			}
			// Closing db1 here means the caller must not use that handle again. Later existence
			// checks open their own handle through DBManager.
			dbM1.CloseDb(db1);

			//1. 和服务器数据对比 ，并upload更新
			for (int i = 0; i < myJobList.size(); i++) {
				// isSame records whether any server job has this jobId; the inner loop stops at
				// the first match, so duplicate server ids after it are ignored.
				boolean isSame=false;  //同job id
				for (int j = 0; j <jobLis1.size() && !isSame; j++) {

					if (myJobList.get(i).jobId.equals(jobLis1.get(j).jobId)) {             //  id同的判断
						isSame=true;

						// The local job is newer, for example local 900 against server 700. Unless
						// the server copy is already deleted, every local field is pushed onto the
						// server object in place.
						if (myJobList.get(i).editTime > jobLis1.get(j).editTime) {  // server更新

							if (jobLis1.get(j).deleted != 1) {
								// The flat local columns are regrouped into the server's nested
								// shape: TimeR from type, left and right, and two Dailys and two
								// Weeklys from the switch, hour and rate columns.
								TimeR mTim = new TimeR();
								mTim.type = myJobList.get(i).type;
								mTim.right = myJobList.get(i).right;
								mTim.left =	myJobList.get(i).left;
								DailyAlls mDailyA = new DailyAlls();
								Dailys mDailys = new Dailys();
								mDailys.switchs = myJobList.get(i).d_switch1;
								mDailys.hour = myJobList.get(i).h1;
								mDailys.rate = myJobList.get(i).rate11;
								Dailys mDailys2 = new Dailys();
								mDailys2.switchs = myJobList.get(i).d_switch2;
								mDailys2.hour = myJobList.get(i).h2;
								mDailys2.rate = myJobList.get(i).rate22;
								mDailyA.dailyOvertime1 = mDailys;
								mDailyA.dailyOvertime2 = mDailys2;
								WeeklyAlls mWeeklyA = new WeeklyAlls();
								Weeklys mWeeks = new Weeklys();
								mWeeks.switchs = myJobList.get(i).w_switch1;
								mWeeks.hour = myJobList.get(i).wh1;
								mWeeks.rate = myJobList.get(i).wrate11;
								Weeklys mWeeks2 = new Weeklys();
								mWeeks2.switchs = myJobList.get(i).w_switch2;
								mWeeks2.hour = myJobList.get(i).wh2;
								mWeeks2.rate = myJobList.get(i).wrate22;
								mWeeklyA.weeklyOvertime1 = mWeeks;
								mWeeklyA.weeklyOvertime2 = mWeeks2;

								Actions mActions = new Actions();
								// Values in the location map may come back from Gson as doubles,
								// such as "2.0". Parsing through Float and casting turns that into
								// 2, where an integer parse of the same text would throw.
								mActions.arrive = (int) Float.valueOf(myJobList.get(i).location.get("arrive").toString()).floatValue();
								mActions.leave = (int) Float.valueOf(myJobList.get(i).location.get("leave").toString()).floatValue();

								Address mAddress = new Address();
								mAddress.placeName = myJobList.get(i).location.get("placeName").toString();
								mAddress.latitude = Double.valueOf(myJobList.get(i).location.get("latitude").toString()).doubleValue();
								mAddress.longitude = Double.valueOf(myJobList.get(i).location.get("longitude").toString()).doubleValue();

								Locations mLocation = new Locations();
								mLocation.actions = mActions;
								mLocation.address = mAddress;
								mLocation.rangeAwareness = Float.valueOf(myJobList.get(i).location.get("range").toString()).floatValue();

								// The reminder sent up is built from week and atTime. A new onWeek
								// list is made so the server object does not share the local list.
								timeReminder mTimeReminder = new timeReminder();
								mTimeReminder.onWeek=new ArrayList<>();
								if(mTimeReminder.onWeek!=null){
									mTimeReminder.onWeek.clear();
								}
								mTimeReminder.onWeek.addAll(myJobList.get(i).week);
								mTimeReminder.atTime=myJobList.get(i).atTime;

								// The server object is overwritten field by field, including
								// periodEnd, which is cleared or created before the local pe is
								// copied in.
								jobLis1.get(j).editTime = myJobList.get(i).editTime;
								jobLis1.get(j).createTime = myJobList.get(i).createTime;
								jobLis1.get(j).jobName = myJobList.get(i).jobName;
								jobLis1.get(j).deleted = myJobList.get(i).deleted;
								jobLis1.get(j).weeklyOvertime = mWeeklyA;
								jobLis1.get(j).dailyOvertime = mDailyA;
								jobLis1.get(j).rate = myJobList.get(i).rate;
								if(jobLis1.get(j).periodEnd!=null){
									jobLis1.get(j).periodEnd.clear();
								}else{
									jobLis1.get(j).periodEnd =new ArrayList<>();
								}
								jobLis1.get(j).periodEnd.addAll(myJobList.get(i).pe);
								jobLis1.get(j).payPeriod =myJobList.get(i).pps;
								jobLis1.get(j).jobId =myJobList.get(i).jobId;
								jobLis1.get(j).timeRound = mTim;
								jobLis1.get(j).location = mLocation;
								jobLis1.get(j).timeReminder = mTimeReminder;
								// This flag is set only on this upload-of-changes path, not on the
								// deletion or new-job paths.
								myApplicaion.setNeedUpdate(true);
								Log.e("ltsh","！=1myJobList.get(i).pe= "+myJobList.get(i).pe );
								Log.e("ltsh","！=1jobLis.get(j).periodEnd= "+jobLis1.get(j).periodEnd );

								// The local row is queued for a database update only to clear its
								// needSync flag, while the server object is always queued for
								// upload.
								if(myJobList.get(i).needSync == 1){
									Log.e("ltsh","myJobList.get(i).needSync==1" );
									myJobList.get(i).needSync = 0;
									jobScanUp.add(myJobList.get(i));
								}
								jobScanUp1.add(jobLis1.get(j));//upload
							} else { //local删除
								// The server copy is already deleted while local is newer, so
								// deletion wins. Local becomes deleted with needSync 0, atTime 0
								// and an empty week. The server object only receives the local
								// editTime, so both sides agree on the timestamp.
								jobLis1.get(j).editTime= myJobList.get(i).editTime;

								myJobList.get(i).deleted= 1;
								myJobList.get(i).needSync=0;
								myJobList.get(i).atTime=0;
								if(myJobList.get(i).week!=null){
									myJobList.get(i).week.clear();
								}else{
									myJobList.get(i).week=new ArrayList<>();
								}
								jobScanUp.add(myJobList.get(i));
								jobScanUp1.add(jobLis1.get(j));
							}
						} else if (myJobList.get(i).editTime < jobLis1.get(j).editTime) {  // local更新


							// The server job is newer and local is not deleted, so local takes
							// every server value, including FireJobId as fireid. The result is
							// queued in jobScanUp.
							if (myJobList.get(i).deleted != 1) {

								myJobList.get(i).editTime = jobLis1.get(j).editTime;
								myJobList.get(i).createTime = jobLis1.get(j).createTime;
								myJobList.get(i).deleted = jobLis1.get(j).deleted;
								if(myJobList.get(i).pe!=null){
									myJobList.get(i).pe.clear();
								}else{
									myJobList.get(i).pe=new ArrayList<>();
								}
								myJobList.get(i).pe .addAll( jobLis1.get(j).periodEnd);


								// A server job without a timeReminder clears the local week and
								// sets atTime to 0, rather than keeping stale reminder data.
								if(jobLis1.get(j).timeReminder!=null){
									if(myJobList.get(i).week!=null){
										myJobList.get(i).week.clear();
									}else{
										myJobList.get(i).week=new ArrayList<>();
									}
									myJobList.get(i).week
											.addAll(jobLis1.get(j).timeReminder.onWeek);
									myJobList.get(i).atTime=
											jobLis1.get(j).timeReminder.atTime;
								}else{
									if(myJobList.get(i).week!=null){
										myJobList.get(i).week.clear();
									}else{
										myJobList.get(i).week=new ArrayList<>();
									}
									myJobList.get(i).atTime=0;
								}
								Log.e("ltsh","==1myJobList.get(i).pe= "+myJobList.get(i).pe );
								Log.e("ltsh","==1jobLis.get(j).periodEnd= "+jobLis1.get(j).periodEnd );
								myJobList.get(i).pps=
										jobLis1.get(j).payPeriod;
								myJobList.get(i).d_switch1= jobLis1.get(j).dailyOvertime.dailyOvertime1.switchs;
								myJobList.get(i).h1= jobLis1.get(j).dailyOvertime.dailyOvertime1.hour;
								myJobList.get(i).rate11= jobLis1.get(j).dailyOvertime.dailyOvertime1.rate;
								myJobList.get(i).d_switch2= jobLis1.get(j).dailyOvertime.dailyOvertime2.switchs;
								myJobList.get(i).h2= jobLis1.get(j).dailyOvertime.dailyOvertime2.hour;
								myJobList.get(i).rate22= jobLis1.get(j).dailyOvertime.dailyOvertime2.rate;
								myJobList.get(i).w_switch1= jobLis1.get(j).weeklyOvertime.weeklyOvertime1.switchs;
								myJobList.get(i).wh1= jobLis1.get(j).weeklyOvertime.weeklyOvertime1.hour;
								myJobList.get(i).wrate11= jobLis1.get(j).weeklyOvertime.weeklyOvertime1.rate;
								myJobList.get(i).w_switch2= jobLis1.get(j).weeklyOvertime.weeklyOvertime2.switchs;
								myJobList.get(i).wh2= jobLis1.get(j).weeklyOvertime.weeklyOvertime2.hour;
								myJobList.get(i).wrate22= jobLis1.get(j).weeklyOvertime.weeklyOvertime2.rate;
								myJobList.get(i).jobId= jobLis1.get(j).jobId;
								myJobList.get(i).jobName= jobLis1.get(j).jobName;
								myJobList.get(i).rate= jobLis1.get(j).rate;
								myJobList.get(i).type= jobLis1.get(j).timeRound.type;
								myJobList.get(i).left= jobLis1.get(j).timeRound.left;
								myJobList.get(i).right= jobLis1.get(j).timeRound.right;
								myJobList.get(i).needSync = 0;
								myJobList.get(i).fireid= jobLis1.get(j).FireJobId;
								// The location is rebuilt as the flat map stored locally. Without
								// a server location it falls back to an empty placeName, range
								// 0.5, and zero for latitude, longitude, leave and arrive.
								Map<String, Object> loc = new HashMap<>();
								if(jobLis1.get(j).location==null){
									loc.put("placeName", "");
									loc.put("range", 0.5);
									loc.put("latitude", 0);
									loc.put("longitude", 0);
									loc.put("leave", 0);
									loc.put("arrive", 0);
								}else {
									loc.put("placeName", jobLis1.get(j).location.address.placeName);
									loc.put("range", jobLis1.get(j).location.rangeAwareness);
									loc.put("latitude", jobLis1.get(j).location.address.latitude);
									loc.put("longitude", jobLis1.get(j).location.address.longitude);
									loc.put("leave", jobLis1.get(j).location.actions.leave);
									loc.put("arrive", jobLis1.get(j).location.actions.arrive);
								}
								myJobList.get(i).location=loc;
								Log.e("countSync","循环1 update 到 本地");
								jobScanUp.add(myJobList.get(i));

							} else { //本地已删除

								// Local is deleted but older. Local adopts the server editTime,
								// and a still-live server copy (deleted 0) is marked deleted and
								// queued, so a local delete is not undone by a newer server edit.
								myJobList.get(i).editTime = jobLis1.get(j).editTime;
								myJobList.get(i).needSync=0;
								if (jobLis1.get(j).deleted == 0) {
									jobLis1.get(j).deleted = 1;
									jobScanUp1.add(jobLis1.get(j));
								}
								jobScanUp.add(myJobList.get(i));

							}

						}

					}

				}   // server jobList 遍历 end

				//是新的job：需上传更新
				if(isSame==false){
					// No server job has this jobId, so a new Jobs object is built from the local
					// row and always queued for upload. The local row itself is queued only when
					// needSync was 1.
					TimeR mTim = new TimeR();
					mTim.type = myJobList.get(i).type;
					mTim.right = myJobList.get(i).right;
					mTim.left =	myJobList.get(i).left;
					DailyAlls mDailyA = new DailyAlls();
					Dailys mDailys = new Dailys();
					mDailys.switchs = myJobList.get(i).d_switch1;
					mDailys.hour = myJobList.get(i).h1;
					mDailys.rate = myJobList.get(i).rate11;
					Dailys mDailys2 = new Dailys();
					mDailys2.switchs = myJobList.get(i).d_switch2;
					mDailys2.hour = myJobList.get(i).h2;
					mDailys2.rate = myJobList.get(i).rate22;
					mDailyA.dailyOvertime1 = mDailys;
					mDailyA.dailyOvertime2 = mDailys2;
					WeeklyAlls mWeeklyA = new WeeklyAlls();
					Weeklys mWeeks = new Weeklys();
					mWeeks.switchs = myJobList.get(i).w_switch1;
					mWeeks.hour = myJobList.get(i).wh1;
					mWeeks.rate = myJobList.get(i).wrate11;
					Weeklys mWeeks2 = new Weeklys();
					mWeeks2.switchs = myJobList.get(i).w_switch2;
					mWeeks2.hour = myJobList.get(i).wh2;
					mWeeks2.rate = myJobList.get(i).wrate22;
					mWeeklyA.weeklyOvertime1 = mWeeks;
					mWeeklyA.weeklyOvertime2 = mWeeks2;

					Actions mActions = new Actions();
					Address mAddress = new Address();
					Locations mLocation = new Locations();

					mActions.arrive = (int) Float.valueOf(myJobList.get(i).location.get("arrive").toString()).floatValue();
					mActions.leave = (int) Float.valueOf(myJobList.get(i).location.get("leave").toString()).floatValue();

					mAddress.placeName = myJobList.get(i).location.get("placeName").toString();
					mAddress.latitude = Double.valueOf(myJobList.get(i).location.get("latitude").toString()).doubleValue();
					mAddress.longitude = Double.valueOf(myJobList.get(i).location.get("longitude").toString()).doubleValue();

					mLocation.actions = mActions;
					mLocation.address = mAddress;
					mLocation.rangeAwareness = Float.valueOf(myJobList.get(i).location.get("range").toString()).floatValue();

					timeReminder mTimeReminder = new timeReminder();
					mTimeReminder.onWeek=new ArrayList<>();
					if(mTimeReminder.onWeek!=null){
						mTimeReminder.onWeek.clear();
					}
					mTimeReminder.onWeek.addAll(myJobList.get(i).week);
					mTimeReminder.atTime=myJobList.get(i).atTime;

					// This Jobs instance is declared in the outer loop body, after the inner loop
					// whose counter is also named j has ended, so the two names do not clash.
					Jobs j = new Jobs();
					j.editTime =myJobList.get(i).editTime;
					j.createTime=myJobList.get(i).createTime;
					j.jobId = myJobList.get(i).jobId;
					j.timeRound = mTim;
					j.payPeriod=myJobList.get(i).pps;
					j.periodEnd =new ArrayList<>();
					if(j.periodEnd!=null){
						j.periodEnd.clear();
					}
					j.periodEnd.addAll(myJobList.get(i).pe);

					j.rate = myJobList.get(i).rate;
					j.dailyOvertime = mDailyA;
					j.weeklyOvertime = mWeeklyA;
					j.deleted = myJobList.get(i).deleted;
					j.jobName = myJobList.get(i).jobName;
					j.FireJobId=myJobList.get(i).fireid;
					j.location = mLocation;
					j.timeReminder = mTimeReminder;
					if(myJobList.get(i).needSync == 1){
						myJobList.get(i).needSync = 0;
						jobScanUp.add(myJobList.get(i));
					}
					Log.e("countSync","jobRunale 循环1 没找到");
					jobScanUp1.add(j);//upload
				}
			}

			//2  本地没有服务器数据 添加到本地
			for (int i = 0; i < jobLis1.size(); i++) {
				// Second pass over the server list: any server job whose jobId is not among the
				// loaded local rows becomes a JobLocal built from server values.
				boolean isSame = false;  //同job id
				for (int j = 0; j < myJobList.size(); j++) {

					if (jobLis1.get(i).jobId.equals(myJobList.get(j).jobId)) {
						isSame = true;
						break;
					}
				}

				if (isSame == false) {  //本地找不到，重新添加
					// A direct query by jobId decides between insert and update. A row can exist
					// but be missing from myJobList when the earlier read stopped on an exception.
					int count = judgeJobDataExit(jobLis1.get(i).jobId, context1);
					String jobId = jobLis1.get(i).jobId;
					String jobName = jobLis1.get(i).jobName;
					double rate = jobLis1.get(i).rate;
					int type = jobLis1.get(i).timeRound.type;
					int left = jobLis1.get(i).timeRound.left;
					int right = jobLis1.get(i).timeRound.right;
					int d_switch1 = jobLis1.get(i).dailyOvertime.dailyOvertime1.switchs;
					double h1 = jobLis1.get(i).dailyOvertime.dailyOvertime1.hour;
					double rate11 = jobLis1.get(i).dailyOvertime.dailyOvertime1.rate;
					int d_switch2 = jobLis1.get(i).dailyOvertime.dailyOvertime2.switchs;
					double h2 = jobLis1.get(i).dailyOvertime.dailyOvertime2.hour;
					double rate22 = jobLis1.get(i).dailyOvertime.dailyOvertime2.rate;
					int w_switch1 = jobLis1.get(i).weeklyOvertime.weeklyOvertime1.switchs;
					double wh1 = jobLis1.get(i).weeklyOvertime.weeklyOvertime1.hour;
					double wrate11 = jobLis1.get(i).weeklyOvertime.weeklyOvertime1.rate;
					int w_switch2 = jobLis1.get(i).weeklyOvertime.weeklyOvertime2.switchs;
					double wh2 = jobLis1.get(i).weeklyOvertime.weeklyOvertime2.hour;
					double wrate22 = jobLis1.get(i).weeklyOvertime.weeklyOvertime2.rate;
					int pps= jobLis1.get(i).payPeriod;
					String fireid=jobLis1.get(i).FireJobId;
					// Without a timeReminder, week stays empty and atTime stays 0.
					List<Long> week=new ArrayList<>();
					long atTime=0;
					if(jobLis1.get(i).timeReminder!=null){
						atTime=jobLis1.get(i).timeReminder.atTime;
						week.addAll(jobLis1.get(i).timeReminder.onWeek);
					}

					Map<String, Object> loc=new HashMap<>();
					if(jobLis1.get(i).location==null){
						loc.put("placeName", "");
						loc.put("range", 0.5);
						loc.put("latitude", 0);
						loc.put("longitude", 0);
						loc.put("leave", 0);
						loc.put("arrive", 0);

					}else {
						loc.put("placeName", jobLis1.get(i).location.address.placeName);
						loc.put("range", jobLis1.get(i).location.rangeAwareness);
						loc.put("latitude", jobLis1.get(i).location.address.latitude);
						loc.put("longitude", jobLis1.get(i).location.address.longitude);
						loc.put("leave", jobLis1.get(i).location.actions.leave);
						loc.put("arrive", jobLis1.get(i).location.actions.arrive);
					}

					long editTime = jobLis1.get(i).editTime;
					long createTime=jobLis1.get(i).createTime;
					int deleted = jobLis1.get(i).deleted;
					JobLocal mJobBackUp = new JobLocal(jobId, jobName, rate, type, left, right, d_switch1
					, h1, rate11, d_switch2
					, h2, rate22, w_switch1
					, wh1, wrate11, w_switch2
					, wh2, wrate22,pps,jobLis1.get(i).periodEnd,deleted,editTime,0,fireid,loc,createTime,week,atTime);
					Log.e("!findJob","count = "+count);
					// A count of 0 means no row exists, so the job goes to the insert list;
					// otherwise it goes to the update list, which avoids a duplicate row.
					if(count==0){
						jobAddToLocal.add(mJobBackUp);
						Log.e("countSync","GetJobLis 循环2 没找到 add到本地");
					}else{
						Log.e("countSync","GetJobLis 循环2 没找到 up到本地");
						jobScanUp.add(mJobBackUp);
					}

				}

			}
			//template的拉取刷新
			if(temSyncId.length()!=0&&mTemplateListPresenter!=null) {
				// Continues the chain with the template fetch, whose result is expected to reach
				// tem().
				mTemplateListPresenter.getTemList(temSyncId);
			}else{
				myApplicaion.setSync(false);
			}

		}

	}

	//判断本地是否已存在该job
	private static int judgeJobDataExit(String jobSync,Context context){
		// Counts job rows whose jobId equals jobSync on a freshly opened handle, closing both
		// cursor and handle. The result is 0 when absent, and more than 1 if duplicates exist.
		DBManager dbM = DBManager.getIntance(context);
		SQLiteDatabase db = dbM.openDb();
		Cursor cursor = db.query("job", null, "jobId=?", new String[]{jobSync}, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		dbM.CloseDb(db);
		return  count;
	}

	/**
	 * Same merge as job() for the template table. Results go to temAddToLocal for inserts,
	 * temScanUp for local updates and temScanUp1X for uploads, and the method finishes by
	 * requesting the entry list.
	 */
	public static void tem(MyApplication myApplicaion ,List<Template> myTemplateList1,List<Template> temAddToLocal1,List<Template> temScanUp1,
						   SQLiteDatabase db1,DBManager dbM1,boolean isWifi,List<Template> temLis1,List<Template> temScanUp1X,
						   Context context1,String entrySyncId,EntryListPresenter entrySyncPresenter){
		Log.e("同步功能", "TemRunnable myApplication.setSync = " + myApplicaion.getSync());

		if(myApplicaion.getSync()) {
			List<Template> temAddToLocal;
			// As in job(), a null list argument is replaced by a private list whose contents the
			// caller never sees.
			if(temAddToLocal1!=null){
				temAddToLocal1.clear();
				temAddToLocal=temAddToLocal1;
			}else{
				temAddToLocal=new ArrayList<Template>();
			}

			List<Template> temScanUp;
			if(temScanUp1!=null){
				temScanUp1.clear();
				temScanUp=temScanUp1;
			}else{
				temScanUp=new ArrayList<Template>();
			}


			List<Template> myTemplateList;
			if(myTemplateList1!=null){
				myTemplateList1.clear();
				myTemplateList=myTemplateList1;
			}else{
				myTemplateList = new ArrayList<Template>();
			}
			Template template = null;
			String DB_TABLE_TEMPLATE = "template";

			// Every template row is loaded. breakTime is stored as JSON and decoded into a list of
			// BreakItem.
			Cursor cursor = db1.query(DB_TABLE_TEMPLATE, null, null, null, null, null, null);
			try {
				while (cursor.moveToNext()) {
					template = new Template();

					template.jobId = cursor.getString(cursor.getColumnIndex("jobId"));
					String jbt = cursor.getString(cursor.getColumnIndex("breakTime"));
					template.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
					template.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
					template.editTime = cursor.getLong(cursor.getColumnIndex("editTime"));
					template.endStamp = cursor.getLong(cursor.getColumnIndex("endStamp"));
					template.isTop = cursor.getInt(cursor.getColumnIndex("isTop"));
					template.lastUsedTime = cursor.getLong(cursor.getColumnIndex("lastUsedTime"));
					template.notes = cursor.getString(cursor.getColumnIndex("notes"));
					template.rate = cursor.getDouble(cursor.getColumnIndex("rate"));
					template.startStamp = cursor.getLong(cursor.getColumnIndex("startStamp"));
					template.switchs = cursor.getInt(cursor.getColumnIndex("switchs"));
					template.templateId = cursor.getString(cursor.getColumnIndex("templateId"));
					Log.e("TAG","得到tem::"+jbt);
					template.isCrossDay = cursor.getInt(cursor.getColumnIndex("isCrossDay"));
					template.crossDay = cursor.getInt(cursor.getColumnIndex("crossDay"));
					template.breakTime = new ArrayList<BreakItem>();
					if(template.breakTime!=null)  {
						template.breakTime.clear();
					}
					template.breakTime.addAll(getSqbt(jbt));
					//第二天的休息时间戳回退一天
					for (int i = 0; i < template.breakTime.size(); i++) {
						// Break stamps marked as day 2 are shifted back by 86400, one day in
						// seconds. For example, a btStartStamp of 90000 with btStartNumberDay 2
						// becomes 3600. Start and end are checked separately, so only the marked
						// side moves.
						if (template.breakTime.get(i).btStartNumberDay == 2) {
							template.breakTime.get(i).btStartStamp = template.breakTime.get(i).btStartStamp - 86400;
						}
						if (template.breakTime.get(i).btEndNumberDay == 2) {
							template.breakTime.get(i).btEndStamp = template.breakTime.get(i).btEndStamp - 86400;
						}
					}

					// needSync is read last, and only rows that finish without an exception are
					// added to myTemplateList.
					template.templateFireId = cursor.getString(cursor.getColumnIndex("templateFireId"));
					template.needSync = cursor.getInt(cursor.getColumnIndex("needSync"));
					myTemplateList.add(template);

				}
			} catch(Exception mE) {
				Log.e("mainActivity_e", Log.getStackTraceString(mE));
			}finally {
				cursor.close();
			}
			// The caller's db1 is closed here, as in job().
			dbM1.CloseDb(db1);


			//1. 和服务器数据对比 ，并upload更新
			for (int i = 0; i < myTemplateList.size(); i++) {
				boolean isSame=false;
				// Matching is by templateId, and only the first server match is used.
				for (int j = 0; j < temLis1.size() && !isSame; j++) {
					if (myTemplateList.get(i).templateId.equals(temLis1.get(j).templateId)) {
						isSame=true;

						// The local template is newer and the server copy is live, so the server
						// object takes all local fields and is queued for upload.
						if (myTemplateList.get(i).editTime > temLis1.get(j).editTime) {  // local更新
							if (temLis1.get(j).deleted != 1) {

								temLis1.get(j).editTime = myTemplateList.get(i).editTime;
								temLis1.get(j).jobId = myTemplateList.get(i).jobId;
								// This assigns the same list object rather than copying it, so the
								// local template and the server object share one breakTime list
								// from here on.
								temLis1.get(j).breakTime =myTemplateList.get(i).breakTime;
								temLis1.get(j).createTime = myTemplateList.get(i).createTime;
								temLis1.get(j).deleted = myTemplateList.get(i).deleted;
								temLis1.get(j).endStamp = myTemplateList.get(i).endStamp;
								temLis1.get(j).isTop = myTemplateList.get(i).isTop;
								temLis1.get(j).lastUsedTime = myTemplateList.get(i).lastUsedTime;
								temLis1.get(j).notes = myTemplateList.get(i).notes;
								temLis1.get(j).rate = myTemplateList.get(i).rate;
								temLis1.get(j).startStamp = myTemplateList.get(i).startStamp;
								temLis1.get(j).switchs = myTemplateList.get(i).switchs;
								temLis1.get(j).templateId = myTemplateList.get(i).templateId;
								temLis1.get(j).templateFireId = myTemplateList.get(i).templateFireId;
								temLis1.get(j).isCrossDay = myTemplateList.get(i).isCrossDay;
								temLis1.get(j).crossDay = myTemplateList.get(i).crossDay;
								Log.e("同步功能","1跨天:"+myTemplateList.get(i).isCrossDay);
								myApplicaion.setNeedUpdate(true);

								// The local row is queued only when needSync was 1, and that flag
								// is cleared in the queued object.
								if(myTemplateList.get(i).needSync == 1){
									myTemplateList.get(i).needSync=0;
									temScanUp.add(myTemplateList.get(i));
								}
								temScanUp1X.add(temLis1.get(j));
							} else { ///执行本地箱的删除操作
								// The server copy is deleted while local is newer. Local is marked
								// deleted with needSync 0, the server object only gets the local
								// editTime, and both are queued.
								temLis1.get(j).editTime =myTemplateList.get(i).editTime;
								myTemplateList.get(i).deleted=1;
								myTemplateList.get(i).needSync = 0;
								temScanUp1X.add(temLis1.get(j));
								temScanUp.add(myTemplateList.get(i));
							}
						} else if (myTemplateList.get(i).editTime < temLis1.get(j).editTime) { //server大于local  更新本地

							// The server is newer and local is live, so local takes every server
							// field and needSync becomes 0. breakTime is cleared and refilled
							// rather than reassigned, so it does not share the server's list.
							if (myTemplateList.get(i).deleted != 1) {
								myTemplateList.get(i).editTime = temLis1.get(j).editTime;
								myTemplateList.get(i).jobId = temLis1.get(j).jobId;
								myTemplateList.get(i).createTime = temLis1.get(j).createTime;
								myTemplateList.get(i).deleted = temLis1.get(j).deleted;
								myTemplateList.get(i).endStamp = temLis1.get(j).endStamp;
								myTemplateList.get(i).isTop = temLis1.get(j).isTop;
								myTemplateList.get(i).lastUsedTime = temLis1.get(j).lastUsedTime;
								myTemplateList.get(i).notes = temLis1.get(j).notes;
								myTemplateList.get(i).rate = temLis1.get(j).rate;
								myTemplateList.get(i).startStamp = temLis1.get(j).startStamp;
								myTemplateList.get(i).switchs = temLis1.get(j).switchs;
								myTemplateList.get(i).templateId = temLis1.get(j).templateId;
								myTemplateList.get(i).templateFireId = temLis1.get(j).templateFireId;
								myTemplateList.get(i).isCrossDay = temLis1.get(j).isCrossDay;
								myTemplateList.get(i).crossDay = temLis1.get(j).crossDay;
								myTemplateList.get(i).needSync = 0;
								Log.e("同步功能","11跨天:"+myTemplateList.get(i).isCrossDay);

									if(myTemplateList.get(i).breakTime!=null){
										myTemplateList.get(i).breakTime.clear();
									}else{
										myTemplateList.get(i).breakTime=new ArrayList<>();
									}
									myTemplateList.get(i).breakTime.addAll(temLis1.get(j).breakTime);
								Log.e("temRunnable","循环1 updateTo本地");
								temScanUp.add(myTemplateList.get(i));

							} else {

								// Local is deleted but older. A live server copy is marked deleted
								// and uploaded, and local only adopts the server editTime, so the
								// deletion survives.
								if (temLis1.get(j).deleted == 0) {
									temLis1.get(j).deleted=1;
									temScanUp1X.add(temLis1.get(j));

								}
								myTemplateList.get(i).editTime=temLis1.get(j).editTime;
								myTemplateList.get(i).needSync=0;
								temScanUp.add(myTemplateList.get(i));

							}
						}


					}  //templateId 相同

				}    //temLis 服务器数据遍历

				//是新的template：需上传更新
				if(isSame == false){

						// No server template matched, so a copy of the local template with its own
						// breakTime list is queued for upload.
						Template t = new Template();
					t.editTime=myTemplateList.get(i). editTime;
					t.jobId=myTemplateList.get(i).jobId;
					t.createTime = myTemplateList.get(i).createTime;
					t.deleted = myTemplateList.get(i).deleted;
					t.endStamp = myTemplateList.get(i).endStamp;
					t.isTop = myTemplateList.get(i).isTop;
					t.lastUsedTime = myTemplateList.get(i).lastUsedTime;
					t.notes = myTemplateList.get(i).notes;
					t.rate = myTemplateList.get(i).rate;
					t.startStamp = myTemplateList.get(i).startStamp;
					t.switchs = myTemplateList.get(i).switchs;
					t.templateId = myTemplateList.get(i).templateId;
					t.templateFireId = myTemplateList.get(i).templateFireId;
					t.isCrossDay = myTemplateList.get(i).isCrossDay;
					t.crossDay = myTemplateList.get(i).crossDay;
					Log.e("同步功能","111跨天:"+t.isCrossDay);
					t.breakTime=new ArrayList<>();
					if(t.breakTime!=null){
						t.breakTime.clear();
					}
					t.breakTime.addAll(myTemplateList.get(i).breakTime);

					if(myTemplateList.get(i).needSync==1){
						myTemplateList.get(i).needSync=0;
						temScanUp.add(myTemplateList.get(i));
					}
					Log.e("countSync","temRunale 循环1 没找到");
						temScanUp1X.add(t);
				}
			}
			//2  本地没有服务器数据
			for (int i = 0; i < temLis1.size(); i++) {
				// Second pass: server templates with no templateId among the loaded rows become
				// new local Template objects with needSync 0.
				boolean isSame=false;
				for (int j = 0; j < myTemplateList.size() ; j++) {
					if (temLis1.get(i).templateId.equals(myTemplateList.get(j).templateId)) {
						isSame=true;
						break;
					}
				}
				if(isSame==false) {

					// The count query separates truly new templates, which are inserted, from rows
					// that exist but were not loaded, which are updated.
					int count=judgeTemDataExit(temLis1.get(i).templateId,context1);

					Template t = new Template();
					t.editTime = temLis1.get(i).editTime;
					t.jobId = temLis1.get(i).jobId;
					t.createTime = temLis1.get(i).createTime;
					t.deleted = temLis1.get(i).deleted;
					t.endStamp = temLis1.get(i).endStamp;
					t.isTop = temLis1.get(i).isTop;
					t.lastUsedTime = temLis1.get(i).lastUsedTime;
					t.notes = temLis1.get(i).notes;
					t.rate = temLis1.get(i).rate;
					t.startStamp = temLis1.get(i).startStamp;
					t.switchs = temLis1.get(i).switchs;
					t.templateId = temLis1.get(i).templateId;
					t.templateFireId = temLis1.get(i).templateFireId;
					t.isCrossDay = temLis1.get(i).isCrossDay;
					t.crossDay = temLis1.get(i).crossDay;
					Log.e("同步功能","2跨天:"+t.isCrossDay);
					t.breakTime=new ArrayList<>();
					if(t.breakTime!=null){
						t.breakTime.clear();
					}
					t.breakTime.addAll(temLis1.get(i).breakTime);
					t.needSync=0;
					Log.e("!findTem","count = "+count);
					if(count==0){
						temAddToLocal.add(t);
						Log.e("countSync","temRunnable 循环2 没找到 add到本地");
					}else{
						Log.e("countSync","temRunnable 循环2 没找到 up到本地");
						temScanUp.add(t);
					}

				}

			}
			//开始拉取entry
			if(entrySyncId.length()!=0&&entrySyncPresenter!=null) {
				// Hands off to the entry fetch, which is expected to lead to entry().
				entrySyncPresenter.getEntryList(entrySyncId);
			}else{
				myApplicaion.setSync(false);
			}
		}

	}

	/**
	 * Decodes a JSON array of BreakItem. Null or empty text gives an empty list, so addAll on the
	 * result never sees null.
	 */
	private static List<BreakItem> getSqbt(String sqbt){
		List<BreakItem> list=new ArrayList<>();
		if(sqbt!=null&&!sqbt.equals("")&&!sqbt.isEmpty()){
			list.addAll(GsonUtils.getInstance().fromJson(sqbt,new TypeToken<ArrayList<BreakItem>>(){}.getType()));
		}
		return list;
	}

	//判断本地是否已存在该Template
	private static int judgeTemDataExit(String temSync,Context context){
		// Counts template rows with the given templateId on its own handle and closes everything
		// before returning.
		DBManager dbM = DBManager.getIntance(context);
		SQLiteDatabase db = dbM.openDb();
		Cursor cursor = db.query("template", null, "templateId=?", new String[]{temSync}, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		dbM.CloseDb(db);
		return  count;
	}

	/**
	 * Same count query against the entrys table, keyed by localEntryId.
	 */
	private static int judgeEntryDataExit(String entrySync,Context context){
		DBManager dbM = DBManager.getIntance(context);
		SQLiteDatabase db = dbM.openDb();
		Cursor cursor = db.query("entrys", null, "localEntryId=?", new String[]{entrySync}, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		dbM.CloseDb(db);
		return  count;
	}

	/*本地有 server没有，add到server*/
	public static void entry(List<EntrysLocal> myEntryList1,List<EntrysLocal> entryAddToLocal1,List<EntrysLocal> entryScanUp1,
							 SQLiteDatabase db1,DBManager dbM1,boolean isWifi,List<Entrys> entrysLis,List<Entrys> entryScanUp1A,
							 Context context1){
		// Merges local entries with entrysLis. Unlike job and tem, it has no getSync() check and
		// starts no further fetch, so it runs whenever called. Results go to entryAddToLocal,
		// entryScanUp and entryScanUp1A.
		Log.e("同步功能", "EntryRunnable");

		// Caller lists are cleared and reused. A null argument means that output stays private to
		// this call.
		List<EntrysLocal> entryAddToLocal;
		if(entryAddToLocal1!=null){
			entryAddToLocal1.clear();
			entryAddToLocal=entryAddToLocal1;
		}else{
			entryAddToLocal=new ArrayList<EntrysLocal>();
		}

		List<EntrysLocal> entryScanUp;
		if(entryScanUp1!=null){
			entryScanUp1.clear();
			entryScanUp=entryScanUp1;
		}else{
			entryScanUp=new ArrayList<EntrysLocal>();
		}

		List<EntrysLocal> myEntryList;
		if(myEntryList1!=null){
			myEntryList1.clear();
			myEntryList=myEntryList1;
		}else{
			myEntryList = new ArrayList<EntrysLocal>();
		}
		EntrysLocal entry = null;
		String DB_TABLE_ENTRY = "entrys";

		// Every entry row is loaded with its own copy of the job's pay settings: rounding, daily
		// and weekly overtime, pps, pe and isPaid.
		Cursor cursor = db1.query(DB_TABLE_ENTRY,null,null,null,null,null,null);
		try {
			while (cursor.moveToNext()) {
				entry=new EntrysLocal();
				entry.localEntryId=cursor.getString(cursor.getColumnIndex("localEntryId"));
				entry.localJobId=cursor.getString(cursor.getColumnIndex("localJobId"));
				entry.rate= cursor.getDouble(cursor.getColumnIndex("rate"));
				entry.startStamp=cursor.getLong(cursor.getColumnIndex("startStamp"));
				entry.endStamp=cursor.getLong(cursor.getColumnIndex("endStamp"));
				entry.notes=cursor.getString(cursor.getColumnIndex("notes"));
				entry.switchs=cursor.getInt(cursor.getColumnIndex("switchs"));
				String jbt =cursor.getString(cursor.getColumnIndex("breakTime"));
				entry.deleted=cursor.getInt(cursor.getColumnIndex("deleted"));
				entry.editTime=cursor.getInt(cursor.getColumnIndex("editTime"));
				entry.createTime=cursor.getInt(cursor.getColumnIndex("createTime"));
				entry.needSync=cursor.getInt(cursor.getColumnIndex("needSync"));

				entry.type = cursor.getInt(cursor.getColumnIndex("type"));
				entry.left = cursor.getInt(cursor.getColumnIndex("left"));
				entry.right = cursor.getInt(cursor.getColumnIndex("right"));
				entry.d_switch1 = cursor.getInt(cursor.getColumnIndex("d_switch1"));
				entry.rate11= cursor.getDouble(cursor.getColumnIndex("rate11"));
				entry.h1 = cursor.getDouble(cursor.getColumnIndex("h1"));

				entry.d_switch2 = cursor.getInt(cursor.getColumnIndex("d_switch2"));
				entry.rate22= cursor.getDouble(cursor.getColumnIndex("rate22"));
				entry.h2 = cursor.getDouble(cursor.getColumnIndex("h2"));

				entry.w_switch1 = cursor.getInt(cursor.getColumnIndex("w_switch1"));
				entry.wrate11= cursor.getDouble(cursor.getColumnIndex("wrate11"));
				entry.wh1= cursor.getDouble(cursor.getColumnIndex("wh1"));

				entry.w_switch2 = cursor.getInt(cursor.getColumnIndex("w_switch2"));
				entry.wrate22= cursor.getDouble(cursor.getColumnIndex("wrate22"));
				entry.wh2= cursor.getDouble(cursor.getColumnIndex("wh2"));
				entry.fireid= cursor.getString(cursor.getColumnIndex("fireid"));
				entry.isPaid= cursor.getInt(cursor.getColumnIndex("isPaid"));
				entry.pps= cursor.getInt(cursor.getColumnIndex("pps"));
				String pe=cursor.getString(cursor.getColumnIndex("pe"));

				// New lists per entry, filled from the JSON columns pe and breakTime.
				entry.pe = new ArrayList<Long>();
				if(entry.pe!=null)  {
					entry.pe.clear();
				}
				entry.pe.addAll(getSqPe(pe));

				entry.breakTime = new ArrayList<BreakItem>();
				if(entry.breakTime!=null)  {
					entry.breakTime.clear();
				}
				entry.breakTime.addAll(getSqbt(jbt));

				myEntryList.add(entry);
			}
		} catch(Exception mE) {
			Log.e("mainActivity_e", Log.getStackTraceString(mE));
		}finally {
			cursor.close();
		}
		// db1 is closed before comparing, so every later database access uses a new handle.
		dbM1.CloseDb(db1);

		//1. 和服务器数据对比 ，并upload更新

		for (int i = 0; i < myEntryList.size(); i++) {
			boolean isSame=false;
			// localEntryId on the local side is compared with entryId on the server side, and only
			// the first match counts.
			for (int j = 0; j < entrysLis.size()&&!isSame; j++) {
					if (myEntryList.get(i).localEntryId.equals(entrysLis.get(j).entryId)) {
						isSame=true;
						// Local is newer, for example local 1200 against server 1000. The live
						// server entry takes local values, with the flat overtime columns
						// regrouped into the nested server objects.
						if (myEntryList.get(i).editTime > entrysLis.get(j).editTime) {  // local更新
							if (entrysLis.get(j).deleted != 1) {

								TimeR mTim = new TimeR();
								mTim.type = myEntryList.get(i).type;
								mTim.right = myEntryList.get(i).right;
								mTim.left =	myEntryList.get(i).left;
								DailyAlls mDailyA = new DailyAlls();
								Dailys mDailys = new Dailys();
								mDailys.switchs = myEntryList.get(i).d_switch1;
								mDailys.hour = myEntryList.get(i).h1;
								mDailys.rate = myEntryList.get(i).rate11;
								Dailys mDailys2 = new Dailys();
								mDailys2.switchs = myEntryList.get(i).d_switch2;
								mDailys2.hour = myEntryList.get(i).h2;
								mDailys2.rate = myEntryList.get(i).rate22;
								mDailyA.dailyOvertime1 = mDailys;
								mDailyA.dailyOvertime2 = mDailys2;
								WeeklyAlls mWeeklyA = new WeeklyAlls();
								Weeklys mWeeks = new Weeklys();
								mWeeks.switchs = myEntryList.get(i).w_switch1;
								mWeeks.hour = myEntryList.get(i).wh1;
								mWeeks.rate = myEntryList.get(i).wrate11;
								Weeklys mWeeks2 = new Weeklys();
								mWeeks2.switchs = myEntryList.get(i).w_switch2;
								mWeeks2.hour = myEntryList.get(i).wh2;
								mWeeks2.rate = myEntryList.get(i).wrate22;
								mWeeklyA.weeklyOvertime1 = mWeeks;
								mWeeklyA.weeklyOvertime2 = mWeeks2;
								// The server's breakTime and periodEnd lists are cleared and
								// refilled rather than reassigned, so they stay separate from the
								// local lists.
								if(entrysLis.get(j).breakTime!=null){
									entrysLis.get(j).breakTime.clear();
								}else{
									entrysLis.get(j).breakTime=new ArrayList<>();
								}
								entrysLis.get(j).breakTime.addAll(myEntryList.get(i).breakTime);
								entrysLis.get(j).editTime = myEntryList.get(i).editTime;
								entrysLis.get(j).createTime = myEntryList.get(i).createTime;
								entrysLis.get(j).deleted = myEntryList.get(i).deleted;
								entrysLis.get(j).entryId = myEntryList.get(i).localEntryId;
								entrysLis.get(j).notes = myEntryList.get(i).notes;
								entrysLis.get(j).switchs = myEntryList.get(i).switchs;
								entrysLis.get(j).endStamp = myEntryList.get(i).endStamp;
								entrysLis.get(j).startStamp = myEntryList.get(i).startStamp;
								entrysLis.get(j).jobId = myEntryList.get(i).localJobId;
								entrysLis.get(j).rate = myEntryList.get(i).rate;
								entrysLis.get(j).timeRound = mTim;
								entrysLis.get(j).dailyOvertime = mDailyA;
								entrysLis.get(j).weeklyOvertime = mWeeklyA;
								entrysLis.get(j).payPeriod = myEntryList.get(i).pps;
								entrysLis.get(j).isPaid = myEntryList.get(i).isPaid;

								if(entrysLis.get(j).periodEnd!=null){
									entrysLis.get(j).periodEnd.clear();
								}else{
									entrysLis.get(j).periodEnd =new ArrayList<>();
								}
								entrysLis.get(j).periodEnd.addAll(myEntryList.get(i).pe);

								// The server object is always queued; the local row only when it
								// still had needSync set.
								if(myEntryList.get(i).needSync == 1){
									myEntryList.get(i).needSync = 0;
									entryScanUp.add(myEntryList.get(i));
								}
								entryScanUp1A.add(entrysLis.get(j));
								Log.e("countSync","EntryRunnable 循环1 更新到 Net");
							}  else {
								// The server entry is deleted while local is newer, so local
								// becomes deleted with needSync 0. The server object only takes
								// the local editTime, and both are queued.
								entrysLis.get(j).editTime =myEntryList.get(i).editTime;
								myEntryList.get(i).deleted=1;
								myEntryList.get(i).needSync=0;
								entryScanUp1A.add(entrysLis.get(j));
								entryScanUp.add(myEntryList.get(i));
							}
						} else if (myEntryList.get(i).editTime < entrysLis.get(j).editTime) { //server大于local  更新本地
							// The server is newer and local is live, so every server field is
							// copied onto local, including FireEntryId as fireid. needSync is set
							// to 0 and the row is queued for a local update.
							if (myEntryList.get(i).deleted != 1) {

								myEntryList.get(i).fireid = entrysLis.get(j).FireEntryId;
								myEntryList.get(i).editTime = entrysLis.get(j).editTime;
								myEntryList.get(i).createTime = entrysLis.get(j).createTime;
								myEntryList.get(i).localEntryId = entrysLis.get(j).entryId;
								myEntryList.get(i).switchs = entrysLis.get(j).switchs;
								myEntryList.get(i).rate = entrysLis.get(j).rate;
								myEntryList.get(i).deleted = entrysLis.get(j).deleted;
								myEntryList.get(i).localJobId = entrysLis.get(j).jobId;
								myEntryList.get(i).notes = entrysLis.get(j).notes;
								myEntryList.get(i).endStamp = entrysLis.get(j).endStamp;
								myEntryList.get(i).startStamp = entrysLis.get(j).startStamp;
								if(myEntryList.get(i).breakTime!=null){
									myEntryList.get(i).breakTime.clear();
								}else{
									myEntryList.get(i).breakTime=new ArrayList<>();
								}
								myEntryList.get(i).breakTime.addAll(entrysLis.get(j).breakTime);

								myEntryList.get(i).needSync = 0;
								myEntryList.get(i).type = entrysLis.get(j).timeRound.type;
								myEntryList.get(i).left = entrysLis.get(j).timeRound.left;
								myEntryList.get(i).right = entrysLis.get(j).timeRound.right;
								myEntryList.get(i).d_switch1 = entrysLis.get(j).dailyOvertime.dailyOvertime1.switchs;
								myEntryList.get(i).h1 = entrysLis.get(j).dailyOvertime.dailyOvertime1.hour;
								myEntryList.get(i).rate11 = entrysLis.get(j).dailyOvertime.dailyOvertime1.rate;
								myEntryList.get(i).d_switch2 = entrysLis.get(j).dailyOvertime.dailyOvertime2.switchs;
								myEntryList.get(i).h2 = entrysLis.get(j).dailyOvertime.dailyOvertime2.hour;
								myEntryList.get(i).rate22 = entrysLis.get(j).dailyOvertime.dailyOvertime2.rate;
								myEntryList.get(i).w_switch1 = entrysLis.get(j).weeklyOvertime.weeklyOvertime1.switchs;
								myEntryList.get(i).wh1 = entrysLis.get(j).weeklyOvertime.weeklyOvertime1.hour;
								myEntryList.get(i).wrate11 = entrysLis.get(j).weeklyOvertime.weeklyOvertime1.rate;
								myEntryList.get(i).w_switch2 = entrysLis.get(j).weeklyOvertime.weeklyOvertime2.switchs;
								myEntryList.get(i).wh2 = entrysLis.get(j).weeklyOvertime.weeklyOvertime2.hour;
								myEntryList.get(i).wrate22 = entrysLis.get(j).weeklyOvertime.weeklyOvertime2.rate;
								myEntryList.get(i).pps =entrysLis.get(j).payPeriod;
								myEntryList.get(i).isPaid = entrysLis.get(j).isPaid;
								if(myEntryList.get(i).pe!=null){
									myEntryList.get(i).pe.clear();
								}else{
									myEntryList.get(i).pe =new ArrayList<>();
								}
								myEntryList.get(i).pe.addAll(entrysLis.get(j).periodEnd);
								entryScanUp.add(myEntryList.get(i));
								Log.e("countSync","EntryRunnable 循环1 更新到 Local");


							} else { //执行server操作 删除

								// Local is deleted but older, so deletion wins. A live server
								// entry is marked deleted and uploaded, and local only takes the
								// server editTime.
								if (entrysLis.get(j).deleted == 0) {
									entrysLis.get(j).deleted=1;
									entryScanUp1A.add(entrysLis.get(j));
								}
								myEntryList.get(i).editTime=entrysLis.get(j).editTime;
								myEntryList.get(i).needSync=0;
								entryScanUp.add(myEntryList.get(i));
							}
						}

				}

			}
			//是新的entry：需上传fire
			if(isSame == false){
				// No server entry shares this id, so a full server-shaped Entrys, including
				// FireEntryId from fireid, is built and always queued for upload.
				TimeR mTim = new TimeR();
				mTim.type = myEntryList.get(i).type;
				mTim.right = myEntryList.get(i).right;
				mTim.left =	myEntryList.get(i).left;
				DailyAlls mDailyA = new DailyAlls();
				Dailys mDailys = new Dailys();
				mDailys.switchs = myEntryList.get(i).d_switch1;
				mDailys.hour = myEntryList.get(i).h1;
				mDailys.rate = myEntryList.get(i).rate11;
				Dailys mDailys2 = new Dailys();
				mDailys2.switchs = myEntryList.get(i).d_switch2;
				mDailys2.hour = myEntryList.get(i).h2;
				mDailys2.rate = myEntryList.get(i).rate22;
				mDailyA.dailyOvertime1 = mDailys;
				mDailyA.dailyOvertime2 = mDailys2;
				WeeklyAlls mWeeklyA = new WeeklyAlls();
				Weeklys mWeeks = new Weeklys();
				mWeeks.switchs = myEntryList.get(i).w_switch1;
				mWeeks.hour = myEntryList.get(i).wh1;
				mWeeks.rate = myEntryList.get(i).wrate11;
				Weeklys mWeeks2 = new Weeklys();
				mWeeks2.switchs = myEntryList.get(i).w_switch2;
				mWeeks2.hour = myEntryList.get(i).wh2;
				mWeeks2.rate = myEntryList.get(i).wrate22;
				mWeeklyA.weeklyOvertime1 = mWeeks;
				mWeeklyA.weeklyOvertime2 = mWeeks2;
				Entrys entrys=new Entrys();

				entrys.breakTime=new ArrayList<>();
				if(entrys.breakTime!=null){
					entrys.breakTime.clear();
				}
				entrys.breakTime.addAll(myEntryList.get(i).breakTime);

				entrys.editTime=myEntryList.get(i).editTime;
				entrys.createTime=myEntryList.get(i).createTime;
				entrys.deleted=myEntryList.get(i).deleted;
				entrys.entryId=myEntryList.get(i).localEntryId;
				entrys.notes=myEntryList.get(i).notes;
				entrys.switchs=myEntryList.get(i).switchs;
				entrys.endStamp=myEntryList.get(i).endStamp;
				entrys.startStamp=myEntryList.get(i).startStamp;
				entrys.jobId=myEntryList.get(i).localJobId;
				entrys.rate=myEntryList.get(i).rate;
				entrys.timeRound = mTim;
				entrys.dailyOvertime = mDailyA;
				entrys.weeklyOvertime = mWeeklyA;
				entrys.payPeriod = myEntryList.get(i).pps;
				entrys.FireEntryId = myEntryList.get(i).fireid;

				entrys.isPaid = myEntryList.get(i).isPaid;
				entrys.periodEnd =new ArrayList<>();
				if(entrys.periodEnd!=null){
					entrys.periodEnd.clear();
				}
				entrys.periodEnd.addAll(myEntryList.get(i).pe);
				Log.e("nefsy", "myEntryList.get(i).needSync= " + myEntryList.get(i).needSync);
				// The local row is queued only to clear its needSync flag.
				if(myEntryList.get(i).needSync == 1){
					Log.e("nefsy", "myEntryList.get(i).needSync==1");
					myEntryList.get(i).needSync = 0;
					entryScanUp.add(myEntryList.get(i));
				}
				entryScanUp1A.add(entrys);
				Log.e("nefsy", "EntryRunnable 循环1 add到 Net");
			}
		}
		//2  本地没有服务器数据 添加到本地
		for (int i = 0; i < entrysLis.size(); i++) {
			// Second pass: server entries whose entryId matches no loaded localEntryId are turned
			// into EntrysLocal with needSync 0.
			boolean isSame=false;
			for (int j = 0; j < myEntryList.size() ; j++) {
				if (entrysLis.get(i).entryId.equals(myEntryList.get(j).localEntryId)) {
					isSame=true;
					break;
				}
			}
			if(isSame == false){
				// The count decides between insert and update, as in job and tem.
				int count = judgeEntryDataExit(entrysLis.get(i).entryId,context1);
				{
					EntrysLocal entrysLo = new EntrysLocal();
					entrysLo.editTime = entrysLis.get(i).editTime;
					entrysLo.createTime = entrysLis.get(i).createTime;
					entrysLo.localEntryId = entrysLis.get(i).entryId;
					entrysLo.switchs = entrysLis.get(i).switchs;
					entrysLo.rate = entrysLis.get(i).rate;
					entrysLo.deleted = entrysLis.get(i).deleted;
					entrysLo.localJobId = entrysLis.get(i).jobId;
					entrysLo.notes = entrysLis.get(i).notes;
					entrysLo.endStamp = entrysLis.get(i).endStamp;
					entrysLo.startStamp = entrysLis.get(i).startStamp;

					entrysLo.isPaid = entrysLis.get(i).isPaid;
					entrysLo.breakTime=new ArrayList<>();
					if(entrysLo.breakTime!=null){
						entrysLo.breakTime.clear();
					}
					entrysLo.breakTime.addAll(entrysLis.get(i).breakTime);
					entrysLo.needSync = 0;

					// A server entry without timeRound gets type 0, left 1 and right 0. The
					// overtime groups have no such fallback and are read directly.
					if(entrysLis.get(i).timeRound==null){
						entrysLo.type = 0;
						entrysLo.left = 1;
						entrysLo.right = 0;
					}else{
						entrysLo.type = entrysLis.get(i).timeRound.type;
						entrysLo.left = entrysLis.get(i).timeRound.left;
						entrysLo.right = entrysLis.get(i).timeRound.right;
					}

					entrysLo.d_switch1 = entrysLis.get(i).dailyOvertime.dailyOvertime1.switchs;
					entrysLo.h1 = entrysLis.get(i).dailyOvertime.dailyOvertime1.hour;
					entrysLo.rate11 = entrysLis.get(i).dailyOvertime.dailyOvertime1.rate;
					entrysLo.d_switch2 = entrysLis.get(i).dailyOvertime.dailyOvertime2.switchs;
					entrysLo.h2 = entrysLis.get(i).dailyOvertime.dailyOvertime2.hour;
					entrysLo.rate22 = entrysLis.get(i).dailyOvertime.dailyOvertime2.rate;
					entrysLo.w_switch1 = entrysLis.get(i).weeklyOvertime.weeklyOvertime1.switchs;
					entrysLo.wh1 = entrysLis.get(i).weeklyOvertime.weeklyOvertime1.hour;
					entrysLo.wrate11 = entrysLis.get(i).weeklyOvertime.weeklyOvertime1.rate;
					entrysLo.w_switch2 = entrysLis.get(i).weeklyOvertime.weeklyOvertime2.switchs;
					entrysLo.wh2 = entrysLis.get(i).weeklyOvertime.weeklyOvertime2.hour;
					entrysLo.wrate22 = entrysLis.get(i).weeklyOvertime.weeklyOvertime2.rate;
					entrysLo.fireid = entrysLis.get(i).FireEntryId;
					entrysLo.pps =entrysLis.get(i).payPeriod;

					entrysLo.pe = new ArrayList<>();
					if(entrysLo.pe!=null){
						entrysLo.pe.clear();
					}
					entrysLo.pe.addAll(entrysLis.get(i).periodEnd);
					// Count 0 means no row exists, so the entry is inserted; otherwise it goes to
					// the update list.
					if(count==0){
						entryAddToLocal.add(entrysLo);
					}else{
						entryScanUp.add(entrysLo);
					}
					Log.e("nefsy", "entryAddToLocal.size2= " + entryAddToLocal.size());
					Log.e("nefsy", "EntryRunnable 循环2 add到 local");
				}
			}
		}
	}



}
