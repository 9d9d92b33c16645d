/*
 * Turns the system's discovery broadcasts into the app's own and decides, when a scan ends,
 * whether any supported device was seen. Each found device is appended to service.foundDevices and
 * rebroadcast as ACTION_FOUND_DEVICE under the extra DEVICE. When discovery finishes,
 * ACTION_NOT_FOUND_DEVICE is sent if the list is empty, or if no named device contains a name from
 * the list chosen by AppConfig.deviceGroup. A match sends nothing. The list is cleared only by the
 * control receiver's start-discovery action.
 */
package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.utils.LogUtils;

/**
 discovery 发现 广播接收器
 */
final class BluetoothDiscoveryReceiver extends BroadcastReceiver {

    final BluetoothClientService service;

    BluetoothDiscoveryReceiver(BluetoothClientService service) {
    	this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) { // 开始搜索蓝牙设备
        	LogUtils.log("BluetoothClientService", "ACTION_DISCOVERY_STARTED");
        	// Listeners must register for this exact action string.
        	Intent discoveryStart = new Intent("ACTION_ACTION_DISCOVERY_STARTED");
        	service.sendBroadcast(discoveryStart);
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) { // 发现远程设备
            LogUtils.log("BluetoothClientService", "\u53d1\u73b0\u8fdc\u7a0b\u84dd\u7259\u8bbe\u5907");
            // add() does not check for duplicates, so a device reported twice in one scan is
            // stored and counted twice.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // 添加到已发现设备列表
			service.foundDevices.add(device);
            // 广播发现的设备
            Intent foundIntent = new Intent("ACTION_FOUND_DEVICE");
            foundIntent.putExtra("DEVICE", device);
            service.sendBroadcast(foundIntent);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) { // 已完成搜索
        	LogUtils.log("BluetoothClientService", "ACTION_DISCOVERY_FINISHED");
            if (service.foundDevices.isEmpty()) {
                // 没有搜索到设备则发送 ACTION_NOT_FOUND_DEVICE 广播
            	LogUtils.log("BluetoothClientService", "\u82e5\u672a\u627e\u5230\u8bbe\u5907");
                Intent notFoundIntent = new Intent("ACTION_NOT_FOUND_DEVICE");
                service.sendBroadcast(notFoundIntent);
            } else {
            	boolean bDiscover = false; // false 表示未扫描
            	// A null adapter leaves bDiscover false, so the match check still runs. While the
            	// adapter is still discovering, no result is broadcast here.
            	if (BluetoothClientService.bluetoothAdapter != null){
            		bDiscover = BluetoothClientService.bluetoothAdapter.isDiscovering();
            	}
            	if (!bDiscover) {
	            	//搜索到设备的情况下，判断是否搜索到正确的蓝牙设备
	            	// 未找到的设备个数
					int notFoundDevicesCount = 0;
	            	// 遍历已发现设备列表
					for (int i = 0; i < service.foundDevices.size(); ++i) {
						// 找到的设备
						BluetoothDevice device = (BluetoothDevice) service.foundDevices.get(i);
						String deviceName = device.getName();
						if (deviceName != null) {
							boolean isDeviceExist = false;

                            // AppConfig.deviceGroup picks the list: 0 or 1 scaleDeviceNames, 2
                            // bpDeviceNames, 3 bsDeviceNames, 4 allDeviceNames. Any other value
                            // keeps the previous list, and the first check needs a value in 0–4.
                            if((0 == AppConfig.deviceGroup) || (1 == AppConfig.deviceGroup)){
								service.activeDeviceNames = service.scaleDeviceNames;
							} else if(2 == AppConfig.deviceGroup){
								service.activeDeviceNames = service.bpDeviceNames;
							} else if(3 == AppConfig.deviceGroup){
								service.activeDeviceNames = service.bsDeviceNames;
							} else if(4 == AppConfig.deviceGroup){
								service.activeDeviceNames = service.allDeviceNames;
							}
							// Example: with deviceGroup 2 and a device named BT-BPM 01, the name
							// contains BT-BPM, so it matches and is not counted.
							for(int j = 0; j < service.activeDeviceNames.length; j++){
								if (deviceName.contains(service.activeDeviceNames[j])) {
									isDeviceExist = true;
									break;
								}
							}
							if (!isDeviceExist) notFoundDevicesCount++;
						} else {
							notFoundDevicesCount++; // a nameless device matches no list
						}
					}
					// Example: three devices, two without names and one named Fmd Fat Scale with
					// group 0, give a count of 2. That is not 3, so no broadcast is sent.
					if (notFoundDevicesCount == service.foundDevices.size()) {
						// 没有搜索到匹配的设备则发送 ACTION_NOT_FOUND_DEVICE 广播
						Intent notFoundIntent = new Intent("ACTION_NOT_FOUND_DEVICE");
						service.sendBroadcast(notFoundIntent);
					}
            	} 
            	// bDiscover true means the adapter was still scanning and the check above was
            	// skipped.
            	LogUtils.log("BluetoothClientService", "bDiscover " + bDiscover);
            }
        }
        
    }
    
}
