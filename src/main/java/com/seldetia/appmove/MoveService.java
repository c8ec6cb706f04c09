/*
 * IntentService that acts on intents carrying an int "action" plus "pkg" and "name" extras. Action
 * 0 is handed to a handler as a message. Action 1 moves the named package using a root shell, or
 * opens its system details page when there is no root. Results are reported by posting runnables
 * to the same handler.
 */
package com.seldetia.appmove;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MoveService extends IntentService {
	private RootChecker rootShell;

	public MoveService() {
		this("MoveService");
	}

	private MoveService(String name) {
		super(name);
	}

    /**
     * Same lazy setup as MainActivity.getRootShell: it runs once per service object. With root, an
     * unwritable /system/app is made 0755 between a read-write and a read-only remount of the
     * device found in /proc/mounts.
     */
    private RootChecker getRootShell() {
        if (rootShell == null) {
            rootShell = new RootChecker();
            if (rootShell.hasRoot()) {
                if (!new File("/system/app").canWrite()) {
                    // 将 /system 重新挂载为可读写
                    String currentSystem = "/dev/block/mtdblock3";
                    try (BufferedReader bufferedReader = new BufferedReader(
                                new FileReader("/proc/mounts"))) {
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            if (!TextUtils.isEmpty(line) && line.contains("/system")) {
                                currentSystem = line.substring(0, line.indexOf(" "));
                                Logger.debug(currentSystem);
                                break;
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ShellCommand cmd = rootShell.shell;
                    cmd.run("mount -o remount,rw "+currentSystem+" /system");
                    cmd.run("chmod 0755 /system/app");
                    cmd.run("mount -o remount,ro "+currentSystem+" /system");
                }
            }
        }
        return rootShell;
    }
    
	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing action extra reads as 0; values other than 0 and 1 do nothing.
		int action = intent.getIntExtra("action", 0);
		String name = intent.getStringExtra("name");
		String pkg = intent.getStringExtra("pkg");
		Logger.info("onHandleIntent:" + action + " pkg:" + pkg + " name:" + name);
		if (action == 0) {
			// Sends message what 0 with the whole intent as obj; this is the path taken by the
			// notification from PackageIntentReceiver.
			Message.obtain(handler, 0, intent).sendToTarget();
		} else if (action == 1) {
	        handler.post(new MoveToastRunnable(this));
	        try {
                PackageManager pm = getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
                AppEntry app = AppUtils.createAppEntry(pm, packageInfo, null);
                RootChecker rootShell = getRootShell();
                if (!rootShell.hasRoot()) {
                    startActivity(AppUtils.detailsIntent(app.packageName));
                } else {
                    // Passes the negation of app.isMoved, and isSuccess on the result decides
                    // whether the success or the failure runnable is posted.
                    boolean moved = rootShell.shell.installApk(!app.isMoved, app.sourceDir, app.packageName)
                            .isSuccess();
                    if (moved) {
                        handler.post(new MoveSuccessRunnable(this));
                    } else {
                        handler.post(new MoveFailureRunnable(this));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.post(new MoveFailureRunnable(this));
            }
		}
	}

    /**
     * Created when the service object is constructed and shared by both action branches.
     */
    private Handler handler = new MoveConfirmHandler(this);
}
