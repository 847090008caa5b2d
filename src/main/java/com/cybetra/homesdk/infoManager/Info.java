/*
 * Reports device build details and checks whether the com.elo.secure package is installed, using
 * one shared Info instance. getDeviceInfo hands the token to verifyToken, and only in the
 * TokenListener success callback reads the Build fields, packs them into a JSON object and posts
 * its text to the caller's Handler with code DEVICE_INFO_CODE. The SDK version is a fixed string
 * and ignores the context.
 */
package com.cybetra.homesdk.infoManager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.cybetra.homesdk.accountManager.AccountManager;
import com.cybetra.homesdk.accountManager.TokenListener;
import com.cybetra.homesdk.common.PrintLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Info extends AccountManager {

    public static Info instance = new Info();

    public static final int DEVICE_INFO_CODE = 401;

    private Info() {
    }

    /** Clones the singleton and replaces the shared instance with the clone */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Overwrites the static instance, so after a clone every later reader of Info.instance
        // gets the copy rather than the first object.
        instance = (Info) super.clone();
        return instance;
    }

    /** Get current SDK version. */
    public String getSDKVersion(Context context) {
        return "4.50.22";
    }

    public boolean isSDKSupported(Context context){
        return  isPackageInstalled(context, "com.elo.secure");
    }

    /** Get device information. */
    public void getDeviceInfo(final Context context, final String token, final Handler handler) {
        // Nothing is posted to the handler unless verifyToken calls onSuccess; the realToken it
        // passes is not used.
        verifyToken(context, token, handler, new TokenListener() {
            @Override
            public void onSuccess(String realToken) {
                sendDeviceInfo(handler);
            }
        });
    }

    private void sendDeviceInfo(Handler handler){
        String model = Build.MODEL;
        String serialNo = android.os.Build.SERIAL;
        String product = Build.PRODUCT;
        String device = Build.DEVICE;
        String board = Build.BOARD;
        String manufacturer =Build.MANUFACTURER;
        String brand = Build.BRAND;
        String id = Build.ID;
        String displayName = Build.DISPLAY;

        // If any put throws JSONException, the trace is printed and no message reaches the handler
        // at all.
        try {
            JSONObject json = new JSONObject();
            json.put("model", model);
            json.put("serialNo", serialNo);
            json.put("product", product);
            json.put("device", device);
            json.put("manufacturer", manufacturer);
            json.put("board", board);
            json.put("brand", brand);
            json.put("id", id);
            json.put("display", displayName);
            String dataToReturn = json.toString();
            PrintLog.d("deviceInfo >>"  + dataToReturn);
            sendMessage(handler,DEVICE_INFO_CODE,dataToReturn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isPackageInstalled(Context c, String targetPackage){
        PackageManager pm=c.getPackageManager();
        boolean status = false;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, so
            // status stays false; flags 0 requests no extra data.
            pm.getApplicationInfo(targetPackage, 0);
            status = true;
        } catch (PackageManager.NameNotFoundException e) {
            PrintLog.e("error finding CybeTra SDK" + e);
        }
        return status;
    }
}
