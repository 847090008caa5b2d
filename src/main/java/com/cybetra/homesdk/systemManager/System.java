package com.cybetra.homesdk.systemManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.cybetra.homesdk.accountManager.AccountManager;
import com.cybetra.homesdk.accountManager.TokenListener;
import com.cybetra.homesdk.common.PrintLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * System class - This class holds interfaces to get, set Orientation and
 * Factory Reset the device and also to enable Home Screen Lock.
 */
public class System extends AccountManager {
    //Success , Result code values
    public static final int CAPTURE_RESULT_CODE = 301;
    /**
     * Each code tags the what value of a Handler message. Callers tell replies apart by it, so the
     * values must stay distinct.
     */
    public static final int GET_ORIENTATION_RESULT_CODE = 303;
    public static final int SET_ORIENTATION_RESULT_CODE = 302;
    public static final int SET_NAVIGATION_BAR_RESULT_CODE = 304;
    public static final int SET_STATUS_BAR_RESULT_CODE =  305;
    public static final int SET_GRANT_PERMISSION_RESULT_CODE = 306;
    public static final int GET_NAVIGATION_BAR_RESULT_CODE = 307;
    public static final int GET_STATUS_BAR_RESULT_CODE = 308;
    public static final int GET_GRANT_PERMISSION_RESULT_CODE = 309;
    public static final int GET_PLAYPROTECT_RESULT_CODE = 313;
    public static final int SET_PLAYPROTECT_RESULT_CODE = 312;
    public static final int GET_RESERVED_LOG_SPACE_RESULT_CODE = 315;
    public static final int SET_RESERVED_LOG_SPACE_RESULT_CODE = 314;

    public static final int BACKLIGHT_TIMEOUT = 310;
    public static final int PASSWORD_LOCK_CODE = 311;
    public static final int HOME_BUTTON_RESPONSE_CODE = 316;
    public static final int POWER_BUTTON_RESPONSE_CODE = 317;

    private final static String ACTION_SILENT_REBOOT = ACTION + "SILENT_REBOOT";
    private static final String ELO_API_PKG = "com.elo.secure";
    private static final String ELO_API_PKG_CLASS = ELO_API_PKG + ".EloAPIService";
    private final static String ACTION_SCREEN_CAP = ACTION + "SCREEN_CAPTURE";
    private final static String ACTION_CHANGE_ORIENTATION = ACTION + "CHANGE_ORIENTATION";
    private final static String ACTION_FACTORY_RESET = ACTION + "FACTORY_RESET_DEVICE";
    private final static String ACTION_SET_NAVIGATION_BAR = ACTION + "SET_NAVIGATION_BAR";
    private final static String ACTION_SET_STATUS_BAR = ACTION + "SET_STATUS_BAR";
    private final static String ACTION_GRANT_ALL_PERMISSION = ACTION + "GRANT_ALL_PERMISSION";
    private final static String ACTION_SET_PLAYPROTECT = ACTION + "SET_PLAYPROTECT";
    private final static String RESPONSE_SET_NAVIGATION_BAR = ACTION + "RESPONSE_SET_NAVIGATION_BAR";
    private final static String RESPONSE_SET_STATUS_BAR = ACTION + "RESPONSE_SET_STATUS_BAR";
    private final static String RESPONSE_SET_GRANT_ALL_PERMISSION = ACTION + "RESPONSE_SET_GRANT_ALL_PERMISSION";
    private final static String RESPONSE_SET_PLAYPROTECT = ACTION + "RESPONSE_SET_PLAYPROTECT";

    private final static String ACTION_GET_PLAYPROTECT = ACTION + "GET_PLAYPROTECT";
    private final static String ACTION_GET_NAVIGATION_BAR = ACTION + "GET_NAVIGATION_BAR";
    private final static String ACTION_GET_STATUS_BAR = ACTION + "GET_STATUS_BAR";
    private final static String ACTION_GET_GRANT_ALL_PERMISSION = ACTION + "GET_GRANT_ALL_PERMISSION";
    private final static String RESPONSE_GET_NAVIGATION_BAR = ACTION + "RESPONSE_GET_NAVIGATION_BAR";
    private final static String RESPONSE_GET_STATUS_BAR = ACTION + "RESPONSE_GET_STATUS_BAR";
    private final static String RESPONSE_GET_GRANT_ALL_PERMISSION = ACTION + "RESPONSE_GET_GRANT_ALL_PERMISSION";
    private final static String RESPONSE_GET_PLAYPROTECT = ACTION + "RESPONSE_GET_PLAYPROTECT";

    private final static String ACTION_SET_EDITOR_SHOW_OPTION = ACTION + "SET_EDITOR_SHOW_OPTION";
    private final static String RESPONSE_SET_EDITOR_SHOW_OPTION = ACTION + "RES_SET_EDITOR_SHOW_OPTION";

