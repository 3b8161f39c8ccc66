/*
 * Carries one work-time entry between Android components as a Parcelable: the stored entry data
 * (job, rate, start and end stamps, breaks, overtime and rounding settings, pay period) plus
 * fields that list screens and totals fill in, such as selection flags, same-week markers, money
 * splits and display strings. The twenty-argument constructor sets only the stored data, and the
 * rest is set through public fields or the getters and setters. writeToParcel, the Parcel
 * constructor used by CREATOR, and readFromParcel form one wire format, so all three must list
 * fields in the same order with matching read and write types. toString gives JSON-like text of
 * nearly every field.
 */
package com.evvovo.tinyhours.beans.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Entrys implements Parcelable{
	public String jobName,jobId,entryId,FireEntryId;
	/**
	 * Boxed, so it can hold null; it is parceled with writeValue and readValue, which carry a null
	 * through, rather than writeDouble, which would need a primitive.
	 */
	public Double rate ;
	public long startStamp,endStamp;
	public String notes;
	public int switchs;
	public int durHour,durMin;  //小时  分钟
	/**
	 * Parceled with writeList and read back into a fresh ArrayList using the BreakItem class
	 * loader.
	 */
	public List<BreakItem> breakTime;
	public long editTime;
	public int deleted;
	public long createTime;
	public TimeR timeRound;   //时间精度

	public DailyAlls dailyOvertime;  //日加班对象
	public WeeklyAlls weeklyOvertime;  //周加班对象

	public int payPeriod;  //工资结算周期
	public List<Long> periodEnd;  //每周期的截至日
	public double totalPrice,totalHour,totalDuration;  //每条iteam的汇总加总，用于均值计算

	/**
	 * Private, unlike the public multiHasAdd and multiExHasAdd beside it, so outside code reaches
	 * it only through getHasAdded and setHasAdded.
	 */
	private boolean hasAdded;
	public boolean multiHasAdd,multiExHasAdd;  //当月是否有直接添加按钮，还有是否选中多选加班
	public boolean sameWeek,sameWeekEn,sameWeekEx,sameWeekPdf;    //用于计算相同周的条目
	public double btHour = 0;
	public double workHour;   //总的工作时间

	public static int item_type_nomal = 0x5F;  //正常
	public static int item_type_empty_bottom2 = 0x74;
	public static int item_type_empty_bottom = 0x75;
	private String days;                       //更改显示本地化月和周  用于查询条目
	private String weeks;
	private String payEnd;
	private String month;
	private boolean select;
	private boolean isSelected;
	private boolean isExSelected;
	private boolean isSelectedGroup;
	/**
	 * Exposed as getList and setList, which hand out and take the list reference itself, not a
	 * copy.
	 */
	private ArrayList<String> entryiIdlis;
	/**
	 * Holds other Entrys, so parceling nests: each element goes through writeList and comes back
	 * through CREATOR with the Entrys class loader.
	 */
	private ArrayList<Entrys> entryMergeLis;

	public double normal_money,daily_money,weekly_money;
	public double d_smallT,d_bigT,dr_small,dr_big,dailyH;
	public double w_smallT,w_bigT,wr_small,wr_big,weeklyH;  //use for multiEdit

	public String  letters;  //首字母
	public int     isPaid;
	/**
	 * Package-private and starts at item_type_nomal on every instance, including one built by the
	 * no-arg constructor, until setItemType or unparceling changes it.
	 */
	int itemType = item_type_nomal;
	/**
	 * Not written to the Parcel, so an Entrys rebuilt from a Parcel has no Jobs until setJobs is
	 * called again.
	 */
	private Jobs mJobs;

	/**
	 * Neither float is parceled either, so they read 0 after a Parcel round trip; the same holds
	 * for totalDuration.
	 */
	private float startDailyOv,startWeeklyOv;   //作为判断默认日加班最近条目的时间节点用
	
	/**
	 * Stores each argument as is: breakTime and periodEnd keep the caller's list references, and
	 * the primitive rate is autoboxed, so rate is never null on this path. Every field outside the
	 * parameter list keeps its default value.
	 */
	public Entrys(String fireEntryId, String jobName, String jobId, String entryId, double rate, long startStamp, long endStamp,
				  String notes, int switchs, List<BreakItem> breakTime, long editTime, int deleted, int dur_hour, int dur_min,
				  DailyAlls dailyOvertime,WeeklyAlls weeklyOvertime, TimeR timeRound, int payPeriod, List<Long> periodEnd, long createTime) {
		this.jobName = jobName;
		this.jobId = jobId;
		this.entryId = entryId;
		FireEntryId = fireEntryId;
		this.rate = rate;
		this.startStamp = startStamp;
		this.endStamp = endStamp;
		this.notes = notes;
		this.switchs = switchs;
		this.breakTime = breakTime;
		this.editTime = editTime;
		this.deleted = deleted;
		this.durHour = dur_hour;
		this.durMin = dur_min;
		this.dailyOvertime = dailyOvertime;
		this.weeklyOvertime = weeklyOvertime;
		this.timeRound = timeRound;
		this.payPeriod = payPeriod;
		this.periodEnd = periodEnd;
		this.createTime = createTime;

	}

	/**
	 * Leaves every field at its Java default (rate, lists and strings null, numbers 0) apart from
	 * the itemType initializer; callers fill fields afterwards.
	 */
	public Entrys() {
	}

	/**
	 * Builds JSON-like text by plain appending: string fields are wrapped in quotes without
	 * escaping, so a null string prints as "null" inside quotes, and nested objects and lists
	 * print through their own toString. entryMergeLis is left out.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("{");
		sb.append("\"jobName\":\"")
				.append(jobName).append('\"');
		sb.append(",\"jobId\":\"")
				.append(jobId).append('\"');
		sb.append(",\"entryId\":\"")
				.append(entryId).append('\"');
		sb.append(",\"FireEntryId\":\"")
				.append(FireEntryId).append('\"');
		sb.append(",\"rate\":")
				.append(rate);
		sb.append(",\"startStamp\":")
				.append(startStamp);
		sb.append(",\"endStamp\":")
				.append(endStamp);
		sb.append(",\"notes\":\"")
				.append(notes).append('\"');
		sb.append(",\"switchs\":")
				.append(switchs);
		sb.append(",\"durHour\":")
				.append(durHour);
		sb.append(",\"durMin\":")
				.append(durMin);
		sb.append(",\"breakTime\":")
				.append(breakTime);
		sb.append(",\"editTime\":")
				.append(editTime);
		sb.append(",\"deleted\":")
				.append(deleted);
		sb.append(",\"createTime\":")
				.append(createTime);
		sb.append(",\"timeRound\":")
				.append(timeRound);
		sb.append(",\"dailyOvertime\":")
				.append(dailyOvertime);
		sb.append(",\"weeklyOvertime\":")
				.append(weeklyOvertime);
		sb.append(",\"payPeriod\":")
				.append(payPeriod);
		sb.append(",\"periodEnd\":")
				.append(periodEnd);
		sb.append(",\"totalPrice\":")
				.append(totalPrice);
		sb.append(",\"totalHour\":")
				.append(totalHour);
		sb.append(",\"days\":\"")
				.append(days).append('\"');
		sb.append(",\"weeks\":\"")
				.append(weeks).append('\"');
		sb.append(",\"payEnd\":\"")
				.append(payEnd).append('\"');
		sb.append(",\"month\":\"")
				.append(month).append('\"');
		sb.append(",\"hasAdded\":")
				.append(hasAdded);
		sb.append(",\"multiHasAdd\":")
				.append(multiHasAdd);
		sb.append(",\"multiExHasAdd\":")
				.append(multiExHasAdd);
		sb.append(",\"sameWeek\":")
				.append(sameWeek);
		sb.append(",\"sameWeekEn\":")
				.append(sameWeekEn);
		sb.append(",\"sameWeekEx\":")
				.append(sameWeekEx);
		sb.append(",\"sameWeekPdf\":")
				.append(sameWeekPdf);
		sb.append(",\"entryiIdlis\":")
				.append(entryiIdlis);
		sb.append(",\"workHour\":")
				.append(workHour);
		sb.append(",\"normal_money\":")
				.append(normal_money);
		sb.append(",\"daily_money\":")
				.append(daily_money);
		sb.append(",\"weekly_money\":")
				.append(weekly_money);
		sb.append(",\"d_smallT\":")
				.append(d_smallT);
		sb.append(",\"d_bigT\":")
				.append(d_bigT);
		sb.append(",\"dr_small\":")
				.append(dr_small);
		sb.append(",\"dr_big\":")
				.append(dr_big);
		sb.append(",\"w_smallT\":")
				.append(w_smallT);
		sb.append(",\"w_bigT\":")
				.append(w_bigT);
		sb.append(",\"wr_small\":")
				.append(wr_small);
		sb.append(",\"wr_big\":")
				.append(wr_big);
		sb.append(",\"dailyH\":")
				.append(dailyH);
		sb.append(",\"weeklyH\":")
				.append(weeklyH);
		sb.append(",\"btHour\":")
				.append(btHour);
		sb.append(",\"select\":")
				.append(select);
		sb.append(",\"isSelected\":")
				.append(isSelected);
		sb.append(",\"isExSelected\":")
				.append(isExSelected);
		sb.append(",\"isSelectedGroup\":")
				.append(isSelectedGroup);
		sb.append(",\"itemType\":")
				.append(itemType);
		sb.append(",\"letters\":\"")
				.append(letters).append('\"');
		sb.append(",\"isPaid\":")
				.append(isPaid);
		sb.append(",\"mJobs\":")
				.append(mJobs);
		sb.append(",\"startDailyOv\":")
				.append(startDailyOv);
		sb.append(",\"startWeeklyOv\":")
				.append(startWeeklyOv);
		sb.append(",\"totalDuration\":")
				.append(totalDuration);
		sb.append('}');
		return sb.toString();
	}

	public float getStartDailyOv() {
		return startDailyOv;
	}

	public void setStartDailyOv(float startDailyOv) {
		this.startDailyOv = startDailyOv;
	}

	public float getStartWeeklyOv() {
		return startWeeklyOv;
	}

	public void setStartWeeklyOv(float startWeeklyOv) {
		this.startWeeklyOv = startWeeklyOv;
	}

	public Jobs getJobs() {
		return mJobs;
	}

	public void setJobs(Jobs job) {
		mJobs = job;
	}

	/**
	 * Wraps the field named select; it is separate from isSelected, isExSelected and
	 * isSelectedGroup, and each has its own accessor pair.
	 */
	public boolean getSelectItem() {
		return select;
	}

	public void setSelectItem(boolean selectItem) {
		select = selectItem;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int mItemType) {
		itemType = mItemType;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String newDays) {
		days = newDays;
	}

	public String getWeeks() {
		return weeks;
	}

	public void setWeeks(String newWeeks) {
		weeks = newWeeks;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String newMonth) {
		month = newMonth;
	}

	public String getPayEnd() {
		return payEnd;
	}

	public void setPayEnd(String newPayEnd) {
		payEnd = newPayEnd;
	}

	public boolean getHasAdded() {
		return hasAdded;
	}

	public void setHasAdded(boolean hasAdded) {
		this.hasAdded = hasAdded;
	}

	/**
	 * Returns the stored reference, so changes made to the returned list show up in this Entrys.
	 */
	public ArrayList<String> getList() {
		return entryiIdlis;
	}

	public void setList(ArrayList<String> list) {
		entryiIdlis = list;
	}

	public boolean getSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public boolean getExSelected() {
		return isExSelected;
	}

	public void setExSelected(boolean exSelected) {
		isExSelected = exSelected;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public double getTotalHour() {
		return totalHour;
	}

	public void setTotalHour(double totalHour) {
		this.totalHour = totalHour;
	}

	/**
	 * Reads and writes isSelectedGroup; the accessor names end in "Droup" and callers must use
	 * them as spelled.
	 */
	public boolean getSelectedDroup() {
		return isSelectedGroup;
	}

	public void setSelectedDroup(boolean isSelectedGroup) {
		this.isSelectedGroup = isSelectedGroup;
	}

	public void setDurHour(int hour) {
		durHour = hour;
	}

	public int getDurHour() {
		return durHour;
	}

	public void setDurMin(int min) {
		durMin = min;
	}

	public int getDurMin() {
		return durMin;
	}

	public int getIsPaid() {
		return isPaid;
	}

	public void setIsPaid(int isPaid) {
		this.isPaid = isPaid;
	}


	public void setMergeEntrylis(ArrayList<Entrys> list) {
		entryMergeLis = list;
	}

	public ArrayList<Entrys> getMergeEntrylis() {
		return entryMergeLis;
	}

	/**
	 * Returns 0 because none of the parceled fields carry file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here defines the format: each value must be read back at the same position,
	 * with the matching type, by both the Parcel constructor and readFromParcel. For example,
	 * moving totalHour before totalPrice here without doing the same in both readers would swap
	 * the two values after a round trip. mJobs, startDailyOv, startWeeklyOv and totalDuration are
	 * never written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(jobName);
		dest.writeString(jobId);
		dest.writeString(entryId);
		dest.writeString(FireEntryId);
		dest.writeValue(rate);
		dest.writeLong(startStamp);
		dest.writeLong(endStamp);
		dest.writeString(notes);
		dest.writeInt(switchs);
		dest.writeInt(durHour);
		dest.writeInt(durMin);
		dest.writeList(breakTime);
		dest.writeLong(editTime);
		dest.writeInt(deleted);
		dest.writeLong(createTime);
		// writeParcelable records the class name with each object, so readParcelable can rebuild
		// it, and a null object comes back as null.
		dest.writeParcelable(timeRound,flags);
		dest.writeParcelable(dailyOvertime,flags);
		dest.writeParcelable(weeklyOvertime,flags);
		dest.writeInt(payPeriod);
		dest.writeList(periodEnd);
		dest.writeDouble(totalPrice);
		dest.writeDouble(totalHour);
		dest.writeString(days);
		dest.writeString(weeks);
		dest.writeString(payEnd);
		dest.writeString(month);
		// Booleans travel as single bytes, 1 for true and 0 for false; the readers treat any
		// nonzero byte as true.
		dest.writeByte((byte) (hasAdded ? 1 : 0));
		dest.writeByte((byte) (multiHasAdd ? 1 : 0)); //if myBoolean == true, byte == 1
		dest.writeByte((byte) (multiExHasAdd ? 1 : 0)); //if myBoolean == true, byte == 1
		dest.writeByte((byte) (sameWeek ? 1 : 0)); //if myBoolean == true, byte == 1
		dest.writeByte((byte) (sameWeekEn ? 1 : 0)); //if myBoolean == true, byte == 1
		dest.writeByte((byte) (sameWeekEx ? 1 : 0)); //if myBoolean == true, byte == 1
		dest.writeByte((byte) (sameWeekPdf ? 1 : 0)); //if myBoolean == true, byte == 1
		// writeStringList pairs with createStringArrayList on the read side, which builds the list
		// itself instead of filling one.
		dest.writeStringList(entryiIdlis);
		dest.writeList(entryMergeLis);
		dest.writeDouble(workHour);
		dest.writeDouble(normal_money);
		dest.writeDouble(daily_money);
		dest.writeDouble(weekly_money);
		dest.writeDouble(d_smallT);
		dest.writeDouble(d_bigT);
		dest.writeDouble(dr_small);
		dest.writeDouble(dr_big);
		dest.writeDouble(w_smallT);
		dest.writeDouble(w_bigT);
		dest.writeDouble(wr_small);
		dest.writeDouble(wr_big);
		dest.writeDouble(dailyH);
		dest.writeDouble(weeklyH);
		dest.writeDouble(btHour);
		dest.writeByte((byte) (select ? 1 : 0)); //if myBoolean == true, byte == 1
		dest.writeByte((byte) (isSelected ? 1 : 0));
		dest.writeByte((byte) (isExSelected ? 1 : 0));
		dest.writeByte((byte) (isSelectedGroup ? 1 : 0));
		dest.writeInt(itemType);
		dest.writeString(letters);
		dest.writeInt(isPaid);
	}

	/**
	 * Android finds this public static field by name when it unparcels an Entrys, including the
	 * nested ones in entryMergeLis; createFromParcel delegates to the protected Parcel
	 * constructor.
	 */
	public static final Creator<Entrys> CREATOR = new Creator<Entrys>() {


		@Override
		public Entrys createFromParcel(Parcel in) {
			return new Entrys(in);
		}

		@Override
		public Entrys[] newArray(int size) {
			return new Entrys[size];
		}
	};

	/**
	 * Refills an existing instance from a Parcel with the same sequence as the Parcel constructor,
	 * overwriting every parceled field. mJobs, startDailyOv, startWeeklyOv and totalDuration keep
	 * whatever this instance held before.
	 */
	public void readFromParcel(Parcel in) {
		jobName = in.readString();
		jobId = in.readString();
		entryId = in.readString();
		FireEntryId = in.readString();
		// readValue returns Object, so the cast is needed, and a null written for rate reads back
		// as null.
		rate = (Double) in.readValue(Double.class.getClassLoader());
		startStamp = in.readLong();
		endStamp = in.readLong();
		notes = in.readString();
		switchs = in.readInt();
		durHour = in.readInt();
		durMin = in.readInt();
		// readList only appends into the list it is given, so a fresh list must exist before the
		// call.
		breakTime = new ArrayList<>();   //声明实例
		in.readList(breakTime,BreakItem.class.getClassLoader());
		editTime = in.readLong();
		deleted = in.readInt();
		createTime = in.readLong();
		timeRound = in.readParcelable(TimeR.class.getClassLoader());
		dailyOvertime = in.readParcelable(DailyAlls.class.getClassLoader());
		weeklyOvertime = in.readParcelable(WeeklyAlls.class.getClassLoader());
		payPeriod = in.readInt();
		periodEnd = new ArrayList<>();
		in.readList(periodEnd,Long.class.getClassLoader());
		totalPrice = in.readDouble();
		totalHour = in.readDouble();
		days = in.readString();
		weeks = in.readString();
		payEnd = in.readString();
		month = in.readString();
		hasAdded = in.readByte() != 0; //myBoolean == true if byte != 0
		multiHasAdd = in.readByte() != 0; //myBoolean == true if byte != 0
		multiExHasAdd = in.readByte() != 0; //myBoolean == true if byte != 0
		sameWeek = in.readByte() != 0; //myBoolean == true if byte != 0
		sameWeekEn = in.readByte() != 0; //myBoolean == true if byte != 0
		sameWeekEx = in.readByte() != 0; //myBoolean == true if byte != 0
		sameWeekPdf = in.readByte() != 0; //myBoolean == true if byte != 0
		entryiIdlis = in.createStringArrayList();
		entryMergeLis = new ArrayList<>();
		in.readList(entryMergeLis,Entrys.class.getClassLoader());
		workHour = in.readDouble();
		normal_money = in.readDouble();
		daily_money = in.readDouble();
		weekly_money = in.readDouble();
		d_smallT = in.readDouble();
		d_bigT = in.readDouble();
		dr_small = in.readDouble();
		dr_big = in.readDouble();
		w_smallT = in.readDouble();
		w_bigT = in.readDouble();
		wr_small = in.readDouble();
		wr_big = in.readDouble();
		dailyH = in.readDouble();
		weeklyH = in.readDouble();
		btHour = in.readDouble();
		select = in.readByte() != 0; //myBoolean == true if byte != 0
		isSelected = in.readByte() != 0;
		isExSelected = in.readByte() != 0;
		isSelectedGroup = in.readByte() != 0;
		itemType = in.readInt();
		letters = in.readString();
		isPaid = in.readInt();
	}

	/**
	 * Repeats readFromParcel step for step on a new instance, so a field added to writeToParcel
	 * must be added here and in readFromParcel at the same position.
	 */
	protected Entrys(Parcel in) {
  		jobName = in.readString();
		jobId = in.readString();
		entryId = in.readString();
		FireEntryId = in.readString();
		rate = (Double) in.readValue(Double.class.getClassLoader());
		startStamp = in.readLong();
		endStamp = in.readLong();
		notes = in.readString();
		switchs = in.readInt();
		durHour = in.readInt();
		durMin = in.readInt();
		breakTime = new ArrayList<>();   //声明实例
		in.readList(breakTime,BreakItem.class.getClassLoader());
		editTime = in.readLong();
		deleted = in.readInt();
		createTime = in.readLong();
		timeRound = in.readParcelable(TimeR.class.getClassLoader());
		dailyOvertime = in.readParcelable(DailyAlls.class.getClassLoader());
		weeklyOvertime = in.readParcelable(WeeklyAlls.class.getClassLoader());
		payPeriod = in.readInt();
		periodEnd = new ArrayList<>();
		in.readList(periodEnd,Long.class.getClassLoader());
		totalPrice = in.readDouble();
		totalHour = in.readDouble();
		days = in.readString();
		weeks = in.readString();
		payEnd = in.readString();
		month = in.readString();
		hasAdded = in.readByte() != 0; //myBoolean == true if byte != 0
		multiHasAdd = in.readByte() != 0; //myBoolean == true if byte != 0
		multiExHasAdd = in.readByte() != 0; //myBoolean == true if byte != 0
		sameWeek = in.readByte() != 0; //myBoolean == true if byte != 0
		sameWeekEn = in.readByte() != 0; //myBoolean == true if byte != 0
		sameWeekEx = in.readByte() != 0; //myBoolean == true if byte != 0
		sameWeekPdf = in.readByte() != 0; //myBoolean == true if byte != 0
		entryiIdlis = in.createStringArrayList();
		entryMergeLis = new ArrayList<>();
		in.readList(entryMergeLis,Entrys.class.getClassLoader());
		workHour = in.readDouble();
		normal_money = in.readDouble();
		daily_money = in.readDouble();
		weekly_money = in.readDouble();
		d_smallT = in.readDouble();
		d_bigT = in.readDouble();
		dr_small = in.readDouble();
		dr_big = in.readDouble();
		w_smallT = in.readDouble();
		w_bigT = in.readDouble();
		wr_small = in.readDouble();
		wr_big = in.readDouble();
		dailyH = in.readDouble();
		weeklyH = in.readDouble();
		btHour = in.readDouble();
		select = in.readByte() != 0; //myBoolean == true if byte != 0
		isSelected = in.readByte() != 0;
		isExSelected = in.readByte() != 0;
		isSelectedGroup = in.readByte() != 0;
		itemType = in.readInt();
		letters = in.readString();
		isPaid = in.readInt();
	}

}
