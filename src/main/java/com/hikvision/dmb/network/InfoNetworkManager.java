/*
 * Wraps the network service obtained from InfoManager so that no call made through it throws. Each
 * public method logs a debug line, looks the service up again, calls the matching service method
 * and returns its result. Any exception, including the NullPointerException raised when no service
 * could be obtained, is printed and replaced by a fixed fallback chosen by return type. The only
 * state shared between calls is the static service reference that getService overwrites.
 */
package com.hikvision.dmb.network;

import android.util.Log;

import com.hikvision.dmb.EthernetConfig;
import com.hikvision.dmb.EthernetIpv6Config;
import com.hikvision.dmb.IInfoNetwork;
import com.hikvision.dmb.InfoManager;
import com.hikvision.dmb.WifiProbeCallback;

/**
 * <p>管理网络信息</p>
 * <p>
 * see {@link IInfoNetwork}
 */
public class InfoNetworkManager {

    static InfoNetworkManager mInstance = null;
    private static final String TAG = "InfoNetworkManager";
    /**
     * Holds the last service reference fetched; a lookup that throws leaves it unchanged, so it
     * stays null until the first success.
     */
    private static IInfoNetwork mService = null;


    private InfoNetworkManager() {
    }

    /**
     * Double-checked locking: the inner null test stops two threads that both passed the outer
     * test from each creating an instance.
     */
    public static InfoNetworkManager getInstance() {
        if (mInstance == null) {
            synchronized (InfoNetworkManager.class) {
                if (mInstance == null) {
                    mInstance = new InfoNetworkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Queries InfoManager on every call rather than reusing mService, and returns the previous
     * reference only when that query throws.
     */
    private static IInfoNetwork getService() {
        try {
            mService = InfoManager.getInstance().getInfoNetwork();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mService;
    }

    public EthernetConfig getEthernetConfig() {
        Log.d(TAG, "getSavedConfig()");
        IInfoNetwork service = getService();
        // A null service makes the call below throw NullPointerException, which the catch turns
        // into the null result like any other failure.
        try {
            return service.getEthernetConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public EthernetIpv6Config getEthernetIpv6Config() {
        Log.d(TAG, "getSavedConfig()");
        IInfoNetwork service = getService();
        try {
            return service.getEthernetIpv6Config();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int updateEthernetIpv6Config(EthernetIpv6Config config) {
        Log.d(TAG, "updateIpv6DevInfo()");
        IInfoNetwork service = getService();
        try {
            return service.updateEthernetIpv6Config(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    public int updateEthernetConfig(EthernetConfig config) {
        Log.d(TAG, "updateDevInfo()");
        IInfoNetwork service = getService();
        try {
            return service.updateEthernetConfig(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public String getOptimalIp() {
        Log.d(TAG, "getOptimalIp()");
        IInfoNetwork service = getService();
        try {
            return service.getOptimalIp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed call yields this fixed address string rather than null, so callers always get a
        // non-null string.
        return "0.0.0.0";
    }


    public boolean setEthernetEnabled(boolean enable) {
        Log.d(TAG, "setEthernetEnabled()");
        IInfoNetwork service = getService();
        try {
            return service.setEthernetEnabled(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // false covers both a false result from the service and a failed call, so the two cannot
        // be told apart here.
        return false;
    }


    public boolean startWifiprobeScan(WifiProbeCallback callback) {
        Log.d(TAG, "swingCard()");
        IInfoNetwork service = getService();
        try {
            return service.startWifiprobeScan(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
        * 注销WifiProbeCallback回调
        * @param callBack WifiProbeCallback
        * @return boolean 是否成功
        * @see IInfoNetwork#unregisterWifiprobe(WifiProbeCallback)
    */
    public boolean unregisterWifiprobe(WifiProbeCallback callBack){
        Log.d(TAG, "unregisterWifiprobe()");
        IInfoNetwork service = getService();
        try {
            return service.unregisterWifiprobe(callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 调用失败时返回-1
     */
    public int isWifiModuleExists() {
        Log.d(TAG, "isWifiModuleExists()");
        IInfoNetwork service = getService();
        try {
            return service.isWifiModuleExists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

}
