/*
 * Keeps a separate service process alive from a repeating wake-up alarm. setAlarm schedules a
 * broadcast back to this receiver every 30 seconds, starting now. cancelAlarm removes that
 * schedule by building an equal PendingIntent. On each broadcast the receiver holds a partial wake
 * lock and scans the running processes for the named service process. If that process is absent,
 * it binds to and starts ForegroundService.
 */
package com.welviro.watchdog;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import java.util.List;

public class Alarm extends BroadcastReceiver {
    /**
     * Set after the first start attempt on this instance. While it is true, later broadcasts
     * handled by the same instance skip the restart, and nothing here resets it.
     */
    private boolean isBind = false;

    private enum Event {
        ACTIVATE, DEACTIVATE, FAILURE
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running until the check and start finish. Every exit
        // path releases it, including the early return when already bound.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"");
        wl.acquire();

        Log.i("Welviro_Alarm_Service","Alarm !!!!!!!!!!");
        boolean isRunning = checkServiceIsRunning("com.welviro.player:externalService",context);
        Log.i("Welviro_Alarm_Service","Service Already Running ? " +isRunning);
                if(!isRunning)
                {
                    Intent i = new Intent(context, ForegroundService.class);
                    if(isBind) {
                        wl.release();
                        return;
                    }

                    try{
                        // A receiver's own context may not bind, the application's may.
                        context.getApplicationContext().bindService(i,connection, Context.BIND_AUTO_CREATE);
                        context.startService(i);
                    }catch (Exception e)
                    {
                        Log.i("Welviro_Alarm_Service","Exception trying to start service from alarm : " +e.toString());
                    }
                    // Set even when binding or starting threw, so this instance does not retry a
                    // failed attempt.
                    isBind = true;
                }



        wl.release();
    }
    /**
     * Compares the exact process name with every running app process. Returns false when nothing
     * matches, including when the list is empty.
     */
    private boolean checkServiceIsRunning(String appName, Context context)
    {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

        for (int iCnt = 0; iCnt < processes.size(); iCnt++)
        {
            Log.i("Welviro_Background_Service", "APP: " + iCnt + " " + processes.get(iCnt).processName);

            if(processes.get(iCnt).processName.equals(appName))
                isRunning = true;
        }
        return isRunning;
    }

    public void setAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, Alarm.class);
        // Request code 0 and an explicit Intent to this class make this PendingIntent equal to the
        // one built in cancelAlarm, which is what lets cancel find the alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i,0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), (30000), pi); // Every 30 seconds
    }

    public void cancelAlarm(Context context) {
        Intent intent = new Intent(context, Alarm.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    /**
     * The callbacks are empty. The connection exists only to hold the bind made with
     * BIND_AUTO_CREATE.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {           }

        @Override
        public void onServiceDisconnected(ComponentName name) {         }
    };
}
