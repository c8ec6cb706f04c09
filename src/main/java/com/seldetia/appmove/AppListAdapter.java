/*
 * Adapts ListItem wrappers around AppEntry values and, while AppMoveView.filter is non-empty,
 * exposes only items whose label contains that filter. getCount, getItem and getView all use the
 * same filter scan, so positions refer to the filtered view rather than the backing array.
 * Selection state lives on each ListItem. Toggling it updates the checkbox and the owning view's
 * selected count, and it changes the background of the row found by the "view_"+package tag that
 * getView sets.
 */
package com.seldetia.appmove;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class AppListAdapter extends ArrayAdapter {

	final AppMoveView moveView;

	int selectedColor = getContext().getResources().getColor(R.color.listItem_selected);
	int backgroundColor = getContext().getResources().getColor(R.color.listItem_bg);


	public AppListAdapter(AppMoveView moveView, Context context) {
		super(context, 0);
		this.moveView = moveView;
	}

	/**
	 * Maps a filtered position back to a stored item by counting matches. With items A, B, C where
	 * only A and C match, found goes -1 to 0 at A and to 1 at C, so position 1 returns C. With no
	 * filter, or with fewer matches than the position, it falls through to the unfiltered item at
	 * that position.
	 */
	private ListItem getFilteredItem(int position) {
		if (!TextUtils.isEmpty(moveView.filter)) {
			int found = -1;
			for (int i = 0; i < super.getCount(); i++) {
				ListItem item = (ListItem) super.getItem(i);
				if (item == null)
					continue;
				int index = moveView.findFilterIndex(item);
				if (index != -1) {
					found++;
					if (found == position)
						return item;
				}
			}
		}
		return (ListItem) super.getItem(position);
	}

	/**
	 * Walks only the currently visible (filtered) positions, from last to first, so the returned
	 * list is in reverse display order.
	 */
	public final ArrayList getSelectedApps() {
		ArrayList list = new ArrayList();
		for (int i = getCount() - 1; i >= 0; i--) {
			ListItem item = getFilteredItem(i);
			if (item.selected) {
				list.add((AppEntry) item.value);
			}
		}
		return list;
	}

	public final void toggleSelection(View view) {
		ListItem listItem = (ListItem) view.getTag();
		if (listItem != null) {
			listItem.selected = !listItem.selected;
			ImageView checkView = (ImageView) view;
			checkView.setImageResource(listItem.selected ? R.drawable.check_on : R.drawable.check_off);
			moveView.notifyCountChanged(moveView.getSelectedCount());
			// The tag matches the one set in getView, so the row background can change without a
			// full refresh. If no attached row carries that tag, v is null and only the checkbox
			// image changes.
			View v = moveView.listView.findViewWithTag("view_" + ((AppEntry) listItem.value).packageName);
			if (v != null) {
				v.setBackgroundColor(listItem.selected ? selectedColor : backgroundColor);
			}
		}
	}

	@Override
	public int getCount() {
		if (!TextUtils.isEmpty(moveView.filter)) {
			int found = 0;
			for (int i = 0; i < super.getCount(); i++) {
				ListItem item = (ListItem) super.getItem(i);
				if (item == null)
					continue;
				int index = moveView.findFilterIndex(item);
				if (index != -1) {
					found++;
				}
			}
			return found;
		} else {
			return super.getCount();
		}
	}

	@Override
	public Object getItem(int position) {
		return getFilteredItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListItem item = getFilteredItem(position);
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.user_item, null);
		}
		convertView.setTag("view_" + ((AppEntry) item.value).packageName);
		// The holder is rebuilt on every call because the row's tag already holds the "view_"
		// package string that toggleSelection looks up.
		ViewHolder holder = new ViewHolder();
		holder.icon = (ImageView) convertView.findViewById(R.id.icon);
		holder.appName = (TextView) convertView.findViewById(R.id.appname);
		holder.appName.setSelected(true);
		holder.version = (TextView) convertView.findViewById(R.id.version);
		holder.version.setSelected(true);
		holder.icon.setImageDrawable(((AppEntry) item.value).icon);
		holder.appName.setText(((AppEntry) item.value).label);
		String version = ((AppEntry) item.value).versionName;
		String size = Formatter.formatFileSize(getContext(), ((AppEntry) item.value).size);
		holder.version.setText("版本:" + version + " 大小:" + size);
		ImageView selectBox = (ImageView) convertView.findViewById(R.id.uninstall);
		// The checkbox carries its ListItem as a tag, so toggleSelection can recover the item from
		// the clicked view alone.
		selectBox.setTag(item);
		selectBox.setImageResource(item.selected ? R.drawable.check_on : R.drawable.check_off);
		convertView.setBackgroundColor(item.selected ? selectedColor : backgroundColor);
		selectBox.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				toggleSelection(v);
			}
		});
		return convertView;
	}
}
