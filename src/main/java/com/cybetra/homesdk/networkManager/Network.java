/*
 * Reads and changes the device's network setup and manages certificates, with every public call
 * reporting back to a caller-supplied Handler through sendMessage. A network change starts in
 * setNetwork and runs inside verifyToken's onSuccess callback. getNetworkObject flattens the
 * NetworkConfig into string-valued JSON, and the EloNetworkFileSetup task then validates it and
 * writes a key=value file under ELO_WIFI_CONFIG_FOLDER on a pool thread. Back on the main thread,
 * the task starts a service in the com.elo.secure package to read that file. Reads query
 * ConnectivityManager, WifiManager and NetworkInterface directly and return JSON or plain status
 * text. Certificate calls send intents and handle the replies in broadcast receivers, all of which
 * deliver to the one shared networkHandler field.
 */
package com.cybetra.homesdk.networkManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.cybetra.homesdk.accountManager.AccountManager;
import com.cybetra.homesdk.accountManager.TokenListener;
import com.cybetra.homesdk.common.PrintLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits verifyToken, sendMessage, getEloIntent, getIntentFilter and the other helpers used
 * below from AccountManager. The constructor is private and a static instance is exposed, so
 * callers share one object; this matters because networkHandler is per-object state that every
 * certificate receiver reads.
 */
public class Network extends AccountManager {

    /**
     * Used only with android.util.Log in the read paths; every other message goes through
     * PrintLog.
     */
    private static String TAG = "Network Configuration CybeTra Home SDK";

    /**
     * Response codes passed to sendMessage so the caller's Handler can tell which request a reply
     * belongs to. Success and failure for one operation share the same code, for example 601
     * carries both validation errors and Network Apply Success, so the handler must read the text
     * to tell them apart. installCertificate and removeCertificate also use GENERIC_ERROR for null
     * or empty input.
     */
    public static final int SET_NETWORK_RESPONSE_CODE = 601;
    public static final int GET_NETWORK_RESPONSE_CODE = 602;
    public static final int GET_WIFI_MAC_ADDRESS_CODE = 603;
    public static final int GET_ETH_MAC_ADDRESS_CODE = 604;
    public static final int SET_EST_CERTIFICATE_CODE = 605;
    public static final int REMOVE_EST_CERTIFICATE_CODE = 606;
    public static final int INSTALL_CERTIFICATE_CODE = 607;

    /**
     * The explicit package and service class that startService sets on the intent for certificate
     * removal.
     */
    private static final String ELO_API_PKG = "com.elo.secure";
    private static final String ELO_API_PKG_CLASS = "com.elo.secure.EloAPIService";
    private static final boolean ELO_SECURE_MODE = true;
    /**
     * Computed from the external storage root when the instance is created. The background writer,
     * createEloNetworkDir and configEloNetwork all use this same path.
     */
    private final String ELO_WIFI_CONFIG_FOLDER = Environment.getExternalStorageDirectory() + "/elo/wifi";
    /**
     * Each action string is ACTION from AccountManager with a suffix appended, so all requests and
     * responses share that prefix.
     */
    private final String ACTION_CONFIG_ELO_NETWORK_CFG = ACTION + "ELO_NETWORK_CFG";
    private final String ACTION_RESET_NETWORK_CFG = ACTION + "RESET_NETWORK_CFG";
    private final String ACTION_WIFI_CLEAR_SSID = ACTION + "WIFI_CLEAR_SSID";
    private final String ACTION_ETH_IP_ASSIGNMENT_STATE = ACTION + "ETH_IP_ASSIGNMENT_STATE";
    private static final String ACTION_SET_EST_REQUEST = ACTION + "EXECUTE_EST";
    private final String RESPONSE_INSTALL_WIFI_CERTIFICATE = ACTION + "RESPONSE_INSTALL_WIFI_CERTIFICATE";
    private static final String ACTION_REMOVE_CERTIFICATE = ACTION + "REMOVE_CERTIFICATE";
    private static final String RESPONSE_REMOVE_CERTIFICATE = ACTION + "RESPONSE_REMOVE_CERTIFICATE";

    private static final String ACTION_INSTALL_WIFI_CERTIFICATE = ACTION + "INSTALL_WIFI_CERTIFICATE";
    /**
     * Holds the Handler from the most recent EST, removal or local-install call. estReceiver,
     * estRemoveReceiver and certificateListener all read it when a reply arrives. A newer call
     * therefore redirects the replies of any older call that is still pending to the newer
     * handler.
     */
    private Handler networkHandler;

    /**
     * JSON keys that getNetworkObject writes and EloNetworkFileSetup reads back. Most of them
     * match the key names in the written file, but KEY_NAME is written there as ssid_name,
     * KEY_PRIORITY as priority and KEY_PASSWORD stays ssid_password.
     */
    private final String KEY_ACTIVE = "active";
    private final String KEY_NETWORK_TYPE = "network_type";
    private final String KEY_STATIC_IP = "static_ip";
    private final String KEY_NETWORK_PREFIX = "network_prefix";
    private final String KEY_GATEWAY = "gateway";
    private final String KEY_DNS1 = "dns1";
    private final String KEY_DNS2 = "dns2";
    private final String KEY_NAME = "name";
    private final String KEY_PASSWORD = "ssid_password";
    private final String KEY_SECURITY_TYPE = "ssid_security_type";
    private final String KEY_PROXY_HOST = "ssid_proxy_host";
    private final String KEY_PROXY_PORT = "ssid_proxy_port";
    private final String KEY_AVOID_POOR_CONNECTION = "avoid_poor_wifi_connection";
    private final String KEY_PROXY_EXCLUSION_LIST = "proxy_exclusion_list";
    private final String KEY_DISABLE_OPEN_CONNECTION = "disable_open_network_notification";
    private final String KEY_PRIORITY = "ssid_priority";
    private final String KEY_DEFAULT_EXCLUDE = "default_exclude";
    private final String KEY_CERT_ALIAS = "cert_alias";

    private static final Map<Integer, String> PrefixLengthToNetmask = new HashMap<Integer, String>();

    static {

        PrefixLengthToNetmask.put(4,"240.0.0.0");

        PrefixLengthToNetmask.put(5, "248.0.0.0");

        PrefixLengthToNetmask.put(6, "252.0.0.0");

        PrefixLengthToNetmask.put(7, "254.0.0.0");

        PrefixLengthToNetmask.put(8, "255.0.0.0");

        PrefixLengthToNetmask.put(9 ,"255.128.0.0");

        PrefixLengthToNetmask.put(10 ,"255.192.0.0");

        PrefixLengthToNetmask.put(11, "255.224.0.0");

        PrefixLengthToNetmask.put(12, "255.240.0.0");

        PrefixLengthToNetmask.put(13, "255.248.0.0");

        PrefixLengthToNetmask.put(14, "255.252.0.0");

        PrefixLengthToNetmask.put(15, "255.254.0.0");

        PrefixLengthToNetmask.put(16, "255.255.0.0");

        PrefixLengthToNetmask.put(17, "255.255.128.0");

        PrefixLengthToNetmask.put(18, "255.255.192.0");

        PrefixLengthToNetmask.put(19, "255.255.224.0");

        PrefixLengthToNetmask.put(20, "255.255.240.0");

        PrefixLengthToNetmask.put(21, "255.255.248.0");

        PrefixLengthToNetmask.put(22, "255.255.252.0");

        PrefixLengthToNetmask.put(23,"255.255.254.0");

        PrefixLengthToNetmask.put(24,"255.255.255.0");

        PrefixLengthToNetmask.put(25, "255.255.255.128");

        PrefixLengthToNetmask.put(26, "255.255.255.192");

        PrefixLengthToNetmask.put(27, "255.255.255.224");

        PrefixLengthToNetmask.put(28, "255.255.255.240");

        PrefixLengthToNetmask.put(29, "255.255.255.248");

        PrefixLengthToNetmask.put(30, "255.255.255.252");

    }

    /**
     * Created eagerly when the class loads. The constructor is private, so this is the only
     * instance the class creates itself.
     */
    public static Network instance = new Network();

    private Network() {
    }

    /**
     * When the superclass chain allows cloning, the copy also replaces the shared instance before
     * it is returned, so later users of instance see the clone.
     */
    @Override
    protected Network clone() throws CloneNotSupportedException {
        instance = (Network) super.clone();
        return instance;
    }

