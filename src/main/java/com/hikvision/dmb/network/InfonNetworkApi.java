package com.hikvision.dmb.network;

import com.hikvision.dmb.EthernetConfig;
import com.hikvision.dmb.EthernetIpv6Config;
import com.hikvision.dmb.WifiProbeCallback;

public class InfonNetworkApi {
    public static EthernetConfig getEthernetConfig() {
        return InfoNetworkManager.getInstance().getEthernetConfig();
    }

    public static EthernetIpv6Config getEthernetIpv6Config() {
        return InfoNetworkManager.getInstance().getEthernetIpv6Config();
    }

    public static int updateEthernetIpv6Config(EthernetIpv6Config config) {
        return InfoNetworkManager.getInstance().updateEthernetIpv6Config(config);
    }

    public static int updateEthernetConfig(EthernetConfig config) {
        return InfoNetworkManager.getInstance().updateEthernetConfig(config);
    }

    /**
     * Alias of updateEthernetConfig, reaching the same manager method.
     */
    public static int updateDevInfo(EthernetConfig ethernetConfig) {
        return InfoNetworkManager.getInstance().updateEthernetConfig(ethernetConfig);
    }
    public static String getOptimalIp() {
        return InfoNetworkManager.getInstance().getOptimalIp();
    }

    public static boolean setEthernetEnabled(boolean enable) {
        return InfoNetworkManager.getInstance().setEthernetEnabled(enable);
    }

    public static boolean startWifiprobeScan(WifiProbeCallback callback) {
        return InfoNetworkManager.getInstance().startWifiprobeScan(callback);
    }

    public static boolean unregisterWifiprobe(WifiProbeCallback callBack) {
        return InfoNetworkManager.getInstance().unregisterWifiprobe(callBack);
    }

    /**
     * 调用失败时返回-1
     */
    public static int isWifiModuleExists() {
       return InfoNetworkManager.getInstance().isWifiModuleExists();
    }


}
