/*
 * Runs a classic Bluetooth client as an unbound service whose instance holds the state its helpers
 * share. BluetoothControlReceiver handles control broadcasts that start or cancel discovery,
 * connect to a chosen device or send data. BluetoothDiscoveryReceiver fills foundDevices.
 * BluetoothConnectThread opens an RFCOMM socket and posts the outcome to messageHandler, which
 * starts BluetoothCommunThread and sends each received packet to a parser picked by device name.
 * All of them read and write this service's package-private fields, and every result leaves as a
 * broadcast.
 */
package com.ralvalix.jkezt.bluetoothUtil;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.ralvalix.jkezt.analyze.BsAnalyzer;
import com.ralvalix.jkezt.analyze.BsPacketAnalyzer;
import com.ralvalix.jkezt.analyze.BsProtocolAnalyzer;
import com.ralvalix.jkezt.analyze.KeNuoBsAnalyzer;
import com.ralvalix.jkezt.analyze.LeFuScaleAnalyzer;
import com.ralvalix.jkezt.analyze.MbbBpAnalyzer;
import com.ralvalix.jkezt.analyze.PgBpAnalyzer;
import com.ralvalix.jkezt.analyze.RdeAnalyzer;
import com.ralvalix.jkezt.analyze.YiChengAnalyzer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 经典蓝牙服务：搜索设备、建立连接，并把收到的数据解析后以广播发出。
 */
public class BluetoothClientService extends Service {

    // 消息类型
    static final int MESSAGE_CONNECT_SUCCESS = 2;
    static final int MESSAGE_CONNECT_ERROR = 3;
    /**
     * MESSAGE_READ carries a new byte array holding exactly the bytes of one read;
     * MESSAGE_DISCONNECT is posted once, when the read loop ends on an IOException.
     */
    static final int MESSAGE_READ = 4;
    static final int MESSAGE_DISCONNECT = 5;

    // 成员变量   
    byte[] receivedData;   // 接收到数据流

    /**
     * connectThread is set by the control receiver when a device is selected. commThread stays
     * null until the handler receives MESSAGE_CONNECT_SUCCESS, so a data-send broadcast before
     * that does nothing.
     */
    BluetoothConnectThread connectThread;   // 连接线程
    BluetoothCommunThread commThread;       // 通信线程
    /**
     * Set to true once the first scale packet is parsed and cleared only on a new successful
     * connection, so later packets on that connection are stored but not parsed.
     */
    boolean scaleDataPending = false;       // 体重计数据未处理完，再次接收到数据，丢弃

    /**
     * Each parser stays null until its device type sends a first packet; the handler then creates
     * it and keeps it for the service's lifetime. btBpmAnalyzer serves both BT-BPM and BT-BGM
     * devices.
     */
    BsPacketAnalyzer bloodSugarAnalyzer = null;    // 血糖仪解析类

    RdeAnalyzer btBpmAnalyzer = null;
    BsAnalyzer sinocareAnalyzer = null;
    BsProtocolAnalyzer beneCheckAnalyzer = null;
    PgBpAnalyzer bloodPressureAnalyzer = null;

    YiChengAnalyzer yiChengAnalyzer = null;
    MbbBpAnalyzer rbpAnalyzer = null;
    KeNuoBsAnalyzer carenovoAnalyzer = null;

    LeFuScaleAnalyzer scaleAnalyzer = null;  	 // 体重计解析类

    /**
     * activeDeviceNames starts null and is picked from the three group lists by
     * AppConfig.deviceGroup when discovery finishes. allDeviceNames repeats all three groups, so a
     * name added to one group must be added here too.
     */
    String[] activeDeviceNames, scaleDeviceNames = { "Fmd Human Scale", "Fmd Fat Scale" }, bpDeviceNames = { "Fmd Blood Pre", "BT-BPM", "RBP" },
            bsDeviceNames = { "Fmd Blood Sugar", "Sinocare", "BeneCheck", "YiCheng", "Carenovo" },
            allDeviceNames = { "Fmd Blood Sugar", "Sinocare", "BeneCheck", "YiCheng", "Carenovo", "Fmd Human Scale", "Fmd Fat Scale", "Fmd Blood Pre", "BT-BPM", "RBP" };

    // 蓝牙适配器对象
    public static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    // 搜索过程中发现的所有设备
    List foundDevices = new ArrayList();

    // 广播接收器 接收控制广播
    private BroadcastReceiver controlReceiver = new BluetoothControlReceiver(this);

    // 广播接收器 注册发现设备广播
    private BroadcastReceiver discoveryReceiver = new BluetoothDiscoveryReceiver(this);

    // 蓝牙服务 Handler，用于处理不同连接状态的消息
    Handler messageHandler = new BluetoothServiceHandler(this);

    /**
     * 使用Intent发送整体数据广播
     *
     * @param action  广播类型
     * @param key     数据键
     * @param value   序列化数据
     */
    final void sendDataBroadcast(String action, String key, Serializable value) {
        // Receivers read the value back with getSerializable(key). For example, a blood pressure
        // result goes out as action ACTION_DATA_TO_BP with key BPDATA.
        Intent intent = new Intent(action);
        Bundle data = new Bundle();
        data.putSerializable(key, value);
        intent.putExtras(data);
        sendBroadcast(intent);
    }

    /**
     * 当通过bindService启动BluetoothClientService时，会调用
     */
    @Override
    public IBinder onBind(Intent intent) {
        // 不支持绑定
        return null;
    }

    /**
     * 关闭残留线程并注册广播接收器
     */
    @Override
    public void onCreate() {
        if(connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        if(commThread != null) {
            commThread.close();
            commThread = null;
        }

        IntentFilter discoveryFilter = new IntentFilter();
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        discoveryFilter.addAction(BluetoothDevice.ACTION_FOUND);

        IntentFilter controlFilter = new IntentFilter();
        controlFilter.addAction("ACTION_START_DISCOVERY");
        controlFilter.addAction("ACTION_CANCEL_DISCOVERY");
        controlFilter.addAction("ACTION_SELECTED_DEVICE");
        controlFilter.addAction("ACTION_STOP_SERVICE");
        controlFilter.addAction("ACTION_DATA_TO_SERVICE");

        registerReceiver(discoveryReceiver, discoveryFilter);
        // On API 33 and later the control receiver is registered as not exported, so only
        // broadcasts from this app trigger discovery, connection or writes.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(controlReceiver, controlFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(controlReceiver, controlFilter);
        }

        super.onCreate();
    }

    /**
     * 取消连接、关闭通信线程并注销广播接收器
     */
    @Override
    public void onDestroy() {
        // Closing the connect socket makes a blocked connect() throw, which posts
        // MESSAGE_CONNECT_ERROR.
        if(connectThread != null) {
            connectThread.cancel();
        }

        // 判断是否关闭通信线程
        if(commThread != null) {
        	commThread.running = false;
        	// close() makes the pending read in the read thread throw, which ends its loop and
        	// posts MESSAGE_DISCONNECT.
        	commThread.close();
        }

        // 注销广播接收器，由 onCreate() 向系统注册的广播接收器
        if (discoveryReceiver != null) {
            unregisterReceiver(discoveryReceiver);
        }
        if (controlReceiver != null) {
            unregisterReceiver(controlReceiver);
        }

        super.onDestroy();
    }
}
