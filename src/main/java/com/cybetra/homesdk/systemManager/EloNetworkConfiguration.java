/*
 * Turns a saved JSON network configuration into key=value text and hands it to an external Wi-Fi
 * configuration service. processEloNetworkConfigSetup reads the string stored under
 * ELO_NETWORK_CONF, takes its network_config array and starts an EloNetworkFileSetup task.
 * processUSBParsedJsonArray starts the same task with an array the caller already parsed, after
 * saving an enabled status. The task checks and serializes each entry in the background, then on
 * the main thread either shows the first error or starts the service with the text. The static
 * Ntwk_token carries the token into the task and Ntwk_data carries the built text out; the other
 * helpers send SSID-clear and reset broadcasts.
 */
package com.cybetra.homesdk.systemManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;
import android.util.Log;

import com.cybetra.homesdk.accountManager.AccountManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold the revision, status and network_config text read back from preferences; the
 * setup methods also use the instance because EloNetworkFileSetup is an inner class and needs an
 * enclosing object.
 */
public class EloNetworkConfiguration extends AccountManager {

    static final String TAG = "EloNetworkConfiguration";

    //Action to start the Elo network configuration service
    private static final String ACTION_CONFIG_ELO_NETWORK_CFG = "com.elo.secure.action.ELO_NETWORK_CFG";

    //Intent to remove Elo ssid from an android system
    private static final String ACTION_WIFI_CLEAR_SSID = "com.elo.secure.action.WIFI_CLEAR_SSID";

    //Intent to reset all networks on an android system
    private static final String ACTION_RESET_NETWORK_CFG = "com.elo.secure.action.RESET_NETWORK_CFG";

    //The Network config file name
    private static final String ELO_NETWORK_CONF_FILE_NAME = ".Elo_Networks.cfg";

    //Predefined Elo WiFi Config Folder
    public static final String ELO_WIFI_CONFIG_FOLDER =
            Environment.getExternalStorageDirectory() + "/elo/wifi";

    //The Network File Download Path to download the network file
    private static final String ELO_NETWORK_CONF_DOWNLOAD_PATH = ELO_WIFI_CONFIG_FOLDER;

    /**
     * Static, so one token is shared by every instance and task: the last
     * processEloNetworkConfigSetup call wins, and processUSBParsedJsonArray uses whatever token is
     * held at that moment, or the initial value.
     */
    private static String Ntwk_token = "";
    /**
     * Assigned in onPostExecute before the error check, so after a failed check it holds the lines
     * built up to the field that failed.
     */
    public static String Ntwk_data = "";

    /**
     * Filled by getCurrentEloNetworkConfigObj or setCurrentEloNetworkConfigObj; the setup path
     * reads preferences directly and never reads this field.
     */
    private String networkConfObjString = "";

    /**
     * getRevisionNumber returns -1 when nothing has been saved or the saved JSON has no rev key.
     */
    private String revision = "-1"; //Default revision

    /**
     * Filled from the saved ELO_NETWORK_CONF JSON, not from the ELO_NETWORK_STATUS key that
     * setNetworkState writes, so setNetworkState does not change it.
     */
    private String network_status = "";

    private void setRevisionNumber(String mRevision) { revision = mRevision;}
    /** get Elo Network Revision Number*/
    public String getRevisionNumber() { return revision; }

    private void setNetworkConfObj(String mNetworkConfObjString) { networkConfObjString = mNetworkConfObjString;}
    String getNetworkConfObj() { return networkConfObjString; }

    public void setNetwork_status(String network_status){this.network_status = network_status;}
    public String getNetwork_status(){return network_status;}


