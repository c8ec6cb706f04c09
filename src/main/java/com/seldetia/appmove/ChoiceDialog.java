/*
 * Dialog in the app's Dialog style that carries the adapter, checked index and ListView that
 * DialogBuilder.create assigns, so listeners holding the dialog can reach them.
 */
package com.seldetia.appmove;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

/*********************************************************************************
 * 类描述：选择对话框
 *********************************************************************************/
public final class ChoiceDialog extends Dialog {

    ListAdapter adapter;   // 定义适配器

    /** checked item index. -1 means no checked item. **/
    int checkedItem = -1;

    /**
     * Only assigned when the builder had items.
     */
    ListView listView;

    public ChoiceDialog(Context context) {
        super(context, R.style.Dialog);
    }

}
