package com.seldetia.appmove;

/*********************************************************************************
 * 接口说明：勾选数量改变监听事件
 *********************************************************************************/
public interface OnCountChangedListener {

    /**
     * Receives the number of ticked apps in the list on screen after it changes.
     */
    void onCountChanged(int count);
}
