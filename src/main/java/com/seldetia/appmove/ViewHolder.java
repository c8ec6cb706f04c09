/*
 * Plain holder for a list row's icon, name and version views, filled in by AppListAdapter.getView.
 */
package com.seldetia.appmove;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	public ImageView icon;
	public TextView appName;
	public TextView version;
}
