/*
 * Sends USB port commands to an external API service through broadcasts and service intents, and
 * reports the outcomes to a caller's Handler as messages with result codes 401 to 404. setUSBPorts
 * wraps the port JSON under a model-specific key and broadcasts it. getUSBPorts sends an ordered
 * broadcast whose final result data comes back through USBPortsStatusReceiver. startUsbMonitoring
 * and stopUsbMonitoring start the service and store the handler and result code in shared fields.
 * peripheralListener reads those fields when the reply arrives and then unregisters itself. A
 * later request overwrites the handler and code of an earlier one.
 */
package com.cybetra.homesdk.peripheralManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cybetra.homesdk.accountManager.AccountManager;
import com.cybetra.homesdk.common.PrintLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provide interface to Handle the peripheral functions
 * like get and set USB ports, Monitor USB ports devices etc.
 *
 */
public class Peripheral extends AccountManager {
    /**
     * Single shared instance, so every caller of the monitoring methods shares peripheralHandler
     * and peripheralResultCode.
     */
    public static Peripheral instance = new Peripheral();
    private static String LOG_TAG = "PeripheralManager";
    /**
     * Package and service class that startService targets explicitly.
     */
    private static final String ELO_API_PKG =
            "com.elo.secure";
    private static final String ELO_API_PKG_CLASS =
            "com.elo.secure.EloAPIService";

    private static final String ACTION_SET_DEVICE_PORTS =
            "com.elo.secure.action.SET_DEVICE_PORTS";
    private static final String ACTION_GET_DEVICE_PORTS =
            "com.elo.secure.action.GET_DEVICE_PORTS";

    /**
     * ACTION is inherited from AccountManager, so these two actions share its prefix.
     */
    private final String ACTION_START_USB_MONITOR = ACTION + "START_USB_MONITOR";
    private final String ACTION_STOP_USB_MONITOR = ACTION + "STOP_USB_MONITOR";
    /**
     * Result codes placed on the caller's Handler messages, one for each request type.
     */
    public static final int SET_USB_PORTS_RESULT_CODE = 401;
    public static final int GET_USB_PORTS_RESULT_CODE = 402;
    public static final int START_USB_MONITOR_RESULT_CODE = 403;
    public static final int STOP_USB_MONITOR_RESULT_CODE = 404;

    /**
     * Both fields are set by startService before peripheralListener is registered and are read in
     * its onReceive; each start or stop call overwrites them.
     */
    private Handler peripheralHandler;
    private int peripheralResultCode;
    private static final String MODEL_PP_13 = "Elo-PP3-13";
    private static final String MODEL_PP_15 = "Elo-PP3-15"; //Paypoint 3.0
    private static final String ISERIES_2 = "Elo-i3"; //I-Series 2
    private static final String PUCK_PANEL = "Elo-i3-Puck"; //Puck Panel
    private static final String LINFORD_10 = "Elo-i3-10Lfd"; //Linford10
    private static final String LINFORD_15 = "Elo-i3-15Lfd"; //Linford15


