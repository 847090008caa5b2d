/*
 * Gives static access to the device activation service. Each method fetches the InfoSadpManager
 * singleton, forwards its arguments unchanged and returns the result, adding no checks of its own.
 * The manager catches every service failure, so none of these methods throws. Failure instead
 * shows as a fallback that depends on the method: 9 from passwordVerifiers, -1 from the other int
 * calls, false from the boolean calls and null from the string getters. stopSadp gives no sign of
 * failure at all. Callers testing for failure must therefore compare against the fallback of the
 * specific method.
 */
package com.hikvision.dmb.sadp;

public class InfoSadpApi {
    /**
     * The password is passed through as given; 9 is also what the manager returns when the service
     * call fails.
     */
    public static int passwordVerifiers(String password) {
        return InfoSadpManager.getInstance().passwordVerifiers(password);
    }

    /**
     *
     * 是否已在线
     * @return boolean
     * @see com.hikvision.dmb.IInfoSadp#isOnline()
     */

    public static boolean isOnline() {
        return InfoSadpManager.getInstance().isOnline();
    }

    /**
     *  是否已激活
     * @return boolean
     * @see com.hikvision.dmb.IInfoSadp#isActivate()
     */
    public static boolean isActivate() {
        return InfoSadpManager.getInstance().isActivate();
    }

    /**
     * 启动sadp监听服务
     * @param softVersion 软件版本
     * @see com.hikvision.dmb.IInfoSadp#startSadp(java.lang.String)
     */
    public static int startSadp(String softVersion) {
      // -1 is the manager's result when the service is unreachable or the call throws.
      return InfoSadpManager.getInstance().startSadp(softVersion);
    }

    /**
     * 停止sadp监听服务
     * @see com.hikvision.dmb.IInfoSadp#stopSadp()
     */
    public static void stopSadp() {
        // Returns nothing, so a failed stop cannot be detected by the caller.
        InfoSadpManager.getInstance().stopSadp();
    }

    /**
     * 修改密码
     * @param password 新密码
     * @see com.hikvision.dmb.IInfoSadp#modifyPassword(String)
     */
    public static int modifyPassword(String password) {
       return InfoSadpManager.getInstance().modifyPassword(password);
    }

    /**
     * @see com.hikvision.dmb.IInfoSadp#recovery()
     */
    public static boolean recovery() {
       return InfoSadpManager.getInstance().recovery();
    }

    /**
     * @see com.hikvision.dmb.IInfoSadp#getPassword()
     */
    public static String getPassword() {
        return InfoSadpManager.getInstance().getPassword();
    }

    /**
     * 设置sadp使能状态
     * @see com.hikvision.dmb.IInfoSadp#setSadpEnable(String, boolean)
     */
    public static int setSadpEnable(String softVersion, boolean enable) {
        // Returns an int status rather than a boolean; -1 is the manager's failure value.
        return InfoSadpManager.getInstance().setSadpEnable(softVersion, enable);
    }
    /**
     * 获取sadp使能状态
     * @see com.hikvision.dmb.IInfoSadp#getSadpEnable()
     */
    public static int getSadpEnable() {
        // -1 is returned when the state could not be read.
        return InfoSadpManager.getInstance().getSadpEnable();
    }
    /**
     * 获取挑战算法因子
     * @see com.hikvision.dmb.IInfoSadp#getSalt()
     */
    public static String getSalt() {
        // null is returned when the service cannot be reached.
        return InfoSadpManager.getInstance().getSalt();
    }
    /**
     * 获取挑战结果
     * @see com.hikvision.dmb.IInfoSadp#getResponse()
     */
    public static String getResponse() {
        return InfoSadpManager.getInstance().getResponse();
    }

    /**
     * 获取SHA256挑战结果
     * @see com.hikvision.dmb.IInfoSadp#getResponseSha256()
     */
    public static String getResponseSha256() {
        return InfoSadpManager.getInstance().getResponseSha256();
    }
    /**
     * 不可逆调用结果
     * @see com.hikvision.dmb.IInfoSadp#getResponseIrreversible()
     */
    public static String getResponseIrreversible() {
        return InfoSadpManager.getInstance().getResponseIrreversible();
    }
}
