/*
 * Carries a flag and a top package name through an Android Parcel. writeToParcel flattens the two
 * fields, and CREATOR rebuilds an object by reading them back in the same order.
 */
package com.hikvision.dmb;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskInfo implements Parcelable{

    private boolean isExist = false;
    private String topPackageName = "";


    public TaskInfo() {

    }

    public TaskInfo(boolean isExist, String topPackageName) {
        this.isExist = isExist;
        this.topPackageName = topPackageName;
    }

    //获取最顶部的包名
    public String getTopPackageName() {
        return this.topPackageName;
    }

    //获取是否存在
    public boolean getIsExist() {
        return this.isExist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte, 1 or 0, and the reader counts any nonzero byte as true.
        dest.writeByte((byte)(this.isExist ? 1 : 0));
        dest.writeString(this.topPackageName);
    }

    public static final Parcelable.Creator<TaskInfo> CREATOR = new Parcelable.Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the byte is read before the string, which
            // matches the write order.
            return new TaskInfo(source.readByte() != 0 ? true : false, source.readString());
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };
}
