/*
 * Manual run that starts the app through its launcher intent. It then prints the tip line and, for
 * each of the two tabs, the tab's hint, every listed app with its version, and the move button
 * text.
 */
package com.seldetia.appmove;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the phone's launcher would and prints the main screen. Not part of the test
 * run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Phone.installSampleApps();

        MainActivity main = Phone.launch();
        System.out.println(Phone.tip((TextSwitcher) main.findViewById(R.id.tipSwitcher)));
        print(main, R.id.radio0);
        print(main, R.id.radio1);
    }

    private static void print(MainActivity main, int tab) {
        // Clicking the tab first makes the list, hint and button show that tab's apps.
        main.findViewById(tab).performClick();
        System.out.println("[" + ((TextView) main.findViewById(tab)).getText() + "] "
                + ((TextView) main.findViewById(R.id.move_tips)).getText());
        ListView list = (ListView) main.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new row on each call, so each item's
            // row is built twice, once per field.
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.appname);
            TextView version = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.version);
            System.out.println("  " + name.getText() + "  " + version.getText());
        }
        System.out.println(((Button) main.findViewById(R.id.moveTo)).getText());
    }
}
