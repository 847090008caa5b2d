package com.cybetra.homesdk.otaManager;

/**
 * This enum type AndroidVersion lists different versions of Android.
 */
public enum AndroidVersion {
    /**
     * Declaration order fixes each constant's ordinal and values() order.
     */
    ANDROID_OREO_AOSP, // Android Oreo
    ANDROID_OREO_GMS,
    ANDROID_NOGUAT_AOSP,
    ANDROID_KITKAT_AOSP
}