    /**
     * Resolved once when the class loads. Screenshot files are read from and written to this
     * folder.
     */
    private static final String ELO_SCREEN_CAP_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/elo/screenshot";
    private static final String ELO_SCREEN_CAP_FILE = "ic-screenshot.png";
    private static final String ELO_SCREEN_CAP_COM_FILE = "ic-screenshot.jpg";

    private final String ACTION_SET_DEVICE_BACKLIGHTTIMEOUT = ACTION + "SET_DEVICE_BACKLIGHTTIMEOUT";
    private final String ACTION_GET_DEVICE_BACKLIGHTTIMEOUT = ACTION + "GET_DEVICE_BACKLIGHTTIMEOUT";
    private final String ACTION_SET_SCREEN_LOCK_PASSWORD = ACTION + "SET_SCREEN_LOCK_PASSWORD";
    private final String RESPONSE_SET_SCREEN_LOCK_PASSWORD = ACTION + "RES_SCREEN_LOCK_PASSWORD";
    /**
     * Full action strings, not built from ACTION. systemListener also matches
     * ACTION_SET_RESERVE_LOG_SPACE as a reply action.
     */
    private final String ACTION_SET_RESERVE_LOG_SPACE = "com.elotouch.ic.athens.SET_RESERVE_LOG_SPACE";
    private final String ACTION_GET_RESERVE_LOG_SPACE = "com.elotouch.ic.athens.GET_RESERVE_LOG_SPACE";
    private final String ACTION_ENABLE_HOME_BUTTON = ACTION + "ENABLE_HOME_BUTTON";
    private final String ACTION_DISABLE_HOME_BUTTON = ACTION + "DISABLE_HOME_BUTTON";
    private final String ACTION_ENABLE_POWER_BUTTON = ACTION + "ENABLE_POWER_BUTTON";
    private final String ACTION_DISABLE_POWER_BUTTON = ACTION + "DISABLE_POWER_BUTTON";

    private Handler systemHandler;
    /**
     * Shared receiver for all requests sent through startService. It turns the reply action into
     * one of the result codes above and the reply extras into a message for systemHandler.
     */
    private BroadcastReceiver systemListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            PrintLog.d("systemListener - onReceive " + action);

            // These early returns come before the unregister step, so the receiver stays
            // registered when the token check fails or extras are missing.
            if (!isValidTokenAction(action, systemHandler)) {
                return;
            }
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            // Actions that match none of the branches below keep this default. This includes
            // RESPONSE_SET_EDITOR_SHOW_OPTION, which startService registers for.
            int RESULT_CODE = GENERIC_ERROR;
            if (RESPONSE_SET_NAVIGATION_BAR.equalsIgnoreCase(action)) {
                RESULT_CODE = SET_NAVIGATION_BAR_RESULT_CODE;
            } else if (RESPONSE_SET_PLAYPROTECT.equalsIgnoreCase(action)) {
                RESULT_CODE = SET_PLAYPROTECT_RESULT_CODE;
            } else if (RESPONSE_SET_STATUS_BAR.equalsIgnoreCase(action)) {
                RESULT_CODE = SET_STATUS_BAR_RESULT_CODE;
            } else if (RESPONSE_SET_GRANT_ALL_PERMISSION.equalsIgnoreCase(action)) {
                RESULT_CODE = SET_GRANT_PERMISSION_RESULT_CODE;
            }
            else if(RESPONSE_GET_NAVIGATION_BAR.equalsIgnoreCase(action)){
                RESULT_CODE = GET_NAVIGATION_BAR_RESULT_CODE;
            } else if (RESPONSE_GET_PLAYPROTECT.equalsIgnoreCase(action)) {
                RESULT_CODE = GET_PLAYPROTECT_RESULT_CODE;
            }
            else  if(RESPONSE_GET_STATUS_BAR.equalsIgnoreCase(action)){
                RESULT_CODE = GET_STATUS_BAR_RESULT_CODE;
            }
            else  if(RESPONSE_GET_GRANT_ALL_PERMISSION.equalsIgnoreCase(action)){
                RESULT_CODE = GET_GRANT_PERMISSION_RESULT_CODE;
            }
            else if (RESPONSE_SET_SCREEN_LOCK_PASSWORD.equalsIgnoreCase(action)) {
                RESULT_CODE = PASSWORD_LOCK_CODE;
                sendPasswordResponse(extras, RESULT_CODE);
                context.unregisterReceiver(systemListener);
                return;
            }
            else if (ACTION_SET_RESERVE_LOG_SPACE.equalsIgnoreCase(action)) {
                RESULT_CODE = SET_RESERVED_LOG_SPACE_RESULT_CODE;
            }
            PrintLog.d("RESULT_CODE : " + RESULT_CODE);
            String responseMsg = "";
            // RESPONSE_CODE values are 1 for success pending reboot, 0 for already set, -1 for not
            // in Android home mode and -2 for an invalid value. Anything else is reported as an
            // unknown error.
            if(extras.containsKey("RESPONSE_CODE")){
                int retCode = extras.getInt("RESPONSE_CODE", 0);
                PrintLog.d("RESPONSE_CODE: " + retCode);
                switch (retCode) {
                    case 1:
                        responseMsg = "Success, Reboot device to reflect changes.";
                        break;
                    case 0:
                        responseMsg = "Property already set";
                        break;
                    case -1:
                        responseMsg = "Failure, Available in AndroidHomeMode only";
                        break;
                    case -2:
                        responseMsg = "Failure invalid value";
                        break;
                    default:
                        responseMsg = "Unknown Error";
                        break;
                }
            }
            // Checked after RESPONSE_CODE, so when both extras are present the text in
            // RESPONSE_VALUE replaces the mapped message.
            if(extras.containsKey("RESPONSE_VALUE"))
            {
                responseMsg = extras.getString("RESPONSE_VALUE", "");
                PrintLog.d("RESPONSE_VALUE > " + responseMsg);
            }

