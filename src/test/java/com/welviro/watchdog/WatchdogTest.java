/*
 * Exercises the watchdog under Robolectric: the boot and package-replaced receivers,
 * ForegroundService's start and repeating passes, and the Alarm receiver. The service reads files
 * under /mnt/sdcard/WelviRo: a beat time in seconds, a player status JSON and a weekday XML
 * config. It gives shell commands to su, and the tests read these back from the file named by the
 * SU_LOG environment variable. It schedules its next pass on the main looper, so tests advance
 * that looper with idle and read the wait with nextPassIn. All these files are removed before and
 * after each test so none leaks into the next.
 */
package com.welviro.watchdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ReceiverCallNotAllowedException;
import android.content.ServiceConnection;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welviro.player.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchdogTest {

    private static final String DIR = "/mnt/sdcard/WelviRo/";
    private static final String BEAT = DIR + "welviro.beat";
    private static final String STATUS = DIR + "active_player.json";
    private static final String LEGACY = "/sdcard/WelviRo/bin/transfer.lic";
    /**
     * System.getenv gives null when SU_LOG is unset, and new File(null) then throws, so the class
     * fails before any test runs.
     */
    private static final File SU_LOG = new File(System.getenv("SU_LOG"));
    /**
     * The exact kill pipeline su must receive, matched literally. It lists processes, keeps player
     * lines but not its colon-named sub-processes, takes the fifth space-separated field and kills
     * those ids.
     */
    private static final String KILL = "ps |grep com.welviro.player |grep -v com.welviro.player: |cut -d ' ' -f 5 |xargs kill";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clean() {
        // Runs the same cleanup first, so files left by an earlier run cannot affect this one.
        after();
    }

    @After
    public void after() {
        for (int day = 1; day <= 7; day++) {
            // Day files 1 to 7 follow the ISO weekday numbers from getDayOfWeek().getValue().
            new File(DIR + "xmls/" + day + ".xml").delete();
        }
        for (String path : new String[] {BEAT, STATUS, LEGACY, SU_LOG.getPath()}) {
            new File(path).delete();
        }
    }

    @Test
    public void bootCompletedStartsTheWatchdogAndNothingElseDoes() {
        assertStartsWatchdogOnlyOn(Intent.ACTION_BOOT_COMPLETED, StartOnBootReceiver.class);
    }

    @Test
    public void packageReplacedStartsTheWatchdogAndNothingElseDoes() {
        assertStartsWatchdogOnlyOn(Intent.ACTION_MY_PACKAGE_REPLACED, StartOnPackageReplaced.class);
    }

    private void assertStartsWatchdogOnlyOn(String action, Class<?> receiver) {
        // The plain action broadcast must lead to a started ForegroundService.
        app.sendBroadcast(new Intent(action));
        idle(0);
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A different boot action sent straight to the receiver class must start nothing, so the
        // receiver has to check the action.
        app.sendBroadcast(new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED).setClass(app, receiver));
        idle(0);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void startGoesForegroundLaunchesPlayerClearsBeatAndWatchesOnce() throws Exception {
        write(BEAT, "123");
        write(LEGACY, "licence");
        ForegroundService service = Robolectric.buildService(ForegroundService.class).create().get();

        // START_STICKY tells the system to restart the service after it is killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        assertEquals(414, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(new ComponentName(app, MainActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
        assertFalse(new File(BEAT).exists());
        // The legacy licence file leads to three su commands: force-stopping another package,
        // moving the licence to welviro.lic and uninstalling that package.
        suLog("am force-stop air.welviro", "mv /sdcard/WelviRo/bin/transfer.lic /sdcard/WelviRo/welviro.lic", "pm uninstall air.welviro");

        // A second start adds no second overlay, and the next pass is still one second out.
        service.onStartCommand(null, 0, 2);
        assertEquals(1, overlays().size());
        assertEquals(1, nextPassIn());
    }

    @Test
    public void statusOffLaunchesNoPlayer() throws Exception {
        write(STATUS, "{\"status\":{\"welviro\":\"OFF\"}}");
        start();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void readsTheConfigOfTheDay() throws Exception {
        for (int day = 1; day <= 7; day++) {
            // Each weekday gets its own time, day times ten, so the value read shows which file
            // was picked; on a Wednesday that is 30.
            writeConfig(day, "false", "1", day * 10);
        }
        ForegroundService service = start().get();
        assertEquals("false", service.playerAlwaysOnTop);
        assertEquals("1", service.playerMode);
        assertEquals(LocalDate.now().getDayOfWeek().getValue() * 10L, (long) service.playerModeTime);
    }

    @Test
    public void staleBeatKillsThePlayerThroughSuAndAFreshOneDoesNot() throws Exception {
        start();
        // Drops the activity the start launched, so only a launch caused by a pass is seen later.
        shadowOf(app).clearNextStartedActivities();
        // A beat written just now is fresh, so the pass kills nothing and the step becomes 15
        // seconds.
        write(BEAT, String.valueOf(nowSeconds()));
        idle(1);
        // Waiting for the pass's closing su command first means the kill check runs on a complete
        // log.
        assertFalse(suLogAfterPass().contains(KILL));
        assertEquals(15, nextPassIn());

        // Clears the log so that any kill found next comes from this pass.
        SU_LOG.delete();
        // A beat 21 seconds old is stale: su gets the kill, the player is launched again, and
        // passes stay 15 seconds apart.
        write(BEAT, String.valueOf(nowSeconds() - 21));
        idle(15);
        suLog(KILL);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertEquals(15, nextPassIn());

        // An unreadable beat puts the passes back on the one-second step.
        write(BEAT, "not a time");
        idle(15);
        assertEquals(1, nextPassIn());
    }

    @Test
    public void inactivePlayerIsKilledAndCheckedEverySecond() throws Exception {
        // Lower-case off also counts as inactive, so the player is killed, none is launched and
        // passes run every second.
        write(STATUS, "{\"status\":{\"welviro\":\"off\"}}");
        start();
        idle(1);
        suLog(KILL);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, nextPassIn());
    }

    @Test
    public void modeOneRelaunchesADeadPlayerOnlyAfterTimeWithoutTouch() throws Exception {
        // Every day gets mode 1 and time 60, so the result does not depend on the day the test
        // runs.
        writeAllDays("false", "1", 60);
        ForegroundService service = start().get();
        shadowOf(app).clearNextStartedActivities();
        // The beat is 60 seconds old, yet in mode 1 the pass neither kills nor relaunches while
        // the last touch is recent.
        write(BEAT, String.valueOf(nowSeconds() - 60));

        idle(1);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(suLogAfterPass().contains(KILL));
        assertEquals(1, nextPassIn());

        // Moving lastActivity 61 seconds back passes the 60-second mode time, so this pass
        // relaunches the player and the step becomes 15 seconds.
        service.lastActivity = nowSeconds() - 61;
        idle(1);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertEquals(15, nextPassIn());

        service.lastActivity = nowSeconds() - 61;
        View overlay = overlays().get(0);
        // A touch outside the overlay counts as activity and resets lastActivity, so the same
        // 61-second setting no longer leads to a launch.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 5, 5, 0));
        idle(15);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, nextPassIn());
    }

    @Test
    public void destroyQueuesTheNextPassAndLeavesForeground() throws Exception {
        ServiceController<ForegroundService> controller = start();
        // Destroying still queues a pass: 15 seconds away with no config and one second away in
        // mode 1.
        controller.destroy();
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        assertEquals(15, nextPassIn());

        writeAllDays("false", "1", 60);
        start().destroy();
        assertEquals(1, nextPassIn());
    }

    @Test
    public void alarmStartsAndBindsTheWatchdogWhenItsProcessIsNotRunning() {
        // No watchdog process is listed yet, so the alarm must start and bind ForegroundService.
        app.sendBroadcast(new Intent(app, Alarm.class));
        idle(0);
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        // As on a device, the context a receiver is given may not bind: the watchdog still starts.
        shadowOf(app).clearStartedServices();
        // This context's bindService throws the exception a receiver's context gives, and
        // onReceive must still start the service.
        new Alarm().onReceive(new ContextWrapper(app) {
            @Override
            public boolean bindService(Intent service, ServiceConnection connection, int flags) {
                throw new ReceiverCallNotAllowedException("BroadcastReceiver components are not allowed to bind to services");
            }
        }, new Intent(app, Alarm.class));
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        shadowOf(app).clearStartedServices();
        ActivityManager.RunningAppProcessInfo watchdog = new ActivityManager.RunningAppProcessInfo();
        // A running process with the service's process name counts as the watchdog running, so the
        // alarm starts nothing.
        watchdog.processName = "com.welviro.player:externalService";
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(watchdog));
        app.sendBroadcast(new Intent(app, Alarm.class));
        idle(0);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void cancelAlarmRemovesTheAlarmThatTheStartSet() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        Robolectric.setupActivity(MainActivity.class);
        assertNotNull(alarms.getNextScheduledAlarm());

        // Cancelling through the application context removes the alarm the activity set, so
        // cancelAlarm must build a matching pending intent.
        new Alarm().cancelAlarm(app);
        assertNull(alarms.getNextScheduledAlarm());
    }

    private static ServiceController<ForegroundService> start() {
        // Creates the service and delivers one start command with flags 0 and start id 1.
        return Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1);
    }

    private List<View> overlays() {
        // Overlays are the views added through the window manager, whose Robolectric shadow keeps
        // the list.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward and runs every task due in that span; 0 runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static long nextPassIn() {
        idle(0);
        // Gives the wait until the next queued main-looper task in whole seconds, so a task due
        // 14.6 s from now gives 15.
        return Math.round((shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis()) / 1000.0);
    }

    private static long nowSeconds() {
        // Whole seconds, the unit the beat file holds.
        return System.currentTimeMillis() / 1000;
    }

    private static void writeAllDays(String alwaysOnTop, String mode, int time) throws IOException {
        for (int day = 1; day <= 7; day++) {
            writeConfig(day, alwaysOnTop, mode, time);
        }
    }

    private static void writeConfig(int day, String alwaysOnTop, String mode, int time) throws IOException {
        // For day 3 with "false", "1" and 30 this writes <config always_on_top="false" mode="1"
        // time="30"/>.
        write(DIR + "xmls/" + day + ".xml", "<config always_on_top=\"" + alwaysOnTop + "\" mode=\"" + mode + "\" time=\"" + time + "\"/>");
    }

    private static void write(String path, String text) throws IOException {
        // Creates any missing parent folders first, so beat, status, licence and day files can be
        // written on a fresh tree.
        Files.createDirectories(new File(path).getParentFile().toPath());
        Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Every pass ends by asking su to bring eth0 up. */
    private static String suLogAfterPass() throws Exception {
        return suLog("ifconfig eth0 up");
    }

    /** Waits for su to have been given each command; each runs in a process of its own. */
    private static String suLog(String... expected) throws Exception {
        // Starts empty so that the first round reads the file.
        String log = "";
        for (String command : expected) {
            // Rereads the whole file every 50 ms, up to about five seconds per command, until the
            // command appears; a missing file counts as empty.
            for (int i = 0; i < 100 && !log.contains(command); i++) {
                Thread.sleep(50);
                log = SU_LOG.exists() ? new String(Files.readAllBytes(SU_LOG.toPath()), StandardCharsets.UTF_8) : "";
            }
            // The failure message includes the log, so a missing command shows what su did get.
            assertTrue("su got no " + command + " in: " + log, log.contains(command));
        }
        return log;
    }
}
