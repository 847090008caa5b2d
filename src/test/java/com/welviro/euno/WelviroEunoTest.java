/*
 * Drives the WelviroEuno Cordova plugin through the prompt bridge and checks both the answer
 * string and the board state the plugin changed. Before each test the activity is set up, its
 * WebView and chrome client are found, and the bridge secret is fetched with gap_init. exec then
 * sends gap: prompts that carry that secret, the service, the action and the callback id
 * WelviroEuno1. Answers are matched on that callback id with S01 for success and F09 for an error.
 */
package com.welviro.euno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welviro.player.MainActivity;
import com.ys.rkapi.MyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Calls the plugin as the page's JavaScript does: cordova.js prompts through the WebView's chrome client. */
@RunWith(RobolectricTestRunner.class)
public class WelviroEunoTest {

    /**
     * The tests read this object's fields after each call, which only works if the plugin reaches
     * this same instance.
     */
    private final MyManager board = MyManager.getInstance(RuntimeEnvironment.getApplication());
    private WebView webView;
    private WebChromeClient page;
    private String secret;

    @Before
    public void openBridge() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Cordova's WebView is taken as the first child of the content view, and the cast fails if
        // anything else comes first.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        page = shadowOf(webView).getWebChromeClient();
        // The answer to gap_init is kept, and every later exec prompt must carry it.
        secret = prompt("", "gap_init:0");
    }

    @Test
    public void screenToggleTurnsTheBacklightOffAndOn() {
        assertSuccess("Plugin Euno screenToggle", exec("screenToggle", "[\"off\"]"));
        assertFalse(board.backLightOn);
        assertSuccess("Plugin Euno screenToggle", exec("screenToggle", "[\"on\"]"));
        assertTrue(board.backLightOn);
    }

    @Test
    public void setTimeSwitcherHandsBothArraysAndRefusesOthers() {
        assertSuccess("Plugin Euno setTimeSwitcher", exec("setTimeSwitcher", "[[7,30],[22,0]]"));
        assertArrayEquals(new int[] {7, 30}, board.powerOnTime);
        assertArrayEquals(new int[] {22, 0}, board.powerOffTime);

        // A string where an array is expected must give an error with the parsing prefix instead
        // of a success.
        assertError("Error parsing time switcher parameters: ", exec("setTimeSwitcher", "[\"7:30\",[22,0]]"));
    }

    @Test
    public void deviceActionsReachTheBoard() {
        assertSuccess("Plugin Euno turnOff", exec("turnOff", "[]"));
        assertTrue(board.shutdownAsked);
        assertSuccess("Plugin Euno reboot", exec("reboot", "[]"));
        assertTrue(board.rebootAsked);
        assertSuccess("Plugin Euno silentInstall", exec("silentInstall", "[\"/sdcard/update.apk\",true]"));
        assertEquals("/sdcard/update.apk", board.installedApk);
        assertTrue(board.installedApkStarted);
        assertSuccess("Plugin Euno blockNavigationBar", exec("blockNavigationBar", "[]"));
        assertFalse(board.navBarShown);
    }

    @Test
    public void unknownActionAnswersAnError() {
        // An action the plugin does not know is answered with an error that names it.
        assertError("Acción no reconocida: dance", exec("dance", "[]"));
    }

    private String exec(String action, String args) {
        // For reboot this gives gap:[<secret>,"WelviroEuno","reboot","WelviroEuno1"], and the args
        // JSON goes as the prompt message.
        return prompt(args, "gap:[" + secret + ",\"WelviroEuno\",\"" + action + "\",\"WelviroEuno1\"]");
    }

    private String prompt(String message, String defaultValue) {
        // The confirm callback does nothing, because only the string the chrome client sets on the
        // result is read.
        JsPromptResult result = new JsPromptResult(done -> { });
        page.onJsPrompt(webView, "file:///android_asset/www/index.html", message, defaultValue, result);
        return result.getStringResult();
    }

    private static void assertSuccess(String message, String answer) {
        // endsWith pins the whole message, so any extra text after it fails the test.
        assertTrue(answer, answer.endsWith("S01 WelviroEuno1 s" + message));
    }

    private static void assertError(String messageStart, String answer) {
        // contains with only the message start lets the rest, such as the exception text after the
        // parse prefix, vary.
        assertTrue(answer, answer.contains("F09 WelviroEuno1 s" + messageStart));
    }
}
