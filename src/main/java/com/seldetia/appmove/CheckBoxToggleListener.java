/*
 * Click handler that flips the given check box's checked state on each click, but only while the
 * box is enabled, so a disabled box ignores taps.
 */
package com.seldetia.appmove;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxToggleListener implements View.OnClickListener {

    private final CheckBox checkBox;
    final SetupView        parent;

    CheckBoxToggleListener(SetupView parent, CheckBox checkBox) {
        this.parent = parent;
        this.checkBox = checkBox;
    }

    public final void onClick(View v) {
        if (this.checkBox.isEnabled()) {
            this.checkBox.setChecked(!this.checkBox.isChecked());
        }
    }

}