            // Unregisters after the first handled reply, so one registration serves one request.
            // The handler is read from systemHandler, so only the handler of the latest
            // startService call gets the reply.
            try {
                context.unregisterReceiver(systemListener);
                if (systemHandler != null) {
                    sendMessage(systemHandler, RESULT_CODE, responseMsg);
                }
            } catch (Exception e) {
                PrintLog.e("systemListener - Exception:" + e);
                if (systemHandler != null) {
                    sendMessage(systemHandler, RESULT_CODE, "systemListener - Exception:\n" + e.getMessage());
                }
            }
        }
    };
    /**
     * Eager singleton; with the constructor private, this field is the way to get an instance.
     */
    public static System instance = new System();

    private System() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        instance = (System) super.clone();
        return instance;
    }

    /**
     * Capture screen shot of the device and receive the result in result
     * handler
     *
     * @param context  Application context. Should be of AccountManagerActivity.
     *                 This context is used by the API to create Intent,
     *                 Broadcast Receiver and to start service.
     * @param token    valid token SDK provides
     * @param result   Resultant value is returned through this handler
     * @param fileName Name of the JPG file to be saved in the External Directory
     */
    public void captureScreenShot(Context context, String token, Handler result, String fileName) {
        // Always takes the HD path: 1280 px wide and up to 500 KB.
        takeScreenshot(context, token, true, result, fileName);
    }

    /**
     * Set the reserved log space to be used for application logging.
     *
     * @param context            Application context. Should be of AccountManagerActivity.
     *                           This context is used by the API to create Intent,
     *                           Broadcast Receiver and to start service.
     * @param token              valid token SDK provides
     * @param reservedLogSpace   Reserved log space value in MB.
     * @param result             Resultant value is returned through this handler with GET_RESERVED_LOG_SPACE_RESULT_CODE
     */
    public void setReservedLogSpace(Context context, String token, String reservedLogSpace, Handler result) {
        // Below Lollipop nothing is sent and the handler gets no message.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            PrintLog.e("setReservedLogSpace - Operation is not supported in this Android version");
        } else {
            Intent intent = getEloIntent(context, token, ACTION_SET_RESERVE_LOG_SPACE);
            intent.putExtra("reservedLogSpace", reservedLogSpace);
            context.sendOrderedBroadcast(intent, "elo.permission.ELO_SECURE", null, null, Activity.RESULT_OK, null, null );
            PrintLog.d("reserved log space set to " + reservedLogSpace);

            // The message goes out as soon as the broadcast is sent. It does not confirm the
            // setting was applied.
            sendMessage(result, GET_RESERVED_LOG_SPACE_RESULT_CODE, "Reserved log space set: " + reservedLogSpace);
            registerInvalidActionReceiver(context, result);
        }
    }

    /**
     * Get the reserved log space of the device in result handler. It is suggested that
     * it should be called after login successful.
     *
     * @param context Application context. Should be of AccountManagerActivity.
     *                This context is used by the API to create Intent,
     *                Broadcast Receiver and to start service.
     * @param token   valid token SDK provides
     * @param result  Resultant value is returned through this handler
     */

    public void getReservedLogSpace(final Context context, String token, final Handler result) {
        verifyToken(context, token, result, new TokenListener() {
            @Override
            public void onSuccess(String token) {
                // Read locally from a system property once the token is verified, with no
                // broadcast to the device service.
                String responseMsg = getReservedLogSpace(context);
                sendMessage(result, GET_RESERVED_LOG_SPACE_RESULT_CODE, responseMsg);
            }
        });
    }

    /**
     * Set the orientation of the device
     *
     * @param context     Application context. Should be of AccountManagerActivity.
     *                    This context is used by the API to create Intent,
     *                    Broadcast Receiver and to start service.
     * @param orientation Integer value should be one of the below 0,90,180,270
     * @param token       valid token SDK provides
     * @param result      Resultant value is returned through this handler
     */
    public void setOrientation(Context context, String token,
                               String orientation, Handler result) {
        String responseMsg;
        if (setOrientation(context, token, orientation)) {
            responseMsg = "Success";
        } else {
            responseMsg = "Failure";
        }
        // Success only means the request was broadcast; it is not a reply from the device.
        registerInvalidActionReceiver(context, result);
        sendMessage(result, SET_ORIENTATION_RESULT_CODE, responseMsg);
    }

    /**
     * Get the orientation of the device in result handler. It is suggested that
     * it should be called after login successful.
     *
     * @param context Application context. Should be of AccountManagerActivity.
     *                This context is used by the API to create Intent,
     *                Broadcast Receiver and to start service.
     * @param token   valid token SDK provides
     * @param result  Resultant value is returned through this handler
     */

    public void getOrientation(Context context, String token, final Handler result) {
        verifyToken(context, token, result, new TokenListener() {
            @Override
            public void onSuccess(String token) {
                // Read locally from a system property once the token is verified.
                String responseMsg = getOrientation(context);
                sendMessage(result, GET_ORIENTATION_RESULT_CODE, responseMsg);
            }
        });
    }

    /**
     * Factory reset the device.
     *
     * @param context        Application context. Should be of AccountManagerActivity.
     *                       This context is used by the API to create Intent,
     *                       Broadcast Receiver and to start service.
     * @param token          valid token SDK provides
     * @param eraseInternal  Should the SD card be erased
     * @param result         Resultant value is returned through this handler
     */

    public void factoryReset(Context context, String token,boolean eraseInternal, Handler result) {
        // The invalid-action receiver is registered before the reset request goes out. No success
        // message is sent from here.
        registerInvalidActionReceiver(context, result);
        factoryReset(context, token, eraseInternal);
    }

    /**
     * Silently reboot the device.
     *
     * @param context Application context. Should be of AccountManagerActivity.
     *                This context is used by the API to create Intent,
     *                Broadcast Receiver and to start service.
     * @param token   valid token SDK provides
     * @param result  Resultant value is returned through this handler
     */
    public void silentReboot(Context context, String token, Handler result) {
        Intent intent = getEloIntent(context, token, ACTION_SILENT_REBOOT);
        // The reply arrives through the final receiver built by orderedBroadCastReceiver; no
        // message is sent from here.
        context.sendOrderedBroadcast(intent, "elo.permission.ELO_SECURE", orderedBroadCastReceiver(result), null, Activity.RESULT_OK, null, null);
    }

    /**
     * Sends the capture request as an ordered broadcast. When the device service finishes, the
     * final receiver converts the fixed PNG into fileName.jpg in the same folder. It reports the
     * new path, or a failure text, with CAPTURE_RESULT_CODE.
     */
    private void takeScreenshot(final Context context, String token, final boolean isTypeHd, final Handler handler, final String fileName) {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String resultData = getResultData();
                PrintLog.d("Capture screenshot resultData : " + resultData);
                // getResultData carries the service's result. When isValidActionReceiver rejects
                // it, the capture file is not read.
                if (!isValidActionReceiver(resultData, handler)) {
                    PrintLog.d("Invalid Request");
                    return;
                }
                try {
                    String finalname = ELO_SCREEN_CAP_FOLDER + "/" + ELO_SCREEN_CAP_FILE;
                    String newName =  ELO_SCREEN_CAP_FOLDER + "/"+fileName+".jpg";
                    boolean status = compressImage(finalname, newName, isTypeHd);
                    String msg = (status ? newName : "Could not capture Screenshot");
                    sendMessage(handler, CAPTURE_RESULT_CODE, msg);
                } catch (Exception e) {
                    PrintLog.e("compressImage " + e.toString());
                    e.printStackTrace();
                    sendMessage(handler, CAPTURE_RESULT_CODE, "Screenshot Exception:\n\n" + e.getMessage());
                }
            }
        };
        captureScreenShot(context, token, receiver);
    }

    private void captureScreenShot(Context context, String token, final BroadcastReceiver receiver) {
        Intent intent = getEloIntentWithFlag(context, token, ACTION_SCREEN_CAP);
        context.sendOrderedBroadcast(intent, "elo.permission.ELO_SECURE", receiver, null, Activity.RESULT_OK, null, null);
    }

    /**
     * Reads the capture written by the device service, scales it to a fixed width, and writes it
     * as JPEG, lowering quality until it fits a size limit. HD uses 1280 px, 500 KB and starting
     * quality 100; otherwise 800 px, 30 KB and starting quality 50. Returns true once the file is
     * written.
     */
    private boolean compressImage(String oldFile, String newFile, Boolean isTypeHd) {
        boolean status = false;
        try {
            // decodeFile yields null when the PNG is missing or unreadable. The method then
            // returns false without writing anything.
            Bitmap bmp = BitmapFactory.decodeFile(oldFile);
            if (bmp != null) {
                int width, height, size, quality;
                if (isTypeHd) {
                    width = 1280;
                    // Height keeps the source aspect ratio, and the float division avoids
                    // truncating too early. For example, a 1920x1080 capture gives 1280*1080/1920
                    // = 720 here and 800*1080/1920 = 450 on the other path.
                    height = (int) ((width * bmp.getHeight()) / (float) bmp.getWidth());
                    size = 500 * 1024;
                    quality = 100;
                } else {
                    width = 800;
                    height = (int) ((width * bmp.getHeight()) / (float) bmp.getWidth());
                    size = 30 * 1024;
                    quality = 50;
                }
                // The target size was computed before this rotation. A 180-degree turn keeps width
                // and height, so the scale stays valid. A 90 or 270 degree turn here would need
                // width and height swapped.
                if (isDeviceParis()) {
                    bmp = getRotatedBitmap(bmp, 180);
                }
                bmp = Bitmap.createScaledBitmap(bmp, width, height, false);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // halve the quality until the JPEG fits within the size limit
                while (quality > 0) {
                    // Reset is needed so that each attempt measures and keeps only its own bytes.
                    out.reset();
                    bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    PrintLog.d("compressImage: Size : " + out.size() + " quality:" + quality);
                    if (out.size() <= size) {
                        break;
                    }
                    // Integer halving gives 100, 50, 25, 12, 6, 3, 1 on the HD path and 50, 25,
                    // 12, 6, 3, 1 otherwise. After 1 the value becomes 0 and the loop ends.
                    quality /= 2;

                }
                // Writes whatever the last attempt produced. When even quality 1 is above the
                // limit, the file is still written and the method still returns true.
                try (BufferedOutputStream buff = new BufferedOutputStream(new FileOutputStream(newFile))) {
                    out.writeTo(buff);
                }
                status = true;
            }
        } catch (Exception e) {
            PrintLog.e("compressImage: " + e.toString());
            e.printStackTrace();
        }
        return status;
    }

    private Bitmap getRotatedBitmap(Bitmap img, int degree) {
        // Normalizes the angle, so 450 becomes 90, and 0 or 360 leave the bitmap untouched. Java
        // keeps the sign of the remainder, so -90 stays -90.
        degree = degree % 360;
        if (degree % 360 != 0) {
            Matrix matrix = new Matrix();
            // Rotates about the centre, and createBitmap with filter true smooths the rotated
            // pixels.
            matrix.postRotate(degree, (img.getWidth() / 2),
                    (img.getHeight() / 2));
            img = Bitmap.createBitmap(img, 0, 0, img.getWidth(),
                    img.getHeight(), matrix, true);
        }
        return img;
    }

    private String getReservedLogSpace(Context context) {
        String ret = "UNKNOWN";
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                PrintLog.e("getReservedLogSpace - Operation is not supported in this Android version");
            } else {
                // Reported with an MB suffix. An empty property leaves UNKNOWN.
                String space = readSystemProperty("persist.sys.reserved_log_space");
                if (!TextUtils.isEmpty(space)) {
                    ret = space + " MB";
                }
            }
        return ret;
    }

    private boolean setOrientation(Context context, String token,
            String orientation) {
        boolean success = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            PrintLog.e("setOrientation - Operation is not supported in this Android version");
        } else {
            Intent intent = getEloIntentWithFlag(context, token, ACTION_CHANGE_ORIENTATION);
            // Only the exact strings 0, 90, 180 and 270 are accepted. Anything else is logged and
            // returns false with no broadcast. orientation must not be null.
            if (orientation.equalsIgnoreCase("0")) {
                intent.putExtra("ORIENTATION", "0");
            } else if (orientation.equalsIgnoreCase("90")) {
                intent.putExtra("ORIENTATION", "90");
            } else if (orientation.equalsIgnoreCase("180")) {
                intent.putExtra("ORIENTATION", "180");
            } else if (orientation.equalsIgnoreCase("270")) {
                intent.putExtra("ORIENTATION", "270");
            } else {
                PrintLog.e("Invalid orientation val : " + orientation);
                return success;
            }
            // Success here means the broadcast was sent, not that the device rotated.
            context.sendBroadcast(intent, "elo.permission.ELO_SECURE");
            success = true;
        }
        return success;
    }

    private String getOrientation(Context context) {
        String ret = "UNKNOWN";
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                PrintLog.e("getOrientation - Operation is not supported in this Android version");
            } else {
                String orientation = readSystemProperty("persist.sys.orientation");
                if (!TextUtils.isEmpty(orientation)) {
                    // The property holds a rotation index, not degrees: 0 landscape, 1 portrait, 2
                    // landscape-reverse, 3 portrait-reverse. An empty or other value leaves
                    // UNKNOWN.
                    if (orientation.equalsIgnoreCase("0")) {
                        ret = "landscape";
                    } else if (orientation.equalsIgnoreCase("1")) {
                        ret = "portrait";
                    } else if (orientation.equalsIgnoreCase("2")) {
                        ret = "landscape-reverse";
                    } else if (orientation.equalsIgnoreCase("3")) {
                        ret = "portrait-reverse";
                    }
                }
            }
        return ret;
    }

    private void factoryReset(Context context, String token,
            boolean eraseInternal) {
        PrintLog.d("factoryReset:");
        //send explicit intent with ELO_API_PKG so it can be handled by ELO_API_PKG only
        Intent intent = getEloIntent(context, token, ACTION_FACTORY_RESET);
        intent.putExtra("ERASE_SD_CARD", eraseInternal);
        intent.setClassName("com.elo.secure", "com.elo.secure.EloAPIService");
        context.startService(intent);
    }

    public void setNavigationBar(Context context,String token,String val, Handler result) {
        PrintLog.d("setNavigationBar : " + val);
        Intent intent = getEloIntentWithFlag(context, token, ACTION_SET_NAVIGATION_BAR);
        intent.putExtra("IO_VISIBILITY",val);
        startService(context, intent, result);
    }

    public void setPlayProtect(Context context,String token,String val, Handler result){
        PrintLog.d("setPlayProtect : " + val);
        Intent intent = getEloIntentWithFlag(context, token, ACTION_SET_PLAYPROTECT);
        intent.putExtra("PLAYPROTECT",val);
        startService(context, intent, result);
    }

    public void setStatusBar(Context context, String token, String val, Handler result){
        PrintLog.d("setStatusBar : " + val);
        Intent intent = getEloIntentWithFlag(context, token, ACTION_SET_STATUS_BAR);
        intent.putExtra("STATUS_BAR",val);
        startService(context, intent, result);
    }

    public void grantAllAppPermission(Context context,String token,String val, Handler result){
        PrintLog.d("grantPermission : " + val);
        Intent intent = getEloIntentWithFlag(context, token, ACTION_GRANT_ALL_PERMISSION);
        intent.putExtra("GRANT_ALL_PERMISSION",val);
        startService(context, intent, result);
    }

    public void getNavigationBar(Context context, String token, Handler result){
        PrintLog.d("getNavigationBar");
        Intent intent = getEloIntentWithFlag(context, token, ACTION_GET_NAVIGATION_BAR);
        startService(context, intent, result);
    }

    public void getPlayProtect(Context context, String token, Handler result) {
        PrintLog.d("getPlayProtect");
        Intent intent = getEloIntentWithFlag(context,token,ACTION_GET_PLAYPROTECT);
        startService(context, intent, result);
    }
    public void getStatusBar(Context context, String token, Handler result){
        PrintLog.d("getStatusBar ");
        Intent intent = getEloIntentWithFlag(context, token, ACTION_GET_STATUS_BAR);
        startService(context, intent, result);
    }

    public void getGrantAllAppPermission(Context context, String token, Handler result){
        PrintLog.d("getGrantAllAppPermission");
        Intent intent = getEloIntentWithFlag(context, token, ACTION_GET_GRANT_ALL_PERMISSION);
        startService(context, intent, result);
    }

    public void showTextEditorShareMenu(Context context,String token,String val, Handler result){
        PrintLog.d("showTextEditorShareOption");
        Intent intent = getEloIntentWithFlag(context, token, ACTION_SET_EDITOR_SHOW_OPTION);
        intent.putExtra("ENABLE",val);
        startService(context, intent, result);
    }


    /**
     * Starts the request on the device service, then stores the handler and registers
     * systemListener for every reply action. A later call replaces systemHandler, even if an
     * earlier reply has not arrived yet.
     */
    private void startService(Context context, Intent intent, Handler result ){
        // Explicit component, so only that service receives the request.
        intent.setClassName("com.elo.secure", "com.elo.secure.EloAPIService");
        context.startService(intent);
        systemHandler = result;
        IntentFilter intentFilter = getIntentFilter("");
        intentFilter.addAction(RESPONSE_SET_NAVIGATION_BAR);
        intentFilter.addAction(RESPONSE_SET_PLAYPROTECT);
        intentFilter.addAction(RESPONSE_SET_STATUS_BAR);
        intentFilter.addAction(RESPONSE_SET_GRANT_ALL_PERMISSION);
        intentFilter.addAction(RESPONSE_GET_NAVIGATION_BAR);
        intentFilter.addAction(RESPONSE_GET_PLAYPROTECT);
        intentFilter.addAction(RESPONSE_GET_STATUS_BAR);
        intentFilter.addAction(RESPONSE_GET_GRANT_ALL_PERMISSION);
        intentFilter.addAction(RESPONSE_SET_EDITOR_SHOW_OPTION);
        intentFilter.addAction(RESPONSE_SET_SCREEN_LOCK_PASSWORD);
        context.registerReceiver(systemListener, intentFilter);
    }

    /**
     * Set the time out for backlight dimming
     *
     * @param context application context
     * @param token Valid token SDK provides
     * @param milliSec  Integer value should be in range [0 - 1800000]. Set value to 0 to disable the timeout.
     * @param resultHandler Listen for resultValue
     */
    public void setBacklightTimeOut(Context context, String token, int milliSec, Handler resultHandler) {
        // Inclusive range from 0 up to 1800000 ms, which is 30 minutes. Values outside it are
        // rejected with a message and nothing is sent.
        if (milliSec >= 0 && milliSec <= 1800000) {
            // Zero is never sent as is. It is replaced by Integer.MAX_VALUE, and
            // BacklightTimeoutReceiver maps that value back to 0 when reading. For example, 0 goes
            // out as 2147483647, while 60000 goes out unchanged.
            if (milliSec == 0) {
                // set back to the default value which is disable
                milliSec = Integer.MAX_VALUE;
            }
            Intent intent = getEloIntent(context, token, ACTION_SET_DEVICE_BACKLIGHTTIMEOUT);
            intent.putExtra("backlighttimeout", milliSec);
            context.sendOrderedBroadcast(intent, "elo.permission.ELO_SECURE", null, null, Activity.RESULT_OK, null, null );

            PrintLog.i("backlight timeout set to " + milliSec);
            // Sent right after the broadcast, without waiting for a reply from the device.
            sendMessage(resultHandler, BACKLIGHT_TIMEOUT, "timeout set: " + milliSec);
            registerInvalidActionReceiver(context, resultHandler);
        } else {
            PrintLog.e("Invalid backlight timer value '" + milliSec
                    + "' must be in [0-3600000]");
            sendMessage(resultHandler, BACKLIGHT_TIMEOUT, "Invalid timeout: " + milliSec);
        }
    }

    /**
     * Get the current backlight timeout value of the device
     *
     * @param context application context
     * @param token Valid token SDK provides
     * @param resultHandler  Listen for resultValue
     */
    public void getBacklightTimeOut(Context context, String token, Handler resultHandler) {
        Intent intent = getEloIntent(context, token, ACTION_GET_DEVICE_BACKLIGHTTIMEOUT);
        context.sendOrderedBroadcast(intent, "elo.permission.ELO_SECURE", new BacklightTimeoutReceiver(resultHandler), null, Activity.RESULT_OK, null, null);
        registerInvalidActionReceiver(context, resultHandler);
    }
    
    /**
     * Enable the device power button
     * It is suggested that it should be called after login successful.
     * 
     * @param context an application context
     * @param token an auth token obtained from logIn method
     * @param result result handler. Sends POWER_BUTTON_RESPONSE_CODE with "Power button enabled"
     */
    
    public void enablePowerButton(Context context, String token, Handler result) {
        Intent intent = getEloIntent(context, token, ACTION_ENABLE_POWER_BUTTON);
        context.sendOrderedBroadcast(intent, "elo.permission.ELO_SECURE", null, null, Activity.RESULT_OK, null, null );

        PrintLog.d("Enabling Power Button");
        // The message is sent right away, before the device service acts, so it does not confirm
        // the change.
        sendMessage(result, POWER_BUTTON_RESPONSE_CODE, "Power button enabled");
        registerInvalidActionReceiver(context, result);
    }

    /**
     * disable the device power button
     * It is suggested that it should be called after login successful.
     * 
     * @param context an application context
     * @param token an auth token obtained from logIn method
     * @param result result handler. Sends POWER_BUTTON_RESPONSE_CODE with "Power button disabled"
     */    
    public void disablePowerButton(Context context, String token, Handler result) {
        Intent intent = getEloIntent(context, token, ACTION_DISABLE_POWER_BUTTON);
        context.sendOrderedBroadcast(intent, "elo.permission.ELO_SECURE", null, null, Activity.RESULT_OK, null, null );

        PrintLog.d("Disabling Power Button");
        // The message is sent right away and does not confirm the change.
        sendMessage(result, POWER_BUTTON_RESPONSE_CODE, "Power button disabled");
        registerInvalidActionReceiver(context, result);
    }

	/**
	 * Enable the device home button
     * It is suggested that it should be called after login successful.
	 * 
     * @param context an application context
     * @param token an auth token obtained from logIn method
	 * @param result result handler. Sends HOME_BUTTON_RESPONSE_CODE with "Home button enabled"
	 */
    public void enableHomeButton(Context context, String token, Handler result) {
        Intent intent = getEloIntent(context, token, ACTION_ENABLE_HOME_BUTTON);
        context.sendOrderedBroadcast(intent, "elo.permission.ELO_SECURE", null, null, Activity.RESULT_OK, null, null );

        PrintLog.d("Enabling Home Button");
        // The message is sent right away and does not confirm the change.
        sendMessage(result, HOME_BUTTON_RESPONSE_CODE, "Home button enabled");
        registerInvalidActionReceiver(context, result);
    }

	/**
	 * disable the device home button
     * It is suggested that it should be called after login successful.
	 * 
     * @param context an application context
     * @param token an auth token obtained from logIn method
	 * @param result result handler. Sends HOME_BUTTON_RESPONSE_CODE with "Home button disabled"
	 */
    public void disableHomeButton(Context context, String token, Handler result) {
        Intent intent = getEloIntent(context, token, ACTION_DISABLE_HOME_BUTTON);
        context.sendOrderedBroadcast(intent, "elo.permission.ELO_SECURE", null, null, Activity.RESULT_OK, null, null );

        PrintLog.d("Disabling Home Button");
        // The message is sent right away and does not confirm the change.
        sendMessage(result, HOME_BUTTON_RESPONSE_CODE, "Home button disabled");
        registerInvalidActionReceiver(context, result);
    }

	/**
	 * Set an initial password for the lock screen 
     * It is suggested that it should be called after login successful.
     * 
     * @param context an application context
     * @param token an auth token obtained from logIn method
     * @param new_password new password for the device
     * @param auto_unlock should be true for app to be auto unlocked after reboot
     * @param result result handler
     */
    public void setLockScreenPassword(Context context, String token, String new_password, boolean auto_unlock, Handler result) {
        PrintLog.d("setLockScreenPassword");
        // Passes an empty old password; otherwise this is the same request as
        // changeLockScreenPassword.
        changeLockScreenPassword(context, token, "", new_password, auto_unlock, result);
    }
    
	/**
	 * Change the password for the lock screen 
     * It is suggested that it should be called after login successful.
     * 
     * @param context an application context
     * @param token an auth token obtained from logIn method
     * @param old_password old password of the device
     * @param new_password new password for the device
     * @param auto_unlock should be true for app to be auto unlocked after reboot
     * @param result result handler
     */        
    public void changeLockScreenPassword(Context context, String token, String old_password, String new_password, boolean auto_unlock, Handler result) {
        PrintLog.d("changeLockScreenPassword");
        Intent intent = getEloIntentWithFlag(context, token, ACTION_SET_SCREEN_LOCK_PASSWORD);
        intent.putExtra("old_password", old_password);
        intent.putExtra("new_password", new_password);
        // ask_on_boot is always the inverse of auto_unlock, so the service receives both forms of
        // the same choice.
        intent.putExtra("ask_on_boot", !auto_unlock);
        intent.putExtra("auto_unlock", auto_unlock);    
        startService(context, intent, result);
    }


    /**
     * Maps 1 to success and 0 to failure. When RESPONSE_CODE is absent or systemHandler is null,
     * no message is sent.
     */
    private void sendPasswordResponse(Bundle extras, int RESULT_CODE) {
        String responseMsg;
        if (extras.containsKey("RESPONSE_CODE")) {
            int retCode = extras.getInt("RESPONSE_CODE", 0);
            switch (retCode) {
                case 0:
                    responseMsg = "Failed to set password";
                    break;
                case 1:
                    responseMsg = "Password set successfully";
                    break;
                default:
                    responseMsg = "Unknown Error";
                    break;
            }
            if (systemHandler != null) {
                sendMessage(systemHandler, RESULT_CODE, responseMsg);
            }
        }
    }
    
    /**
     * Final receiver of the ordered get-backlight broadcast. It reads the value the service placed
     * in the result extras.
     */
    private class BacklightTimeoutReceiver extends BroadcastReceiver {

        private final Handler handler;

        public BacklightTimeoutReceiver(Handler resultHandler) {
            handler = resultHandler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.i("backlight TimeoutListener - onReceive()");
            // With true, getResultExtras returns a bundle even when none was set, so a missing
            // value shows up as a missing key below.
            Bundle extras = getResultExtras(true);
            if (extras != null) {
                if (extras.containsKey("backlighttimeout")) {
                    int retValue = extras.getInt("backlighttimeout");
                    // This mirrors setBacklightTimeOut, where 0 is stored as Integer.MAX_VALUE, so
                    // the caller gets back the 0 it set.
                    if (retValue == Integer.MAX_VALUE) {
                        PrintLog.d("timeout changed to: " + retValue);
                        retValue = 0;
                    }
                    if (handler != null) {
                        sendMessage(handler, BACKLIGHT_TIMEOUT, Integer.toString(retValue));
                    }
                } else {
                    // A reply without the backlighttimeout key is reported as an invalid token
                    // with code 53.
                    PrintLog.e("backlightTimeoutListener - INVALID TOKEN");
                    if (handler != null) {
                        sendMessage(handler, TOKEN_VERIFY_FAIL, "Invalid Token. Request not allowed.");
                    }
                }
            } else {
                PrintLog.e("backlightTimeoutListener - timer null");
                if (handler != null) {
                    sendMessage(handler, GENERIC_ERROR, "BackLight timer null");
                }
            }
        }
    }
}
