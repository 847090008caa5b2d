/*
 * Wraps the activation service obtained from InfoManager so that no call made through it throws.
 * Each public method looks the service up again through getService, forwards its arguments and
 * returns the service's result. Any exception, including the NullPointerException raised when no
 * service was obtained, is printed and replaced by a per-method fallback. The static mService
 * reference is the only state shared between calls.
 */
package com.hikvision.dmb.sadp;

import android.util.Log;

import com.hikvision.dmb.IInfoSadp;
import com.hikvision.dmb.InfoManager;

/**
 * <p>管理激活信息</p>
 *
 * see {@link IInfoSadp}
 */
public class InfoSadpManager {

    /**
     * Created lazily by getInstance; the private constructor makes that the only way to get an
     * instance.
     */
    static InfoSadpManager mInstance = null;
    private static final String TAG = "InfoSadpManager";
    /**
     * Keeps the last reference fetched; a lookup that throws leaves it unchanged, so it stays null
     * until the first success.
     */
    private static IInfoSadp mService = null;


    private InfoSadpManager() {
    }

    /**
     * Double-checked locking: the inner null test stops two threads that both passed the outer
     * test from each creating an instance.
     */
    public static InfoSadpManager getInstance() {
        if (mInstance == null) {
            synchronized (InfoSadpManager.class) {
                if (mInstance == null) {
                    mInstance = new InfoSadpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Queries InfoManager on every call and returns the previous reference only when that query
     * throws.
     */
    private static IInfoSadp getService() {
        try {
            mService = InfoManager.getInstance().getInfoSadp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mService;
    }

    public  int passwordVerifiers(String password) {
        final IInfoSadp service = getService();
        try{
            return service.passwordVerifiers(password);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Failure here yields 9, not the -1 used by the other int methods, so callers must compare
        // against 9 to detect it.
        return 9;
    }

    /**
     * 是否在线
     */
    public  boolean isOnline() {
        Log.d(TAG, "isOnline()");
        IInfoSadp service = getService();
        try {
            return service.isOnline();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    //判断是否已激活
    public  boolean isActivate() {
        IInfoSadp service = getService();
        try {
            // The result is logged only after the call succeeds, so a failure leaves only the
            // stack trace.
            boolean activate = service.isActivate();
            Log.d(TAG, "isActivate()=" + activate);
            return activate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    //启动sadp服务
    public  int startSadp(String softVersion) {
        Log.d(TAG, "startSadp()  paras softVersion = " + softVersion);
        IInfoSadp service = getService();
        try {
            return service.startSadp(softVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    //停止sadp服务
    public  void stopSadp() {
        Log.d(TAG, "stopSadp()");
        IInfoSadp service = getService();
        try {
            // With no return value, a failed stop shows only as the printed stack trace.
            service.stopSadp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //修改密码
    public  int modifyPassword(String password) {
        IInfoSadp service = getService();
        try {
            return service.modifyPassword(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    //恢复
    public  boolean recovery() {
        Log.d(TAG, "recoery()");
        IInfoSadp service = getService();
        try {
            return service.recovery();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //获取password
    public  String getPassword() {
        IInfoSadp service = getService();
        try {
            return service.getPassword();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null signals failure here and in each string getter below, so callers must check the
        // result before using it.
        return null;
    }

    //设置sadp使能状态
    public  int setSadpEnable(String softVersion, boolean enable) {
        IInfoSadp service = getService();
        try {
           return service.setSadpEnable(softVersion,enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 is the failure value for both enable-state methods.
        return -1;
    }

    //获取sadp使能状态
    public  int getSadpEnable() {
        IInfoSadp service = getService();
        try {
           return service.getSadpEnable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    //获取挑战因子
    public  String getSalt(){
        IInfoSadp service = getService();
        try {
            return service.getSalt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取挑战结果
    public  String getResponse(){
        IInfoSadp service = getService();
        try {
            return service.getResponse();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取SHA256挑战结果
    public  String getResponseSha256(){
        IInfoSadp service = getService();
        try {
            return service.getResponseSha256();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取挑战算法的不可逆产物
    public  String getResponseIrreversible(){
        IInfoSadp service = getService();
        try {
            return service.getResponseIrreversible();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
