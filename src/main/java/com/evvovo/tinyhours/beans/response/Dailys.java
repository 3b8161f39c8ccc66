/*
 * Parcelable record of one overtime tier: hours, hourly rate and an int on/off switch. Fields are
 * written as double, double, int. Both readers must read them back in that order, since a Parcel
 * stores no field names.
 */
package com.evvovo.tinyhours.beans.response;

import android.os.Parcel;
import android.os.Parcelable;

//单条记录
public class Dailys implements Parcelable {


    public double hour;//时长
    public double rate;//时薪
    /**
     * Any int is accepted, and nothing here restricts it to 0 or 1.
     */
    public int switchs;//是否开启

    public Dailys() {
    }

    public Dailys(double hour, double rate, int switchs) {
        this.hour = hour;
        this.rate = rate;
        this.switchs = switchs;
    }

    protected Dailys(Parcel in) {
        hour = in.readDouble();
        rate = in.readDouble();
        switchs = in.readInt();
    }

    @Override
    public String toString() {
        // For example, hour 2.0, rate 15.5 and switch 1 render as
        // {"hour":2.0,"rate":15.5,"switchs":1}.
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
        dest.writeDouble(hour);
        dest.writeDouble(rate);
        dest.writeInt(switchs);
    }

    /**
     * Overwrites this instance from the Parcel's current position, matching the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel dest) {
        hour = dest.readDouble();
        rate = dest.readDouble();
        switchs = dest.readInt();

    }


    public static final Creator<Dailys> CREATOR = new Creator<Dailys>() {
        @Override
        public Dailys createFromParcel(Parcel in) {
            return new Dailys(in);
        }

        @Override
        public Dailys[] newArray(int size) {
            return new Dailys[size];
        }
    };
}
