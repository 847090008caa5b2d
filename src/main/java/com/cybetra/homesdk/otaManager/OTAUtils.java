/*
 * Drives an over-the-air update through an external updater service over Android Messenger IPC and
 * reports each step to a caller-supplied UI Handler. getInstance builds the client and records the
 * urls and handler in static fields. startOtaService starts and binds the service, and
 * onServiceConnected registers a reply Messenger backed by EloOTAUtilsHandler. Each reply in that
 * handler sends the next request: registration leads to metadata verification, the user's answer
 * leads to pre-OTA verification, and a successful verification leads to apply. Status flags, the
 * service Messenger and the singleton are static, and the handler unbinds and resets them once an
 * update needs a reboot or fails.
 */
package com.cybetra.homesdk.otaManager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.cybetra.homesdk.common.PrintLog;
import com.cybetra.homesdk.consts.Consts;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Client for the Elo OTA updater service.
 */
public class OTAUtils {
    private static final String TAG = "EloOTAUtils";

    /**
     * When true, each reply is logged a second time with its command, status and code.
     */
    private static final boolean DEBUG = true;

    public static final String FAILURE = "FAILURE";

    /**
     * Public key that is set to true in the unregister bundle when the update has finished and
     * needs a reboot.
     */
    public static final String REBOOT_AND_UPDATE = "REBOOT_AND_UPDATE";
    private static final String SUCCESS = "SUCCESS";

    /**
     * Request Type
     */
    private static final int MSG_REGISTER_CLIENT = 1;
    /**
     * Codes 1 to 5 are sent to the service, and the handler treats replies carrying codes 1 to 3
     * as answers to those requests.
     */
    private static final int MSG_VERIFY_OTA_METADATA = 2;
    private static final int MSG_PRE_OTA_VERIFICATION = 3;
    private static final int MSG_APPLY_OTA = 4;
    private static final int MSG_UNREGISTER_CLIENT = 5;


    /**
     * OTA Client Response Msg Type
     */
    private static final int OTA_STATUS_UPDATE = 6;
    /**
     * Codes 6 to 9 are handled as replies from the service. Code 10 is sent as a request by
     * getCurrentOTAState and has no case in the handler.
     */
    private static final int OTA_PROGRESS_UPDATE = 7;
    private static final int OTA_COMPLETE_STATUS_CODE = 8;
    private static final int OTA_ERROR_STATUS = 9;
    private static final int OTA_CURRENT_STATE = 10;

    // OTA status code/error code
    private static final int DEVICE_UPTO_DATE = 103;
    private static final int UPDATED_NEED_REBOOT = 52;
    private static final int OTA_ERROR_CAN_NOT_DOWNGRADE_CODE = 105;
    private static final int successCode = 0;
    /**
     * Completion codes that count as success in an error reply are 0 and 52. For example, 105 or
     * 103 are not in the set and count as failure.
     */
    private static final Set<Integer> SUCCEEDED_COMPLETION_CODES = new HashSet<>(Arrays.asList(successCode,
            UPDATED_NEED_REBOOT));

    private boolean mIsTriggerFromUI;
    private final String PKG_NAME_OTA_SERVICE = "com.elo.otaupdater";
    private final String CMP_NAME_OTA_SERVICE = "com.elo.otaupdater.EloOTAService";
    private Context mContext;
    /**
     * Static, so it is shared by every OTAUtils object. It is set on connection and is null before
     * that, after any reset and after a failed send.
     */
    private static Messenger mService = null;
    /**
     * Singleton slot that resetOTAStatus clears, so the next getInstance builds a fresh object.
     */
    private static OTAUtils instance = null;
    private ServiceConnection mOTAConnection;
    /**
     * Static and only replaced by a non-null handler, so a later getInstance call with null keeps
     * reporting to the earlier handler.
     */
    private static Handler uiStatusHandler = null;

    /**
     * OTA Status Variables
     */
    private static boolean eloOTAServiceStatus = false;
    private static boolean otaSuccessNeedReboot = false;
    private static boolean onOTAFailure = false;
    /**
     * Gates userInputContinueUpdate. resetOTAStatus does not clear it, so it keeps the last
     * verification result across sessions.
     */
    private static boolean isMetadataVerified = false;

    /**
     * OTA Urls
     */
    public static String otaConfigUrl = "";
    /**
     * Both urls are replaced only by non-empty arguments, so an empty or null url keeps the value
     * from the previous getInstance call.
     */
    public static String otaPackageUrl = "";

    /**
     * OTA Status and Data variables
     */

