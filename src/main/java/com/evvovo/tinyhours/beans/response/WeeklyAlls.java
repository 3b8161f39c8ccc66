/*
 * Pairs the two weekly overtime tiers of a job or entry and carries them across Parcels by nesting
 * each Weeklys. UIUtils.overtimeFuzhi reads both: a tier is on only when its switchs is 1 and off
 * when it is null. With both on, the tier with the lower hour threshold pays its rate up to the
 * other's threshold, and the other pays beyond it.
 */
package com.evvovo.tinyhours.beans.response;

import android.os.Parcel;
import android.os.Parcelable;

public class WeeklyAlls implements Parcelable {


    public Weeklys weeklyOvertime1;
    public Weeklys weeklyOvertime2;

    public WeeklyAlls() {
    }

    protected WeeklyAlls(Parcel in) {
        // Each Weeklys needs its class loader to be found again; reads must follow the write order,
        // overtime1 before overtime2.
        weeklyOvertime1 = in.readParcelable(Weeklys.class.getClassLoader());
        weeklyOvertime2 = in.readParcelable(Weeklys.class.getClassLoader());
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"weeklyOvertime1\":")
                .append(weeklyOvertime1);
        sb.append(",\"weeklyOvertime2\":")
                .append(weeklyOvertime2);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in this same order; a null tier is written as
        // null and read back as null.
        dest.writeParcelable(weeklyOvertime1, flags);
        dest.writeParcelable(weeklyOvertime2, flags);
    }


    public static final Creator<WeeklyAlls> CREATOR = new Creator<WeeklyAlls>() {
        @Override
        public WeeklyAlls createFromParcel(Parcel in) {
            return new WeeklyAlls(in);
        }

        @Override
        public WeeklyAlls[] newArray(int size) {
            return new WeeklyAlls[size];
        }
    };
}