    /**
     * The configuration is processed only inside the onSuccess callback given to verifyToken. The
     * final reply arrives later as a SET_NETWORK_RESPONSE_CODE message, because the file write
     * runs on a background thread.
     */
    public void setNetwork(Context context, String accessToken, NetworkConfig networkConfig, Handler handler) {
        verifyToken(context, accessToken, handler, new TokenListener() {
            @Override
            public void onSuccess(String response) {
                setNetworkConfiguration(context, networkConfig, handler);
            }
        });
    }

    /**
     * Reads the network state synchronously inside the callback and sends either a JSON string or
     * a plain status text with GET_NETWORK_RESPONSE_CODE.
     */
    public void getNetwork(Context context, String accessToken, Handler handler) {
        verifyToken(context, accessToken, handler, new TokenListener() {
            @Override
            public void onSuccess(String response) {
                String networkConfiguration = getNetworkInfo(context);
                sendMessage(handler, GET_NETWORK_RESPONSE_CODE, networkConfiguration);
            }
        });
    }

    /**
     * Looks up the interface named wlan0. The reply is a colon-separated hex address, the text mac
     * address empty when the interface has no hardware address, or an empty string when no
     * interface has that name.
     */
    public void getWiFiMac(Context context,String accessToken, Handler handler) {
        verifyToken(context, accessToken, handler, new TokenListener() {
            @Override
            public void onSuccess(String response) {
                String macAddress = getMacAddress("wlan0");
                sendMessage(handler, GET_WIFI_MAC_ADDRESS_CODE, macAddress);
            }
        });
    }

    /**
     * Works like getWiFiMac but reads the interface named eth0, and replies with
     * GET_ETH_MAC_ADDRESS_CODE.
     */
    public void getEthernetMac(Context context,String accessToken, Handler handler) {
        verifyToken(context, accessToken, handler, new TokenListener() {
            @Override
            public void onSuccess(String response) {
                String macAddress = getMacAddress("eth0");
                sendMessage(handler, GET_ETH_MAC_ADDRESS_CODE, macAddress);
            }
        });
    }

    /**
     * A null config is only logged, so in that case the caller's handler never gets a reply.
     */
    private void setNetworkConfiguration(Context context, NetworkConfig networkConfig, Handler handler) {
        if (networkConfig != null) {
            // A null result from getNetworkObject is passed on, and processEloNetworkConfigSetup
            // turns it into a failure reply.
            JSONObject networkConfigObj = getNetworkObject(networkConfig);
            processEloNetworkConfigSetup(context, networkConfigObj, handler);
        } else {
            PrintLog.d("setNetworkConfig: NULL");
        }

    }


    /**
     * Turns the typed NetworkConfig into the flat, string-valued JSON object that the file writer
     * expects. Optional fields are put unconditionally, but org.json removes a key when it is put
     * with a null value. So a getter that returns null leaves its key absent, and the writer then
     * skips that field's checks and writes an empty value for it.
     */
    private JSONObject getNetworkObject(NetworkConfig networkConfig) {
        JSONObject object;
        try {
            object = new JSONObject();

            // Every config built here is marked active with priority 1, and 1 lies inside the 1 to
            // 6 range the writer enforces.
            object.put(KEY_ACTIVE, "yes");
            //priority is compulsory
            object.put(KEY_PRIORITY,"1");

            if (networkConfig.getNetworkType() != null) {
                object.put(KEY_NETWORK_TYPE, networkConfig.getNetworkType().getValue());
            }

            // A missing security type becomes the empty string. The writer treats an empty type as
            // open for Wi-Fi, so any password supplied with no security type is rejected there.
            String wifiType = "";
            if (networkConfig.getSecurityType() != null) {
                wifiType = networkConfig.getSecurityType().getValue();
            }

            object.put(KEY_SECURITY_TYPE, wifiType);
            object.put(KEY_STATIC_IP, networkConfig.getStaticIp());
            object.put(KEY_NETWORK_PREFIX, networkConfig.getNetworkPrefix());
            object.put(KEY_GATEWAY, networkConfig.getGateway());
            object.put(KEY_DNS1, networkConfig.getDns1());
            object.put(KEY_DNS2, networkConfig.getDns2());
            object.put(KEY_NAME, networkConfig.getName());
            object.put(KEY_PASSWORD, networkConfig.getPassword());
            object.put(KEY_PROXY_HOST, networkConfig.getProxyHost());
            object.put(KEY_CERT_ALIAS, networkConfig.getCertAlias());
            String port;
            // A port of -1 means no proxy port and becomes an empty string, which the writer
            // accepts. Any other value is written as decimal text and must later pass isValidPort,
            // so 0 or 70000 are rejected at that point.
            if (networkConfig.getProxyPort() == -1) {
                port = "";
            } else {
                port = networkConfig.getProxyPort().toString();
            }
            object.put(KEY_PROXY_PORT, port);

            // The boolean settings become the yes/no strings that the writer's value checks
            // accept.
            String avoidPoorConnection;
            if (networkConfig.getAvoidPoorWifi()) {
                avoidPoorConnection = "yes";
            } else {
                avoidPoorConnection = "no";
            }
            object.put(KEY_AVOID_POOR_CONNECTION, avoidPoorConnection);


            String defaultExclude;
            if (networkConfig.getDefaultExclude()) {
                defaultExclude = "yes";
            } else {
                defaultExclude = "no";
            }
            object.put(KEY_DEFAULT_EXCLUDE, defaultExclude);


            // Entries are joined with a comma and a space, so a list of a.com and b.com becomes
            // a.com, b.com. A null or empty list is written as an empty string.
            if (networkConfig.getProxyExclusion() != null && networkConfig.getProxyExclusion().size() > 0) {

                //proxy_exclusion_list
                String list = TextUtils.join(", ", networkConfig.getProxyExclusion());
                if (list == null) {
                    list = "";
                }
                object.put(KEY_PROXY_EXCLUSION_LIST, list);
            } else {
                object.put(KEY_PROXY_EXCLUSION_LIST, "");
            }

            // Always empty, which the writer accepts and writes as a line with no value.
            object.put(KEY_DISABLE_OPEN_CONNECTION, "");

        } catch (JSONException e) {
            PrintLog.d("getNetworkObject: " + e.getMessage());
            object = null;
        }
        return object;

    }

