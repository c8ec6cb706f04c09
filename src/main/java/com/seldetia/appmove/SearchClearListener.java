/*
 * Clear-button handler that unchecks the activity's CheckBox with the id search; it does not touch
 * the search text or the filter directly.
 */
package com.seldetia.appmove;

import android.view.View;
import android.widget.CheckBox;

/*********************************************************************************
 * 类说明：搜索框清除按钮
 *********************************************************************************/
final class SearchClearListener implements View.OnClickListener {

    // 当前对象的外部对象(类)
    final MainActivity activity;

    SearchClearListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ((CheckBox) this.activity.findViewById(R.id.search)).setChecked(false);
    }
}
