/*
 * Obtains and verifies account tokens for the SDK and, once a token is accepted, runs one-time
 * device setup. Access and OAuth tokens are requested with HTTP POSTs to URLs built from an asset
 * properties file, and each outcome is reported to the caller's Handler as a status code through
 * sendMessage. Verification takes one of two paths: tokens containing the offline marker are sent
 * to an external service by Intent and answered through a broadcast, while other tokens are
 * decoded as JWTs for their sub and iss claims and checked with an HTTP GET. Either successful
 * path calls the listener and then initialiseSDK, which sends the whitelist broadcast on first use
 * and may query attestation key status, caching the answer in SessionManager. Requests run on
 * AsyncTask's thread pool, so callbacks arrive later, and the URL fields and the stored handler
 * and listener are instance state set just before each request.
 */
package com.cybetra.homesdk.accountManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.cybetra.homesdk.R;
import com.cybetra.homesdk.SessionManager;
import com.cybetra.homesdk.common.PrintLog;
import com.cybetra.homesdk.consts.Consts;
import com.cybetra.homesdk.rest.CallBackListener;
import com.cybetra.homesdk.rest.HttpGetRequest;
import com.cybetra.homesdk.rest.HttpPostRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Consts for the shared ACTION prefix, GENERIC_ERROR, the isFirstTimeOpen flag and the
 * inherited sendMessage; one shared instance is exposed through the static field below.
 */
public class AccountManager extends Consts {

  /**
   * URL templates filled per request and read by the private request methods, so each must be set
   * before its request is built; all callers of the instance share them.
   */
  private String API_TOKEN_URL = "";
  private String OAUTH_TOKEN_URL = "";
  private String VERIFICATION_URL = "";
  /**
   * Created when the class loads; the protected constructor leaves subclasses as the only other
   * way to make an instance.
   */
  public static AccountManager instance = new AccountManager();

  /**
   * Status codes handed to sendMessage with the caller's Handler; TOKEN_VERIFY_FAIL covers empty,
   * undecodable and rejected tokens on both verification paths.
   */
  public static final int TOKEN_VERIFY_FAIL = 53;
  public static final int ACCESS_TOKEN_VALID = 54;
  public static final int ACCESS_TOKEN_INVALID = 75;
  public static final int TOKEN_VERIFY_SUCCESS = 55;
  public static final int OAUTH_TOKEN_VALID = 56;
  public static final int OAUTH_TOKEN_INVALID = 83;

  private static final int TOKEN_EXPIRY_TIME_AVAILABLE = 62;
  /**
   * The first action asks the external service for an offline check, and the second is the action
   * its reply broadcast carries; the receiver is registered for the reply action only.
   */
  private static final String ACTION_VERIFY_TOKEN = "com.elo.secure.action.VERIFY_OFFLINE_TOKEN";
  private static final String ACTION_VERIFY_TOKEN_RESPONSE =
      "com.elo.secure.action.VERIFY_OFFLINE_TOKEN_RESPONSE";
  /**
   * Explicit component that the offline check Intent is addressed to through setClassName.
   */
  private static final String ELO_API_PKG = "com.elo.secure";
  private static final String ELO_API_PKG_CLASS = "com.elo.secure.EloAPIService";

  /**
   * Set by verifyOfflineToken just before the receiver is registered and read when the reply
   * arrives, so a second offline check started before the first reply replaces the first caller's
   * handler and listener.
   */
  private Handler mHandler;
  private TokenListener mTokenListener;

  /**
   * Handles the reply to an offline check: reads VALID_TOKEN (false when absent), unregisters
   * itself so it can be registered again for the next check, then calls the listener and
   * initialiseSDK on true or reports TOKEN_VERIFY_FAIL on false.
   */
  private BroadcastReceiver broadcastReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          PrintLog.d("broadcastReceiver - onReceive");
          Bundle data = intent.getExtras();
          // A reply without extras is ignored and the receiver stays registered.
          if (data == null) {
            return;
          }
          boolean valid = data.getBoolean("VALID_TOKEN", false);