    /**
     * Receives the result broadcast of a USB monitoring request
     * and forwards it to the caller's handler
     */
    private BroadcastReceiver peripheralListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            PrintLog.d("peripheralListener - onReceive " + action);
            // Proceeds only when the inherited isValidTokenAction accepts the action for the
            // stored handler; other broadcasts are ignored.
            if (isValidTokenAction(action, peripheralHandler)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String responseMsg = "";
                    //Return back the status under the code of the start or stop request

                    int RESULT_CODE = peripheralResultCode;
                    PrintLog.d("RESULT_CODE : " + RESULT_CODE);
                    if (extras.containsKey("RESPONSE_CODE")) {
                        int retCode = extras.getInt("RESPONSE_CODE", 0);
                        PrintLog.d("RESPONSE_CODE: " + retCode);
                        // Maps the numeric status to text, e.g. 1 gives the reboot message and any
                        // value outside -2 to 1 gives Unknown Error.
                        switch (retCode) {
                            case -2:
                                responseMsg = "Failure invalid value";
                                break;
                            case -1:
                                responseMsg = "Failure, Available in AndroidHomeMode only";
                                break;
                            case 0:
                                responseMsg = "Property already set";
                                break;
                            case 1:
                                responseMsg = "Success, Reboot device to reflect changes.";
                                break;
                            default:
                                responseMsg = "Unknown Error";
                                break;
                        }
                    }
                    // When RESPONSE_VALUE is present, it replaces any message derived from
                    // RESPONSE_CODE.
                    if (extras.containsKey("RESPONSE_VALUE")) {
                        responseMsg = extras.getString("RESPONSE_VALUE", "");
                        PrintLog.d("RESPONSE_VALUE > " + responseMsg);
                    }
                    try {
                        // Unregister broadcast receiver
                        context.unregisterReceiver(peripheralListener);
                        if (peripheralHandler != null) {
                            sendMessage(peripheralHandler, RESULT_CODE, responseMsg);
                        }
                    } catch (Exception e) {
                        PrintLog.e("systemListener - Exception:" + e);
                        if (peripheralHandler != null) {
                            sendMessage(peripheralHandler, RESULT_CODE, "systemListener - Exception:\n" + e.getMessage());
                        }
                    }
                }
            }
        }
    };

    /**
     * To set the USB port configuration of the current device model
     */
    public void setUSBPorts(Context context, String accessToken, String json, Handler handler) {
        // The reported Success only means the broadcast was sent, not that the service applied the
        // ports.
        boolean usbPorts = setDevicePortsJSON(context, accessToken, json);
        String responseMsg = usbPorts ? "Success" : "Failure";
        registerInvalidActionReceiver(context, handler);
        sendMessage(handler, SET_USB_PORTS_RESULT_CODE, responseMsg);
    }

    /**
     * To get the USB port configuration of the current device
     */
    public void getUSBPorts(Context context, String accessToken, Handler handler) {
        Intent intent = getEloIntent(context, accessToken, ACTION_GET_DEVICE_PORTS);
        // Ordered broadcast limited to receivers holding the named permission.
        // USBPortsStatusReceiver runs last and reads whatever result data the chain set, starting
        // from RESULT_OK and null data.
        context.sendOrderedBroadcast(intent,
                "elo.permission.ELO_SECURE",
                new USBPortsStatusReceiver(handler), null, Activity.RESULT_OK, null, null);

        registerInvalidActionReceiver(context, handler);
    }

    /**
     * Wraps the USB port values under the key of the current device model
     * and broadcasts them to the Elo API service
     *
     */
    private boolean setDevicePortsJSON(Context ctx, String accessToken, String json) {
        // Returns false without sending when the SDK is below Lollipop, the JSON is empty or
        // malformed, or the model is not one of those listed.
        boolean isSet = false;
        String model = Build.MODEL;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Log.e(LOG_TAG,
                    "setDevicePortsJSON - Operation is not supported in this Android version");
            return isSet;
        }

        Log.i(LOG_TAG, "Inside setDevicePortsJSON model:= "+model);
        if (TextUtils.isEmpty(json)) {
            Log.e(LOG_TAG, "Invalid JSON");
            return isSet;
        }
        try {
            JSONObject jsonObj = new JSONObject();
            // Parsing here rejects malformed input: a JSONException is caught below and the method
            // returns false.
            JSONObject modelObj = new JSONObject(json);

            // The wrapping key depends on the exact model string, e.g. a model ending in 10Val or
            // 15Val puts the ports under iseries2val next to rev and version.
            if ("Elo-PP3-15".equals(model)) {
                jsonObj.put("paypoint2", modelObj);
            }else if ("Elo-i3-10Std".equals(model) || "Elo-i3-15Std".equals(model)
                    || "Elo-i3-22Std".equals(model)) {
                jsonObj.put("iseries2", modelObj);
            }else if ("Elo-i3-10Val".equals(model) || "Elo-i3-15Val".equals(model)) {
                jsonObj.put("iseries2val", modelObj);
            }else if ("Elo-i3-Puck".equals(model)) {
                jsonObj.put("puckpanel", modelObj);
            }else {
                Log.e(LOG_TAG, "Opertaion is not support in this device model ");
                return isSet;
            }

            // rev is the current time in milliseconds as a string, so each request carries a
            // larger revision than the one before.
            jsonObj.put("rev", Long.toString(System.currentTimeMillis()));
            jsonObj.put("version", "application/vnd.com.elotouch.ic.deviceports.1.20.json");

            Intent intent = getEloIntentWithFlag(ctx, accessToken, ACTION_SET_DEVICE_PORTS);
            Bundle b = new Bundle();
            b.putString("JSON", jsonObj.toString());
            intent.putExtras(b);
            ctx.sendBroadcast(intent, "elo.permission.ELO_SECURE");
            // Set only after sendBroadcast returns, so true means the broadcast went out.
            isSet = true;
        } catch (JSONException je) {
            Log.e(LOG_TAG, "Inside setDevicePortsJSON - JSONException");
            je.printStackTrace();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Inside setDevicePortsJSON - Exception");
            e.printStackTrace();
        }
        return isSet;
    }

    /**
     * Maps the model name to a USB port count by substring checks taken in order. PUCK_PANEL must
     * be tested before ISERIES_2 because it contains that prefix and would otherwise get 5. The
     * I-Series branch excludes the Linford names, which share the prefix. Within it, a model
     * ending in Val gives 1 and any other gives 5. A model matching none of the checks gives 0.
     */
    public static int getMaxUSBport() {
        int maxUSBport = 0;
        if (Build.MODEL.contains(MODEL_PP_15)){
            Log.e(LOG_TAG, "Device is Paypoint 3.0 and model is :"+Build.MODEL);
            maxUSBport = 6;
        } else if (Build.MODEL.contains(PUCK_PANEL)){
            Log.e(LOG_TAG, "Device is Puck Panel and model is :"+Build.MODEL);
            maxUSBport = 2;
        } else if (Build.MODEL.contains(ISERIES_2)
                && !Build.MODEL.contains(LINFORD_10) && !Build.MODEL.contains(LINFORD_15)){
            // Linford model names also start with the I-Series prefix
            if (Build.MODEL.endsWith("Val")){
                Log.e(LOG_TAG, "Device is I-Series Value edition and model is :"+Build.MODEL);
                maxUSBport = 1;
            }else {
                Log.e(LOG_TAG, "Device is I-Series and model is :" + Build.MODEL);
                maxUSBport = 5;
            }
        } else if (Build.MODEL.contains(LINFORD_10)|| Build.MODEL.contains(LINFORD_15)){
            Log.e(LOG_TAG, "Device is Linford and model is :"+Build.MODEL);
            maxUSBport = 3;
        }else {
            Log.e(LOG_TAG, "Device type is :" + Build.MODEL);
            maxUSBport = 0;
        }
        return maxUSBport;
    }

    /**
     * Reports success as soon as the service is started; the service's own reply reaches the
     * handler later through peripheralListener under the same code 403.
     */
    public void startUsbMonitoring(Context context, String accessToken, Handler handler){
        PrintLog.d("startUsbMonitoring");
        Intent intent = getEloIntentWithFlag(context,accessToken,ACTION_START_USB_MONITOR);
        startService(context,intent,handler);
        sendMessage(handler,START_USB_MONITOR_RESULT_CODE,"Service started successfully");
    }

    public void stopUsbMonitoring(Context context, String accessToken, Handler handler){
        PrintLog.d("stopUsbMonitoring");
        Intent intent = getEloIntentWithFlag(context,accessToken,ACTION_STOP_USB_MONITOR);
        startService(context,intent,handler);
        sendMessage(handler,STOP_USB_MONITOR_RESULT_CODE,"Service stopped successfully");
    }

    /**
     * Targets the service by explicit package and class, and records the handler and code before
     * registering peripheralListener, so onReceive always finds them set.
     */
    private void startService(Context context,Intent intent,Handler handler){
        intent.setClassName(ELO_API_PKG, ELO_API_PKG_CLASS);
        context.startService(intent);
        peripheralHandler = handler;
        // Derives the code from the intent action: the start action gives 403, and any other
        // action gives 404.
        peripheralResultCode = ACTION_START_USB_MONITOR.equals(intent.getAction())
                ? START_USB_MONITOR_RESULT_CODE : STOP_USB_MONITOR_RESULT_CODE;
        IntentFilter intentFilter = getIntentFilter("");
        context.registerReceiver(peripheralListener, intentFilter);
    }

    /**
     * To get the USB ports status
     *
     */
    private class USBPortsStatusReceiver extends BroadcastReceiver {

        private final Handler handler;

        public USBPortsStatusReceiver(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.d("USB Ports status - onReceive()");
            // Holds the data left by the ordered broadcast chain, or null if no receiver set any.
            String data = getResultData();

            // Non-null data reaches the handler under code 402; null data is reported as
            // GENERIC_ERROR.
            if (data != null) {
                if (handler != null) {
                    sendMessage(handler,GET_USB_PORTS_RESULT_CODE,data);
                } else {
                    PrintLog.e("USBPortsStatusListener - INVALID TOKEN");
                    if(handler != null) {
                        sendMessage(handler, TOKEN_VERIFY_FAIL, "Invalid Token. Request not allowed.");
                    }
                }
            } else {
                PrintLog.e("USBPortsStatusListener - data null");
                if(handler != null) {
                    sendMessage(handler, GENERIC_ERROR, "USB ports data null");
                }
            }
        }
    }
}
