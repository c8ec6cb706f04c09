/*
 * Keeps MainActivity's app list in step with package installs and removals. It takes the package
 * name from the broadcast's data URI and passes it to removeApp or addPackage on appListView.
 */
package com.seldetia.appmove;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {

	final MainActivity activity;

	PackageChangeReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.infoWithClass(PackageChangeReceiver.class, intent.getAction());
		if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			// The scheme-specific part of a package: URI is the bare package name.
			String pkgName = intent.getData().getEncodedSchemeSpecificPart();
			activity.appListView.removeApp(pkgName);
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			String pkgName = intent.getData().getEncodedSchemeSpecificPart();
			activity.appListView.addPackage(pkgName);
		}
	}

}
