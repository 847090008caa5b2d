package com.cybetra.homesdk.packageManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.cybetra.homesdk.accountManager.AccountManager;
import com.cybetra.homesdk.accountManager.TokenListener;
import com.cybetra.homesdk.common.PrintLog;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class provides APIs to install & uninstall application programmatically through CybeTra app.
 * No need to show prompt while installing & uninstalling
 */

public class Package extends AccountManager {

    public static final int INSTALL_LISTENER_REGISTERED = 70;

    public static final int UNINSTALL_LISTENER_REGISTERED = 71;

    /**
     * Result code for errors while validating the input or registering a listener.
     */
    public static final int LISTENER_REGISTRATION_ERROR = 80;

    /**
     * Used as a result code once a package status change requested by sdk is done
     * <p>
     * <p>
     * {@link #enablePackage(Context, String, String, Handler)},
     * <p>
     * {@link #disablePackage(Context, String, String, Handler)},
     * <p>
     */
    public static final int PACKAGE_STATUS_CHANGE_CODE = 203;

    /**
     * used for validation errors before the package status change listener is registered
     * {@link #packageStatusChangeListener(Context, String, String, boolean, Handler)}
     */
    public static final int PACKAGE_STATUS_CHANGE_LISTENER_CODE = 202;

    public static final int STOP_PROCESS_CODE = 201;
    public static final int INSTALL_LISTENER_UNREGISTERED = 77;
    public static final int UNINSTALL_LISTENER_UNREGISTERED = 78;
    /**
     * used as a result code for the package status
     *
     * {@link #getPackageStatus(Context, String, String, Handler)}
     */
    public static final int PACKAGE_STATUS_RESULT_CODE = 204;

    /**
     * received response result code call backs for following methods
     * result code/interpreted message/codes that user get called back response of 205
     * successful case of 1000, 1001, 2000, 2001
     * error cases of -1003, -1002, -1001, -2003, -2002, -2001,
     * <p>Result values for error and success cases for one API
     *
     * 1000 -> MSG: Package already whitelisted successful case
     * 1001 -> MSG: Package whitelisted successfully. successful case
     * -1001 -> Package whitelisted Failure.
     * -1002 -> MSG: Failure : available for standard android mode only
     * -1003 -> MSG: Failure invalid value
     *
     * 2000 -> MSG: Package already not whitelisted successful case
     * 2001 -> MSG: Package removed from whitelist successfully successful case
     * -2002 -> MSG: Failure : available for standard android mode only
     * -2003 -> MSG: Failure invalid value
     * -2001 -> MSG: Package was not removed from whitelist.
     * <p>
     * {@link #setWhitelistAppPermission(Context, String, String, Handler)}
     * {@link #clearWhitelistAppPermission(Context, String, String, Handler)}
     * {@link #clearAllWhitelistAppPermission(Context, String, boolean, Handler)}
     */
    public static final int SET_WHITELIST_APP_PERMISSION_RESULT_CODE = 205;
    public static final int SET_WHITELIST_RULE_RESULT_CODE = 206;

    /**
     * used as a result code while any on below methods need result from installer
     *
     * {@link #silentPackageInstall(Context, String, String, Handler)}
     * {@link #registerPackageInstallListenerWork(Context, String, String, Handler)}
     * {@link #silentPackageUninstall(Context, String, String, Handler)}
     * {@link #registerPackageUnInstallListenerWork(Context, String, String, Handler)}
     * also used when un-registering the result listener fails
     */
    public static final int INSTALLER_RESULT_CODE = 83;

    private static final String ACTION_PACKAGE_DISABLED = "com.elotouch.ic.athens.action.PACKAGE_DISABLED";
    private static final String ACTION_PACKAGE_ENABLED = "com.elotouch.ic.athens.action.PACKAGE_ENABLED";
    private static final String ACTION_INSTALL_PACKAGE_SILENT = ACTION + "INSTALL_PACKAGE_SILENT";
    private static final String ACTION_UNINSTALL_PACKAGE_SILENT = ACTION + "UNINSTALL_PACKAGE_SILENT";

    private static final String ACTION_PACKAGE_ADDED_STATUS = "com.elotouch.ic.athens.action.PACKAGE_ADDED_STATUS";
    private static final String ACTION_PACKAGE_REMOVED_STATUS = ACTION + "PACKAGE_REMOVED_STATUS";
    private static final String ACTION_PACKAGE_STATUS_CHANGE = ACTION + "PACKAGE_STATUS_CHANGE";
    private static final String ACTION_KILL_PACKAGE_PROCESS = ACTION + "KILL_PACKAGE_PROCESS";
    /**
     * Single shared instance; the private constructor keeps callers from creating others.
     */
    public static Package instance = new Package();
    /**
     * Shared by the install, uninstall and status-change flows, and overwritten by each new
     * request. Only one such request can be tracked at a time; a receiver still waiting on an
     * earlier request compares against the newer name.
     */
    private static String subjectPackageName;
    /**
     * Shared by the whitelist-rule, install, uninstall and status-change receivers. The most
     * recent registration's handler receives every later result from any of them.
     */
    private static Handler ListenerHandler;
    private static final String ACTION_WHITELIST_RULE_SUCCEED = "com.elotouch.ic.athens.action.WHITELIST_RULE_SUCCEED";
    private static final String ELO_API_PKG = "com.elo.secure";
    private static final String ELO_API_PKG_CLASS = "com.elo.secure.EloAPIService";
    private static final String ACTION_SET_WHITELIST_RULE = ACTION + "SET_WHITELIST_RULE";
    private static final String ACTION_SET_WHITELIST_PKG_APP_PERMISSION = ACTION + "SET_WHITELIST_PKG_APP_PERMISSION";
    private static final String RESPONSE_SET_WHITELIST_PKG_APP_PERMISSION = ACTION + "RESPONSE_SET_WHITELIST_PKG_APP_PERMISSION";
    private static final String ACTION_CLEAR_WHITELIST_PKG_APP_PERMISSION = ACTION + "CLEAR_WHITELIST_PKG_APP_PERMISSION";
    /**
     * Used only by the whitelist app-permission flow. It is per instance, separate from the static
     * ListenerHandler.
     */
    private Handler permissionHandler;

