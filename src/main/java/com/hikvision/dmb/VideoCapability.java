/*
 * Bundles a list of VideoInfo items with a maximum resolution string so that both can cross a
 * Parcel together. Setters replace the stored references and getters return them directly, so a
 * caller that edits the returned list also changes this object.
 */
package com.hikvision.dmb;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VideoCapability implements Parcelable {

    private List<VideoInfo> videoInfoList = new ArrayList<VideoInfo>();
    private String videoResultionMax = null;

    public VideoCapability() {

    }

    public VideoCapability(List<VideoInfo> videoInfoList,String videoResultionMax) {
        this.videoInfoList = videoInfoList;
        this.videoResultionMax = videoResultionMax;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList sends each element through writeValue, so every item must be a type that
        // Parcel can write. The list goes before the string, as the reader expects.
        dest.writeList(this.videoInfoList);
        dest.writeString(this.videoResultionMax);
    }

    public void setVideoInfoList(List<VideoInfo> videoInfoList) {
        this.videoInfoList = videoInfoList;
    }

    public void setVideoResultionMax(String videoResultionMax) {
        this.videoResultionMax = videoResultionMax;
    }

    public String getVideoResultionMax() {
        return this.videoResultionMax;
    }

    public List<VideoInfo> getVideoInfoList() {
        return this.videoInfoList;
    }


    public static final Parcelable.Creator<VideoCapability> CREATOR = new Creator<VideoCapability>() {
        @Override
        public VideoCapability createFromParcel(Parcel source) {
            // The VideoInfo class loader lets Parcel find the element class while it rebuilds
            // items. readArrayList yields a raw ArrayList, which is assigned here without a type
            // check.
            List<VideoInfo> videoInfoList = source.readArrayList(VideoInfo.class.getClassLoader());
            String videoResultionMax = source.readString();
            return new VideoCapability(videoInfoList, videoResultionMax);
        }

        @Override
        public VideoCapability[] newArray(int size) {
            return new VideoCapability[size];
        }
    };
}
