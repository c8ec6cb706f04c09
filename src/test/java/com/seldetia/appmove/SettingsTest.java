/*
 * Walks each row of the settings screen, opened the way MainActivity's set button opens it. For
 * each row it checks the effect: toggled preferences, toasts, dialog titles, started activities
 * and the shortcut broadcast. The silent-move tests cover both results of the root check and, with
 * root, whether USB debugging is on. Root denial and the published update version are global, so
 * finally blocks put them back for later tests.
 */
package com.seldetia.appmove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.CheckBox;

import com.nono.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SetActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.set).performClick();
        // SetActivity is built from the intent MainActivity really started, so anything that
        // intent carries reaches the screen.
        return Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void settingsRowsWork() throws Exception {
        SetActivity set = open();
        AppPrefs prefs = new AppPrefs(set);
        assertTrue(((CheckBox) set.findViewById(R.id.checkMove)).isChecked());
        // checkMove starts on, and clicking the row, not only the box, turns it off.
        set.findViewById(R.id.checkMoveRow).performClick();
        assertFalse(prefs.isCheckMove());

        set.findViewById(R.id.rootStatus).performClick();
        assertEquals("获取ROOT权限成功", ShadowToast.getTextOfLatestToast());
        set.findViewById(R.id.whyRoot).performClick();
        assertEquals("为什么要获取ROOT权限", Phone.title(ShadowDialog.getLatestDialog()));
        set.findViewById(R.id.retryRoot).performClick();
        assertEquals("重新获取ROOT权限", Phone.title(ShadowDialog.getLatestDialog()));
        set.findViewById(R.id.rootTutorial).performClick();
        // The tutorial search URL carries the device model plus the query text, URL-encoded as
        // UTF-8.
        assertEquals("http://m.baidu.com/s?from=1588a&word=" + URLEncoder.encode(Build.MODEL + " root教程", "UTF-8"),
                shadowOf(set).getNextStartedActivity().getDataString());
        set.findViewById(R.id.createShortcut).performClick();
        List<Intent> broadcasts = shadowOf(set.getApplication()).getBroadcastIntents();
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcasts.get(broadcasts.size() - 1).getAction());

        set.findViewById(R.id.checkUpdate).performClick();
        assertEquals("没有新版本", ShadowToast.getTextOfLatestToast());
        // With the published version at 0 the check reports no new version. At 2, above this app's
        // versionCode, an update dialog appears instead.
        UpdateManager.publishedVersionCode = 2;
        try {
            set.findViewById(R.id.checkUpdate).performClick();
            assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // The field is static, so it is reset here to keep it from leaking into other tests.
            UpdateManager.publishedVersionCode = 0;
        }

        set.findViewById(R.id.back).performClick();
        assertTrue(set.isFinishing());
    }

    @Test
    public void silentMoveWithoutRootOffersTutorialAndRetry() throws Exception {
        SetActivity set = open();
        AppPrefs prefs = new AppPrefs(set);
        CheckBox silent = (CheckBox) set.findViewById(R.id.silentMove);
        Phone.denyRoot(true);
        try {
            // Without root, the first click leaves silent move off, and the second brings up the
            // root failure dialog while the setting stays off.
            set.findViewById(R.id.silentMoveRow).performClick();
            assertFalse(prefs.isSilentMove());
            set.findViewById(R.id.silentMoveRow).performClick();
            Dialog failed = ShadowDialog.getLatestDialog();
            assertEquals("获取ROOT权限失败", Phone.title(failed));
            assertFalse(silent.isChecked());
            assertFalse(prefs.isSilentMove());

            // The failure dialog's neutral button records RootStatus as false in Configurator's
            // properties.
            failed.findViewById(R.id.neutralText).performClick();
            assertEquals("false", Configurator.getInstance().getProperties().getProperty("RootStatus"));
            set.findViewById(R.id.silentMoveRow).performClick();
            // The failure dialog's positive button opens the root tutorial search.
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveText).performClick();
            assertTrue(shadowOf(set).getNextStartedActivity().getDataString().startsWith("http://m.baidu.com/s?"));
        } finally {
            Phone.denyRoot(false);
        }
    }

    @Test
    public void silentMoveWithRootAsksForUsbDebuggingWhenOff() {
        SetActivity set = open();
        AppPrefs prefs = new AppPrefs(set);
        set.findViewById(R.id.silentMoveRow).performClick();
        // With root, the setting is on after the second click. Because ADB is off, a dialog asks
        // for USB debugging, and its positive button opens DevelopmentSettings.
        set.findViewById(R.id.silentMoveRow).performClick();
        Dialog adb = ShadowDialog.getLatestDialog();
        assertEquals("请仔细阅读下面内容", Phone.title(adb));
        assertTrue(prefs.isSilentMove());
        assertTrue(Phone.systemLeftLocked());
        adb.findViewById(R.id.positiveText).performClick();
        assertEquals("com.android.settings.DevelopmentSettings",
                shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // Once ADB is enabled, toggling twice more keeps the setting on and opens no new dialog,
        // so the latest dialog is still the earlier one.
        Settings.Secure.putInt(set.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
        set.findViewById(R.id.silentMoveRow).performClick();
        set.findViewById(R.id.silentMoveRow).performClick();
        assertTrue(prefs.isSilentMove());
        assertTrue(ShadowDialog.getLatestDialog() == adb);
    }
}
