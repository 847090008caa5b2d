/*
 * Manages system update packages: it checks whether a newer build exists, gets the package into
 * `<external storage>/ota/update.zip` by download or by copying a local file, verifies its
 * signature, lists the versions a server offers, and asks the system to apply it. Each public
 * entry point first reloads the URL settings from an asset properties file into the static fields
 * below. Except for applyOTA, each one then passes the access token to verifyToken and does its
 * work only inside the TokenListener's onSuccess callback. Remote downloads are queued with
 * DownloadManager and polled once a second by a background task, and local files are copied by
 * another task. Every outcome reaches the caller's Handler through sendMessage as one of the
 * integer codes below, and getAndroidVersion decides which of the four URL families is used.
 */
package com.cybetra.homesdk.otaManager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RecoverySystem;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.util.Log;

import com.cybetra.homesdk.BuildPropParser;
import com.cybetra.homesdk.R;
import com.cybetra.homesdk.SessionManager;
import com.cybetra.homesdk.accountManager.AccountManager;
import com.cybetra.homesdk.accountManager.TokenListener;
import com.cybetra.homesdk.common.PrintLog;
import com.cybetra.homesdk.common.Utility;
import com.cybetra.homesdk.rest.CallBackListener;
import com.cybetra.homesdk.rest.HttpGetRequest;
import com.cybetra.homesdk.rest.VerifyHttpURL;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;


/**
 * Uses members of AccountManager such as verifyToken, sendMessage, getUserInfo, isIseries1, ACTION
 * and GENERIC_ERROR, so those must stay reachable from this subclass.
 */
public class OTA extends AccountManager {

    /**
     * These sixteen URL settings start empty, and setPropDetails overwrites all of them from the
     * properties asset on every public call. Properties.getProperty returns null for a missing
     * key, so any of them can become null. The status URLs point at a build.prop that is compared
     * with the device. The custom zip URLs are prefixes that get a version and a file name
     * appended. The available-version URLs are format strings that receive userId and then orgId.
     */
    private static String DEFAULT_STATUS_URL = "";
    private static String DEFAULT_STATUS_URL_ISER_1 = "";
    private static String DEFAULT_STATUS_URL_ISER_3 = "";
    private static String DEFAULT_STATUS_URL_ISER_3_AOSP = "";
    private static String CUSTOM_OTA_ZIP_URL = "";
    private static String CUSTOM_OTA_ZIP_URL_ISER_1 = "";
    private static String CUSTOM_OTA_ZIP_URL_ISER_3 = "";
    private static String CUSTOM_OTA_ZIP_URL_ISER_3_AOSP = "";
    private static String DEFAULT_OTA_ZIP_URL = "";
    private static String DEFAULT_OTA_ZIP_URL_ISER_1 = "";
    private static String DEFAULT_OTA_ZIP_URL_ISER_3 = "";
    private static String DEFAULT_OTA_ZIP_URL_ISER_3_AOSP = "";
    private static String OTA_AVAILABLE_VERSION_URL = "";
    private static String OTA_AVAILABLE_VERSION_URL_ISER_1 = "";
    private static String OTA_AVAILABLE_VERSION_URL_ISER_3 = "";
    private static String OTA_AVAILABLE_VERSION_URL_ISER_3_AOSP = "";

    /**
     * Sent by verifyOTA when the package's metadata targets "8.1_gms" and the stored attestation
     * flag is not "true".
     */
    public static final int DEVICE_NOT_SUPPORT_GMS = 701;

    /**
     * Action of the ordered broadcast that applyEloOTA sends to start installing the package.
     */
    private static final String ACTION_APPLY_OTA = ACTION + "APPLY_OTA";

    /**
     * Codes 1–7 report the download or local copy, 10–13 signature verification, 20–23 the build
     * comparison, 30–34 applying and housekeeping, and 68 the version list. For every *_PERCENTAGE
     * code the message text is the percentage as a decimal string, for example "42".
     */
    public static final int OTA_DOWNLOAD_REMOTE_FILE_SUCCESS = 1;
    public static final int OTA_DOWNLOAD_REMOTE_FILE_ERROR = 2;
    public static final int OTA_DOWNLOAD_REMOTE_FILE_PERCENTAGE = 3;
    public static final int OTA_DOWNLOAD_LOCAL_FILE_SUCCESS = 4;
    public static final int OTA_DOWNLOAD_LOCAL_FILE_ERROR = 5;
    public static final int OTA_DOWNLOAD_LOCAL_FILE_PERCENTAGE = 6;
    public static final int OTA_DOWNLOAD_GENERIC_ERROR = 7;
    public static final int OTA_VERIFY_SIGN_SUCCESS = 10;
    public static final int OTA_VERIFY_SIGN_ERROR = 11;
    public static final int OTA_VERIFY_SIGN_PERCENTAGE = 12;
    public static final int OTA_VERIFY_FILE_ERROR = 13;
    public static final int OTA_CHECK_STATUS_OLD = 20;
    public static final int OTA_CHECK_STATUS_NEW = 21;
    public static final int OTA_CHECK_STATUS_SAME = 22;
    public static final int OTA_CHECK_STATUS_GENERIC_ERROR = 23;
    public static final int OTA_APPLY_FILE_ERROR = 30;
    public static final int OTA_APPLY_IN_PROGRESS = 31;
    public static final int OTA_DOWNLOAD_REMOTE_FILE_ALREADY_DOWNLOADED = 32;
    public static final int OTA_DIRECTORY_CLEARED = 33;
    public static final int OTA_EXISTING_ZIPFILE_READ_ERROR = 34;
    public static final int OTA_VERSION_RESPONSE_AVAILABLE = 68;

    /**
     * Fixed file name under `<external storage>/ota/`. It is also the DownloadManager title, which
     * getInProgressDownloadID and removeContentFromDownloadQueue match exactly to find this
     * class's downloads.
     */
    private String OTA_FILE_NAME = "update.zip";
    /**
     * Shared instance. The constructor is private, so other classes reach the OTA methods through
     * this field.
     */
    public static OTA instance = new OTA();

    private OTA() {
    }

    /**
     * A successful copy replaces the shared instance as well as being returned, so later users of
     * instance get the copy.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        instance = (OTA) super.clone();
        return instance;
    }

    /**
     * Public download entry point. It reloads the URL settings and then, only when verifyToken
     * calls onSuccess, hands all the arguments to prepareDownloadOTA. Progress and results arrive
     * on statusReportInst as the OTA_DOWNLOAD_* codes.
     */
    public  void startDownloadUpgradePackage(Context context, String accessToken, String otaURL,
                                                   Uri binFileUri, String otaVersion, Handler statusReportInst) {
        setPropDetails(context);
        PrintLog.v("startDownloadUpgradePackage");
        verifyToken(context, accessToken, statusReportInst, new TokenListener() {
            @Override
            public void onSuccess(String msg) {
                prepareDownloadOTA(context, otaURL, binFileUri, otaVersion, statusReportInst);
            }
        });
    }

