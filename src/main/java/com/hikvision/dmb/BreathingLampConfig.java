/*
 * Holds three int settings named colour, mode and target and carries them through a Parcel; each
 * constructor fills a leading subset of the fields and leaves the rest at their defaults.
 */
package com.hikvision.dmb;

import android.os.Parcel;
import android.os.Parcelable;

public class BreathingLampConfig implements Parcelable {
    public int colour = 0;
    /**
     * mode defaults to 1, not 0, so new BreathingLampConfig(5) yields colour 5, mode 1 and target
     * 0.
     */
    public int mode = 1;
    public int target = 0;

    public BreathingLampConfig() {
    }

    public BreathingLampConfig( int colour ) {
        this.colour = colour;
    }

    public BreathingLampConfig( int colour, int mode ) {
        this.colour = colour;
        this.mode = mode;
    }

    public BreathingLampConfig( int colour, int mode, int target ) {
        this.colour = colour;
        this.mode = mode;
        this.target = target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeInt( this.colour );
        dest.writeInt( this.mode );
        dest.writeInt( this.target );
    }

    public static final Creator<BreathingLampConfig> CREATOR = new Creator<BreathingLampConfig>() {
        @Override
        public BreathingLampConfig createFromParcel( Parcel source ) {
            // Java evaluates arguments left to right, so the three reads come back as colour, mode
            // and target in the order writeToParcel wrote them.
            return new BreathingLampConfig( source.readInt(), source.readInt(), source.readInt() );
        }

        @Override
        public BreathingLampConfig[] newArray( int size ) {
            return new BreathingLampConfig[ size ];
        }
    };
}
