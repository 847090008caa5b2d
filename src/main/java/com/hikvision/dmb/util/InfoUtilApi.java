package com.hikvision.dmb.util;

import com.hikvision.dmb.AlarmButtonCallback;
import com.hikvision.dmb.BreathingLampConfig;
import com.hikvision.dmb.EntranceCallback;
import com.hikvision.dmb.IDCardInfoCallback;
import com.hikvision.dmb.PackageInfo;
import com.hikvision.dmb.SwingCardCallback;
import com.hikvision.dmb.TaskInfo;
import com.hikvision.dmb.ThermometerCallback;
import com.hikvision.dmb.UsbConfig;

import java.util.List;

/**
 * Static facade with no state. Every method passes its arguments unchanged to the InfoUtilManager
 * singleton and returns its result as is. Failure values and argument checks belong to
 * InfoUtilManager, not to this class.
 */
public class InfoUtilApi {



    /**
     * @api {java} public String InfoUtilApi.getSdkJarVersion()
     * @apiDescription get version
     * @apiReturn SDK version
     * @apiExample String
     */
    public static String getSdkJarVersion() {
        return InfoUtilManager.getInstance().getSdkJarVersion();
    }

    public static int addProtection(PackageInfo packageInfo) {
        return InfoUtilManager.getInstance().addProtection(packageInfo);
    }

    public static int addProtection(String packageName, String processName, boolean isApp, String className, String actionName) {
        // Convenience overload. It wraps the five values in a PackageInfo in the same order
        // (packageName, processName, isApp, className, actionName), so a change to that
        // constructor's parameter order must be mirrored here.
        return InfoUtilManager.getInstance().addProtection(new PackageInfo(packageName, processName, isApp, className, actionName));
    }

    /**
     * Returns nothing, so a caller that needs to confirm the change has to read it back with
     * getStorageState.
     */
    public static void setStorageSwitch(boolean offOrOn) {
        InfoUtilManager.getInstance().setStorageSwitch(offOrOn);
    }

    public static boolean getStorageState() {
        return InfoUtilManager.getInstance().getStorageState();
    }

    /**
     * Void, like startUp and closeDown below. No result reaches the caller, so success can't be
     * observed through this class.
     */
    public static void enableProtection(String packageName, boolean isEnable) {
        InfoUtilManager.getInstance().enableProtection(packageName, isEnable);
    }

    public static void startUp(String packageName, String className) {
        InfoUtilManager.getInstance().startUp(packageName, className);
    }

    public static void closeDown(String packageName) {
        InfoUtilManager.getInstance().closeDown(packageName);
    }


    /**
     * @api {java} public int setRemoteEnable(boolean offOrOn)
     * @apiDescription set remote unlock function
     * @apiExample int
     */
    public static int setRemoteEnable(boolean offOrOn) {
        return InfoUtilManager.getInstance().setRemoteEnable(offOrOn);
    }


    /**
     * @api {java} public boolean getRemoteEnable()
     * @apiDescription Get remote unlocking function status
     * @apiExample Boolean
     */
    public static boolean getRemoteEnable() {
        return InfoUtilManager.getInstance().getRemoteEnable();
    }

    /**
     * @api {java} public boolean isStartup()
     * @apiDescription Whether it is the first start
     * @apiExample Boolean
     */
    public static boolean isStartup() {
        return InfoUtilManager.getInstance().isStartup();
    }

    /**
     * @api {java} public boolean isStartDMB()
     * @apiDescription Whether DMB has started
     * @apiExample Boolean
     */
    public static boolean isStartDMB() {
        return InfoUtilManager.getInstance().isStartDMB();
    }

    /**
     * @api {java} public boolean setStartDMBFlag()
     * @apiDescription Set the DMB starting flag
     * @apiExample Boolean
     */
    public static boolean setStartDMBFlag() {
        return InfoUtilManager.getInstance().setStartDMBFlag();
    }


