/*
 * Wraps the remote IInfoService in a process-wide singleton and hands out its sub-service
 * interfaces. getInstance looks the service up under the name "INFO_SERVICE". Below Android 13
 * (TIRAMISU) it calls ServiceManager directly and retries once a second until the lookup succeeds.
 * From Android 13 on it makes one reflective lookup and leaves mInstance null if that fails. All
 * state is static, so the service handle and both callback lists are shared by every caller. Death
 * recipients react to the service dying: below 13 one reconnects and re-registers every stored
 * swing-card and ID-card callback; from 13 on the other clears the instance so that the next
 * getInstance looks the service up again.
 */
package com.hikvision.dmb;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class InfoManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance. null
     * means not yet connected, or reset after the service died.
     */
    private static volatile InfoManager mInstance = null;
    private static final String TAG ="InfoManager";
    /**
     * Shared service handle. It is set by getInstance and by the reconnecting death recipient, and
     * cleared by the Android 13+ recipient.
     */
    private static IInfoService mService;
    private static IBinder infoBinder;
    /**
     * Set while getInstance waits for the service to appear. Once the service is found, the death
     * link is made on the binder that was found last.
     */
    private static boolean sdkDied = false;
    /**
     * Callbacks kept so that the reconnecting death recipient can register them again with the new
     * service. The ID-card list below serves the same purpose.
     */
    private static  List<SwingCardCallback> callBackList = new ArrayList<>();
    private static  List<IDCardInfoCallback> idCallBackList = new ArrayList<>();
    private InfoManager() {};

    //服务死亡回调（SDK 33及以上），清空实例以便重新获取
    private static IBinder.DeathRecipient deathRecipient_user = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.e(TAG, "sdk_server disconnect");
            // Clearing both makes the next getInstance look the service up again. Holders of the
            // old instance share the same static mService, now null, so most getters return null
            // for them.
            mInstance = null;
            mService = null;
        }
    };

    //服务死亡监听（SDK 33以下），重连服务并重新注册回调
    private static IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.e(TAG, "binderDied");
            // Makes up to five lookups, one second apart. On the first live binder it links this
            // recipient again, so a later death is also seen, and then stops.
            for (int i = 0; i < 5; i++) {
                Log.e(TAG, "into while " + i);
                IBinder iBinder = ServiceManager.getService("INFO_SERVICE");
                // mService is replaced on every attempt, so a failed lookup leaves it null.
                mService = IInfoService.Stub.asInterface(iBinder);
                // The binder is accepted only if it is alive, not merely non-null.
                if (iBinder != null && mService != null && mService.asBinder() != null && mService.asBinder().isBinderAlive()) {
                    try {
                        iBinder.linkToDeath(deathRecipient, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                } else {
                    waitSomeTime();
                }
            }
            waitSomeTime();

            Log.e(TAG, "callBackList size " + "= " + callBackList.size());

            // Registers each stored swing-card callback with the new service, in list order.
            if (callBackList != null && callBackList.size() > 0){
                for (int poi = 0; poi < callBackList.size(); poi++) {
                    try {
                        SwingCardCallback swingCardCallback = callBackList.get(poi);
                        Log.d(TAG, "swingCardCallback=" + swingCardCallback);
                        // Blocks, one second per round, until the service and its util sub-service
                        // are both available.
                        while (mService == null||mService.getInfoUtil() == null ){
                            Log.d(TAG, "mService.getInfoUtil() =null");
                            waitSomeTime();
                        }
                        // A RemoteException for one callback is logged, and the loop moves on to
                        // the next callback.
                        boolean b1 = mService.getInfoUtil().swingCard(swingCardCallback);
                        Log.d(TAG, "reSwingCard =" + b1);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            Log.e(TAG, "IdCallBackList size " + "= " + idCallBackList.size());

            // Same re-registration for the ID-card callbacks, through registerIDcardCallback.
            if (idCallBackList != null && idCallBackList.size() > 0){
                for (int poi = 0; poi < idCallBackList.size(); poi++) {
                    try {
                        IDCardInfoCallback IdCardCallback = idCallBackList.get(poi);
                        Log.d(TAG, "IdCardCallback=" + IdCardCallback);
                        while (mService == null||mService.getInfoUtil() == null ){
                            Log.d(TAG, "mService.getInfoUtil() =null");
                            waitSomeTime();
                        }
                        boolean b1 = mService.getInfoUtil().registerIDcardCallback(IdCardCallback);
                        Log.d(TAG, "reIdCard =" + b1);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Returns the shared instance, or null when the Android 13+ lookup failed; below 13 the first
     * call blocks until the service exists. Only the first caller builds the instance, under the
     * class lock. Later callers read the volatile field without locking.
     */
    public static InfoManager getInstance() {
        if (mInstance == null) {
            synchronized (InfoManager.class) {
                if (mInstance == null) {
                    // Published at the end, once the service handle is set, so that no other
                    // thread gets an instance without one.
                    InfoManager instance = new InfoManager();
                    Log.d(TAG, "mInstance  " + instance);

                    //判断当前版本，进行创建实例
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        Log.i(TAG, "Package is System");
                        infoBinder = ServiceManager.getService("INFO_SERVICE");
                        if (infoBinder != null) {
                            try {
                                // If the service is already there on the first lookup, the death
                                // recipient is linked right away.
                                infoBinder.linkToDeath(deathRecipient, 0);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        // Looks the service up again on each round, sleeping a second between
                        // tries, until both the binder and its interface are non-null. The
                        // assignments inside the condition leave infoBinder and mService set on
                        // exit. Example: if the service appears on the third round, there are two
                        // waits (two seconds) and sdkDied is true.
                        while ((infoBinder = ServiceManager.getService("INFO_SERVICE")) == null || (mService = IInfoService.Stub.asInterface(infoBinder)) == null) {
                            Log.d(TAG, "InfoManager getInstance: sdk is death ing");
                            sdkDied = true;
                            waitSomeTime();
                        }
                        // The link is made here only when at least one round failed; otherwise it
                        // was already made above.
                        if (sdkDied) {
                            try {
                                infoBinder.linkToDeath(deathRecipient, 0);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            sdkDied = false;
                        }

                    } else {
                        Class systemClass = null;
                        try {
                            Log.i(TAG, "Package is User");
                            // From Android 13 on, ServiceManager is reached by reflection, and the
                            // lookup runs once, with no retry loop.
                            systemClass = Class.forName("android.os.ServiceManager");
                            Method getService = systemClass.getDeclaredMethod("getService", String.class);
                            getService.setAccessible(true);
                            // getService is static, so invoke takes null as the receiver. A
                            // missing service gives a null binder and therefore a null mService.
                            infoBinder = (IBinder) getService.invoke(null, "INFO_SERVICE");
                            mService = IInfoService.Stub.asInterface(infoBinder);
                            if (mService == null) {
                                instance = null;
                                Log.i(TAG, "mService = null");
                            } else {
                                try {
                                    // This recipient only resets the static state; it does not
                                    // reconnect.
                                    infoBinder.linkToDeath(deathRecipient_user, 0);
                                } catch (RemoteException e) {
                                    // The service died already: the next call looks it up again.
                                    instance = null;
                                    mService = null;
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            // The lookup failed: the next call tries again.
                            instance = null;
                            e.printStackTrace();
                        }
                    }
                    // instance is null on every failure path, so mInstance stays null and the next
                    // call repeats the lookup.
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    public static class ContextUtil {
        /**
         * Reads the process's application object through ActivityThread: currentActivityThread()
         * gives the thread object, and its mInitialApplication field holds the Application.
         * Returns null if any of the listed reflective exceptions occurs.
         */
        public static Context getAppContextUsingReflection() {
            try {
                // Get the ActivityThread class
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");

                // Get the currentActivityThread method
                Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
                currentActivityThreadMethod.setAccessible(true);
                Object currentActivityThread = currentActivityThreadMethod.invoke(null);

                // Get the mInitialApplication field
                Field mInitialApplicationField = activityThreadClass.getDeclaredField("mInitialApplication");
                mInitialApplicationField.setAccessible(true);

                // Get the Application Context
                return (Context) mInitialApplicationField.get(currentActivityThread);

            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | NoSuchFieldException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * True when the app's ApplicationInfo carries FLAG_SYSTEM. A missing package is turned into an
     * unchecked exception.
     */
    private static boolean isSystemPackage(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package info for " + context.getPackageName(), e);
        }
    }

   /**
    * Adds to the list that is replayed after a service restart. Adding the same callback twice
    * stores it twice, so it is registered twice on replay.
    */
   public void putCallback(SwingCardCallback swingCardCallback){
        Log.d(TAG, "putCallback: SwingCardCallback="+swingCardCallback);
        callBackList.add(swingCardCallback);
   }

    public void putIdCallback(IDCardInfoCallback idCallback){
        Log.d(TAG, "putIdCallback: IDCardInfoCallback="+idCallback);
        idCallBackList.add(idCallback);
    }

    /**
     * ArrayList.remove(Object) drops only the first entry equal to the argument; the same holds
     * for removeIdCallback.
     */
    public void removeCallback(SwingCardCallback swingCardCallback){
        Log.d(TAG, "removeCallback: SwingCardCallback="+swingCardCallback);
        callBackList.remove(swingCardCallback);
    }

    public void removeIdCallback(IDCardInfoCallback idCallback){
        Log.d(TAG, "removeCallback: IDCardInfoCallback="+idCallback);
        idCallBackList.remove(idCallback);
    }

    /**
     * Sleeps one second. If the thread is interrupted, the interrupt is logged, the sleep ends
     * early, and the thread's interrupt flag is left cleared.
     */
    private static void waitSomeTime() {
        try {
            Thread.sleep(1*1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    //IInfoDisplay 设备数据.java
    public IInfoDisplay getInfoDisplay() {
        Log.d(TAG, "getInfoDisplay()");
        // This getter alone also checks that the binder is alive before calling; a dead binder is
        // logged, and null is returned.
        if (mService != null&&mService.asBinder().isBinderAlive()) {
            try {
                return mService.getInfoDisplay();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else if(mService == null) {
            Log.d(TAG, "mService == null");
        }else if(!mService.asBinder().isBinderAlive()){
            Log.d(TAG, "mService is not alive");
        }
        return null;
    }

    //IInfoSystem 系统控制.java
    public IInfoSystem getInfoSystem() {
        // Without a service handle, or on a RemoteException (logged), null is returned.
        try {
            return mService == null ? null : mService.getInfoSystem();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


    //IInfoTime NTP时间同步.java
    public IInfoTime getInfoTime() {
        try {
            return mService == null ? null : mService.getInfoTime();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    //IInfoUtil 工具服务类.java
    public IInfoUtil getInfoUtil() {
        Log.d(TAG, "getInfoUtil()");

        try {
            return mService == null ? null : mService.getInfoUtil();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    //IInfoNetwork 网络服务.java
    public IInfoNetwork getInfoNetwork() {
        Log.d(TAG, "getInfoNetwork()");
        try {
            return mService == null ? null : mService.getInfoNetwork();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    //IInfoSadp 局域网信息探测服务.java
    public IInfoSadp getInfoSadp() {
        Log.d(TAG, "getInfoSadp()");
        try {
            return mService == null ? null : mService.getInfoSadp();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取版本
    public SdkVersion getSdkVersion() {
        Log.d(TAG, "getSdkVersion()");
        try {
            return mService == null ? null : mService.getSdkVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean getDMBFlag() {
       Log.d(TAG, "getDMBFlag()");
       try{
           // Unlike the other getters, this calls mService directly. When the remote call throws,
           // the exception is logged and true is returned.
           return mService.getDMBFlag();
       }catch (RemoteException e){
           e.printStackTrace();
       }
       return true;
    }

    public void setDMBFlag(boolean flag){
        Log.d(TAG, "setDMBFlag()"+flag);
        try{
              // The flag reaches the service as 1 or 0. A RemoteException is only logged, so the
              // caller gets no sign that the call did not complete.
              mService.setDMBFlag(flag);
        }catch (RemoteException e){
              e.printStackTrace();
        }
    }

    //获取指定设备类型是否支持
    public IInfoCapability getInfoCapability(){
        Log.d(TAG, "getInfoCapability()");
        try {
            return mService == null ? null : mService.getInfoCapability();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }
}