    private static String status = "";
    /**
     * Holds the last status and code received. Both persist between replies, so a reply with an
     * empty bundle is handled with the previous values.
     */
    private static int data = -1;


    public static OTAUtils getInstance(Context context, String configUrl, String packageUrl, Handler handler) {
        if (context == null) {
            Log.e(TAG, "getInstance: Context Can not be null !");
            return null;
        }
        // A new object is built whenever registration has not yet happened, so repeated calls
        // before the service connects return different objects. Once registered, the same object
        // is returned and the new urls and handler are ignored.
        if (instance == null || !eloOTAServiceStatus) {
            Log.d(TAG, "getInstance: NULL CREATE ONE");
            instance = new OTAUtils(context, configUrl, packageUrl, handler);
        } else {
            Log.e(TAG, "getInstance: SERVICE RUNNING");
        }
        return instance;
    }


    private OTAUtils(Context context, String configUrl, String packageUrl, Handler handler) {
        mOTAConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                Log.i(TAG, "EloOTAService - Connected()");
                // A null binder means nothing can be sent, so the connection is released at once
                // and no registration is attempted.
                if (service == null) {
                    Log.d(TAG, "OTA is in progress, Can not bound service");
                    if (mContext != null)
                        unbindOtaService(mContext);
                    return;
                }

                mService = new Messenger(service);
                try {
                    Message msg = Message.obtain(null, MSG_REGISTER_CLIENT);
                    // The reply handler is created here, on the thread that delivers the
                    // connection callback, and it receives every later reply.
                    msg.replyTo = new Messenger(new EloOTAUtilsHandler());
                    Bundle data = new Bundle();
                    data.putString("CLIENT_PKG", "");
                    msg.setData(data);
                    mService.send(msg);
                    Log.d(TAG, "Sending Message to Register Client");
                    // The registered state is set only after the send succeeds. It blocks further
                    // binds in bindOtaService and keeps getInstance returning this object.
                    eloOTAServiceStatus = true;
                } catch (RemoteException e) {
                    Log.e(TAG, "MSG_REGISTER_CLIENT - RemoteException", e);
                } catch (Exception e) {
                    Log.e(TAG, "MSG_REGISTER_CLIENT - Exception", e);
                }
            }

