/*
 * Checks that the launcher entry is the Welcome splash. The splash waits SPLASH_TIME, then starts
 * MainActivity and finishes, and by then the app-wide prefs and APK cache exist.
 */
package com.seldetia.appmove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOverToMainScreen() {
        Intent launch = Phone.context().getPackageManager().getLaunchIntentForPackage(Phone.context().getPackageName());
        assertEquals(Welcome.class.getName(), launch.getComponent().getClassName());
        ActivityController<Welcome> controller = Robolectric.buildActivity(Welcome.class, launch).setup();
        Welcome welcome = controller.get();
        // Right after setup nothing has been started. The hand-over happens only once the splash
        // delay has passed.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());

        Phone.idle(Welcome.SPLASH_TIME);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertNotNull(AppMove.getInstance().getPrefs());
        assertNotNull(AppMove.getInstance().getApkCache());
    }
}
