/*
 * Passes the search box's whole text to the app list filter after each edit; the before-change and
 * on-change callbacks do nothing.
 */
package com.seldetia.appmove;

import android.text.Editable;
import android.text.TextWatcher;

/*********************************************************************************
 * 类说明：搜索框文本输入改变监听
 *********************************************************************************/
final class SearchTextWatcher implements TextWatcher {

    final MainActivity activity;

    SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Edits made before the list view exists are ignored rather than failing.
        if (this.activity.appListView != null) {
            // The full current text is passed each time, so typing "ab" filters by "a" and then by
            // "ab".
            this.activity.appListView.setFilter(s.toString());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
