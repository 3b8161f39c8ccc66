/*
 * Parcelable pair of Dailys records holding two daily overtime settings, passed whole between
 * Android components. Each is written as a nested Parcelable and read back with the Dailys class
 * loader, first then second. The read order in the Parcel constructor and in readFromParcel must
 * match writeToParcel.
 */
package com.evvovo.tinyhours.beans.response;

import android.os.Parcel;
import android.os.Parcelable;

public class DailyAlls implements Parcelable {


    public Dailys dailyOvertime1;
    public Dailys dailyOvertime2;

    public DailyAlls() {
    }

    public DailyAlls(Dailys dailyOvertime1, Dailys dailyOvertime2) {
        this.dailyOvertime1 = dailyOvertime1;
        this.dailyOvertime2 = dailyOvertime2;
    }

    protected DailyAlls(Parcel in) {
        // Passing the Dailys class loader lets the Parcel find the Dailys CREATOR when it rebuilds
        // the nested object.
        dailyOvertime1 = in.readParcelable(Dailys.class.getClassLoader());
        dailyOvertime2 = in.readParcelable(Dailys.class.getClassLoader());
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        // A null entry appends the text null.
        sb.append("\"dailyOvertime1\":")
                .append(dailyOvertime1);
        sb.append(",\"dailyOvertime2\":")
                .append(dailyOvertime2);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null marker and comes back as null.
        dest.writeParcelable(dailyOvertime1, flags);
        dest.writeParcelable(dailyOvertime2, flags);
    }

    public void readFromParcel(Parcel dest) {
        dailyOvertime1 = dest.readParcelable(Dailys.class.getClassLoader());
        dailyOvertime2 = dest.readParcelable(Dailys.class.getClassLoader());

    }


    public static final Creator<DailyAlls> CREATOR = new Creator<DailyAlls>() {
        @Override
        public DailyAlls createFromParcel(Parcel in) {
            return new DailyAlls(in);
        }

        @Override
        public DailyAlls[] newArray(int size) {
            return new DailyAlls[size];
        }
    };
}
