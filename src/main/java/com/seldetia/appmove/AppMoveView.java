/*
 * Holds two AppListAdapter lists of movable apps, one per move direction, and shows whichever one
 * the radio group selects in a single ListView. Entries with isMoved set go to phoneAdapter and
 * the others to sdAdapter, both in addAppEntry and in addPackage. A DataSetObserver moves to the
 * shown adapter on each mode switch, so data changes refresh the selected count and the tips line.
 * Both adapters read the shared upper-cased filter during every count and lookup.
 */
package com.seldetia.appmove;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

public final class AppMoveView extends FrameLayout implements RadioGroup.OnCheckedChangeListener {

	MainActivity activity;

	AppListAdapter sdAdapter;
	AppListAdapter phoneAdapter;

	ListView listView;

	/**
	 * Stored trimmed and upper-cased by setFilter; an empty string means no filtering.
	 */
	String filter = "";

	private RadioGroup modeGroup;

	private OnCountChangedListener countListener;
	private TextView tipsText;

	public AppMoveView(MainActivity activity) {
		super(activity);
		inflate(activity, R.layout.movepage_layout, this);
		this.activity = activity;

		listView = (ListView) findViewById(R.id.listview);
		listView.setEmptyView(findViewById(R.id.emptyText));
		sdAdapter = new AppListAdapter(this, this.activity);
		phoneAdapter = new AppListAdapter(this, this.activity);
		modeGroup = (RadioGroup) findViewById(R.id.moveMode);
		tipsText = (TextView) findViewById(R.id.move_tips);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListItem item = (ListItem) parent.getItemAtPosition(position);
				AppMoveView.this.getActivity().showAppMenu((AppEntry) item.value);
			}
		});
		modeGroup.setOnCheckedChangeListener(this);
		// Checking radio0 fires onCheckedChanged, which attaches sdAdapter and the observer, so
		// the listener has to be set before this call.
		modeGroup.check(R.id.radio0);
		findViewById(R.id.set).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SetActivity.launch(AppMoveView.this.activity);
			}
		});
	}

	public final int getSelectedCount() {
		// Reads the adapter currently shown, so it counts selections in the current mode only.
		return ((AppListAdapter) listView.getAdapter()).getSelectedApps().size();
	}

	protected final int findFilterIndex(ListItem item) {
		// Returns -1 when the upper-cased label does not contain the filter. For example, label
		// "Maps" with filter "AP" gives "MAPS".lastIndexOf("AP") = 1, which counts as a match.
		return ((AppEntry) item.value).label.toUpperCase().lastIndexOf(filter);
	}

	public final void notifyCountChanged(int count) {
		if (countListener != null) {
			countListener.onCountChanged(count);
		}
	}

	public final void addAppEntry(AppEntry appEntry) {
		// Entries that can't move never enter either list. Apps on the SD card go to phoneAdapter.
		if (!appEntry.movable) {
			return;
		}

		ListItem item = new ListItem(appEntry);
		item.selected = false;

		AppListAdapter adapter = appEntry.isMoved ? phoneAdapter : sdAdapter;
		adapter.add(item);
	}

	public final void setCountListener(OnCountChangedListener listener) {
		countListener = listener;
	}

	public final void removeApp(String packageName) {
		// ArrayAdapter.remove matches by equals, so a stored item is removed only if it equals
		// this freshly built wrapper.
		AppEntry appEntry = new AppEntry(packageName);
		ListItem item = new ListItem(appEntry);
		if (sdAdapter != null) {
			sdAdapter.setNotifyOnChange(true);
			sdAdapter.remove(item);
		}
		if (phoneAdapter != null) {
			phoneAdapter.setNotifyOnChange(true);
			phoneAdapter.remove(item);
		}
	}

	public final MainActivity getActivity() {
		return activity;
	}

	public final void addPackage(String packageName) {
		try {
			// The platform default app icon is handed to createAppEntry. If the package lookup
			// throws NameNotFoundException, nothing is added.
			Drawable icon = activity.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
			AppEntry entry = AppUtils.createAppEntry(activity.getPackageManager(), pInfo, icon);
			ListItem item = new ListItem(entry);
			item.selected = false;
			AppListAdapter adapter = entry.isMoved ? phoneAdapter : sdAdapter;
			adapter.add(item);
			sortLists();
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	public final AppListAdapter getCurrentAdapter() {
		return (AppListAdapter) listView.getAdapter();
	}

	public final void setFilter(String filter) {
		// Only a change in the normalized filter triggers notifyDataSetChanged on both adapters,
		// which re-runs their filter scans.
		if (!this.filter.equals(filter.trim().toUpperCase())) {
			this.filter = filter.trim().toUpperCase();
			if (sdAdapter != null)
				sdAdapter.notifyDataSetChanged();
			if (phoneAdapter != null)
				phoneAdapter.notifyDataSetChanged();
		}
	}

	public final RadioGroup getModeGroup() {
		return modeGroup;
	}

	private DataSetObserver observer = new DataSetObserver() {
		public void onChanged() {
			super.onChanged();
			// Fires only for the shown adapter, because onCheckedChanged keeps the observer
			// registered on one adapter at a time.
			notifyCountChanged(getSelectedCount());
			updateTipsText();
		}

		public void onInvalidated() {
			super.onInvalidated();
		}

	};

	public final void updateTipsText() {
		if (modeGroup.getCheckedRadioButtonId() == R.id.radio0) {
			tipsText.setText("共" + sdAdapter.getCount() + "个软件可以移动至SD卡");
		} else {
			tipsText.setText("共" + phoneAdapter.getCount() + "个软件可以移动至手机");
		}
	}

	public final void clearLists() {
		// Notification is turned off so the clears do not redraw. ArrayAdapter turns it back on
		// when refresh later calls notifyDataSetChanged.
		sdAdapter.setNotifyOnChange(false);
		sdAdapter.clear();
		phoneAdapter.setNotifyOnChange(false);
		phoneAdapter.clear();
	}

	public final void refresh() {
		sortLists();
		sdAdapter.notifyDataSetChanged();
		phoneAdapter.notifyDataSetChanged();
	}

	public final void sortLists() {
		phoneAdapter.sort(ComparatorFactory.getComparator(AppMove.getInstance().getPrefs().getSort()));
		sdAdapter.sort(ComparatorFactory.getComparator(AppMove.getInstance().getPrefs().getSort()));
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Logger.info("onCheckedChanged++");
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			// Unregistering before the swap keeps the observer on a single adapter; otherwise
			// changes to the hidden list would also update the count and tips.
			adapter.unregisterDataSetObserver(observer);
		}
		if (checkedId == R.id.radio0) {
			listView.setAdapter(sdAdapter);
		} else {
			listView.setAdapter(phoneAdapter);
		}
		listView.getAdapter().registerDataSetObserver(observer);
		notifyCountChanged(((AppListAdapter) listView.getAdapter()).getSelectedApps().size());
		updateTipsText();
		Logger.info("onCheckedChanged--");
	}

}
