/*
 * Starts the watchdog service again after this app's package is replaced by an update; other
 * actions are only logged, and a failure to start is caught and logged.
 */
package com.welviro.watchdog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartOnPackageReplaced extends BroadcastReceiver {
  public static final String TAG = "StartOnPackageReplaced";

  @Override
  public void onReceive(Context context, Intent intent) {
      Log.d(TAG, "On Boot Received !!!");

    try {    	
    	// This action is delivered only to the app whose own package was replaced.
    	if ("android.intent.action.MY_PACKAGE_REPLACED".equals(intent.getAction())) {

           // Start Background Service
          Intent service = new Intent(context, ForegroundService.class);
          // Starting an already running service just delivers another onStartCommand, which
          // startWatchDog's flag keeps from doubling the timer.
          context.startService(service);
    	
          Log.d(TAG, "Starting com.welviro.watchdog.ForegroundService on reinstall");
      }
      else
          Log.d(TAG, "NOT Starting com.welviro.watchdog.ForegroundService on reinstall");
    }
    catch (Exception ex)
    {
      Log.d(TAG, "Cannot start app on reinstall. Exception" + ex.toString());
    }
  }
}
