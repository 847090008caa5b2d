/*
 * Forwards device-control requests from apps to a remote IInfoUtil service that InfoManager
 * supplies, with one public method per operation: app protection and startup, storage and remote
 * switches, card, Wiegand, alarm, entrance and thermometer listeners, USB power, whitelist and
 * silent install, locks, lamps, the LCD and LED panels, launcher, camera direction and fan. Every
 * service-backed method first calls getService, which refreshes the shared static mService, then
 * passes its arguments through unchanged. Most of these methods turn a thrown exception into a
 * fixed fallback whose value differs from method to method. The swing-card and ID-card methods
 * also record or drop the callback in InfoManager before the remote call. isAvailable and
 * getProperty check the platform directly and never touch the proxy.
 */
package com.hikvision.dmb.util;

import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.hikvision.dmb.AlarmButtonCallback;
import com.hikvision.dmb.BreathingLampConfig;
import com.hikvision.dmb.EntranceCallback;
import com.hikvision.dmb.IDCardInfoCallback;
import com.hikvision.dmb.IInfoUtil;
import com.hikvision.dmb.InfoManager;
import com.hikvision.dmb.PackageInfo;
import com.hikvision.dmb.SwingCardCallback;
import com.hikvision.dmb.TaskInfo;
import com.hikvision.dmb.ThermometerCallback;
import com.hikvision.dmb.UsbConfig;
import com.hikvision.dmb.utils.Util;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Info设备
 */
public class InfoUtilManager {
    /**
     * Lazily created singleton, written only inside getInstance; the instance keeps no state of
     * its own, since every method works through the static mService.
     */
    static InfoUtilManager mInstance = null;
    /**
     * LED补光屏模式
     */
    public static final int LED_SCENE_NORMAL = 0;
    /**
     * Scene codes for setLedScene and getLedScene; getLedScene also returns LED_SCENE_NORMAL when
     * its query fails.
     */
    public static final int LED_SCENE_PPT = 1;
    public static final int LED_SCENE_CAMERA = 2;

    /**
     * Video source codes listed in the setLedSource javadoc as the values for sourceType;
     * getLedSource returns -1 on failure, which lies outside this 0..3 range.
     */
    public static final int LED_SOURCE_HDMI1 = 0;
    public static final int LED_SOURCE_HDMI2 = 1;
    public static final int LED_SOURCE_DVI = 2;
    public static final int LED_SOURCE_DP = 3;

    /**
     * Log tag shared by every Log.d call in this class.
     */
    private static final String TAG = "InfoUtilManager";

    /**
     * Cached proxy that getService overwrites on each call; if the InfoManager lookup throws, the
     * previous value, which may still be null, stays here and is returned.
     */
    private static IInfoUtil mService = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private InfoUtilManager() {
    }

