/*
 * Starts the Cordova web app at its launch URL, then sets the watchdog alarm and starts the port
 * forwarder as a background task.
 */
package com.welviro.player;

import android.os.Bundle;

import com.welviro.watchdog.Alarm;
import com.welviro.watchdog.PortForwarder;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
        new Alarm().setAlarm(this);
        new PortForwarder(this).execute();
    }
}