    private Package() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Cloning replaces the shared instance with the copy, so instance then refers to the new
        // object rather than the original.
        instance = (Package) super.clone();
        return instance;
    }

    /**
     * To enable a given single or multiple whitelisted packages or all packages in Cybetra. Registers broadcast receiver for the response
     *
     * @param context {@link Context}
     * @param token   {@link String}
     * @param data    {@link String}
     * @param handler {@link Handler}
     */
    public void enableWhitelistPackages(Context context, String token, String data, Handler handler) {
        // data must be JSON array text of package names; see setPackageWhitelistRuleWork for how
        // empty or malformed input is handled.
        registerWhitelistPackagesListenerWork(context, token, data, handler, true);
    }

    /**
     * To disable all whitelisted packages in Cybetra. Registers broadcast receiver for the response
     *
     * @param context {@link Context}
     * @param token   {@link String}
     * @param handler {@link Handler}
     */
    public void disableWhitelistPackages(Context context, String token, Handler handler) {
        // An empty data string makes setPackageWhitelistRuleWork send rulePackages as an empty
        // string.
        registerWhitelistPackagesListenerWork(context, token, "", handler, false);
    }

    /**
     * To do silent package installation
     *
     * @param context         {@link Context}
     * @param token           {@link String}
     * @param apkPath         {@link String}
     * @param statusHandler   {@link Handler}
     */
    public void silentPackageInstall(Context context, String token, String apkPath, Handler statusHandler) {
        registerPackageInstallListenerWork(context, token, apkPath, statusHandler);
    }


    /**
     * To do silent package uninstallation
     *
     * @param context       {@link Context}
     * @param token         {@link String}
     * @param packageName   {@link String}
     * @param statusHandler {@link Handler}
     */
    public void silentPackageUninstall(Context context, String token, String packageName, Handler statusHandler) {
        registerPackageUnInstallListenerWork(context, token, packageName, statusHandler);
    }

    /**
     * To stop the running process of given package
     *
     * @param context       {@link Context}
     * @param token         {@link String}
     * @param packageName   {@link String}
     * @param statusHandler {@link Handler}
     */
    public void stopPackage(Context context, String token, String packageName, Handler statusHandler) {
        killPackage(context, token, packageName, statusHandler);
    }

    /**
     * To disable the given package
     *
     * @param context       {@link Context}
     * @param token         {@link String}
     * @param packageName   {@link String}
     * @param statusHandler {@link Handler}
     */
    public void disablePackage(Context context, String token, String packageName, Handler statusHandler) {
        packageStatusChangeListener(context, token, packageName, false, statusHandler);
    }

    /**
     * To enable the given package
     *
     * @param context       {@link Context}
     * @param token         {@link String}
     * @param packageName   {@link String}
     * @param statusHandler {@link Handler}
     */
    public void enablePackage(Context context, String token, String packageName, Handler statusHandler) {
        packageStatusChangeListener(context, token, packageName, true, statusHandler);
    }

    /**
     * To get the status of Package ID (whether package is enable/disable) once token is verified
     *
     * @param context       {@link Context}
     * @param token         {@link String}
     * @param packageName   {@link String}
     * @param statusHandler {@link Handler}
     */
    public void getPackageStatus(Context context, String token, String packageName, Handler statusHandler) {
        // The status is read only after verifyToken calls onSuccess. The lookup itself is local
        // and does not go through the CybeTra service.
        verifyToken(context, token, statusHandler, new TokenListener() {
            @Override
            public void onSuccess(String msg) {
                getPackageStatus(context, packageName, statusHandler);
            }
        });
    }



    /**
     * Method to register listener, once the listener is registered this will call setPackageWhitelistRuleWork method
     *
     * @param context       {@link Context}
     * @param token         {@link String}
     * @param data          {@link String}
     * @param statusHandler {@link Handler}
     * @param status        {@link Boolean}
     */
    private void registerWhitelistPackagesListenerWork(Context context, String token, String data, Handler statusHandler, boolean status) {
        String error;
        PrintLog.d("registerWhitelistPackagesListener");
        if (context == null) {
            error = "context was null.";
            PrintLog.e("registerWhitelistPackagesListener - context is null");
            sendMessage(statusHandler, LISTENER_REGISTRATION_ERROR, error);
        } else if (packageWhitelistListener == null) {
            error = "receiver was null.";
            PrintLog.e("registerWhitelistPackagesListener - broadcastReceiver is null");
            sendMessage(statusHandler, LISTENER_REGISTRATION_ERROR, error);
        } else {
            try {
                IntentFilter enableFilter = getIntentFilter(ACTION_WHITELIST_RULE_SUCCEED);
                context.registerReceiver(packageWhitelistListener, enableFilter);
                // The handler is stored only after registerReceiver returns. If registration
                // throws, the previous handler stays in place and the error goes straight to
                // statusHandler.
                ListenerHandler = statusHandler;
                PrintLog.d("Package Whitelist listener is registered.");
                setPackageWhitelistRuleWork(context, token, data, status);
            } catch (Exception exp) {
                error = "registerPackageInstallListener - " + "Exception:\n" + exp.getMessage();
                PrintLog.e(error);
                sendMessage(statusHandler, LISTENER_REGISTRATION_ERROR, error);
            }
        }
    }


    /**
     * This listener gets whitelist response, once setPackageWhitelistRule executed Successfully
     */
    private BroadcastReceiver packageWhitelistListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.d("packageWhitelistListener - onReceive");
            if (isValidTokenAction(intent.getAction(), ListenerHandler)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String whitelistRevision = extras.getString("WHITELIST_REVISION", "");
                    PrintLog.d("WHITELIST_REVISION: " + whitelistRevision);
                    // Only a non-empty WHITELIST_REVISION counts as the answer. Without one the
                    // receiver stays registered and the caller is not told anything.
                    if (!whitelistRevision.isEmpty()) {
                        try {
                            // unregisterReceiver throws IllegalArgumentException when the receiver
                            // is no longer registered. That case is reported under the same result
                            // code with the exception text, so callers can tell success from
                            // failure only by the message.
                            context.unregisterReceiver(packageWhitelistListener);
                            if (ListenerHandler != null) {
                                sendMessage(ListenerHandler, SET_WHITELIST_RULE_RESULT_CODE, "Setting Whitelist rule successful");
                            }
                        } catch (Exception exp) {
                            PrintLog.e("unregisterPackageWhitelistListener - " + "Exception:" + exp);
                            sendMessage(ListenerHandler, SET_WHITELIST_RULE_RESULT_CODE, "unregisterPackageWhitelistListener:\n" + exp.getMessage());
                        }
                    }
                }
            }
        }
    };

    /**
     * Method to set whitlistRules
     *
     * @param context   {@link Context}
     * @param token     {@link String}
     * @param rulePkgs  {@link String}
     * @param rulestats {@link Boolean}
     */
    private void setPackageWhitelistRuleWork(Context context, String token, String rulePkgs, boolean rulestats) {
        PrintLog.v("Set Package Whitelist rule");

        JSONObject whitelist = new JSONObject();

        try {

            if (rulestats) {
                whitelist.put("whitelistStatus", "Enable");
            } else {
                whitelist.put("whitelistStatus", "Disable");
            }
            // rulePkgs must be JSON array text. For example, ["com.a","com.b"] becomes a
            // two-element rulePackages array, while "" (as sent by disableWhitelistPackages)
            // becomes an empty-string rulePackages. Malformed or null input throws inside this try:
            // the caller gets the error and no broadcast is sent.
            if (!rulePkgs.isEmpty()) {
                JSONArray jsonArray = new JSONArray(rulePkgs);
                whitelist.put("rulePackages", jsonArray);
            } else {
                whitelist.put("rulePackages", "");
            }

            // The revision is the current time in milliseconds as a decimal string, so each call
            // produces a new value.
            whitelist.put("rev", Long.toString(System.currentTimeMillis()));
            whitelist.put("version", "application/vnd.com.elotouch.ic.whitelist.1.20.json");
        } catch (Exception e) {
            e.printStackTrace();
            context.unregisterReceiver(packageWhitelistListener);
            sendMessage(ListenerHandler, SET_WHITELIST_RULE_RESULT_CODE, "Invalid package list: " + e.getMessage());
            return;
        }

        Intent packageEnableIntent = getEloIntentWithFlag(context, token, ACTION_SET_WHITELIST_RULE);

        Bundle extras = new Bundle();
        extras.putString("whiteListRules", whitelist.toString());
        packageEnableIntent.putExtras(extras);

        // Only receivers holding elo.permission.ELO_SECURE get this ordered broadcast. No result
        // receiver is passed, so the outcome arrives only as the ACTION_WHITELIST_RULE_SUCCEED
        // broadcast caught by packageWhitelistListener.
        context.sendOrderedBroadcast(packageEnableIntent,
                "elo.permission.ELO_SECURE", null, null, Activity.RESULT_OK,
                null, null);
    }

    /**
     * Method for registering listener for add package event
     *
     * @param context       {@link Context}
     * @param token         {@link String}
     * @param apkPath       {@link String}
     * @param statusHandler {@link Handler}
     */
    private void registerPackageInstallListenerWork(Context context, String token, String apkPath, Handler statusHandler) {

        PrintLog.i("registerPackageInstallListener");

        // The path checks run before the context check, so a null context is reported only once
        // the file checks pass.
        if (apkPath == null || apkPath.isEmpty()) {
            String error = "apkPath was null/empty. provided apkPath: '" + apkPath + "'";
            PrintLog.e("apkPath is null, cannot continue with listener registration. provided apkPath: '" + apkPath + "'");
            sendMessage(statusHandler, LISTENER_REGISTRATION_ERROR, error);
        } else {
            File apkFile = new File(apkPath);
            // Only existence is checked here. Whether the file is an APK is settled by
            // pkgNameRetriever.
            if (!apkFile.exists()) {
                String error = "File not found at given location.";
                PrintLog.e(error);
                sendMessage(statusHandler, LISTENER_REGISTRATION_ERROR, error);
            } else if (context == null) {
                String error = "context was null.";
                PrintLog.e("registerPackageInstallListener - context is null");
                sendMessage(statusHandler, LISTENER_REGISTRATION_ERROR, error);
            } else if (!pkgNameRetriever(apkPath, context)) {
                String error = "Invalid APK file.";
                PrintLog.e("Package info not for given file.");
                sendMessage(statusHandler, LISTENER_REGISTRATION_ERROR, error);
            } else if (packageInstallListener == null) {
                String error = "receiver was null.";
                PrintLog.e("registerPackageInstallListener - broadcastReceiver is null");
                sendMessage(statusHandler, LISTENER_REGISTRATION_ERROR, error);
            } else {
                try {
                    IntentFilter intentFilter = getIntentFilter(ACTION_PACKAGE_ADDED_STATUS);
                    // The receiver is registered before the install request goes out, so a quick
                    // response is not missed.
                    context.registerReceiver(packageInstallListener, intentFilter);
                    ListenerHandler = statusHandler;
                    PrintLog.d("Install listener is registered.");
                    silentPackageInstallWork(context, token, apkPath);
                } catch (Exception exp) {
                    String error = "registerPackageInstallListener" + " - Exception:\n" + exp.getMessage();
                    PrintLog.e(error);
                    sendMessage(statusHandler, LISTENER_REGISTRATION_ERROR, error);
                }
            }
        }
    }

    /**
     * Broadcast receiver to each event of silent install.
     */
    private BroadcastReceiver packageInstallListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.d("packageInstallListener - onReceive");

            if (isValidTokenAction(intent.getAction(), ListenerHandler)) {
                Bundle extras = intent.getExtras();

                if (extras != null) {
                    String packageName = extras.getString("PACKAGE_NAME", "");
                    String returnCode = extras.getString("RET_CODE");

                    PrintLog.d("PACKAGE_NAME: " + packageName + "RET_CODE: " + returnCode + " subjectPackageName >>" + subjectPackageName);

                    // Install success needs RET_CODE "1" and a PACKAGE_NAME equal to
                    // subjectPackageName, which pkgNameRetriever took from the APK. Any other
                    // RET_CODE is reported as a failure; a success for another package is ignored.
                    if (subjectPackageName.equals(packageName) && "1".equals(returnCode)) {
                        try {
                            context.unregisterReceiver(packageInstallListener);
                            if (ListenerHandler != null) {
                                sendMessage(ListenerHandler, INSTALLER_RESULT_CODE, "Package Installation Success");
                            }
                        } catch (Exception exp) {
                            PrintLog.e("unregisterPackageInstallListener - " + "Exception:" + exp);
                            sendMessage(ListenerHandler, INSTALLER_RESULT_CODE, "unregisterPackageInstallListener - " + "Exception:\n" + exp.getMessage());
                        }
                    } else if (!"1".equals(returnCode)) {
                        context.unregisterReceiver(packageInstallListener);
                        sendMessage(ListenerHandler, INSTALLER_RESULT_CODE, "Package Installation Failure, RET_CODE: " + returnCode);
                    }
                }
            }
        }
    };


    /**
     * This invokes intent with CybeTra app to install apk silently.
     *
     * @param context {@link Context}
     * @param token   {@link String}
     * @param apkPath {@link String}
     */

    private void silentPackageInstallWork(Context context, String token, String apkPath) {
        PrintLog.v("Installing package silently");

        Intent packageInstallIntent = getEloIntentWithFlag(context, token, ACTION_INSTALL_PACKAGE_SILENT);
        packageInstallIntent.putExtra("PACKAGE_URI", apkPath);
        packageInstallIntent.putExtra("FORCE_INSTALL", true);
        // From Oreo on, the request goes to the explicit EloAPIService component. Older platforms
        // get an ordered broadcast that only holders of elo.permission.ELO_SECURE receive.
        if (onOREOPlatformAndHigher()) {
            packageInstallIntent.setClassName(ELO_API_PKG, ELO_API_PKG_CLASS);
            context.startService(packageInstallIntent);
        } else {
            context.sendOrderedBroadcast(packageInstallIntent,
                    "elo.permission.ELO_SECURE", null, null, Activity.RESULT_OK,
                    null, null);
        }
    }

    /**
     * Method for registering listener for remove package event
     *
     * @param context       {@link Context}
     * @param token         {@link String}
     * @param packageName   {@link String}
     * @param statusHandler {@link Handler}
     */
    private void registerPackageUnInstallListenerWork(Context context, String token, String packageName, Handler statusHandler) {
        String error;
        PrintLog.d("registerPackageUninstallListener");
        if (context == null) {
            error = "context was null.";
            PrintLog.e("registerPackageUninstallListener - context is null");
            sendMessage(statusHandler, LISTENER_REGISTRATION_ERROR, error);
        } else if (TextUtils.isEmpty(packageName)) {
            error = "packageName is empty.";
            PrintLog.e("registerPackageUninstallListener - packageName is empty");
            sendMessage(statusHandler, LISTENER_REGISTRATION_ERROR, error);
        } else if (!isPackageInstalled(context, packageName)) {
            error = "packageName not found in system.";
            PrintLog.e("registerPackageUninstallListener - packageName not found in system");
            sendMessage(statusHandler, LISTENER_REGISTRATION_ERROR, error);
        } else if (packageUninstallListener == null) {
            error = "receiver was null.";
            PrintLog.e("registerPackageUninstallListener - broadcastReceiver is null");
            sendMessage(statusHandler, LISTENER_REGISTRATION_ERROR, error);
        } else {
            try {
                IntentFilter intentFilter = getIntentFilter(ACTION_PACKAGE_REMOVED_STATUS);
                // The expected name and the receiver are both set up before the request is sent,
                // because the response is matched against subjectPackageName.
                subjectPackageName = packageName;
                context.registerReceiver(packageUninstallListener, intentFilter);
                ListenerHandler = statusHandler;
                PrintLog.d("Uninstall listener is registered.");
                silentPackageUninstallWork(context, token, packageName);
            } catch (Exception exp) {
                PrintLog.e("registerPackageUninstallListener - " + "Exception:" + exp);
                sendMessage(statusHandler, LISTENER_REGISTRATION_ERROR, "registerPackageUninstallListener - " + "Exception:\n" + exp.getMessage());
            }
        }
    }

    /**
     * Broadcast receiver to each event of silent uninstall.
     */
    private BroadcastReceiver packageUninstallListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.d("packageUninstallListener - onReceive");

            if (isValidTokenAction(intent.getAction(), ListenerHandler)) {
                Bundle extras = intent.getExtras();

                if (extras != null) {
                    String packageName = extras.getString("PACKAGE_NAME", "");
                    String returnCode = extras.getString("RET_CODE");

                    PrintLog.d("PACKAGE_NAME: " + packageName + "RET_CODE: " + returnCode + " subjectPackageName >>" + subjectPackageName);

                    // Uninstall success needs a case-insensitive exact name match and RET_CODE
                    // "1". Any other RET_CODE is reported as a failure.
                    if (subjectPackageName.equalsIgnoreCase(packageName) && "1".equals(returnCode)) {
                        try {
                            context.unregisterReceiver(packageUninstallListener);
                            if (ListenerHandler != null) {
                                PrintLog.d("send result code");
                                sendMessage(ListenerHandler, INSTALLER_RESULT_CODE, "Package Uninstallation Success");
                            }
                        } catch (Exception exp) {
                            PrintLog.e("unregisterPackageUninstallListener - " + "Exception:" + exp);
                            sendMessage(ListenerHandler, INSTALLER_RESULT_CODE, "unregisterPackageUninstallListener - " + "Exception:\n" + exp.getMessage());
                        }
                    } else if (!"1".equals(returnCode)) {
                        context.unregisterReceiver(packageUninstallListener);
                        sendMessage(ListenerHandler, INSTALLER_RESULT_CODE, "Package Uninstallation Failure, RET_CODE: " + returnCode);
                    }
                }
            }
        }
    };


    /**
     * This invokes intent with CybeTra app to uninstall the given package silently.
     *
     * @param context     {@link Context}
     * @param token       {@link String}
     * @param packageName {@link String}
     */
    private void silentPackageUninstallWork(Context context, String token, String packageName) {
        PrintLog.v("Uninstalling package silently");

        Intent pkgUninstallIntent = getEloIntentWithFlag(context, token, ACTION_UNINSTALL_PACKAGE_SILENT);
        pkgUninstallIntent.putExtra("PACKAGE_NAME", packageName);
        if (onOREOPlatformAndHigher()) {
            pkgUninstallIntent.setClassName(ELO_API_PKG, ELO_API_PKG_CLASS);
            context.startService(pkgUninstallIntent);
        } else {
            context.sendOrderedBroadcast(pkgUninstallIntent,
                    "elo.permission.ELO_SECURE", null, null, Activity.RESULT_OK,
                    null, null);
        }
    }

    /**
     * This will involve user interaction to install apk package
     *
     * @param context - used to start the activity
     * @param apkPath - file url path
     */
    protected void unsecurePackageInstall(Context context,  String apkPath) {

        // Opens the system installer view, which prompts the user, unlike the silent paths. A null
        // apkPath throws from new File.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);

    }


    /**
     * Gets the package name from apk file
     *
     * @param apkPath - file url path
     * @param context -
     */
    private static boolean pkgNameRetriever(String apkPath, Context context) {
        boolean status = false;
        if (apkPath != null && !apkPath.isEmpty()) {
            PackageManager packageManager = context.getPackageManager();
            // Returns null when the file cannot be parsed as an APK. Flags 0 request no extra
            // details, since only packageName is used.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, 0);

            if (packageInfo == null) {
                PrintLog.e("pkgNameRetriever: package info not found.");
            } else {
                subjectPackageName = packageInfo.packageName;
                PrintLog.d("pkgNameRetriever >>" + subjectPackageName);
                status = true;
            }
        } else {
            PrintLog.e("filepath empty");
        }
        return status;
    }

    /**
     * Gets the package status(enable/disable) from package name
     *
     * @param context     -
     * @param packageName {@link String}
     * @param handler     {@link Handler}
     */
    private void getPackageStatus(Context context, String packageName, Handler handler) {

        PrintLog.i("getPackageStatus");
        try {

            // A disabled application still resolves here; only a name the PackageManager cannot
            // find throws. Not-installed is sent under the same result code 204, so the three
            // outcomes differ only in message text.
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(packageName, 0);
            boolean enabled = app.enabled;
            if (enabled) {
                sendMessage(handler, PACKAGE_STATUS_RESULT_CODE, packageName + " is enabled");
            } else {
                sendMessage(handler, PACKAGE_STATUS_RESULT_CODE, packageName + " is disabled");
            }
        } catch (PackageManager.NameNotFoundException e) {
            PrintLog.e("getPackageStatus" + " >> " + e.getMessage());
            sendMessage(handler, PACKAGE_STATUS_RESULT_CODE, packageName + " is not installed");
            e.printStackTrace();
        }
    }

    /**
     * Method to request changing the package status like enable or disable with the given token
     *
     * @param context                {@link Context}
     * @param token                  {@link String}
     * @param packageName            {@link String}
     * @param statusForPackageChange {@link Boolean}
     */
    private void packageStatusChange(Context context, String token, String packageName, boolean statusForPackageChange) {

        // Unlike install and uninstall, a status change always goes through the service, with no
        // broadcast path for older platforms.
        Intent packageStatusChange = getEloIntent(context, token, ACTION_PACKAGE_STATUS_CHANGE);
        packageStatusChange.putExtra("PACKAGE_NAME", packageName);
        packageStatusChange.putExtra("PACKAGE_CHANGE", statusForPackageChange);
        packageStatusChange.putExtra("FROM_SDK", true);
        packageStatusChange.setAction(ACTION_PACKAGE_STATUS_CHANGE);
        packageStatusChange.setClassName(ELO_API_PKG, ELO_API_PKG_CLASS);
        context.startService(packageStatusChange);

    }

    /**
     * Method to register listener, once the listener is registered this will call packageStatusChange Method
     *
     * @param context             {@link Context}
     * @param token               {@link String}
     * @param packageName         {@link String}
     * @param statusForEnableMode {@link Boolean}
     * @param statusHandler       {@link Handler}
     */
    private void packageStatusChangeListener(Context context, String token, String packageName, boolean statusForEnableMode, Handler statusHandler) {
        PrintLog.d("packageStatusChangeListener");
		
        // Validation failures are reported under PACKAGE_STATUS_CHANGE_LISTENER_CODE, while
        // exceptions during registration use LISTENER_REGISTRATION_ERROR. When this returns false
        // nothing further happens.
        if (verifyPackageListener(context, packageName, PACKAGE_STATUS_CHANGE_LISTENER_CODE, packageStatusChangeListener, statusHandler)) {

            try {
                IntentFilter intentFilter;
                String msg;

                if (statusForEnableMode) {
                    msg = "packageEnableListener is registered.";
                    intentFilter = getIntentFilter(ACTION_PACKAGE_ENABLED);
                } else {
                    msg = "packageDisableListener is registered.";
                    intentFilter = getIntentFilter(ACTION_PACKAGE_DISABLED);
                }
                // Set before registering, because packageStatusChangeListener matches incoming
                // broadcasts against this name.
                subjectPackageName = packageName;
                ListenerHandler = statusHandler;

                context.registerReceiver(packageStatusChangeListener, intentFilter);

                PrintLog.d(msg);
                packageStatusChange(context, token, packageName, statusForEnableMode);

            } catch (Exception exp) {
                String msg;
                PrintLog.e("packageStatusChangeListener" + " - " + "Exception:" + exp);
                if (statusForEnableMode) {
                    msg = "packageEnableListener" + " - " + "Exception:\n" + exp.getMessage();
                } else {
                    msg = "packageDisableListener" + " - " + "Exception:\n" + exp.getMessage();
                }
                sendMessage(statusHandler, LISTENER_REGISTRATION_ERROR, msg);
            }

        } else {
            PrintLog.e("packageStatusChangeListener not send");
        }
    }

    /**
     * Method validates the package before it registered with list of broadcast receivers
     *
     * @param context       {@link Context}
     * @param packageName   {@link String}
     * @param code          {@link Integer} code
     * @param listener      {@link BroadcastReceiver}
     * @param statusHandler {@link Handler}
     * @return boolean
     */
    private boolean verifyPackageListener(Context context, String packageName, int code, BroadcastReceiver listener, Handler statusHandler) {
        // The installed check runs only when context and packageName passed. A later failing check
        // overwrites error, so the last failing check's message reaches the handler, sent with
        // the caller's code. Returns true only when no check set an error.
        boolean status = false;
        String error = "";

        if (context == null) {
            PrintLog.e("verifyPackageListener" + " - " + "context is null");
            error = "context was null.";
        }

        if (TextUtils.isEmpty(packageName)) {
            PrintLog.e("verifyPackageListener" + " - " + "packageName is empty");
            error = "packageName is empty.";
        }

        if (TextUtils.isEmpty(error) && !isPackageInstalled(context, packageName)) {
            PrintLog.e("verifyPackageListener" + " - " + "packageName not found in system");
            error = "packageName not found in system.";
        }

        if (listener == null) {
            PrintLog.e("verifyPackageListener" + " - " + "broadcastReceiver is null");
            error = "receiver was null.";
        }

        if (!TextUtils.isEmpty(error)) {
            sendMessage(statusHandler, code, error);
        } else {
            status = true;
            PrintLog.d("verifyPackageListener ready to register");
        }
        return status;
    }

    /**
     * Broadcast receiver to check package event
     */
    private BroadcastReceiver packageStatusChangeListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.d("packageStatusChangeListener - onReceive");

            if (isValidTokenAction(intent.getAction(), ListenerHandler)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {

                    String packageName = extras.getString("PACKAGE_NAME", "");

                    PrintLog.d("PACKAGE_NAME: " + packageName + " subjectPackageName >>" + subjectPackageName);

                    // The enable/disable direction is not checked here. The filter registered for
                    // this request already selected either the ENABLED or the DISABLED action.
                    if (subjectPackageName.equalsIgnoreCase(packageName)) {
                        try {
                            context.unregisterReceiver(packageStatusChangeListener);
                            if (ListenerHandler != null) {
                                PrintLog.d("send result code");
                                sendMessage(ListenerHandler, PACKAGE_STATUS_CHANGE_CODE, subjectPackageName + " Success");
                            }
                        } catch (Exception exp) {
                            PrintLog.e("packageStatusChangeListener" + " - " + "Exception:" + exp);
                            sendMessage(ListenerHandler, PACKAGE_STATUS_CHANGE_CODE, "unregisterPackageUninstallListener" + " - " + "Exception:\n" + exp.getMessage());
                        }
                    }
                }
            }

        }
    };


    /**
     * Final call to kill the particular package from list of run tasks
     *
     * @param context     {@link Context}
     * @param token       {@link String}
     * @param packageName {@link String}
     * @param handler     {@link Handler}
     */

    private void killPackage(Context context, String token, String packageName, Handler handler) {

        String error = "";

        if (context == null) {
            PrintLog.e("verifyPackageListener" + " - " + "context is null");
            error = "context was null.";

        } else if (TextUtils.isEmpty(packageName)) {
            PrintLog.e("verifyPackageListener" + " - " + "packageName is empty");
            error = "packageName is empty.";

        } else if (!isPackageInstalled(context, packageName)) {
            PrintLog.e("verifyPackageListener" + " - " + "packageName not found in system");
            error = "packageName not found in system.";
        }

        // The checks above stop at the first failure, in the order context, name, installed. An
        // empty error therefore means all three passed, and isPackageInstalled never sees a null
        // context or empty name.
        if (error.isEmpty()) {
            Intent cybetraServiceIntent = getEloIntentWithFlag(context, token, ACTION_KILL_PACKAGE_PROCESS);
            cybetraServiceIntent.putExtra("PACKAGE_NAME", packageName);
            cybetraServiceIntent.setClassName(ELO_API_PKG, ELO_API_PKG_CLASS);
            // error can be empty only when the null check on context passed, so context is
            // non-null here.
            assert context != null;
            context.startService(cybetraServiceIntent);
            // Success is reported as soon as the service is started. Nothing waits for
            // confirmation that the process actually stopped.
            sendMessage(handler, STOP_PROCESS_CODE, packageName + " process killed");
            registerInvalidActionReceiver(context, handler);
        } else {
            sendMessage(handler, STOP_PROCESS_CODE, error);
        }
    }

    /**
     * checking for package installed
     *
     * @param context     {@link Context}
     * @param packageName {@link String}
     * @return boolean
     */

    private boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean found = false;
        try {
            // Only existence matters, so no flags are requested. On Android 11 and later, a
            // package hidden from this app by package-visibility rules also throws and reads as
            // not installed.
            packageManager.getApplicationInfo(packageName, 0);
            found = true;
        } catch (PackageManager.NameNotFoundException e) {
            PrintLog.e("error finding CybeTra SDK" + e);
        }
        return found;
    }

    /**
     * Method used to set permission for package with given token
     *
     * @param context     {@link Context}
     * @param token       {@link String}
     * @param packageName {@link String}
     * @param handler     {@link Handler}
     */
    public void setWhitelistAppPermission(Context context, String token, String packageName, Handler handler) {
        PrintLog.d("setWhitelistAppPermission : " + packageName);
        Intent packageEnableIntent = getEloIntentWithFlag(context, token, ACTION_SET_WHITELIST_PKG_APP_PERMISSION);
        packageEnableIntent.putExtra("WHITELIST_PKG_NAME", packageName);


        startService(context, packageEnableIntent, handler);

    }


    /**
     * Method used to clear the permission of the given package
     *
     * @param context     {@link Context}
     * @param token       {@link String}
     * @param packageName {@link String}
     * @param handler     {@link Handler}
     */
    public void clearWhitelistAppPermission(Context context, String token, String packageName, Handler handler) {
        PrintLog.d("clearWhitelistAppPermission : ");
        Intent packageEnableIntent = getEloIntentWithFlag(context, token, ACTION_CLEAR_WHITELIST_PKG_APP_PERMISSION);
        packageEnableIntent.putExtra("WHITELIST_PKG_NAME", packageName);

        startService(context, packageEnableIntent, handler);
    }

    /**
     * Method used to Clear all Package Permissions
     *
     * @param context         {@link Context}
     * @param token           {@link String}
     * @param clearAllPackage {@link Boolean}
     * @param handler         {@link Handler}
     */
    public void clearAllWhitelistAppPermission(Context context, String token, boolean clearAllPackage, Handler handler) {
        PrintLog.d("clearAllWhitelistAppPermission : ");
        Intent packageEnableIntent = getEloIntentWithFlag(context, token, ACTION_CLEAR_WHITELIST_PKG_APP_PERMISSION);
        packageEnableIntent.putExtra("CLEAR_ALL_PACKAGE", clearAllPackage);
        packageEnableIntent.putExtra("WHITELIST_PKG_NAME", "..");

        startService(context, packageEnableIntent, handler);
    }

    /**
     * Starts the CybeTra API service with the given intent and registers the permission response listener
     *
     * @param context           {@link Context}
     * @param packageIntent     {@link Intent}
     * @param permissionHandler {@link Handler}
     */
    private void startService(Context context, Intent packageIntent, Handler permissionHandler) {
        // Here the service is started before the response receiver is registered, the reverse of
        // the install and uninstall flows. permissionHandler is overwritten on every call, so the
        // newest call's handler gets the next response.
        packageIntent.setClassName(ELO_API_PKG, ELO_API_PKG_CLASS);
        context.startService(packageIntent);
        this.permissionHandler = permissionHandler;
        IntentFilter intentFilter = getIntentFilter(RESPONSE_SET_WHITELIST_PKG_APP_PERMISSION);
        // Every call registers permissionListener again. It is unregistered only when an accepted
        // response arrives.
        context.registerReceiver(permissionListener, intentFilter);
    }

    /**
     * Broadcast receiver to receive the whitelist permission response.
     */
    private BroadcastReceiver permissionListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            PrintLog.d("permissionListener - onReceive " + action);

            if (isValidTokenAction(action, permissionHandler)) {
                Bundle extras = intent.getExtras();
                String msg = "";
                if (extras != null) {
                    if (extras.containsKey("RESPONSE_CODE")) {
                        // The default 0 applies only when the key holds a non-int value, and that
                        // falls through to "Unknown Error".
                        int responseCode = extras.getInt("RESPONSE_CODE", 0);
                        PrintLog.d("RESPONSE_CODE: " + responseCode);
                        // These cases must match the codes listed for
                        // SET_WHITELIST_APP_PERMISSION_RESULT_CODE. Any other value is reported as
                        // "Unknown Error".
                        switch (responseCode) {
                            case 1000:
                                msg = "Package already whitelisted.";
                                break;
                            case 1001:
                                msg = "Package whitelisted successfully.";
                                break;
                            case -1001:
                                msg = "Package whitelisted Failure.";
                                break;
                            case -1002:
                                msg = "Failure : available for standard android mode only";
                                break;
                            case -1003:
                                msg = "Failure invalid value";
                                break;
                            case 2000:
                                msg = "Package already not whitelisted.";
                                break;
                            case 2001:
                                msg = "Package removed from whitelist successfully.";
                                break;
                            case -2002:
                                msg = "Failure : available for standard android mode only";
                                break;
                            case -2003:
                                msg = "Failure invalid value";
                                break;
                            case -2001:
                                msg = "Package was not removed from whitelist.";
                                break;
                            default:
                                msg = "Unknown Error";
                        }
                    }
                    // Any accepted broadcast with extras unregisters the receiver, even when
                    // RESPONSE_CODE is absent. In that case the handler receives an empty message.
                    try {
                        context.unregisterReceiver(permissionListener);
                        if (permissionHandler != null) {
                            sendMessage(permissionHandler, SET_WHITELIST_APP_PERMISSION_RESULT_CODE, msg);
                        }
                    } catch (Exception exception) {
                        PrintLog.e("permissionListener" + " - " + "Exception:" + exception);
                        if (permissionHandler != null) {
                            sendMessage(permissionHandler, SET_WHITELIST_APP_PERMISSION_RESULT_CODE, "permissionListener" + " - " + "Exception:\n" + exception.getMessage());
                        }
                    }
                }
            }


        }
    };
}
