/*
 * Creates a Hisense hotel-TV system manager only after the platform reports its services ready,
 * and uses it to capture the screen to an image file. initManager registers a ready listener and
 * starts platform init. The listener builds the manager, marks the connection, and takes any
 * deferred shot. takeScreenShot either shoots at once or sets shotPending and returns the path
 * before the file exists. The path is built when the object is created, so every shot from one
 * instance writes the same file.
 */
package com.welviro.hisense;

import android.content.Context;

import com.hisense.hotel.HisenseManager;
import com.hisense.hotel.HotelSystemManager;
import com.hisense.hotel.IServicesReadyListener;

public class HisenseAPI {
    private Context context;
    private HotelSystemManager manager;
    private String screenShotPath = "/storage/emulated/0/Pictures/Screenshots/screenshot_" + System.currentTimeMillis() +".png";
    private boolean isConnected = false;
    private boolean shotPending = false;
    public interface ManagerCallback {
        void onManagerReady(HotelSystemManager manager);
    }

    public HisenseAPI(Context context) {
        this.context = context;
    }

    private void initManager(){
        if(!this.isConnected){
            HisenseManager.getInstance().addServiceReadyListener(new IServicesReadyListener() {
                @Override
                public void allServicesReady() {
                    manager = new HotelSystemManager();
                    isConnected = true;
                    if (shotPending) {
                        manager.shotScreen(screenShotPath);
                    }
                }
            });
            HisenseManager.getInstance().init(this.context);
        }
    }

    /**
     * The callback runs only if the manager already exists; otherwise this call only starts
     * initialization and returns.
     */
    public void getInstance(ManagerCallback callback) {
        if (manager != null) {
            callback.onManagerReady(manager);
        } else {
            initManager();
        }
    }

    public String takeScreenShot() {
        try {
            initManager();
            // Until the services report ready, the manager is null and allServicesReady takes
            // the shot into the same path.
            if (manager == null) {
                shotPending = true;
                return this.screenShotPath;
            }
            manager.shotScreen(this.screenShotPath);
            return this.screenShotPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the code above throws.
        return null;
    }

}
