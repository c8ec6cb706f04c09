/*
 * Dialog button handler that calls openRootTutorial on the given SetActivity, whichever button
 * raised the click.
 */
package com.seldetia.appmove;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {

    final SetActivity activity;

    DialogConfirmListener(SetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.openRootTutorial();
    }

}