    /**
     * Static method to get Elo Network Configuration Object saved from the last update
     * @param ctx Context
     * @return EloNetworkConfiguration Object
     */
    public static EloNetworkConfiguration getCurrentEloNetworkConfigObj(Context ctx) {
        Log.i(TAG, "getCurrentEloNetworkConfigObj");

        // Starts from the defaults (revision -1, empty status and config), so an empty or broken
        // saved value still yields a usable object.
        EloNetworkConfiguration info = new EloNetworkConfiguration();

        String elo_network_conf_info = retrieveNetworkConfSharedPref(ctx);

        if(TextUtils.isEmpty(elo_network_conf_info)) {
            Log.i(TAG, "getCurrentEloNetworkConfigObj: load network conf is empty");
            Log.d(TAG,"REVISION"+info.getRevisionNumber());
            return info;
        }

        try {
            //get JSON Object from previously saved SharedPref String value
            JSONObject jsonObj = new JSONObject(elo_network_conf_info);
            // Keys are read in the order rev, network_status, network_config, and getString throws
            // on a missing key, so fields before the missing one keep their new values; for
            // example, a value with rev 5 but no network_status gives revision 5 with defaults
            // elsewhere.
            info.setRevisionNumber(jsonObj.getString("rev"));
            info.setNetwork_status(jsonObj.getString("network_status"));
            // getString returns the value as text, so the network_config array is stored here as
            // its JSON text.
            info.setNetworkConfObj(jsonObj.getString("network_config"));
        }catch(Exception e){
            Log.e(TAG, "getCurrentEloNetworkConfigObj exception");
            Log.d(TAG, "getCurrentEloNetworkConfigObj exception");
            e.printStackTrace();
        }

        return info;

    }

    /**
     * Method to set current Elo Network Configuration Object Value
     * @param ctx Context
     * @param val String
     */
    public void setCurrentEloNetworkConfigObj(Context ctx, String val){

        // Only the in-memory network_config text changes: rev and status stay as they were, and
        // nothing is written to preferences. Malformed JSON or a missing network_config key is
        // logged and leaves the old value.
        Log.i(TAG, "setCurrentEloNetworkConfigObj");

        try {
            //get JSON Object from the given String value
            JSONObject jsonObj = new JSONObject(val);
			setNetworkConfObj(jsonObj.getString("network_config"));

			Log.i(TAG, "EloNetworkConfiguration - setCurrentEloNetworkConfigObj setting done");
		}catch(Exception e){
			Log.e(TAG, "EloNetworkConfiguration - setCurrentEloNetworkConfigObj exception"+e);
			e.printStackTrace();
		}
	}

    /**
     * Method to retrieve the Network Configuration saved from previous updates.
     * @param ctx Context
     * @return String
     */
    private static String retrieveNetworkConfSharedPref(Context ctx) {
        Log.i(TAG, "retrieveNetworkConfSharedPref");
        return EloPreferenceManager.getInstance().get(ctx, "ELO_NETWORK_CONF", "");
    }

    /**
     * Method to save Elo Network Configuration to Shared Preference
     * @param ctx Context
     * @param val String
     */
    public void saveNetworkConfSharedPref(Context ctx, String val){
        Log.d(TAG, "saveNetworkConfSharedPref");
        // val is stored as given without parsing; getCurrentEloNetworkConfigObj and
        // processEloNetworkConfigSetup later expect a JSON object with rev, network_status and a
        // network_config array.
        EloPreferenceManager.getInstance().save(ctx, "ELO_NETWORK_CONF", val);
    }

    public void processEloNetworkConfigSetup (Context ctx, String accessToken){
        // Set before the task starts because the task reads Ntwk_token only when it finishes, in
        // onPostExecute.
        Ntwk_token = accessToken;

        // Reads preferences rather than networkConfObjString, so a value set only through
        // setCurrentEloNetworkConfigObj is not used here.
        JSONArray networkConfObjArray = parseNetworkConfObj(retrieveNetworkConfSharedPref(ctx));
        if(networkConfObjArray != null) {
            // No activity is passed on this path; execute runs with no arguments because
            // doInBackground ignores them.
            EloNetworkFileSetup eloNetworkFileSetup = new EloNetworkFileSetup(networkConfObjArray, ctx,null);
            eloNetworkFileSetup.execute();
        } else {
            Log.e(TAG, "processEloNetworkConfigSetup: networkConfObjArray is null");
        }
    }