    /**
     * @api {java} public boolean swingCard(SwingCardCallback callBack)
     * @apiDescription Listen for card swiping information
     */
    public static boolean swingCard(SwingCardCallback callBack) {
        // Registers the callback for card swipes. unregisterSwingCard is the matching call to stop
        // listening.
        return InfoUtilManager.getInstance().swingCard(callBack);

    }


    /**
     * @api {java} public boolean unregisterSwingCard(SwingCardCallback callBack)
     * @apiDescription  Cancel listening for card information
     */

    public static boolean unregisterSwingCard(SwingCardCallback callBack) {
        return InfoUtilManager.getInstance().unregisterSwingCard(callBack);
    }

    /**
     * Takes a byte, so an int argument needs a cast and only -128 to 127 can be passed.
     * getGhzState returns an int.
     */
    public static boolean setGhzState(byte values) {
        return InfoUtilManager.getInstance().setGhzState(values);
    }

    public static int getGhzState() {
        return InfoUtilManager.getInstance().getGhzState();
    }

    public static boolean clearGhzSerialNum() {
        return InfoUtilManager.getInstance().clearGhzSerialNum();
    }

    public static String getGhzSerialNum() {
        return InfoUtilManager.getInstance().getGhzSerialNum();
    }


    /**
     * @api {java} public int setUsbSwitch(boolean offOrOn)
     * @apiDescription Open, close the USB function
     * @apiExample int
     */
    public static int setUsbSwitch(boolean offOrOn) {
        // Pairs with setUsbState. This one takes only an on/off flag, while setUsbState takes a
        // full UsbConfig.
        return InfoUtilManager.getInstance().setUsbSwitch(offOrOn);
    }


    /**
     * @api {java} public int setUsbState(UsbConfig config)
     * @apiDescription Set the USB state
     * @apiExample int
     */
    public static int setUsbState(UsbConfig config) {
        return InfoUtilManager.getInstance().setUsbState(config);
    }

    /**
     * @api {java} public boolean isAvailable()
     * @apiDescription Whether the system service is available
     * @apiExample Boolean
     */
    public static boolean isAvailable() {
        // Reports whether the system service can be reached. Calling it first lets callers tell an
        // unreachable service apart from a failed operation.
        return InfoUtilManager.getInstance().isAvailable();
    }


    /**
     * @api {java} public String InfoUtilApi.getProperty(String key)
     * @apiDescription get property by system properties by key
     * @apiParam [key], key
     * @apiExample String
     */
    public static String getProperty(String key) {
        return InfoUtilManager.getInstance().getProperty(key);
    }


    /**
     * @api {java} public int setWhiteListState(boolean offOrOn)
     * @apiDescription Set up the set boot power-on white list
     */
    public static int setWhiteListState(boolean offOrOn) {
        // Switches the boot white list itself on or off. addWhiteList and removeWhiteList change
        // its entries, and the white list methods all take package names.
        return InfoUtilManager.getInstance().setWhiteListState(offOrOn);
    }

    /**
     * @api {java} public int addWhiteList(String packageName)
     * @apiDescription Add to the white list
     */
    public static int addWhiteList(String packageName) {
        return InfoUtilManager.getInstance().addWhiteList(packageName);
    }


    /**
     * @api {java} public int removeWhiteList(String packageName)
     * @apiDescription Remove from the white list
     */
    public static int removeWhiteList(String packageName) {
        return InfoUtilManager.getInstance().removeWhiteList(packageName);
    }

    /**
     * @api {java} public List<String> getWhiteList()
     * @apiDescription Get the whitelist
     */
    public static List<String> getWhiteList() {
        return InfoUtilManager.getInstance().getWhiteList();
    }


    /**
     * @api {java}  public boolean isInWhiteList(String packageName)
     * @apiDescription Check if it is in the whitelist
     */
    public static boolean isInWhiteList(String packageName) {
        return InfoUtilManager.getInstance().isInWhiteList(packageName);

    }

