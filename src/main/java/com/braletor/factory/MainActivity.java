/*
 * Runs a factory test screen for an Android device. On creation it joins a fixed Wi-Fi network,
 * raises media volume to maximum, shows build and hardware details, starts Bluetooth discovery,
 * loops a bundled video, toggles an LED and draws the wlan0 MAC as a barcode. While the activity
 * is resumed, one Timer posts messages to the main-thread handler: every 2 s a Wi-Fi scan drives
 * the Wi-Fi, network, sign-in and storage checks, every 3 s the LED flips, and every second the
 * play-time counter grows. Broadcast receivers are registered in onResume and dropped in onPause;
 * they update Bluetooth results, storage labels and the barcode. The sign-in button becomes usable
 * only when both storage test files were read and a non-zero IP is shown.
 */
package com.braletor.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.RouteInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SyncTask;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.braletor.factory.wifi.WifiAutoConnectManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class MainActivity extends Activity {

    public static final String TAG = "Wifi";
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    private MyTextView tvModuleInfo;
    private MyTextView tvBluetoothSupport;
    private MyTextView tvMyBluetoothVendor;
    private MyTextView tvWlanVendor;
    private  TextView tvActive;
    private TextView net_ip;
    private TextView net_gate;
    private TextView net_mask;
    private TextView net_dns;
    private Button btnSign;
    private ImageView iv_barcode ;
    private TextView tv_bluetooth;
    private VideoView vv;
    private TextView play_time;
    private TextView tv_usb_data;
    private TextView tv_sd_data;
    private TextView tv_max_play_time;
    private TextView tv_wifi_connect;
    /**
     * signTest treats exactly this text as "no network", so every reset path in netTest writes the
     * same string.
     */
    private String ip = "0.0.0.0";
    private String mask;
    private String dns;
    private String gateway;
    private TextView keyTest;
    private String factoryMode;
    /**
     * Video position in milliseconds, saved in onPause and passed to seekTo on later resumes.
     */
    private  int progress;
    private  boolean firstPress;
    private  long firstPressTime;
    private  long secondPressTime;
    private ListView wifi_lv;
    private TextView wifi_number;
    private WifiManager wifiManager;
    /**
     * Written on the Timer thread by the scan task and read on the main thread by wifiTest.
     * wifiTest runs only after that task has posted message 1, so the list is set by then.
     */
    private List<ScanResult> wifiList;
    private WifiAdapter adapter;
    private Comparator comparator;
    private Handler handler;
    private  TimerTask timerTask;
    private TimerTask timerTask_play_time;
    private TimerTask timerTask_led;
    private  Timer timer;
    /**
     * Five rows, filled by usbTest: the volume at index i of getDeviceList's result writes to
     * tv_usb[i].
     */
    private LinearLayout layout_usb[] = new LinearLayout[5];
    private TextView tv_usb[] = new TextView[5];
    private BroadcastReceiver receiver;
    private BroadcastReceiver wifireceiver;
    /**
     * Once true, it stays true for the life of the activity, and signTest then shows the signed
     * state on every tick.
     */
    private boolean isSign = false;
    private boolean isFirst = true;
    /**
     * Holds 0 or 1 and selects the value ledTest writes next; ledTest flips it after each write.
     */
    private int flag =0;
    /**
     * Seconds of video play counted by message 0. It is never reset here, so the count carries
     * across pause and resume.
     */
    private int time = 0;
    private FileWriter writer = null;
    private OutputStream out;
    private Process process;
    private  File led;
    /**
     * Contents read from the test file on the mounted USB volume; empty means no USB volume was
     * mounted on the last check, or the read returned nothing.
     */
    private String usbData = "";
    private String sdData = "";
    private TextView blueTV;
    private boolean isBlueToothChecked = false;
    private String stateChange = "android.bluetooth.adapter.action.STATE_CHANGED";
    private  ListView blueLV;
    private List<String> blueList;
    private  BlueAdapter blueAdapter;
    private  TextView title_barcode;
    private int maxVolume;
    /**
     * Volume captured in onCreate before it is raised to maximum; onPause writes it back.
     */
    private int currentVolume;
    private AudioManager mAudioManager = null;//音量锁定

    private ConnectivityManager mConnectivityManager;
    private Network network;
    private LinkProperties  linkProperties;

    /**
     * Every barcode drawn by creatBarcode uses this format.
     */
    private  static BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;

    private Handler activeHandler = new Handler();

    /**
     * Polls SyncTask.syncNow on the main thread. While it returns false, the runnable re-posts
     * itself every 5000 ms and shows the red text. On the first true it shows green and removes
     * any pending copy, so polling stops.
     */
    private Runnable activeRunnable = new Runnable() {

        @Override
        public void run() {
            if(SyncTask.syncNow()) {
                tvActive.setText("已激活");
                tvActive.setTextColor(Color.GREEN);
                activeHandler.removeCallbacks(activeRunnable);
            } else {
                tvActive.setText("本设备未激活！！！");
                tvActive.setTextColor(Color.RED);
                activeHandler.postDelayed(activeRunnable, 5000);
            }
        }
    };
    /*
     *  @Description:  显示wifi的MAC地址及其条形码
     */
    public  void getBarcode() {
        title_barcode = (TextView) findViewById(R.id.title_barcode);
        iv_barcode = (ImageView) findViewById(R.id.iv_barcode) ;
        // getMacAddr returns null when the wlan0 address file cannot be read; the error text is
        // then shown and the image view keeps whatever it showed before.
        String newContent = getMacAddr();
        if(newContent != null) {
            title_barcode.setText(newContent);
            // Barcode size comes from dimension resources, converted to pixels and truncated to
            // int.
            Bitmap iv_barcode_bitmap = creatBarcode(newContent, (int) getResources().getDimension(R.dimen.barcode_width), (int) getResources().getDimension(R.dimen.barcode_height));
            iv_barcode.setImageBitmap(iv_barcode_bitmap);
        } else {
            title_barcode.setText("获取wifi mac失败,请确定wifi能否正确打开");
        }
    }

    /**
     * An address file holding "00:1a:2b:3c:4d:5e\n" becomes "00:1A:2B:3C:4D:5E\n" after
     * toUpperCase; substring(0, 17) drops the newline, and removing colons gives "001A2B3C4D5E".
     * Only an IOException is caught and turned into null.
     */
    public  static String getMacAddr() {
        try {
            return loadFileAsString("/sys/class/net/wlan0/address")
                    .toUpperCase().substring(0, 17).replaceAll(":","");
        } catch (IOException e) {
            Log.e("wifi mac address", e.toString());
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Reads the whole file in chunks of up to 1024 chars and returns it unchanged, trailing
     * newline included.
     */
    private static String loadFileAsString(String filePath) throws java.io.IOException{
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        char[] buf = new char[1024];
        int numRead=0;
        while((numRead=reader.read(buf)) != -1){
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        reader.close();
        return fileData.toString();
    }
    /**
     * Encodes the text with the shared format into a BitMatrix, then copies it into an ARGB_8888
     * bitmap. Set modules become BLACK and all other pixels WHITE.
     */
    public  static  Bitmap creatBarcode(String contents, int desiredWidth, int desiredHeight) {
        Bitmap ruseltBitmap = null;
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = null;
        try {
            matrix = writer.encode(contents, barcodeFormat, desiredWidth, desiredHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int pixels[] = new int[width * height];

        for(int y =0; y < height; y++) {
            // Pixels are row-major: with width 300, the module at x=5, y=2 goes to index 2*300+5 =
            // 605.
            int offset = y * width;
            for(int x =0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }
        ruseltBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ruseltBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return ruseltBitmap;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            // Starts a su process. The returned Process is not kept, and a failure is only logged.
            Runtime.getRuntime().exec("su");
        } catch (IOException e) {
            Log.e("hhhhhhh", e.toString());
            e.printStackTrace();
        }


        tv_wifi_connect = (TextView)findViewById(R.id.tv_wifi_connect);
        // This local variable shadows the field of the same name; the field is set separately in
        // initView.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        wifiConnector = new WifiAutoConnectManager(wifiManager);
        connectWifi();
        tv_wifi_connect.setText("");

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The current music volume is saved first so that onPause can restore it after it is
        // forced to maximum here.
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        /*
         *  @Description: 对搜索到的wifi列表按照wifi的强度进行排序
         *  @return: 0:相同 1：前者比后者小 -1：前者比后者大
         */
        comparator = new Comparator() {
            // Sorts strongest first: a level of -45 dBm returns -1 against -70 dBm, so -45 comes
            // earlier in the list.
            @Override
            public int compare(Object o1, Object o2) {
                ScanResult s1 = (ScanResult) o1;
                ScanResult s2= (ScanResult) o2;
                if(s1.level > s2.level) {
                    return -1;
                } else if(s1.level < s2.level) {
                    return 1;
                } else if(s1.level == s2.level) {
                    return 0;
                }
                return 0;
            }

        };
        /*
         *  @Description: 处理定时任务发来的消息
         */
        handler = new Handler(){
            // what 1 comes from the 2 s scan task, what 2 from the 3 s LED task, and any other
            // value (the 1 s task sends 0) advances the play clock.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    wifiTest();
                    netTest();
                    signTest();
                    usbTest();

                } else if(msg.what == 2){
                    ledTest();
                }else {
                    time = time +1;
                    play_time.setText(getPlayTime(time));
                    play_time.setTextColor(Color.GREEN);
                    // The stored maximum is only raised once the current count passes it by more
                    // than 3 seconds. With a stored 100, time 103 gives 3 and nothing is saved;
                    // time 104 saves 104.
                    if((time - SettingsPref.getMaxTime()) > 3) {
                        SettingsPref.setMaxTime(time);
                    }
                }
            }
        };
        // This receiver is registered with both intentFilter and iFilter in onResume, so it
        // handles Bluetooth discovery events as well as storage events.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if(action.equals(BluetoothDevice.ACTION_FOUND)){    //接收到搜索到的设备广播
                    BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Devices are deduplicated by name, so two devices with the same name are
                    // counted once.
                    if(!blueList.contains(dev.getName())){  //判断集合中是否已经包含该条name
                        blueList.add(dev.getName());    //未包含添加
                        blueAdapter.notifyDataSetChanged(); //通知更新
                    }
                }
                if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){  //搜索结束的广播
                    // The count shown is the number of distinct names found during this discovery.
                    if(blueList.size() != 0){   //不是空发现蓝牙
                        blueTV.setText("" + blueList.size());
                        tv_bluetooth.setText(R.string.bluetooth_ok);
                        tv_bluetooth.setTextColor(Color.GREEN);
                        // Disabling the adapter makes mReceiver, if still registered, receive
                        // STATE_TURNING_OFF and then STATE_OFF, and handleStateChanged then shows
                        // its text.
                        mBluetoothAdapter.disable();    //关闭蓝牙
                    } else {    //空没有发现蓝牙
                        blueTV.setText("" + blueList.size());   //显示数量
                        tv_bluetooth.setText(R.string.bluetooth_loss);
                        tv_bluetooth.setTextColor(Color.RED);
                    }
                }

                // These four actions reach this receiver through iFilter. Each event schedules its
                // own delayed usbTest, so several events in a row cause several rechecks.
                if(action.equals("android.intent.action.MEDIA_MOUNTED")||action.equals("android.intent.action.MEDIA_EJECT")||
                        action.equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")||action.equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
                    // Re-reads the volumes 2 s later without blocking the main thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            usbTest();
                        }
                    }, 2000);
                }
            }
        };
        // Only the Wi-Fi state change is acted on. The network and connectivity actions in
        // iWifiFilter also arrive here but fall through.
        wifireceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if(action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    // A missing extra reads as 0, which does not equal WIFI_STATE_ENABLED, so no
                    // barcode rebuild happens.
                    int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                    // The MAC barcode is rebuilt once Wi-Fi is up, since the wlan0 address file
                    // is read again at that point.
                    if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
                        getBarcode();
                    }
                }
            }
        };
        // Storage and USB actions, plus several Bluetooth actions, all go into one filter for the
        // shared receiver.
        iFilter = new IntentFilter();
        iFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        iFilter.addAction("android.intent.action.MEDIA_EJECT");
        iFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        iFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        iFilter.addAction("android.bluetooth.device.action.FOUND"); //搜索到设备广播
        iFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED"); //绑定状态改变
        iFilter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
        iFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        // With a data scheme set, Android matches this filter only against intents that carry a
        // file: URI, such as media mount broadcasts. Plain Bluetooth broadcasts reach the receiver
        // through intentFilter instead.
        iFilter.addDataScheme("file");

        iWifiFilter = new IntentFilter();
        iWifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); //wifi状态发生变化的广播
        iWifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); //网络连接状态发生变化的广播
        iWifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); //网络状态发生变化的广播
        // This filter has no data scheme, so Bluetooth broadcasts without a URI match it.
        intentFilter = new IntentFilter();
        intentFilter.addAction(stateChange);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);   //搜索到设备广播
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); //搜索结束广播
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED); //搜索开始广播
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);  //设备绑定状态改变
        // initView must run first, because the later calls write to the views and lists it looks
        // up.
        initView();
        bluetoothTest();
        mediaTest();
        showInformation();
        ledTest();
        getBarcode();
        // tvActive is looked up before the post; the runnable runs later on the main thread and
        // writes to it.
        tvActive = (TextView) findViewById(R.id.active_tv);
        activeHandler.post(activeRunnable);
    }

    private WifiAutoConnectManager wifiConnector;

    /**
     * Hands a fixed network name, a fixed password string and the WPA cipher type to
     * WifiAutoConnectManager.
     */
    private void connectWifi(){
        Log.d(TAG, "connect");
        wifiConnector.connectWifi("HI-2000", "WIFI_PASSWORD", WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA);

    }

    private void initView() {
        // Sysfs GPIO file that both ledTest and ledon write to.
        led = new File("/sys/class/gpio_sw/normal_led/light");
        play_time = (TextView) findViewById(R.id.play_time_media);
        keyTest = (TextView) findViewById(R.id.tv_control_content);
        for (int i = 0; i < layout_usb.length; i++) {
            // Finds each row by offsetting from the first resource ID. This relies on the
            // generated layout and text IDs each being spaced two apart, so i=3 looks up
            // layout_usb_1+6 and tv_usb_1+6.
            layout_usb[i] = (LinearLayout) findViewById(R.id.layout_usb_1 + i * 2);
            tv_usb[i] = (TextView) findViewById(R.id.tv_usb_1 + i * 2);
        }

        net_ip = (TextView) findViewById(R.id.tv_net_ip);
        net_gate = (TextView) findViewById(R.id.tv_net_gate);
        net_mask = (TextView) findViewById(R.id.tv_net_nask);
        net_dns = (TextView) findViewById(R.id.tv_net_dns);
        vv = (VideoView) findViewById(R.id.vv_media);
        tv_bluetooth = (TextView) findViewById(R.id.tv_bluetooth_content);
        blueTV = (TextView) findViewById(R.id.blue_num);
        blueLV = (ListView) findViewById(R.id.blue_lv);
        blueList = new ArrayList<String>();
        blueAdapter = new BlueAdapter(blueList,MainActivity.this);
        blueLV.setAdapter(blueAdapter);
        wifi_lv = (ListView) findViewById(R.id.wifi_list);
        wifi_number = (TextView) findViewById(R.id.wifi_number);
        wifi_number_5g = (TextView) findViewById(R.id.wifi_5g_number);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on here so that the periodic scans started in refresh can return
        // results.
        if(!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        tv_usb_data = (TextView) findViewById(R.id.tv_usb_data);
        tv_sd_data = (TextView) findViewById(R.id.tv_sd_data);
        tv_max_play_time = (TextView) findViewById(R.id.tv_max_play_time);
        btnSign = (Button) findViewById(R.id.btn_sign);
        // A click only stores the flag through SettingsPref. The next signTest tick reads it and
        // switches the button to the signed state.
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsPref.setSign(MainActivity.this,true);
            }
        });
        if(SettingsPref.isSign(this)) {
            isSign = true;
        }
        tvBluetoothSupport = (MyTextView) findViewById(R.id.bluetooth_support);
        tvMyBluetoothVendor = (MyTextView) findViewById(R.id.bluetooth_vendor);
        tvModuleInfo = (MyTextView) findViewById(R.id.module_info);
        tvWlanVendor = (MyTextView) findViewById(R.id.wlan_vendor);
        // Each row shows a system property, or the literal "null" when the property is unset or
        // the lookup fails.
        tvBluetoothSupport.setText(getProperty("persist.log.tag.bluetooth_support", "null"));
        tvMyBluetoothVendor.setText(getProperty("persist.log.tag.bluetooth_vendor", "null"));
        tvModuleInfo.setText(getProperty("persist.log.tag.module_info", "null"));
        tvWlanVendor.setText(getProperty("persist.log.tag.wlan_vendor", "null"));

    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {

        // Shows the raw scan code in hex plus the key name; scan code 28, for example, prints as
        // "0x1c".
        keyTest.setText("scancode:0x" + Integer.toHexString(event.getScanCode()) + "（" + KeyEvent.keyCodeToString(keyCode) +"）");

        // Returning the superclass result keeps normal key handling, so Back still reaches
        // onBackPressed.
        return  super.onKeyDown(keyCode,event);
    }

    @Override
    public  void onBackPressed() {
        // firstPress starts false, so presses take the else branch below.
        if(firstPress) {  //第一次退出时
            firstPressTime = System.currentTimeMillis();
            firstPress = false;
            Toast.makeText(this,"再按一次返回键退出工厂测试",Toast.LENGTH_SHORT ).show();
        } else {    //第二次退出时
            secondPressTime = System.currentTimeMillis();
            // The first press compares against a firstPressTime of 0, so it only shows the toast
            // and records its time. A second press 2000 ms later finishes the activity; one 4000
            // ms later shows the toast again and starts a new 3 s window.
            if((secondPressTime - firstPressTime) <= (3 * 1000)) {
                finish();
            } else {
                Toast.makeText(this,"再按一次返回键退出工厂测试" ,Toast.LENGTH_SHORT).show();
                firstPressTime = secondPressTime;
            }
        }
    }
    /**
     * Writes "0" to the LED file. onPause calls it after canceling the timer, which leaves the
     * file holding "0".
     */
    private void ledon() {
        try {
            writer = new FileWriter(led);
            writer.write("0");
            writer.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * Runs every 3 s from message 2 and once from onCreate. Each run writes the value chosen
         * by flag and then flips flag, so the file alternates "0", "1", "0" across calls.
         */
        private void ledTest() {
            try {
                     // Runtime.exec splits this string on spaces and runs it without a shell, so
                     // the ">" is passed as a plain argument.
                     Runtime.getRuntime().exec("echo 0 > /sys/class/gpio_sw/normal_led/light");
            } catch (IOException e) {
                    e.printStackTrace();
            }
                    try {
                        writer = new FileWriter(led);
                    if(flag == 0) {
                        writer.write("0");
                        writer.close();
                        flag = 1;
                    } else {

                        writer.write("1");
                        writer.close();
                        flag = 0;

                    }
            } catch(Exception e) {
                Log.e("gggggggggg", e.toString());
                e.printStackTrace();
            }

    }

    IntentFilter iFilter;
    IntentFilter iWifiFilter;
    IntentFilter intentFilter;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Maps each adapter state to a status line. Only STATE_ON acts, by starting discovery, so
     * enabling the adapter in bluetoothTest leads into the search.
     */
    private void handleStateChanged(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                // STATE_OFF also arrives after the discovery-finished branch disables the adapter,
                // so it shows the same pass text as a successful search.
                tv_bluetooth.setText("蓝牙功能ok");
                tv_bluetooth.setTextColor(Color.GREEN);
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                tv_bluetooth.setText("蓝牙正在打开。。。");
                tv_bluetooth.setTextColor(Color.YELLOW);
                break;
            case BluetoothAdapter.STATE_ON:
                tv_bluetooth.setText("开始搜索设备。。。");
                tv_bluetooth.setTextColor(Color.YELLOW);
                mBluetoothAdapter.startDiscovery();
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                tv_bluetooth.setText("蓝牙正在关闭。。。");
                tv_bluetooth.setTextColor(Color.YELLOW);
                break;
            default:
                break;
        }
    }
    /**
     * A broadcast without EXTRA_STATE reads as BluetoothAdapter.ERROR and hits the switch's
     * default branch, changing nothing.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent){
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,BluetoothAdapter.ERROR);
                handleStateChanged(state);
        }
    };
    private IntentFilter mIntentFilter;
    /**
     * Set when mReceiver is registered in bluetoothTest and cleared when onPause unregisters it,
     * so the unregister happens once.
     */
    private boolean mReceiverRegistered = false;
    /**
     * A device with no adapter shows the loss text and registers no receiver. Otherwise it
     * registers mReceiver, then acts on the current state.
     */
    private void bluetoothTest() {
        tv_bluetooth.setText(R.string.bluetooth_detection);
        tv_bluetooth.setTextColor(Color.YELLOW);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(mBluetoothAdapter == null) {
            tv_bluetooth.setText(R.string.bluetooth_loss);
            tv_bluetooth.setTextColor(Color.RED);
        } else {
            mIntentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(mReceiver, mIntentFilter);
            mReceiverRegistered = true;
            switch (mBluetoothAdapter.getState()) {
                case BluetoothAdapter.STATE_ON:
                    tv_bluetooth.setText(R.string.searching_devices);
                    tv_bluetooth.setTextColor(Color.YELLOW);
                    mBluetoothAdapter.startDiscovery();
                    break;
                case BluetoothAdapter.STATE_OFF:
                    // enable() is asynchronous; the STATE_ON broadcast that follows reaches
                    // mReceiver, which starts discovery.
                    mBluetoothAdapter.enable();
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    tv_bluetooth.setText(R.string.bluetooth_on);
                    tv_bluetooth.setTextColor(Color.YELLOW);
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    tv_bluetooth.setText(R.string.Bluetooth_off);
                    tv_bluetooth.setTextColor(Color.YELLOW);
                    break;
                default:
                    break;
            }
        }
    }

    private String netPrefixToString(int prefixLength) {
        String mask;
        int value = 0x80000000;
        // Java's >> copies the sign bit, so each shift adds one more leading 1 bit to the mask.
        for (int i = prefixLength - 1; i > 0; i--)
        	value = value >> 1;
        try {
	        mask = Integer.toString((value >> 24) & 0xff) + "." + Integer.toString((value >> 16) & 0xff)
	        		 + "." + Integer.toString((value >> 8) & 0xff) + "." + Integer.toString(value & 0xff);
        } catch (Exception e) {
        	mask = "0.0.0.0";
        	e.printStackTrace();
        }
        return mask;  
    }
    /**
     * Fills ip, mask, gateway and dns and shows them. Wi-Fi and no connection both show all zeros;
     * only an Ethernet connection reads real values from LinkProperties.
     */
    private void netTest() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if(networkInfo != null){
            // Zeroing the IP on Wi-Fi means signTest keeps the sign-in button disabled unless
            // Ethernet is the active network.
            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                ip = "0.0.0.0";
                mask = "0.0.0.0";
                dns = "0.0.0.0";
                gateway = "0.0.0.0";


            } else if(networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            	// linkProperties is a field, so when this lookup throws, the block below uses the
            	// value from an earlier tick.
            	try {
            		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	            	network = mConnectivityManager.getActiveNetwork();
	            	 linkProperties = mConnectivityManager.getLinkProperties(network);
            	} catch (Exception e) {
            		
            	}
            	
            	if(linkProperties != null) {
	            	List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();
	            	for (LinkAddress address : linkAddresses) {
	            	    // Takes the first IPv4 address and its prefix. If none exists, ip and mask
	            	    // keep their previous values.
	            	    if(address.getAddress() instanceof Inet4Address){
	            	    	ip = address.getAddress().getHostAddress();
	            	    	mask = netPrefixToString(address.getPrefixLength());
	            	    	break;
	            	    }
	            	}
	            	
	            	gateway = null;
	            	List<RouteInfo> routes = linkProperties.getRoutes();
	            	for (RouteInfo route : routes) {
	            	    if(route.isDefaultRoute()) {
	            	    	gateway = route.getGateway().toString();
	            	    	break;
	            	    }
	            	}
	            	if(gateway != null)
	            		gateway = gateway.split("\\/")[1];
	            	else
	            		gateway = "0.0.0.0";
	            	
		            List<InetAddress> dnses = linkProperties.getDnsServers();
		            for (InetAddress dns_temp : dnses) {
		            	dns = dns_temp.getHostAddress();
		            	if(dns_temp instanceof Inet4Address) {
		            		dns = dns_temp.getHostAddress();
		            		break;
		            	} else
		            		dns = "0.0.0.0";
		            }  
            	}	            
            }
        } else {
            ip = "0.0.0.0";
            mask = "0.0.0.0";
            dns = "0.0.0.0";
            gateway = "0.0.0.0";
            
        }
        net_ip.setText(ip);
        net_gate.setText(gateway);
        net_mask.setText(mask);
        net_dns.setText(dns);
    }
    /**
     * Per-band totals from the latest scan, recomputed from zero on every wifiTest call.
     */
    int count24GHz;
    int count5GHz;
    private TextView wifi_number_5g;
    @SuppressLint("HandlerLeak")
    private void wifiTest() {
        count24GHz = 0;
        count5GHz = 0;
        // The two frequency ranges do not overlap, so each scan result adds to at most one count;
        // a frequency outside both adds to neither.
        for (int i = 0; i < wifiList.size(); i++) {
            if(is24GHz(wifiList.get(i).frequency)) {
                count24GHz++;
            }
            if(is5GHz(wifiList.get(i).frequency)) {
                count5GHz++;
            }
        }
        wifi_number.setText("" + count24GHz);
        wifi_number_5g.setText("" + count5GHz);
        // A new adapter is created on each 2 s tick, so the list view is redrawn from the current
        // sorted results.
        adapter = new WifiAdapter(wifiList,getApplicationContext());
        wifi_lv.setAdapter(adapter);
    }
    /**
     * Creates a new Timer on each resume; its single background thread runs all three tasks.
     * onPause cancels this Timer, so the next resume has to build a new one.
     */
    private void refresh() {
        timer = new Timer();
        timerTask_led = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        };
        // The LED task starts at once and then repeats every 3000 ms.
        timer.schedule(timerTask_led,0,3000);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // startScan only requests a scan, and getScanResults returns the latest results
                // available, which can come from an earlier scan.
                wifiManager.startScan();
                List<ScanResult> results = wifiManager.getScanResults();
                // Sorted strongest first before the list is published and the message is posted,
                // so the list view shows the best signal at the top.
                Collections.sort(results, comparator);
                wifiList = results;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            };
        };
        // The scan task starts at once and then repeats every 2000 ms.
        timer.schedule(timerTask,0,2000);
    	timerTask_play_time = new TimerTask() {
    		@Override
    		public void run() {
    			Message message = new Message();
    			message.what = 0;
    			handler.sendMessage(message);
    		};
    	};
    	// The play-clock task repeats every 1000 ms and adds one second per run.
    	timer.schedule(timerTask_play_time,0,1000);
    }



    /*
     *  @Description: 循环播放测试视频
     */
    private void mediaTest() {
        // Builds an android.resource URI for the raw video in this package. The completion
        // listener sets the same URI again and restarts playback, which loops the video.
        final String uri = "android.resource://" + getPackageName()+ "/" +R.raw.play;
        vv.setVideoURI(Uri.parse(uri));
        vv.start();
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                vv.setVideoURI(Uri.parse(uri));
                vv.start();
            }
        });
    }
    private void signTest() {
        tv_usb_data.setText(usbData);
        tv_sd_data.setText(sdData);
        if(!isSign) {
            // Picks up a flag stored by the button click or an earlier run, then switches to the
            // signed display on the next tick.
            if (SettingsPref.isSign(this)) {
                isSign = true;
            }
            else if(TextUtils.isEmpty(usbData) || TextUtils.isEmpty(sdData) || ip.equals("0.0.0.0")) {
                btnSign.setClickable(false);
                btnSign.setFocusable(false);
            } else {
                btnSign.setClickable(true);
                btnSign.setFocusable(true);
                btnSign.requestFocus();
            }
        } else {
            btnSign.setText("已签到");
            btnSign.setTextColor(Color.GREEN);
            btnSign.setClickable(false);
            btnSign.setFocusable(false);
        }
    }

    private List<VolumeInfo> deviceList;
    private StorageManager storageManager;
    private  Class<? extends StorageManager> mclass;
    private  Method getVolumes;
    /**
     * Rebuilds the storage labels from getDeviceList. For each readable public volume, its row
     * shows USB or SD. The matching test file is read only while its data string is empty, so it
     * is read once per mount.
     */
    private void usbTest() {
        deviceList = getDeviceList();
        boolean usbIsMounted = false;
        boolean sdIsMounted = false;
        // All five labels are cleared first, so rows for volumes that have gone away become blank.
        tv_usb[0].setText("");
        tv_usb[1].setText("");
        tv_usb[2].setText("");
        tv_usb[3].setText("");
        tv_usb[4].setText("");
        for (int i = 0; i < deviceList.size(); i++) {
            // Index 0 usually holds the internal volume placed there by getDeviceList. It is
            // skipped here when it is not public, leaving its row blank.
            if(deviceList.get(i).isMountedReadable()) {
                int type = deviceList.get(i).getType();
                if(type == VolumeInfo.TYPE_PUBLIC) {
                    if (deviceList.get(i).getDisk().isUsb()) {
                        tv_usb[i].setText("USB已挂载");
                        tv_usb[i].setTextColor(Color.GREEN);
                        usbIsMounted = true;
                        if(TextUtils.isEmpty(usbData)) {
                            usbData = FileUtils.getFileData(deviceList.get(i).getPath().toString() + "/usbTestData");
                        }
                        Log.e("usbPath", "" + deviceList.get(i).getPath().toString());
                    } else {
                        tv_usb[i].setText("SD卡已挂载");
                        tv_usb[i].setTextColor(Color.GREEN);
                        sdIsMounted = true;
                        if(TextUtils.isEmpty(sdData)) {
                            sdData = FileUtils.getFileData(deviceList.get(i).getPath().toString() + "/sdTestData");
                        }
                        Log.e("sdPath", "" + deviceList.get(i).getPath().toString());
                    }
                }
            }
        }
        // With no USB volume mounted, the data is cleared; the next mount then reads the file
        // again and signTest disables the button.
        if(!usbIsMounted) {
            usbData = "";
        }
        if(!sdIsMounted) {
            sdData = "";
        }
    }
    /**
     * Lists volumes through reflection in a fixed order. The first non-public or unreadable volume
     * goes to index 0, a readable non-USB public volume is inserted at index 1, and USB volumes
     * are appended. Invisible volumes are then removed.
     */
    private List<VolumeInfo> getDeviceList() {
        deviceList = new ArrayList<VolumeInfo>();
        boolean localIsAdded = false;
        storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        try {
            mclass = storageManager.getClass();
            // getDeclaredMethod looks on the runtime class of the service object, so the method
            // has to be declared on that exact class.
            getVolumes = mclass.getDeclaredMethod("getVolumes");
            List<VolumeInfo> volumeInfoList = (List<VolumeInfo>) getVolumes.invoke(storageManager);
            for (int i = 0; i < volumeInfoList.size(); i++) {
                if (volumeInfoList.get(i).isMountedReadable()) {
                    int type = volumeInfoList.get(i).getType();
                    if(type == VolumeInfo.TYPE_PUBLIC) {
                        if (volumeInfoList.get(i).getDisk().isUsb()) {
                            deviceList.add(volumeInfoList.get(i));
                        } else
                            deviceList.add(1, volumeInfoList.get(i));
                    } else if(!localIsAdded) {
                        localIsAdded = true;
                        deviceList.add(0, volumeInfoList.get(i));
                    }
                } else if(!localIsAdded) {
                    localIsAdded = true;
                    deviceList.add(0, volumeInfoList.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for(int i = 0; i < deviceList.size(); i++) {
            boolean visible = deviceList.get(i).isVisible();
            if (visible == false) {
                // After a removal, i-- makes the loop check the same index again. Removing index 1
                // of [A, B, C] shifts C to 1, and C is checked next.
                deviceList.remove(i--);
            }
        }
        return  deviceList;
    }

    private StorageManager mStorageManager;
        /**
         * Gathers RAM, storage, OTA URL, build fields and MACs, and writes them to the 15 info
         * views in infoIds order. Any failure in the memory or storage step leaves those values as
         * "null".
         */
        private  void showInformation() {
            String memory = "null";
            String storage = "null";
            String url = "null";
            try {
                Class<?> systemClass = Class.forName("android.os.SystemProperties");
                Method getMethod = systemClass.getMethod("get", new Class<?>[] { String.class, String.class });
                // android.os.SystemProperties.get is static, so passing the Class object as the
                // receiver works; on failure, url stays "null".
                url = (String)getMethod.invoke(systemClass, new Object[] { "ro.product.otaupdateurl", "null" });
            } catch (Exception ignored) {
            }

            try {
                FileInputStream fis = new FileInputStream("/proc/meminfo");
                InputStreamReader ir = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(ir);
                // The first line of /proc/meminfo is the MemTotal line. The part after the colon,
                // such as "  1900000 kB", is used.
                String memTotal = br.readLine().split(":")[1];
                br.close();
                // Non-digits are stripped and the kB value is divided by 1024 to get MB: 1900000
                // kB gives 1855 MB, which falls in the 1024–2048 range, shown as "2GB". Values
                // outside every open range leave "null".
                long memSize = Integer.parseInt(Pattern.compile("[^0-9]").matcher(memTotal).replaceAll("").trim()) / 1024;
                if (memSize > 300  && memSize < 512) {
                    memory = "512MB";
                } else if (memSize > 512 && memSize < 1024) {
                    memory = "1GB";
                } else if (memSize > 1024 && memSize < 2048) {
                    memory = "2GB";
                } else if (memSize > 2048 && memSize < 3072) {
                    memory = "3GB";
                } else if (memSize > 3072 && memSize < 4096) {
                    memory = "4GB";
                } else if (memSize > 4096 && memSize < 5120) {
                    memory = "5GB";
                } else if (memSize > 5120 && memSize < 6144) {
                    memory = "6GB";
                }

                mStorageManager = getSystemService(StorageManager.class);
                // Uses the public-reflection helper below. It returns null on failure, and the
                // for-each loop then throws into the catch.
                List<VolumeInfo> volumes = this.getVolumes(mStorageManager);

                long externalTotalSize = 0;
                for (VolumeInfo v : volumes) {
                    // Only readable private volumes are summed, so adopted or internal storage
                    // counts and removable media do not.
                    if (v.getType() == VolumeInfo.TYPE_PRIVATE) {
                        if (v.isMountedReadable()) {
                            externalTotalSize += v.getPath().getTotalSpace();
                        }
                    }
                }
                storage = Formatter.formatFileSize(this,externalTotalSize);

                // Thresholds are in KB: 8*1024*1024 KB is 8 GiB. A 14 GiB total is 14680064 KB,
                // below the 16 GiB bound, so it shows "16GB". Totals of 512 GiB or more keep the
                // formatted size.
                if (externalTotalSize/1024 < (8 * 1024 * 1024)) {
                    storage = "8GB";
                } else if (externalTotalSize/1024 < (16 * 1024 * 1024)) {
                    storage = "16GB";
                } else if (externalTotalSize/1024 < (32 * 1024 * 1024)) {
                    storage = "32GB";
                } else if (externalTotalSize/1024 < (64 * 1024 * 1024)) {
                    storage = "64GB";
                } else if (externalTotalSize/1024 < (128 * 1024 * 1024)) {
                    storage = "128GB";
                } else if (externalTotalSize/1024 < (256 * 1024 * 1024)) {
                    storage = "256GB";
                } else if (externalTotalSize/1024 < (512 * 1024 * 1024)) {
                    storage = "512GB";
                }

            } catch (Exception e){
                e.printStackTrace();
            }
            // Looks up all 15 views by position in infoIds, so the array order sets which row
            // shows which value.
            TextView mTextViews[] = new TextView[15];
            for ( int a = 0; a < 15; a++) {
                mTextViews [a] = (TextView) findViewById(infoIds[a]);

            }
            // 14 strings. The first 12 map one to one to views 0–11, and USER and HOST are joined
            // for view 12.
            String text[] = {
                    Build.PRODUCT ,
                    memory + "  +  " + storage ,
                    Build.MODEL,
                    url,
                    Build.VERSION.RELEASE,
                    Build.DEVICE,
                    Build.DISPLAY,
                    Build.BRAND,
                    Build.BOARD,
                    longToDate(1543336871000L),
                    Build.ID ,
                    Build.MANUFACTURER,
                    Build.USER,
                    Build.HOST,
            };
            for ( int b = 0; b < 12; b++) {
                mTextViews[b].setText(text[b]);
            }
            // Displays as "user@host".
            mTextViews[12].setText(text[12] + "@" + text[13]);
            // View 13 shows the Ethernet MAC, and view 14 the build time, which Build.TIME holds
            // in milliseconds.
            mTextViews[13].setText(getMac());
            mTextViews[14].setText(longToDate(Build.TIME));
        }
    /**
     * Returns the first line of the eth0 address file. If that file cannot be opened, it falls
     * back to the kernel command line, and returns "" when both fail.
     */
    private String getMac(){
        String str = "";
        try {
            FileInputStream FI = new FileInputStream("/sys/class/net/eth0/address");
            InputStreamReader IR = new InputStreamReader(FI);
            LineNumberReader input = new LineNumberReader(IR);
            str=input.readLine();
            input.close();
        } catch (IOException ex) {
            try {
                FileInputStream FI = new FileInputStream("/proc/cmdline");
                InputStreamReader IR = new InputStreamReader(FI);
                LineNumberReader input = new LineNumberReader(IR);
                String cmdline = input.readLine();
                input.close();
                if(!TextUtils.isEmpty(cmdline)) {
                    // Takes the text between "mac_addr" and "wifi_mac", then drops "mac_addr=" and
                    // trims it: "... mac_addr=AA:BB wifi_mac=..." gives "AA:BB". If either key is
                    // missing, indexOf returns -1 and the exception is caught.
                    str = cmdline.substring(cmdline.indexOf("mac_addr"), cmdline.indexOf("wifi_mac")).replace("mac_addr=", "").trim();
                }
                Log.e("mac:", str);
            } catch (Exception e) {
                Log.e("cwj",""+e);
                e.printStackTrace();
            }

            Log.e("cwj",""+ex);
            ex.printStackTrace();
        }
        return str;
    }
    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the fixed Asia/Shanghai zone,
     * whatever the device's zone setting.
     */
    public  String longToDate(long times) {
        Date date = new Date(times);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return  sdf.format(date);
    }
    /**
     * Calls getVolumes through public reflection on StorageManager. Unlike getDeviceList, it
     * returns null instead of an empty list when the call fails.
     */
    public  List<VolumeInfo> getVolumes(StorageManager storageManager) {
        List<VolumeInfo> mList = null;
        Class<?> storageManagerClass = StorageManager.class;
        Method getVolumes = null;
        try {
            getVolumes = storageManagerClass.getMethod("getVolumes");
            mList = (List<VolumeInfo>) getVolumes.invoke(storageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }
    @Override
    protected void onResume() {
        // receiver is registered twice, once per filter, so it matches both sets of actions. The
        // single unregisterReceiver in onPause removes both registrations.
        registerReceiver(receiver,intentFilter);
        registerReceiver(wifireceiver,iWifiFilter); //注册
        //活动开启时动态注册广播
        registerReceiver(receiver, iFilter);
        // Shows the stored maximum play time, which the 1 s tick raises.
        tv_max_play_time.setText(getPlayTime(SettingsPref.getMaxTime()));
        super.onResume();
        // Starts the timers each time the activity resumes; they are canceled in onPause.
        refresh();  //循环
        // The first resume restarts the video from the beginning. Later resumes seek to the
        // position saved in onPause.
        if(isFirst) {   //初始播放视频
            mediaTest();
            isFirst = false;
        } else {
            vv.seekTo(progress);
            vv.start();
        }

    }

    @Override
    protected void onPause() {
        // Puts back the volume captured in onCreate.
        if(null != mAudioManager) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
        unregisterReceiver(receiver);
        unregisterReceiver(wifireceiver);
        // mReceiver is only registered in bluetoothTest, so after the first pause this guard skips
        // it.
        if(mReceiverRegistered) {
            unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
        super.onPause();
        vv.pause();
        // The position is read after pausing so it matches where playback stopped.
        progress = vv.getCurrentPosition();//停止播放时记录停止的位置
        // Canceling the Timer stops later runs of its tasks; the individual cancels mark each task
        // as done as well.
        timer.cancel();
        timerTask.cancel();
        timerTask_play_time.cancel();
        timerTask_led.cancel();
        /*停止灯的闪烁*/
        ledon();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    public String getPlayTime(int time) {
        // 3725 s gives "01 : 02 : 05". Hours are not capped, so 100 hours shows "100".
        int hour = time / 3600;
        int min = time % 3600 / 60;
        int sec = time % 60;
        String h_t = hour<10? "0" + hour : "" + hour;
        String min_t = min<10? "0" + min : "" + min;
        String sec_t = sec<10? "0" + sec : "" + sec;
        String time_t = h_t + " : " + min_t + " : " + sec_t;
        return time_t;
    }

    /**
     * Compares dotted numeric versions part by part. "1.10" against "1.9" returns 1, and "1.2"
     * against "1.2.0" returns 0 because trailing zero parts are ignored. A part that is not a
     * number throws NumberFormatException.
     */
    public static int compareVersion(String version1, String version2) {
        if(version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        // Advances while the parts are equal. diff keeps the first non-zero difference, or 0 when
        // the shorter version runs out.
        while (index < minLen && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        // With equal common parts, any non-zero extra part makes the longer version larger:
        // "1.2.1" against "1.2" returns 1.
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * The order must match the text array and the fixed assignments in showInformation: entries
     * 0–11 show build fields, 12 user@host, 13 the Ethernet MAC and 14 the build time.
     */
    private int infoIds[] ={R.id.tv_info_1,R.id.tv_info_2,R.id.tv_info_3,R.id.tv_info_4,R.id.tv_info_5,
            R.id.tv_info_6,R.id.tv_info_7,R.id.tv_info_8,R.id.tv_info_9,R.id.tv_info_10,R.id.tv_info_11,
            R.id.tv_info_12,R.id.tv_info_13,R.id.tv_info_14, R.id.tv_info_15};
    /**
     * Reads ro.boot.ddrclk through reflection, falling back to "Unkonw" when the property is
     * unset. It returns null if the reflective call throws.
     */
    private  String getddrclk(){
        String ddrclk = null;
        Class<?> systemPropertiesClass;
        try {//动态调用方法
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Object systemProperties = systemPropertiesClass.newInstance();
            Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            ddrclk = (String)getMethod.invoke(systemProperties, "ro.boot.ddrclk", "Unkonw");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ddrclk;
    }

    /**
     * Reads persist.sys.wifi.name the same way, with the same fallback and the same null on
     * exception.
     */
    private  String getWifiModule() {
        String wifimodule = null;
        Class<?> systemPropertiesClass;
        try {//动态调用方法
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Object systemProperties = systemPropertiesClass.newInstance();
            Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            wifimodule = (String) getMethod.invoke(systemProperties, "persist.sys.wifi.name", "Unkonw");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifimodule;
    }

    /**
     * Reads ro.product.otaupdateurl the same way; showInformation reads this key separately with a
     * "null" default.
     */
    private  String getUrl() {
        String url = null;
        Class<?> systemPropertiesClass;
        try {//动态调用方法
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Object systemProperties = systemPropertiesClass.newInstance();
            Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            url = (String)getMethod.invoke(systemProperties, "ro.product.otaupdateurl", "Unkonw");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  url;
    }
    /**
     * Returns the system property for key, or defaultValue if the property is unset or any
     * reflection step fails.
     */
    public String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> sPClass;
            try {
                sPClass = Class.forName("android.os.SystemProperties");
                Method getMethod = sPClass.getMethod("get", String.class, String.class);
                // SystemProperties.get is static, so the receiver argument to invoke is ignored
                // and the Class object works.
                value = (String) getMethod.invoke(sPClass, key, defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
        }
        return value;
    }

    /**
     * Open bounds in MHz: channel 1 at 2412 counts, and 2400 itself does not. is5GHz likewise
     * takes 5180 but not 4900 or 5900.
     */
    public static boolean is24GHz(int freq) {
        return freq > 2400 && freq < 2500;
    }
    public static boolean is5GHz(int freq) {
        return freq > 4900 && freq < 5900;
    }
}
