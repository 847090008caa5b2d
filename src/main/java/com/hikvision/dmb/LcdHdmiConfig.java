/*
 * Holds three int settings, led_x, led_y and led_mode_switch, as a mutable bean that can be passed
 * through a Binder call. writeToParcel writes the three ints in field order, and the Parcel
 * constructor used by CREATOR reads them back in that same order.
 */
package com.hikvision.dmb;

import android.os.Parcel;
import android.os.Parcelable;

public class LcdHdmiConfig implements Parcelable {
    private int led_x;
    private int led_y;
    private int led_mode_switch;

    /**
     * Leaves all three fields at 0.
     */
    public LcdHdmiConfig() {
    }

    public LcdHdmiConfig(int led_x, int led_y, int led_mode_switch) {
        this.led_x = led_x;
        this.led_y = led_y;
        this.led_mode_switch = led_mode_switch;
    }

    public int getLed_x() {
        return led_x;
    }

    public void setLed_x(int led_x) {
        this.led_x = led_x;
    }

    public int getLed_y() {
        return led_y;
    }

    public void setLed_y(int led_y) {
        this.led_y = led_y;
    }

    public int getLed_mode_switch() {
        return led_mode_switch;
    }

    public void setLed_mode_switch(int led_mode_switch) {
        this.led_mode_switch = led_mode_switch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.led_x);
        dest.writeInt(this.led_y);
        dest.writeInt(this.led_mode_switch);
    }

    /**
     * Must read the ints in the order writeToParcel wrote them. All three are ints, so swapping
     * two reads would silently swap their values instead of failing.
     */
    protected LcdHdmiConfig(Parcel in) {
        this.led_x = in.readInt();
        this.led_y = in.readInt();
        this.led_mode_switch = in.readInt();
    }

    public static final Parcelable.Creator<LcdHdmiConfig> CREATOR = new Parcelable.Creator<LcdHdmiConfig>() {
        @Override
        public LcdHdmiConfig createFromParcel(Parcel source) {
            return new LcdHdmiConfig(source);
        }

        @Override
        public LcdHdmiConfig[] newArray(int size) {
            return new LcdHdmiConfig[size];
        }
    };
}