    /**
     * Wraps the single object in a JSONArray because EloNetworkFileSetup processes an array of
     * entries. From this point the task is responsible for sending the reply to the handler.
     */
    private void processEloNetworkConfigSetup(Context context, JSONObject networkConfigObj, Handler handler) {

        if (networkConfigObj == null) {
            PrintLog.d("processEloNetworkConfigSetup error");
            // Log error and return
            sendMessage(handler, SET_NETWORK_RESPONSE_CODE, ("Failure: network config is null"));
        } else {
            PrintLog.d("processEloNetworkConfigSetup :" + networkConfigObj.optString(KEY_NAME));
            // The array always holds exactly one entry here, so the written file contains one
            // block.
            JSONArray networkConfObjArray = new JSONArray();
            networkConfObjArray.put(networkConfigObj);

            EloNetworkFileSetup eloNetworkFileSetup = new EloNetworkFileSetup(networkConfObjArray, context, handler);
            // THREAD_POOL_EXECUTOR runs doInBackground off the main thread. No execute arguments
            // are needed, because the constructor already received everything the task uses.
            eloNetworkFileSetup.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * check if IP is valid
     *
     * @param ipAddress
     * @return true if the address is empty or not a valid IPv4 address
     */
    private boolean notValidIPAddress(String ipAddress) {
        boolean finalFlag;
        if (!TextUtils.isEmpty(ipAddress)) {
            boolean flag = true;
            int count = 0;
            try {
                for (int i = 0; i < ipAddress.length(); i++) {
                    if (ipAddress.charAt(i) == '.')
                        count++;
                }
                // The dot count is checked before split because split drops trailing empty parts.
                // For 1.2.3.4. the split array would still have four valid entries, but the count
                // of four dots rejects it here.
                if (count == 3) {
                    String ipArray[] = ipAddress.split("\\.");
                    if (ipArray.length == 4) {
                        for (String s : ipArray) {
                            if (Integer.parseInt(s) < 0 || Integer.parseInt(s) > 255) {
                                flag = false;
                                break;
                            } //else not required
                        }
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            } catch (PatternSyntaxException e) {
                flag = false;
                e.printStackTrace();
            } catch (NumberFormatException e) {
                flag = false;
                e.printStackTrace();
            }
            // flag stays true only when every part parsed and was in range, and the method returns
            // its inverse.
            if (flag) {
                finalFlag = false;
            } else {
                finalFlag = true;
            }
        } else {
            finalFlag = true;
        }
        return finalFlag;
    }

    /**
     * Method to check valid port
     *
     * @param port
     * @return
     */
    private boolean isValidPort(String port) {
        // An empty or null port counts as valid because the writer treats a blank port as
        // optional. Otherwise the value must parse to 1 through 65535, so 0, 65536 and 8o80 all
        // return false.
        boolean finalFlag = true;
        if (!TextUtils.isEmpty(port)) {
            try {
                if (Integer.parseInt(port) > 0 && Integer.parseInt(port) <= 65535) {
                    finalFlag = true;
                } else {
                    finalFlag = false;
                }
            } catch (NumberFormatException e) {
                //for invalid port number
                finalFlag = false;
            }
        } //else not required

        return finalFlag;
    }

    /**
     * create wifi directory if does not exist
     */
    private boolean createEloNetworkDir() {
        // Returns true when the folder exists afterwards; mkdirs also creates any missing parent
        // folders. A false result makes the background task record an error and stop before it
        // touches the config file.
        File networkDir = new File(ELO_WIFI_CONFIG_FOLDER);
        if (!networkDir.exists()) {
            return networkDir.mkdirs();
        } else {
            // Check if folder exists before calling mkdirs
            return networkDir.exists() || networkDir.mkdirs();
        }
    }

    private void configEloNetwork(Context context, Handler handler) {

        // Makes sure the folder still exists before the service is asked to read from it. A failed
        // mkdirs is only logged, and setNetworkConfig still runs.
        File file = new File(ELO_WIFI_CONFIG_FOLDER);
        if (!file.exists()) {
            boolean status = file.mkdirs();
            PrintLog.v("createEloFolder: Creating " + ELO_WIFI_CONFIG_FOLDER + " [" + status + "]");
        } else {
            PrintLog.v(file.getPath() + " File Already Exist");
        }
        setNetworkConfig(context, handler);
    }

    /**
     * class for processing the network configuration
     */
    @SuppressLint("StaticFieldLeak")
    private class EloNetworkFileSetup extends AsyncTask<String, String, String> {

        /**
         * The entries to write, one per network. Each entry becomes one block of key=value lines
         * in a fixed field order.
         */
        JSONArray mNetworkConfObjArray;
        private Handler mHandler;
        private WeakReference<Context> contextReference;
        /**
         * The task's real result. doInBackground always returns null, and onPostExecute treats an
         * empty errorMessage as success and any other value as the failure text to report.
         */
        private String errorMessage = "";

        /**
         * The accepted spellings for yes/no fields, always compared without regard to case.
         */
        private final String VALUE_YES = "yes";
        private final String VALUE_NO = "no";

        /**
         * Holds the Context weakly so a queued task does not keep an Activity alive. If the
         * Context has been collected by the time onPostExecute runs, that method sends a failure
         * reply instead.
         */
        EloNetworkFileSetup(JSONArray networkConfObjArray, Context context, Handler handler) {
            mNetworkConfObjArray = networkConfObjArray;
            contextReference = new WeakReference<>(context);
            mHandler = handler;
        }

        /**
         * This method write the given network details from the user in the respected fields
         * in the config file
         *
         * @param strings
         * @return
         */
        @Override
        protected String doInBackground(String... strings) {
            // Validates every field of every entry and writes them in a fixed order. The first
            // invalid field sets errorMessage and returns at once, and the file is then left
            // untouched.
            PrintLog.i("EloNetworkFileSetup: background work in process");
            if (mNetworkConfObjArray == null) {
                PrintLog.e("EloNetworkFileSetup: mNetworkConfObjArray is null");
            } else {
                // An empty errorMessage after a null array means onPostExecute treats that case as
                // success.
                if (!createEloNetworkDir()) {
                    PrintLog.e("EloNetworkFileSetup: /elo/wifi creation failed");
                    errorMessage = "Failure: /elo/wifi creation failed";
                } else {
                    String ELO_NETWORK_CONF_FILE_NAME = ".Elo_Networks.cfg";
                    File file = new File(ELO_WIFI_CONFIG_FOLDER + "/" + ELO_NETWORK_CONF_FILE_NAME);
                    // The file is created empty if it is missing. createNewFile returning false
                    // only means the file already exists at that moment; this is logged and the
                    // write goes ahead.
                    if (!file.exists()) {
                        PrintLog.i("EloNetworkFileSetup: " + ELO_NETWORK_CONF_FILE_NAME + " doesn't exist");
                        try {
                            if (!file.createNewFile()) {
                                PrintLog.d("EloNetworkFileSetup: doInBackground: file is still exist.");
                            }
                            PrintLog.i("EloNetworkFileSetup: creating new file");
                        } catch (IOException e) {
                            PrintLog.e("EloNetworkFileSetup: file creation error");
                            errorMessage = "Failure: " + ELO_NETWORK_CONF_FILE_NAME + " creation error";
                            e.printStackTrace();
                            return null;
                        }
                    }
                    // Written to memory first, so a config that fails validation leaves the file as it was.
                    StringWriter config = new StringWriter();
                    BufferedWriter bw = new BufferedWriter(config);
                    try {
                        JSONObject networkConfFileObj;
                        // Entries are separated by a blank line. The last field of an entry ends
                        // with a newline only when more entries follow, and each later entry
                        // starts with another newline. With two entries the output runs
                        // cert_alias=..., an empty line, then active=....
                        for (int i = 0; i < mNetworkConfObjArray.length(); i++) {
                            try {
                                // An element that is not a JSON object throws here, is logged by
                                // the catch below and skipped, and the loop continues with the
                                // next element.
                                networkConfFileObj = mNetworkConfObjArray.getJSONObject(i);
                                if (i != 0) {
                                    bw.newLine();
                                }
                                String active = "";
                                String active_state = "";
                                // yes maps to true and no maps to false. A missing key writes
                                // active= with no value, while a key that is present but empty or
                                // holds any other value is an error.
                                if (networkConfFileObj.has(KEY_ACTIVE)) {
                                    active = networkConfFileObj.optString(KEY_ACTIVE);
                                    if (TextUtils.isEmpty(active) || !VALUE_NO.equalsIgnoreCase(active)
                                            && !VALUE_YES.equalsIgnoreCase(active)) {
                                        errorMessage = "Invalid network configuration file, active must be one of the following: yes, no";
                                        return null;
                                    } else {
                                        if (active.equalsIgnoreCase(VALUE_YES)) {
                                            active_state = "true";
                                        } else {
                                            active_state = "false";
                                        }
                                    }
                                }
                                bw.write("active=" + active_state);
                                bw.newLine();

                                String static_ip = "";
                                // static_ip is validated only when it is non-empty. Its value
                                // decides below whether network_prefix and gateway are required.
                                if (networkConfFileObj.has(KEY_STATIC_IP)) {
                                    static_ip = networkConfFileObj.optString(KEY_STATIC_IP);
                                    if (!TextUtils.isEmpty(static_ip)) {
                                        if (notValidIPAddress(static_ip)) {
                                            errorMessage = "Invalid network configuration file, Please enter valid IP address for static_ip";
                                            return null;
                                        }
                                    }
                                }
                                bw.write("static_ip=" + static_ip);
                                bw.newLine();

                                String network_prefix = "";
                                // When the key is present, the prefix and the static IP must be
                                // both set or both empty. A set prefix must parse to 0 through 32,
                                // so 24 passes, while 33 and abc fail.
                                if (networkConfFileObj.has(KEY_NETWORK_PREFIX)) {
                                    network_prefix = networkConfFileObj.optString(KEY_NETWORK_PREFIX);
                                    if (TextUtils.isEmpty(static_ip) && !TextUtils.isEmpty(network_prefix)) {
                                        errorMessage = "Invalid network configuration file, Please enter static IP if you are adding network prefix";
                                        return null;
                                    } else if (!TextUtils.isEmpty(static_ip) && TextUtils.isEmpty(network_prefix)) {
                                        errorMessage = "Invalid network configuration file, Please enter valid network prefix(0-32) if you are giving static IP address";
                                        return null;
                                    }else{
                                        try{
                                            if(!TextUtils.isEmpty(network_prefix)){
                                                if(Integer.parseInt(network_prefix)>=0 && Integer.parseInt(network_prefix)<=32){
                                                    //for valid network prefix
                                                }else{
                                                    errorMessage = "Invalid network configuration file, network_prefix has to be in between 0-32";
                                                    return null;
                                                }
                                            } //else not required
                                        }catch(NumberFormatException e){
                                            errorMessage = "Invalid network configuration file, network_prefix has to be in between 0-32";
                                            return null;
                                        }
                                    }
                                }
                                bw.write("network_prefix=" + network_prefix);
                                bw.newLine();

                                String gateway = "";
                                // Uses the same pairing rule as the prefix, and a non-empty
                                // gateway must also be a valid IPv4 address. Because of the order
                                // of the checks, a gateway given without a static IP reports the
                                // missing IP first.
                                if (networkConfFileObj.has(KEY_GATEWAY)) {
                                    gateway = networkConfFileObj.optString(KEY_GATEWAY);
                                    if (TextUtils.isEmpty(static_ip) && !TextUtils.isEmpty(gateway)) {
                                        errorMessage = "Invalid network configuration file, Please enter static IP if you are adding gateway details";
                                        return null;
                                    } else if (!TextUtils.isEmpty(gateway) && notValidIPAddress(gateway)) {
                                        errorMessage = "Invalid network configuration file, Please enter valid IP address for gateway";
                                        return null;
                                    } else if (!TextUtils.isEmpty(static_ip) && TextUtils.isEmpty(gateway)) {
                                        errorMessage = "Invalid network configuration file, Please enter valid gateway details if you are giving static IP address";
                                        return null;
                                    }
                                }
                                bw.write("gateway=" + gateway);
                                bw.newLine();

                                String dns1 = "";
                                // DNS entries are optional and do not need a static IP, but a
                                // non-empty value must pass notValidIPAddress.
                                if (networkConfFileObj.has(KEY_DNS1)) {
                                    dns1 = networkConfFileObj.optString(KEY_DNS1);
                                    if (!TextUtils.isEmpty(dns1)) {
                                        if (notValidIPAddress(dns1)) {
                                            errorMessage = "Invalid network configuration file, Please enter valid IP address for dns1";
                                            return null;
                                        }
                                    }
                                }
                                bw.write("dns1=" + dns1);
                                bw.newLine();

                                String dns2 = "";
                                if (networkConfFileObj.has(KEY_DNS2)) {
                                    dns2 = networkConfFileObj.optString(KEY_DNS2);
                                    if (!TextUtils.isEmpty(dns2)) {
                                        if (notValidIPAddress(dns2)) {
                                            errorMessage = "Invalid network configuration file, Please enter valid IP address for dns2";
                                            return null;
                                        }
                                    }
                                }
                                bw.write("dns2=" + dns2);
                                bw.newLine();

                                String ssid_name = "";
                                // An empty name is replaced with eth0 when network_type is lan and
                                // is an error for any other type. network_type is read raw here,
                                // before its own validation further down.
                                if (networkConfFileObj.has(KEY_NAME)) {
                                    ssid_name = networkConfFileObj.optString(KEY_NAME);
                                    if (TextUtils.isEmpty(ssid_name)) {
                                        if ("lan".equalsIgnoreCase(networkConfFileObj.optString(KEY_NETWORK_TYPE))) {
                                            ssid_name = "eth0";
                                        } else {
                                            errorMessage = "SSID or name required for wifi type connection.";
                                            return null;
                                        }
                                    }
                                }
                                bw.write("ssid_name=" + ssid_name);
                                bw.newLine();

                                String ssid_password = "";
                                // The password is written as given. Its length is checked later,
                                // once network_type has been read.
                                if (networkConfFileObj.has(KEY_PASSWORD)) {
                                    ssid_password = networkConfFileObj.optString(KEY_PASSWORD);
                                }
                                bw.write("ssid_password=" + ssid_password);
                                bw.newLine();

                                String ssid_security_type = "";
                                if (networkConfFileObj.has(KEY_SECURITY_TYPE)) {
                                    // Accepted values after lower-casing are wep, open, or
                                    // anything that begins with wpa or eap_tls, such as wpa2_psk.
                                    // An empty value is allowed, and the network type checks below
                                    // treat it as open.
                                    ssid_security_type = networkConfFileObj.optString(KEY_SECURITY_TYPE);
                                    if (!TextUtils.isEmpty(ssid_security_type)) {
                                        if ("wep".equalsIgnoreCase(ssid_security_type.toLowerCase(Locale.getDefault())) ||
                                                ssid_security_type.toLowerCase(Locale.getDefault()).startsWith("wpa") ||
                                                ssid_security_type.toLowerCase(Locale.getDefault()).startsWith("eap_tls") ||
                                                "open".equalsIgnoreCase(ssid_security_type.toLowerCase(Locale.getDefault()))) {
                                            //for valid value do nothing
                                        } else {
                                            errorMessage = "Security type should be WEP/OPEN/WPA or leave it blank which will consider as OPEN.";
                                            return null;
                                        }
                                    }
                                }
                                bw.write("ssid_security_type=" + ssid_security_type);
                                bw.newLine();

                                String ssid_proxy_host = "";
                                // The proxy host is written with no checks; the proxy exclusion
                                // list below is handled the same way.
                                if (networkConfFileObj.has(KEY_PROXY_HOST)) {
                                    ssid_proxy_host = networkConfFileObj.optString(KEY_PROXY_HOST);
                                }
                                bw.write("ssid_proxy_host=" + ssid_proxy_host);
                                bw.newLine();

                                String ssid_proxy_port = "";
                                // A blank port is allowed. Any other value must pass isValidPort.
                                if (networkConfFileObj.has(KEY_PROXY_PORT)) {
                                    ssid_proxy_port = networkConfFileObj.optString(KEY_PROXY_PORT);
                                    if (!TextUtils.isEmpty(ssid_proxy_port) && !isValidPort(ssid_proxy_port)) {
                                        errorMessage = "Invalid network configuration file, Please enter valid Port number(1-65535) for ssid_proxy_port";
                                        return null;
                                    }
                                }
                                bw.write("ssid_proxy_port=" + ssid_proxy_port);
                                bw.newLine();

                                String poor_wifi_con = "";
                                // The same yes/no/empty rule applies here, to
                                // disable_open_network_notification and to default_exclude.
                                if (networkConfFileObj.has(KEY_AVOID_POOR_CONNECTION)) {
                                    poor_wifi_con = networkConfFileObj.optString(KEY_AVOID_POOR_CONNECTION);
                                    if (!TextUtils.isEmpty(poor_wifi_con)) {
                                        if (!VALUE_NO.equalsIgnoreCase(poor_wifi_con)
                                                && !VALUE_YES.equalsIgnoreCase(poor_wifi_con)) {
                                            errorMessage = "Invalid network configuration file, Possible value of avoid_poor_wifi_connection field are 'yes','no', or empty value";
                                            return null;
                                        }
                                    }
                                }
                                bw.write("avoid_poor_wifi_connection=" + poor_wifi_con);
                                bw.newLine();

                                String proxy_exclusion = "";
                                if (networkConfFileObj.has(KEY_PROXY_EXCLUSION_LIST)) {
                                    proxy_exclusion = networkConfFileObj.optString(KEY_PROXY_EXCLUSION_LIST);
                                }
                                bw.write("proxy_exclusion_list=" + proxy_exclusion);
                                bw.newLine();

                                String disable_open_network = "";
                                if (networkConfFileObj.has(KEY_DISABLE_OPEN_CONNECTION)) {
                                    disable_open_network = networkConfFileObj.optString(KEY_DISABLE_OPEN_CONNECTION);
                                    if (!TextUtils.isEmpty(disable_open_network)) {
                                        if (!VALUE_NO.equalsIgnoreCase(disable_open_network) &&
                                                !VALUE_YES.equalsIgnoreCase(disable_open_network)) {
                                            errorMessage = "Invalid network configuration file, Possible value of disable_open_network_notification field are 'yes','no', or empty value";
                                            return null;
                                        }
                                    }
                                }
                                bw.write("disable_open_network_notification=" + disable_open_network);
                                bw.newLine();

                                String priority = "";
                                // When the key is present, priority must be an integer from 1 to
                                // 6. A missing key writes an empty priority line without an error.
                                if (networkConfFileObj.has(KEY_PRIORITY)) {
                                    priority = networkConfFileObj.optString(KEY_PRIORITY);
                                    if (TextUtils.isEmpty(priority)) {
                                        errorMessage = "Priority is required field.";
                                        return null;
                                    } else {
                                        try {
                                            if (Integer.parseInt(priority) >= 1 && Integer.parseInt(priority) <= 6) {
                                                //for valid value do nothing
                                            } else {
                                                errorMessage = "Priority must be in between of 1 to 6";
                                                return null;
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            errorMessage = "Priority must be integer number which should be in between of 1 to 6";
                                            return null;
                                        }
                                    }

                                }
                                //is required
                                bw.write("priority=" + priority);
                                bw.newLine();

                                String network_type = "";
                                // When the key is present, network_type must be wifi or lan in any
                                // case. For wifi, the required password length depends on the
                                // security type read earlier: wep needs at least 10 characters,
                                // anything starting with wpa needs at least 8, and open or empty
                                // allows none. Other types, such as eap_tls, get no length check.
                                // For lan the password must be empty.
                                if (networkConfFileObj.has(KEY_NETWORK_TYPE)) {
                                    network_type = networkConfFileObj.optString(KEY_NETWORK_TYPE);
                                    if (TextUtils.isEmpty(network_type)) {
                                        errorMessage = "Network type required field with value 'lan' or 'wifi'";
                                        return null;
                                    } else if (!"wifi".equalsIgnoreCase(network_type) &&
                                            !"lan".equalsIgnoreCase(network_type)) {
                                        errorMessage = "Network type must be 'LAN' or 'WIFI'";
                                        return null;
                                    } else {
                                        if ("wifi".equalsIgnoreCase(network_type)) {
                                            if ("wep".equalsIgnoreCase(ssid_security_type)) {
                                                if (ssid_password.length() >= 10) {
                                                    //for valid value do nothing
                                                } else {
                                                    errorMessage = "Invalid network configuration file, Network security type WEP requires password length more than 10";
                                                    return null;
                                                }
                                            } else if (ssid_security_type.toLowerCase(Locale.getDefault()).startsWith("wpa")) {
                                                if (ssid_password.length() >= 8) {
                                                    //for valid value do nothing
                                                } else {
                                                    errorMessage = "Invalid network configuration file, Network security type WPA requires password length more than 8";
                                                    return null;
                                                }
                                            } else if ("open".equalsIgnoreCase(ssid_security_type.toLowerCase(Locale.getDefault())) ||
                                                    TextUtils.isEmpty(ssid_security_type)) {
                                                if (ssid_password.length() == 0) {
                                                    //for valid value do nothing
                                                } else {
                                                    errorMessage = "Invalid network configuration file, Password is not allowed for open connection";
                                                    return null;
                                                }

                                            }
                                        } else if ("lan".equalsIgnoreCase(network_type)) {
                                            if (TextUtils.isEmpty(ssid_password)) {
                                                //for valid value do nothing
                                            } else {
                                                errorMessage = "For lan password should be empty";
                                                return null;
                                            }
                                        }
                                    }
                                }
                                bw.write("network_type=" + network_type);
                                bw.newLine();

                                String default_exclude = "";
                                if (networkConfFileObj.has(KEY_DEFAULT_EXCLUDE)) {
                                    default_exclude = networkConfFileObj.optString(KEY_DEFAULT_EXCLUDE);
                                    if (!TextUtils.isEmpty(default_exclude)) {
                                        if (!VALUE_NO.equalsIgnoreCase(default_exclude) &&
                                                !VALUE_YES.equalsIgnoreCase(default_exclude)) {
                                            errorMessage = "Invalid network configuration file, Possible value of default_exclude field are 'yes','no', or empty value";
                                            return null;
                                        }
                                    }
                                }

                                bw.write("default_exclude=" + default_exclude);
                                bw.newLine();


                                String cert_alias = "";
                                // A cert alias is required only when the key is present and the
                                // security type equals eap_tls exactly, ignoring case.
                                if (networkConfFileObj.has(KEY_CERT_ALIAS)) {
                                    cert_alias = networkConfFileObj.optString(KEY_CERT_ALIAS);
                                    if (ssid_security_type.equalsIgnoreCase("eap_tls")) {
                                        if (TextUtils.isEmpty(cert_alias)) {
                                            PrintLog.e("Cert alias is necessary for EAP TLS security.");
                                            errorMessage = "Cert alias is necessary for EAP TLS security.";
                                            return null;
                                        }
                                    }
                                }

                                bw.write(KEY_CERT_ALIAS + "=" + cert_alias);
                                // No newline is written after the last entry, so the file does not
                                // end with a line break.
                                if(i != mNetworkConfObjArray.length()-1) {
                                    bw.newLine();
                                }

                            } catch (JSONException e) {
                                PrintLog.e("EloNetworkFileSetup: JSONException");
                                e.printStackTrace();
                            }
                        }
                        // Closing the BufferedWriter pushes all buffered text into the
                        // StringWriter. The file is then overwritten as a whole, because a
                        // FileOutputStream opened without append truncates it first.
                        bw.flush();
                        bw.close();
                        // try-with-resources closes the stream even if the write throws. The
                        // IOException then reaches the outer catch, which sets the write-error
                        // message.
                        try (Writer fos = new OutputStreamWriter(new FileOutputStream(file))) {
                            fos.write(config.toString());
                        }
                        PrintLog.e("EloNetworkFileSetup: file write successful");

                    } catch (IOException e) {
                        PrintLog.e("EloNetworkFileSetup: Write FileIO error");
                        errorMessage = "Failure: " + ELO_NETWORK_CONF_FILE_NAME + " write error";
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        /**
         * Runs on the main thread after doInBackground. On failure it shows a short Toast while
         * the Context is still alive and sends the error text. On success it hands over to
         * configEloNetwork, which leads to the success reply.
         */
        @Override
        protected void onPostExecute(String result) {
            final Context context = contextReference.get();
            if (!TextUtils.isEmpty(errorMessage)) {
                PrintLog.d("onPostExecute: " + errorMessage);
                if (context != null) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
                sendMessage(mHandler, SET_NETWORK_RESPONSE_CODE, errorMessage);
            } else {
                if (context != null) {
                    PrintLog.i("EloNetworkFileSetup: processing EloSecure");
                    configEloNetwork(context, mHandler);

                } else {
                    PrintLog.e("EloNetworkFileSetup: onPostExecute context is null");
                    sendMessage(mHandler, SET_NETWORK_RESPONSE_CODE, ("Failure: context is null"));
                }
            }
        }
    }

    /**
     * Method for sending the network configuration to the EloSecure package through
     * the intent
     *
     * @param context
     */
    private void setNetworkConfig(Context context, Handler handler) {
        // Targets the com.elo.secure package with ACTION_CONFIG_ELO_NETWORK_CFG and marks the file
        // location as sdcard. The success message is sent right after startService returns, not
        // after the service reports back. A null Context is only logged, so no reply is sent in
        // that case.
        PrintLog.d("Sending intent action ACTION_CONFIG_ELO_NETWORK_CFG");
        if (context!=null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_CONFIG_ELO_NETWORK_CFG);
            intent.setPackage("com.elo.secure");
            intent.putExtra("FILE_STORAGE_TYPE", "sdcard");
            context.startService(intent);
            sendMessage(handler, SET_NETWORK_RESPONSE_CODE, "Network Apply Success");
        } else {
            PrintLog.e("setEloSecureNetworkCfg - null context found");
        }
    }

    private String getNetworkInfo(Context context) {
        PrintLog.d("getNetworkInfo");
        String msgString= "";
        // Chooses the reader by the active network's type: Wi-Fi goes to getWiFiData, Ethernet
        // goes to getEthernetInfo, and any other connected type gets fixed text. A network that is
        // still connecting already counts as connected here.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if (isConnected) {
                // Only the legacy TYPE_ constants are compared, so a connected network of any
                // other type falls to the default case.
                PrintLog.d("network type >>" + activeNetwork.getType());
                switch (activeNetwork.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        // When Wifi
                        msgString = getWiFiData(context);
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        // When Ethernet
                        msgString = getEthernetInfo(context);
                        break;
                    default:
                        msgString = ("Connected to other Network");
                }
            } else {
                PrintLog.d("No Internet Connection");
                msgString= ("Not connected to Any Network");
            }
        } else {
            PrintLog.d("Could not find connectivity manager");
            msgString= ("Not connected to Any Network");
        }
        return msgString;
    }

    /**
     * Method to get the network information
     *
     * @param context
     */
    private String getWiFiData(Context context) {
        // Combines DhcpInfo addresses, proxy settings from the active network's LinkProperties,
        // the IP assignment mode of the saved configuration whose id matches the current network,
        // and WifiInfo details into one JSON string. A JSON error returns its message text
        // instead.
        PrintLog.d("getWiFiData");
        String msgString;
        String ipAssignmentState="";
        String proxyHost = "";
        String proxyPort = "";
        List<String> proxyExclusion = new ArrayList<>();

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //Get DHCPInfo
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // DhcpInfo stores each IPv4 address in an int with the first octet in the low byte, and
        // intToIp unpacks that order. The netmask goes through the same conversion, so it is
        // reported as a dotted mask under networkPrefix.
        String dns1 = intToIp(dhcpInfo.dns1);
        Log.i(TAG, "dns1: "+dns1);

        String dns2 = intToIp(dhcpInfo.dns2);
        Log.i(TAG, "dns2: "+dns2);

        String gateway = intToIp(dhcpInfo.gateway);
        Log.i(TAG, "gateway: "+gateway);

        String networkPrefix = intToIp(dhcpInfo.netmask);
        Log.i(TAG, "networkPrefix: "+networkPrefix);

        try {
            if (wifiManager != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                // Getting proxy details
                if(connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork()).getHttpProxy()!=null) {
                    proxyHost = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork()).getHttpProxy().getHost();
                    proxyPort = String.valueOf(connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork()).getHttpProxy().getPort());
                    proxyExclusion = new ArrayList<String>(Arrays.asList(connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork()).getHttpProxy().getExclusionList()));
                }

                //dns servers
                List<InetAddress> dnsServers = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork()).getDnsServers();
                List<String> dnsServerString = new ArrayList<>();
                for (int i=0; i < dnsServers.size(); i++) {
                    dnsServerString.add(dnsServers.get(i).getHostAddress());
                }

                //getting DHCP or Static
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
                for (WifiConfiguration conf : list) {
                    if (conf.networkId == wifiInfo.getNetworkId()) {
                        if (conf.toString().toLowerCase().indexOf("DHCP".toLowerCase()) > -1) {
                            ipAssignmentState = "DHCP";
                            Log.i(TAG, "ipAssignmentState: "+ipAssignmentState);
                        } else if (conf.toString().toLowerCase().indexOf("STATIC".toLowerCase()) > -1) {
                            ipAssignmentState = "Static";
                            Log.i(TAG, "ipAssignmentState: "+ipAssignmentState);
                        }
                        break;
                    }
                }

                if (wifiInfo != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(KEY_ACTIVE, "yes");
                    jsonObject.put(KEY_NETWORK_TYPE,"WIFI");
                    // getSSID wraps the name in double quotes when it decodes as UTF-8, and
                    // trimName strips the first and last characters.
                    jsonObject.put("ssid_name", trimName(wifiInfo.getSSID()));
                    int ip = wifiInfo.getIpAddress();
                    jsonObject.put("interface","wlan0");
                    // formatIpAddress reads the int in the same low-byte-first order as intToIp.
                    String ipAddress = Formatter.formatIpAddress(ip);
                    jsonObject.put("ipAddress", ipAddress);
                    jsonObject.put("speed", wifiInfo.getLinkSpeed());
                    jsonObject.put("rssi", "" + wifiInfo.getRssi());
                    jsonObject.put("macAddress", "" + getMacAddress("wlan0"));

                    // Matches on wlan0 by the dotted address text, and gives 0 when no address on
                    // that interface matches.
                    int networkPrefixLength = getNetworkPrefixLength(ipAddress,"wlan0");

                    jsonObject.put("networkPrefixLength", networkPrefixLength);
                    jsonObject.put("ipAssignmentState", ipAssignmentState);
                    // Unlike the Ethernet JSON, this reports DNS as a single text built from the
                    // two DhcpInfo addresses.
                    jsonObject.put("dnsServers", "dns1 "+dns1+" dns2 "+dns2);

                    jsonObject.put("gateway", gateway);
                    jsonObject.put("networkPrefix", networkPrefix);
                    jsonObject.put("proxyHost", proxyHost);
                    jsonObject.put("proxyPort", proxyPort);

                    if (proxyExclusion == null) {
                        jsonObject.put("proxyExclusion", "");
                    } else {
                        jsonObject.put("proxyExclusion", proxyExclusion);
                    }

                    msgString = jsonObject.toString();
                } else {
                    msgString= "Failure";
                }
            } else {
                msgString= "Could not find wifi details";
            }
        } catch (JSONException e) {
            msgString = (e.getMessage());
            e.printStackTrace();
        }

        return msgString;
    }

    private String intToIp(int i) {
        return ( i & 0xFF)+ "." + ((i >> 8 ) & 0xFF) + "." + ((i >> 16 ) & 0xFF) + "." + ((i >> 24 ) & 0xFF);
    }

    private int getNetworkPrefixLength(String ipAddress,String networkType) {
        int netPrefixLength = 0;
        try {
                NetworkInterface networkInterface = NetworkInterface.getByName(networkType);
                List<InterfaceAddress> intfaddr = networkInterface.getInterfaceAddresses();
                for(InterfaceAddress addr: intfaddr){
                    if(addr.getAddress().getHostAddress().equals(ipAddress)) {
                        netPrefixLength = addr.getNetworkPrefixLength();
                    }
                }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return netPrefixLength;

    }

    /**
     * Method to get the ethernet information
     *
     * @return String
     */

    private String getEthernetInfo(Context context) {
        // Builds the Ethernet JSON from getIPAddress, the eth0 prefix length, the active network's
        // LinkProperties and a system property. Any exception leaves the result as an empty
        // string, which is what getNetwork then sends.
        Log.d(TAG, "Get Ethernet Info");
        String netInfo = "";
        Log.d(TAG, "Case: Get Ethernet Info");
        String proxyHost = "";
        String proxyPort = "";
        String gateway = "";
        List<String> proxyExclusion = new ArrayList<>();

        PrintLog.d("getEthernetInfo");
        // getIPAddress returns the first non-loopback IPv4 address on any interface, not
        // specifically on eth0. If that address belongs to another interface, the prefix length
        // comes back as 0.
        String IpAddress = getIPAddress(true);
        int networkPrefixLength = getNetworkPrefixLength(IpAddress,"eth0");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // This broadcast is sent before the property below is read, and nothing here waits for a
        // reply, so the read sees whatever value is stored at that moment.
        Intent intent = new Intent();
        intent.setAction(ACTION_ETH_IP_ASSIGNMENT_STATE);
        context.sendBroadcast(intent);
        try {
            // Getting proxy details
            if(connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork()).getHttpProxy()!=null) {
                proxyHost = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork()).getHttpProxy().getHost();
                proxyPort = String.valueOf(connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork()).getHttpProxy().getPort());
                proxyExclusion = new ArrayList<String>(Arrays.asList(connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork()).getHttpProxy().getExclusionList()));
            }

