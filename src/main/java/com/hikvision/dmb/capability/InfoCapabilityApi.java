/*
 * Exposes device capability queries as static methods. Each one calls
 * InfoCapabilityManager.getInstance() and passes the request straight through, returning the
 * manager's answer unchanged. No method here checks, caches or converts a value, so the manager
 * decides what format comes back and when -1 appears. Most answers are Strings, even flags and
 * counts, and callers must parse them. Only getVideoCapability and isDecodeResolutionValid declare
 * RemoteException and let it reach the caller. isDecodeResolutionValid is also the one instance
 * method, so it needs an InfoCapabilityApi object, while the rest are called on the class.
 */
package com.hikvision.dmb.capability;

import android.os.RemoteException;

import com.hikvision.dmb.VideoCapability;
import com.hikvision.dmb.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class InfoCapabilityApi {

    private static List<VideoInfo> videoInfoList = new ArrayList<VideoInfo>();

    /**
     * 根据设施码返回
     *
     * @return 数字型字符串 如 0x101,0x208, -1
     */
    public static String getDeviceCode() {
        // The result is text, and per the doc it may be hex such as 0x101. Integer.parseInt throws
        // NumberFormatException on that form, while Integer.decode("0x101") yields 257.
        return InfoCapabilityManager.getInstance().getDeviceCode();
    }

    /**
     * 获取当前显示能力集的版本号
     *
     * @return 合法版本号 (例如 v1.2.3), -1
     */
    public static String getCapabilityVersion() {
        // A version such as v1.2.3 is not numeric, so compare it as text or split it on the dots.
        // Here -1 is the string "-1", not an int.
        return InfoCapabilityManager.getInstance().getCapabilityVersion();
    }

    /**
     * 获取设备是否启用显示能力集 *
     *
     * @return 返回Y(已启用) 返回N(未启用) -1
     */
    public static String getCapabilityEnable() {
        // This flag uses the letters Y and N rather than the 1 and 0 of the isSupport methods, so
        // a check written against "1" would never match.
        return InfoCapabilityManager.getInstance().getCapabilityEnable();
    }


    /**
     * 获取设备的硬件平台
     *
     * @return 返回字符串 (imx7~) ,-1
     */
    public static String getBoardPlatform() {
        return InfoCapabilityManager.getInstance().getBoardPlatform();
    }

    /**
     * 获取产品类型
     *
     * @return 官机(NVR/DVR等)，DC(桌面程序等) ,-1
     */
    public static String getProductType() {
        return InfoCapabilityManager.getInstance().getProductType();
    }

    /**
     * 设备触摸型号
     *
     * @return 返回字符串 0 电容触摸, 1 红外触摸, 2 广角触摸 ,-1
     */
    public static String getTouchDeviceType() {
        // The code comes back as a String such as "1", so compare it with equals, because == on
        // strings tests identity rather than content.
        return InfoCapabilityManager.getInstance().getTouchDeviceType();
    }

    /**
     * 触摸旋转角度
     *
     * @return 返回字符串 UI旋转角度, 例如:0(x轴),90,180,270; -1
     */
    public static String getTouchRotation() {
        // Rotation arrives as degrees in text. Parse it before any arithmetic, and handle "-1"
        // before treating the result as an angle.
        return InfoCapabilityManager.getInstance().getTouchRotation();
    }

    /**
     * LVDS参数类型
     *
     * @return 返回类型 ,-1
     */
    public static String getLvdsParamType() {
        return InfoCapabilityManager.getInstance().getLvdsParamType();
    }

    /**
     * 获取屏色温类型
     *
     * @return 返回颜色类型,1，2，3，... ,-1
     */
    public static String getPanelColorTempType() {
        return InfoCapabilityManager.getInstance().getPanelColorTempType();
    }

    /**
     * 背光芯片极性
     *
     * @return 返回极性 0或1或-1
     */
    public static String getBackLightPolarity() {
        return InfoCapabilityManager.getInstance().getBackLightPolarity();
    }

    /**
     * 默认角度配置值
     *
     * @return 返回：0,90,180,270; -1
     */
    public static String getDefDisplayRotation() {
        return InfoCapabilityManager.getInstance().getDefDisplayRotation();
    }

    /**
     * 背光限制最小值
     *
     * @return 返回相应值(例如：100) -1
     */
    public static String getBackLightLimitMin() {
        // The minimum and maximum come from separate calls with nothing here tying them together.
        // A caller that clamps brightness should check that neither value is "-1" and that the
        // minimum does not exceed the maximum.
        return InfoCapabilityManager.getInstance().getBackLightLimitMin();
    }

    /**
     * 背光限制最大
     *
     * @return 大于等于0 , -1
     */
    public static String getBackLightLimitMax() {
        return InfoCapabilityManager.getInstance().getBackLightLimitMax();
    }

    /**
     * 音量限制
     */
    public static String getSpeakerPowerLimit() {
        // No return format is documented for this query, so keep the text as it is and guard any
        // parse against NumberFormatException.
        return InfoCapabilityManager.getInstance().getSpeakerPowerLimit();
    }

    /**
     * 默认语音对讲通道号
     *
     * @return 通道号 ,-1
     */
    public static String getDefAudioInputChannel() {
        return InfoCapabilityManager.getInstance().getDefAudioInputChannel();
    }

    /**
     * 默认语音播放通道
     *
     * @return 通道号
     */
    public static String getDefAudioOutputChannel() {
        return InfoCapabilityManager.getInstance().getDefAudioOutputChannel();
    }

    /**
     * 是否支持Mic输入
     *
     * @return 返回0或1或-1
     */
    public static String isSupportMicAudioInput() {
        // The isSupport queries return the text 1, 0 or -1. A check of "anything other than 1
        // means unsupported" folds -1 into 0, so test for "-1" separately when the difference
        // matters.
        return InfoCapabilityManager.getInstance().isSupportMicAudioInput();
    }

    /**
     * 是否支持Mcu
     *
     * @return 返回0或1或-1
     */
    public static String isSupportMcu() {
        return InfoCapabilityManager.getInstance().isSupportMcu();
    }

    /**
     * 是否支持温度感应器
     *
     * @return 返回0或1或-1
     */
    public static String isSupportTempSensor() {
        return InfoCapabilityManager.getInstance().isSupportTempSensor();
    }

    /**
     * 是否支持光强感应器
     *
     * @return 返回0或1或-1
     */
    public static String isSupportLightSensor() {
        return InfoCapabilityManager.getInstance().isSupportLightSensor();
    }

    /**
     * 是否支持读卡器
     *
     * @return 返回0或1或-1
     */
    public static String isSupportCardSwap() {
        return InfoCapabilityManager.getInstance().isSupportCardSwap();
    }

    /**
     * 是否支持hdmi视频输入
     *
     * @return 返回0或1或-1
     */
    public static String isSupportHdmiInput() {
        return InfoCapabilityManager.getInstance().isSupportHdmiInput();
    }

    /**
     * 是否支持Vga视频输入
     *
     * @return 返回0或1或-1
     */
    public static String isSupportVGAInput() {
        return InfoCapabilityManager.getInstance().isSupportVGAInput();
    }

    /**
     * 是否支持Dp输入
     *
     * @return 返回0或1或-1
     */
    public static String isSupportDpInput() {
        return InfoCapabilityManager.getInstance().isSupportDpInput();
    }

    /**
     * hdmi视频输入通道数
     *
     * @return 返回整型 ,-1
     */
    public static String getHdmiChannelCount() {
        // Channel counts arrive as text. Integer.parseInt("-1") parses without error to -1, so
        // test for a negative count rather than waiting for an exception.
        return InfoCapabilityManager.getInstance().getHdmiChannelCount();
    }

    /**
     * vga视频输入通道数
     *
     * @return 返回整型 ,-1
     */
    public static String getVgaChannelCount() {
        return InfoCapabilityManager.getInstance().getVgaChannelCount();
    }

    /**
     * dp视频输入通道数
     *
     * @return 返回整型 ,-1
     */
    public static String getDpChannelCount() {
        return InfoCapabilityManager.getInstance().getDpChannelCount();
    }

    /**
     * 是否支持切换视频输入
     *
     * @return 返回0或1或-1
     */
    public static String isSupportSwitchVideoInput() {
        return InfoCapabilityManager.getInstance().isSupportSwitchVideoInput();
    }

    /**
     * 是否支持lvds视频输出
     *
     * @return 返回0或1或-1
     */
    public static String isSupportLvdsVideoOutput() {
        return InfoCapabilityManager.getInstance().isSupportLvdsVideoOutput();
    }

    /**
     * 是否支持hdmi音频输出
     *
     * @return 返回0或1或-1
     */
    public static String isSupportHdmiAudioOutput() {
        return InfoCapabilityManager.getInstance().isSupportHdmiAudioOutput();
    }

    /**
     * 是否支持hdmi视频输出
     *
     * @return 返回0或1或-1
     */
    public static String isSupportHdmiVideoOutput() {
        return InfoCapabilityManager.getInstance().isSupportHdmiVideoOutput();
    }

    /**
     * 是否支持红外遥控器
     *
     * @return 返回0或1或-1
     */
    public static String isSupportIrRemoter() {
        return InfoCapabilityManager.getInstance().isSupportIrRemoter();
    }

    /**
     * 是否支持433Mhz遥控器
     *
     * @return 返回0或1或-1
     */
    public static String isSupport433Remoter() {
        return InfoCapabilityManager.getInstance().isSupport433Remoter();
    }

    /**
     * 是否支持34g模块
     *
     * @return 返回0或1或-1
     */
    public static String isSupport34gModule() {
        return InfoCapabilityManager.getInstance().isSupport34gModule();
    }

    /**
     * 是否支持硬件消除回声
     *
     * @return 返回0或1或-1
     */
    public static String isSupportEchoCancel() {
        return InfoCapabilityManager.getInstance().isSupportEchoCancel();
    }

    /**
     * 根据类型获取温度上限保护
     *
     * @return 温度整型值 ,-1
     */
    public static String getTempProtectHigh() {
        // The high and low limits come from two independent calls. A range check must read both
        // and handle either one being "-1" before comparing, for example high 60 against low -10.
        return InfoCapabilityManager.getInstance().getTempProtectHigh();
    }

    /**
     * 根据类型获取温度下限保护
     *
     * @return 温度整型值 ,-1
     */
    public static String getTempProtectLow() {
        return InfoCapabilityManager.getInstance().getTempProtectLow();
    }

    /**
     * 视频解码最大能力
     *
     * @return 1(支持1080p分辨率) 默认0(最大1080P), -1
     */
    public static String getResoltionMax() {
        // Returns a code, not a pixel size. Checking a concrete width and height goes through
        // isDecodeResolutionValid instead.
        return InfoCapabilityManager.getInstance().getResoltionMax();
    }


    /**
     * 视频解码能力
     *
     * @return 支持12，不支持0, -1
     */
    public static String getVideoDecodeChannels() {
        return InfoCapabilityManager.getInstance().getVideoDecodeChannels();
    }

    /**
     * 关机方式
     *
     * @return * 0, 失电关机，1:驱动控制关机,默认; -1
     */
    public static String getShutDownMethod() {
        return InfoCapabilityManager.getInstance().getShutDownMethod();
    }

    /**
     * 获取存储介质类型
     *
     * @return 返回相应类型(EMMC) ,-1
     */
    public static String getMemoryCardType() {
        return InfoCapabilityManager.getInstance().getMemoryCardType();
    }

    /**
     * 是否支持蓝牙
     *
     * @return 返回=1 默认的为支持,设置=0 ,0:不支持 ，-1
     */
    public static String isSupportBlueTooth() {
        // Per the doc, 1 is the default for this query, while isSupportBacklightAdjust defaults to
        // 0. Do not assume a shared default across flags.
        return InfoCapabilityManager.getInstance().isSupportBlueTooth();
    }

    /**
     * 是否支持摄像头
     *
     * @return 返回=1 默认的为支持,设置=0 ,0:不支持 ，-1
     */
    public static String isSupportCamera() {
        return InfoCapabilityManager.getInstance().isSupportCamera();
    }

    /**
     * 是否支持蜂鸣器
     *
     * @return 返回=1 默认的为支持,设置=0 ,0:不支持 ，-1
     */
    public static String isSupportBuzzer() {
        return InfoCapabilityManager.getInstance().isSupportBuzzer();
    }

    /**
     * 是否支持背光亮度自适应
     *
     * @return 返回=0 默认的为不支持, 设置=1支持，-1
     */
    public static String isSupportBacklightAdjust() {
        return InfoCapabilityManager.getInstance().isSupportBacklightAdjust();
    }

    /**
     * 是否支持开机画面设置
     *
     * @return 返回=1 默认的为支持,设置=0 ,0:不支持 ，-1
     */
    public static String isSupportPowerLogo() {
        return InfoCapabilityManager.getInstance().isSupportPowerLogo();
    }

    /**
     * 获取视频解码能力
     *
     * @return VideoCapability
     */
    public static VideoCapability getVideoCapability() throws RemoteException {
        // This is the only query here that returns an object instead of a String. Its list and
        // maximum resolution are read through the VideoCapability getters. Any RemoteException
        // passes to the caller instead of turning into "-1".
        return InfoCapabilityManager.getInstance().getVideoCapability();

    }

    /**
     * 是否支持该分辨率解码
     */
    public boolean isDecodeResolutionValid(String type, int width, int height)
            throws RemoteException {
        // Unlike its neighbours this is an instance method, so it is called as new
        // InfoCapabilityApi().isDecodeResolutionValid(type, 1920, 1080). It uses the implicit
        // default constructor. The type, width and height are forwarded unchanged, and the answer
        // is a boolean rather than text.
        return InfoCapabilityManager.getInstance()
                .isDecodeResolutionValid(type, width, height);
    }

    /**
     * 是否支持androidFace
     *
     * @return 1或0或-1
     */
    public static String isSupportAndroidFace() {
        // Each face and card query is a separate manager call, so checking several features means
        // several calls, and each may answer "-1" on its own.
        return InfoCapabilityManager.getInstance().isSupportAndroidFace();
    }

    /**
     * 是否支持hisiFace
     *
     * @return 1或0或-1
     */
    public static String isSupportHisiFace() {
        return InfoCapabilityManager.getInstance().isSupportHisiFace();
    }

    /**
     * 是否支持darkFace
     *
     * @return 1或0或-1
     */
    public static String isSupportDarkFace() {
        return InfoCapabilityManager.getInstance().isSupportDarkFace();
    }

    /**
     * 是否支持identityCard
     *
     * @return 1或0或-1
     */
    public static String isSupportIdentityCard() {
        return InfoCapabilityManager.getInstance().isSupportIdentityCard();
    }

    /**
     * 是否支持entrance
     *
     * @return 1或0或-1
     */
    public static String isSupportEntrance() {
        return InfoCapabilityManager.getInstance().isSupportEntrance();
    }

    /**
     * 是否支持Hdmi分辨率设置
     *
     * @return 1或0或-1
     */
    public static String isSupportHdmiResSet() {
        return InfoCapabilityManager.getInstance().isSupportHdmiResSet();
    }

    /**
     * 默认SADP状态
     *
     * @return 1或0或-1
     */
    public static String getDefSadpStatus() {
        return InfoCapabilityManager.getInstance().getDefSadpStatus();
    }

    /**
     * 默认相机角度配置
     */
    public static String getDefCameraRotation() {
        return InfoCapabilityManager.getInstance().getDefCameraRotation();
    }

    /**
     * 是否支持读卡器
     *
     * @return 1或0或-1
     */
    public static String isSupportCardMachine() {
        return InfoCapabilityManager.getInstance().isSupportCardMachine();
    }

    /**
     * 读卡器方向
     */
    public static String getCardMachineOrientation() {
        // Orientation and rotate state are fetched separately and have no documented format, so
        // keep them as raw text.
        return InfoCapabilityManager.getInstance().getCardMachineOrientation();
    }

    /**
     * 读卡器操作方式
     */
    public static String getCardMachineRotateState() {
        return InfoCapabilityManager.getInstance().getCardMachineRotateState();
    }

    /**
     * 门禁机是否支持读身份证
     *
     * @return 1或0或-1
     */
    public static String isSupportAccessIdcard() {
        // This public name ends in Idcard while the manager method ends in IdCard. The call maps
        // one to the other with nothing else in between.
        return InfoCapabilityManager.getInstance().isSupportAccessIdCard();
    }

    /**
     * 是否海外版
     *
     * @return : 返回0或1或-1
     */
    public static String isOverSeasDevice() {
        return InfoCapabilityManager.getInstance().isOverSeasDevice();
    }

    /**
     * 获取读卡器方式
     *
     * @return : 0：不选择1：NFC，2：Classic
     */
    public static String getSwipCardType() {
        // Per the doc the values are 0, 1 and 2, so a caller can switch on "0", "1" and "2" and
        // send anything else, such as "-1", to a default branch.
        return InfoCapabilityManager.getInstance().getSwipCardType();
    }

    /**
     * 是否支持摄像头切换
     *
     * @return :返回1或0或-1
     */
    public static String isSupportCamSwitch() {
        return InfoCapabilityManager.getInstance().isSupportCamSwitch();
    }

    /**
     * 通过key查询能力集
     *
     * @param key 能力集的key
     * @return 对应value值：str,-1
     */
    public static String getCapabilityByKey(String key) {
        // The key is passed as given, with no null or empty check here, so how an unknown or bad
        // key is answered depends entirely on the manager. This is the one lookup that is not tied
        // to a fixed capability.
        return InfoCapabilityManager.getInstance().getCapabilityByKey(key);
    }

    /*
     * 是否支持呼吸灯
     */
    public static String isSupportBreathLed() {
        // Unlike most isSupport queries above, this one documents no return values, so handle the
        // text without assuming 1, 0 or -1.
        return InfoCapabilityManager.getInstance().isSupportBreathLed();
    }

}
