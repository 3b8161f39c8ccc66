package com.evvovo.tinyhours.beans.response;

import android.os.Parcel;
import android.os.Parcelable;

//时间精度: how the times of a job or entry are rounded
public class TimeR implements Parcelable {

    public int type;//rounding mode
    public int left;//step in minutes
    public int right;//direction: 0 none, 1 down, 2 nearest, 3 up

    public TimeR() {
    }

    protected TimeR(Parcel in) {
        type = in.readInt();
        left = in.readInt();
        right = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(left);
        dest.writeInt(right);
    }

    public static final Creator<TimeR> CREATOR = new Creator<TimeR>() {
        @Override
        public TimeR createFromParcel(Parcel in) {
            return new TimeR(in);
        }

        @Override
        public TimeR[] newArray(int size) {
            return new TimeR[size];
        }
    };
}
