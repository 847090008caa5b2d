/*
 * Exposes display and picture controls (HDMI version and switching, picture-quality mode, colour
 * temperature, RGB gains, brightness, contrast, backlight, screen type, rotation, resolution,
 * status and navigation bars, HDCP keys) as plain method calls that forward to an IInfoDisplay
 * service obtained from InfoManager. Callers get the single instance through getInstance. Each
 * forwarding method then fetches the service anew through getService, logs, makes one forwarded
 * call, and turns any exception into a printed stack trace and a fixed fallback value. The
 * fallback differs per method (0, -1, false, true, null, an empty string or an empty list), so
 * callers must compare against that method's own failure value. The static service reference is
 * the only shared state, and no call order is needed beyond obtaining the instance.
 */
package com.hikvision.dmb.display;

import android.graphics.Bitmap;
import android.util.Log;

import com.hikvision.dmb.AutoBackLightConfig;
import com.hikvision.dmb.IInfoDisplay;
import com.hikvision.dmb.InfoManager;
import com.hikvision.dmb.LcdHdmiConfig;

import java.util.ArrayList;
import java.util.List;

public class InfoDisplayManager {
	private static final String TAG = "InfoDisplayManager";
	/**
	 * Created lazily by getInstance; it is package-visible, so classes in the same package can
	 * read or replace it directly.
	 */
	static InfoDisplayManager mInstance = null;
	/**
	 * Holds the last reference returned by InfoManager; getService overwrites it on every call and
	 * keeps the previous value only when that lookup throws.
	 */
	private static IInfoDisplay mService = null;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private InfoDisplayManager() {

	}

