/*
 * Client-side wrapper that turns each system request into a call on the IInfoSystem service
 * supplied by InfoManager. Each request method fetches the service again through getService and
 * forwards its arguments. Any exception is turned into a printed stack trace and a fixed fallback
 * value, including the NullPointerException raised when getService yields null. Most request
 * methods write a debug log line first. The single instance and the last service reference are
 * static and shared by all callers, and no call order is required because each request fetches the
 * service itself.
 */
package com.hikvision.dmb.system;

import android.util.Log;

import com.hikvision.dmb.HardwareUpgradeCallback;
import com.hikvision.dmb.HighAndLowConfig;
import com.hikvision.dmb.IInfoSystem;
import com.hikvision.dmb.InfoManager;
import com.hikvision.dmb.JarVersion;
import com.hikvision.dmb.LauncherInfo;
import com.hikvision.dmb.MemoryInfo;
import com.hikvision.dmb.ProductInfo;

import java.util.List;

public class InfoSystemManager {
	private static final String TAG = "InfoSystemManager";
	/**
	 * Created lazily by getInstance. It is static and package-visible, so code in this package can
	 * read it directly.
	 */
	static InfoSystemManager mInstance = null;
	/**
	 * Holds the last reference fetched by getService. Each successful fetch overwrites it, and it
	 * is left unchanged when the fetch throws.
	 */
	private static IInfoSystem mService = null;

	// device test status values
	public static final int STATUS_NOT_TEST = 0;
	/**
	 * These match the 0 and 1 values documented on getDeviceTestStatus. A -1 from that method is
	 * its failure value, not a status.
	 */
	public static final int STATUS_TESTED = 1;

	/**
	 * The constructor is private so that instances come only from getInstance.
	 */
	private InfoSystemManager() {
	}

	public static InfoSystemManager getInstance() {
		// The first check runs without the lock so later calls skip synchronization. The second
		// check inside the lock makes sure two threads racing past the first check create only one
		// instance.
		if (mInstance == null) {
			synchronized (InfoSystemManager.class) {
				if (mInstance == null) {
					mInstance = new InfoSystemManager();
				}
			}
		}
		return mInstance;

	}

