/*
 * Sets up MainActivity under Robolectric and checks what its start leaves behind. The Cordova
 * WebView must be on the bundled index page with mixed content in compatibility mode. The watchdog
 * app must be running, and a repeating wake-up alarm must be aimed at the Alarm receiver.
 */
package com.welviro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welviro.watchdog.Alarm;
import com.welviro.watchdog.WelviroApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsInCordovaWithConfigAndOnloadPluginAndSetsTheWatchdogAlarm() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        ViewGroup content = activity.findViewById(android.R.id.content);
        WebView webView = (WebView) content.getChildAt(0);
        // Cordova takes the launch URL from its config, so this fails if that config's start page
        // changes.
        assertEquals("file:///android_asset/www/index.html", webView.getUrl());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.getSettings().getMixedContentMode());
        assertTrue(WelviroApp.Companion.isRunning());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The interval is in milliseconds, so the alarm must repeat every thirty seconds.
        assertEquals(30000, alarm.getIntervalMs());
        // The pending intent's saved intent must name Alarm, so that every firing reaches that
        // receiver.
        assertEquals(Alarm.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
