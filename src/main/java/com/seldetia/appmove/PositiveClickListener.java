/*
 * Click handler for the confirm button made by DialogBuilder.create. It closes the dialog, then
 * reports BUTTON_POSITIVE to the builder's positive listener.
 */
package com.seldetia.appmove;

import android.content.DialogInterface;
import android.view.View;

/*********************************************************************************
 * 类描述：【确定】按钮点击监听
 *********************************************************************************/
final class PositiveClickListener implements View.OnClickListener {

    final DialogBuilder builder;

    private final boolean dismissOnClick;

    private final ChoiceDialog dialog;

    PositiveClickListener(DialogBuilder builder, ChoiceDialog dialog) {
        this.builder = builder;
        // Always true, so the dialog is dismissed before the listener runs and the listener cannot
        // keep it open.
        this.dismissOnClick = true;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dismissOnClick) {
            dialog.dismiss();
        }
        // Read at each click, so a null listener means the button only closes the dialog.
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
