/*
 * Packs a switch-off time, a switch-on time and an enable flag into a Parcel and back again. The
 * fields are public, and the only constructor sets all three, so the -1 and false initializers
 * never survive construction.
 */
package com.hikvision.dmb;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeSwitchConfig implements Parcelable {

    public long setOffTime = -1;
    public long setOnTime = -1;
    public boolean isEnable = false;

    public TimeSwitchConfig(long setOffTime, long setOnTime, boolean isEnable) {
        this.setOffTime = setOffTime;
        this.setOnTime = setOnTime;
        this.isEnable = isEnable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is off time, on time, then flag. createFromParcel must read in exactly
        // this order, or the two longs come back swapped.
        dest.writeLong(this.setOffTime);
        dest.writeLong(this.setOnTime);
        dest.writeByte((byte)(this.isEnable ? 1 : 0));
    }

    public static final Parcelable.Creator<TimeSwitchConfig> CREATOR = new Parcelable.Creator<TimeSwitchConfig>() {
        @Override
        public TimeSwitchConfig createFromParcel(Parcel source) {
            long setOffTime = source.readLong();
            long setOnTime = source.readLong();
            // Any nonzero byte reads as enabled.
            boolean isEnable = source.readByte() != 0 ? true : false;
            return new TimeSwitchConfig(setOffTime, setOnTime, isEnable);
        }

        @Override
        public TimeSwitchConfig[] newArray(int size) {
            return new TimeSwitchConfig[size];
        }
    };
}