            //dns servers
            List<InetAddress> dnsServers = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork()).getDnsServers();
            List<String> dnsServerString = new ArrayList<>();
            for (int i=0; i < dnsServers.size(); i++) {
                dnsServerString.add(dnsServers.get(i).getHostAddress());
            }

            String gatewayList = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork()).getRoutes().toString();

            if(gatewayList.contains(">")) {
                gateway = gatewayList.substring(gatewayList.lastIndexOf('>')+2,gatewayList.length()-1);
            }

            // The lookup is null when the prefix length is not in PrefixLengthToNetmask. Putting
            // null removes the key, so networkPrefix is then missing from the JSON.
            String networkPrefix = PrefixLengthToNetmask.get(networkPrefixLength);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_ACTIVE, "yes");
            jsonObject.put(KEY_NETWORK_TYPE,"LAN");
            jsonObject.put("macAddress", "" + getMacAddress("eth0"));
            jsonObject.put("ipAddress", "" + IpAddress);
            jsonObject.put("networkPrefixLength", networkPrefixLength);
            jsonObject.put("interface","eth0");
            jsonObject.put("proxyHost", proxyHost);
            jsonObject.put("proxyPort", proxyPort);
            // proxyExclusion is put here and again below, and the second put replaces this value.
            jsonObject.put("proxyExclusion", proxyExclusion);
            jsonObject.put("dnsServers", dnsServerString);
            jsonObject.put("gateway", gateway);

            //read ethernet ip state from system property
            String ipAssignmentState = readSystemProperty("persist.sys.ethIpState");
            jsonObject.put("ipAssignmentState", ipAssignmentState);

            if (proxyExclusion == null) {
                jsonObject.put("proxyExclusion", "");
            } else {
                jsonObject.put("proxyExclusion", proxyExclusion);
            }

            jsonObject.put("networkPrefix", networkPrefix);

            netInfo = jsonObject.toString();

            PrintLog.d("ethernet >> " + netInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return netInfo;

    }

    /**
     * Drops the first and last characters, so a name held as "Office" with its quotes becomes
     * Office. A null SSID becomes an empty string.
     */
    private String trimName(String ssid) {
        String updatedName;
        if (ssid == null) {
            PrintLog.e("String parameter cannot be null");
            updatedName = "";
        } else {
            updatedName = ssid.substring(1, (ssid.length() -1));
        }

        return updatedName;
    }

    /**
     * Get IP address from first non-localhost interface
     * @param useIPv4  true=return ipv4, false=return ipv6
     * @return  address or empty string
     */
    private String getIPAddress(boolean useIPv4) {
        // Walks interfaces and their addresses in enumeration order and returns the first
        // non-loopback address of the wanted family, telling IPv6 apart by the presence of a
        // colon. For IPv6 the zone suffix after % is dropped and the text upper-cased, so
        // fe80::1%wlan0 becomes FE80::1. No match, or any exception, gives an empty string.
        String ipAddress = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();

                        boolean isIPv4 = sAddr.indexOf(':')<0;

                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr;
                            }
                        } else if (!isIPv4) {
                            int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                            return delim<0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                        }
                    }
                }
            }
        } catch (Exception ignored) { } // for now eat exceptions
        return ipAddress;
    }

    /**
     * Method to get the mac address
     *
     * @param networkType
     * @return String
     */
    private String getMacAddress(String networkType) {
        // Scans for the interface whose name matches, ignoring case, and formats its hardware
        // address as upper-case hex pairs joined by colons. %02X formats a Byte as unsigned, so
        // the bytes 0x0A and -1 give 0A:FF.
        ArrayList<NetworkInterface> all;
        try {
            all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase(networkType)) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();

                if (macBytes == null) {
                    return "mac address empty";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }
                // Removes the colon left after the last byte.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            PrintLog.d("getMacAddress >> " + ex.getMessage());
        }
        // Reached when no interface has the given name or when the lookup throws.
        return "";
    }

    /**
     * Method to clear the Elo network SSID details
     *
     * @param context
     */
    private void cleanUpEloNetworkConfig(Context context) {
        // Sends ACTION_WIFI_CLEAR_SSID as a plain broadcast, with no permission and no reply
        // handling.
        PrintLog.i("Removing Elo network details");
        Intent intent = new Intent();
        intent.setAction(ACTION_WIFI_CLEAR_SSID);
        context.sendBroadcast(intent);
    }

    /**
     * Method for resetting the Elo Network Configuration
     *
     * @param context
     */
    private void resetNetworks(Context context) {

        // Sends ACTION_RESET_NETWORK_CFG as a plain broadcast, with no permission and no reply
        // handling.
        PrintLog.i("Reset Elo Networks");
        Intent intent = new Intent();
        intent.setAction(ACTION_RESET_NETWORK_CFG);
        context.sendBroadcast(intent);
    }

    /**
     * <p> This method is to install EST Server Certificates into system. Certificates Authority(CA) details are required
     * to install EST Certificate.
     * {@link ESTConfig} provides required data fields and sendMessage method to sent Response message to our handler.
     * will get call back to handler as below codes.</p>
     * <p> Response Messages :
     * <li>"Invalid Data" - if certificate configuration data or context is null</li>
     * <li>A validation message with SET_EST_CERTIFICATE_CODE - if a certificate configuration field is empty</li>
     * </p>
     *
     * @param context    Context of calling activity
     * @param accessToken verification token provide by SDK
     * @param estConfig  {@link ESTConfig} EST Configuration details
     * @param handler    Handler for response message
     */
    public void installCertificate(Context context, String accessToken, ESTConfig estConfig, Handler handler) {

        // The access token is not checked here. It is passed through and used by getEloIntent when
        // the request is built.
        if (context != null && estConfig != null) {
            validateConfiguration(context, accessToken, estConfig, handler);
        } else {
            sendMessage(handler, GENERIC_ERROR, "Invalid Data");
        }
    }

    /**
     * Method to Validate Est Configurations fields. If fields are valid then
     * the EST configuration is sent to the EST API
     *
     * @param context
     * @param estConfig
     * @param handler
     */
    private void validateConfiguration(Context context, String accessToken, ESTConfig estConfig, Handler handler) {
        // Only the first empty field is reported, tested in the order alias, url, port, user,
        // password, certificate data. For example, an empty url and an empty port produce just Url
        // empty. When every field is present, control goes straight to setEstConfiguration and no
        // reply is sent yet.
        String response = "";
        String alias = estConfig.getAlias();
        String url = estConfig.getUrl();
        String port = estConfig.getPort();
        String est_usr = estConfig.getEstUsername();
        String est_pwd = estConfig.getEstPassword();
        String cert_file = estConfig.getCertData();

        if (TextUtils.isEmpty(alias))
            response = "Alias empty";
        else if (TextUtils.isEmpty(url))
            response = "Url empty";
        else if (TextUtils.isEmpty(port))
            response = "Port empty";
        else if (TextUtils.isEmpty(est_usr))
            response = "Est User empty";
        else if (TextUtils.isEmpty(est_pwd))
            response = "Est Password empty";
        else if (TextUtils.isEmpty(cert_file))
            response = "certificate file data empty";

        if (TextUtils.isEmpty(response)) {
            setEstConfiguration(context, accessToken, estConfig, handler);
        } else {
            sendMessage(handler, SET_EST_CERTIFICATE_CODE, response);
        }
    }

    /**
     * <p>This method will call EST API to provide EST certificates details. Once EST
     * configuration data will be provide in data bundle with an intent and response will be get
     * in receiver as below response codes.</p>
     * <p>SET_EST_CERTIFICATE_CODE (605) = Error while doing EST configuration.</p>
     * <p>SET_EST_CERTIFICATE_CODE (605) = EST configuration done.</p>
     * <p>SET_EST_CERTIFICATE_CODE (605) = Invalid result code.</p>
     *
     * @param context   Context of calling activity
     * @param accessToken verification token provide by SDK
     * @param estConfig {@link ESTConfig} EST Configuration details
     * @param handler   Handler for response message
     */
    private void setEstConfiguration(Context context, String accessToken, ESTConfig estConfig, Handler handler) {

        // getEloIntent builds the request from the token and the action. The six fields then
        // travel as extras under the keys listed below.
        Intent intent = getEloIntent(context, accessToken, ACTION_SET_EST_REQUEST);

        // Data bundle for EST configuration details
        Bundle bundle = new Bundle();
        bundle.putString("alias", estConfig.getAlias());
        bundle.putString("url", estConfig.getUrl());
        bundle.putString("port", estConfig.getPort());
        bundle.putString("est_usr", estConfig.getEstUsername());
        bundle.putString("est_pwd", estConfig.getEstPassword());
        bundle.putString("cert_file", estConfig.getCertData());
        intent.putExtras(bundle);

        // Globalizing the handler for response message
        networkHandler = handler;

        // Sending Intent to EstAPI with listing via BroadCast Receiver
        context.sendOrderedBroadcast(intent, "elo.permission.ELO_SECURE", estReceiver,
                null, Activity.RESULT_OK, null, null);
        // Registered after the broadcast has been sent, using the same handler that estReceiver
        // now reads through networkHandler.
        registerInvalidActionReceiver(context, handler);

    }

    /**
     * Broadcast receiver to get call back from EST API while response will be get
     * from API for EST Certificate Configuration for the EST Configuration details
     */
    private BroadcastReceiver estReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            PrintLog.d("ESTConfig response received...");
            // estReceiver is the final receiver of the ordered broadcast, so it runs after the
            // receivers that hold elo.permission.ELO_SECURE. getResultExtras(false) returns the
            // extras they left without creating an empty bundle. The broadcast starts with no
            // extras, so if no receiver sets any, the bundle is null and the handler gets nothing.
            Bundle bundle = getResultExtras(false);
            if (bundle != null) {
                PrintLog.d("Inside Bundle...");
                String result = bundle.getString("result");
                String msg = bundle.getString("msg");
                PrintLog.d("result >> " + result + " msg >> " + msg);
                String response;
                // result is compared as text. true and false in any case map to the two outcomes,
                // and anything else, including a missing value, gives Invalid result code.
                if ("false".equalsIgnoreCase(result)) {
                    response = "Error while doing EST configuration.";
                } else if ("true".equalsIgnoreCase(result)) {
                    response = "EST configuration done.";
                } else {
                    response = "Invalid result code.";
                }

                if (networkHandler != null) {
                    sendMessage(networkHandler, SET_EST_CERTIFICATE_CODE, response);
                }
            }
        }
    };


    /**
     * Method to remove the EST Config
     *
     * @param context
     */
    public void removeCertificate(Context context, String accessToken, String alias, Handler handler) {
        // Requires a Context and a non-empty alias. The request goes to the explicit service, and
        // the reply arrives through estRemoveReceiver.
        if (context != null && !TextUtils.isEmpty(alias)) {
            Intent intent = getEloIntent(context, accessToken, ACTION_REMOVE_CERTIFICATE);
            intent.putExtra("ALIAS", alias);
            networkHandler = handler;
            startService(context, intent, handler);
        } else {
            sendMessage(handler, GENERIC_ERROR, "Invalid Data");
        }
    }

    /**
     * Makes the intent explicit by naming ELO_API_PKG and ELO_API_PKG_CLASS, starts the service,
     * then registers estRemoveReceiver for RESPONSE_REMOVE_CERTIFICATE. The receiver unregisters
     * itself on the first reply that carries extras.
     */
    private void startService(Context context, Intent intent, Handler handler) {
        intent.setClassName(ELO_API_PKG, ELO_API_PKG_CLASS);
        context.startService(intent);
        networkHandler = handler;
        IntentFilter intentFilter = getIntentFilter(RESPONSE_REMOVE_CERTIFICATE);
        context.registerReceiver(estRemoveReceiver, intentFilter);
    }

    /**
     * <p>Broadcast receiver to get call back from EST API while response will be get
     * from API to remove EST Certificate Configuration</p>
     * <p>REMOVE_EST_CERTIFICATE_CODE (606) = Certificate Remove Failure.</p>
     * <p>REMOVE_EST_CERTIFICATE_CODE (606) = Certificate Removed Successfully.</p>
     * <p>REMOVE_EST_CERTIFICATE_CODE (606) = Unknown Response Code.</p>
     *
     */
    private BroadcastReceiver estRemoveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            PrintLog.d("estRemoveReceiver response received...");
            // A reply without extras sends nothing and leaves the receiver registered.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String responseMsg = "";
                if (bundle.containsKey("RESPONSE_CODE")) {

                    // 0 and 1 are the only known codes. A missing RESPONSE_CODE key leaves the
                    // message empty, and the empty message is still sent.
                    int retCode = bundle.getInt("RESPONSE_CODE", 0);
                    PrintLog.d("RESPONSE_CODE: " + retCode);

                    switch (retCode) {
                        case 0:
                            responseMsg = "Certificate Remove Failure";
                            break;
                        case 1:
                            responseMsg = "Certificate Removed Successfully";
                            break;
                        default:
                            responseMsg = "Unknown Response Code";
                    }
                }

                if (networkHandler != null) {
                    sendMessage(networkHandler, REMOVE_EST_CERTIFICATE_CODE, responseMsg);
                }
                context.unregisterReceiver(estRemoveReceiver);
            }
        }
    };


    /**
     * Sends the certificate details as a broadcast that only receivers holding
     * elo.permission.ELO_SECURE get, then stores the handler and registers certificateListener for
     * RESPONSE_INSTALL_WIFI_CERTIFICATE. A null certType leaves that extra out. The password goes
     * through string concatenation, so a null password travels as the text null.
     */
    public void installLocalCertificate(Context context, String accessToken, CertificateConfig certificateConfig, Handler handler) {


        Intent intent = getEloIntent(context, accessToken, ACTION_INSTALL_WIFI_CERTIFICATE);
        intent.putExtra("certPath", certificateConfig.getCertPath());
        intent.putExtra("certName", certificateConfig.getCertName());
        if (certificateConfig.getCertType() != null) {
            intent.putExtra("certType", certificateConfig.getCertType().getValue());
        } else {
            PrintLog.d("<<<< Certificate Type null >>>>>>");
        }
        intent.putExtra("userCertPwd", "" + certificateConfig.getUserCertPwd());
        context.sendBroadcast(intent, "elo.permission.ELO_SECURE");
        // Globalizing the handler for response message
        networkHandler = handler;
        registerInvalidActionReceiver(context, handler);

        IntentFilter intentFilter = getIntentFilter(RESPONSE_INSTALL_WIFI_CERTIFICATE);
        context.registerReceiver(certificateListener, intentFilter);
    }

    /**
     * <p>Broadcast receiver to get call back from the Elo API with the result
     * of a local certificate installation</p>
     * <p>responseCodes based on response msg.
     * in receiver as below response codes.</p>
     * <li>INSTALL_CERTIFICATE_CODE (-1006) = Certificate installation Failed followed by msg</li>
     * <li>INSTALL_CERTIFICATE_CODE (-1005) = certificate installation failed due to Certificate Type
     * is invalid</li>
     * <li>INSTALL_CERTIFICATE_CODE (-1004) = certificate installation failed due to Wrong User
     * Certificate File password.</li>
     * <li>INSTALL_CERTIFICATE_CODE (-1003) = certificate installation failed due to
     * Certificate File Not Exist.</li>
     * <li>INSTALL_CERTIFICATE_CODE (-1002) = certificate installation failed due to Invalid Certificate File.</li>
     * <li>INSTALL_CERTIFICATE_CODE (-1001) = certificate installation failed due to Invalid Certificate data.</li>
     * <li>INSTALL_CERTIFICATE_CODE (-1000) = Certificate installation Failed.</li>
     * <li>INSTALL_CERTIFICATE_CODE (1000) = Certificate installation start.</li>
     * <li>INSTALL_CERTIFICATE_CODE (1001) = Certificate installed successfully..</li>
     *
     */
    private BroadcastReceiver certificateListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLog.d("certificateListener response received...");

            String action = intent.getAction();

            // isValidTokenAction decides whether the reply is handled at all. When it returns
            // false, nothing is sent and the receiver stays registered.
            if (isValidTokenAction(action, networkHandler)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String responseMsg = "";
                    String result = bundle.getString("result");
                    String msg = bundle.getString("msg");
                    PrintLog.d("result >> " + result + " msg >> " + msg);

                    if (bundle.containsKey("responseCode")) {

                        // Known codes map to fixed texts, with -1006 also appending the sender's
                        // msg. Code 0 passes msg through unchanged, and because of the
                        // concatenation a null msg becomes the text null. Without a responseCode
                        // key the message is empty.
                        int retCode = bundle.getInt("responseCode", 0);
                        PrintLog.d("RESPONSE_CODE: " + retCode);

                        if (retCode != 0) {
                            String errMsg = "Certificate installation failed due to ";
                            switch (retCode) {
                                case -1006:
                                    responseMsg = "Certificate installation Failed.\n" + msg;
                                    break;
                                case -1005:
                                    responseMsg = errMsg + "Certificate Type is Invalid.";
                                    break;
                                case -1004:
                                    responseMsg = errMsg + "Wrong User Certificate File Password.";
                                    break;
                                case -1003:
                                    responseMsg = errMsg + "Certificate File Not Exist.";
                                    break;
                                case -1002:
                                    responseMsg = errMsg + "Invalid Certificate File";
                                    break;
                                case -1001:
                                    responseMsg = errMsg + "Invalid Certificate Data";
                                    break;
                                case -1000:
                                    responseMsg = "Certificate installation Failed.";
                                    break;
                                case 1000:
                                    responseMsg = "Certificate installation start";
                                    break;
                                case 1001:
                                    responseMsg = "Certificate installed successfully.";
                                    break;
                                default:
                                    responseMsg = "Unknown Error";
                            }
                        } else {
                            responseMsg = "" + msg;
                        }
                    }

                    if (networkHandler != null) {
                        sendMessage(networkHandler, INSTALL_CERTIFICATE_CODE, responseMsg);
                    }
                    // 1000 only says the installation started; the result follows.
                    if (bundle.getInt("responseCode", 0) != 1000) {
                        // A reply without responseCode reads as 0 here, so it also unregisters the
                        // receiver.
                        context.unregisterReceiver(certificateListener);
                    }
                }
            }
        }
    };

}
