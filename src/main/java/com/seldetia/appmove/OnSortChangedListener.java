package com.seldetia.appmove;

/*********************************************************************************
 * 接口说明：排序改变监听事件
 *********************************************************************************/
public interface OnSortChangedListener {

    /**
     * Receives the new sort type after the sort order changes.
     */
    void onSortChanged(int sortType);
}
