/*
 * Robolectric tests of MainActivity's first start and its promo entry. The first two reset the
 * silentMove preference, accept the first-run notice, wait for background WorkerThreads and check
 * whether root let silentMove switch on. The first then accepts the shortcut question and inspects
 * the install broadcast. The third follows log lines under the nono tag from setup through a full
 * lifecycle.
 */
package com.seldetia.appmove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void firstRunAsksForRootThenCreatesTheShortcut() throws Exception {
        AppPrefs prefs = new AppPrefs(Phone.context());
        // Starting from false lets the assertion below show that the root check turned silentMove
        // on.
        prefs.putBoolean("silentMove", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("请仔细阅读下面内容", Phone.title(notice));

        // Accepting the notice both starts the root check off the main thread and raises the
        // shortcut question.
        notice.findViewById(R.id.positiveText).performClick();
        Dialog shortcut = ShadowDialog.getLatestDialog();
        assertEquals("是否创建桌面快捷方式?", ((TextView) shortcut.findViewById(R.id.message)).getText().toString());
        // The preference is written off the main thread, so it is read only after every
        // WorkerThread ends.
        joinWorkers();
        assertTrue(prefs.isSilentMove());

        shortcut.findViewById(R.id.positiveText).performClick();
        List<Intent> broadcasts = shadowOf(main.getApplication()).getBroadcastIntents();
        // The last broadcast the application sent is the shortcut request.
        Intent install = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("AppMove", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(MainActivity.class.getName(),
                ((Intent) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
        assertTrue(((Intent.ShortcutIconResource) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE))
                .resourceName.endsWith("drawable/ic_launcher"));
        assertEquals("桌面快捷方式已创建", ShadowToast.getTextOfLatestToast());

        // A second start opens no new dialog, so the first-run questions do not come back.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() == shortcut);
    }

    @Test
    public void withoutRootSilentMoveStaysOff() throws Exception {
        AppPrefs prefs = new AppPrefs(Phone.context());
        prefs.putBoolean("silentMove", false);
        // The finally block clears the flag so later tests get root again.
        Phone.denyRoot(true);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveText).performClick();
            joinWorkers();
            assertFalse(prefs.isSilentMove());
        } finally {
            Phone.denyRoot(false);
        }
    }

    /**
     * getAllStackTraces gives a snapshot of live threads, so a WorkerThread started after it is
     * not waited for.
     */
    private static void joinWorkers() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof WorkerThread) {
                thread.join();
            }
        }
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals text,
     * or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void promoEntryOpensOfferWallAndLifecycleReachesTheSdk() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Setup alone has already asked the SDK to show offers over the activity.
        assertTrue(ShadowLog.getLogsForTag("nono").stream().anyMatch(log -> log.msg.equals("show offers over MainActivity")));

        View entry = findText(main.getWindow().getDecorView(), "精品推荐");
        assertNotNull(entry);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) entry.getLayoutParams();
        // The entry sits in the bottom right corner of its RelativeLayout parent.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        entry.performClick();
        assertTrue(ShadowLog.getLogsForTag("nono").stream().anyMatch(log -> log.msg.equals("open offer wall")));

        // Pausing, resuming and pausing again before stop and destroy must end with the closed
        // log.
        controller.pause().resume().pause().stop().destroy();
        assertTrue(ShadowLog.getLogsForTag("nono").stream().anyMatch(log -> log.msg.equals("closed")));
    }
}
