/*
 * Starts the watchdog service when boot completes; other actions are only logged, and a failure to
 * start is caught and logged.
 */
package com.welviro.watchdog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartOnBootReceiver extends BroadcastReceiver {
  public static final String TAG = "StartOnBootPlugin";

  @Override
  public void onReceive(Context context, Intent intent) {
      Log.d(TAG, "On Boot Received !!!");

    try {
    	// Comparing from the constant side also handles a null action.
    	if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
          
           // Start Background Service
          Intent service = new Intent(context, ForegroundService.class);
          // This only delivers onStartCommand; the service moves itself to the foreground there.
          context.startService(service);
    	
          Log.d(TAG, "Starting com.welviro.watchdog.ForegroundService on boot");
      }
      else
          Log.d(TAG, "NOT Starting com.welviro.watchdog.ForegroundService on boot");
    }
    catch (Exception ex)
    {
      Log.d(TAG, "Cannot start app on boot. Exception" + ex.toString());
    }
  }
}