    /**
     * @api {java} public int silentInstallation(String path)
     * @apiDescription Silent installation
     */

    public static int silentInstallation(String path) {
        return InfoUtilManager.getInstance().silentInstallation(path);
    }

    /**
     * @api {java} public int InfoUtilApi.getRoot()
     * @apiDescription Obtain permission
     * @apiReturn -1 failure; other success
     */
    public static int getRoot() {
        // Per the doc, -1 means failure and any other value means success.
        return InfoUtilManager.getInstance().getRoot();
    }

    /**
     * @api {java} public TaskInfo InfoUtilApi.getTaksInfo(String packageName)
     * @apiDescription Get current task information
     * @apiReturn Task information
     */
    public static TaskInfo getTaksInfo(String packageName) {
        // The name getTaksInfo is used as it stands, and callers must use the same spelling.
        return InfoUtilManager.getInstance().getTaksInfo(packageName);
    }

    /**
     * @api {java} public boolean InfoUtilApi.sendWiegand26(String num)
     * @apiDescription Send a 26-bit Wiegand number
     * @apiParam num
     */
    public static boolean sendWiegand26(String num) {
        // The number is passed as a String. Per the doc, the 26-bit and 34-bit variants differ in
        // frame width, so the caller picks the method that matches the receiver.
        return InfoUtilManager.getInstance().sendWiegand26(num);
    }

    /**
     * @api {java} public boolean InfoUtilApi.sendWiegand34(String num)
     * @apiDescription Send a 34-bit Wiegand number
     * @apiParam num
     */
    public static boolean sendWiegand34(String num) {
        return InfoUtilManager.getInstance().sendWiegand34(num);
    }

    /**
     * @api {java} public boolean InfoUtilApi.registerWiegandCallback(SwingCardCallback callBack, int recvMode)  Start the card manager card function
     * @apiDescription Start the card manager card function
     * @apiParam Corresponding SwingCardCallback
     * @apiExample String
     */
    public static boolean registerWiegandCallback(SwingCardCallback callBack, int recvMode) {
        // recvMode is forwarded unchanged, and its meaning is set by InfoUtilManager.
        // unregisterWiegandCallback below is the matching removal call.
        return InfoUtilManager.getInstance().registerWiegandCallback(callBack, recvMode);
    }

    public static boolean unregisterWiegandCallback(SwingCardCallback callBack) {
        return InfoUtilManager.getInstance().unregisterWiegandCallback(callBack);
    }


    /**
     * @api {java} public void InfoUtilApi.setAccessControl(boolean enable)  Set access control open and close
     * @apiDescription Set access control open and close
     * @apiParam boolean enable
     * @apiExample String
     */
    public static void setAccessControl(boolean enable) {
        // Void, so the resulting state has to be read back with getAccessControl.
        InfoUtilManager.getInstance().setAccessControl(enable);
    }

    /**
     * @api {java} public boolean InfoUtilApi.getAccessControl()  Get access control state
     * @apiDescription Get access control state
     * @apiReturn True: opened; False: turned off
     * @apiExample String
     */
    public static boolean getAccessControl() {
        return InfoUtilManager.getInstance().getAccessControl();
    }


    /**
     * @api {java} public int InfoUtilApi.setElectricLock(int whichOne, boolean sta)  Set the open and close state of the electronic lock.
     * @apiDescription Set the open and close state of the electronic lock.
     * @apiParam whichOne, which electronic lock
     * @apiParam sta, electronic lock state: true: on; false: off
     * @apiExample String
     */
    public static int setElectricLock(int whichOne, boolean sta) {
        // whichOne picks the lock. Pass the same index to getElectricLock to read that lock's
        // state.
        return InfoUtilManager.getInstance().setElectricLock(whichOne, sta);
    }


