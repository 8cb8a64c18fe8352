/*
 * Drives MainActivity through Robolectric on the device that Box sets up before each test, and
 * checks what each panel shows. The panels are device facts, the Wi-Fi MAC barcode, the scan list,
 * network settings, storage and sign-in, and Bluetooth search. They also include the looping
 * video, the LED, keys, activation and the factory access point. Tests start the screen with
 * launch(). To restart they call pause() and launch again, and tearDown pauses any controller
 * still open. Results that depend on timers are awaited with waitFor, which mixes real sleeps with
 * main-looper idling. Timing checks use idleFor, which advances the looper clock without waiting.
 */
package com.braletor.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Each job of the screen, through MainActivity as Robolectric starts it, under stubs/device/run.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The activity writes "0" or "1" here and the LED test reads it back; the folder must exist on
     * the machine running the tests.
     */
    private static final Path LED = Paths.get("/sys/class/gpio_sw/normal_led/light");

    /**
     * Set to null by pause(), so tearDown doesn't pause the same activity a second time.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Box.setUp(true);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause();
        }
    }

    private void launch() {
        // setup() runs create, start, postCreate, resume and visible, so the resume-time work has
        // happened when launch returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void pause() {
        controller.pause();
        controller = null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the activity's timers run until the condition holds, for at most 8 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // 160 rounds of 50 ms give the 8 s limit. The sleep lets wall-clock timers come due, and
        // idling runs what they posted.
        for (int i = 0; i < 160 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that never holds fails the test instead
        // of returning quietly.
        assertTrue(condition.call());
    }

    @Test
    public void startsAndFillsTheScreen() {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // Volume 5 before launch shows both sides: the activity raises music volume to the maximum
        // while running and puts 5 back on pause.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        launch();
        assertEquals(Build.PRODUCT, text(R.id.tv_info_1));
        // Only the RAM part is checked here; showsDeviceInformation checks the whole line.
        assertTrue(text(R.id.tv_info_2).startsWith("2GB"));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        pause();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void showsDeviceInformation() {
        launch();
        assertEquals("2GB  +  16GB", text(R.id.tv_info_2));
        assertEquals("2018-11-28 00:41:11", text(R.id.tv_info_10));
        assertEquals(Build.USER + "@" + Build.HOST, text(R.id.tv_info_13));
        assertEquals("a4:2b:8c:5e:01:80", text(R.id.tv_info_14));
        // A missing value is shown as the text "null", not left blank.
        assertEquals("null", text(R.id.module_info));

        pause();
        File mac = new File("/sys/class/net/eth0/address");
        File moved = new File("/sys/class/net/eth0/moved");
        // renameTo must succeed or the test stops. The finally block puts the file back even when
        // an assert fails, so later tests still find the Ethernet MAC.
        assertTrue(mac.renameTo(moved));
        try {
            launch();
            // Without /sys/class/net/eth0/address the MAC field is empty, which ties that field to
            // this file.
            assertEquals("", text(R.id.tv_info_14));
        } finally {
            moved.renameTo(mac);
        }
    }

    @Test
    public void barcodeShowsWifiMacAndIsRebuiltWhenWifiTurnsOn() {
        launch();
        ImageView barcode = activity.findViewById(R.id.iv_barcode);
        // The last byte, 7F, differs from the Ethernet MAC's 80, so this text comes from the Wi-Fi
        // address rather than eth0's.
        assertEquals("A42B8C5E017F", text(R.id.title_barcode));
        Bitmap first = ((BitmapDrawable) barcode.getDrawable()).getBitmap();
        // 3 is WifiManager.WIFI_STATE_ENABLED.
        Intent wifiEnabled = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, 3);
        Box.broadcast(wifiEnabled);
        // This compares identity, not pixels: the same MAC gives the same image, so only a new
        // Bitmap object shows the barcode was rebuilt.
        assertNotSame(first, ((BitmapDrawable) barcode.getDrawable()).getBitmap());

        File mac = new File("/sys/class/net/wlan0/address");
        File moved = new File("/sys/class/net/wlan0/moved");
        assertTrue(mac.renameTo(moved));
        try {
            Box.broadcast(wifiEnabled);
            // With wlan0's address gone, the rebuild shows the failure message in place of the
            // MAC.
            assertEquals("获取wifi mac失败,请确定wifi能否正确打开", text(R.id.title_barcode));
        } finally {
            moved.renameTo(mac);
        }
    }

    @Test
    public void wifiScanCountsBandsAndListsStrongestFirst() throws Exception {
        launch();
        // The counts appear only after the activity handles the scan, hence waitFor. The 2.4 GHz
        // results are 2437 and 2412 MHz.
        waitFor(() -> text(R.id.wifi_number).equals("2"));
        assertEquals("1", text(R.id.wifi_5g_number));
        ListView list = activity.findViewById(R.id.wifi_list);
        String[] strongestFirst = {"Office-5G", "Guest-2G", "Line-2G"};
        assertEquals(3, list.getCount());
        for (int i = 0; i < 3; i++) {
            // Rows come from WifiAdapter, whose text starts with the SSID; getView with null
            // builds a fresh row each time.
            assertTrue(((TextView) list.getAdapter().getView(i, null, list)).getText().toString().startsWith(strongestFirst[i]));
        }
    }

    @Test
    public void networkShowsEthernetAndZerosWithoutNetwork() throws Exception {
        launch();
        // The panel fills on a timer, so the first values and each later change are awaited.
        waitFor(() -> text(R.id.tv_net_ip).equals("192.168.10.23"));
        assertEquals("255.255.255.0", text(R.id.tv_net_nask));
        assertEquals("192.168.10.1", text(R.id.tv_net_gate));
        assertEquals("192.168.10.2", text(R.id.tv_net_dns));

        // With no active network, every field falls back to 0.0.0.0.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        waitFor(() -> text(R.id.tv_net_ip).equals("0.0.0.0"));
        assertEquals("0.0.0.0", text(R.id.tv_net_nask));
        assertEquals("0.0.0.0", text(R.id.tv_net_gate));
        assertEquals("0.0.0.0", text(R.id.tv_net_dns));

        pause();
        // Set while paused, so the next launch starts on a mobile network.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        launch();
        // Waiting until both storage texts are read gives the network panel time to fill before it
        // is checked.
        waitFor(() -> text(R.id.tv_usb_data).equals(Box.USB_DATA) && text(R.id.tv_sd_data).equals(Box.SD_DATA));
        assertEquals("0.0.0.0", text(R.id.tv_net_ip));
        assertFalse(activity.findViewById(R.id.btn_sign).isClickable());
    }

    @Test
    public void storageIsShownAndSignInIsKept() throws Exception {
        launch();
        waitFor(() -> text(R.id.tv_usb_data).equals(Box.USB_DATA));
        assertEquals(Box.SD_DATA, text(R.id.tv_sd_data));
        // The SD card takes the first slot although Box adds it after the USB stick. The third
        // slot is empty because there are only two public volumes.
        assertEquals("SD卡已挂载", text(R.id.tv_usb_1));
        assertEquals("USB已挂载", text(R.id.tv_usb_2));
        assertEquals("", text(R.id.tv_usb_3));
        Button sign = activity.findViewById(R.id.btn_sign);
        assertTrue(sign.isClickable());
        sign.performClick();
        waitFor(() -> text(R.id.btn_sign).equals("已签到"));

        pause();
        launch();
        // The signed label survives pause and a fresh activity without another click, so the state
        // is kept outside the activity.
        waitFor(() -> text(R.id.btn_sign).equals("已签到"));
    }

    @Test
    public void signInStaysLockedWithoutSdCard() throws Exception {
        // Replaces the volume list that @Before installed with one that has no SD card.
        Box.setUp(false);
        launch();
        waitFor(() -> text(R.id.tv_usb_data).equals(Box.USB_DATA));
        assertEquals("", text(R.id.tv_sd_data));
        assertFalse(activity.findViewById(R.id.btn_sign).isClickable());
    }

    private void found(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        Box.broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    @Test
    public void bluetoothSearchListsDevicesAndSwitchesOff() {
        launch();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Box left the adapter off, so launching is what turned it on.
        assertTrue(adapter.isEnabled());
        // Discovery is checked after the STATE_ON broadcast that the activity listens for.
        Box.bluetoothState(BluetoothAdapter.STATE_ON);
        assertTrue(adapter.isDiscovering());
        // Four finds become 3 rows: the second Phone is dropped as a duplicate, and the device
        // without a name is listed as "null".
        found("00:11:22:33:44:01", "Remote");
        found("00:11:22:33:44:02", "Phone");
        found("00:11:22:33:44:03", "Phone");
        found("00:11:22:33:44:04", null);
        // Ending discovery makes the activity judge the search. Devices found give bluetooth_ok in
        // green and switch the adapter off.
        Box.broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

        assertEquals("3", text(R.id.blue_num));
        ListView list = activity.findViewById(R.id.blue_lv);
        assertEquals(3, list.getCount());
        assertEquals("Remote", list.getItemAtPosition(0));
        assertEquals("Phone", list.getItemAtPosition(1));
        assertEquals("null", list.getItemAtPosition(2));
        TextView status = activity.findViewById(R.id.tv_bluetooth_content);
        assertEquals(activity.getString(R.string.bluetooth_ok), status.getText().toString());
        assertEquals(Color.GREEN, status.getCurrentTextColor());
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void bluetoothSearchFindingNothingFails() {
        launch();
        Box.bluetoothState(BluetoothAdapter.STATE_ON);
        Box.broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        TextView status = activity.findViewById(R.id.tv_bluetooth_content);
        assertEquals(activity.getString(R.string.bluetooth_loss), status.getText().toString());
        assertEquals(Color.RED, status.getCurrentTextColor());
        // When nothing is found the adapter is left on.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void videoLoopsAndKeepsTheLongestPlayTime() throws Exception {
        // Starts with a stored maximum of 1 s, which the activity shows at launch.
        SettingsPref.setMaxTime(1);
        launch();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.vv_media));
        // The video is the raw resource R.raw.play, addressed by an android.resource URI under the
        // package name.
        assertEquals("android.resource://com.braletor.factory/" + R.raw.play, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("00 : 00 : 01", text(R.id.tv_max_play_time));
        waitFor(() -> text(R.id.play_time_media).equals("00 : 00 : 04"));
        // The stored maximum is still 1 when the clock shows 4 s and is 5 when it shows 5 s, so a
        // longer play time isn't saved on every tick.
        assertEquals(1, SettingsPref.getMaxTime());
        waitFor(() -> text(R.id.play_time_media).equals("00 : 00 : 05"));
        assertEquals(5, SettingsPref.getMaxTime());
    }

    @Test
    public void ledBlinksEveryThreeSecondsAndIsOffAfterPause() throws Exception {
        // Writing 1 first shows that creating the activity alone switches the LED off.
        Files.writeString(LED, "1");
        controller = Robolectric.buildActivity(MainActivity.class).create();
        assertEquals("0", Files.readString(LED));
        // The rest of setup() is run by hand, so the LED can be read between create and start.
        controller.start().postCreate(null).resume().visible();
        waitFor(() -> Files.readString(LED).equals("1"));
        // The light must stay on through 2 s more of real time, then go off within waitFor's
        // limit.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", Files.readString(LED));
        waitFor(() -> Files.readString(LED).equals("0"));

        // Turned back on by hand, so the next check shows that pause itself writes 0.
        Files.writeString(LED, "1");
        pause();
        assertEquals("0", Files.readString(LED));
    }

    @Test
    public void keyShowsItsScancodeAndSecondBackCloses() {
        launch();
        // The last argument is the scancode 0x8b; the screen shows it in hex beside the name
        // keyCodeToString gives.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 0, 0, 0, 0x8b));
        assertEquals("scancode:0x8b（" + KeyEvent.keyCodeToString(KeyEvent.KEYCODE_MENU) + "）", text(R.id.tv_control_content));

        // The first back press only shows a toast; the second finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("再按一次返回键退出工厂测试", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activationIsRefusedAndPolledEveryFiveSeconds() {
        launch();
        TextView active = activity.findViewById(R.id.active_tv);
        assertEquals("本设备未激活！！！", active.getText().toString());
        assertEquals(Color.RED, active.getCurrentTextColor());
        // Cleared by hand, so the check can see when the activity writes the refusal again.
        active.setText("");
        // 4900 ms of looper time leaves the text cleared, and 100 ms more reaches 5 s, when the
        // check runs again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals("", active.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("本设备未激活！！！", active.getText().toString());
    }

    @Test
    public void joinsTheFactoryAccessPoint() {
        launch();
        WifiManager wifi = activity.getSystemService(WifiManager.class);
        // The access point is added during launch, so it is the first configured network.
        WifiConfiguration config = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"HI-2000\"", config.SSID);
        assertEquals("\"WIFI_PASSWORD\"", config.preSharedKey);
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        // config.networkId is the id addNetwork gave it, and the shadow records that enableNetwork
        // was called for it.
        assertTrue(shadowOf(wifi).isNetworkEnabled(config.networkId));
    }

    @Test
    public void compareVersionComparesNumerically() {
        // Parts compare as numbers, so 10 beats 9. Missing parts count as 0, so 1.0.0 equals 1 and
        // 1.2 is less than 1.2.1. Results are exactly 1, 0 and -1.
        assertEquals(1, MainActivity.compareVersion("1.10", "1.9"));
        assertEquals(0, MainActivity.compareVersion("1.0.0", "1"));
        assertEquals(-1, MainActivity.compareVersion("1.2", "1.2.1"));
    }
}
