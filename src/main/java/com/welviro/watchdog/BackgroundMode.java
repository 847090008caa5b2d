/*
 * Gives the background-mode settings as JSON: a pending update while one is set, otherwise the
 * default object, until deleteUpdateSettings drops the update.
 */
package com.welviro.watchdog;

import org.json.JSONObject;

/**
 * Settings of the watchdog's background mode: the defaults, or an update that is pending.
 */
public class BackgroundMode {
    private static final JSONObject defaultSettings = new JSONObject();
    private static JSONObject updateSettings;

    public static JSONObject getSettings() {
        return updateSettings != null ? updateSettings : defaultSettings;
    }

    public static void deleteUpdateSettings() {
        updateSettings = null;
    }
}
