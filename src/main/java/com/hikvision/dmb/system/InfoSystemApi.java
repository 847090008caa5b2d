/*
 * Static entry point for device system functions, so callers need no instance of their own. Each
 * method except the DMB flag pair forwards its arguments to the lazily created InfoSystemManager
 * singleton and returns that manager's result unchanged. The failure values are therefore the
 * manager's: -1 for int results, null for most strings and false for booleans. The DMB flag getter
 * and setter go to the InfoManager singleton instead. No state is kept here, so the methods can be
 * called in any order.
 */
package com.hikvision.dmb.system;

import com.hikvision.dmb.HardwareUpgradeCallback;
import com.hikvision.dmb.HighAndLowConfig;
import com.hikvision.dmb.InfoManager;
import com.hikvision.dmb.LauncherInfo;
import com.hikvision.dmb.MemoryInfo;
import com.hikvision.dmb.ProductInfo;

import java.util.List;

/**
 * System layer API, provides some APIs related to system settings.
 */
public class InfoSystemApi {
	public static void shutdown() {
		// Nothing is returned. The manager swallows any exception from the service, so the caller
		// cannot tell whether the shutdown request was issued.
		InfoSystemManager.getInstance().shutdown();
	}

	public static boolean getDMBFlag() {
		// This reads from InfoManager rather than InfoSystemManager, so the manager's fallback
		// values do not apply to this flag.
		return InfoManager.getInstance().getDMBFlag();
	}

	public static void setDMBFlag(boolean state) {
		InfoManager.getInstance().setDMBFlag(state);
	}

	public static void reboot() {
		// As with shutdown, a failed reboot is only printed and the call returns normally.
		InfoSystemManager.getInstance().reboot();
	}

	public static boolean isShutDown() {
		// False also comes back when the service call fails, so false alone does not show that the
		// device is running.
		return InfoSystemManager.getInstance().isShutDown();
	}

	public static int setLogo(int logoMode) {
		// logoMode is passed on without any range check. A result of -1 can mean that the call
		// itself threw.
		return InfoSystemManager.getInstance().setLogo(logoMode);
	}

	public static int getLogoStatus() {
		return InfoSystemManager.getInstance().getLogoStatus();
	}

	public static int execCommand(String command) {
		// The manager writes the full command text to the debug log before sending it.
		return InfoSystemManager.getInstance().execCommand(command);
	}

	public static String getMotherboardType() {
		return InfoSystemManager.getInstance().getMotherboardType();
	}

	public static String getHardwareInfo() {
		return InfoSystemManager.getInstance().getHardwareInfo();
	}

	public static String getSystemVersion() {
		return InfoSystemManager.getInstance().getSystemVersion();
	}

	public static String getDeviceType() {
		return InfoSystemManager.getInstance().getDeviceType();
	}

    /**
     * 获取序列号
     */
	public static String getSerialNumber() {
		return InfoSystemManager.getInstance().getSerialNumber();
	}

	public static String getBuildDesc() {
		return InfoSystemManager.getInstance().getBuildDesc();
	}

	/**
	 * As with the logo status, -1 means the service call failed.
	 */
	public static int getAdbStatus() {
		return InfoSystemManager.getInstance().getAdbStatus();
	}

	public static void openAdb() {
		// A failed open is only printed, so getAdbStatus is the only way here to read the outcome.
		InfoSystemManager.getInstance().openAdb();
	}

	public static void closeAdb() {
		// Like openAdb, a failed close is swallowed, so read getAdbStatus to see the effect.
		InfoSystemManager.getInstance().closeAdb();
	}

	public static String getUpgradeDirectory() {
		return InfoSystemManager.getInstance().getUpgradeDirectory();
	}

	public static String getTemperature() {
		return InfoSystemManager.getInstance().getTemperature();
	}

	public static String getMcuVersion() {
		return InfoSystemManager.getInstance().getMcuVersion();
	}

	public static String getSdPath() {
		return InfoSystemManager.getInstance().getSdPath();
	}

	public static List<String> getUsbPath() {
		// On failure this returns null, not an empty list, so check for null before iterating.
		return InfoSystemManager.getInstance().getUsbPath();
	}

	public static boolean isExistMcu() {
		return InfoSystemManager.getInstance().isExistMcu();
	}

	public static String getVerificationCode() {
		return InfoSystemManager.getInstance().getVerificationCode();
	}

	public static int setSecAll(String str) {
		// str is forwarded unchanged, and -1 signals a failed call.
		return InfoSystemManager.getInstance().setSecAll(str);
	}

	public static HighAndLowConfig getTemperatureProtect() {
		// Null comes back when the service call fails, so check the result before reading it.
		return InfoSystemManager.getInstance().getTemperatureProtect();
	}

	public static int updateTemperatureProtect(HighAndLowConfig para) {
		return InfoSystemManager.getInstance().updateTemperatureProtect(para);
	}

    /**
     * 替换logo
     */
	public static int replaceLogo(String path) {
		return InfoSystemManager.getInstance().replaceLogo(path);
	}

