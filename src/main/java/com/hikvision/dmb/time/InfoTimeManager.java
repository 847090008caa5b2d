/*
 * Passes time-setting, scheduled power off/on, RTC reads and HDMI sleep settings to the IInfoTime
 * service from InfoManager. Each public method logs its arguments, fetches the service again,
 * calls it and, on any exception, prints the stack trace and returns a failure value: -1 for int
 * and long results, false for clearPlan, null for getTimeSwitch. The methods share no state
 * besides mService and need no call order.
 */
package com.hikvision.dmb.time;

import android.util.Log;

import com.hikvision.dmb.IInfoTime;
import com.hikvision.dmb.InfoManager;
import com.hikvision.dmb.TimeSwitchConfig;

public class InfoTimeManager {

    private static final String TAG = "InfoTimeManager";
    static InfoTimeManager mInstance = null;
    private static IInfoTime mService = null;

    private InfoTimeManager() {

    }

    /**
     * Created on first use; the second null check under the class lock keeps two threads that both
     * saw null from each building an instance.
     */
    public static InfoTimeManager getInstance() {
        if (mInstance == null) {
            synchronized (InfoTimeManager.class) {
                if (mInstance == null) {
                    mInstance = new InfoTimeManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Looks the service up on every call; if the lookup throws, it returns the last service
     * fetched, or null if none has been.
     */
    private static IInfoTime getService() {
        try {
            mService = InfoManager.getInstance().getInfoTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mService;
    }

    public int setTime(long time) {
        Log.d(TAG, "setTime(), paras time = " + time);
        // A null service makes the call below throw NullPointerException, which the catch turns
        // into -1; the other methods fail the same way.
        IInfoTime service = getService();
        try {
            return service.setTime(time);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int setTimeSwitch(long offTime, long onTime) {
        Log.d(TAG, "setTimeSwitch(), paras offTime = " + offTime + " onTime = " + onTime);
        IInfoTime service = getService();
        try {
            return service.setTimeSwitch(offTime, onTime);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public boolean clearPlan() {
        Log.d(TAG, "clearPlan()");
        IInfoTime service = getService();
        try {
            return service.clearPlan();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public long getRtcTime() {
        Log.d(TAG, "getRtcTime()");
        IInfoTime service = getService();
        try {
            return service.getRtcTime();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    /**
     * Callers must treat null as failure, since it is also what an exception yields.
     */
    public TimeSwitchConfig getTimeSwitch() {
        Log.d(TAG, "getTimeSwitch()");
        IInfoTime service = getService();
        try {
            return service.getTimeSwitch();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public int setHdmiSleep(int val) {
        Log.d(TAG, "setHdmiSleep(), paras val = " + val);
        IInfoTime service = getService();
        try {
            return service.setHdmiSleep(val);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getHdmiSleep() {
        Log.d(TAG, "getHdmiSleep()");
        IInfoTime service = getService();
        try {
            return service.getHdmiSleep();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

}
