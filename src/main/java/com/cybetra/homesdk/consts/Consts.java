package com.cybetra.homesdk.consts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cybetra.homesdk.common.PrintLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Shared base for the SDK managers: action prefix, handler messaging, intent building and the
 * handling of the not-allowed reply.
 */
public abstract class
Consts implements Cloneable {

    protected static boolean isFirstTimeOpen=true;
    private final static String DEVICE_TYPE_ISER_1 = "msm8960";

    public static final int GENERIC_ERROR = 35;
    /**OREO Actions for CybeTra actions */
    private static final String OREO_ACTION = "com.elo.secure.action.";
    private static final String NOUGAT_ACTION = "android.intent.action.";
    protected static String ACTION;
    private final static String ACTION_NOT_ALLOWED = "com.elo.secure.action.ACTION_NOT_ALLOWED";

    /** Handler notified when an invalid action is received */
    private Handler invalidActionHandler;
    private Context invalidActionContext;

    /** Call the parent class object clone method. */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    static {
        // Runs once at class load, so the prefix is fixed for the life of the process.
        if(onOREOPlatformAndHigher()){
            ACTION = OREO_ACTION;
        } else {
            ACTION = NOUGAT_ACTION;
        }
    }

    /** Parent class static method to check Android device OS version
     *  is 8.1.0 or higher */
    protected static boolean onOREOPlatformAndHigher() {
        // O_MR1 is API 27 (Android 8.1), so an 8.0 device (API 26) still gets the
        // "android.intent.action." prefix.
        return getCurrentAndroidVersionAPILevel() >=
                Build.VERSION_CODES.O_MR1;
    }

    private static int getCurrentAndroidVersionAPILevel(){
        return Build.VERSION.SDK_INT;
    }

    /**
     * /* sendMessage() - Common API use to send async messages to the user
     *
     * @param handler The handle with which the message is to be posted
     * @param sendMessage The message integer to identify subsequent action
     * @param string The actual string to be posted with the post request
     */
    protected void sendMessage(Handler handler, final int sendMessage, String string) {
        // With a null handler the result is dropped and only logged; the caller gets no reply.
        if(handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = sendMessage;
            Bundle data = new Bundle();
            // The bundle key is the decimal text of the code, so code 53 is stored under "53".
            // Receivers must read it back with the same key.
            data.putString(Integer.toString(sendMessage), string);
            msg.setData(data);
            handler.sendMessage(msg);
        }else{
            PrintLog.e("sendMessage : Handler is null");
        }
    }

    /**
     * /* readSystemProperty() - common api to read android system property
     *
     * @param propName The property to be read
     */
    protected String readSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        InputStreamReader inputStreamReader = null;
        java.lang.Process p = null;
        try {
            // Runs getprop as a child process and returns only its first output line. The result
            // is null if nothing was printed or the process could not be started.
            p = Runtime.getRuntime().exec(new String[]{"/system/bin/getprop", propName});
            inputStreamReader = new InputStreamReader(p.getInputStream());
            input = new BufferedReader(inputStreamReader);
            line = input.readLine();
            return line;
        } catch (IOException ex) {
            PrintLog.e("readSystemProperty - IOException"+ ex);
            return null;
        }finally {
            // Each reader is closed separately, so a failure closing one still lets the other be
            // closed.
            closeQuietly(inputStreamReader);
            closeQuietly(input);
            if (p != null) {
                p.destroy();
            }
        }
    }

    protected static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            PrintLog.e("closeQuietly - IOException"+ ioe);
        }
    }

    /**
     * /* isIseries1() - to detect if the device is iSeries-1
     *
     */
    protected boolean isIseries1() {
        // Exact, case-sensitive match on the whole model string.
        return (Build.MODEL.equals(DEVICE_TYPE_ISER_1));
    }

    /**
     * isDeviceParis() - to detect if the device is PAYPOINT_5.0.2.
     *
     */
    protected boolean isDeviceParis() {
        boolean isPaypointPresent = false;
        String PAYPOINT_5_0_2 = "PAYPOINT_5.0.2_G-SENSOR";
        String PAYPOINT_5_0_3 = "PAYPOINT_G-SENSOR";
        // Case-insensitive substring match. Only the 5.0.2 model returns true. The
        // PAYPOINT_G-SENSOR branch only logs and leaves the result false.
        if (Build.MODEL.toLowerCase(Locale.ENGLISH).contains(PAYPOINT_5_0_2.toLowerCase(Locale.ENGLISH))) {
            isPaypointPresent =true;
            PrintLog.i("Paris device with release "  + Build.DISPLAY);
        } else if (Build.MODEL.toLowerCase(Locale.ENGLISH).contains(PAYPOINT_5_0_3.toLowerCase(Locale.ENGLISH))) {
            isPaypointPresent =false;
            PrintLog.i("Paris_1.0 device with release "  + Build.DISPLAY);
        }
        return isPaypointPresent;
    }

    /**
     * /* isIseriesOreoAOSP() - to detect if the device is Oreo
     *
     */
    protected boolean isIseriesOreoAOSP() {
        // Substring test on the build display string, e.g. any display containing "+A" or "+a"
        // matches.
        return Build.DISPLAY.toLowerCase().contains("+a");
    }

    /**
     * Create and return the CybeTra intent with extras
     *
     * @param context current application context
     * @param token access token
     * @param action action to be performed
     */
    protected Intent getEloIntent(Context context, String token, String action) {
        Intent intent = new Intent(action);
        //set the cybetra action
        intent.setAction(action);
        // The token and the caller's package name go with the request as extras.
        intent.putExtra("TOKEN", token);
        //package name of the calling app
        String SDKPackageName = context.getPackageName();
        intent.putExtra("SDK_PACKAGE_NAME",SDKPackageName);
        return intent;
    }

    /**
     * Create the CybeTra intent and let it also reach
     * stopped packages
     *
     * @param context current application context
     * @param token access token
     * @param action action to be performed
     */
    protected Intent getEloIntentWithFlag(Context context, String token, String action) {
        Intent intent = getEloIntent(context, token, action);
        //Deliver the intent to stopped packages as well
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }


    /**
     * Create an intent filter object with de specified action
     *
     * @param action filter action
     * @return Intent Filter
     */
    protected IntentFilter getIntentFilter(String action) {
        // One filter matches both the refusal action and the requested action, so a single
        // receiver sees either outcome.
        IntentFilter intentFilter = new IntentFilter();
        //Invalid action intent for Oreo
        intentFilter.addAction(ACTION_NOT_ALLOWED);
        //Valid action intent
        intentFilter.addAction(action);
        return intentFilter;
    }

    /**
     * Check if the current action is valid
     *
     * @param action current action to be verify
     * @param handler Reply to the main process by this handler
     */
    protected boolean isValidTokenAction(String action, Handler handler) {
        PrintLog.d("isValidTokenAction : action >> " + action);
        // Called on the constant, so a null action counts as valid instead of throwing.
        if (ACTION_NOT_ALLOWED.equals(action)) {
            PrintLog.d("isValidTokenAction : false");
            invalidRequest(handler, "Invalid Token. Request not allowed.");
            return false;
        } else {
            PrintLog.d("isValidTokenAction : true");
            // A real reply means the request was allowed, so the not-allowed receiver is done.
            if (invalidActionContext != null) {
                try {
                    invalidActionContext.unregisterReceiver(invalidActionReceiver);
                } catch (IllegalArgumentException e) {
                    PrintLog.d("invalidActionReceiver already unregistered");
                }
                invalidActionContext = null;
                invalidActionHandler = null;
            }
            return true;
        }
    }

    /**
     * Register a receiver for the invalid action broadcast
     *
     * @param context The current application context
     * @param handler Reply to the main process by this handler
     */
    protected void registerInvalidActionReceiver(Context context, Handler handler) {
        // There is one handler slot per instance. Registering again before a broadcast arrives
        // replaces the earlier handler.
        invalidActionHandler = handler;
        invalidActionContext = context;
        // Only the not-allowed broadcast matters here, so no real action is passed.
        IntentFilter filter =  getIntentFilter("");
        context.registerReceiver(invalidActionReceiver, filter);
    }

    /**
     * One-shot receiver: the first matching broadcast unregisters it and clears the handler.
     */
    private BroadcastReceiver invalidActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                PrintLog.d("invalidActionReceiver action : " + intent.getAction());
                isValidTokenAction(intent.getAction(), invalidActionHandler);
                // If unregistering throws, the handler is left set, because the exception skips
                // the next line.
                context.unregisterReceiver(invalidActionReceiver);
                invalidActionHandler=null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Check if the current action is valid or not
     *
     * @param data Resulting activity string data
     * @param handler Reply to the main process by this handler
     */
    protected boolean isValidActionReceiver(String data, Handler handler) {
        // A null data throws NullPointerException here. The match ignores case, e.g. "action not
        // allowed" also matches.
        if (data.equalsIgnoreCase("ACTION NOT ALLOWED")) {
            PrintLog.d("isValidActionReceiver : false");
            invalidRequest(handler, "Invalid Token. Request not allowed.");
            return false;
        } else {
            PrintLog.d("isValidActionReceiver : true");
            return true;
        }
    }

    /**
     * Create an OrderedBroadcastReceiver
     *
     * @param handler    The handler to reply to the main application
     */
    protected BroadcastReceiver orderedBroadCastReceiver(final Handler handler) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Result data comes from the earlier receivers in the ordered broadcast. If
                    // none set it, the null makes isValidActionReceiver throw; the exception is
                    // caught and the handler gets no message.
                    String data = getResultData();
                    PrintLog.d("orderedBroadCastReceiver resultData : " + data);
                    isValidActionReceiver(data, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Return error message
     *
     * @param statusHandler Handler to notify the send method about an invalid action
     * @param msg           message description
     */
    private void invalidRequest(Handler statusHandler, String msg) {
        PrintLog.d("invalidRequest >> " + msg);
        // Code 53 marks a refused request; the text is stored under key "53".
        sendMessage(statusHandler, 53, msg);
    }
}