          try {
            if (broadcastReceiver != null) {
              context.unregisterReceiver(broadcastReceiver);
            }

            if (valid) {
              mTokenListener.onSuccess("Success");
              initialiseSDK(context);
            } else {
              sendMessage(mHandler, TOKEN_VERIFY_FAIL, "Token verification error");
            }
          } catch (Exception e) {
            // Any exception from unregistering, the listener or setup becomes TOKEN_VERIFY_FAIL
            // with its message appended.
            PrintLog.e("verifyOfflineToken - Exception:" + e);
            sendMessage(mHandler, TOKEN_VERIFY_FAIL, "Token verification error:\n" + e.getMessage());
          }
        }
      };

  /**
   * Action names built on the inherited ACTION prefix; RECEIVE_INCOMING_TOKEN names the whitelist
   * broadcast and CHECK_DEVICE_GOOGLE_KEY the attestation query.
   */
  private final String ACTION_RECEIVE_INCOMING_TOKEN = ACTION + "RECEIVE_INCOMING_TOKEN";
  private final String ACTION_INSTALL_PACKAGE_SILENT = ACTION + "INSTALL_PACKAGE_SILENT";
  private final String ACTION_UNINSTALL_PACKAGE_SILENT = ACTION + "UNINSTALL_PACKAGE_SILENT";
  private final String ACTION_TRIGGER_OTA = ACTION + "TRIGGER_OTA";
  private final String ACTION_PACKAGE_ADDED_STATUS = ACTION + "PACKAGE_ADDED_STATUS";
  private final String ACTION_PACKAGE_REMOVED_STATUS = ACTION + "PACKAGE_REMOVED_STATUS";
  private final String ACTION_APPLY_OTA = ACTION + "APPLY_OTA";
  private final String ACTION_STICKY_ANDROID_HOME_MODE_SUPPORT =
      ACTION + "STICKY_ANDROID_HOME_MODE_SUPPORT";
  private final String ACTION_PACKAGE_STATUS_CHANGE = ACTION + "PACKAGE_STATUS_CHANGE";
  private final String ACTION_KILL_PACKAGE_PROCESS = ACTION + "KILL_PACKAGE_PROCESS";
  private final String ACTION_FACTORY_RESET = ACTION + "FACTORY_RESET_DEVICE";
  private final String ACTION_CHECK_DEVICE_GOOGLE_KEY = ACTION + "CHECK_DEVICE_GOOGLE_KEY";
  private final String ACTION_CHANGE_ORIENTATION = ACTION + "CHANGE_ORIENTATION";

  /**
   * All twelve action names above, after the first, concatenated without separators and sent as
   * the apiaccess extra of the whitelist broadcast.
   */
  private final String DEFAULT_API_ACCESS =
      ACTION_INSTALL_PACKAGE_SILENT
          + ACTION_UNINSTALL_PACKAGE_SILENT
          + ACTION_TRIGGER_OTA
          + ACTION_PACKAGE_ADDED_STATUS
          + ACTION_PACKAGE_REMOVED_STATUS
          + ACTION_APPLY_OTA
          + ACTION_STICKY_ANDROID_HOME_MODE_SUPPORT
          + ACTION_PACKAGE_STATUS_CHANGE
          + ACTION_KILL_PACKAGE_PROCESS
          + ACTION_FACTORY_RESET
          + ACTION_CHECK_DEVICE_GOOGLE_KEY
          + ACTION_CHANGE_ORIENTATION;

  protected AccountManager() {}

  @Override
  protected Object clone() throws CloneNotSupportedException {
    instance = (AccountManager)super.clone();
    return instance;
  }

  /**
   * This method is used for get Access token from server
   *
   * @param context context
   * @param userEmail userEmail
   * @param password password
   */
  public void getEloAccessToken(
      final Context context, String userEmail, String password, final Handler handler) {
    PrintLog.d("getEloAccessToken");

    // Formats the API_TOKEN_URL template from the properties asset with the email as its argument;
    // the field must be set here because getAccessToken reads it, and the email travels only in
    // the URL.
    API_TOKEN_URL = String.format(getProperties(context, "API_TOKEN_URL"), userEmail);

    getAccessToken(
        userEmail,
        password,
        new CallBackListener() {
          @Override
          public void onSuccess(String response) {
            // A non-empty extracted token is sent as ACCESS_TOKEN_VALID; a reply without
            // "success":true yields an empty string and so ACCESS_TOKEN_INVALID.
            String token = getTokenFromResponse(response);
            if (!TextUtils.isEmpty(token)) {
              PrintLog.d("getEloAccessToken Success");
              sendMessage(handler, ACCESS_TOKEN_VALID, token);
            } else {
              PrintLog.d("getEloAccessToken Failure");
              sendMessage(handler, ACCESS_TOKEN_INVALID, "Failure: token is empty.");
            }
          }

          @Override
          public void onFailure(String errorResponse) {
            PrintLog.d("getEloAccessToken onFailure: " + errorResponse);
            // Transport or server failures are passed through as GENERIC_ERROR with the error
            // text.
            sendMessage(handler, GENERIC_ERROR, errorResponse);
          }
        });
  }

  /**
   * Wraps verifyToken with a listener that reports TOKEN_VERIFY_SUCCESS; failures reach the
   * handler from inside verifyToken, so the caller watches the handler for both outcomes.
   */
  public void verifyEloToken(final Context context, String accessToken, final Handler handler) {
    verifyToken(
        context,
        accessToken,
        handler,
        new TokenListener() {
          @Override
          public void onSuccess(String msg) {
            PrintLog.d("onSuccess: " + msg);
            sendMessage(handler, TOKEN_VERIFY_SUCCESS, "TOKEN VERIFIED");
          }
        });
  }

  /**
   * This method is used for get OAuth token from server
   */
  public void getEloOAuthToken(
      final Context context, String clientID, String secret, final Handler handler) {

    PrintLog.d("getEloOAuthToken");

    // Formats the OAuth URL template with the client ID before getOAuthToken reads it; the secret
    // goes only in the POST body.
    OAUTH_TOKEN_URL = String.format(getProperties(context, "OAUTH_TOKEN_URL"), clientID);

    getOAuthToken(
        clientID,
        secret,
        new CallBackListener() {
          @Override
          public void onSuccess(String response) {
            String token = getTokenFromResponse(response);
            // As on the access-token path, an empty token is reported as OAUTH_TOKEN_INVALID.
            if (!TextUtils.isEmpty(token)) {
              sendMessage(handler, OAUTH_TOKEN_VALID, token);
            } else {
              sendMessage(handler, OAUTH_TOKEN_INVALID, "OAUTH TOKEN FAILURE");
            }
          }

          @Override
          public void onFailure(String errorResponse) {
            PrintLog.d("getEloOAuthToken onFailure >> ");
            // Request failures here are also reported as OAUTH_TOKEN_INVALID, with a fixed message
            // in place of the server's error text.
            sendMessage(handler, OAUTH_TOKEN_INVALID, "OAUTH TOKEN FAILURE");
          }
        });
  }

  /**
   * Chooses the check by token content: empty tokens fail at once, tokens holding the offline
   * marker go to the external service, and all others are verified online. On success the listener
   * receives the raw response on the online path but "Success" on the offline one.
   */
  protected void verifyToken(
      final Context context, String accessToken, final Handler handler, TokenListener listener) {
    PrintLog.d("verifyToken");

    if (TextUtils.isEmpty(accessToken)) {
      invalidToken(handler, "Empty/null Token: '" + accessToken + "'");
    } else if (isOfflineToken(context, accessToken)) {
      verifyOfflineToken(context, accessToken, handler, listener);
      return;
    } else {
      String userId = null;
      try {
        // The sub and iss claims come from the decoded JWT body; a token without two dot-separated
        // parts, bad Base64 or a missing claim throws and ends verification with
        // TOKEN_VERIFY_FAIL.
        userId = getUserIdFromToken(accessToken);
      } catch (Exception e) {
        PrintLog.e("verifyToken UserId exception:" + e.getMessage());
        invalidToken(handler, "getUserIdFromToken exception. "
            + e.getMessage() + " An online token is required for this operation");
        return;
      }

      String orgId = null;
      try {
        orgId = getOrgIdFromToken(accessToken);
      } catch (Exception e) {
        PrintLog.e("verifyToken OrgId exception:" + e.getMessage());
        invalidToken(handler, "getOrgIdFromToken exception. "
            + e.getMessage() + " An online token is required for this operation");
        return;
      }

      // User ID fills the first format argument and org ID the second, so the template's argument
      // order must match.
      VERIFICATION_URL = String.format(getProperties(context, "VERIFICATION_URL"), userId, orgId);
      // The token under check is passed to the GET request, and the reply must hold "success":true
      // and a non-empty authPayload to count as valid.
      HttpGetRequest getRequest =
          new HttpGetRequest(
              VERIFICATION_URL,
              accessToken,
              new CallBackListener() {
                @Override
                public void onSuccess(String response) {
                  String token = getTokenFromResponse(response);
                  if (!TextUtils.isEmpty(token)) {

                    listener.onSuccess(response);
                    // Setup runs only after the listener has been told of success.
                    initialiseSDK(context);
                  } else {
                    invalidToken(handler, "Failure: Please check your Credentials.");
                  }
                }

                @Override
                public void onFailure(String errorResponse) {
                  PrintLog.d("verifyToken Failure >> " + errorResponse);
                  // Network or server errors give GENERIC_ERROR rather than TOKEN_VERIFY_FAIL.
                  sendMessage(handler, GENERIC_ERROR, errorResponse);
                }
              });

      getRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  /**
   * This is the API to request for new access token
   *
   * @param userEmail userEmail
   * @param password password
   * @param callback callback
   */
  private void getAccessToken(String userEmail, String password, CallBackListener callback) {

    PrintLog.d("getAccessToken");

    // The body carries only the password as a one-key JSON object; the email is already in
    // API_TOKEN_URL.
    JSONObject postTokenObject = new JSONObject();
    try {
      postTokenObject.put("password", password);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    String accessTokenPostData = postTokenObject.toString();

    // Passed to HttpPostRequest alongside URL and body; the OAuth request passes "1.0.0" instead.
    String VERSION = "2.0.0";
    HttpPostRequest postRequest =
        new HttpPostRequest(API_TOKEN_URL, accessTokenPostData, VERSION, callback);

    // THREAD_POOL_EXECUTOR lets the request run in parallel rather than queue behind other
    // AsyncTasks; the callback fires later.
    postRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * This is the API to request for OAuth token
   */
  private void getOAuthToken(String clientID, String secret, CallBackListener callback) {

    PrintLog.d("getAccessToken");

    JSONObject postTokenObject = new JSONObject();
    try {
      postTokenObject.put("clientSecret", secret);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    String oAuthTokenPostData = postTokenObject.toString();

    String VERSION = "1.0.0";
    HttpPostRequest postRequest =
        new HttpPostRequest(OAUTH_TOKEN_URL, oAuthTokenPostData, VERSION, callback);

    postRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Pulls the token out by position: returns text from 15 characters after the last "authPayload":
   * up to, but not including, the final three characters. For a reply ending "authPayload":"T"}}
   * this gives T; without "success":true it returns an empty string.
   */
  private String getTokenFromResponse(String response) {
    PrintLog.d("getTokenFromResponse");

    if (response.contains("\"success\":true")) {
      return response.substring(
          response.lastIndexOf("\"authPayload\":") + 15, response.length() - 3);
    }
    return "";
  }

  /**
   * Shared failure path for verification; it always reports TOKEN_VERIFY_FAIL.
   */
  private void invalidToken(Handler statusHandler, String msg) {

    PrintLog.d("invalidToken >> " + msg);
    // ERROR CALL BACK
    sendMessage(statusHandler, TOKEN_VERIFY_FAIL, msg);
  }

  /**
   * Reads the user ID (the "sub" claim) from the body of the token.
   *
   * @param token Access token
   */
  private String getUserIdFromToken(String token) throws Exception {
    // Claims are decoded afresh on each call, so verifyToken decodes the token twice, once for sub
    // and once for iss.
    String tokenBody = decodeJWTBody(token);
    if (tokenBody == null || tokenBody.isEmpty()) {
      throw new Exception("tokenBody is null or empty for token");
    }

    JSONObject jsonToken = new JSONObject(tokenBody);
    String userId = jsonToken.getString("sub");
    return userId;
  }

  private String getOrgIdFromToken(String token) throws Exception {
    String tokenBody = decodeJWTBody(token);
    if (tokenBody == null || tokenBody.isEmpty()) {
      throw new Exception("tokenBody is null or empty for token");
    }

    JSONObject jsonToken = new JSONObject(tokenBody);
    String orgId = jsonToken.getString("iss");
    return orgId;
  }

  /**
   * Splits on literal dots (the regex needs the escape) and returns the second segment decoded; a
   * token with no dot throws ArrayIndexOutOfBoundsException, which callers treat like any other
   * decode error.
   */
  private String decodeJWTBody(String JWTEncoded) throws Exception {
    String[] split = JWTEncoded.split("\\.");
    getJson(split[0]);
    String body = getJson(split[1]);
    return body;
  }

  private String getJson(String strEncoded) throws UnsupportedEncodingException {
    // URL_SAFE decoding accepts the '-' and '_' alphabet used in JWT segments; the bytes are read
    // as UTF-8 text.
    byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
    return new String(decodedBytes, "UTF-8");
  }

  private String getTokenExpiryTime(String response) throws Exception {
    if (!response.contains("\"expires\":")) {
      throw new Exception();
    }
    return response.substring(
        response.lastIndexOf("\"sessionExpTimestamp\":") + 122,
        response.lastIndexOf("},\"authPayload\""));
  }

  private String getUserIdFromResponse(String response) {
    if (response.contains("\"userId\":\"")) {
      return response.substring(
          response.lastIndexOf("\"userId\":\"") + 10, response.lastIndexOf("\",\"orgId\""));
    }
    return "";
  }

  private static String getOrgIdFromResponse(String response) {

    if (response.contains("\"orgId\":\"")) {
      return response.substring(
          response.lastIndexOf("\"orgId\":\"") + 9, response.lastIndexOf("\"},\"authPayload\""));
    }
    return "";
  }

  /**
   * A token counts as offline when it contains the OFFLINE_TOKEN_MAGIC value from sdk.properties,
   * a different asset from the one holding the URLs; if that file cannot be loaded every token is
   * treated as online.
   */
  private boolean isOfflineToken(Context context, String token) {
    boolean isOfflineToken = false;
    Properties prop = loadProperties(context, "sdk.properties");

    if (prop != null) {
      isOfflineToken = token.contains(prop.getProperty("OFFLINE_TOKEN_MAGIC"));
    } else {
      PrintLog.d("Properties null");
    }
    return isOfflineToken;
  }

  /**
   * Returns user ID then org ID, each added only if its claim decodes, so the list may hold two,
   * one or no entries; each failure also sends TOKEN_VERIFY_FAIL to the handler.
   */
  protected ArrayList<String> getUserInfo(final String accessToken, final Handler handler) {
    ArrayList<String> list = new ArrayList<>();

    PrintLog.d("verifyToken");

    if (TextUtils.isEmpty(accessToken)) {
      invalidToken(handler, "Empty/null Token: '" + accessToken + "'");
    }

    try {
      String userId = getUserIdFromToken(accessToken);
      list.add(userId);

    } catch (Exception e) {
      PrintLog.e("verifyToken UserId exception:" + e.getMessage());
      invalidToken(handler, "getUserIdFromToken exception. "
          + e.getMessage() + " An online token is required for this operation");
    }
    try {
      String orgId = getOrgIdFromToken(accessToken);
      list.add(orgId);
    } catch (Exception e) {
      PrintLog.e("verifyToken OrgId exception:" + e.getMessage());
      invalidToken(handler, "geOrgIdFromToken exception. "
          + e.getMessage() + " An online token is required for this operation");
    }

    return list;
  }

  /**
   * Registers the reply receiver before starting the service so the answer cannot arrive unheard;
   * only broadcasters holding the named permission can deliver it, and the app's package name
   * travels with the token.
   */
  private void verifyOfflineToken(
      Context context, String token, Handler handler, TokenListener listener) {

    if (broadcastReceiver == null) {
      sendMessage(handler, TOKEN_VERIFY_FAIL, "Not able to verify the token");
      return;
    }

    mHandler = handler;
    mTokenListener = listener;

    IntentFilter iFilter = new IntentFilter();
    iFilter.addAction(ACTION_VERIFY_TOKEN_RESPONSE);
    context.registerReceiver(broadcastReceiver, iFilter, "elo.permission.ELO_SECURE", null);

    String packageName = context.getPackageName();

    Intent intent = new Intent(ACTION_VERIFY_TOKEN);
    intent.setAction(ACTION_VERIFY_TOKEN);
    intent.putExtra("TOKEN", token);
    intent.putExtra("PACKAGE_NAME", packageName);
    intent.setClassName(ELO_API_PKG, ELO_API_PKG_CLASS);
    // startService returns at once; the verdict comes back only through broadcastReceiver.
    context.startService(intent);
  }

  private void setOSWhitelist(Context context) {

    Properties prop = loadProperties(context,context.getResources().getString(R.string.properties));

    if (prop != null) {
      String orgId = "dummy";
      String userId = "dummy";
      String token = "dummy";

      Intent intent = new Intent(ACTION_RECEIVE_INCOMING_TOKEN);
      // Lets the broadcast reach apps that are in the stopped state.
      intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
      intent.setAction(ACTION_RECEIVE_INCOMING_TOKEN);
      intent.putExtra("magic", prop.getProperty("TOKEN_MAGIC"));
      intent.putExtra("token", token);
      intent.putExtra("orgId", orgId);
      intent.putExtra("userId", userId);
      intent.putExtra("apiaccess", DEFAULT_API_ACCESS);
      // Ordered broadcast limited to receivers holding the permission, with no result receiver, so
      // no reply is read.
      context.sendOrderedBroadcast(
          intent, "elo.permission.ELO_SECURE", null, null, Activity.RESULT_OK, null, null);
    } else {
      PrintLog.d("Properties is null");
    }
  }

  /**
   * The whitelist broadcast goes out only on the first successful verification while
   * isFirstTimeOpen is set; the flag is cleared on every call.
   */
  private void initialiseSDK(Context context) {
    if (isFirstTimeOpen) {
      PrintLog.d("Execute after open it for first time");
      setOSWhitelist(context);
    }
    isFirstTimeOpen = false;

    // Attestation status is queried only when both platform checks pass and no result has been
    // stored, since "null" is the default returned for the missing preference; once a result is
    // stored later calls skip the query.
    if (onOREOPlatformAndHigher()
        && isIseriesOreoAOSP()
        && SessionManager.getInstance(context)
            .get("isAttestationKeyProvisioned", "null")
            .equalsIgnoreCase("null")) {
      checkAttestationKey(context);
    }
  }

  /**
   * Returns null rather than an empty Properties when the asset is missing or unreadable, and
   * callers test for null; try-with-resources closes the stream either way.
   */
  private Properties loadProperties(Context context, String propertyFileName) {
    Properties properties = new Properties();
    AssetManager assetManager = context.getAssets();
    try (InputStream inputStream = assetManager.open(propertyFileName)) {
      properties.load(inputStream);
    } catch (IOException e) {
      PrintLog.d("loadProperties IOException File not found in asset folder" + e);
      e.printStackTrace();
      properties = null;
    } catch (Exception e) {
      PrintLog.d("Exception asset folder" + e);
      e.printStackTrace();
      properties = null;
    }
    return properties;
  }

  /**
   * Returns an empty string when the properties file cannot be loaded and null when the key is
   * absent from it.
   */
  private String getProperties(Context context,String KEY) {
    String DEFAULT_KEY = "";
    Properties prop = loadProperties(context,context.getResources().getString(R.string.properties));

    if (prop != null) {
      DEFAULT_KEY = prop.getProperty(KEY);
    }
    return DEFAULT_KEY;
  }

  /**
   * Sends an ordered broadcast with deviceKeyReceiver as final result receiver, so the answer is
   * the result data left by the last receiver in the chain.
   */
  private void checkAttestationKey(Context context) {

    if (deviceKeyReceiver == null) {
      PrintLog.e("deviceKeyReceiver is null");
      return;
    }

    Intent intent = new Intent(ACTION_CHECK_DEVICE_GOOGLE_KEY);
    intent.setAction(ACTION_CHECK_DEVICE_GOOGLE_KEY);
    context.sendOrderedBroadcast(
        intent, "elo.permission.ELO_SECURE", deviceKeyReceiver, null, Activity.RESULT_OK, null, null);
  }

  /**
   * Declared below its first use but, as an instance field initializer, set at construction,
   * before checkAttestationKey can run. Result data starts as null, so a null result means no
   * receiver set one, and the preference stays unset so the next initialiseSDK asks again.
   */
  private BroadcastReceiver deviceKeyReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          String isAttestationKeyProvisioned = getResultData();
          PrintLog.i("deviceKeyReceiver - onReceive(): Result:" + isAttestationKeyProvisioned);
          if (isAttestationKeyProvisioned == null) {
            return;
          }

          setAttestationKeyProvisionedStatus(context, isAttestationKeyProvisioned);
        }
      };

  /**
   * Stores the result string under the key initialiseSDK checks; a failed write is only logged,
   * which leaves the default in place and repeats the query on the next setup.
   */
  private void setAttestationKeyProvisionedStatus(
      Context context, String isAttestationKeyProvisioned) {

    PrintLog.d("isAttestationKeyProvisioned >> " + isAttestationKeyProvisioned);

    if (!SessionManager.getInstance(context)
        .set("isAttestationKeyProvisioned", isAttestationKeyProvisioned)) {
      PrintLog.e("Fail to Set Preference isAttestationKeyProvisioned >> " + isAttestationKeyProvisioned);
    }
  }
}