            public void onServiceDisconnected(ComponentName name) {
                Log.w(TAG, "EloOTAService - Disconnected()");
                // The old connection is unbound before the state is dropped, so the new object
                // that the next getInstance() call builds is the only one bound.
                try {
                    mContext.unbindService(this);
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, "EloOTAService - not bound", e);
                }
                resetOTAStatus();
            }
        };

        mContext = context;
        if (!TextUtils.isEmpty(configUrl)) {
            otaConfigUrl = configUrl;
        }
        if (!TextUtils.isEmpty(packageUrl)) {
            otaPackageUrl = packageUrl;
        }
        if (handler != null) {
            uiStatusHandler = handler;
        }
        Log.d(TAG, "ota config url: " + otaConfigUrl + " ota package url:" +  otaPackageUrl);
    }

    /**
     * Builds a message with the given code and attaches data only when it is non-empty. With no
     * bound service the request is not sent and no error is reported.
     */
    private static void sendOTARequestToServer(int message, Bundle data) {
        try {
            Message msg = Message.obtain(null, message);
            if (data != null && !data.isEmpty()) {
                msg.setData(data);
            }
            if (mService != null) {
                Log.d(TAG, "Sending Request to OTA Server:- Msg:" + message + "Data:" + data);
                mService.send(msg);
            }
        } catch (RemoteException e) {
            // The service is gone; drop the reference.
            mService = null;
        }
    }

    /**
     * Handler receiving asynchronous message responses from the
     * Elo EloOTAService
     */
    class EloOTAUtilsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Values are taken only from a non-empty bundle, and missing keys give an empty status
            // and a code of -1.
            Bundle bundle = msg.getData();
            if (bundle != null && !bundle.isEmpty()) {
                status = bundle.getString("STATUS", "");
                data = bundle.getInt("DATA", -1);
            }
            Log.i(TAG, "Response From Elo OTA Server:");
            if (DEBUG) {
                Log.i(TAG, "Response From Elo OTA Server:");
                Log.i(TAG, "Command:  " + msg.what + "Status: " + status + "Status Code: " + data);
            }
            switch (msg.what) {
                // A successful registration starts the chain. Metadata verification comes first,
                // then, once the user agrees through userInputContinueUpdate, pre-OTA verification,
                // then apply, triggered by its reply.
                case MSG_REGISTER_CLIENT:
                    Log.i(TAG, "MSG_REGISTER_CLIENT Response: " + status);
                    // Ask the server to verify the metadata at the given urls;
                    // the received bundle is reused for the request
                    bundle.putString("OTA_CONFIG_URL", otaConfigUrl);
                    bundle.putString("OTA_PACKAGE_URL", otaPackageUrl);
                    // Besides the two urls, the bundle still holds the entries of the registration
                    // reply.
                    sendOTARequestToServer(MSG_VERIFY_OTA_METADATA, bundle);

                    break;
                case MSG_VERIFY_OTA_METADATA:
                    Log.i(TAG, "MSG_VERIFY_OTA_METADATA Response: " + status);
                    if (SUCCESS.equals(status)) {
                        isMetadataVerified = true;
                        // The update waits for the user's answer in userInputContinueUpdate.
                        OTAUtils.this.sendMessage(uiStatusHandler, MSG_VERIFY_OTA_METADATA, status);
                    } else {
                        isMetadataVerified = false;
                        OTAUtils.this.sendMessage(uiStatusHandler, Consts.GENERIC_ERROR,
                                "Error Status: " + status + "/status code: " + data);
                        onOTAFailure = true;
                    }
                    break;
                case MSG_PRE_OTA_VERIFICATION:
                    Log.i(TAG, "MSG_PRE_OTA_VERIFICATION Response: " + status);
                    // Apply the update only when the verification succeeded
                    if (SUCCESS.equals(status)) {
                        sendOTARequestToServer(MSG_APPLY_OTA, null);
                    } else {
                        onOTAFailure = true;
                    }
                        // Forwarded to the UI with what 10 on both outcomes, after any apply
                        // request has been sent.
                        OTAUtils.this.sendMessage(uiStatusHandler, 10, status);
                    break;
                case OTA_STATUS_UPDATE:
                    Log.d(TAG, "OTA_STATUS_UPDATE - status=" + status + "/" + data);
                    // Code 52 marks an installed update that awaits a reboot. The check after the
                    // switch then unbinds with the reboot flag set.
                    if (data == UPDATED_NEED_REBOOT) {
                        otaSuccessNeedReboot = true;
                    }
                    OTAUtils.this.sendMessage(uiStatusHandler, 31,
                            "Status update: Progress: " + data + "/status: " + status);
                    break;
                case OTA_PROGRESS_UPDATE:
                    Log.d(TAG, "OTA_PROGRESS_UPDATE - Progress: " + data + "/status: " + status);
                        // Only DOWNLOADING progress is forwarded, as what 3, and other phases are
                        // only logged.
                        if (status.equals("DOWNLOADING")) {
                            OTAUtils.this.sendMessage(uiStatusHandler, 3,
                                    "progress update: Progress: " + data + "/status: " + status);
                        }
                    break;
                case OTA_COMPLETE_STATUS_CODE:
                    Log.d(TAG, "OTA_COMPLETE_STATUS_CODE - Status: " + status + "/status code: " + data);
                    OTAUtils.this.sendMessage(uiStatusHandler, Consts.GENERIC_ERROR,
                            "complete status code: Error Status: " + status + "/status code: " + data);
                    break;
                case OTA_ERROR_STATUS:
                    // For example, data 0 or 52 sets the reboot flag and data 105 sets the failure
                    // flag. Both paths forward the same text under Consts.GENERIC_ERROR.
                    if (isUpdateSucceeded(data)) {
                        OTAUtils.this.sendMessage(uiStatusHandler, Consts.GENERIC_ERROR,
                                "Error Status: " + status + "/status code: " + data);
                        otaSuccessNeedReboot = true;
                        Log.d(TAG, "OTA_ERROR_STATUS: Success");
                    }else {
                        OTAUtils.this.sendMessage(uiStatusHandler, Consts.GENERIC_ERROR,
                                "Error Status: " + status + "/status code: " + data);
                        Log.d(TAG, "OTA_ERROR_STATUS - Error Status: " + status + "/status code: " + data);
                        onOTAFailure = true;
                    }
                    break;
                default:
                    Log.d(TAG, "Default case : handleMessage() called with: msg = [" + msg.toString() + "]");
                    super.handleMessage(msg);
                    break;
            }
            // Runs after every reply. Once either flag is set, the client unregisters, unbinds and
            // resets the static session state, which ends the session.
            if (mContext != null && (otaSuccessNeedReboot || onOTAFailure)) {
                unbindOtaService(mContext);
            }
        }
    }

    /**
     * Puts the text in a bundle keyed by the decimal form of what, so what 31 gives the key "31".
     * The receiver must read the key that matches the message code.
     */
    protected void sendMessage(Handler handler, int what, String obj) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = what;
            Bundle dataBundle = new Bundle();
            dataBundle.putString(Integer.toString(what), obj);
            message.setData(dataBundle);
            handler.sendMessage(message);
        }else {
            PrintLog.e("sendMessage : Handler is null");
        }
    }

    private boolean isUpdateSucceeded(int code) {
        return SUCCEEDED_COMPLETION_CODES.contains(code);
    }

    /**
     * Start the Elo OTA service and bind to it for OTA update
     */
    public void startOtaService() {
        Intent otaUpdateServiceIntent = new Intent();
        otaUpdateServiceIntent.setClassName(PKG_NAME_OTA_SERVICE, CMP_NAME_OTA_SERVICE);
        // Starting is skipped when the class name already appears among running services, and
        // binding happens either way.
        if (!isEloOTAServiceAlive(mContext)) {
            mContext.startService(otaUpdateServiceIntent);
        }
        bindOtaService();
    }

    /**
     * bindOtaService
     */
    private void bindOtaService(){
        Log.i(TAG, "bind EloOTAService");
        // The flag is set only after registration, so two calls made before the connection
        // completes both reach bindService.
        if(eloOTAServiceStatus){
            Log.i(TAG, "Elo OTA Client is already bound to EloOTAService");
            return;
        }
        Intent mIntent = new Intent();
        mIntent.setComponent(new ComponentName(PKG_NAME_OTA_SERVICE, CMP_NAME_OTA_SERVICE));
        mContext.bindService(mIntent, mOTAConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unregister from the Elo OTA service and unbind the given context from it
     */
    public void unbindOtaService(Context context) {
        // Unregisters first while mService is still set, then unbinds and resets. If unbindService
        // throws, for instance when the connection is not bound, the generic catch skips
        // resetOTAStatus and the flags stay set.
        Log.i(TAG, "unbind EloOTAService");
        try {
            if (mService != null) {
                Message msg = Message.obtain(null, MSG_UNREGISTER_CLIENT);
                Bundle data = new Bundle();
                data.putString("CLIENT_PKG", "");
                // Carries the reboot flag, which is set by a 52 status update or by an error reply
                // whose code is in the success set.
                if (otaSuccessNeedReboot) {
                    data.putBoolean(REBOOT_AND_UPDATE, true);
                }
                msg.setData(data);
                mService.send(msg);
            }

            context.unbindService(mOTAConnection);

            resetOTAStatus();

        } catch (RemoteException e) {
            Log.e(TAG, "unbindOtaService() - RemoteException", e);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isEloOTAServiceAlive(Context context) {
        if (context == null) {
            Log.e(TAG, "isEloOTAServiceAlive: Context is null. Sending false");
            return false;
        } else {
            return isServiceRunning(CMP_NAME_OTA_SERVICE, context);
        }
    }

    /**
     * To check the service running state
     *
     * @param serviceName Service name
     * @param context     Context
     * @return Running: true
     */
    public static boolean isServiceRunning(String serviceName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares only the class name, not the package, across every running service the system
        // reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.equals(service.service.getClassName())) {
                Log.v(TAG, "isServiceRunning serviceName [" + serviceName + "] - TRUE");
                return true;
            }
        }
        Log.v(TAG, "isServiceRunning serviceName [" + serviceName + "] - FALSE");
        return false;
    }

    /**
     * Clears the connection, the session flags and the singleton. isMetadataVerified, the urls,
     * the status and code pair and uiStatusHandler are kept.
     */
    private void resetOTAStatus() {
        eloOTAServiceStatus = false;
        mIsTriggerFromUI = false;
        otaSuccessNeedReboot = false;
        onOTAFailure = false;
        mService = null;
        instance = null;
    }

    /**
     * If metadata meets the specification and Legal Statement, this method
     * will receive iIsUserCancel as a parameter to identify cancel or agree.
     *
     * @param isUserCancel true(cancel)/false(agree)
     */
    public void userInputContinueUpdate(boolean isUserCancel) {
        // Does nothing until a metadata verification has succeeded. Cancel ends the session by
        // unbinding, while agree sends the pre-OTA verification whose successful reply triggers
        // apply.
        if (isMetadataVerified) {
            if (isUserCancel) {
                unbindOtaService(mContext);
            } else {
                sendOTARequestToServer(MSG_PRE_OTA_VERIFICATION, null);
            }
        }
    }

    /**
     * Requests the current OTA state from the OTA service
     */

    public void getCurrentOTAState(){
       // Sent with no data. A reply carrying this code would reach the handler's default branch
       // and only be logged.
       sendOTARequestToServer(OTA_CURRENT_STATE,null);
    }
}
