/*
 * Reports total memory, available memory and the low-memory flag from ActivityManager as JSON, but
 * only after verifyToken calls onSuccess for the given token. The result, or a plain error string,
 * is posted to the caller's Handler with code MEMORY_INFO_CODE.
 */
package com.cybetra.homesdk.memoryManager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.cybetra.homesdk.accountManager.AccountManager;
import com.cybetra.homesdk.accountManager.TokenListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Memory extends AccountManager {

    public static final int MEMORY_INFO_CODE = 501;

    public static Memory instance = new Memory();
    private Memory() {
    }

    /** Clones the singleton and replaces the shared instance with the clone */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Replaces the static instance with the copy, so later readers of Memory.instance see the
        // clone.
        instance = (Memory) super.clone();
        return instance;
    }

    /** Get memory Info */
    public void getMemoryInfo( final Context ctx, final String token, final Handler handler) {
        verifyToken(ctx, token, handler, new TokenListener() {
            @Override
            public void onSuccess(String realToken) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
                assert activityManager != null;
                activityManager.getMemoryInfo(memoryInfo);
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Dividing bytes by 1048576 (1024 times 1024) gives whole mebibytes with the
                    // remainder dropped, so 3221225472 bytes becomes "3072MB".
                    jsonObject.put("totalMem", (memoryInfo.totalMem / 1048576L) + "MB");
                    jsonObject.put("availMem", (memoryInfo.availMem / 1048576L) + "MB");   //Memory that can be allocated to a new process without causing the system to start killing background processes.
                    // Concatenating with "" turns the boolean into the text "true" or "false".
                    jsonObject.put("lowMemory", memoryInfo.lowMemory + "");
                    sendMessage(handler,MEMORY_INFO_CODE,jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The failure text uses the same code as success and is not JSON, so a handler
                    // cannot assume the payload always parses.
                    sendMessage(handler,MEMORY_INFO_CODE,"Error to send memory");
                }
            }
        });
    }
}
