/*
 * Mutable holder for one network's settings: type, SSID name, security type and password, plus
 * proxy host, port and exclusions, static IP, gateway, prefix, DNS servers and a certificate
 * alias. Both constructors fix the network type, which has no setter. The other fields start as
 * empty strings, -1, false or an empty list. securityType is the exception and stays null unless
 * the four-argument constructor or setSecurityType sets it. No setter validates or copies its
 * argument.
 */
package com.cybetra.homesdk.networkManager;

import java.util.ArrayList;
import java.util.List;

public class NetworkConfig {

    private NetworkType networkType;

    private String name = "";//SSID
    private NetworkSecurityType securityType; //Security Type
    private String password = "";//Password for SSID

    //Proxy Config
    private String proxyHost = "";
    /**
     * Starts at -1 rather than null, so a caller reading it before any setter call gets -1.
     */
    private Integer proxyPort = -1;
    private String staticIp ="";
    private String gateway = "";
    private String networkPrefix = "";
    private String dns1 = "";
    private String dns2 = "";

    /**
     * getProxyExclusion returns this same ArrayList, so a caller's edits change it here, and
     * setProxyExclusion replaces it by reference.
     */
    private List<String> proxyExclusion = new ArrayList<>();
    /**
     * These boxed Boolean fields start false, but the setters accept null, and unboxing a null
     * getter result throws NullPointerException.
     */
    private Boolean avoidPoorWifi = false;
    private Boolean defaultExclude = false;
    private String certAlias = "";


    /**
     * Leaves securityType null and every other field at its default.
     */
    public NetworkConfig(NetworkType networkType){
        this.networkType = networkType;
    }
    //Constructor for WiFi networks
    public NetworkConfig(NetworkType networkType, NetworkSecurityType securityType, String name, String password) {
        this.networkType = networkType;
        this.name = name;
        this.securityType = securityType;
        this.password = password;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NetworkSecurityType getSecurityType() {
        return securityType;
    }

    public void setSecurityType(NetworkSecurityType securityType) {
        this.securityType = securityType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(Integer proxyPort) {
        this.proxyPort = proxyPort;
    }

    public String getStaticIp() {
        return staticIp;
    }

    public void setStaticIp(String staticIp) {
        this.staticIp = staticIp;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getNetworkPrefix() {
        return networkPrefix;
    }

    public void setNetworkPrefix(String networkPrefix) {
        this.networkPrefix = networkPrefix;
    }

    public String getDns1() {
        return dns1;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    public List<String> getProxyExclusion() {
        return proxyExclusion;
    }

    public void setProxyExclusion(List<String> proxyExclusion) {
        this.proxyExclusion = proxyExclusion;
    }

    public Boolean getAvoidPoorWifi() {
        return avoidPoorWifi;
    }

    public void setAvoidPoorWifi(Boolean avoidPoorWifi) {
        this.avoidPoorWifi = avoidPoorWifi;
    }

    public Boolean getDefaultExclude() {
        return defaultExclude;
    }

    public void setDefaultExclude(Boolean defaultExclude) {
        this.defaultExclude = defaultExclude;
    }

    public String getCertAlias() {
        return certAlias;
    }

    public void setCertAlias(String certAlias) {
        this.certAlias = certAlias;
    }
}
