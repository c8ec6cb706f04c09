/*
 * Checks rules the screens rely on: which comparator each sort code gives, how the SD list filters
 * its entries and maps positions to them, what ShellCommand and RootChecker report on success,
 * failure and a missing card, and which parts DialogBuilder shows and how clicks close its
 * dialogs. item() wraps a movable AppEntry in a ListItem. sorted() returns labels in comparator
 * order, so expected orders can be written as label lists.
 */
package com.seldetia.appmove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Each entry gets the package name "pkg." plus its label and is marked movable, so it appears
     * in the SD adapter unless that flag is changed.
     */
    private static ListItem item(String label, long size, long date) {
        AppEntry entry = new AppEntry("pkg." + label);
        entry.label = label;
        entry.size = size;
        entry.date = date;
        entry.movable = true;
        return new ListItem(entry);
    }

    private static List<String> sorted(int code, ListItem... items) {
        List<ListItem> list = new ArrayList<>(Arrays.asList(items));
        list.sort(ComparatorFactory.getComparator(code));
        List<String> labels = new ArrayList<>();
        for (ListItem item : list) {
            labels.add(((AppEntry) item.value).label);
        }
        return labels;
    }

    @Test
    public void comparatorCodesSortByNameSizeAndDate() {
        // The values make every order distinct. Sizes run A30, C20, B10 and dates A1, C2, B3, so
        // code 0 sorts names descending, 1 sizes descending, 2 dates descending, 10 names
        // ascending, 12 sizes ascending and 14 dates ascending.
        ListItem a = item("A", 30, 1), b = item("B", 10, 3), c = item("C", 20, 2);
        assertEquals(List.of("C", "B", "A"), sorted(0, a, b, c));
        assertEquals(List.of("A", "C", "B"), sorted(1, a, b, c));
        assertEquals(List.of("B", "C", "A"), sorted(2, a, b, c));
        assertEquals(List.of("A", "B", "C"), sorted(10, c, b, a));
        assertEquals(List.of("B", "C", "A"), sorted(12, a, b, c));
        assertEquals(List.of("A", "C", "B"), sorted(14, a, b, c));
        // Code 3 maps to no comparator, so a caller has to handle null.
        Comparator none = ComparatorFactory.getComparator(3);
        assertNull(none);
    }

    @Test
    public void filteredPositionsMapToMatchingItemsOnly() throws Exception {
        MainActivity main = Phone.loaded(Robolectric.buildActivity(MainActivity.class).setup().get());
        AppMoveView view = main.appListView;
        for (String label : new String[]{"Apple", "Berry", "Pear"}) {
            view.addAppEntry(((AppEntry) item(label, 1, 1).value));
        }
        // Grape is added but not movable, so the adapter counts only the three movable entries.
        AppEntry hidden = (AppEntry) item("Grape", 1, 1).value;
        hidden.movable = false;
        view.addAppEntry(hidden);
        view.sdAdapter.notifyDataSetChanged();
        assertEquals(3, view.sdAdapter.getCount());

        // The filter is trimmed and ignores case. " pe " matches only Pear, "e" matches Apple,
        // Berry and Pear, and "p" matches Apple and Pear. Grape would match the last two but stays
        // hidden.
        view.setFilter(" pe ");
        assertEquals(1, view.sdAdapter.getCount());
        view.setFilter("e");
        assertEquals(3, view.sdAdapter.getCount());
        view.setFilter("p");
        assertEquals(2, view.sdAdapter.getCount());
        // Positions index the filtered list, so position 1 is Pear, not Berry.
        assertEquals("Pear", ((AppEntry) ((ListItem) view.sdAdapter.getItem(1)).value).label);
        ((ListItem) view.sdAdapter.getItem(0)).selected = true;
        ((ListItem) view.sdAdapter.getItem(1)).selected = true;
        // The selected apps come back with Pear before Apple, the reverse of their positions.
        assertEquals(List.of("pkg.Pear", "pkg.Apple"), packages(view.sdAdapter.getSelectedApps()));
    }

    private static List<String> packages(List<?> entries) {
        List<String> names = new ArrayList<>();
        for (Object entry : entries) {
            names.add(((AppEntry) entry).packageName);
        }
        return names;
    }

    @Test
    public void shellCommandReportsExitStatusOutputAndMissingSdCard() throws Exception {
        ShellCommand shell = new RootChecker().shell;
        CommandResult ok = shell.run("echo granted");
        assertTrue(ok.isSuccess());
        // Output is compared without the newline that echo writes.
        assertEquals("granted", ok.stdout);
        CommandResult failed = shell.run("sh -c 'echo oops >&2; exit 3'");
        assertFalse(failed.isSuccess());
        // A nonzero exit makes isSuccess false and keeps the code in exitValue. Stderr is captured
        // separately.
        assertEquals(Integer.valueOf(3), failed.exitValue);
        assertEquals("oops", failed.stderr);

        Phone.denyRoot(true);
        try {
            assertFalse(new RootChecker().hasRoot());
        } finally {
            Phone.denyRoot(false);
        }
        assertTrue(new RootChecker().hasRoot());

        // With external storage removed, an SD install returns exit value -1 and the no-card
        // message in stdout.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        CommandResult noCard = shell.installApk(true, "/nowhere.apk", "pkg.none");
        assertEquals(Integer.valueOf(-1), noCard.exitValue);
        assertEquals("未发现SD卡", noCard.stdout);
        // A shell binary that cannot be started also gives exit value -1.
        assertEquals(-1, (int) new ShellCommand(null, "/no/such/shell").run("true").exitValue);
    }

    @Test
    public void dialogBuilderShowsOnlyTheButtonsAndListItGets() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] clicked = {-1, -1};
        Dialog plain = new DialogBuilder(main).setTitle("t").setMessage("m")
                .setPositiveButton("ok", (d, which) -> clicked[0] = which).show();
        // Buttons that were never set stay GONE.
        assertEquals(View.GONE, plain.findViewById(R.id.neutralText).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.negativeText).getVisibility());
        plain.findViewById(R.id.positiveText).performClick();
        // The positive listener receives -1 as which, and the click also dismisses the dialog.
        assertEquals(-1, clicked[0]);
        assertFalse(plain.isShowing());

        Dialog bare = new DialogBuilder(main).setTitle("t").show();
        // With no buttons at all, the whole footer is hidden.
        assertEquals(View.GONE, bare.findViewById(R.id.footer).getVisibility());

        Dialog cancel = new DialogBuilder(main).setNeutralButton("retry", (d, which) -> clicked[1] = which)
                .setNegativeButton("no").show();
        cancel.findViewById(R.id.negativeText).performClick();
        assertFalse(cancel.isShowing());
        // The negative button dismisses without calling the neutral listener, so clicked[1] keeps
        // its starting -1.
        assertEquals(-1, clicked[1]);

        ChoiceDialog list = new DialogBuilder(main).setItems(new String[]{"x", "y"}, (d, which) -> clicked[1] = which).show();
        // An item list has no message scroll view. Clicking an item passes its position and
        // dismisses.
        assertNull(list.findViewById(R.id.scrollView));
        list.listView.performItemClick(null, 1, 1);
        assertEquals(1, clicked[1]);
        assertFalse(list.isShowing());

        ChoiceDialog choice = new DialogBuilder(main).setSingleChoiceItems(2, (d, which) -> clicked[1] = which).show();
        // Single-choice items come from R.array.sort_array and start with the given index checked.
        // A click reports its position but leaves the dialog open.
        assertEquals(main.getResources().getStringArray(R.array.sort_array)[2], choice.adapter.getItem(2).toString());
        assertEquals(ListView.CHOICE_MODE_SINGLE, choice.listView.getChoiceMode());
        assertEquals(2, choice.listView.getCheckedItemPosition());
        choice.listView.performItemClick(null, 0, 0);
        assertEquals(0, clicked[1]);
        assertTrue(choice.isShowing());
    }
}