    /**
     * Picks the source in a fixed order: an explicit URL, then a URL built from otaVersion, then
     * the local file URI, then the default server check. For example, otaURL "" with otaVersion
     * "4.1.0" downloads from getCustomOtaZipUrl("4.1.0") and ignores binFileUri. otaURL and
     * otaVersion must not be null, because isEmpty is called on both of them.
     */
    private void prepareDownloadOTA(Context context, String otaURL, Uri binFileUri,
                                    String otaVersion, Handler statusReportInst) {
        if (!otaURL.isEmpty()) {
            PrintLog.d("Using user provided OTA url");
            startDownloadPackageUpgrade(context, otaURL, binFileUri, statusReportInst);
        } else if (!otaVersion.isEmpty()) {
            PrintLog.d("update user provided otaVersion" + otaVersion);
            String url = getCustomOtaZipUrl(otaVersion);
            startDownloadPackageUpgrade(context, url, binFileUri, statusReportInst);
        } else if (binFileUri != null) {
            Log.i("ContentValues", "downloading local file");
            startDownloadPackageUpgrade(context, otaURL, binFileUri, statusReportInst);
        } else {
            PrintLog.d("Using the default OTA url");
            String statusUrl = getDefaultStatusUrl();
            verifyURL(context, statusUrl, statusReportInst, new CallBackListener() {

                @Override
                public void onSuccess(String response) {
                    checkOTAUrlStatus(context, statusUrl, statusReportInst, new CallBackListener() {
                        @Override
                        public void onSuccess(String response) {
                            PrintLog.d("prepareDownloadOTA >> selecting OTA URL");
                            String otaFileUrl = getDefaultOtaZipUrl();
                            // Passes a null URI so that a failed URL check can never fall back to
                            // a local copy.
                            startDownloadPackageUpgrade(context, otaFileUrl, null, statusReportInst);
                        }

                        // Needs no message here, because validateParseResponse has already
                        // reported why the remote build is not newer.
                        @Override
                        public void onFailure(String errorResponse) {
                        }
                    });
                }

                @Override
                public void onFailure(String errorResponse) {
                    PrintLog.e("OTA url is not valid");
                    sendMessage(statusReportInst, OTA_CHECK_STATUS_GENERIC_ERROR, "OTA url is not valid");
                }
            });
        }
    }

    /**
     * Validates the source, copies a local file, or downloads with DownloadManager. An existing
     * package that is at least as new is kept, and a download already queued under the same title
     * is resumed instead of starting a second one. Every path ends with a Handler message or with
     * a background task that sends one.
     */
    private void startDownloadPackageUpgrade(Context context, String otaURL, Uri binFileUri, Handler statusReportInst) {
        PrintLog.v("startDownloadUpgradePackage");
        // An empty URL is accepted only together with a local file URI; with neither, the request
        // ends with OTA_DOWNLOAD_GENERIC_ERROR.
        if (otaURL == null || otaURL.isEmpty()) {
            if (binFileUri == null) {
                sendMessage(statusReportInst, OTA_DOWNLOAD_GENERIC_ERROR, "Url and uri is null/empty. URL: " + otaURL);
                PrintLog.e("downloadOTA - Url is null/empty. URL: " + otaURL);
                return;
            }
        }

        // Anything that is not http(s), including an empty string, counts as a local copy when a
        // URI was given and is rejected otherwise.
        if (!(otaURL.startsWith("http://") || otaURL.startsWith("https://"))) {
            if (binFileUri != null) {
                Log.i("ContentValues", "Copy OTA from local path :" + binFileUri);
                new copyLocalFile(context, binFileUri, statusReportInst).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return;
            } else {
                sendMessage(statusReportInst, OTA_DOWNLOAD_GENERIC_ERROR, "Invalid url or file path: " + otaURL);
                Log.i("ContentValues", "downloadOTA - invalid url: " + otaURL);
                return;
            }
        }

        // When an old package exists, isIseries1 decides the check. If it returns false, any
        // existing file counts as already downloaded. If it returns true, the incremental version
        // from the package's build.prop is compared with the installed one.
        if (checkIfUpdatePackageExists()) {
            if (!isIseries1()) {
                PrintLog.v("Newer version is already downloaded, finish startDownloadUpgradePackage()");
                sendMessage(statusReportInst, OTA_DOWNLOAD_REMOTE_FILE_ALREADY_DOWNLOADED, "Newer version is already downloaded");
                return;
            }

            // extractBuildProp returns "" when the file is missing, corrupt or has no build.prop.
            // The scanner then has no lines, so the code falls through to a fresh download.
            String buildProp = extractBuildProp();
            Scanner scan = new Scanner(buildProp);

            while (scan.hasNextLine()) {
                String next_line = scan.nextLine();
                if (next_line.contains("ro.build.version.incremental")) {
                    // Skip the "ro.build.version.incremental=" prefix
                    String updatePackageVersion = next_line.substring(29);
                    // The installed incremental version and the package's version must both be
                    // dot-separated numbers with at least three parts for the comparison below.
                    String installedVersion = Build.VERSION.INCREMENTAL;

                    try {
                        // For example, installed "1.2.3" and package "1.3.0" give true, so the
                        // existing file is kept and the call stops. Equal or older versions break
                        // out of the loop and download again.
                        if (isUpdateVersionNewer(installedVersion, updatePackageVersion)) {
                            PrintLog.d("Newer version is already downloaded, finish startDownloadUpgradePackage()");
                            sendMessage(statusReportInst, OTA_DOWNLOAD_REMOTE_FILE_ALREADY_DOWNLOADED, "Newer version is already downloaded");
                            scan.close();
                            return;
                        }
                        scan.close();
                        break;
                    } catch (Exception e) {
                        PrintLog.e("isUpdateVersionNewer exception" + e);
                        sendMessage(statusReportInst, GENERIC_ERROR, "isUpdateVersionNewer exception: " + e.getMessage());
                        return;
                    }
                }
            }
        }

        Uri uri = Uri.parse(otaURL);
        // Relative folder used by the pre-M destination call in downloadFile and for the local
        // target path.
        final String RECOVERY_DIR = "/ota/";

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        assert pm != null;
        // Created here but acquired and released by getOtaDownloadStatus, so the screen stays on
        // while the download is polled.
        final PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "OTA Wakelock");

        File upgradePackage = new File(Environment.getExternalStorageDirectory() + RECOVERY_DIR + OTA_FILE_NAME);

        // -1 means no paused, running or pending download with this title exists. Any other value
        // is reused so that polling resumes on the existing download.
        long downloadId = getInProgressDownloadID(context, OTA_FILE_NAME);
        if (downloadId == -1L) {
            // Deletes the stale file and every queued entry with this title before enqueuing.
            // After that, the title lookup in getInProgressDownloadID can match only the new
            // request.
            if (upgradePackage.exists()) {
                PrintLog.i("File exists");
                upgradePackage.delete();
            }
            removeContentFromDownloadQueue(context, OTA_FILE_NAME);
            try {
                downloadId = downloadFile(uri, RECOVERY_DIR, OTA_FILE_NAME, context);
            } catch (Exception e) {
                sendMessage(statusReportInst, OTA_DOWNLOAD_GENERIC_ERROR, "downloadFile Exception: " + e.getMessage());
                PrintLog.e("downloadFile Exception: " + e);
                return;
            }
        } else {
            PrintLog.d("Download Already in progress: id " + downloadId);
        }

