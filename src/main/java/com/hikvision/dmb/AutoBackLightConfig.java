/*
 * Carries an auto-backlight on/off flag and a level through a Parcel, so writeToParcel and CREATOR
 * must keep the same field order.
 */
package com.hikvision.dmb;

import android.os.Parcel;
import android.os.Parcelable;

// Just like a config for lcd auto backlight.
public class AutoBackLightConfig implements Parcelable {
    // on or off to auto adjust backlight.
    public boolean mode = false;
    // backlight value if not auto adjust.
    public int level = 0;

    public AutoBackLightConfig() {
    }

    public AutoBackLightConfig( boolean mode, int level ) {
        this.mode = mode;
        this.level = level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // createFromParcel reads this byte first and treats any nonzero value as true, so this
        // write order fixes the read order.
        dest.writeByte( mode ? (byte) 1 : (byte) 0 );
        dest.writeInt( this.level );
    }

    public static final Creator<AutoBackLightConfig> CREATOR = new Creator<AutoBackLightConfig>() {
        @Override
        public AutoBackLightConfig createFromParcel( Parcel source ) {
            return new AutoBackLightConfig( source.readByte() != 0, source.readInt() );
        }

        @Override
        public AutoBackLightConfig[] newArray( int size ) {
            return new AutoBackLightConfig[ size ];
        }
    };
}
