/*
 * Receives JavaScript calls from Cordova, maps each action name to one EunoAPI method, and reports
 * that method's Boolean through the call's callbackContext as success or error. initialize builds
 * the wrapper and starts its service binding, so every branch of execute assumes eunoAPI already
 * exists. Arguments are read by position from the JSON array, and only setTimeSwitcher catches
 * parsing errors itself.
 */
package com.welviro.euno

import android.util.Log
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.CordovaWebView
import org.json.JSONArray

/**
 * Plugin Cordova para manejar funcionalidades específicas del hardware Euno.
 * Proporciona funciones para encender/apagar pantalla, programar encendido/apagado,
 * instalar APKs en modo silencioso y bloquear la barra de navegación.
 */
class WelviroEuno : CordovaPlugin() {

    companion object {
        const val TAG = "Euno"
    }

    /**
     * Set in initialize, which Cordova runs before it routes any execute call to this plugin.
     */
    private lateinit var eunoAPI: EunoAPI

    override fun initialize(cordova: CordovaInterface, webView: CordovaWebView) {
        super.initialize(cordova, webView)
        // Inicializamos el wrapper de la API Euno
        eunoAPI = EunoAPI(cordova.context)

        // Inicializamos la API (opcional: con callback)
        eunoAPI.init {
            Log.d(TAG, "EunoAPI is ready")
        }
    }

    /**
     * Método principal que recibe las llamadas desde JavaScript
     */
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        // Every recognized action returns true even when it reported an error, because the outcome
        // has already gone through callbackContext; only an unknown action returns false.
        return when (action) {
            "screenToggle" -> {
                // A missing first argument makes getString throw a JSONException, which this
                // branch does not catch, so it leaves execute.
                val mode = args.getString(0)
                val result = eunoAPI.screenToggle(mode)
                if (result) {
                    callbackContext.success("Plugin Euno screenToggle")
                } else {
                    callbackContext.error("Plugin Euno screenToggle failed")
                }
                true
            }

            "setTimeSwitcher" -> {
                // Both arguments must be JSON arrays of integers; for example [8, 0] and [20, 0]
                // each become an IntArray of size 2. A missing array or a non-numeric entry throws
                // inside this try, and the exception message is sent back as the error.
                try {
                    // Aquí convierto cada array en un IntArray real para pasar al SDK.
                    val powerOnArray = args.getJSONArray(0)
                    val powerOffArray = args.getJSONArray(1)

                    val powerOnTime = IntArray(powerOnArray.length()).apply {
                        for (i in indices) this[i] = powerOnArray.getInt(i)
                    }

                    val powerOffTime = IntArray(powerOffArray.length()).apply {
                        for (i in indices) this[i] = powerOffArray.getInt(i)
                    }

                    val result = eunoAPI.setTimeSwitcher(powerOnTime, powerOffTime)
                    if (result) {
                        callbackContext.success("Plugin Euno setTimeSwitcher")
                    } else {
                        callbackContext.error("Plugin Euno setTimeSwitcher failed")
                    }
                } catch (e: Exception) {
                    callbackContext.error("Error parsing time switcher parameters: ${e.message}")
                }
                true
            }

            "turnOff" -> {
                val result = eunoAPI.turnOff()
                if (result) {
                    callbackContext.success("Plugin Euno turnOff")
                } else {
                    callbackContext.error("Plugin Euno turnOff failed")
                }
                true
            }

            "reboot" -> {
                val result = eunoAPI.reboot()
                if (result) {
                    callbackContext.success("Plugin Euno reboot")
                } else {
                    callbackContext.error("Plugin Euno reboot failed")
                }
                true
            }

            "silentInstall" -> {
                // Index 0 is the APK path and index 1 is the start flag; a missing index throws
                // out of execute, as in screenToggle.
                val apkRoute = args.getString(0)
                val startAPK = args.getBoolean(1)
                val result = eunoAPI.silentInstall(apkRoute, startAPK)
                if (result) {
                    callbackContext.success("Plugin Euno silentInstall")
                } else {
                    callbackContext.error("Plugin Euno silentInstall failed")
                }
                true
            }

            "blockNavigationBar" -> {
                val result = eunoAPI.blockNavigationBar()
                if (result) {
                    callbackContext.success("Plugin Euno blockNavigationBar")
                } else {
                    callbackContext.error("Plugin Euno blockNavigationBar failed")
                }
                true
            }

            else -> {
                // The message includes the action name, so the caller can see which action was
                // rejected.
                callbackContext.error("Acción no reconocida: $action")
                false
            }
        }
    }
}
