/*
 * Cordova plugin that, as it is initialized, puts the host WebView into mixed-content
 * compatibility mode. initialize calls configureWebView, which runs its work on the activity's UI
 * thread because Android WebView settings must be changed there. The runnable finds the underlying
 * Android WebView, applies the setting and logs the result. Any exception is logged rather than
 * thrown, so plugin startup continues even if configuration fails.
 */
package com.welviro.webviewconfig;

import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebView;

public class WelviroWebViewConfig extends CordovaPlugin {

    private static final String TAG = "WelviroWebViewConfig";

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        // Log to verify plugin is loaded
        Log.d(TAG, "Initializing Welviro WebView Config plugin");

        // Configure WebView settings
        configureWebView(webView);
    }

    private void configureWebView(final CordovaWebView cordovaWebView) {
        // Run on UI thread to ensure we're on the main thread
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Get the WebView instance
                    WebView webView = null;

                    // Try to get SystemWebView (Cordova's default)
                    if (cordovaWebView.getView() instanceof SystemWebView) {
                        webView = (SystemWebView) cordovaWebView.getView();
                    } else if (cordovaWebView.getView() instanceof WebView) {
                        webView = (WebView) cordovaWebView.getView();
                    }

                    if (webView != null) {
                        WebSettings settings = webView.getSettings();

                        // Configure mixed content mode
                        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

                        Log.d(TAG, "Mixed Content Mode configured: MIXED_CONTENT_COMPATIBILITY_MODE");
                    } else {
                        Log.w(TAG, "Could not get WebView instance");
                    }

                } catch (Exception e) {
                    Log.e(TAG, "Error configuring WebView: " + e.getMessage(), e);
                }
            }
        });
    }
}