    /**
     * @api {java} public boolean InfoUtilApi.getElectricLock(int whichOne)  Get the open and closed state of the electronic lock
     * @apiDescription Get the open and closed state of the electronic lock
     * @apiParam whichOne, which electronic lock
     * @apiReturn True: opened; False: turned off
     * @apiExample String
     */
    public static boolean getElectricLock(int whichOne) {
        return InfoUtilManager.getInstance().getElectricLock(whichOne);
    }


    /**
     * @api {java} public int InfoUtilApi.setBlnControl(BreathingLampConfig breathingLampConfig)  Set breathing lights
     * @apiDescription Set breathing lights
     * @apiParam breathingLampConfig, breathing lights configuration
     * @apiExample String
     */
    public static int setBlnControl(BreathingLampConfig breathingLampConfig) {
        return InfoUtilManager.getInstance().setBlnControl(breathingLampConfig);
    }


    public static int setPairingFuncState(int mode) {
        return InfoUtilManager.getInstance().setPairingFuncState(mode);
    }

    public static int getPairingFuncState() {
        return InfoUtilManager.getInstance().getPairingFuncState();
    }

    /**
     * @api {java} public boolean InfoUtilApi.registerAlarmButtonCallback(AlarmButtonCallback)  Register alarm button callback
     * @apiDescription Register alarm button callback
     * @apiParam AlarmButtonCallback, alarm button callback function
     * @apiExample String
     */
    public static boolean registerAlarmButtonCallback(AlarmButtonCallback callback) {
        // Stays registered until unregisterAlarmButtonCallback is called. The same pairing applies
        // to bleThermometer, registerIDCardInfoCallback and registerEntranceCallback.
        return InfoUtilManager.getInstance().registerAlarmButtonCallback(callback);
    }


    /**
     * @api {java} public boolean InfoUtilApi.unregisterAlarmButtonCallback(AlarmButtonCallback)  Unregister alarm button callback
     * @apiDescription Unregister alarm button callback
     * @apiParam AlarmButtonCallback, alarm button callback function
     * @apiExample String
     */
    public static boolean unregisterAlarmButtonCallback(AlarmButtonCallback callback) {
        return InfoUtilManager.getInstance().unregisterAlarmButtonCallback(callback);
    }

    /**
     * @api {java} public boolean InfoUtilApi.bleThermometer(ThermometerCallback)  Open the ble thermometer
     * @apiDescription Open the ble thermometer
     * @apiParam ThermometerCallback, bluetooth return body temperature value callback function
     * @apiExample String
     */
    public static boolean bleThermometer(ThermometerCallback callBack) {
        return InfoUtilManager.getInstance().bleThermometer(callBack);
    }

    /**
     * @api {java} public boolean InfoUtilApi.unregisterBleThermometer(ThermometerCallback)  unregister ble Thermometer
     * @apiDescription unregister ble Thermometer
     * @apiParam ThermometerCallback, bluetooth return body temperature value callback function
     * @apiExample String
     */
    public static boolean unregisterBleThermometer(ThermometerCallback callBack) {
        return InfoUtilManager.getInstance().unregisterBleThermometer(callBack);
    }

    /**
     * Returns an int state, unlike isBleThermometerConnected, which gives only a yes/no answer.
     */
    public static int getBleConnectState() {
        return InfoUtilManager.getInstance().getBleConnectState();
    }

    public static boolean isBleThermometerConnected() {
        return InfoUtilManager.getInstance().isBleThermometerConnected();
    }


    /**
     * The LcdV56 methods form one group. getLcdV56WatchDog reads back what this sets.
     */
    public static boolean setLcdV56WatchDog(boolean enable) {
        return InfoUtilManager.getInstance().setLcdV56WatchDog(enable);
    }

    public static boolean setLcdV56Update() {
        return InfoUtilManager.getInstance().setLcdV56Update();
    }

    public static boolean setLcdV56ScreenParam(int bit) {
        return InfoUtilManager.getInstance().setLcdV56ScreenParam(bit);
    }

    public static String getLcdV56Version() {
        return InfoUtilManager.getInstance().getLcdV56Version();
    }

