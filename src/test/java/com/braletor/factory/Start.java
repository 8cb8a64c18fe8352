/*
 * Runs one Robolectric session as a manual check rather than an assertion test. It sets up Box
 * with an SD card, launches MainActivity and reports Bluetooth on. It then sleeps 5 s of real time
 * and idles the main looper once, so timer work that came due has run. print walks the view tree
 * and writes each TextView with an id as its entry name and text. Lists with an id are written
 * with their rows indented. Nothing is asserted, so the run fails only on an exception.
 */
package com.braletor.factory;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app the way its host does: Robolectric launches MainActivity on the box that Box
 * plays, lets it run some seconds and prints the screen. Not part of the test run:
 * stubs/device/run mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Box.setUp(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Box.bluetoothState(BluetoothAdapter.STATE_ON);
        Thread.sleep(5000);
        shadowOf(Looper.getMainLooper()).idle();
        print(controller.get().getWindow().getDecorView());
        controller.pause();
    }

    private static void print(View view) {
        // Views without an id are skipped, since getResourceEntryName needs one. A TextView
        // without an id is not printed at all.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        } else if (view instanceof AdapterView && view.getId() != View.NO_ID) {
            AdapterView<?> list = (AdapterView<?>) view;
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ":");
            for (int i = 0; i < list.getCount(); i++) {
                // Builds each row fresh through the adapter, so rows scrolled out of view are
                // printed too; the cast expects TextView rows.
                System.out.println("    " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
