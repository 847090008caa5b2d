/*
 * Stand-in for the Hisense TV's system API (com.hisense.hotel), which only the TV has. Its
 * services are ready as soon as init is called, and each listener added is told so then.
 */
package com.hisense.hotel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class HisenseManager {

    private static final HisenseManager instance = new HisenseManager();

    private final List<IServicesReadyListener> listeners = new ArrayList<>();

    public static HisenseManager getInstance() {
        return instance;
    }

    public void addServiceReadyListener(IServicesReadyListener listener) {
        listeners.add(listener);
    }

    public void init(Context context) {
        for (IServicesReadyListener listener : listeners) {
            listener.allServicesReady();
        }
        listeners.clear();
    }
}
