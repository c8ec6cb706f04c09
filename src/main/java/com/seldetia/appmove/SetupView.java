/*
 * Builds the settings page from setup_view and ties it to its SetActivity and AppPrefs. Two check
 * boxes mirror the silentMove and checkMove preferences. load copies the stored values in, and
 * onCheckedChanged writes user changes back, refusing silentMove when the activity's root and adb
 * check fails. The other rows route through onClick to activity actions or to an update check.
 */
package com.seldetia.appmove;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.nono.UpdateManager;

/*********************************************************************************
 * 类描述：功能设置页面
 *********************************************************************************/
public final class SetupView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    final SetActivity context;

    private final View rootView;
    private final CheckBox silentMove;
    private final CheckBox checkMove;
    private final AppPrefs prefs;

    public SetupView(SetActivity context) {
        this.context = context;
        prefs = new AppPrefs(context);
        rootView = View.inflate(context, R.layout.setup_view, null);
        silentMove = (CheckBox) rootView.findViewById(R.id.silentMove);
        checkMove = (CheckBox) rootView.findViewById(R.id.checkMove);
        // A tap anywhere on the row goes to CheckBoxToggleListener with the box of that row.
        rootView.findViewById(R.id.silentMoveRow).setOnClickListener(new CheckBoxToggleListener(this, silentMove));
        rootView.findViewById(R.id.checkMoveRow).setOnClickListener(new CheckBoxToggleListener(this, checkMove));
        int[] rows = {R.id.rootStatus, R.id.whyRoot, R.id.rootTutorial, R.id.retryRoot, R.id.createShortcut, R.id.checkUpdate};
        for (int id : rows) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    public final View getRootView() {
        return rootView;
    }

    /** 将首选项显示到复选框，显示时不触发检查 **/
    public final void load() {
        // Listeners are detached first so that showing stored values neither stores them again nor
        // starts a root check for silentMove; they are attached again afterwards.
        silentMove.setOnCheckedChangeListener(null);
        checkMove.setOnCheckedChangeListener(null);
        silentMove.setChecked(prefs.isSilentMove());
        checkMove.setChecked(prefs.isCheckMove());
        silentMove.setOnCheckedChangeListener(this);
        checkMove.setOnCheckedChangeListener(this);
    }

    final void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean isChecked) {
        // checkMove needs no check and is stored as is.
        if (box == checkMove) {
            prefs.putBoolean("checkMove", isChecked);
        } else if (isChecked && !context.checkRootAndAdb()) {
            // Unchecking again comes back here and stores false.
            box.setChecked(false);
        } else {
            // Reached when silentMove is cleared, or when it is set and the check passes.
            prefs.putBoolean("silentMove", isChecked);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rootStatus) {
            context.showRootStatus();
        } else if (id == R.id.whyRoot) {
            context.showWhyRootDialog();
        } else if (id == R.id.rootTutorial) {
            context.openRootTutorial();
        } else if (id == R.id.retryRoot) {
            context.showRetryRootTip();
        } else if (id == R.id.createShortcut) {
            context.createShortcut();
        } else if (id == R.id.checkUpdate) {
            // The result goes to an UpdateCheckCallback built on this view.
            UpdateManager.getInstance(context).checkUpdate(new UpdateCheckCallback(this));
        }
    }
}
