/*
 * Keeps a process-wide isRunning flag that other code can read; onCreate sets it to true and
 * onTerminate clears it.
 */
package com.welviro.watchdog

import android.app.Application

/**
 * Application que registra si la aplicación está en ejecución
 */
class WelviroApp : Application() {
    companion object {
        private const val TAG = "WelviroApp"
        var isRunning = false
    }

    override fun onCreate() {
        super.onCreate()
        isRunning = true
    }

    override fun onTerminate() {
        super.onTerminate()
        isRunning = false
    }

    private fun setupKioskMode() {
    }
}
