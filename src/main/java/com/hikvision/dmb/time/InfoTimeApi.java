package com.hikvision.dmb.time;

import com.hikvision.dmb.TimeSwitchConfig;

/**
 * Static entry points with no state of their own. Each call goes unchanged to the InfoTimeManager
 * singleton, so failure values come from there: -1 for int and long results, false for clearPlan,
 * and null for getTimeSwitch.
 */
public class InfoTimeApi {


    /**
     * @api {java} public int InfoTimeApi.setTime(long time)  Instructions for setting up the system time
     * @apiDescription Instructions for setting up the system time
     * @apiParam time, system time, milliseconds
     * @apiReturn -1 fail, 0 success
     * @apiExample String
     */
    public static int setTime(long time) {
        // The value is passed through unconverted, so callers must supply milliseconds as the doc
        // states.
        return InfoTimeManager.getInstance().setTime(time);
    }

    /**
     * @api {java} public int InfoTimeApi.setTimeSwitch(long offTime, long onTime)  Explain the setting of scheduled start and shutdown
     * @apiDescription Explain the setting of scheduled start and shutdown
     * @apiParam offTime closing time
     * @apiParam onTime Starting time
     * @apiReturn -1 fail, 0 success
     * @apiExample String
     */
    public static int setTimeSwitch(long offTime, long onTime) {
        // Both times go through in the order offTime, onTime. Swapping the arguments swaps the
        // shutdown and start times.
        return InfoTimeManager.getInstance().setTimeSwitch(offTime, onTime);
    }

    /**
     * @api {java} public boolean InfoTimeApi.clearPlan()  Clear the shutdown plan
     * @apiDescription Clear the shutdown plan
     * @apiReturn true, false
     * @apiExample String
     */
    public static boolean clearPlan() {
        return InfoTimeManager.getInstance().clearPlan();
    }


    /**
     * @api {java} public long InfoTimeApi.getRtcTime()  Get RTC clock
     * @apiDescription Get RTC clock
     * @apiReturn -1: fail; others: success
     * @apiExample String
     */
    public static long getRtcTime() {
        // Any exception becomes -1, so -1 always means failure and never a clock reading.
        return InfoTimeManager.getInstance().getRtcTime();
    }


    /**
     * @api {java} public TimeSwitchConfig InfoTimeApi.getTimeSwitch()  Obtain the scheduled start and shutdown time settings
     * @apiDescription Obtain the scheduled start and shutdown time settings
     * @apiReturn null: failed;
     * @apiExample String
     */
    public static TimeSwitchConfig getTimeSwitch() {
        // A null result means the call failed. Check for it before reading the config.
        return InfoTimeManager.getInstance().getTimeSwitch();
    }
    /**
     * @api {java} public int setHdmiSleep(int val)  sleep function
     * @apiDescription sleep function
     * @apiReturn -1: fail; 0: success
     * @apiExample String
     */
    public static int setHdmiSleep(int val) {
        return InfoTimeManager.getInstance().setHdmiSleep(val);
    }

    /**
     * @api {java} public int getHdmiSleep()  Obtain sleep function configuration
     * @apiDescription Obtain sleep function configuration
     * @apiReturn -1: fail
     * @apiExample String
     */
    public static int getHdmiSleep() {
        return InfoTimeManager.getInstance().getHdmiSleep();
    }
}
