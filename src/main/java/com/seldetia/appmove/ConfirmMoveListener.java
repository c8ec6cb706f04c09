/*
 * Dialog button listener that passes a list of apps, fixed at construction, to the activity's
 * moveApps when clicked.
 */
package com.seldetia.appmove;

import android.content.DialogInterface;

import java.util.ArrayList;

/*********************************************************************************
 * 类描述：确定移动
 *********************************************************************************/
final class ConfirmMoveListener implements
        DialogInterface.OnClickListener {

    // 当前对象的外部对象(类)
    final MainActivity activity;

    private final ArrayList selected;

    ConfirmMoveListener(MainActivity activity, ArrayList selected) {
        this.activity = activity;
        this.selected = selected;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button wired to this starts the move.
        this.activity.moveApps(this.selected);
    }
}
