/*
 * Robolectric tests of MainActivity over Phone's sample apps, each starting from a freshly loaded
 * screen. They check how the load splits apps into the SD list and the phone list, and how ticks
 * count per tab. They check how a move runs pm install through su or falls back to the details
 * screen. They also check how sorting, search, the per-app menu, rotating tips and package
 * broadcasts change what is shown.
 */
package com.seldetia.appmove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Phone.installSampleApps();
        // loaded waits HALF_SECOND and then until the progress dialog hides, so every test starts
        // from full lists.
        main = Phone.loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private ListView list() {
        return (ListView) main.findViewById(R.id.listview);
    }

    private List<String> labels(AppListAdapter adapter) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(((AppEntry) ((ListItem) adapter.getItem(i)).value).label);
        }
        return labels;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        // Running due main-looper work first lets the ListView lay out its rows; otherwise
        // getChildAt can return null.
        Phone.idle(0);
        return list().getChildAt(position);
    }

    private void tick(int position) {
        row(position).findViewById(R.id.uninstall).performClick();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void listLoadSortsAppsIntoTheirListsAndCachesLabels() throws Exception {
        // Of the five sample apps, Clock Widget is internal-only and Settings is a system app, so
        // neither appears; Maps is already on the SD card and so sits in the phone list.
        assertEquals(List.of("Camera Plus", "Notes"), labels(main.appListView.sdAdapter));
        assertEquals(List.of("Maps"), labels(main.appListView.phoneAdapter));
        assertEquals("共2个软件可以移动至SD卡", text(R.id.move_tips));
        // Camera Plus has a 5_100_000-byte apk, and 5_100_000 / 1_000_000 prints as 5.10 MB.
        assertEquals("版本:1.0 大小:5.10 MB", ((TextView) row(0).findViewById(R.id.version)).getText().toString());

        AppInfo cached = new ApkCache(main, main.getCacheDir()).get("com.example.notes");
        assertEquals("Notes", cached.appName);
        assertNotNull(cached.icon);
        // Notes is reinstalled as Renamed, yet after a reload it still shows as Notes, because the
        // ApkCache entry from the first load wins.
        Phone.install("com.example.notes", "Renamed", 0, PackageInfo.INSTALL_LOCATION_AUTO, 2_400_000, 1_700_000_000_000L);
        MainActivity.startLoadingApps(main);
        Phone.waitFor(() -> !main.progressDialog.isShowing());
        assertEquals(List.of("Camera Plus", "Notes"), labels(main.appListView.sdAdapter));
    }

    @Test
    public void tabsSwapListsAndTicksCountOnTheButton() {
        tick(1);
        assertEquals("移至SD卡(1)", text(R.id.moveTo));
        assertTrue(((ListItem) main.appListView.sdAdapter.getItem(1)).selected);

        main.findViewById(R.id.radio1).performClick();
        assertEquals("共1个软件可以移动至手机", text(R.id.move_tips));
        // Each tab keeps its own count: the phone tab starts at 0, and a second tick on the same
        // row takes it back to 0.
        assertEquals("移至手机(0)", text(R.id.moveTo));
        tick(0);
        assertEquals("移至手机(1)", text(R.id.moveTo));
        tick(0);
        assertEquals("移至手机(0)", text(R.id.moveTo));
    }

    @Test
    public void moveWithRootReinstallsThroughSuAndPm() throws Exception {
        main.findViewById(R.id.moveTo).performClick();
        assertEquals("未勾选任何程序", ShadowToast.getTextOfLatestToast());

        tick(1);
        main.findViewById(R.id.moveTo).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.positiveText);
        Phone.waitFor(() -> "移动软件完成".equals(ShadowToast.getTextOfLatestToast()));
        // Moving to the SD card reinstalls the apk with -r -s and must report Success; the su
        // setup must also leave /system read-only again.
        assertTrue(Phone.shellRan(run -> run.startsWith("run:pm install -r -s ")
                && run.contains("com.example.notes.apk ret:CommandResult [stdout=Success")));
        assertTrue(Phone.systemLeftLocked());

        main.findViewById(R.id.radio1).performClick();
        tick(0);
        main.findViewById(R.id.moveTo).performClick();
        // The phone tab uses -f, and here the test waits for the shell run without pressing any
        // confirmation button.
        Phone.waitFor(() -> Phone.shellRan(run -> run.startsWith("run:pm install -r -f ") && run.contains("com.example.maps.apk")));
    }

    @Test
    public void moveWithoutRootOrWithFailingInstallOpensDetails() throws Exception {
        Phone.denyRoot(true);
        try {
            tick(0);
            main.findViewById(R.id.moveTo).performClick();
            // With su refused, confirming sends the user to the settings details screen of Camera
            // Plus instead.
            click(ShadowDialog.getLatestDialog(), R.id.positiveText);
            Intent details = shadowOf(main).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
            assertEquals(Uri.parse("package:com.example.camera"), details.getData());
        } finally {
            Phone.denyRoot(false);
        }

        // Deleting the apk makes the pm install of Notes fail.
        new File(main.getCacheDir(), "com.example.notes.apk").delete();
        tick(0);
        // The two ticks leave only Notes selected, as the single details screen started below
        // shows.
        tick(1);
        main.findViewById(R.id.moveTo).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.positiveText);
        Phone.waitFor(() -> !main.progressDialog.isShowing());
        assertEquals(Uri.parse("package:com.example.notes"), shadowOf(main).getNextStartedActivity().getData());
        // A failed install opens details for that one app only, and no success toast follows.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse("移动软件完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sortPickIsStoredAndReordersBothLists() throws Exception {
        main.findViewById(R.id.sort).performClick();
        ChoiceDialog dialog = (ChoiceDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.listView.getCount());
        assertEquals(1, dialog.listView.getCheckedItemPosition());

        // Choice 0 is stored and puts Notes ahead of Camera Plus; choice 2 restores the starting
        // order, and the dialog is closed after a pick.
        dialog.listView.performItemClick(null, 0, 0);
        assertEquals(0, main.prefs.getSort());
        assertEquals(List.of("Notes", "Camera Plus"), labels(main.appListView.sdAdapter));
        dialog.listView.performItemClick(null, 2, 0);
        assertEquals(List.of("Camera Plus", "Notes"), labels(main.appListView.sdAdapter));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void searchFiltersByLabelIgnoringCaseAndCloseClears() {
        ((CheckBox) main.findViewById(R.id.search)).setChecked(true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.keyLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tipSwitcher).getVisibility());

        ((EditText) main.findViewById(R.id.keyWord)).setText(" nOt");
        // The keyword " nOt", with a leading space and mixed case, still matches Notes, so the
        // match ignores case and outer spaces; no phone-list app matches.
        assertEquals(List.of("Notes"), labels(main.appListView.sdAdapter));
        assertEquals(List.of(), labels(main.appListView.phoneAdapter));

        // Closing the search unchecks the box, hides the field and restores both full lists.
        main.findViewById(R.id.closeButton).performClick();
        assertFalse(((CheckBox) main.findViewById(R.id.search)).isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.keyLayout).getVisibility());
        assertEquals(List.of("Camera Plus", "Notes"), labels(main.appListView.sdAdapter));
    }

    @Test
    public void appMenuShowsDateAndPackageAndSearchesTheLabel() {
        list().performItemClick(row(0), 0, 0);
        ChoiceDialog menu = (ChoiceDialog) ShadowDialog.getLatestDialog();
        // The date is formatted in the default time zone, as the screen formats it.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1_710_000_000_000L));
        assertEquals("安装日期:" + date + "\n包名:com.example.camera",
                Phone.title(menu));
        assertEquals("移动至SD卡", menu.adapter.getItem(0).toString());

        // Menu items 1 and 2 open web searches for the label, with its space URL-encoded as +.
        menu.listView.performItemClick(null, 1, 1);
        assertEquals("http://m.baidu.com/s?from=1588a&word=Camera+Plus", shadowOf(main).getNextStartedActivity().getDataString());
        list().performItemClick(row(0), 0, 0);
        ((ChoiceDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 2, 2);
        assertEquals("http://www.google.com.hk/search?q=Camera+Plus", shadowOf(main).getNextStartedActivity().getDataString());

        list().performItemClick(row(0), 0, 0);
        ((ChoiceDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 0, 0);
        // Item 0, the move entry, opens a dialog titled 温馨提示.
        assertEquals("温馨提示", Phone.title(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void tipsChangeEveryFiveSecondsAndWrapAround() {
        String[] tips = main.getResources().getStringArray(R.array.user_tips_array);
        TextSwitcher switcher = (TextSwitcher) main.findViewById(R.id.tipSwitcher);
        assertEquals("小贴士:" + tips[0], Phone.tip(switcher));
        // Tips advance every 5000 ms; with n tips, n steps in all bring index n mod n, that is 0,
        // back.
        Phone.idle(5000);
        assertEquals("小贴士:" + tips[1], Phone.tip(switcher));
        Phone.idle(5000L * (tips.length - 1));
        assertEquals("小贴士:" + tips[0], Phone.tip(switcher));
    }

    @Test
    public void installedPackageJoinsItsListAndRemovedOneLeaves() throws Exception {
        Phone.install("com.example.music", "Music", 0, PackageInfo.INSTALL_LOCATION_AUTO, 9_000_000, 1_730_000_000_000L);
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.music")));
        Phone.idle(0);
        // Music joins the SD list in first place without a reload; its install time is the latest
        // of the three.
        assertEquals(List.of("Music", "Camera Plus", "Notes"), labels(main.appListView.sdAdapter));

        // Removing Maps empties the phone list, and removing Notes takes it out of the SD list.
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.maps")));
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        Phone.idle(0);
        assertEquals(List.of("Music", "Camera Plus"), labels(main.appListView.sdAdapter));
        assertEquals(List.of(), labels(main.appListView.phoneAdapter));
    }
}
