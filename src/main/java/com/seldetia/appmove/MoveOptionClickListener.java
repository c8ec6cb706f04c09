/*
 * Handles the per-app option menu: index 0 moves the app, 1 opens a Baidu search and 2 opens a
 * Google search for its label. An app that has not been moved yet goes through confirmSdMove
 * first. An app already moved is moved back at once, without asking.
 */
package com.seldetia.appmove;

import android.content.DialogInterface;

import java.util.ArrayList;

/*********************************************************************************
 * 类描述：选项菜单项点击监听
 *********************************************************************************/
final class MoveOptionClickListener implements DialogInterface.OnClickListener {

    // 当前对象的外部对象(类)
    final MainActivity activity;

    private final AppEntry item;

    MoveOptionClickListener(MainActivity activity, AppEntry item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The menu is closed before any action starts.
        dialog.dismiss();
        // A one-element list, since both move paths take a list of entries.
        ArrayList moveList = new ArrayList();
        switch (which) {
            case 0: // 移动
                moveList.add(item);
                if (!item.isMoved) {
                    this.activity.confirmSdMove(item.label, moveList);
                } else {
                    this.activity.moveApps(moveList);
                }
                break;
            case 1: // 百度
                this.activity.openSearch(SearchEngine.baidu, item.label);
                break;
            case 2: // Google
                this.activity.openSearch(SearchEngine.google, item.label);
                break;
            // Any other index closes the menu and does nothing else.
            default:
                break;
        }
    }
}