    /**
     * Method to parse the JSON array of network configuration file
     * @param elo_network_obj_string String
     * @return JSONArray
     */
    private static JSONArray parseNetworkConfObj(String elo_network_obj_string) {

        // Stays null on any failure: an empty or malformed string, a missing network_config key,
        // or a value that is not an array all throw JSONException.
        JSONArray objectArray = null;

        try {

            JSONObject jsonObj = new JSONObject(elo_network_obj_string);
            objectArray = jsonObj.getJSONArray("network_config");

        } catch (JSONException e) {

            Log.e(TAG, "processEloNetworkConfigSetup: JSON Exception" + e);
            e.printStackTrace();

        }

        return objectArray;
    }

    /**
     * Method to process the parsed JSON array of network configuration file
     * @param networkConfObjArray JSONArray
     */
    public void processUSBParsedJsonArray (Context ctx, JSONArray networkConfObjArray, Activity activity) {

        Log.i(TAG, "processUSBParsedJsonArray");
        if(networkConfObjArray != null) {
            //update network state in shared preference
            setNetworkState("Enable", ctx);
            EloNetworkFileSetup eloNetworkFileSetup = new EloNetworkFileSetup(networkConfObjArray, ctx,activity);
            eloNetworkFileSetup.execute();
        } else {
            Log.e(TAG, "processUSBParsedJsonArray: networkConfObjArray is null");
        }
    }

    /**
     * Method to create the /elo/wifi directory to save Elo Network File
     * @return true/false
     */
    private static boolean createEloNetworkDir() {

        // Returns true when the folder already exists; otherwise mkdirs also creates missing
        // parent folders and returns false if it cannot, which makes the task stop with an error
        // message.
        File networkDir = new File(ELO_NETWORK_CONF_DOWNLOAD_PATH);
        if (!networkDir.exists()) {
            return networkDir.mkdirs();
		}
		return true;
	}

    /**
     * @param state String
     * @param ctx   Context
     */
    public static void setNetworkState(String state, Context ctx) {

        JSONObject statusInfoJson = new JSONObject();

        try {
            // Produces a small object whose only key is network_status, for example Enable, and it
            // replaces any earlier status under ELO_NETWORK_STATUS without touching the
            // ELO_NETWORK_CONF value.
            statusInfoJson.put("network_status", state);
        } catch (JSONException e) {
            Log.e(TAG, "sendNetworkState - Exception");
            e.printStackTrace();
        }
        // Save the state information to shared preference
        Log.i(TAG, "sendNetworkState: saving shared preference of network status: " + statusInfoJson.toString());
        EloPreferenceManager.getInstance().save(ctx, "ELO_NETWORK_STATUS", statusInfoJson.toString());
    }

    /**
     * Method to clear Elo network SSIDs
     * @param ctx Context
     */
    public static void cleanUpEloNetworkConfig(Context ctx) {

        Log.i(TAG, "Removing Elo network details");
        // The intent has an action but no package or component, so it reaches every receiver
        // registered for that action, and the method returns without waiting for any result.
        Intent intent = new Intent();
        intent.setAction(ACTION_WIFI_CLEAR_SSID);
        ctx.sendBroadcast(intent);
    }

    /**
     * Method to Reset all networks from Android System
     * @param ctx Context
     */
    public static void resetNetworks (Context ctx) {

        Log.i(TAG,"Reset Elo Networks");
        // Like cleanUpEloNetworkConfig, this only sends an implicit broadcast; the reset itself is
        // left to whatever receives it.
        Intent intent = new Intent();
        intent.setAction(ACTION_RESET_NETWORK_CFG);
        ctx.sendBroadcast(intent);
    }