    /**
     * 替换config.lvds
     */
	public static int replaceConfigLvds(String path) {
		return InfoSystemManager.getInstance().replaceConfigLvds(path);
	}

	public static String getSdkVersion() {
		// On failure this returns the literal text none instead of null, unlike most string
		// getters here.
		return InfoSystemManager.getInstance().getSdkVersion();
	}

	public static String getSadpVersion() {
		return InfoSystemManager.getInstance().getSadpVersion();
	}

	public static int systemUpgrade(String path) {
		// The path is logged and then forwarded. The result is the service's code, or -1 if the
		// call threw.
		return InfoSystemManager.getInstance().systemUpgrade(path);
	}

	public static String getCpuUsageRate() {
		// A failed read gives the text -1.00 rather than null. The GPU getter below behaves the
		// same way.
		return InfoSystemManager.getInstance().getCpuUsageRate();
	}

	public static String getGpuUsageRate() {
		return InfoSystemManager.getInstance().getGpuUsageRate();
	}

	public static MemoryInfo getMemoryUsage() {
		// On failure this returns a newly constructed MemoryInfo, so the failure path does not
		// give null.
		return InfoSystemManager.getInstance().getMemoryUsage();
	}

	public static int setAudioOutputMode(int mode) {
		return InfoSystemManager.getInstance().setAudioOutputMode(mode);
	}

	public static int getAudioOutputMode() {
		return InfoSystemManager.getInstance().getAudioOutputMode();
	}

	public static boolean setDeviceTestStatus(int status) {
		return InfoSystemManager.getInstance().setDeviceTestStatus(status);
	}

    /**
     *
     * @return 0 没有测试过
     *         1 测试过
     */
	public static int getDeviceTestStatus() {
		// Besides 0 and 1, this can return -1 when the service call fails.
		return InfoSystemManager.getInstance().getDeviceTestStatus();
	}

	/**
	 * @return device names according to device type
	 */
	public static String getRealDeviceType(int devType) {
		return InfoSystemManager.getInstance().getRealDeviceType(devType);
	}

    /**
     * 强制设置启动Launcher，根据第三方APP包名进行设置
     *
     * @param app APP的包名
     */
	public static boolean setLauncherForced(String app) {
		// False covers both a refusal by the service and a failed call.
		return InfoSystemManager.getInstance().setLauncherForced(app);
	}

    /**
     * 删除默认Launcher，根据第三方APP包名进行删除
     *
     * @param app APP的包名
     */
	public static boolean removeDefaultLauncher(String app) {
		return InfoSystemManager.getInstance().removeDefaultLauncher(app);
	}

    /**
     * 获取Launcher信息
     */
	public static LauncherInfo getLauncherName() {
		// If the call fails, this returns a LauncherInfo built from two empty strings rather than
		// null.
		return InfoSystemManager.getInstance().getLauncherName();
	}

    /**
     * 获取产品信息
     */
	public static ProductInfo getProInfo() {
		// Unlike getLauncherName, a failed call yields null here.
		return InfoSystemManager.getInstance().getProInfo();
	}

    /**
     * 8711升级
     */
	public static int upgrade_8711(String filePath,
								   HardwareUpgradeCallback callback) {
		// The callback is handed to the service together with filePath. A return of -1 means the
		// call itself threw.
		return InfoSystemManager.getInstance().upgrade_8711(filePath, callback);
	}

    /**
     * 获取8711版本
     */
	public static String getVersion_8711() {
		return InfoSystemManager.getInstance().getVersion_8711();
	}

    /**
     * 8641升级
     */
	public static int upgrade_8641(String filePath, HardwareUpgradeCallback callback) {
		return InfoSystemManager.getInstance().upgrade_8641(filePath, callback);
	}

    /**
     * 获取8641版本
     */
	public static String getVersion_8641() {
		return InfoSystemManager.getInstance().getVersion_8641();
	}

    /**
     * 8641 通道切换
     */
	public static int channelSwitch_8641(int chl) {
		// chl is forwarded without any check, and -1 means the call failed.
		return InfoSystemManager.getInstance().channelSwitch_8641(chl);
	}

	public static void setUartWakeUpStatus(int status) {
		// The status is set as an int and read back as a boolean by getUartWakeUpStatus. A failed
		// set is only printed.
		InfoSystemManager.getInstance().setUartWakeUpStatus(status);
	}

	public static boolean getUartWakeUpStatus() {
		// False is also the result when the call fails. The channel getter below behaves the same
		// way.
		return InfoSystemManager.getInstance().getUartWakeUpStatus();
	}

	public static void setChannelWakeUpStatus(int status) {
		InfoSystemManager.getInstance().setChannelWakeUpStatus(status);
	}

	public static boolean getChannelWakeUpStatus() {
		return InfoSystemManager.getInstance().getChannelWakeUpStatus();
	}

    /**
     * 判断设备是否是中立设备
     */
	public static boolean isNeutralDevices() {
		return InfoSystemManager.getInstance().isNeutralDevices();
	}
}
