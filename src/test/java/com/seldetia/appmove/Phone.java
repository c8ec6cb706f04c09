package com.seldetia.appmove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The phone's part in tests: installed apps, the SD card, root, and the launcher's start. */
final class Phone {

    static final int ON_SD = ApplicationInfo.FLAG_EXTERNAL_STORAGE;
    static final int SYSTEM = ApplicationInfo.FLAG_SYSTEM;

    private Phone() {
    }

    /** Whether ShellCommand logged a run ("run:<command> ret:<result>") that matches. */
    static boolean shellRan(Predicate<String> run) {
        return ShadowLog.getLogsForTag("ShellCommand").stream().anyMatch(log -> run.test(log.msg));
    }

    /** Setting up the root shell left /system/app at its stock mode and /system read-only again. */
    static boolean systemLeftLocked() {
        return shellRan(run -> run.startsWith("run:chmod 0755 /system/app "))
                && shellRan(run -> run.startsWith("run:mount -o remount,ro "))
                && !shellRan(run -> run.startsWith("run:chmod 0777"));
    }

    /** The title of a DialogBuilder dialog. */
    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app whose apk is a file of apkSize bytes. */
    static PackageInfo install(String pkg, String label, int flags, int installLocation, int apkSize, long installTime)
            throws IOException {
        File apk = new File(context().getCacheDir(), pkg + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[apkSize]);
        }
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        appInfo.nonLocalizedLabel = label;
        appInfo.flags = flags;
        appInfo.sourceDir = apk.getPath();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.firstInstallTime = installTime;
        info.installLocation = installLocation;
        info.applicationInfo = appInfo;
        shadowOf(context().getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Two movable apps on the phone, one on the SD card, one that must stay internal and one system
     * app; the SD card is mounted.
     */
    static void installSampleApps() throws IOException {
        install("com.example.notes", "Notes", 0, PackageInfo.INSTALL_LOCATION_AUTO, 2_400_000, 1_700_000_000_000L);
        install("com.example.camera", "Camera Plus", 0, PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL, 5_100_000, 1_710_000_000_000L);
        install("com.example.maps", "Maps", ON_SD, PackageInfo.INSTALL_LOCATION_AUTO, 8_300_000, 1_690_000_000_000L);
        install("com.example.widget", "Clock Widget", 0, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, 300_000, 1_720_000_000_000L);
        install("com.android.settings", "Settings", SYSTEM, PackageInfo.INSTALL_LOCATION_AUTO, 900_000, 1_600_000_000_000L);
        mountSdCard();
    }

    static void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** While this is on, su refuses root. */
    static void denyRoot(boolean denied) throws IOException {
        File flag = new File(System.getenv("SU_DENIED_FLAG"));
        if (denied) {
            flag.createNewFile();
        } else {
            flag.delete();
        }
    }

    /**
     * The tip line's text. Robolectric's ViewAnimator shadow keeps its own displayed index, so the
     * text is read from the child that the TextSwitcher wrote to.
     */
    static String tip(TextSwitcher switcher) {
        CharSequence first = ((TextView) switcher.getChildAt(0)).getText();
        return (first.length() > 0 ? first : ((TextView) switcher.getChildAt(1)).getText()).toString();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until condition holds; background threads go on meanwhile. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the launcher activity of the manifest and returns the main screen once the list is loaded. */
    static MainActivity launch() throws Exception {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
        idle(Welcome.SPLASH_TIME);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        return loaded(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    /** Waits until the main screen's list load has started and ended. */
    static MainActivity loaded(MainActivity main) throws InterruptedException {
        idle(MainActivity.HALF_SECOND);
        waitFor(() -> !main.progressDialog.isShowing());
        return main;
    }
}
