/*
 * One weekly overtime tier: hour is the weekly threshold in hours, rate the pay multiplier, and
 * switchs 1 turns it on (any other value leaves it off in overtimeFuzhi). Example: hour 40, rate
 * 1.5 and switchs 1, with 44 hours in a week at a rate of 20, give 4 × 1.5 × 20 = 120 weekly
 * overtime pay.
 */
package com.evvovo.tinyhours.beans.response;

import android.os.Parcel;
import android.os.Parcelable;

//weekly overtime tier
public class Weeklys implements Parcelable {


    public double hour;//时长
    public double rate;//时薪
    public int switchs;//是否开启

    public Weeklys() {
    }

    protected Weeklys(Parcel in) {
        hour = in.readDouble();
        rate = in.readDouble();
        switchs = in.readInt();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"hour\":")
                .append(hour);
        sb.append(",\"rate\":")
                .append(rate);
        sb.append(",\"switchs\":")
                .append(switchs);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this order, two doubles then an int, so both sides must
        // change together.
        dest.writeDouble(hour);
        dest.writeDouble(rate);
        dest.writeInt(switchs);
    }


    public static final Creator<Weeklys> CREATOR = new Creator<Weeklys>() {
        @Override
        public Weeklys createFromParcel(Parcel in) {
            return new Weeklys(in);
        }

        @Override
        public Weeklys[] newArray(int size) {
            return new Weeklys[size];
        }
    };
}
