/*
 * Checks HisenseAPI against HotelSystemManager in two ways. The screenshot path it returns must
 * lie in the device's screenshot folder and must also be the path handed to the manager.
 * getInstance on a fresh object passes nothing to the callback on its first call and passes the
 * manager on the next.
 */
package com.welviro.hisense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hisense.hotel.HotelSystemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HisenseAPITest {

    @Test
    public void takeScreenShotReturnsThePathTheTvWasGiven() {
        HisenseAPI tv = new HisenseAPI(RuntimeEnvironment.getApplication());
        String path = tv.takeScreenShot();
        // Any run of digits passes, but the path must be absolute and end in .png.
        assertTrue(path, path.matches("/storage/emulated/0/Pictures/Screenshots/screenshot_\\d+\\.png"));

        AtomicReference<HotelSystemManager> manager = new AtomicReference<>();
        // This is the first getInstance call here, yet a manager arrives, so takeScreenShot must
        // already have run the setup.
        tv.getInstance(manager::set);
        assertEquals(path, manager.get().lastScreenShot);
    }

    @Test
    public void getInstanceFirstStartsTheSetupThenHandsTheManagerOver() {
        HisenseAPI tv = new HisenseAPI(RuntimeEnvironment.getApplication());
        AtomicReference<HotelSystemManager> manager = new AtomicReference<>();
        tv.getInstance(manager::set);
        // The first call gives the callback nothing, so the reference stays null.
        assertNull(manager.get());
        tv.getInstance(manager::set);
        assertNotNull(manager.get());
    }
}
