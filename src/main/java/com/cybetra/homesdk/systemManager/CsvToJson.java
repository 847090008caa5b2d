/*
 * Reads a comma-separated file from a content URI and turns each data row into an ordered map
 * keyed by its lower-cased header. It then serialises all rows into the static json field as one
 * object holding a "network_config" array. A separate private check walks such an array, counts
 * LAN and Wifi rows, and rejects empty names, empty priorities, and out-of-range or repeated
 * priorities. Only when every check passes does it hand the array to EloNetworkConfiguration. The
 * two steps share no state, and failures in either are logged rather than thrown.
 */
package com.cybetra.homesdk.systemManager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CsvToJson {

    /**
     * Holds the result of the latest successful parseCSVFile call and is shared by every caller;
     * it starts as the empty string, and a failure before serialisation leaves the previous value
     * in place.
     */
    public static String json = "";
    private static final String ELO_NETWORK_CONF_CSV_FILE = "NetworkConfiguration.csv";
    private static final String TAG = "CsvToJson";


    // Parse the CSV into List of Containers and convert that list into JSON

    public static void parseCSVFile(Context ctx, Uri url){

        Log.d(TAG,"URL"+url);

        try {

            // The file is opened through the content resolver in read mode; a URI that cannot be
            // opened throws here, ending in the catch below with json unchanged.
            InputStream inputStream = new FileInputStream(ctx.getContentResolver().
                    openAssetFileDescriptor(url,"r").getFileDescriptor());

            CSVReader csvReader = new CSVReader(true,',', inputStream);

            // Reads first line
            List<String> fieldNames = null;
            // Only the first line becomes the header, copied into a new list; a file with no lines
            // leaves fieldNames null and skips the row loop, so json becomes {"network_config":[
            // ]}.
            if (csvReader.hasNext()) {
                fieldNames = new ArrayList<>(csvReader.next());
            }

            Log.d(TAG,"Field Names :: " + fieldNames);

            List<Map<String, String>> dataList = new ArrayList<>();
            while (csvReader.hasNext()) {
                List<String> l = csvReader.next();
                Log.d(TAG,"Values :: " + l);

                // Short rows are padded with empty strings to the header width so that l.get(i)
                // below stays in range; a header of 4 names and a row of 2 values gets 2 ""
                // appended. Values past the header width are dropped because the loop below only
                // walks header indexes. The list returned by next() must accept additions.
                if(l.size() < fieldNames.size()){
                    int size = fieldNames.size()-l.size();
                    for(int i =0; i < size; i++){
                        l.add("");
                    }
                }

                // A LinkedHashMap keeps insertion order, so each JSON object lists its fields in
                // CSV column order.
                Map<String,String> obj = new LinkedHashMap<String, String >();

                for(int i=0; i < fieldNames.size(); i++){

                    // Keys are lower-cased in the root locale. Columns named in this
                    // list keep their value exactly as written, including leading and trailing
                    // spaces. Every other column is trimmed. A header that appears twice keeps
                    // only its last value.
                    obj.put(fieldNames.get(i).toLowerCase(Locale.ROOT),

                            (!fieldNames.get(i).toLowerCase(Locale.ROOT).equals("active,")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("network_type")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("name")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("ssid_security_type")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("ssid_password")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("static_ip")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("gateway")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("network_prefix")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("dns1")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("dns2")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("ssid_proxy_host")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("ssid_proxy_port")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("ssid_priority")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("disable_open_network_notification")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("proxy_exclusion_list")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("avoid_poor_wifi_connection")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("default_exclude")
                                    && !fieldNames.get(i).toLowerCase(Locale.ROOT).equals("cert_alias"))
                                    ? l.get(i).trim():l.get(i)
                            );
                }
                dataList.add(obj);
            }

            // Jackson writes the list of maps as an array of objects, and INDENT_OUTPUT spreads it
            // over several lines.
            ObjectMapper mapper = new ObjectMapper();
            mapper.enable(SerializationFeature.INDENT_OUTPUT);

            // Convert object to JSON string and pretty print
            json = mapper.writeValueAsString(dataList);
            // The array is wrapped by hand, with the closing brace appended and the key prepended;
            // two rows give {"network_config":[ {...}, {...} ]}.
            json = json.concat("}");
            json = "{"+"\""+"network_config"+"\":"+json;
            Log.d(TAG,"JSON:"+json);

        } catch (Exception e) {
            // json is assigned only after every row is read, so a failure on any row discards all
            // rows parsed before it.
            e.printStackTrace();
            Log.d(TAG,"Exception in Parse CSV file :: parseCSVFile() ",e );
        }
    }


    /**
     * Stops at the first row whose network_type is neither LAN nor Wifi (case ignored), a Wifi row
     * with an empty name, or any row with an empty ssid_priority; that early return skips every
     * later check. Rows without network_type count as neither kind, and a missing name or priority
     * key is accepted.
     */
    private static void checkValidations(JSONArray jsonArray, Context context, Activity activity) {

        int lanCnt = 0;
        int wifiCnt = 0;
        boolean isWiFi = false;
        JSONObject networkConfFileObj;
        EloNetworkConfiguration ntwk_conf = new EloNetworkConfiguration();
        ArrayList<String> listPriority = new ArrayList<String>();

            try {
                // JSONArray.toString gives "[]" for an empty array, so an empty array passes here
                // and runs the loop zero times. With every count at zero and no priorities, it is
                // then passed on for processing. A null array throws and ends in the catch.
                if (!TextUtils.isEmpty(jsonArray.toString())) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        networkConfFileObj = jsonArray.getJSONObject(i);
                        // Reset for each row so that the name check applies only to the row just
                        // classified.
                        isWiFi = false;
                        if (networkConfFileObj.has("network_type")) {
                            if (networkConfFileObj.getString("network_type").equalsIgnoreCase("LAN")) {
                                lanCnt++;
                            }
                            else if (networkConfFileObj.getString("network_type").equalsIgnoreCase("Wifi")) {
                                wifiCnt++;
                                isWiFi = true;
                            }
                            else {
                                Log.e(TAG,"No valid network type specified");
                                return;
                            }
                        }
                        if (isWiFi && networkConfFileObj.has("name")) {
                            if (TextUtils.isEmpty(networkConfFileObj.getString("name"))) {
                                Log.e(TAG,"ssid name is empty");
                                return;
                            }
                        }
                        // Priorities are collected as raw strings from every row that has the key,
                        // LAN rows included; their numeric form is checked only after the loop.
                        if (networkConfFileObj.has("ssid_priority")) {
                            String ssidPrio = networkConfFileObj.getString("ssid_priority");
                            if (TextUtils.isEmpty(ssidPrio)) {
                                Log.e(TAG,"Priority is empty");
                                return;
                            }else{
                                listPriority.add(ssidPrio);
                            }
                        }
                    }

                    // The array-level checks run in a fixed order and only the first failing one
                    // is logged; 2 LAN rows with 6 Wifi rows stop at the LAN count and never reach
                    // the Wifi limit.
                    if (lanCnt > 1) {
                        // more than one LAN configuration is rejected silently
                    }

                    else if (wifiCnt > 5) {
                        Log.d(TAG,"Invalid network configuration file, Only 5 WIFI network allowed in config file");
                    }

                    else if (!isUniquePriority(listPriority)) {
                        Log.d(TAG,"Priority should not be same for any configuration, should be non empty and within 1 to 6");
                    }

                    else if ((lanCnt + wifiCnt) > 6) {
                        Log.d(TAG,"Invalid network configuration file, Maximum 6 records are allowed in csv file");
                    }

                    else {
                       // Reached only when every check passes; the same JSONArray is passed along
                       // with the context and activity.
                       ntwk_conf.processUSBParsedJsonArray(context,jsonArray,activity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "Exception in checkValidations :: checkValidations() ", e);
                Log.d(TAG,"Invalid network configuration file.");
            }
            return;

        }

        /**
         * Returns false when any entry fails Integer.parseInt, lies outside 1 to 6, or equals a
         * later entry; an empty list returns true. Duplicates are compared as the original
         * strings, so "3" and "03" count as different. With ["2","5","2"], i=0 parses 2, finds the
         * match at j=2 and returns false without range-checking the rest.
         */
        private static boolean isUniquePriority(ArrayList<String> listPriority) {
            boolean isValid = true;

            for (int i = 0; i < listPriority.size(); i++) {
                int prio_num;
                try {
                    prio_num = Integer.parseInt(listPriority.get(i));
                } catch (Exception error) {
                    Log.e(TAG,"Invalid integer number priority");
                    error.printStackTrace();
                    return false;
                }
                if (prio_num > 6 || prio_num < 1) return false;

                for (int j = i + 1; j < listPriority.size(); j++) {
                    if (listPriority.get(i).equals(listPriority.get(j))) {
                        isValid = false;
                        break;
                    }
                }
                if (!isValid) break;
            }

            return isValid;
        }
}
