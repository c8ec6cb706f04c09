/*
 * Runs the move reminder from start to finish under Robolectric. A package-added broadcast reaches
 * the receivers that the package manager resolves for it. The posted notification starts
 * MoveService with action 0, which shows a confirm dialog. That dialog's positive button starts
 * MoveService again with action 1 and the package name, and that run installs the APK through the
 * shell. The other tests cover when no reminder is posted, and what a move does without root or
 * without the cached APK.
 */
package com.seldetia.appmove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = (Application) Phone.context();
        Phone.mountSdCard();
        // Flags 0, unlike Phone.ON_SD in the second test, leave Notes on internal storage.
        // Location AUTO lets it move, and its size of 2_000 is what the reminder later shows.
        Phone.install("com.example.notes", "Notes", 0, PackageInfo.INSTALL_LOCATION_AUTO, 2_000, 1_700_000_000_000L);
    }

    /**
     * Robolectric registers the manifest's receivers without their data scheme, so the broadcast
     * goes to the receivers that the package manager resolves for it, as the system delivers it.
     */
    private Notification installed(String pkg) throws Exception {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, added);
        }
        // The notification is looked up by the id R.layout.notifymove. When nothing was posted
        // this gives null, which the second test relies on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.layout.notifymove);
    }

    private static void start(Intent intent) {
        // create() followed by startCommand with flags 0 and start id 1 runs onStartCommand once,
        // like a single start of the service.
        Robolectric.buildService(MoveService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Builds the same action-1 intent the confirm dialog sends, so a test can start a move without
     * going through the reminder.
     */
    private static Intent move(String pkg) {
        return new Intent(Phone.context(), MoveService.class).putExtra("action", 1).putExtra("pkg", pkg);
    }

    @Test
    public void installReminderLeadsThroughConfirmToTheMove() throws Exception {
        Notification notification = installed("com.example.notes");
        // The 2_000 bytes from setUp appear as 2.00 kB, that is, divided by 1000 and shown with
        // two decimals.
        assertEquals("Notes可移动到SD卡，可节省2.00 kB", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("软件移动提醒(来自AppMove)", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent remind = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isServiceIntent());
        assertEquals(0, remind.getIntExtra("action", -1));

        // The action-0 intent moves nothing yet. It only brings up the confirm dialog, which
        // appears later, so the test waits for it.
        start(remind);
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.message)).getText().toString().startsWith("注意:将Notes移动至SD卡"));
        confirm.findViewById(R.id.positiveText).performClick();
        Intent moveIntent = shadowOf(app).getNextStartedService();
        assertEquals(1, moveIntent.getIntExtra("action", -1));
        assertEquals("com.example.notes", moveIntent.getStringExtra("pkg"));

        start(moveIntent);
        // Once the completion toast appears, the progress toast must also have been shown, and a
        // pm install -r -s run must have reported Success.
        Phone.waitFor(() -> "移动软件完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("正在移动软件，请稍候！"));
        assertTrue(Phone.shellRan(run -> run.startsWith("run:pm install -r -s ")
                && run.contains("com.example.notes.apk ret:CommandResult [stdout=Success")));
        assertTrue(Phone.systemLeftLocked());
    }

    @Test
    public void noReminderWhenOffOrTheAppCannotMoveToSd() throws Exception {
        // Reminders skip apps that are internal-only and apps already on SD. They also skip every
        // app once the checkMove preference is off.
        Phone.install("com.example.widget", "Widget", 0, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, 300, 1L);
        Phone.install("com.example.maps", "Maps", Phone.ON_SD, PackageInfo.INSTALL_LOCATION_AUTO, 800, 1L);
        assertNull(installed("com.example.widget"));
        assertNull(installed("com.example.maps"));
        new AppPrefs(app).putBoolean("checkMove", false);
        assertNull(installed("com.example.notes"));
    }

    @Test
    public void moveFailsOrOpensDetailsWithoutRoot() throws Exception {
        // Without root, the move opens the app's details screen for the package: URI instead. Root
        // is restored in finally, so a failed assertion cannot leave it denied.
        Phone.denyRoot(true);
        try {
            start(move("com.example.notes"));
            Phone.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(Uri.parse("package:com.example.notes"), shadowOf(app).getNextStartedActivity().getData());
        } finally {
            Phone.denyRoot(false);
        }
        // With the cached APK deleted from the cache dir, the move reports failure.
        new File(app.getCacheDir(), "com.example.notes.apk").delete();
        start(move("com.example.notes"));
        Phone.waitFor(() -> "移动软件失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
