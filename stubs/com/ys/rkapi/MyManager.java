/*
 * Stand-in for the Euno board's system API (com.ys.rkapi), which only the device has. It binds no
 * service and touches no hardware: it keeps the state that each call asks the board to take.
 */
package com.ys.rkapi;

import android.content.Context;

public class MyManager {

    public interface ServiceConnectedInterface {
        void onConnect();
    }

    private static MyManager instance;

    private ServiceConnectedInterface connectedInterface;
    private boolean bound;

    public boolean backLightOn = true;
    public boolean navBarShown = true;
    public int[] powerOnTime;
    public int[] powerOffTime;
    public String installedApk;
    public boolean installedApkStarted;
    public boolean rebootAsked;
    public boolean shutdownAsked;

    public static synchronized MyManager getInstance(Context context) {
        if (instance == null) {
            instance = new MyManager();
        }
        return instance;
    }

    public void bindAIDLService(Context context) {
        bound = true;
        connected();
    }

    public void setConnectClickInterface(ServiceConnectedInterface connectedInterface) {
        this.connectedInterface = connectedInterface;
        connected();
    }

    private void connected() {
        if (bound && connectedInterface != null) {
            connectedInterface.onConnect();
        }
    }

    public void reboot() {
        rebootAsked = true;
    }

    public void shutdown() {
        shutdownAsked = true;
    }

    public void turnOnBackLight() {
        backLightOn = true;
    }

    public void turnOffBackLight() {
        backLightOn = false;
    }

    public void setSlideShowNavBar(boolean show) {
        navBarShown = show;
    }

    public void setPowerOnOff(int[] powerOnTime, int[] powerOffTime) {
        this.powerOnTime = powerOnTime;
        this.powerOffTime = powerOffTime;
    }

    public void silentInstallApk(String apkPath, boolean start) {
        installedApk = apkPath;
        installedApkStarted = start;
    }
}
