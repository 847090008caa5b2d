/*
 * Wraps the hardware manager obtained from MyManager so that each device action becomes one call
 * returning a Boolean instead of throwing. The actions are reboot, power off, backlight,
 * navigation bar, scheduled power and silent install. init must run first, because it assigns the
 * manager and binds the service, and every other method reads that manager. Any exception is
 * printed and turned into false, including one from reading the manager before init assigned it,
 * so callers only ever see success or failure.
 */
package com.welviro.euno

import android.content.Context
import com.ys.rkapi.MyManager

/**
 * Clase wrapper para encapsular la API del hardware Euno.
 * Esta clase permite manejar funcionalidades específicas del hardware Euno.
 */
class EunoAPI(private val context: Context) {

    /**
     * Assigned only in init; if init was never called or threw before this assignment, reading it
     * throws, and the action methods catch that and return false.
     */
    private lateinit var manager: MyManager
    private var isConnected = false

    /**
     * Inicializa y conecta con el servicio Euno.
     * Se puede pasar un callback que se ejecuta cuando la conexión ha sido exitosa.
     */
    fun init(onReady: (() -> Unit)? = null) {
        // The ready callback runs from onConnect, so it fires once the service reports a
        // connection, not when init returns; if binding throws, the listener is never registered
        // and the callback never runs.
        try {
            manager = MyManager.getInstance(context)
            manager.bindAIDLService(context)
            manager.setConnectClickInterface(object : MyManager.ServiceConnectedInterface {
                override fun onConnect() {
                    isConnected = true
                    onReady?.invoke()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reinicia el dispositivo Euno.
     * @return true si la acción se ejecutó correctamente
     */
    fun reboot(): Boolean {
        return try {
            manager.reboot()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Apaga el dispositivo Euno.
     * @return true si la acción se ejecutó correctamente
     */
    fun turnOff(): Boolean {
        return try {
            manager.shutdown()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Controla el estado de la iluminación de pantalla.
     * @param mode "on" para encender, "off" para apagar
     * @return true si la acción se ejecutó correctamente
     */
    fun screenToggle(mode: String): Boolean {
        return try {
            if (mode == "on") {
                manager.turnOnBackLight()
            }
            if (mode == "off") {
                manager.turnOffBackLight()
            }

            // Only the exact, case-sensitive strings "on" and "off" count as success; for example
            // "ON" or "" touches no backlight and returns false.
            mode == "on" || mode == "off"
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Bloquea la barra de navegación del sistema.
     * @return true si la acción se ejecutó correctamente
     */
    fun blockNavigationBar(): Boolean {
        return try {
            manager.setSlideShowNavBar(false)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Programa el encendido/apagado para el dispositivo Euno.
     * @param powerOnTime Array con los valores de encendido
     * @param powerOffTime Array con los valores de apagado
     * @return true si la acción se ejecutó correctamente
     */
    fun setTimeSwitcher(powerOnTime: IntArray, powerOffTime: IntArray): Boolean {
        return try {
            // Both arrays go to the SDK unchanged, with no check of their length or values here.
            manager.setPowerOnOff(powerOnTime, powerOffTime)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Instala un APK en modo silencioso.
     * @param apkRoute Ruta completa del APK
     * @param startAPK Se pasa al SDK para indicar si se arranca el APK tras la instalación
     * @return true si la acción se ejecutó correctamente
     */
    fun silentInstall(apkRoute: String, startAPK: Boolean): Boolean {
        return try {
            manager.silentInstallApk(apkRoute, startAPK)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