	/**
	 * Double-checked creation: the unsynchronized null test skips the lock once the instance
	 * exists. The second test inside the lock stops two threads that both saw null from each
	 * building an instance.
	 */
	public static InfoDisplayManager getInstance() {
		if (null == mInstance) {
			synchronized (InfoDisplayManager.class) {
				if (mInstance == null) {
					mInstance = new InfoDisplayManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Looks the service up again on each call rather than reusing the cached field, so a service
	 * that InfoManager has since replaced is picked up. If the lookup throws, the stack trace is
	 * printed and the previous reference is returned, which is null before any successful lookup.
	 * Calling through a null result throws NullPointerException, and each caller's catch
	 * (Exception) turns that into its fallback value.
	 */
	private static IInfoDisplay getService() {
		try {
			mService =  InfoManager.getInstance().getInfoDisplay();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mService;

	}

	/**
	 * Returns 0 on any failure, including a null service, so a 0 result cannot be told apart from
	 * a port whose version really reads 0.
	 */
	public int getHdmiVersion(int port) {
		Log.d(TAG, "getHdmiVersion()");
		int value ;
		IInfoDisplay service = getService();
		try {
			value = service.getHdmiVersion(port);
		} catch (Exception e) {
			e.printStackTrace();
			value = 0;
		}
		return value;
	}
	/**
	 *
	 * @param dev  port
	 * @param val  version
	 */
	public int setHdmiVersion(int dev, int val) {
		Log.d(TAG, "setHdmiVersion()");
		int value ;
		IInfoDisplay service = getService();
		try {
			// Passes the service result through unchanged; like the getter, a failure yields 0
			// rather than -1.
			value = service.setHdmiVersion(dev, val);
		} catch (Exception e) {
			e.printStackTrace();
			value = 0;
		}
		return value;
	}
	/*
	 * Get picture quality mode
	 */
	public int getPQMode() {
		Log.d(TAG, "getPQMode()");
		int value ;
		IInfoDisplay service = getService();
		try {
			value = service.getPQMode();
		} catch (Exception e) {
			e.printStackTrace();
			// The PQ mode, colour-temperature and RGB methods share this 0 fallback, while the PQ
			// brightness, sharpness, saturation and contrast methods below use -1.
			value = 0;
		}
		return value;
	}

	/*
	 * Set picture quality mode
	 */
	public int setPQMode(int pq_mode) {
		Log.d(TAG, "setPQMode()");
		int value ;
		IInfoDisplay service = getService();
		try {
			value = service.setPQMode(pq_mode);
		} catch (Exception e) {
			e.printStackTrace();
			value = 0;
		}
		return value;

	}

	/*
	 * Set color temperature mode
	 */
	public int setColorTemperature(int color_tmp) {
		Log.d(TAG, "setColorTemperature()");
		int value ;
		IInfoDisplay service = getService();
		try {
			value = service.setColorTemperature(color_tmp);
		} catch (Exception e) {
			e.printStackTrace();
			value = 0;
		}
		return value;

	}

	/**
	 * Failure returns 0. The getColorTemp and setColorTemp pair further down calls different
	 * service methods and fails with -1 instead.
	 */
	public int getColorTemperature() {
		Log.d(TAG, "getColorTemperature()");
		int value ;
		IInfoDisplay service = getService();
		try {
			value = service.getColorTemperature();
		} catch (Exception e) {
			e.printStackTrace();
			value = 0;
		}
		return value;

	}

	/*
	 * #- Red gain
	 * #- Green gain
	 * #- Blue gain
	 * #- Red offset
	 * #- Green offset
	 * #- Blue offset
	 */
	public int setRGBScreen(int r, int g, int b, int roff, int goff,
			int boff) {
		Log.d(TAG, "setRGBScreen()");
		int value ;
		IInfoDisplay service = getService();
		try {
			// No range check is done here; all six values go to the service as given, and a
			// failure returns 0.
			value = service.setRGBScreen(r, g, b, roff, goff, boff);
		} catch (Exception e) {
			e.printStackTrace();
			value = 0;
		}
		return value;

	}

	/**
	 * Sets one value per call; how rgb selects the channel is decided by the service. A failure
	 * returns 0.
	 */
	public int setRGBScreen2(int rgb, int val) {
		Log.d(TAG, "setRGBScreen2()");
		int value ;
		IInfoDisplay service = getService();
		try {
			value = service.setRGBScreen2(rgb, val);
		} catch (Exception e) {
			e.printStackTrace();
			value = 0;
		}
		return value;

	}

	/**
	 * Unlike the int getters, this returns null on failure, so callers must null-check the array
	 * before indexing it.
	 */
	public int[] getRGBScreen() {
		Log.d(TAG, "getRGBScreen()");
		int[] value = null;

		IInfoDisplay service = getService();
		try {
			value = service.getRGBScreen();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/*
	 * Set PQ brightness value
	 */
	public int setPQBrightness(int u32BrightValue) {
		Log.d(TAG, "setPQBrightness()");
		int value ;
		IInfoDisplay service = getService();
		try {
			value = service.setPQBrightness(u32BrightValue);
		} catch (Exception e) {
			e.printStackTrace();
			// Brightness and the picture values that follow use -1 on failure, so a failure can be
			// told apart from a reading or result of 0.
			value = -1;
		}
		return value;

	}

	/*
	 * Get PQ brightness value
	 */
	public int getPQBrightness() {
		Log.d(TAG, "getPQBrightness()");
		int value ;
		IInfoDisplay service = getService();
		try {
			value = service.getPQBrightness();
		} catch (Exception e) {
			e.printStackTrace();
			value = -1;
		}
		return value;

	}

	/*
	 * Set PQ sharpness value
	 */
	public int setPQSharpness(int u32SharpValue) {
		Log.d(TAG, "setPQSharpness()");
		int value;
		IInfoDisplay service = getService();
		try {
			value = service.setPQSharpness(u32SharpValue);
		} catch (Exception e) {
			e.printStackTrace();
			value = -1;
		}
		return value;

	}

	/*
	 * Get PQ sharpness value
	 */
	public int getPQSharpness() {
		Log.d(TAG, "getPQSharpness()");
		int value;
		IInfoDisplay service = getService();
		try {
			value = service.getPQSharpness();
		} catch (Exception e) {
			e.printStackTrace();
			value = -1;
		}
		return value;

	}

	/*
	 * Set saturation
	 */
	public int setSaturation(int u32Saturation) {
		Log.d(TAG, "setSaturation()");
		int value;
		IInfoDisplay service = getService();
		try {
			value = service.setSaturation(u32Saturation);
		} catch (Exception e) {
			e.printStackTrace();
			value = -1;
		}
		return value;

	}

	/*
	 * Get saturation
	 */
	public int getSaturation() {
		Log.d(TAG, "getSaturation()");
		int value;
		IInfoDisplay service = getService();
		try {
			value = service.getSaturation();
		} catch (Exception e) {
			e.printStackTrace();
			value = -1;
		}
		return value;

	}

	/*
	 * Set contrast
	 */
	public int setContrast(int u32Contrast) {
		Log.d(TAG, "setContrast()");
		int value;
		IInfoDisplay service = getService();
		try {
			value = service.setContrast(u32Contrast);
		} catch (Exception e) {
			e.printStackTrace();
			value = -1;
		}
		return value;

	}

	/*
	 * Get contrast
	 */
	public int getContrast() {
		Log.d(TAG, "getContrast()");
		int value;
		IInfoDisplay service = getService();
		try {
			value = service.getContrast();
		} catch (Exception e) {
			e.printStackTrace();
			value = -1;
		}
		return value;

	}

	/*
	 * Get input source
	 */
	public int getInputSource() {
		Log.d(TAG, "getInputSource()1");
		// Starts at 0, so a failure reports source 0 with nothing else to mark the error.
		int value = 0;
		IInfoDisplay service = getService();
		try {
			value = service.getInputSource();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * The void return leaves callers no way to learn whether the switch happened; failures are
	 * only printed.
	 */
	public void setInputSource(int val) {
		Log.i(TAG, "setInputSource() val ="+val);
		IInfoDisplay service = getService();
		try {
			service.setInputSource(val);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setHdmiSwitch(boolean val) {
		Log.i(TAG, "setHdmiSwitch() enabled ="+val);
		IInfoDisplay service = getService();
		try {
			service.setHdmiSwitch(val);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public boolean getHdmiSwitch() {
		Log.i(TAG, "getHdmiSwitch()");
		IInfoDisplay service = getService();
		// Defaults to true, so a failed read reports the switch as enabled.
		boolean val = true;
		try {
			val=service.getHdmiSwitch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

	public  int getBacklightValue() {
		Log.d(TAG, "getBacklightValue()");
		int backlightvalue = -1;
		IInfoDisplay service = getService();
		try {
			// The liveness check only chooses which debug line to log; the value is read either
			// way. If asBinder or the read throws, backlightvalue stays at -1.
			if(service.asBinder().isBinderAlive()){
				Log.d(TAG, "isBinderAlive()");
			}else{
				Log.d(TAG, "1isBinderAlive()");
			}
			backlightvalue = service.getBacklightValue() ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return backlightvalue;

	}
	/**
	 * Returns -1 on failure, otherwise whatever the service reports.
	 */
	public int setBacklightValue(int value) {

		int i = -1;
		Log.d(TAG, "setBacklightValue(), paras value = " + value);

		IInfoDisplay service = getService();
		try {
			i =service.setBacklightValue(value) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Nothing is returned, here or in enableBacklight, so a failure is visible only in the printed
	 * stack trace.
	 */
	public void disableBacklight() {
		Log.d(TAG, "disableBacklight()");

		IInfoDisplay service = getService();
		try {
			service.disableBacklight();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void enableBacklight() {
		Log.d(TAG, "enableBacklight()");
		IInfoDisplay service = getService();
		try {
			service.enableBacklight();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Screen type, polarity and rotation getters and setters all start at -1 and keep it when the
	 * call throws.
	 */
	public int getScreenType() {
		Log.d(TAG, "getScreenType()");
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.getScreenType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int setScreenType(int type) {
		Log.d(TAG, "setScreenType(),paras type = " + type);
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.setScreenType(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int getScreenPolar() {
		Log.d(TAG, "getScreenType()");
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.getScreenPolar();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int setScreenPolar(int polar) {
		Log.d(TAG, "setScreenPolar(),paras polar = " + polar);
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.setScreenPolar(polar);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int getScreenRotate() {
		Log.d(TAG, "getScreenRotate()");
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.getScreenRotate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int setScreenRotate(int rotate) {
		Log.d(TAG, "setScreenRotate(),paras rotate = " + rotate);
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.setScreenRotate(rotate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The config object is handed to the service as is; this method does not check it for null.
	 */
	public int updateAutoBackLight(AutoBackLightConfig autoBackLightConfig) {
		Log.d(TAG, "updateAutoBackLight()");
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.updateAutoBackLight(autoBackLightConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns null on failure, so callers must null-check before reading any field.
	 */
	public AutoBackLightConfig getAutoBackLight() {
		Log.d(TAG, "getAutoBackLight()");
		AutoBackLightConfig ret = null;
		IInfoDisplay service = getService();
		try {
			ret = service.getAutoBackLight();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int setHdmiForceResolution(int res) {
		Log.d(TAG, "setHdmiForceResolution(),res: " + res);
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.setHdmiForceResolution(res);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int getHdmiForceResolution() {
		Log.d(TAG, "getHdmiForceResolution()");
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.getHdmiForceResolution();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Uses -1 as the failure value, like the screen-type methods.
	 */
	public int getHik4kSupport() {
		Log.d(TAG, "getScreenType()");
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.getHik4kSupport();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int setHik4kSupport(int type) {
		Log.d(TAG, "setScreenType(),paras type = " + type);
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.setHik4kSupport(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Both dimensions go to the service unchanged; a null result comes either from a thrown call
	 * or from the service itself.
	 */
	public Bitmap screenShot(int width, int height) {
		Log.d(TAG, "screenShot(),paras wdith = " + width);
		Bitmap ret = null;
		IInfoDisplay service = getService();
		try {
			ret = service.screenShot(width, height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean isScreenBright() {
		Log.d(TAG, "isScreenBright ");
		// Defaults to true, so a failed query reports the screen as bright.
		boolean ret = true;

		IInfoDisplay service = getService();
		try {
			ret = service.isScreenBright();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public String getResolution() {
		Log.d(TAG, "getResolution ");
		// Returns an empty string on failure rather than null.
		String ret = "";

		IInfoDisplay service = getService();
		try {
			ret = service.getResolution();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Separate from getColorTemperature: it calls a different service method and fails with -1.
	 */
	public int getColorTemp() {
		Log.d(TAG, "getColorTemp ");
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.getColorTemp();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int setColorTemp(int temp) {
		Log.d(TAG, "getColorTemp ");
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.setColorTemp(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns -1 on failure; a successful call returns the service's reading unchanged.
	 */
	public int getLtr303LuxValue() {
		Log.d(TAG, "getLtr303LuxValue ");
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.getLtr303LuxValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean getStatusBarEnable() {
		Log.d(TAG, "getStatusBarEnable ");
		boolean ret = false;
		IInfoDisplay service = getService();
		try {
			ret = service.getStatusBarEnable();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Ignores whatever the service call returns: 0 means only that no exception was thrown, and -1
	 * that one was.
	 */
	public int setStatusBarEnable(boolean enable) {
		Log.d(TAG, "setStatusBarEnable, enable = " + enable);
		int ret = 0;
		IInfoDisplay service = getService();
		try {
			service.setStatusBarEnable(enable);
		} catch (Exception e) {
			ret = -1;
			e.printStackTrace();
		}
		return ret;
	}

	public boolean getNavigationBarEnable() {
		Log.d(TAG, "getStatusBarEnable ");
		boolean ret = false;
		IInfoDisplay service = getService();
		try {
			ret = service.getNavigationBarEnable();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same contract as setStatusBarEnable: 0 when the call completes, -1 when it throws.
	 */
	public int setNavigationBarEnable(boolean enable) {
		Log.d(TAG, "setNavigationBarEnable, enable = " + enable);
		int ret = 0;
		IInfoDisplay service = getService();
		try {
			service.setNavigationBarEnable(enable);
		} catch (Exception e) {
			ret = -1;
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * The minimum and maximum each fall back to -1 on their own, so check both before using them
	 * as a range.
	 */
	public int getBacklightMinValue(){
		Log.d(TAG, "getBacklightMinValue ");
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.getBacklightMinValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	public int getBacklightMaxValue(){
		Log.d(TAG, "getBacklightMaxValue ");
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.getBacklightMaxValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	public int getPixelDensity() {
		Log.d(TAG, "getPixelDensity ");
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.getPixelDensity();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	public int setPixelDensity(int density) {
		Log.d(TAG, "setPixelDensity ");
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.setPixelDensity(density);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * The config is forwarded without checks, and -1 is returned on failure.
	 */
	public int setLedHdmiRes(LcdHdmiConfig lcdHdmiConfig) {
		Log.d(TAG, "setLedHdmiRes ");
		int ret = -1;
		IInfoDisplay service = getService();
		try {
			ret = service.setLedHdmiRes(lcdHdmiConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns null on failure, so the result must be null-checked.
	 */
	public LcdHdmiConfig getLedHdmiRes() {
		Log.d(TAG, "getLedHdmiRes ");
		LcdHdmiConfig ret = null ;
		IInfoDisplay service = getService();
		try {
			ret = service.getLedHdmiRes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	public void closeScreen() {
		Log.d(TAG, "closeScreen ");
		IInfoDisplay service = getService();
		try {
			service.closeScreen();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Returns the service's list directly on success. On failure it returns a new empty, mutable
     * list, so callers need no null check after a failure.
     */
    public List<String> getAutoResList(){
        Log.d(TAG, "getAutoResList ");
        IInfoDisplay service = getService();
        try {
            return service.getAutoResList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
	public int setAutoRes(String Resolution){
	    Log.d(TAG, "setAutoRes ");
	    int ret = -1;
	    IInfoDisplay service = getService();
	    try {
	      // Returns straight from the try, so the -1 in ret is reached only when the call throws.
	      return service.setAutoRes(Resolution);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return ret;

    }
	public int setScreenZoom(int screenZoom) {
		Log.d(TAG, "setScreenZoom= " + screenZoom);
		int value ;
		IInfoDisplay service = getService();
		try {
			value = service.setScreenZoom(screenZoom);
		} catch (Exception e) {
			e.printStackTrace();
			// Returns -1 on failure, matching getScreenZoom.
			value = -1;
		}
		return value;
	}
	public int getScreenZoom() {
        Log.d(TAG, "getScreenZoom ");
        int value=-1;
        IInfoDisplay service = getService();
        try {
            value = service.getScreenZoom();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return value;

    }
	/**
	 * Returns -1 on failure. The Switch methods that follow return nothing, so this is the only
	 * one of them whose outcome a caller can check.
	 */
	public int SwitchSignalInit() {
		Log.d(TAG, "SwitchSignalInit");
		IInfoDisplay service = getService();
		int ret = -1;
		try {
		    ret = service.SwitchSignalInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	public void SwitchAndroid() {
		Log.d(TAG, "SwitchAndroid");

		IInfoDisplay service = getService();
		try {
			service.SwitchAndroid();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void SwitchHdmiIn() {
		Log.d(TAG, "SwitchHdmiIn");
		IInfoDisplay service = getService();
		try {
			service.SwitchHdmiIn();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void SwitchSignalUpdate() {
		Log.d(TAG, "SwitchHdmiIn");
		IInfoDisplay service = getService();
		try {
			service.SwitchSignalUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public boolean setV56Brightness(int val ) {
		Log.d(TAG, "setV56Brightness= " +val);
		// Returns false on failure and also whenever the service itself reports false.
		boolean i = false ;
		IInfoDisplay service = getService();
		try {
			i = service.setV56Brightness(val);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i ;
	}

	/**
	 *get dvi mode
	 */
	public int getDviMode(){
		Log.d(TAG, "getDviMode");
		IInfoDisplay service = getService();
		// Starts at 0, so a failure reads as mode 0, while setDviMode reports failure as false.
		int ret = 0;
		try {
			ret = service.getDviMode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean setDviMode(int mode){
		Log.d(TAG, "setDviMode: " + mode);
		IInfoDisplay service = getService();
		boolean ret = false;
		try {
			ret = service.setDviMode(mode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Both HDCP checks return -1 on failure and otherwise pass the service's result through.
	 */
	public int checkHdcpKey_1_4(){
		Log.d(TAG, "checkHdcpKey_1_4");
		IInfoDisplay service = getService();
		int ret = -1;
		try {
			ret = service.checkHdcpKey_1_4();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int checkHdcpKey_2_2(){
		Log.d(TAG, "checkHdcpKey_2_2");
		IInfoDisplay service = getService();
		int ret = -1;
		try {
			ret = service.checkHdcpKey_2_2();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The path string is forwarded unchanged for the service to use, and -1 is returned on
	 * failure, as in writeHdcpKey_2_2.
	 */
	public int writeHdcpKey_1_4(String filepath){
		Log.d(TAG, "writeHdcpKey_1_4: " + filepath);
		IInfoDisplay service = getService();
		int ret = -1;
		try {
			ret = service.writeHdcpKey_1_4(filepath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int writeHdcpKey_2_2(String filepath){
		Log.d(TAG, "writeHdcpKey_2_2: " + filepath);
		IInfoDisplay service = getService();
		int ret = -1;
		try {
			ret = service.writeHdcpKey_2_2(filepath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
