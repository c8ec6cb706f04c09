/*
 * Dialog button handler that calls checkRootAndAdb on SetActivity again, so the user can repeat
 * the check from the dialog.
 */
package com.seldetia.appmove;

import android.content.DialogInterface;

final class DialogRetryListener implements DialogInterface.OnClickListener {

    final SetActivity activity;

    DialogRetryListener(SetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.checkRootAndAdb();
    }

}
