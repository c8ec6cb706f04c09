/*
 * Dialog button handler that opens the system developer options screen.
 */
package com.seldetia.appmove;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class OpenDevSettingsListener implements DialogInterface.OnClickListener {

    final SetActivity activity;

    OpenDevSettingsListener(SetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        // Pins the intent to the Settings app's DevelopmentSettings activity by explicit
        // component, so the action alone does not pick the target.
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings"));
        // Any exception from the launch, such as that activity not existing, is swallowed, so the
        // click does nothing instead of crashing.
        try {
            this.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

}
