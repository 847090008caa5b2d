/*
 * Carries two launcher names, current and preferred, as an immutable value that can cross a Binder
 * call. writeToParcel writes the two strings in order, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.hikvision.dmb;

import android.os.Parcel;
import android.os.Parcelable;

public class LauncherInfo implements Parcelable {
    private String currentLauncherName; // 当前桌面
    private String preferredLauncherName; // 首选桌面

    public LauncherInfo(String currentLauncherName, String preferredLauncherName) {
        this.currentLauncherName = currentLauncherName;
        this.preferredLauncherName = preferredLauncherName;
    }

    public String getCurrentLauncherName() {
        return currentLauncherName;
    }

    public String getPreferredLauncherName() {
        return preferredLauncherName;
    }

    // Parcelable实现
    protected LauncherInfo(Parcel in) {
        // Must read in the order writeToParcel wrote: current first, then preferred. Null strings
        // round-trip as null through Parcel.
        currentLauncherName = in.readString();
        preferredLauncherName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(currentLauncherName);
        parcel.writeString(preferredLauncherName);
    }

    public static final Creator<LauncherInfo> CREATOR = new Creator<LauncherInfo>() {
        @Override
        public LauncherInfo createFromParcel(Parcel in) {
            return new LauncherInfo(in);
        }

        @Override
        public LauncherInfo[] newArray(int size) {
            return new LauncherInfo[size];
        }
    };
}
