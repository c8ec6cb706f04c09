package com.seldetia.appmove;

import android.content.pm.PackageInfo;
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
        Phone.install("com.example.notes", "Notes", 0, PackageInfo.INSTALL_LOCATION_AUTO, 2_400_000, 1_700_000_000_000L);
        Phone.install("com.example.camera", "Camera Plus", 0, PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL, 5_100_000, 1_710_000_000_000L);
        Phone.install("com.example.maps", "Maps", Phone.ON_SD, PackageInfo.INSTALL_LOCATION_AUTO, 8_300_000, 1_690_000_000_000L);
        Phone.install("com.example.widget", "Clock Widget", 0, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, 300_000, 1_720_000_000_000L);
        Phone.install("com.android.settings", "Settings", Phone.SYSTEM, PackageInfo.INSTALL_LOCATION_AUTO, 900_000, 1_600_000_000_000L);
        Phone.mountSdCard();

        MainActivity main = Phone.launch();
        System.out.println(Phone.tip((TextSwitcher) main.findViewById(R.id.tipSwitcher)));
        print(main, R.id.radio0);
        print(main, R.id.radio1);
    }

    private static void print(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        System.out.println("[" + ((TextView) main.findViewById(tab)).getText() + "] "
                + ((TextView) main.findViewById(R.id.move_tips)).getText());
        ListView list = (ListView) main.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.appname);
            TextView version = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.version);
            System.out.println("  " + name.getText() + "  " + version.getText());
        }
        System.out.println(((Button) main.findViewById(R.id.moveTo)).getText());
    }
}