    /**
     * The first null check skips the lock once the instance exists; the second check, inside the
     * lock on the class, stops two threads that both saw null from each creating an instance.
     */
    public static InfoUtilManager getInstance() {
        if (mInstance == null) {
            synchronized (InfoUtilManager.class) {
                if (mInstance == null) {
                    mInstance = new InfoUtilManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Asks InfoManager for the proxy on every call instead of trusting the cache, so a service
     * that was replaced is picked up on the next request. A null result surfaces as a
     * NullPointerException inside the caller's try block, and callers that catch Exception return
     * their fallback value.
     */
    private static IInfoUtil getService() {
        try {
            mService = InfoManager.getInstance().getInfoUtil();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mService;
    }

    /**
     * Returns a fixed string built into this class without contacting the service.
     */
    public String getSdkJarVersion() {
        return "V2.1.0 build 20250605";
    }

    public int addProtection(PackageInfo packageInfo) {
        // packageInfo is dereferenced here, before the try block, so a null argument throws to the
        // caller instead of yielding -1.
        Log.d(TAG, "addProtection() , paras packageName = " + packageInfo.getPackageName()
                + " processName= " + packageInfo.getProcessName() + " isApp = "
                + packageInfo.isApp() + " className = "
                + packageInfo.getClassName() + " actionName = "
                + packageInfo.getActionName());

        IInfoUtil service = getService();
        try {
            return service.addProtection(packageInfo);
        } catch (Exception e) {
            e.printStackTrace();
            // -1 is returned for any exception, including a null proxy, so it cannot be told apart
            // from a -1 the service itself might return.
            return -1;
        }
    }

    /**
     * Only RemoteException is caught here, so other runtime exceptions from this call reach the
     * caller.
     */
    public void setStorageSwitch(boolean enable) {
        IInfoUtil service = getService();
        try {
            service.setStorageSwitch(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the remote call throws RemoteException, so a failed query reads the same
     * as a disabled storage state.
     */
    public boolean getStorageState() {
        IInfoUtil service = getService();
        try {
            return service.getStorageState();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void enableProtection(String packageName, boolean enable) {
        Log.d(TAG, "enableProtection(), paras packageName = " + packageName
                + " enable = " + enable);
        IInfoUtil service = getService();
        try {
            service.enableProtection(packageName, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startUp(String packageName, String className) {
        Log.d(TAG, "startUp(), paras packageName = " + packageName + " = "
                + className);
        IInfoUtil service = getService();
        try {
            service.startUp(packageName, className);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDown(String packageName) {
        Log.d(TAG, "closeDown(), paras packageName = " + packageName);
        IInfoUtil service = getService();
        try {
            service.closeDown(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The catch falls through to the final return, so a RemoteException yields -1.
     */
    public int setRemoteEnable(boolean enable) {
        IInfoUtil service = getService();
        try {
            return service.setRemoteEnable(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * A RemoteException falls through to the final return of false.
     */
    public boolean getRemoteEnable() {
        IInfoUtil service = getService();
        try {
            return service.getRemoteEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Falls back to true on failure, unlike most probes here, so an unreachable service reads as
     * started.
     */
    public boolean isStartup() {
        Log.d(TAG, "isStartup()");
        IInfoUtil service = getService();
        try {
            return service.isStartup();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Also falls back to true on any exception, matching isStartup.
     */
    public boolean isStartDMB() {
        Log.d(TAG, "isStartDMB()");
        IInfoUtil service = getService();
        try {
            return service.isStartDMB();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns false when the flag cannot be set through the service.
     */
    public boolean setStartDMBFlag() {
        Log.d(TAG, "isStartDMB()");
        IInfoUtil service = getService();
        try {
            return service.setStartDMBFlag();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 扫卡相关接口
     *
     * @param callBack 回调函数结构体
     * @return 是否注册成功
     */
    public boolean swingCard(SwingCardCallback callBack) {
        Log.d(TAG, "swingCard()");
        // The callback is stored in InfoManager before the remote registration, so it stays
        // recorded there even when the remote call then fails and false is returned.
        InfoManager.getInstance().putCallback(callBack);
        IInfoUtil service = getService();
        try {
            return service.swingCard(callBack);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 取消扫卡回调注册
     *
     * @param callBack 回调函数结构体
     * @return 是否取消成功
     */
    public boolean unregisterSwingCard(SwingCardCallback callBack) {
        Log.d(TAG, "unregisterSwingCard()");
        // The local record is removed first, whatever the remote unregister call returns.
        InfoManager.getInstance().removeCallback(callBack);
        IInfoUtil service = getService();
        try {
            return service.unregisterSwingCard(callBack);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置是否开启接收Host模组主动上报的数据功能
     */
    public boolean setGhzState(byte state) {
        // The byte state is passed through unchanged; false means either a refusal by the service
        // or an exception here.
        Log.d(TAG, "subGhzSetHostState");
        IInfoUtil service = getService();
        try {
            return service.setGhzState(state);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getGhzState() {
        Log.d(TAG, "subGhzGetHostState");
        IInfoUtil service = getService();
        try {
            // -1 on failure.
            return service.getGhzState();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns false when clearing fails or the service cannot be reached.
     */
    public boolean clearGhzSerialNum() {
        Log.d(TAG, "subGhzClearRmtcSerialNum");
        IInfoUtil service = getService();
        try {
            return service.clearGhzSerialNum();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null on failure, so callers must null-check before using the serial number.
     */
    public String getGhzSerialNum() {
        Log.d(TAG, "subGhzGetRmtcSerialNum");
        IInfoUtil service = getService();
        try {
            return service.getGhzSerialNum();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 设置所有usb端口供电
     */
    public int setUsbSwitch(boolean offOrOn) {
        // Switches all USB ports together; a failure returns -4, unlike the -1 used by most int
        // methods in this class.
        Log.d(TAG, "setUsbSwitch()");
        IInfoUtil service = getService();
        try {
            return service.setUsbSwitch(offOrOn);
        } catch (Exception e) {
            e.printStackTrace();
            return -4;
        }
    }

    /**
     * Returns 0 on failure, unlike the negative codes returned by the neighbouring methods.
     */
    public int setUsbState(UsbConfig config) {
        Log.d(TAG, "setUsbSwitch()");
        IInfoUtil service = getService();
        try {
            return service.setUsbState(config);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Below API 33 (TIRAMISU) the method looks up the binder registered as INFO_SERVICE in
     * ServiceManager and reports whether it exists; a lookup that throws leaves bd null, giving
     * false. From API 33 it checks instead whether the service package is installed, using an app
     * context obtained by reflection.
     */
    public boolean isAvailable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            IBinder bd = null;
            try {
                bd = ServiceManager.getService("INFO_SERVICE");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bd != null;
        } else {
            // The log prints true when no context could be obtained; the context is fetched again
            // for each use below.
            Log.d(TAG, "getAppContextUsingReflection" + (Util.getAppContextUsingReflection() == null));
            if (Util.getAppContextUsingReflection() != null) {
                // Example: on API 34 with a context, this returns true only if that package is
                // installed on the device.
                if (Util.isPackageInstalled(Util.getAppContextUsingReflection(), "com.hikvision.dmb.service")) {
                    Log.d(TAG, "isAvailable true");
                    return true;
                } else {
                    Log.d(TAG, "isAvailable false");
                    return false;
                }
            }
            // With no app context the package cannot be checked, so the method reports the service
            // as available.
            return true;
        }
    }


    /**
     * Reads a system property through reflection on android.os.SystemProperties.get(String). Since
     * get is static, the receiver passed to invoke is ignored. Any failure yields an empty string.
     */
    public static String getProperty(String key) {
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class);
            return (String) get.invoke(SystemProperties, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * -1 when the state cannot be set or the service is unreachable.
     */
    public int setWhiteListState(boolean enable) {
        Log.d(TAG, "setWhiteListState enable " + enable);
        IInfoUtil service = getService();
        try {
            return service.setWhiteListState(enable);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 添加白名单
     *
     * @param packageName
     * @return
     */
    public int addWhiteList(String packageName) {
        Log.d(TAG, "addWhiteList packageName = " + packageName);
        IInfoUtil service = getService();
        try {
            // -1 on failure; the package name is forwarded without checks.
            return service.addWhiteList(packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int removeWhiteList(String packageName) {
        Log.d(TAG, "removeWhiteList packageName = " + packageName);
        IInfoUtil service = getService();
        try {
            // -1 on failure, as in addWhiteList.
            return service.removeWhiteList(packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns null on failure, which callers can tell apart from an empty whitelist.
     */
    public List<String> getWhiteList() {
        Log.d(TAG, " getWhiteList ");
        IInfoUtil service = getService();
        try {
            return service.getWhiteList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否在白名单内
     *
     * @param packageName
     * @return
     */
    public boolean isInWhiteList(String packageName) {
        // A failed query reads as not whitelisted.
        Log.d(TAG, " isInWhiteList packageName =" + packageName);
        IInfoUtil service = getService();
        try {
            return service.isInWhiteList(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 静默安装
     *
     * @param path
     * @return
     */
    public int silentInstallation(String path) {
        Log.d(TAG, " silentInstallation path =" + path);
        IInfoUtil service = getService();
        try {
            // path is forwarded as given; -1 on any exception.
            return service.silentInstallation(path);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 获取root权限
     *
     * @return
     */
    public int getRoot() {
        Log.d(TAG, " getRoot ");
        IInfoUtil service = getService();
        try {
            // -1 if the request fails or the service is unreachable.
            return service.getRoot();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * On failure a freshly constructed TaskInfo is returned instead of null, so callers always get
     * an object, with default field values in that case.
     */
    public TaskInfo getTaksInfo(String packageName) {
        Log.d(TAG, " getTaksInfo ");
        IInfoUtil service = getService();
        try {
            return service.getTaksInfo(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new TaskInfo();
    }

    public boolean sendWiegand26(String number) {
        IInfoUtil service = getService();
        try {
            // The number string is forwarded without any format or length check; false covers both
            // refusal and exceptions.
            return service.sendWiegand26(number);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean sendWiegand34(String number) {
        IInfoUtil service = getService();
        try {
            // Same as sendWiegand26, using the 34-bit call of the service.
            return service.sendWiegand34(number);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike swingCard, the callback is not recorded in InfoManager; it goes straight to
     * startWiegandRecvService together with recvMode.
     */
    public boolean registerWiegandCallback(SwingCardCallback callBack, int recvMode) {
        IInfoUtil service = getService();
        try {
            return service.startWiegandRecvService(callBack, recvMode);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean unregisterWiegandCallback(SwingCardCallback callBack) {
        IInfoUtil service = getService();
        try {
            // Stops the receive service registered for this callback; no local bookkeeping is
            // involved.
            return service.stopWiegandRecvService(callBack);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置门禁开关
     *
     * @param enable
     */
    public void setAccessControl(boolean enable) {
        // Exceptions are printed and swallowed, so the caller gets no signal of failure.
        IInfoUtil service = getService();
        try {
            service.setAccessControl(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getAccessControl() {
        IInfoUtil service = getService();
        try {
            // A failure reads as access control switched off.
            return service.getAccessControl();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置电控锁状态
     *
     * @param whichOne
     * @param state
     * @return
     */
    public int setElectricLock(int whichOne, boolean state) {
        IInfoUtil service = getService();
        try {
            // whichOne selects the lock and is forwarded unchecked; -1 on failure.
            return service.setElectricLock(whichOne, state);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public boolean getElectricLock(int whichOne) {
        IInfoUtil service = getService();
        try {
            // A failure reads as false for the chosen lock.
            return service.getElectricLock(whichOne);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public int setBlnControl(BreathingLampConfig breathingLampConfig) {
        IInfoUtil service = getService();
        try {
            // The config object is forwarded as a whole; -1 on failure.
            return service.setBlnControl(breathingLampConfig);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int setPairingFuncState(int state) {
        IInfoUtil service = getService();
        try {
            // -1 on failure, for both the setter and getPairingFuncState.
            return service.setPairingFuncState(state);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getPairingFuncState() {
        IInfoUtil service = getService();
        try {
            return service.getPairingFuncState();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 开启监听一键告警按钮是否触发功能，触发时则回调给上层应用
     *
     * @param callback 回调
     * @return 是否成功
     */
    public boolean registerAlarmButtonCallback(AlarmButtonCallback callback) {
        IInfoUtil service = getService();
        try {
            // The alarm callback is handed only to the service and not stored in InfoManager.
            return service.startAlarmButtonListenerService(callback);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean unregisterAlarmButtonCallback(AlarmButtonCallback callback) {
        IInfoUtil service = getService();
        try {
            // Unregistering mirrors registration and touches only the service.
            return service.stopAlarmButtonListenerService(callback);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean bleThermometer(ThermometerCallback callBack) {
        IInfoUtil service = getService();
        try {
            // Registers the thermometer callback with the service only.
            return service.bleThermometer(callBack);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public boolean unregisterBleThermometer(ThermometerCallback callBack) {
        IInfoUtil service = getService();
        try {
            return service.unregisterBleThermometer(callBack);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getBleConnectState() {
        IInfoUtil service = getService();
        try {
            // The catch falls through to return 0 on failure.
            return service.getBleConnectState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 蓝牙温度计是否已连接
     *
     * @return 是否已连接
     */
    public boolean isBleThermometerConnected() {
        IInfoUtil service = getService();
        try {
            // A failure reads as not connected.
            return service.isBleThermometerConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置看门狗
     *
     * @param enable
     * @return
     */
    public boolean setLcdV56WatchDog(boolean enable) {
        IInfoUtil service = getService();
        try {
            // false on failure, as with the other LCD methods below.
            return service.setLcdV56WatchDog(enable);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置Lcd v56升级
     *
     * @return
     */
    public boolean setLcdV56Update() {
        IInfoUtil service = getService();
        try {
            return service.setLcdV56Update();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 设置Lcd v56升级成功后，画面正常显示
     *
     * @param idx
     * @return
     */
    public boolean setLcdV56ScreenParam(int idx) {
        IInfoUtil service = getService();
        try {
            // idx is forwarded unchecked.
            return service.setLcdV56ScreenParam(idx);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getLcdV56Version() {
        IInfoUtil service = getService();
        try {
            return service.getLcdV56Version();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure this returns the four-character string "null", not a null reference, so a
        // null check alone will not detect the failure.
        return "null";
    }

    public boolean getLcdV56WatchDog() {
        IInfoUtil service = getService();
        try {
            return service.getLcdV56WatchDog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置Lcd灯点亮颜色
     *
     * @param state
     * @return
     */
    public boolean setLcdV56LedColor(int state) {
        IInfoUtil service = getService();
        try {
            // state is forwarded unchanged; false on failure.
            return service.setLcdV56LedColor(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 读取证存回调 IDCardInfoCallback
     *
     * @param callback
     * @return
     */
    public boolean registerIDCardInfoCallback(IDCardInfoCallback callback) {
        try {
            // The callback is stored in InfoManager before the remote call; because getService is
            // called inside the try, a null proxy also ends in false.
            InfoManager.getInstance().putIdCallback(callback);
            return getService().registerIDcardCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 取消读取证存回调 IDCardInfoCallback
     *
     * @param callback
     * @return
     */
    public boolean unregisterIDCardInfoCallback(IDCardInfoCallback callback) {
        try {
            // The local record is removed before the service is asked to unregister, so it is gone
            // even if the remote call fails.
            InfoManager.getInstance().removeIdCallback(callback);
            return getService().unregisterIDcardCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 设置Led用户亮度
     *
     * @param brightness
     * @return
     */
    public boolean setLedBrightness(int brightness) {
        IInfoUtil service = getService();
        try {
            // brightness is forwarded without a range check.
            return service.setLedBrightness(brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前Led补光屏用户设置的亮度
     *
     * @return 亮度，失败返回-1
     */
    public int getLedBrightness() {
        try {
            // -1 on failure, as the javadoc states.
            return getService().getLedBrightness();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 设置Led补光屏是否开启手动音量以及手动控制的音量值
     *
     * @param enable 是否开启手动音量控制
     * @param volumeValue 手动控制的音量值
     * @return
     */
    public boolean setLedVolume(boolean enable, int volumeValue) {
        try {
            // Both values are forwarded together; the service decides how volumeValue is used when
            // enable is false.
            return getService().setLedVolume(enable, volumeValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取Led补光屏手动音量值
     *
     * @return int 音量值，失败时返回-1
     */
    public int getLedVolumeVlaue() {
        try {
            // -1 on failure.
            return getService().getLedVolumeVlaue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取Led补光屏音量是否手动控制
     *
     * @return boolean
     */
    public boolean getLedVolumeEnable() {
        try {
            return getService().getLedVolumeEnable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置Led补光屏视频源
     *
     * @param autoSwitch 是否开启自动切换
     * @param sourceType 视频源 LED_SOURCE_HDMI1 / LED_SOURCE_HDMI2 / LED_SOURCE_DVI / LED_SOURCE_DP
     * @return
     */
    public boolean setLedSource(boolean autoSwitch, int sourceType) {
        try {
            // sourceType is not range-checked here, so a value outside
            // LED_SOURCE_HDMI1..LED_SOURCE_DP reaches the service unchanged.
            return getService().setLedSource(autoSwitch, sourceType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取Led补光屏视频源
     *
     * @return int
     */
    public int getLedSource() {
        try {
            return getService().getLedSource();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取Led补光屏视频源自动切换开启状态
     *
     * @return boolean
     */
    public boolean ledSourceIsAuto() {
        try {
            // A failure reads as auto-switching off.
            return getService().ledSourceIsAuto();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置Led补光屏情景模式
     *
     * @param sceneMode
     * @return
     */
    public boolean setLedScene(int sceneMode) {
        try {
            // sceneMode is forwarded without checking it against the LED_SCENE constants.
            return getService().setLedScene(sceneMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取Led补光屏情景模式
     */
    public int getLedScene() {
        try {
            return getService().getLedScene();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: if the service throws, 0 (LED_SCENE_NORMAL) is returned, which cannot be told
        // apart from a real normal-scene reading.
        return LED_SCENE_NORMAL;
    }

    /**
     * 设置LED屏指示灯开关
     *
     * @param enable
     * @return
     */
    public boolean setLedIndicatorEnable(boolean enable) {
        try {
            // false on failure for both the indicator setter and getter.
            return getService().setLedIndicatorEnable(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取LED屏指示灯开关状态
     *
     * @return boolean true 开启 false 关闭
     */
    public boolean getLedIndicatorEnable() {
        try {
            return getService().getLedIndicatorEnable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置前面板3d灯开关
     *
     * @param enable
     * @return
     */
    public boolean setLed3DEnable(boolean enable) {
        try {
            // false on failure for both the 3D lamp setter and getter.
            return getService().setLed3DEnable(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取前面板灯开关状态
     */
    public boolean getLed3DEnable() {
        try {
            return getService().getLed3DEnable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 设置应用为桌面
     */
    public int setAppAsLauncher(String packageName) {
        try {
            // The package name is forwarded unchecked; -1 on failure.
            return getService().setAppAsLauncher(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public String getLauncherApp() {
        try {
            // Returns null when the launcher cannot be read.
            return getService().getLauncherApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int setCameraDir(int dir) {
        try {
            // dir is forwarded unchanged; -1 on failure, as in getCameraDir.
            return getService().setCameraDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int getCameraDir() {
        try {
            return getService().getCameraDir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int controlFan(int lowOrHigh) {
        try {
            // lowOrHigh is forwarded unchanged; -1 on failure.
            return getService().controlFan(lowOrHigh);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 0x100 is 256 and 0x1000 is 4096, two distinct single bits.
     */
    public static final int RECV_MODE_26 = 0x100;
    public static final int RECV_MODE_34 = 0x1000;

    /**
     * 门禁开关状态
     *
     * @return
     */
    public int getDoorStatus() {
        try {
            // -1 on failure.
            return getService().getDoorStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public boolean registerEntranceCallback(EntranceCallback callback) {
        IInfoUtil service = getService();
        try {
            // The entrance callback goes only to the service, like the alarm and Wiegand
            // listeners.
            return service.startEntranceListenerService(callback);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean unregisterEntranceCallback(EntranceCallback callback) {
        IInfoUtil service = getService();
        try {
            // false on failure; there is no local state to undo.
            return service.stopEntranceListenerService(callback);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
