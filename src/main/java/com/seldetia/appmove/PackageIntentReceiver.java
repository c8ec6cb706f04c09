/*
 * Broadcast receiver for package installs. When the check-move preference is on and the new app is
 * movable and still on the phone, it posts a notification offering to move it to the SD card.
 * Tapping the notification starts MoveService with action 0.
 */
package com.seldetia.appmove;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

public class PackageIntentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			AppPrefs prefs = new AppPrefs(context);
			if (prefs.isCheckMove()) {
				// The data URI has the form package:<name>, so the scheme-specific part is the
				// package name.
				String pkg = intent.getData().getEncodedSchemeSpecificPart();
				PackageManager pm = context.getPackageManager();
				try {
					PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
					AppEntry app = AppUtils.createAppEntry(pm, packageInfo, null);
					if (app.movable && !app.isMoved) {
						String name = app.label;
						String size = Formatter.formatFileSize(context, app.size);
						Notification notification = new Notification(R.drawable.ic_launcher, "软件移动提醒", 0L);
						// The notification is dismissed automatically when tapped.
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						Intent serviceIntent = new Intent(context,
								MoveService.class);
						serviceIntent.putExtra("action", 0);
						serviceIntent.putExtra("name", name);
						serviceIntent.putExtra("pkg", packageInfo.packageName);
						// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
						// replaces its extras with this package's.
						notification.setLatestEventInfo(context, "软件移动提醒(来自"
								+ context.getResources().getString(
										R.string.app_name) + ")", name + "可移动到SD卡，可节省"
								+ size,
								PendingIntent.getService(context, 0,
										serviceIntent,
										PendingIntent.FLAG_UPDATE_CURRENT));
						NotificationManager notificationManager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						// The id is fixed, so a newer notice replaces the earlier one rather than
						// stacking.
						notificationManager.notify(R.layout.notifymove,
								notification);
					}
				} catch (PackageManager.NameNotFoundException e) {
					// If the package is gone by the time of the lookup, the error is only logged
					// and no notification is posted.
					e.printStackTrace();
				}
			}
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
		}
	}
}