    public static boolean getLcdV56WatchDog() {
        return InfoUtilManager.getInstance().getLcdV56WatchDog();
    }

    public static boolean setLcdV56LedColor(int color) {
        return InfoUtilManager.getInstance().setLcdV56LedColor(color);
    }

    public static boolean registerIDCardInfoCallback(IDCardInfoCallback callback) {
        return InfoUtilManager.getInstance().registerIDCardInfoCallback(callback);
    }

    public static boolean unregisterIDCardInfoCallback(IDCardInfoCallback callback) {
        return InfoUtilManager.getInstance().unregisterIDCardInfoCallback(callback);
    }

    public static boolean setLedBrightness(int bright) {
        return InfoUtilManager.getInstance().setLedBrightness(bright);
    }

    public static int getLedBrightness() {
        return InfoUtilManager.getInstance().getLedBrightness();
    }

    /**
     * Sets the enable flag and the level in one call. They are read back separately through
     * getLedVolumeEnable and getLedVolumeVlaue.
     */
    public static boolean setLedVolume(boolean enable, int volume) {
        return InfoUtilManager.getInstance().setLedVolume(enable, volume);
    }

    /**
     * The name getLedVolumeVlaue is used as it stands, and callers must use the same spelling.
     */
    public static int getLedVolumeVlaue() {
        return InfoUtilManager.getInstance().getLedVolumeVlaue();
    }

    public static boolean getLedVolumeEnable() {
        return InfoUtilManager.getInstance().getLedVolumeEnable();
    }

    /**
     * Sets the auto flag and the source together. They are read back separately through
     * ledSourceIsAuto and getLedSource.
     */
    public static boolean setLedSource(boolean isAuto, int who) {
        return InfoUtilManager.getInstance().setLedSource(isAuto, who);
    }

    public static int getLedSource() {
        return InfoUtilManager.getInstance().getLedSource();
    }

    public static boolean ledSourceIsAuto() {
        return InfoUtilManager.getInstance().ledSourceIsAuto();
    }

    public static boolean setLedScene(int sceneValue) {
        return InfoUtilManager.getInstance().setLedScene(sceneValue);
    }

    public static int getLedScene() {
        return InfoUtilManager.getInstance().getLedScene();
    }

    public static boolean setLedIndicatorEnable(boolean offOrOn) {
        return InfoUtilManager.getInstance().setLedIndicatorEnable(offOrOn);
    }

    public static boolean getLedIndicatorEnable() {
        return InfoUtilManager.getInstance().getLedIndicatorEnable();
    }

    public static boolean setLed3DEnable(boolean offOrOn) {
        return InfoUtilManager.getInstance().setLed3DEnable(offOrOn);
    }

    public static boolean getLed3DEnable() {
        return InfoUtilManager.getInstance().getLed3DEnable();
    }

    /**
     * Takes a package name. getLauncherApp returns a String read from the same setting.
     */
    public static int setAppAsLauncher(String packageName) {
        return InfoUtilManager.getInstance().setAppAsLauncher(packageName);
    }

    public static String getLauncherApp() {
        return InfoUtilManager.getInstance().getLauncherApp();
    }

    public static int setCameraDir(int dir) {
        return InfoUtilManager.getInstance().setCameraDir(dir);
    }

    public static int getCameraDir() {
        return InfoUtilManager.getInstance().getCameraDir();
    }

    public static int controlFan(int speed) {
        return InfoUtilManager.getInstance().controlFan(speed);
    }

    public static int getDoorStatus() {
        return InfoUtilManager.getInstance().getDoorStatus();
    }

    public static boolean registerEntranceCallback(EntranceCallback callback) {
        return InfoUtilManager.getInstance().registerEntranceCallback(callback);
    }

    public static boolean unregisterEntranceCallback(EntranceCallback callback) {
        return InfoUtilManager.getInstance().unregisterEntranceCallback(callback);
    }

}
