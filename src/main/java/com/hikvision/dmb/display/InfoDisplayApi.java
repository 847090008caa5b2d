/*
 * Exposes display controls as static methods. Each method forwards its arguments unchanged to the
 * object returned by InfoDisplayManager.getInstance() and returns that call's result without
 * inspecting or converting it. The class holds no fields, so any state a setter shares with its
 * matching getter lives in the manager. No call order is enforced here, and getInstance() is
 * called afresh inside every method, so callers never keep a manager reference through this class.
 */
package com.hikvision.dmb.display;

import android.graphics.Bitmap;

import com.hikvision.dmb.AutoBackLightConfig;
import com.hikvision.dmb.LcdHdmiConfig;

import java.util.List;

/**
 * Every member is static and none touches instance state, so an instance created through the
 * implicit public constructor adds nothing.
 */
public class InfoDisplayApi {
    /**
     * The source argument picks which input the version applies to. The returned int comes
     * straight from the manager, and no range check is done here.
     */
    public static int getHdmiVersion(int source) {
        return InfoDisplayManager.getInstance().getHdmiVersion(source);
    }

    public static int setHdmiVersion(int source, int val) {
        return InfoDisplayManager.getInstance().setHdmiVersion(source, val);
    }

    public static int getPQMode() {
        return InfoDisplayManager.getInstance().getPQMode();
    }

    /**
     * pq_mode is passed through without validation, so an out-of-range value reaches the manager
     * unchanged.
     */
    public static int setPQMode(int pq_mode) {
        return InfoDisplayManager.getInstance().setPQMode(pq_mode);
    }

    /**
     * setColorTemperature and setColorTemp further down call two separate manager methods. This
     * class does nothing to keep their values in step.
     */
    public static int setColorTemperature(int value) {
        return InfoDisplayManager.getInstance().setColorTemperature(value);
    }

    public static int getColorTemperature() {
        return InfoDisplayManager.getInstance().getColorTemperature();
    }

    /**
     * The six values are passed in the order r, g, b, roff, goff, boff. Swapped arguments at a
     * call site are not detected here.
     */
    public static int setRGBScreen(int r, int g, int b, int roff, int goff, int boff) {
        return InfoDisplayManager.getInstance().setRGBScreen(r, g, b, roff, goff, boff);
    }

    /**
     * This variant sends a single index and value pair instead of all six values at once.
     */
    public static int setRGBScreen2(int index, int value) {
        return InfoDisplayManager.getInstance().setRGBScreen2(index, value);
    }

    /**
     * The array is returned directly from the manager call, and no copy is made in this class.
     */
    public static int[] getRGBScreen() {
        return InfoDisplayManager.getInstance().getRGBScreen();
    }

    public static int setPQBrightness(int value) {
        return InfoDisplayManager.getInstance().setPQBrightness(value);
    }

    public static int getPQBrightness() {
        return InfoDisplayManager.getInstance().getPQBrightness();
    }

    public static int setPQSharpness(int value) {
        return InfoDisplayManager.getInstance().setPQSharpness(value);
    }

    public static int getPQSharpness() {
        return InfoDisplayManager.getInstance().getPQSharpness();
    }

    public static int setSaturation(int saturation) {
        return InfoDisplayManager.getInstance().setSaturation(saturation);
    }

    public static int getSaturation() {
        return InfoDisplayManager.getInstance().getSaturation();
    }

    public static int setContrast(int contrast) {
        return InfoDisplayManager.getInstance().setContrast(contrast);
    }

    public static int getContrast() {
        return InfoDisplayManager.getInstance().getContrast();
    }

    public static int getInputSource() {
        return InfoDisplayManager.getInstance().getInputSource();
    }

    /**
     * This setter returns void, so the caller gets no status. Reading getInputSource afterwards is
     * the only way through this class to see the result.
     */
    public static void setInputSource(int swType) {
        InfoDisplayManager.getInstance().setInputSource(swType);
    }

    public static void setHdmiSwitch(boolean value) {
        InfoDisplayManager.getInstance().setHdmiSwitch(value);
    }

    public static boolean getHdmiSwitch() {
        return InfoDisplayManager.getInstance().getHdmiSwitch();
    }

    public static int getBacklightValue() {
        return InfoDisplayManager.getInstance().getBacklightValue();
    }

    public static int setBacklightValue(int value) {
        return InfoDisplayManager.getInstance().setBacklightValue(value);
    }

    /**
     * disableBacklight and enableBacklight return nothing, so their outcome cannot be checked from
     * the return value.
     */
    public static void disableBacklight() {
        InfoDisplayManager.getInstance().disableBacklight();
    }

    public static void enableBacklight() {
        InfoDisplayManager.getInstance().enableBacklight();
    }

    public static int getScreenType() {
        return InfoDisplayManager.getInstance().getScreenType();
    }

    public static int setScreenType(int value) {
        return InfoDisplayManager.getInstance().setScreenType(value);
    }

    public static int getScreenPolar() {
        return InfoDisplayManager.getInstance().getScreenPolar();
    }

    public static int setScreenPolar(int value) {
        return InfoDisplayManager.getInstance().setScreenPolar(value);
    }

    public static int getScreenRotate() {
        return InfoDisplayManager.getInstance().getScreenRotate();
    }

    public static int setScreenRotate(int value) {
        return InfoDisplayManager.getInstance().setScreenRotate(value);
    }

    /**
     * The caller's config object itself is handed to the manager, not a copy made here.
     */
    public static int updateAutoBackLight(AutoBackLightConfig autoBackLightConfig) {
        return InfoDisplayManager.getInstance().updateAutoBackLight(autoBackLightConfig);
    }

