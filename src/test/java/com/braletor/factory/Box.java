/*
 * Prepares the Robolectric Android before MainActivity is built. Ethernet becomes the active
 * network with a fixed address, route and DNS server. The Wi-Fi scan returns three results, and
 * the Bluetooth adapter starts off. The storage volumes go into ShadowVolumes' static list. A
 * later setUp call replaces that list. broadcast idles the main looper right after sending, so
 * receivers have run by the time it returns.
 */
package com.braletor.factory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.net.RouteInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.storage.DiskInfo;
import android.os.storage.VolumeInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Plays the box's Android where Robolectric's defaults are no box: Ethernet with an address, a
 * short Wi-Fi scan list, the Bluetooth adapter off, and the internal storage, a USB stick and an
 * SD card (whose folders hold usbTestData and sdTestData).
 */
class Box {

    static final String USB_DATA = "usb test data";
    static final String SD_DATA = "sd test data";

    /**
     * withSdCard false leaves only the internal and USB volumes, for tests of the screen without
     * an SD card.
     */
    static void setUp(boolean withSdCard) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The arguments are detailed state, network type, subtype 0, availability true and state,
        // making a connected wired network the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress(InetAddress.getByName("192.168.10.23"), 24));
        link.addRoute(new RouteInfo(InetAddress.getByName("192.168.10.1")));
        link.addDnsServer(InetAddress.getByName("192.168.10.2"));
        // The properties are stored for the Network that getActiveNetwork returns at this point,
        // which is why the network info is set first.
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), link);

        // Frequencies 2437 and 2412 MHz are 2.4 GHz and 5180 MHz is 5 GHz, giving band counts 2
        // and 1. Levels -70, -40 and -55 are out of order, so sorting strongest first must give
        // Office-5G, Guest-2G, Line-2G.
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(new ArrayList<>(Arrays.asList(
                scanResult("Line-2G", -70, 2437), scanResult("Office-5G", -40, 5180), scanResult("Guest-2G", -55, 2412))));

        // The adapter starts off, so anything enabling it is MainActivity's own doing; tests then
        // report STATE_ON through bluetoothState.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);

        // The two nulls are the disk and the partition GUID; a private volume has neither.
        VolumeInfo internal = new VolumeInfo("private", VolumeInfo.TYPE_PRIVATE, null, null) {
            @Override
            public File getPath() {
                // Only getTotalSpace is overridden; the File's other size queries still go to the
                // host file system.
                return new File("/data") {
                    @Override
                    public long getTotalSpace() {
                        return 14_600_000_000L;
                    }
                };
            }
        };
        // The constructor leaves the volume unmounted, so the state is set here by hand.
        internal.state = VolumeInfo.STATE_MOUNTED;
        // Order is internal, USB, then SD when present.
        ShadowVolumes.volumes = new ArrayList<>(Arrays.asList(internal,
                publicVolume("usb", DiskInfo.FLAG_USB, "usbTestData", USB_DATA)));
        if (withSdCard) {
            ShadowVolumes.volumes.add(publicVolume("sd", DiskInfo.FLAG_SD, "sdTestData", SD_DATA));
        }
    }

    /** What a real adapter broadcasts when its state changes. */
    static void bluetoothState(int state) {
        // Only the broadcast is sent; the shadow adapter's own state is untouched, so isEnabled
        // keeps whatever the activity set.
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }

    static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Robolectric delivers broadcasts through the main looper. Idling it runs the receivers
        // before the caller checks the screen, along with any other main-thread tasks that are
        // due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static VolumeInfo publicVolume(String name, int diskFlags, String file, String data) throws Exception {
        // Each call makes a fresh temporary folder holding one file, so the volume's path leads
        // the activity to USB_DATA or SD_DATA.
        File dir = Files.createTempDirectory(name).toFile();
        Files.writeString(new File(dir, file).toPath(), data);
        // The DiskInfo flag marks the disk as USB or SD; apart from the folder, it is the only
        // difference between the two public volumes.
        VolumeInfo volume = new VolumeInfo("public:" + name, VolumeInfo.TYPE_PUBLIC, new DiskInfo(name, diskFlags), null);
        volume.state = VolumeInfo.STATE_MOUNTED;
        // Marks the mounted volume as readable.
        volume.mountFlags = VolumeInfo.MOUNT_FLAG_VISIBLE_FOR_READ;
        volume.path = dir.getPath();
        return volume;
    }

    private static ScanResult scanResult(String ssid, int level, int frequency) {
        // Fields not set below keep their default values.
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.level = level;
        result.frequency = frequency;
        return result;
    }
}
