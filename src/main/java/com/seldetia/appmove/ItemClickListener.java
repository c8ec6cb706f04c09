/*
 * Passes row taps in a builder-made list dialog to the builder's DialogInterface listener, with
 * the row position as which.
 */
package com.seldetia.appmove;

import android.view.View;
import android.widget.AdapterView;

/*********************************************************************************
 * 类描述：列表项点击监听
 *********************************************************************************/
final class ItemClickListener implements AdapterView.OnItemClickListener {

    final DialogBuilder builder;

    private final ChoiceDialog dialog;

    ItemClickListener(DialogBuilder builder, ChoiceDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // create() installs this only when itemListener was non-null; the field is read again at
        // each tap.
        builder.itemListener.onClick(dialog, position);
        // Single-choice dialogs stay open after a tap; plain item lists close once the callback
        // has run.
        if (!builder.singleChoice) {
            dialog.dismiss();
        }
    }

}