        // THREAD_POOL_EXECUTOR runs the poller in parallel rather than queuing it behind other
        // AsyncTasks on the default serial executor.
        new getOtaDownloadStatus(context, downloadId, mWakelock, statusReportInst).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Scans every DownloadManager entry and returns the id of the first one whose title equals
     * contentName and whose status is paused, running or pending. Finished or failed entries are
     * ignored, and any exception is logged and yields -1.
     */
    private long getInProgressDownloadID(Context context, String contentName) {
        long id = -1;
        DownloadManager.Query q = new DownloadManager.Query();
        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = manager.query(q);
            if (c.moveToFirst()) {
                do {
                    if (contentName.equals(c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE)))) {
                        int Status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (Status == DownloadManager.STATUS_PAUSED
                                || Status == DownloadManager.STATUS_RUNNING
                                || Status == DownloadManager.STATUS_PENDING) {
                            PrintLog.v("getInProgressDownloadID - OTA file download in progress status [" + Status + "]");
                            id = Long.valueOf(c.getString(c.getColumnIndex(DownloadManager.COLUMN_ID)));
                            break;
                        }
                    }
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            PrintLog.e("Exception: getInProgressDownloadID : " + e);
        }
        return id;
    }

    /**
     * Returns {status, percent} for one download. If the id is no longer in the queue, it returns
     * {STATUS_FAILED, 0}, which makes the poller stop with an error.
     */
    private int[] getDownloadStatus(Long downloadId, Context context) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        int[] myDownload = new int[]{0, 0};

        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterById(downloadId);
        assert manager != null;
        Cursor cursor = manager.query(q);

        int percentage = 0;
        if (!cursor.moveToFirst()) {
            PrintLog.i("getDownloadStatus: [" + downloadId + "] Download not in queue");
            cursor.close();
            myDownload[0] = DownloadManager.STATUS_FAILED;
        } else {
            int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            int statusVal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            cursor.close();
            // When the total size is still unknown (0 or -1), the status is returned with percent
            // 0.
            if (bytes_total > 0) {

                if (bytes_downloaded == -1) {
                    bytes_downloaded = 0;
                }

                try {
                    // The 100L forces long arithmetic so that large sizes do not overflow int. For
                    // example, 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                    percentage = (int) ((bytes_downloaded * 100L) / bytes_total);
                    if (percentage > 100) {
                        PrintLog.d("bytes_total :" + bytes_total + "    bytes_downloaded :" + bytes_downloaded + "    statusVal :" + statusVal);
                        PrintLog.d("Download Progress Exceeds 100% so set download progress= 100");
                        percentage = 100;
                    }
                } catch (ArithmeticException e) {
                    PrintLog.e("getDownloadStatus - Arithmetic Exception" + e);
                } catch (Exception e) {
                    PrintLog.e("getDownloadStatus - Exception" + e);
                }
            }
            myDownload[0] = statusVal;
            myDownload[1] = percentage;
        }
        return myDownload;
    }

    /**
     * Checks only the primary location under external storage; the secondary app-specific location
     * is not considered.
     */
    private boolean checkIfUpdatePackageExists() {
        PrintLog.v("checkIfUpdatePackageExists()");
        File upgradePackage = new File(Environment.getExternalStorageDirectory() +
                "/ota/" + OTA_FILE_NAME);
        if (upgradePackage.exists()) {
            PrintLog.v("File exists");
            return true;
        } else {
            PrintLog.v("File does not exist");
            return false;
        }
    }

    /**
     * Returns the full text of the first zip entry whose name contains "build.prop", or "" in
     * every failure case. The return expression is evaluated before the finally block runs, so the
     * entry is fully read before closeQuietly closes the zip.
     */
    private String extractBuildProp() {
        PrintLog.v("extractBuildProp");
        InputStream inputStream = null;
        ZipFile zipFile = null;
        String zipFilePath = Environment.getExternalStorageDirectory() + "/ota/" + OTA_FILE_NAME;
        File updateZipFile = new File(zipFilePath);

        if (updateZipFile.exists()) {
            try {
                zipFile = new ZipFile(zipFilePath);

            } catch (IOException e) {
                // Deletes a zip that cannot be opened, so the caller downloads a fresh copy
                // instead of reusing it.
                PrintLog.e("zipfile exception, file may be corrupt, removing for re-download" + e);
                File file = new File(zipFilePath);
                boolean deleted = file.delete();
                if (deleted) {
                    PrintLog.i("Error reading existing zipfile");
                } else {
                    PrintLog.d("Unable to delete corrupt update package");
                }
                return "";
            }

            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();

                // Uses a substring match, so an entry such as "system/build.prop" qualifies; the
                // first match in the zip's entry order wins.
                if (entry.getName().contains("build.prop")) {

                    try {
                        inputStream = zipFile.getInputStream(entry);
                        return convertStreamToString(inputStream);
                    } catch (IOException e) {
                        PrintLog.e("exception at zipFile.getInputStream" + e);
                        return "";
                    } finally {
                        closeQuietly(zipFile);
                    }
                }
            }
            closeQuietly(zipFile);
            PrintLog.v("Couldn't find build.prop, returning empty string");
        } else {
            PrintLog.d("Update zip file not found");
        }

        return "";
    }

    /**
     * Compares the first three dot-separated parts numerically, from most to least significant.
     * For example, current "2.0.9" and update "2.1.0" give true, equal versions give false, and a
     * smaller major part gives false. Non-numeric parts throw NumberFormatException, and too few
     * parts can throw ArrayIndexOutOfBoundsException; the caller catches both.
     */
    private boolean isUpdateVersionNewer(String currentVersion, String updateVersion) {


        String[] currArr = currentVersion.split("\\.");
        String[] updArr = updateVersion.split("\\.");

        boolean res = false;
        if (Integer.parseInt(updArr[0]) > Integer.parseInt(currArr[0])) {
            PrintLog.d("if major is greater, return true");
            res = true;
        } else if (Integer.parseInt(updArr[0]) == Integer.parseInt(currArr[0])) {
            PrintLog.d("if majors are equal");
            if (Integer.parseInt(updArr[1]) > Integer.parseInt(currArr[1])) {
                PrintLog.d("check if minor is greater");
                res = true;
            } else if (Integer.parseInt(updArr[1]) == Integer.parseInt(currArr[1])) {
                PrintLog.d("if minors are equal");
                if (Integer.parseInt(updArr[2]) > Integer.parseInt(currArr[2])) {
                    PrintLog.d("check if patch is greater");
                    res = true;
                } else {
                    res = false;
                }
            } else {
                res = false;
            }
        }

        return res;
    }

    /**
     * Removes every DownloadManager entry with this title, whatever its status. Failures are only
     * logged.
     */
    private void removeContentFromDownloadQueue(Context context, String contentName) {
        DownloadManager.Query q = new DownloadManager.Query();
        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = manager.query(q);
            if (c.moveToFirst()) {
                do {
                    if (contentName.equals(c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE)))) {
                        long downloadId = Long.valueOf(c.getString(c.getColumnIndex(DownloadManager.COLUMN_ID)));
                        PrintLog.d("Remove content from download queue downloadId = " + downloadId + " contentName = " + contentName);
                        removeContentFromDownloadList(context, downloadId);
                    }
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            PrintLog.e("Exception: removeContentFromDownloadQueue" + e);
        }
    }

    /**
     * Removes one download by id; the result is only logged and never reported to the caller.
     */
    private void removeContentFromDownloadList(Context context, long id) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        if (dm != null && id == dm.remove(id)) {
            PrintLog.i("removeContentFromDownloadList : " + id);
        } else {
            PrintLog.i("FAIL removeContentFromDownloadList : " + id);
        }
    }

    /**
     * Enqueues the download and returns its id. If enqueue throws SecurityException, the request
     * is retargeted at `Downloads/ota/update.zip` in the app's own external files directory. That
     * secondary path is also checked by verifyOTA and applyEloOTA, and 0 is returned when that
     * directory cannot be used.
     */
    private Long downloadFile(Uri uri, String folder, String name, Context context) throws Exception {
        PrintLog.v("downloadFile : uri " + uri + "  Name: " + name);
        Long enqueue = null;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        File rootFolder = new File(Environment.getExternalStorageDirectory() + "/ota");
        // The destination always uses OTA_FILE_NAME, so the file lands where
        // checkIfUpdatePackageExists and applyEloOTA look for it.
        Uri downloadDestinationUri = Uri.withAppendedPath(Uri.fromFile(rootFolder), OTA_FILE_NAME);
        request.setTitle(name);
        request.setDescription("OTA");

        // From API 23 the destination is given as a file URI; older releases use the
        // public-directory call with folder and name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                request.setDestinationUri(downloadDestinationUri);
            } catch (IllegalStateException e) {
                throw new Exception("Failed to download OTA to the primary location." + e.toString());
            }
        } else {
            try {
                request.setDestinationInExternalPublicDir(folder, Uri.encode(name));
            } catch (IllegalStateException e) {
                throw new Exception("The external storage directory cannot be found or created." + e.toString());
            }
        }
        try {
            assert downloadManager != null;
            enqueue = downloadManager.enqueue(request);
            return enqueue;
        } catch (SecurityException e) {
            PrintLog.d("Trying the secondary location. " + e);
            // Deletes any earlier file at the secondary path first, so the new download writes to
            // the expected name there.
            File downLoadFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ota/" + OTA_FILE_NAME);
            if (downLoadFile.exists()) {
                boolean isDeleted = downLoadFile.delete();
                PrintLog.i("secondaryLocation >> " + isDeleted);
            }

            try {
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "/ota/" + OTA_FILE_NAME);
            } catch (IllegalStateException e1) {
                PrintLog.e("The external storage directory cannot be found or created.");
                return 0L;
            }

            enqueue = downloadManager.enqueue(request);
            return enqueue;
        }
    }

    /**
     * The "\A" delimiter matches only at the start of input, so next() returns the whole stream as
     * one token; an empty stream gives "".
     */
    private String convertStreamToString(InputStream is) {
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Background poller for one DownloadManager id. It holds the wake lock from acquire until the
     * end of polling, turns each status into a Handler message, and ends on success or failure.
     */
    @SuppressLint("StaticFieldLeak")
    private class getOtaDownloadStatus extends AsyncTask<Void, String, Void> {
        private long downloadId;
        private Handler downloadHandler;
        private Context context;
        private PowerManager.WakeLock mWakelock;

        private getOtaDownloadStatus(Context context, long downloadId, PowerManager.WakeLock mWakelock, Handler progressInstance) {
            this.downloadId = downloadId;
            this.downloadHandler = progressInstance;
            this.context = context;
            this.mWakelock = mWakelock;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                try {
                    mWakelock.acquire();
                    boolean downloading = true;

                    // Poll the download manager once a second until the download succeeds or fails
                    while (downloading && context != null) {
                        try {
                            int[] status = getDownloadStatus(downloadId, context);
                            // SUCCESSFUL and FAILED each send one final code. PAUSED and PENDING
                            // are only logged, and every other status sends the current percentage
                            // about once a second.
                            if (status[0] == DownloadManager.STATUS_SUCCESSFUL) {
                                PrintLog.d("Download Successful status, percent = " + status[0] + "," + status[1]);
                                sendMessage(downloadHandler, OTA_DOWNLOAD_REMOTE_FILE_SUCCESS, "Downloaded OTA file successfully");
                                downloading = false;
                            } else if (status[0] == DownloadManager.STATUS_FAILED) {
                                String log = "Download Failed status, percent = " + status[0] + "," + status[1];
                                sendMessage(downloadHandler, OTA_DOWNLOAD_REMOTE_FILE_ERROR, "Failed to download OTA");
                                PrintLog.d(log);
                                downloading = false;
                            } else if (status[0] == DownloadManager.STATUS_PAUSED) {
                                String log = "Download Paused status, percent = " + status[0] + "," + status[1];
                                PrintLog.d(log);
                            } else if (status[0] == DownloadManager.STATUS_PENDING) {
                                String log = "Download Pending status, percent = " + status[0] + "," + status[1];
                                PrintLog.d(log);
                            } else {
                                PrintLog.d("Download Running status, percent = " + status[0] + "," + status[1]);
                                sendMessage(downloadHandler, OTA_DOWNLOAD_REMOTE_FILE_PERCENTAGE, "" + status[1]);
                            }
                        } catch (Exception e) {
                            sendMessage(downloadHandler, OTA_DOWNLOAD_REMOTE_FILE_ERROR, "Failed to download OTA: " + e.getMessage());
                            PrintLog.e("getOtaDownloadStatus() exception" + e);
                        }
                        if (!downloading) {
                            break;
                        }
                        try {
                            // The one-second sleep sets how often percentage messages are sent.
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    PrintLog.e("getOtaDownloadStatus exception" + e);
                }
            } finally {
                try {
                    if (mWakelock.isHeld()) {
                        mWakelock.release();
                    }
                } catch (Exception e) {
                    PrintLog.e("getOtaDownloadStatus exception" + e);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... percentage) {
            sendMessage(downloadHandler, OTA_DOWNLOAD_REMOTE_FILE_PERCENTAGE, percentage[0]);
        }

        @Override
        protected void onPostExecute(Void param) {
        }
    }

    /**
     * Copies a file given as a content URI to the primary package path in 1 KB chunks. It reports
     * rising percentages and then success, or OTA_DOWNLOAD_LOCAL_FILE_ERROR on any exception.
     */
    @SuppressLint("StaticFieldLeak")
    private class copyLocalFile extends AsyncTask<Void, String, Void> {
        Uri fileUri;
        Handler copyHandler;
        Context ctx;

        private copyLocalFile(Context context, Uri uri, Handler progressInstance) {
            this.fileUri = uri;
            this.copyHandler = progressInstance;
            this.ctx = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            InputStream input = null;
            OutputStream output = null;
            AssetFileDescriptor assetFileDescriptor = null;
            String sdCard = Environment.getExternalStorageDirectory().toString();
            File RECOVERY_DIR = new File(sdCard + "/ota");
            String updatePackageLocation = sdCard + "/ota/" + OTA_FILE_NAME;
            try {
                // mkdirs and createNewFile return false when the directory or file already exists,
                // so their results are only logged. Opening the FileOutputStream below truncates
                // any old content either way.
                boolean isDirectoryCreated = RECOVERY_DIR.mkdirs();
                PrintLog.d("isDirectoryCreated >> " + isDirectoryCreated);

                File targetFile = new File(updatePackageLocation);
                boolean isFileCreated = targetFile.createNewFile();
                PrintLog.d("isFileCreated >> " + isFileCreated);

                boolean isFileReadable = targetFile.setReadable(true);
                PrintLog.d("isFileReadable >> " + isFileReadable);

                if (fileUri == null) {
                    PrintLog.i("copyLocalFile - File not exists");
                    sendMessage(copyHandler, OTA_DOWNLOAD_LOCAL_FILE_ERROR, ("File Uri null " + fileUri));
                } else {
                    // Resolving through the ContentResolver lets the source be any content or file
                    // URI that the app can open for reading.
                    assetFileDescriptor = ctx.getContentResolver().openAssetFileDescriptor(fileUri, "r");
                    input = new FileInputStream(assetFileDescriptor.getFileDescriptor());
                    output = new FileOutputStream(targetFile);

                    // The length comes from the descriptor. An unknown length (-1) makes every
                    // percentage negative, so none are published, and a length of 0 throws
                    // ArithmeticException, which is reported as a copy error.
                    long lengthOfFile = assetFileDescriptor.getLength();
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count, percentage = 0;
                    if (input != null) {
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // For example, with a length of 2,048,000 bytes, after 204,800 bytes
                            // the value is 10. A message is sent only when the whole percentage
                            // rises, so there are at most 100 progress messages.
                            int newPercentage = (int) ((total * 100) / lengthOfFile);
                            if (newPercentage > 0 && newPercentage > percentage) {
                                publishProgress("" + newPercentage);
                                percentage = newPercentage;
                            }
                            output.write(data, 0, count);
                        }
                    }
                    output.flush();
                    output.close();
                    input.close();
                    sendMessage(copyHandler, OTA_DOWNLOAD_LOCAL_FILE_SUCCESS, "Copy local OTA file successfully");
                    PrintLog.i("copyLocalFile - Copy local OTA file successfully");
                }
            } catch (IOException e) {
                PrintLog.e("copyLocalFile - IOException" + e);
                sendMessage(copyHandler, OTA_DOWNLOAD_LOCAL_FILE_ERROR, (e.getMessage()));
            } catch (Exception e) {
                PrintLog.e("copyLocalFile - Exception");
                sendMessage(copyHandler, OTA_DOWNLOAD_LOCAL_FILE_ERROR, (e.getMessage()));
            } finally {
                closeQuietly(output);
                closeQuietly(input);
                closeQuietly(assetFileDescriptor);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... percentage) {
            sendMessage(copyHandler, OTA_DOWNLOAD_LOCAL_FILE_PERCENTAGE, percentage[0]);
        }

        @Override
        protected void onPostExecute(Void param) {
        }
    }

    /**
     * Calls the listener only when the network is online, through VerifyHttpURL on the thread
     * pool. When offline, it sends OTA_CHECK_STATUS_GENERIC_ERROR and never calls the listener.
     */
    private void verifyURL(Context context, String otaURL, Handler statusReportInst, CallBackListener callBackListener) {

        if (Utility.checkNetworkOnline(context)) {
            new VerifyHttpURL(otaURL, callBackListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            PrintLog.e("Network connection error");
            sendMessage(statusReportInst, OTA_CHECK_STATUS_GENERIC_ERROR, "Network connection error");
        }

    }

    /**
     * Deletes only the primary package. It reports OTA_DIRECTORY_CLEARED whether or not a file was
     * there, with different texts.
     */
    private void deleteDownloadedOTA(Handler statusHandler) {
        File download = new File(Environment.getExternalStorageDirectory() +
                "/ota/" + OTA_FILE_NAME);
        if (download.exists()) {
            boolean isDeleted = download.delete();
            PrintLog.d("deleteDownloadedOTA deleted" + isDeleted);
            sendMessage(statusHandler, OTA_DIRECTORY_CLEARED, "OTA directory has been cleared");
        } else {
            sendMessage(statusHandler, OTA_DIRECTORY_CLEARED, "No update file was found");
        }
    }

    /**
     * Public verification entry point. It reloads the URL settings and runs verifyOTA only after
     * verifyToken calls onSuccess.
     */
    public void verifyEloOTA(Context context, String accessToken, Handler statusReportInst) {
        setPropDetails(context);
        verifyToken(context, accessToken, statusReportInst, new TokenListener() {
            @Override
            public void onSuccess(String msg) {
                verifyOTA(context, statusReportInst);
            }
        });
    }

    /**
     * Success is signalled by the progress listener reaching 100, not by verifyPackage returning.
     * Because of that, a later DEVICE_NOT_SUPPORT_GMS message can still follow
     * OTA_VERIFY_SIGN_SUCCESS for the same package.
     */
    private void verifyOTA(Context context, Handler statusReportInst) {
        RecoverySystem.ProgressListener RECOVERY_VERIFY = progress -> {
            if (progress >= 100) {
                sendMessage(statusReportInst, OTA_VERIFY_SIGN_SUCCESS, "100");
            } else {
                sendMessage(statusReportInst, OTA_VERIFY_SIGN_PERCENTAGE, "" + progress);
            }
        };

        // Package verification is slow, so it runs off the calling thread
        new Thread(() -> {
            String sdCard = Environment.getExternalStorageDirectory().toString();
            String updatePackageLocation = sdCard + "/ota/" + OTA_FILE_NAME;
            File otaImage = new File(updatePackageLocation);
            try {
                // A null certificate file makes RecoverySystem check against the system's default
                // update certificates. A bad signature throws SignatureException, and a missing
                // file throws FileNotFoundException.
                RecoverySystem.verifyPackage(otaImage, RECOVERY_VERIFY, null);
                if (onOREOPlatformAndHigher()) {
                    // The extra check applies only on Oreo or later where isIseriesOreoAOSP is
                    // true. It reads the package's target build from its metadata entry.
                    if (isIseriesOreoAOSP()) {
                        String aospTarget = checkOTAUpdateVersion(updatePackageLocation);
                        if ("8.1_gms".equalsIgnoreCase(aospTarget)) {
                            PrintLog.d("8.1 gms OTA");
                            boolean keyProvisioned = getAttestationKeyProvisioned(context);
                            if (keyProvisioned) {
                                PrintLog.d("Success: Google Attestation Key verification");
                            } else {
                                PrintLog.d("Fail: Google Attestation Key verification");
                                sendMessage(statusReportInst, DEVICE_NOT_SUPPORT_GMS, "DEVICE_NOT_SUPPORT_GMS");
                            }
                        } else {
                            PrintLog.d("Not a 8.1 gms OTA, No need to check google key");
                        }
                    } else {
                        PrintLog.d("GMS Build");
                    }
                }
            } catch (FileNotFoundException e) {
                File secondaryLocation = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ota/" + OTA_FILE_NAME);
                if (!secondaryLocation.exists()) {
                    sendMessage(statusReportInst, OTA_VERIFY_FILE_ERROR, "OTA File not found at: " + secondaryLocation.getAbsolutePath());
                } else {
                    String secondaryLoc = updatePackageLocation;
                    PrintLog.d("OTA file found at secondary location: " + secondaryLoc);
                    try {
                        RecoverySystem.verifyPackage(secondaryLocation, RECOVERY_VERIFY, null);
                    } catch (Exception e1) {
                        sendMessage(statusReportInst, OTA_VERIFY_FILE_ERROR, "" + e1.getMessage());
                    }
                }
            } catch (IOException e) {
                sendMessage(statusReportInst, OTA_VERIFY_FILE_ERROR, "" + e.getMessage());
            } catch (SignatureException e) {
                sendMessage(statusReportInst, OTA_VERIFY_SIGN_ERROR, "" + e.getMessage());
            } catch (SecurityException e) {
                sendMessage(statusReportInst, OTA_VERIFY_FILE_ERROR, "" + e.getMessage());
            } catch (GeneralSecurityException e) {
                sendMessage(statusReportInst, OTA_VERIFY_FILE_ERROR, "" + e.getMessage());
            } catch (Exception e) {
                sendMessage(statusReportInst, OTA_VERIFY_FILE_ERROR, "" + e.getMessage());
            }
        }).start();
    }

    /**
     * Public entry point for the version list. After verifyToken calls onSuccess, it fetches the
     * versions the server offers; androidVersion may be null, in which case the device's own
     * variant is used.
     */
    public void getAvailableVersions(Context context, String accessToken, AndroidVersion androidVersion, Handler dataTransfer) {
        setPropDetails(context);
        verifyToken(context, accessToken, dataTransfer, new TokenListener() {
            @Override
            public void onSuccess(String msg) {
                PrintLog.d("getAvailableVersions " + msg);
                getAvailableVersion(accessToken, androidVersion, dataTransfer);
            }
        });
    }

    /**
     * Continues only when getUserInfo returns exactly two entries, taken as userId and orgId. With
     * any other count nothing is requested and no message is sent from here.
     */
    private void getAvailableVersion(String accessToken, AndroidVersion androidVersion, Handler dataTransfer) {

        ArrayList<String> user = getUserInfo(accessToken, dataTransfer);
        PrintLog.d("user >> " + user.size());
        if (user.size() == 2) {
            String userId = user.get(0);
            String orgId = user.get(1);

            String url = getOtaAvailableVersionUrl(userId, orgId, androidVersion);

            new HttpGetRequest(url, accessToken, new CallBackListener() {
                @Override
                public void onSuccess(String response) {
                    PrintLog.d("response >> " + response);
                    // Uses a plain substring check for a "data" key instead of parsing JSON. The
                    // reply is then parsed, sorted and sent as one comma-separated string with
                    // code OTA_VERSION_RESPONSE_AVAILABLE.
                    if (response.contains("\"data\":")) {
                        List<String> versions = getVersionList(response, androidVersion);
                        String stringList = getVersionList(versions);
                        sendMessage(dataTransfer, OTA_VERSION_RESPONSE_AVAILABLE, stringList);
                    } else {
                        PrintLog.e("getAvailableVersion : Failed to get OTA versions. No data sent by server:" + response);
                        sendMessage(dataTransfer, OTA_CHECK_STATUS_GENERIC_ERROR, ("Failed to get OTA versions." +
                                " No data sent by server:" + response));
                    }

                }

                @Override
                public void onFailure(String error) {
                    PrintLog.e("getAvailableVersion >> " + error);
                    sendMessage(dataTransfer, GENERIC_ERROR, error);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    // Extracts each quoted value that follows an "otaVersion": key in the raw response
    private List<String> getVersionList(String response, AndroidVersion androidVersion) {
        // Splits on the key text, so every piece after the first starts with the value. For
        // example, {"data":[{"otaVersion":"4.2.1"},{"otaVersion":"4.1.0"}]} gives two pieces, and
        // substring(1, next quote) yields "4.2.1" and "4.1.0". The sort is by string, so "4.10.0"
        // comes before "4.2.0".
        String[] testArr = response.split("otaVersion\":");
        int i = 0;
        List<String> versionList = new ArrayList<>();
        for (String x : testArr) {
            if (i >= 1) {
                x = x.substring(1, x.indexOf("\"", 1));
                versionList.add(x);
            }
            i++;
        }
        Collections.sort(versionList);
        return versionList;
    }

    /**
     * Joins the versions with commas and removes the trailing one. For example, ["4.1.0", "4.2.1"]
     * gives "4.1.0,4.2.1", and an empty list gives "".
     */
    private String getVersionList(List<String> versionList) {
        StringBuilder versions = new StringBuilder();
        for (String x : versionList) {
            versions.append(x).append(",");
        }
        if (versions.length() > 0) {
            versions = new StringBuilder(versions.substring(0, versions.length() - 1));
        }
        return versions.toString();
    }

    /**
     * Reloads the URL settings and applies at once. No verifyToken step runs here; the token goes
     * only into the apply intent.
     */
    public void applyOTA(Context context, String accessToken, Handler statusInst) {
        setPropDetails(context);
        applyEloOTA(context, accessToken, statusInst);
    }

    /**
     * Applies the primary package with an empty "otapath" extra, or else the secondary one with
     * its directory path. If neither file exists, it sends OTA_APPLY_FILE_ERROR. The ordered
     * broadcast is delivered only to receivers holding the named permission, and
     * registerInvalidActionReceiver is registered after each send.
     */
    private void applyEloOTA(Context context, String accessToken, Handler statusReportInst) {
        String sdCard = Environment.getExternalStorageDirectory().toString();
        String otaPath = sdCard + "/ota/" + OTA_FILE_NAME;
        File secondaryLocation = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ota");
        String secondaryLoc = secondaryLocation.getAbsolutePath() + "/";
        File otaPack = new File(otaPath);
        if (!otaPack.exists()) {
            if (!new File(secondaryLocation, OTA_FILE_NAME).exists()) {
                sendMessage(statusReportInst, OTA_APPLY_FILE_ERROR, "OTA File not found at: " + otaPath);
            } else {
                PrintLog.d("secondaryLocation OTA is applying. Please wait...");
                sendMessage(statusReportInst, OTA_APPLY_IN_PROGRESS, "OTA is applying. Please wait...");
                Intent applyUpdate = getEloIntentWithFlag(context, accessToken, ACTION_APPLY_OTA);
                // The extra carries the secondary directory with a trailing slash, not the file
                // path; the receiver adds the file name.
                applyUpdate.putExtra("otapath", secondaryLoc);
                context.sendOrderedBroadcast(applyUpdate, "elo.permission.ELO_SECURE", null, null, Activity.RESULT_OK, null, null);
                registerInvalidActionReceiver(context, statusReportInst);
            }
        } else {
            PrintLog.d("OTA is applying. Please wait...");
            sendMessage(statusReportInst, OTA_APPLY_IN_PROGRESS, "OTA is applying. Please wait...");
            Intent applyOTA = getEloIntentWithFlag(context, accessToken, ACTION_APPLY_OTA);
            // An empty path tells the receiver to use the primary location.
            applyOTA.putExtra("otapath", "");
            context.sendOrderedBroadcast(applyOTA, "elo.permission.ELO_SECURE", null, null, Activity.RESULT_OK, null, null);
            registerInvalidActionReceiver(context, statusReportInst);
        }
    }

    public void checkOTAStatus(Context context, String accessToken, String buildPropUrl, Handler statusReportInst) {
        setPropDetails(context);
        verifyToken(context, accessToken, statusReportInst, new TokenListener() {
            @Override
            public void onSuccess(String msg) {
                checkOTA(context, buildPropUrl, statusReportInst);
            }
        });
    }

    private void checkOTA(Context context, String buildPropUrl, Handler statusReportInst) {
        if (TextUtils.isEmpty(buildPropUrl)) {
            buildPropUrl = getDefaultStatusUrl();
        }
        if (buildPropUrl.startsWith("http://") || buildPropUrl.startsWith("https://")) {
            String finalBuildPropUrl = buildPropUrl;
            verifyURL(context, finalBuildPropUrl, statusReportInst, new CallBackListener() {
                @Override
                public void onSuccess(String response) {
                    // The callbacks only log, because validateParseResponse has already sent NEW,
                    // SAME or OLD to the Handler.
                    checkOTAUrlStatus(context, finalBuildPropUrl, statusReportInst, new CallBackListener() {
                        @Override
                        public void onSuccess(String response) {
                            PrintLog.d("checkOTA onSuccess");
                        }

                        @Override
                        public void onFailure(String errorResponse) {
                            PrintLog.d("checkOTA onFailure");
                        }
                    });
                }

                @Override
                public void onFailure(String errorResponse) {
                    PrintLog.e("OTA url is not valid");
                    sendMessage(statusReportInst, OTA_CHECK_STATUS_GENERIC_ERROR, "OTA url is not valid");
                }
            });
        } else if (buildPropUrl.startsWith("file://")) {

            // Above API 23 the USB drive is only readable through its media_rw mount point
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (buildPropUrl.contains("usb")) {
                    PrintLog.e("Android api" + Build.VERSION.SDK_INT + "and url contain USB");
                    String localBuildPropPath = buildPropUrl.replaceFirst("file:///storage/usb", "");
                    buildPropUrl = "file:///mnt/media_rw/" + getUsbUuid(context) + localBuildPropPath;
                }
            }
            PrintLog.d("URL for Build.prop file :" + buildPropUrl);
            // Removing the scheme leaves a plain filesystem path for File.
            checkOTAFileStatus(context, buildPropUrl.replaceFirst("file://", ""), statusReportInst);
        } else {
            sendMessage(statusReportInst, OTA_CHECK_STATUS_GENERIC_ERROR, "Invalid url or file path. buildPropUrl: '" + buildPropUrl + "'");
            PrintLog.e("checkOTAStatus - invalid url. buildPropUrl: '" + buildPropUrl + "'");
        }
    }

    /**
     * Runs on AsyncTask's default serial executor because network access is not allowed on the
     * calling thread. The listener's onSuccess is called only when the remote build is newer.
     * Exceptions send GENERIC_ERROR and call neither callback.
     */
    private void checkOTAUrlStatus(Context context, String otaStatusUrl, Handler statusReportInst, CallBackListener callBackListener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(otaStatusUrl);

                    BuildPropParser parser = getTargetPackagePropertyList(url, context);
                    boolean response = validateParseResponse(parser, true, statusReportInst);
                    if (response) {
                        callBackListener.onSuccess("True");
                    } else {
                        callBackListener.onFailure("False");
                    }
                } catch (MalformedURLException e) {
                    PrintLog.e("OTA url MalformedURLException: " + e.getMessage());
                    sendMessage(statusReportInst, GENERIC_ERROR, "OTA url MalformedURLException: " + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMessage(statusReportInst, GENERIC_ERROR, "OTA url Exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Parses a local build.prop and reports the comparison. A missing file or a parse failure
     * sends OTA_CHECK_STATUS_GENERIC_ERROR.
     */
    private void checkOTAFileStatus(Context context, String fileUri, Handler statusReportInst) {
        try {
            File buildFileObj = new File(fileUri);
            if (buildFileObj.exists()) {
                BuildPropParser parser = new BuildPropParser(buildFileObj, context);
                validateParseResponse(parser, false, statusReportInst);
            } else {
                sendMessage(statusReportInst, OTA_CHECK_STATUS_GENERIC_ERROR, "Invalid url or file path: " + fileUri);
            }
        } catch (IOException e) {
            PrintLog.e("BuildPropParser IOException" + e.getMessage());
            sendMessage(statusReportInst, OTA_CHECK_STATUS_GENERIC_ERROR, "checkOTAFileStatus Exception: " + e.getMessage());
        } catch (Exception e) {
            PrintLog.e("BuildPropParser Exception" + e.getMessage());
            sendMessage(statusReportInst, OTA_CHECK_STATUS_GENERIC_ERROR, "checkOTAFileStatus" + e.getMessage());
        }
    }

    /**
     * Compares the build.prop's ro.build.date.utc, in seconds, with Build.TIME, in milliseconds,
     * and always sends one of NEW, SAME or OLD. It returns true only for NEW; remoteURL only adds
     * the incremental version to the NEW message.
     */
    private boolean validateParseResponse(BuildPropParser parser, boolean remoteURL, Handler statusReportInst) {
        if (parser != null) {
            long buildUTC = Build.TIME;
            long remoteBuildUTC = 0;
            String remoteBuildVersion = "";
            try {
                PrintLog.d("validateParseResponse not null");
                String build_date = parser.getProp("ro.build.date.utc");
                if (remoteURL) {
                    remoteBuildVersion = parser.getProp("ro.build.version.incremental");
                    if (remoteBuildVersion == null) {
                        remoteBuildVersion = "";
                    }
                }
                // A missing date counts as 0, so such a file is always reported as "No New OTA
                // available".
                if (build_date == null) {
                    build_date = "0";
                }
                // Scales seconds to milliseconds. For example, "5" becomes 5000, which beats a
                // Build.TIME of 4000 and gives NEW. After a parse error the value stays 0, so an
                // OLD message follows the error.
                remoteBuildUTC = Long.parseLong(build_date) * 1000;
            } catch (Exception e) {
                PrintLog.e("build_date parse error:" + e);
                sendMessage(statusReportInst, GENERIC_ERROR, ("build_date parse error:\n" + e.getMessage()));
            }

            if (remoteBuildUTC > buildUTC) {
                sendMessage(statusReportInst, OTA_CHECK_STATUS_NEW, "New OTA Available " + remoteBuildVersion);
                return true;
            } else if (remoteBuildUTC == buildUTC) {
                sendMessage(statusReportInst, OTA_CHECK_STATUS_SAME, "Device is up to Date");
            } else {
                sendMessage(statusReportInst, OTA_CHECK_STATUS_OLD, "No New OTA available");
            }
        } else {
            PrintLog.e("BuildPropParser is null");
            sendMessage(statusReportInst, GENERIC_ERROR, "checkOTAStatusFromURLAndDownload - BuildPropParser is null");
        }
        return false;
    }

    /**
     * Reads the whole response into memory in 150 KiB chunks before parsing it. The read loop
     * stops at end of stream (-1) or at a zero-length read.
     */
    private BuildPropParser getTargetPackagePropertyList(URL configURL, Context context) throws Exception {
        configURL.openConnection();
        InputStream reader = configURL.openStream();
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        int bytesRead;
        int read_chunk_size = 150 * 1024;
        byte[] buffer = new byte[read_chunk_size];
        while ((bytesRead = reader.read(buffer)) > 0) {
            writer.write(buffer, 0, bytesRead);
        }
        reader.close();
        BuildPropParser parser = new BuildPropParser(writer, context);
        return parser;
    }

    /**
     * Returns the uuid of the first non-primary removable volume that isSDCard rejects, or null if
     * none qualifies. getStorageVolumes needs API 24, which matches the SDK check in checkOTA.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private String getUsbUuid(Context context) {
        String retUUID = null;
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager != null) {
            List<StorageVolume> volumes = storageManager.getStorageVolumes();

            for (StorageVolume vol : volumes) {
                if (vol.isPrimary() == false) {
                    if (vol.isRemovable()) {
                        if (isSDCard(vol.getUuid()) == false) {
                            retUUID = vol.getUuid();
                            break;
                        }
                    }
                }
            }
        }
        return retUUID;
    }

    /**
     * Returns true only for a non-null uuid whose /storage/<uuid> directory exists; for a null
     * uuid it logs the path "/storage/null" and returns false.
     */
    private boolean isSDCard(String uuid) {
        File SDCardPath = new File("/storage/" + uuid);
        PrintLog.i("isSDCard : " + SDCardPath);
        if (uuid != null) {
            if (SDCardPath.exists()) {
                PrintLog.i("SD card path : " + SDCardPath);
                return true;
            }
        }
        return false;
    }

    /**
     * The asset file name comes from the string resource R.string.properties. If loading fails,
     * the fields keep their previous values, or "" when nothing has been loaded yet.
     */
    private void setPropDetails(Context context) {
        PrintLog.d("SetPropDetail");
        Properties prop = loadProperties(context, context.getResources().getString(R.string.properties));
        if (prop != null) {
            DEFAULT_STATUS_URL = prop.getProperty("DEFAULT_STATUS_URL");
            DEFAULT_STATUS_URL_ISER_1 = prop.getProperty("DEFAULT_STATUS_URL_ISER_1");
            DEFAULT_STATUS_URL_ISER_3 = prop.getProperty("DEFAULT_STATUS_URL_ISER_3");
            DEFAULT_STATUS_URL_ISER_3_AOSP = prop.getProperty("DEFAULT_STATUS_URL_ISER_3_AOSP");
            CUSTOM_OTA_ZIP_URL = prop.getProperty("CUSTOM_OTA_ZIP_URL");
            CUSTOM_OTA_ZIP_URL_ISER_1 = prop.getProperty("CUSTOM_OTA_ZIP_URL_ISER_1");
            CUSTOM_OTA_ZIP_URL_ISER_3 = prop.getProperty("CUSTOM_OTA_ZIP_URL_ISER_3");
            CUSTOM_OTA_ZIP_URL_ISER_3_AOSP = prop.getProperty("CUSTOM_OTA_ZIP_URL_ISER_3_AOSP");
            DEFAULT_OTA_ZIP_URL = prop.getProperty("DEFAULT_OTA_ZIP_URL");
            DEFAULT_OTA_ZIP_URL_ISER_1 = prop.getProperty("DEFAULT_OTA_ZIP_URL_ISER_1");
            DEFAULT_OTA_ZIP_URL_ISER_3 = prop.getProperty("DEFAULT_OTA_ZIP_URL_ISER_3");
            DEFAULT_OTA_ZIP_URL_ISER_3_AOSP = prop.getProperty("DEFAULT_OTA_ZIP_URL_ISER_3_AOSP");
            OTA_AVAILABLE_VERSION_URL = prop.getProperty("OTA_AVAILABLE_VERSION_URL");
            OTA_AVAILABLE_VERSION_URL_ISER_1 = prop.getProperty("OTA_AVAILABLE_VERSION_URL_ISER_1");
            OTA_AVAILABLE_VERSION_URL_ISER_3 = prop.getProperty("OTA_AVAILABLE_VERSION_URL_ISER_3");
            OTA_AVAILABLE_VERSION_URL_ISER_3_AOSP = prop.getProperty("OTA_AVAILABLE_VERSION_URL_ISER_3_AOSP");
        } else {
            PrintLog.d("Properties is null");
        }
    }

    /**
     * Returns null on any read or parse failure, so callers must check for it. try-with-resources
     * closes the asset stream in every case.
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
     * Uses the device's own variant when androidVersion is null. Each variant picks one of the
     * four available-version templates, and any other enum value leaves the URL "".
     */
    private String getOtaAvailableVersionUrl(String userId, String orgId, AndroidVersion androidVersion) {
        String availableVersionUrl = "";
        if (androidVersion == null) {
            PrintLog.d("androidVersion is null so use device androidVersion to get available version url");
            androidVersion = getAndroidVersion();
        }
        switch (androidVersion) {
            case ANDROID_OREO_AOSP:
                PrintLog.d("I-SERIES-3 AOSP Build");
                availableVersionUrl = formatOtaAvailableVersionUrl(OTA_AVAILABLE_VERSION_URL_ISER_3_AOSP, userId, orgId);
                break;

            case ANDROID_OREO_GMS:
                PrintLog.d("I-SERIES-3 GMS Build");
                availableVersionUrl = formatOtaAvailableVersionUrl(OTA_AVAILABLE_VERSION_URL_ISER_3, userId, orgId);
                break;

            case ANDROID_NOGUAT_AOSP:
                PrintLog.d("I-SERIES-2 Build");
                availableVersionUrl = formatOtaAvailableVersionUrl(OTA_AVAILABLE_VERSION_URL_ISER_1, userId, orgId);
                break;

            case ANDROID_KITKAT_AOSP:
                PrintLog.d("I-SERIES-1 Build");
                availableVersionUrl = formatOtaAvailableVersionUrl(OTA_AVAILABLE_VERSION_URL, userId, orgId);
                break;

            default:
                break;
        }
        return availableVersionUrl;
    }

    /**
     * Inserts userId and then orgId into the template with String.format. An empty result is
     * returned as "".
     */
    private String formatOtaAvailableVersionUrl(String server_url, String userId, String orgId) {
        String url = String.format(server_url, userId, orgId);
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        return url;
    }

    /**
     * Maps the device variant to one of the four status URLs. Any other enum value gives "", which
     * checkOTA then rejects as an invalid URL.
     */
    private String getDefaultStatusUrl() {
        String statusUrl = "";
        AndroidVersion androidVersion = getAndroidVersion();
        switch (androidVersion) {
            case ANDROID_OREO_AOSP:
                statusUrl = DEFAULT_STATUS_URL_ISER_3_AOSP;
                break;

            case ANDROID_OREO_GMS:
                statusUrl = DEFAULT_STATUS_URL_ISER_3;
                break;

            case ANDROID_NOGUAT_AOSP:
                statusUrl = DEFAULT_STATUS_URL;
                break;

            case ANDROID_KITKAT_AOSP:
                statusUrl = DEFAULT_STATUS_URL_ISER_1;
                break;

            default:
                break;
        }
        return statusUrl;
    }

    /**
     * Maps the device variant to one of the four default zip URLs. Any other enum value gives "",
     * which startDownloadPackageUpgrade rejects when no local file URI is set.
     */
    private String getDefaultOtaZipUrl() {
        String otaFileUrl = "";
        AndroidVersion androidVersion = getAndroidVersion();
        switch (androidVersion) {
            case ANDROID_OREO_AOSP:
                otaFileUrl = DEFAULT_OTA_ZIP_URL_ISER_3_AOSP;
                break;

            case ANDROID_OREO_GMS:
                otaFileUrl = DEFAULT_OTA_ZIP_URL_ISER_3;
                break;

            case ANDROID_NOGUAT_AOSP:
                otaFileUrl = DEFAULT_OTA_ZIP_URL;
                break;

            case ANDROID_KITKAT_AOSP:
                otaFileUrl = DEFAULT_OTA_ZIP_URL_ISER_1;
                break;

            default:
                break;
        }
        return otaFileUrl;
    }

    /**
     * Versions starting with "4." use one of the two ISER_3 prefixes, chosen by whether they
     * contain "+a"; all others use the prefix chosen by isIseries1. For example, "4.1.0+a" gives
     * CUSTOM_OTA_ZIP_URL_ISER_3_AOSP + "4.1.0+a" + "/" + a fixed package file name.
     */
    private String getCustomOtaZipUrl(String otaVersion) {
        String url;
        if (otaVersion.startsWith("4.")) {
            if (otaVersion.contains("+a")) {
                PrintLog.d("update zip file url: iseries3 AOSP");
                url = CUSTOM_OTA_ZIP_URL_ISER_3_AOSP + otaVersion + "/iseries-3_0-AOSP-ota.zip";
            } else {
                PrintLog.d("update zip file url: iseries3 GMS");
                url = CUSTOM_OTA_ZIP_URL_ISER_3 + otaVersion + "/iseries-3_0-GMS-ota.zip";
            }

        } else if (!isIseries1()) {
            url = CUSTOM_OTA_ZIP_URL + otaVersion + "/ic-paris-refresh-ota.zip";
        } else {
            url = CUSTOM_OTA_ZIP_URL_ISER_1 + otaVersion + "/ic-athens-ota.zip";

        }
        return url;
    }

    /**
     * On Oreo or later, isIseriesOreoAOSP decides between ANDROID_OREO_AOSP and ANDROID_OREO_GMS.
     * Earlier releases use isIseries1 to choose between ANDROID_NOGUAT_AOSP and
     * ANDROID_KITKAT_AOSP, so every device maps to exactly one of these four values.
     */
    private AndroidVersion getAndroidVersion() {
        AndroidVersion version;
        if (onOREOPlatformAndHigher()) {
            if (isIseriesOreoAOSP()) {
                PrintLog.d("AndroidVersion : I-SERIES-3 AOSP");
                version = AndroidVersion.ANDROID_OREO_AOSP;
            } else {
                PrintLog.d("AndroidVersion : I-SERIES-3 GMS");
                version = AndroidVersion.ANDROID_OREO_GMS;
            }
        } else if (!isIseries1()) {
            PrintLog.d("AndroidVersion : I-SERIES-2 AOSP");
            version = AndroidVersion.ANDROID_NOGUAT_AOSP;
        } else {
            PrintLog.d("AndroidVersion : I-SERIES-1 AOSP");
            version = AndroidVersion.ANDROID_KITKAT_AOSP;
        }
        return version;
    }

    private boolean getAttestationKeyProvisioned(Context context) {
        // Uses the string "null" as the default when nothing is stored, so only a stored "true",
        // in any letter case, counts as provisioned.
        String isAttestationKeyProvisioned = SessionManager.getInstance(context).get("isAttestationKeyProvisioned", "null");
        PrintLog.d("isAttestationKeyProvisioned:- pref Val: " + isAttestationKeyProvisioned);
        return "true".equalsIgnoreCase(isAttestationKeyProvisioned);
    }

    /**
     * Streams the zip and, for an entry whose last path segment is "metadata", returns the text
     * after "current-build=". For example, the line "current-build=8.1_gms" gives "8.1_gms". An
     * empty input, no match or an IOException gives "".
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String checkOTAUpdateVersion(String input) {
        String aospTarget = "";
        if (TextUtils.isEmpty(input)) {
            PrintLog.e("checkOTAUpdateVersion: File can not be null or empty.");
            return aospTarget;
        }

        try (FileInputStream inputStream = new FileInputStream(input);
             BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
             ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream)) {
            ZipEntry zipEntry = null;
            // Reads the "current-build=" value from the package's metadata entry
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // Compares only the last name segment, so an entry such as "a/b/metadata" matches
                // whatever directory it is in.
                String[] dir = zipEntry.getName().split("/");
                String fileName = dir[dir.length - 1];
                if (fileName.equals("metadata")) {
                    byte[] buffer = new byte[8192];

                    int read;
                    while ((read = zipInputStream.read(buffer)) != -1) {
                        // Each chunk is decoded and split into lines separately, and the matching
                        // starts from the beginning of each line.
                        String str = new String(buffer, 0, read, StandardCharsets.UTF_8);
                        String[] fileStrArray = str.split("\n");
                        for (String line : fileStrArray) {
                            if (line.startsWith("current-build=")) {
                                // The limit of 2 keeps any further '=' characters inside the
                                // returned value.
                                String[] lineToFind = line.split("=", 2);
                                PrintLog.d("checkOTAUpdateVersion: " + Arrays.toString(lineToFind));
                                if (lineToFind.length == 2) {
                                    aospTarget = lineToFind[1];
                                    PrintLog.d("checkOTAUpdateVersion: " + aospTarget);
                                    return aospTarget;
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return aospTarget;
    }
}
