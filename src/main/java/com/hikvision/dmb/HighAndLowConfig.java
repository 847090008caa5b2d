/*
 * Bundles a protection flag with safe and protection temperatures, settable through the
 * constructor or setters, and moves them through a Parcel as one byte followed by two ints.
 * Nothing here bounds the temperatures or relates one to the other; any int is stored as given.
 */
package com.hikvision.dmb;

import android.os.Parcel;
import android.os.Parcelable;

// Just like a config for high temperature protection.
public class HighAndLowConfig implements Parcelable {
    // on or off to protect high temperature.
    public boolean isProtect = false;
    // safe temperature. Set it on normal situation.
    public int safeTemperature = 0;
    // protection temperature. Set it on protective situation.
    public int protectTemperature = 0;

    public HighAndLowConfig() {
    }

    public HighAndLowConfig( boolean isProtect, int safeTemperature, int protectTemperature ) {
        this.isProtect = isProtect;
        this.safeTemperature = safeTemperature;
        this.protectTemperature = protectTemperature;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // The values written are those current at the call, so setter changes made before this
        // point are carried.
        dest.writeByte( this.isProtect ? (byte) 1 : (byte) 0 );
        dest.writeInt( this.safeTemperature );
        dest.writeInt( this.protectTemperature );
    }

    public void setProtect( boolean protect ) {
        isProtect = protect;
    }

    public void setSafeTemperature( int safeTemperature ) {
        this.safeTemperature = safeTemperature;
    }

    public void setProtectTemperature( int protectTemperature ) {
        this.protectTemperature = protectTemperature;
    }

    public static final Creator<HighAndLowConfig> CREATOR = new Creator<HighAndLowConfig>() {
        @Override
        public HighAndLowConfig createFromParcel( Parcel source ) {
            // Left-to-right argument evaluation reads the byte, then the safe and protection
            // temperatures, in write order; any nonzero byte is read as true.
            return new HighAndLowConfig( source.readByte() != 0, source.readInt(), source.readInt() );
        }

        @Override
        public HighAndLowConfig[] newArray( int size ) {
            return new HighAndLowConfig[ size ];
        }
    };
}