    public static AutoBackLightConfig getAutoBackLight() {
        return InfoDisplayManager.getInstance().getAutoBackLight();
    }

    public static int setHdmiForceResolution(int num) {
        return InfoDisplayManager.getInstance().setHdmiForceResolution(num);
    }

    public static int getHdmiForceResolution() {
        return InfoDisplayManager.getInstance().getHdmiForceResolution();
    }

    public static int getHik4kSupport() {
        return InfoDisplayManager.getInstance().getHik4kSupport();
    }

    public static int setHik4kSupport(int state) {
        return InfoDisplayManager.getInstance().setHik4kSupport(state);
    }

    /**
     * destWidth and destHeight are forwarded as given, and zero or negative sizes are not rejected
     * here. The Bitmap may be whatever the manager returns.
     */
    public static Bitmap screenShot(int destWidth, int destHeight) {
        return InfoDisplayManager.getInstance().screenShot(destWidth, destHeight);
    }

    public static boolean isScreenBright() {
        return InfoDisplayManager.getInstance().isScreenBright();
    }

    public static String getResolution() {
        return InfoDisplayManager.getInstance().getResolution();
    }

    /**
     * This pair is separate from getColorTemperature and setColorTemperature and calls different
     * manager methods.
     */
    public static int getColorTemp() {
        return InfoDisplayManager.getInstance().getColorTemp();
    }

    public static int setColorTemp(int value) {
        return InfoDisplayManager.getInstance().setColorTemp(value);
    }

    public static int getLtr303LuxValue() {
        return InfoDisplayManager.getInstance().getLtr303LuxValue();
    }

    public static boolean getStatusBarEnable() {
        return InfoDisplayManager.getInstance().getStatusBarEnable();
    }

    public static int setStatusBarEnable(boolean enable) {
        return InfoDisplayManager.getInstance().setStatusBarEnable(enable);
    }

    public static boolean getNavigationBarEnable() {
        return InfoDisplayManager.getInstance().getNavigationBarEnable();
    }

    public static int setNavigationBarEnable(boolean enable) {
        return InfoDisplayManager.getInstance().setNavigationBarEnable(enable);
    }

    /**
     * The min and max values come straight from the manager. setBacklightValue in this class does
     * not clamp its argument against them.
     */
    public static int getBacklightMinValue() {
        return InfoDisplayManager.getInstance().getBacklightMinValue();
    }

    public static int getBacklightMaxValue() {
        return InfoDisplayManager.getInstance().getBacklightMaxValue();
    }

    public static int getPixelDensity() {
        return InfoDisplayManager.getInstance().getPixelDensity();
    }

    public static int setPixelDensity(int value) {
        return InfoDisplayManager.getInstance().setPixelDensity(value);
    }

    /**
     * The LcdHdmiConfig is passed by reference in both directions, and no copy is made in this
     * class.
     */
    public static int setLedHdmiRes(LcdHdmiConfig config) {
        return InfoDisplayManager.getInstance().setLedHdmiRes(config);
    }

    public static LcdHdmiConfig getLedHdmiRes() {
        return InfoDisplayManager.getInstance().getLedHdmiRes();
    }

    public static void closeScreen() {
        InfoDisplayManager.getInstance().closeScreen();
    }

    /**
     * The list is returned as the manager gives it. setAutoRes accepts any String without checking
     * it against this list.
     */
    public static List<String> getAutoResList() {
        return InfoDisplayManager.getInstance().getAutoResList();
    }

    public static int setAutoRes(String value) {
        return InfoDisplayManager.getInstance().setAutoRes(value);
    }

    public static int setScreenZoom(int screenZoom) {
        return InfoDisplayManager.getInstance().setScreenZoom(screenZoom);
    }

    public static int getScreenZoom() {
        return InfoDisplayManager.getInstance().getScreenZoom();
    }

    /**
     * SwitchSignalInit returns an int, while the other Switch methods return void. This class
     * enforces no order among them.
     */
    public static int SwitchSignalInit() {
        return InfoDisplayManager.getInstance().SwitchSignalInit();
    }

    public static void SwitchAndroid() {
        InfoDisplayManager.getInstance().SwitchAndroid();
    }

    public static void SwitchHdmiIn() {
        InfoDisplayManager.getInstance().SwitchHdmiIn();
    }

    public static void SwitchSignalUpdate() {
        InfoDisplayManager.getInstance().SwitchSignalUpdate();
    }

    /**
     * setV56Brightness and setDviMode report their result as a boolean instead of the int codes
     * the other setters return.
     */
    public static boolean setV56Brightness(int brightness) {
        return InfoDisplayManager.getInstance().setV56Brightness(brightness);
    }

    public static int getDviMode() {
        return InfoDisplayManager.getInstance().getDviMode();
    }

    public static boolean setDviMode(int mode) {
        return InfoDisplayManager.getInstance().setDviMode(mode);
    }

    /**
     * The two HDCP key checks forward no arguments and return the manager's int unchanged.
     */
    public static int checkHdcpKey_1_4() {
        return InfoDisplayManager.getInstance().checkHdcpKey_1_4();
    }

    public static int checkHdcpKey_2_2() {
        return InfoDisplayManager.getInstance().checkHdcpKey_2_2();
    }

    /**
     * path is forwarded as given, with no null or file-existence check in this class.
     */
    public static int writeHdcpKey_1_4(String path) {
        return InfoDisplayManager.getInstance().writeHdcpKey_1_4(path);
    }

    public static int writeHdcpKey_2_2(String path) {
        return InfoDisplayManager.getInstance().writeHdcpKey_2_2(path);
    }
}
