/*
 * Parcelable record of one break: start and end timestamps, its length split into hours and
 * minutes, and start and end day numbers. writeToParcel, the Parcel constructor and readFromParcel
 * must all use the same field order, end stamp first, or values land in the wrong fields. Android
 * uses CREATOR to rebuild instances from a Parcel.
 */
package com.evvovo.tinyhours.beans.response;

import android.os.Parcel;
import android.os.Parcelable;

//中断详情
public class BreakItem implements Parcelable {


    /**
     * Takes start before end, and the day numbers stay zero.
     */
    public BreakItem(long btStartStamp, long btEndStamp, int durH, int durM) {
        this.btStartStamp = btStartStamp;
        this.btEndStamp = btEndStamp;
        this.durH = durH;
        this.durM = durM;
    }

    /**
     * The argument order differs from the four-argument constructor: the end stamp comes first,
     * then the start.
     */
    public BreakItem(long btEndStamp, long btStartStamp, int durH, int durM, long btStartNumberDay, long btEndNumberDay) {
        this.btEndStamp = btEndStamp;
        this.btStartStamp = btStartStamp;
        this.durH = durH;
        this.durM = durM;
        this.btStartNumberDay = btStartNumberDay;
        this.btEndNumberDay = btEndNumberDay;
    }

    public BreakItem() {
    }

    public long btEndStamp;
    public long btStartStamp;
    public int durH;
    public int durM;
    public long btStartNumberDay;
    public long btEndNumberDay;

    protected BreakItem(Parcel in) {
        btEndStamp = in.readLong();
        btStartStamp = in.readLong();
        durH = in.readInt();
        durM = in.readInt();
        btStartNumberDay = in.readLong();
        btEndNumberDay = in.readLong();
    }

    @Override
    public String toString() {
        // Emits the fields as a JSON-style object, end stamp first, in the same order as the
        // parcel.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"btEndStamp\":")
                .append(btEndStamp);
        sb.append(",\"btStartStamp\":")
                .append(btStartStamp);
        sb.append(",\"durH\":")
                .append(durH);
        sb.append(",\"durM\":")
                .append(durM);
        sb.append(",\"btStartNumberDay\":")
                .append(btStartNumberDay);
        sb.append(",\"btEndNumberDay\":")
                .append(btEndNumberDay);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (end, start, hours, minutes, start day, end day) is what both readers follow.
        dest.writeLong(btEndStamp);
        dest.writeLong(btStartStamp);
        dest.writeInt(durH);
        dest.writeInt(durM);
        dest.writeLong(btStartNumberDay);
        dest.writeLong(btEndNumberDay);
    }

    /**
     * Refills an existing instance in place, with the same read order as the Parcel constructor.
     */
    public void readFromParcel(Parcel dest) {
        btEndStamp = dest.readLong();
        btStartStamp = dest.readLong();
        durH = dest.readInt();
        durM = dest.readInt();
        btStartNumberDay = dest.readLong();
        btEndNumberDay = dest.readLong();

    }


    public static final Creator<BreakItem> CREATOR = new Creator<BreakItem>() {
        @Override
        public BreakItem createFromParcel(Parcel in) {
            return new BreakItem(in);
        }

        @Override
        public BreakItem[] newArray(int size) {
            return new BreakItem[size];
        }
    };
}
