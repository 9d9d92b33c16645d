package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ralvalix.jkezt.utils.LogUtils;

/**
 * control 控制 广播接收器
 */
final class BluetoothControlReceiver extends BroadcastReceiver {
	     
	// Get a BluetoothService to act as Bluetooth function,this is useful for managing connections.
	final BluetoothClientService service;
	        
	BluetoothControlReceiver(BluetoothClientService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("ACTION_START_DISCOVERY".equals(action)) { // 开始搜索
			// The 1000 ms delay gives enableAdapter() time to switch the adapter on, since
			// enable() returns before the adapter is ready.
			LogUtils.log("BluetoothClientService", "\u5f00\u59cb\u641c\u7d22");
			// 清空已发现列表
			service.foundDevices.clear();;
			// 开启蓝牙适配器
			BluetoothHelper.enableAdapter();
			// 延迟 1000ms 执行
			new Handler().postDelayed(new DelayedDiscoveryTask(this), 1000);
		} else if ("ACTION_CANCEL_DISCOVERY".equals(action)) { // 取消搜索事件
			if (BluetoothClientService.bluetoothAdapter != null)
				BluetoothClientService.bluetoothAdapter.cancelDiscovery();
		} else if ("ACTION_SELECTED_DEVICE".equals(action)) { // 选择连接事件
			// The sender must put the BluetoothDevice under the extra key "DEVICE". With no extras
			// at all, getExtras() returns null and this throws.
			Bundle extras = intent.getExtras();
			BluetoothDevice device = (BluetoothDevice) extras.get("DEVICE");
			LogUtils.log("BluetoothClientService", "connTrend device:" + device);
			// 创建一条连接(connect)线程
			service.connectThread = new BluetoothConnectThread(service.messageHandler, device);
			service.connectThread.start();
		} else if("ACTION_STOP_SERVICE".equals(action)){ // 关闭服务
	        if(service.commThread != null) {
	        	service.commThread.running = false;
	        }
	        // 关闭 Service本身
	        service.stopSelf();
	    } else if("ACTION_DATA_TO_SERVICE".equals(action)) { // 发送数据事件
	    	// write sends BluetoothHelper.pendingData, so it must be set with setPendingData
	    	// before this broadcast. The previous reply is dropped first.
	    	if(service.commThread != null) {
	    		// 清空已接收数据后再发送
	    		service.receivedData = null;
	    		service.commThread.write(BluetoothHelper.pendingData);
	    	}
	    }
	}

}