    /**
     * @param ipaddress String
     * @return true/false
     */
    private static boolean notValidIPAddress(String ipaddress)
    {
        // Returns true when the address is not valid: status tracks validity and is inverted at
        // the end.
        boolean status = true;

        if(TextUtils.isEmpty(ipaddress)){
            return true;
        }
        // Dots are counted first because split drops trailing empty strings: 1.2.3. has three dots
        // but splits into three tokens, so both checks are needed.
        int countOfDots = 0;
        try{
            for (int i = 0; i< ipaddress.length(); i++){
                if (ipaddress.charAt(i) == '.'){
                    countOfDots ++;
                }
            }
            if(countOfDots != 3){
                return true;
            }
            String[] ipTokens = ipaddress.split("\\.");
            if(ipTokens.length != 4) {
                return true;
            } else {
                for (String element : ipTokens){
                    if (Integer.parseInt(element) < 0 || Integer.parseInt(element) > 255){
                        status = false;
                        break;
                    }
                }

            }
        } catch (PatternSyntaxException | NumberFormatException e) {
            status = false;
            e.printStackTrace();
        }

        return !status;
    }

    private static boolean isValidPort(String port) {

        // An empty port counts as valid here, and the caller checks only non-empty values.
        // Otherwise only 1 to 65535 passes, so 0, 70000 and non-numeric text all return false.
        if(TextUtils.isEmpty(port)){
            return true;
        }
        try{
            if(Integer.parseInt(port) > 0 && Integer.parseInt(port) <= 65535){
                return true;
            }
        }catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    /**
     * Compares only the class name of each running service that ActivityManager reports, not its
     * package; the first match returns true.
     */
    public static boolean isServiceRunning(String serviceName, Context ctx) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if(serviceName.equals(service.service.getClassName())){
                Log.v(TAG, "isServiceRunning serviceName [" + serviceName + "] - TRUE");
                return true;
            }
        }
        Log.v(TAG, "isServiceRunning serviceName [" + serviceName + "] - FALSE");
        return false;
    }

    /**
     * Callers create a new task for each run, so main and errorMessage start empty every time.
     */
    private class EloNetworkFileSetup extends AsyncTask<String, String, String> {

        JSONArray mNetworkConfObjArray;
        /**
         * Empty means every entry passed. doInBackground always returns null, so this field, not
         * the result, tells onPostExecute whether to start the service. Checks return at the first
         * failure, so only that one message is kept.
         */
        private String errorMessage = "";
        /**
         * Weak references keep a pending task from holding the context or activity alive;
         * onPostExecute checks them for null.
         */
        private WeakReference<Context> contextReference;
        private WeakReference<Activity> activityReference;

        private final String VALUE_YES = "yes";
        private final String VALUE_NO =  "no";

        /**
         * Collects the text for all entries: each entry adds 18 key=value lines in a fixed order,
         * one per line, with no newline after the last entry's cert_alias line. An empty array
         * leaves it empty.
         */
        private String main = "";

        EloNetworkFileSetup(JSONArray networkConfObjArray, Context context , Activity activity) {
            mNetworkConfObjArray = networkConfObjArray;
            contextReference = new WeakReference<>(context);
            activityReference = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(String... strings) {

            Log.i(TAG, "EloNetworkFileSetup: background work in process");

            if(mNetworkConfObjArray == null) {
                Log.e(TAG, "EloNetworkFileSetup: mNetworkConfObjArray is null");
                return null;
            }
            //Create the wifi folder in elo folder
            if(!createEloNetworkDir()) {
                Log.e(TAG, "EloNetworkFileSetup: /elo/wifi creation failed");
                errorMessage = "Failure: /elo/wifi creation failed";
                return null;
            }

			// Entries are handled in array order and appended to main in that order; the first
			// invalid field in any entry ends the whole task, so later entries are never checked.
			for (int index = 0; index < mNetworkConfObjArray.length(); index++) {

				// A JSON error skips the rest of this entry and continues with the next one
				try {

					JSONObject networkConfFileObj = mNetworkConfObjArray.getJSONObject(index);

					//Check active
                    String active_state = "";
					// active is optional: a missing key writes active with an empty value, while a
					// present key must be yes or no in any case and is written as true or false;
					// for example, YES gives active=true.
					if (networkConfFileObj.has("active")) {
						String active = networkConfFileObj.getString("active");
						if (!TextUtils.isEmpty(active)) {
							if (VALUE_NO.equalsIgnoreCase(active) || VALUE_YES.equalsIgnoreCase(active)) {//Possible Values are - yes|no}
								active_state = active.equalsIgnoreCase(VALUE_YES) ? "true" : "false";
							}else{
								errorMessage = "Invalid network configuration file, active must be one of the following: yes, no";
								return null;
							}
						} else {
							errorMessage = "Invalid network configuration file, active must be one of the following: yes, no";
							return null;
						}
					}

					//Start appending to the config data
					main += "active";

					main += "=";

					main += active_state;

				main +=  "\n";

				Log.d(TAG,"main_first: entry " + index);

					//Check static ip
                    String static_ip = "";
					// A non-empty static_ip must be a dotted IPv4 address; an empty or missing
					// value is written empty and changes the prefix and gateway rules below.
					if (networkConfFileObj.has("static_ip")) {
						static_ip = networkConfFileObj.getString("static_ip");
						if (!TextUtils.isEmpty(static_ip) && notValidIPAddress(static_ip)) {
							errorMessage = "Invalid network configuration file, Please enter valid IP address for static_ip";
							return null;
						}
					}
					//Start appending to the config data
					main += "static_ip";

					main += "=";

					main += static_ip;

				main += "\n";

					//Check Network_Prefix
                    String network_prefix = "";
					if (networkConfFileObj.has("network_prefix")) {
						network_prefix = networkConfFileObj.getString("network_prefix");

                        // These prefix rules run only when the network_prefix key exists: a prefix
                        // needs a static_ip and a static_ip needs a prefix, which must parse to 0
                        // through 32; for example, 24 passes, while 33 or abc stop the task.
                        if(TextUtils.isEmpty(static_ip) && !TextUtils.isEmpty(network_prefix)) {
                            errorMessage = "Invalid network configuration file, Please enter static IP if you are adding network prefix";
                            return null;
                        }
                        if(!TextUtils.isEmpty(static_ip) && TextUtils.isEmpty(network_prefix)){
							errorMessage = "Invalid network configuration file, Please enter valid network prefix(0-32) if you are giving static IP address";
							return null;
						}

						try{
							if(!TextUtils.isEmpty(network_prefix) && (Integer.parseInt(network_prefix) < 0 || Integer.parseInt(network_prefix) > 32)){
								errorMessage = "Invalid network configuration file, network_prefix has to be in between 0-32";
								return null;
							}
						}catch (NumberFormatException e){
							errorMessage = "Invalid network configuration file, network_prefix has to be in between 0-32";
							return null;
						}
					}
					//Start appending to the config data
					main += "network_prefix";

					main += "=";

					main += network_prefix;

				main += "\n";

				//Check gateway
                    String gateway = "";
					if (networkConfFileObj.has("gateway")) {
						gateway = networkConfFileObj.getString("gateway");
                        // The gateway rules also run only when the key exists: a gateway needs a
                        // static_ip, must itself be a valid address, and cannot be empty when
                        // static_ip is set.
                        if(TextUtils.isEmpty(static_ip) && !TextUtils.isEmpty(gateway)) {
                            errorMessage = "Invalid network configuration file, Please enter static IP if you are adding gateway details";
                            return null;
                        }
                        if(!TextUtils.isEmpty(gateway) && notValidIPAddress(gateway)){
							errorMessage = "Invalid network configuration file, Please enter valid IP address for gateway";
							return null;
						}
						if(!TextUtils.isEmpty(static_ip) && TextUtils.isEmpty(gateway)){
							errorMessage = "Invalid network configuration file, Please enter valid gateway details if you are giving static IP address";
							return null;
						}
					}

					//Start appending to the config data
					main += "gateway";

					main += "=";

					main += gateway;

				main += "\n";

					//Check dns1
                    String dns1 = "";
					// dns1 and dns2 do not depend on static_ip; each is checked only for address
					// form, and only when non-empty.
					if (networkConfFileObj.has("dns1")) {
						dns1 = networkConfFileObj.getString("dns1");
						if(!TextUtils.isEmpty(dns1) && notValidIPAddress(dns1)){
							errorMessage = "Invalid network configuration file, Please enter valid IP address for dns1";
							return null;
						}
					}
					//Start appending to the config data
					main += "dns1";

					main += "=";

					main += dns1;

				main += "\n";

					//Check dns2
                    String dns2 = "";
					if (networkConfFileObj.has("dns2")) {
						dns2 = networkConfFileObj.getString("dns2");
						if(!TextUtils.isEmpty(dns2) && notValidIPAddress(dns2)){
							errorMessage = "Invalid network configuration file, Please enter valid IP address for dns2";
							return null;
						}
					}
					//Start appending to the config data
					main += "dns2";

					main += "=";

					main += dns2;

				main += "\n";

				String ssid_name="";
					if (networkConfFileObj.has("name")) {
						// The JSON key is name, but the line is written as ssid_name. An empty
						// name is allowed only for a lan entry and becomes eth0; optString reads
						// network_type early because its own check comes later, and a missing
						// network_type yields an empty string, so the entry is rejected.
						ssid_name = networkConfFileObj.getString("name");
						if (TextUtils.isEmpty(ssid_name)) {
							if ("lan".equalsIgnoreCase(networkConfFileObj.optString("network_type"))) {
								ssid_name = "eth0";
							} else {
								errorMessage = "SSID or name required for wifi type connection.";
								return null;
							}
						}
					}

					main += "ssid_name";

					main += "=";

					main += ssid_name;

				main += "\n";

				String ssid_password="";
					if (networkConfFileObj.has("ssid_password")) {
						// The password has no check of its own here; its length is checked later
						// against the security type once network_type is known.
						ssid_password = networkConfFileObj.getString("ssid_password");
					}

					main += "ssid_password";

					main += "=";

					main += ssid_password;

				main += "\n";

				String ssid_security_type="";
					if (networkConfFileObj.has("ssid_security_type")) {
						ssid_security_type=networkConfFileObj.getString("ssid_security_type");
						// Values are compared lower-cased in the default locale. Accepted: wep,
						// open, anything starting with wpa such as WPA2_PSK, or anything starting
						// with eap_tls; an empty value is allowed and written empty.
						if(!TextUtils.isEmpty(ssid_security_type) && !"wep".equalsIgnoreCase(ssid_security_type.toLowerCase(Locale.getDefault()))
								&& !ssid_security_type.toLowerCase(Locale.getDefault()).startsWith("wpa")
								&& !ssid_security_type.toLowerCase(Locale.getDefault()).startsWith("eap_tls")
								&& !"open".equalsIgnoreCase(ssid_security_type.toLowerCase(Locale.getDefault())))
						{
							errorMessage = "Security type should be WEP/OPEN/WPA or leave it blank which will consider as OPEN.";
							return null;
						}
					}

					main += "ssid_security_type";

					main += "=";

					main += ssid_security_type;

				main += "\n";

				String ssid_proxy_host="";
					if (networkConfFileObj.has("ssid_proxy_host")) {
						// Written as given; neither the proxy host nor proxy_exclusion_list gets
						// any format check.
						ssid_proxy_host=networkConfFileObj.getString("ssid_proxy_host");
					}

					main += "ssid_proxy_host";

					main += "=";

					main += ssid_proxy_host;

				main += "\n";

				String ssid_proxy_port="";
					if (networkConfFileObj.has("ssid_proxy_port")) {
						ssid_proxy_port=networkConfFileObj.getString("ssid_proxy_port");
						// A non-empty port must be 1 through 65535.
						if (!TextUtils.isEmpty(ssid_proxy_port) && !isValidPort(ssid_proxy_port)) {
							errorMessage = "Invalid network configuration file, Please enter valid Port number(1-65535) for ssid_proxy_port";
							return null;
						}
					}

					main += "ssid_proxy_port";

					main += "=";

					main += ssid_proxy_port;

				main += "\n";

				String poor_wifi_con="";

					if (networkConfFileObj.has("avoid_poor_wifi_connection")) {
						poor_wifi_con=networkConfFileObj.getString("avoid_poor_wifi_connection");
						// The yes/no flags accept empty, yes or no in any case and are written
						// unchanged, not turned into true or false as active is.
						if(!TextUtils.isEmpty(poor_wifi_con) && !VALUE_NO.equalsIgnoreCase(poor_wifi_con) && !VALUE_YES.equalsIgnoreCase(poor_wifi_con))
						{
							errorMessage = "Invalid network configuration file, Possible value of avoid_poor_wifi_connection field are 'yes','no', or empty value";
							return null;
						}
					}

					main += "avoid_poor_wifi_connection";

					main += "=";

					main += poor_wifi_con;

				main += "\n";

				String proxy_exclusion="";
					if (networkConfFileObj.has("proxy_exclusion_list")) {
						proxy_exclusion =networkConfFileObj.getString("proxy_exclusion_list");
					}

					main += "proxy_exclusion_list";

					main += "=";

					main += proxy_exclusion;

				main += "\n";

				String disable_open_network="";
					if (networkConfFileObj.has("disable_open_network_notification")) {
						disable_open_network=networkConfFileObj.getString("disable_open_network_notification");
						if(!TextUtils.isEmpty(disable_open_network) && !VALUE_NO.equalsIgnoreCase(disable_open_network) && !VALUE_YES.equalsIgnoreCase(disable_open_network))
						{
							errorMessage = "Invalid network configuration file, Possible value of disable_open_network_notification field are 'yes','no', or empty value";
							return null;
						}
					}

					main += "disable_open_network_notification";

					main += "=";

					main += disable_open_network;

				main += "\n";

				String priority="";
					if (networkConfFileObj.has("ssid_priority")) {
						// The JSON key is ssid_priority, but the line is priority. When the key is
						// present, the value must be an integer from 1 to 6, so 3 passes while 0,
						// 7 or x stop the task; a missing key writes an empty priority.
						priority=networkConfFileObj.getString("ssid_priority");
						if(TextUtils.isEmpty(priority)){
							errorMessage = "Priority is required field.";
							return null;
						}else{
							try{
								if(Integer.parseInt(priority) < 1 || Integer.parseInt(priority) > 6){
									errorMessage = "Priority must be in between of 1 to 6";
									return null;
								}
							}catch (NumberFormatException e){
								e.printStackTrace();
								errorMessage = "Priority must be integer number which should be in between of 1 to 6";
								return null;
							}
						}
					}

					main += "priority";

					main += "=";

					main += priority;

				main += "\n";

				String network_type="";
					if (networkConfFileObj.has("network_type")) {
						// This check comes after the password and security type are read because
						// it uses both. For wifi, WEP needs at least 10 password characters, any
						// wpa type at least 8, and open or empty security needs no password;
						// eap_tls types get no length check. A lan entry must have no password.
						// Example: wifi with WPA2 and a 7-character password is rejected; 8
						// characters pass. A missing network_type key skips all of this.
						network_type=networkConfFileObj.getString("network_type");
						if(TextUtils.isEmpty(network_type)){
							errorMessage = "Network type required field with value 'lan' or 'wifi'";
							return null;
						}else{
							if(!("wifi".equalsIgnoreCase(network_type) || "lan".equalsIgnoreCase(network_type))){
								errorMessage = "Network type must be 'LAN' or 'WIFI'";
								return null;
							}else{
								if("wifi".equalsIgnoreCase(network_type)){
									if("wep".equalsIgnoreCase(ssid_security_type)){
										if(ssid_password.length() < 10){
											errorMessage = "Invalid network configuration file, Network security type WEP requires password length more than 10";
											return null;
										}
									}else if(ssid_security_type.toLowerCase(Locale.getDefault()).startsWith("wpa")){
										if(ssid_password.length() < 8){
											errorMessage = "Invalid network configuration file, Network security type WPA requires password length more than 8";
											return null;
										}
									}else if(("open".equalsIgnoreCase(ssid_security_type.toLowerCase(Locale.getDefault())))||TextUtils.isEmpty(ssid_security_type)){
										if(ssid_password.length() != 0){
											errorMessage = "Invalid network configuration file, Password is not allowed for open connection";
											return null;
										}
									}
								} else if("lan".equalsIgnoreCase(network_type)) {
									if(!TextUtils.isEmpty(ssid_password)) {
										errorMessage = "For lan password should be empty";
										return null;
									}
								}
							}
						}
					}

					main += "network_type";

					main += "=";

					main += network_type;

				main += "\n";

				String default_exclude="";
					if (networkConfFileObj.has("default_exclude")) {
						default_exclude=networkConfFileObj.getString("default_exclude");

						if(!TextUtils.isEmpty(default_exclude) && !VALUE_NO.equalsIgnoreCase(default_exclude) && !VALUE_YES.equalsIgnoreCase(default_exclude))
						{
							errorMessage = "Invalid network configuration file, Possible value of default_exclude field are 'yes','no', or empty value";
							return null;
						}
					}

					main += "default_exclude";

					main += "=";

					main += default_exclude;

				main += "\n";

				String cert_alias="";
					if (networkConfFileObj.has("cert_alias")) {
						cert_alias=networkConfFileObj.getString("cert_alias");
						// Only an exact eap_tls type, in any case, needs a non-empty alias, and
						// only when the cert_alias key is present; types that merely start with
						// eap_tls are not checked here.
						if(ssid_security_type.equalsIgnoreCase("eap_tls")&&TextUtils.isEmpty(cert_alias)){
							Log.e(TAG,"Cert alias is necessary for EAP TLS security.");
							errorMessage="Cert alias is necessary for EAP TLS security.";
							return null;
						}
					}

					main += "cert_alias";

					main += "=";

					main += cert_alias;

					// The newline goes only between entries, so a full run ends with the last
					// entry's cert_alias value.
					if( index != mNetworkConfObjArray.length() -1) {
						main += "\n";
					}

				} catch (JSONException e) {
					// Reached, for example, when an array element is not a JSON object;
					// getJSONObject fails before anything from that entry is appended.
					Log.e(TAG, "EloNetworkFileSetup: JSONException");
					e.printStackTrace();
				}
            }

            Log.e(TAG, "EloNetworkFileSetup: file write successful");
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground, by which time either weak reference
            // may have been cleared.
            Context context = contextReference.get();
            Activity activity = activityReference.get();

            Log.d(TAG, "onPostExecute: "+errorMessage);
                Ntwk_data= main;
            // A configuration that failed validation is not applied.
            if (!TextUtils.isEmpty(errorMessage)) {
                Log.e(TAG, "EloNetworkFileSetup: not applied, " + errorMessage);
                if (context != null) {
                    // The toast needs only a context, so the error is still shown after the
                    // activity has gone.
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } else if(context != null) {
                Log.i(TAG, "EloNetworkFileSetup: processing EloSecure");
                String ELO_WIFI_CONFIG_SERVICE = "com.elo.secure.EloWiFiConfigService";

                // When the service is already running, nothing is sent and this run's text is not
                // delivered.
                if (!isServiceRunning(ELO_WIFI_CONFIG_SERVICE, context)) {
					// getEloIntent is inherited from AccountManager and gets the token held in the
					// static Ntwk_token.
					Intent intent = getEloIntent(context, Ntwk_token, ACTION_CONFIG_ELO_NETWORK_CFG);
					// setClassName makes the intent explicit, aimed at one service class in the
					// named package.
					intent.setClassName("com.elo.secure", ELO_WIFI_CONFIG_SERVICE);
					// The same text is attached under two extra keys, FILE_STORAGE_TYPE and
					// VALUE_STRING_FORMAT.
					intent.putExtra("FILE_STORAGE_TYPE", main);
					Log.d(TAG,"MAIN STRING length:"+main.length());
                    intent.putExtra("VALUE_STRING_FORMAT",main);
					context.startService(intent);
				} else {
					Log.d(TAG, "EloWiFiConfig Service already running!!!");
				}
            } else {
                // Without a context no service can be started, so a configuration that passed
                // every check is only logged.
                Log.e(TAG, "EloNetworkFileSetup: onPostExecute context is null");
            }
        }
    }
}
