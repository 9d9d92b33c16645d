package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothAdapter;

import java.util.UUID;

/**
 * The BluetoothAdapter is required for any and all Bluetooth activity
 * @see BluetoothAdapter
 */
public final class BluetoothHelper {
    /**
     * Get the local Bluetooth adapter
     * @see BluetoothAdapter#getDefaultAdapter()
     */
    public static BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    /** Define The Sdp Uuid */
    // 串口服务 (SPP) UUID，用于创建 RFCOMM socket
    public static UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    
    /** Bluetooth data to send */
    public static byte[] pendingData;
    
    /**
     * Enabling this will try to turn on Bluetooth
     * @see BluetoothAdapter#enable()
     */
    public static void enableAdapter() {
    	// enable() returns before the adapter is on, which is why discovery is started after a
    	// delay.
    	if (BluetoothHelper.adapter != null && !BluetoothHelper.adapter.isEnabled()) {
    		BluetoothHelper.adapter.enable();
    	}
    }
    
    /** 设置待发送蓝牙数据 */
    public static void setPendingData(byte[] data) {
    	// Static and shared. It is not cleared after sending, so another ACTION_DATA_TO_SERVICE
    	// resends the last data.
    	BluetoothHelper.pendingData = data;
    }
    
    /** Bluetooth disable */
    public static void disableAdapter() {
    	if (BluetoothHelper.adapter != null) {
    		BluetoothHelper.adapter.disable();
    	}
    }
    
}