	private static IInfoSystem getService() {
		try {
			// The reference is fetched again on every request instead of reusing the field, so
			// each request uses whatever InfoManager currently returns.
			mService = InfoManager.getInstance().getInfoSystem();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If the fetch threw, this returns the previous reference, which is null before any
		// successful fetch. The caller's method call then throws NullPointerException, and its own
		// catch returns the fallback.
		return mService;
	}

	public void shutdown() {
		Log.d(TAG, "shutdown()");

		IInfoSystem m = getService();
		try {
			// Void methods have no fallback value. A failed shutdown is only printed, and the
			// caller returns normally.
			m.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reboot() {
		Log.d(TAG, "reboot()");

		IInfoSystem m = getService();
		try {
			m.reboot();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isShutDown() {
		Log.d(TAG, "isShutDown()");

		IInfoSystem m = getService();
		try {
			// False doubles as the failure value, so it cannot be told apart from a real answer of
			// false.
			return m.isShutDown();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public int setLogo(int logoMode) {
		Log.d(TAG, "setLogo(), paras logoType = " + logoMode);

		IInfoSystem m = getService();
		try {
			return m.setLogo(logoMode);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int getLogoStatus() {
		Log.d(TAG, "getLogoStatus()");

		IInfoSystem m = getService();
		try {
			return m.getLogoStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Failure returns -1, like the other calls here, so it is not taken for a real status.
		return -1;
	}

	public int execCommand(String command) {
		// The full command text goes to the debug log before the command is sent.
		Log.d(TAG, "execCommand(), paras command = " + command);

		IInfoSystem m = getService();
		try {
			return m.execCommand(command);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public String getMotherboardType() {
		Log.d(TAG, "getMotherboardType()");

		IInfoSystem m = getService();
		try {
			return m.getMotherboardType();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getHardwareInfo() {
		Log.d(TAG, "getHardwareInfo()");

		IInfoSystem m = getService();
		try {
			return m.getHardwareInfo();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getSystemVersion() {
		Log.d(TAG, "getSystemVersion()");

		IInfoSystem m = getService();
		try {
			return m.getSystemVersion();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getDeviceType() {
		Log.d(TAG, "getDeviceType()");

		IInfoSystem m = getService();
		try {
			return m.getDeviceType();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

    /**
     * 获取序列号
     */
	public String getSerialNumber() {

		InfoManager.getInstance().getSdkVersion().getSdkBuildTime();
		JarVersion.getJarBuildTime();
		Log.d(TAG, "getSerialNumber()");

		IInfoSystem m = getService();
		try {
			return m.getSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getBuildDesc() {
		Log.d(TAG, "getBuildDesc()");

		IInfoSystem m = getService();
		try {
			return m.getBuildDesc();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public int getAdbStatus() {
		Log.d(TAG, "getAdbStatus()");

		IInfoSystem m = getService();
		try {
			return m.getAdbStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Like getLogoStatus, a failed call returns -1.
		return -1;
	}

	public void openAdb() {
		Log.d(TAG, "openAdb()");

		IInfoSystem m = getService();
		try {
			m.openAdb();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeAdb() {
		Log.d(TAG, "closeAdb()");

		IInfoSystem m = getService();
		try {
			m.closeAdb();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getUpgradeDirectory() {
		Log.d(TAG, "getUpgradeDirectory()");

		IInfoSystem m = getService();
		try {
			return m.getUpgradeDirectory();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getTemperature() {
		Log.d(TAG, "getTemperature()");

		IInfoSystem m = getService();
		try {
			return m.getTemperature();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getMcuVersion() {
		Log.d(TAG, "getMcuVersion()");

		IInfoSystem m = getService();
		try {
			return m.getMcuVersion();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getSdPath() {
		Log.d(TAG, "getSdPath()");

		IInfoSystem m = getService();
		try {
			return m.getSdPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<String> getUsbPath() {
		Log.d(TAG, "getUsbPath()");

		IInfoSystem m = getService();
		try {
			// On failure this returns null, not an empty list.
			return m.getUsbPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean isExistMcu() {
		Log.d(TAG, "isExistMcu()");

		IInfoSystem m = getService();
		try {
			return m.isExistMcu();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public String getVerificationCode() {
		Log.d(TAG, "getVerificationCode()");

		IInfoSystem m = getService();
		try {
			return m.getVerificationCode();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public int setSecAll(String string) {
		Log.d(TAG, "setSecAll()");

		IInfoSystem m = getService();
		try {
			// Unlike execCommand, the argument is not logged here.
			return m.setSecAll(string);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public HighAndLowConfig getTemperatureProtect() {
		Log.d(TAG, "getTemperatureProtect()");

		IInfoSystem m = getService();
		try {
			return m.getTemperatureProtect();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public int updateTemperatureProtect(HighAndLowConfig highAndLowConfig) {
		Log.d(TAG, "updateTemperatureProtect()");

		IInfoSystem m = getService();
		try {
			return m.updateTemperatureProtect(highAndLowConfig);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int replaceLogo(String path) {
		Log.d(TAG, "replaceLogo()");

		IInfoSystem m = getService();
		try {
			return m.replaceLogo(path);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

    /**
     * 替换config.lvds
     */
	public int replaceConfigLvds(String path) {
		Log.d(TAG, "replaceConfigLvds()");

		IInfoSystem m = getService();
		try {
			return m.replaceConfigLvds(path);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public String getSdkVersion() {
		Log.d(TAG, "getSdkVersion()");
		IInfoSystem m = getService();
		try {
			return m.getSdkVersion();
		} catch (Exception e) {
			e.printStackTrace();
			// The version getters fall back to the text none rather than null, so this failure
			// path never yields null.
			return "none";
		}
	}

	public String getSadpVersion() {
		Log.d(TAG, "getSadpVersion()");
		IInfoSystem m = getService();
		try {
			return m.getSadpVersion();
		} catch (Exception e) {
			e.printStackTrace();
			return "none";
		}
	}

	public int systemUpgrade(String path) {
		// The path is logged before the upgrade request is sent.
		Log.d(TAG, "systemUpgrade path = " +path);
		IInfoSystem m = getService();

		try {
			return m.systemUpgrade(path);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public String getCpuUsageRate() {
		Log.d(TAG, "getCpuUsageRate");

		IInfoSystem m = getService();
		try {
			return m.getCpuUsageRate();
		} catch (Exception e) {
			e.printStackTrace();
			// The usage getters fall back to a string holding a negative number rather than to
			// null.
			return "-1.00";
		}
	}

	public String getGpuUsageRate() {
		Log.d(TAG, "getGpuUsageRate");

		IInfoSystem m = getService();
		try {
			return m.getGpuUsageRate();
		} catch (Exception e) {
			e.printStackTrace();
			return "-1.00";
		}
	}

	public MemoryInfo getMemoryUsage() {
		Log.d(TAG, "getMemoryUsage");

		IInfoSystem m = getService();
		try {
			return m.getMemoryUsage();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure this returns a MemoryInfo from its no-argument constructor rather than
			// null.
			return new MemoryInfo();
		}
	}

	public int setAudioOutputMode(int volume) {
		Log.d(TAG, "setAudioOutputMode");

		IInfoSystem m = getService();
		try {
			// The argument is forwarded unchanged as the audio output mode, and -1 marks a failed
			// call.
			return m.setAudioOutputMode(volume);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

	}

	public int getAudioOutputMode() {
		Log.d(TAG, "getAudioOutputMode");

		IInfoSystem m = getService();
		try {
			return m.getAudioOutputMode();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public boolean setDeviceTestStatus(int value) {
		Log.d(TAG, "setDeviceTested");

		IInfoSystem m = getService();
		try {
			return m.setDeviceTestStatus(value);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

    /**
     *
     * @return 0 没有测试过
	       		 1 测试过
     */
	public int getDeviceTestStatus() {
		Log.d(TAG, "deviceHasTested");

		IInfoSystem m = getService();
		try {
			// The service's value is returned as it is. This wrapper adds only -1, for a failed
			// call.
			return m.getDeviceTesteStatus();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public String getRealDeviceType(int value) {
		Log.d(TAG, "*****getRealDeviceType()****");

		IInfoSystem m = getService();
		try {
			return m.getRealDeviceType(value);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean setLauncherForced(String app) {
		// This method and the three after it write no log line before calling the service.
		IInfoSystem m = getService();

		try {
			// False covers both a rejection by the service and a failed call.
			return m.setLauncherForced(app);
		} catch (Exception e) {
			e.printStackTrace();
            return false;
		}

	}

	public boolean removeDefaultLauncher(String app) {
		IInfoSystem m = getService();
		try {
			return m.removeDefaultLauncher(app);
		} catch (Exception e) {
			e.printStackTrace();
            return false;
		}

	}

    /**
     * 获取Launcher信息
     */
	public LauncherInfo getLauncherName() {
		IInfoSystem m = getService();
		try {
			return m.getLauncherName();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure this returns a LauncherInfo built from two empty strings, so this path
			// never gives null.
			return new LauncherInfo("","");
		}
	}

    /**
     * 获取产品信息
     */
	public ProductInfo getProInfo() {
		IInfoSystem m = getService();
		try {
			return m.getProInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This line is reached only after an exception, because the successful path returns inside
		// the try.
		return null;
	}

    /**
     * 8711升级
     */
	public int upgrade_8711(String filePath, HardwareUpgradeCallback listener) {
		Log.d(TAG, "upgrade_8711");

		IInfoSystem m = getService();
		try {
			// The listener is handed to the service along with the file path. This wrapper never
			// calls it, so on failure only the -1 result reports the problem.
			return m.upgrade_8711(filePath, listener);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

    /**
     * 获取8711版本
     */
	public String getVersion_8711() {
		Log.d(TAG, "getVersion_8711");

		IInfoSystem m = getService();
		try {
			return m.getVersion_8711();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

    /**
     * 8641升级
     */
	public int upgrade_8641(String filePath, HardwareUpgradeCallback listener) {
		Log.d(TAG, "upgrade_8641");

		IInfoSystem m = getService();
		try {
			// As with upgrade_8711, the listener goes to the service untouched, and -1 means the
			// call threw.
			return m.upgrade_8641(filePath, listener);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

    /**
     * 获取8641版本
     */
	public String getVersion_8641() {
		Log.d(TAG, "getVersion_8641");

		IInfoSystem m = getService();
		try {
			return m.getVersion_8641();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

    /**
     * 8641 通道切换
     */
	public int channelSwitch_8641(int chl) {
		Log.d(TAG, "channelSwitch_8641");

		IInfoSystem m = getService();
		try {
			// The channel number is forwarded without any range check.
			return m.channelSwitch_8641(chl);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public void setUartWakeUpStatus(int status) {
		Log.d(TAG, "setUartWakeUpStatus(), status = " + status);
		IInfoSystem m = getService();
		try {
			// A failed set is only printed, and nothing tells the caller that it did not take
			// effect.
			m.setUartWakeUpStatus(status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean getUartWakeUpStatus() {
		Log.d(TAG, "getUartWakeUpStatus()");

		IInfoSystem m = getService();
		try {
			return m.getUartWakeUpStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is reached only when the call threw, so false here also stands for an unknown
		// state.
		return false;
	}

	public void setChannelWakeUpStatus(int status) {
		Log.d(TAG, "setChannelWakeUpStatus(), status = " + status);
		IInfoSystem m = getService();
		try {
			m.setChannelWakeUpStatus(status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean getChannelWakeUpStatus() {
		Log.d(TAG, "getChannelWakeUpStatus()");

		IInfoSystem m = getService();
		try {
			return m.getChannelWakeUpStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// As with the UART getter, false is returned both for a real false and for a failed call.
		return false;
	}

    /**
     * 判断设备是否是中立设备
     */
	public boolean isNeutralDevices() {
		Log.d(TAG, "isNeutralDevices()");

		IInfoSystem m = getService();
		try {
			return m.isNeutralDevices();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// False is also the fallback when the service call fails.
		return false;
	}

}
