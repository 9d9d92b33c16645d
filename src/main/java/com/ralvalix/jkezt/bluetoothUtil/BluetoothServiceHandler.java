/*
 * Receives the connect and read threads' messages on the looper it was built with and turns each
 * into a broadcast. A successful connection starts BluetoothCommunThread on the returned socket.
 * Each read packet is saved in service.receivedData and, unless a scale packet was already handled
 * on this connection, parsed by an analyzer chosen from AppConfig.deviceName. The result is sent
 * as ACTION_DATA_TO_SCALE, ACTION_DATA_TO_BP or ACTION_DATA_TO_BS. Connection errors and
 * disconnects become ACTION_CONNECT_ERROR and ACTION_DISCONNECT without extras.
 */
package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralvalix.jkezt.analyze.BsAnalyzer;
import com.ralvalix.jkezt.analyze.BsPacketAnalyzer;
import com.ralvalix.jkezt.analyze.BsProtocolAnalyzer;
import com.ralvalix.jkezt.analyze.KeNuoBsAnalyzer;
import com.ralvalix.jkezt.analyze.LeFuScaleAnalyzer;
import com.ralvalix.jkezt.analyze.MbbBpAnalyzer;
import com.ralvalix.jkezt.analyze.PgBpAnalyzer;
import com.ralvalix.jkezt.analyze.RdeAnalyzer;
import com.ralvalix.jkezt.analyze.YiChengAnalyzer;
import com.ralvalix.jkezt.bluetooth.ble.BluetoothBleTools;
import com.ralvalix.jkezt.configure.AppConfig;
import com.ralvalix.jkezt.utils.LogUtils;

/**
 * bluetoothService Handler 类 发送和处理蓝牙 消息
 */
// 蓝牙服务 Handler，用于处理不同连接状态的消息
final class BluetoothServiceHandler extends Handler {

    final BluetoothClientService service;

    BluetoothServiceHandler(BluetoothClientService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
    	switch (msg.what) {
    		case BluetoothClientService.MESSAGE_CONNECT_SUCCESS: // 连接建立
    			// msg.obj 这是连接的 BluetoothSocket
    			// 打开通信管理 管理数据发送/接收
    			service.commThread = new BluetoothCommunThread(service.messageHandler, (BluetoothSocket) msg.obj);
    			// The read thread posts to this same handler, so this socket's MESSAGE_READ and
    			// MESSAGE_DISCONNECT come back here.
    			service.commThread.start();
    			// This is the only place the scale flag is cleared, so the first scale packet of
    			// each new connection gets parsed.
    			service.scaleDataPending = false;
    			Intent successIntent = new Intent("ACTION_CONNECT_SUCCESS");
		        service.sendBroadcast(successIntent);
    			break;
    		// Also posted when socket creation failed, because connect() on the null socket throws
    		// inside the connect thread's catch.
    		case BluetoothClientService.MESSAGE_CONNECT_ERROR:
    			LogUtils.log("BluetoothClientService", "MESSAGE_CONNECT_ERROR ");
    			Intent errorIntent = new Intent("ACTION_CONNECT_ERROR");
		        service.sendBroadcast(errorIntent);
    			break;
    		case BluetoothClientService.MESSAGE_READ: // 数据接收
    			// msg.obj 是接收到的字节数组，按设备名称选择解析类并广播结果
    			service.receivedData = (byte[]) msg.obj;
    			if (!service.scaleDataPending) { //体重计返回数据未处理完，不继续接收
	    			byte[] packetData;
	    			// The parser is chosen by substring of AppConfig.deviceName. The first match
	    			// wins, so the order of these checks decides when the name holds several
	    			// names. Parsers are created on first use and kept across connections. If
	    			// nothing matches, nothing is broadcast.
	    			if (AppConfig.deviceName.contains(BluetoothBleTools.sHumanScaleName) || AppConfig.deviceName.contains(BluetoothBleTools.sFatScaleName)) {
						packetData = service.receivedData;
						if (service.scaleAnalyzer == null) service.scaleAnalyzer = new LeFuScaleAnalyzer();
						// Set before parsing, so every later packet on this connection skips the
						// parsers until the next MESSAGE_CONNECT_SUCCESS.
						service.scaleDataPending = true;
						service.sendDataBroadcast("ACTION_DATA_TO_SCALE", "SCALEDATA", service.scaleAnalyzer.parse(packetData));
					} else if (AppConfig.deviceName.contains(BluetoothBleTools.sBpName)) {
						packetData = service.receivedData;
						if (service.bloodPressureAnalyzer == null) service.bloodPressureAnalyzer = new PgBpAnalyzer();
						service.sendDataBroadcast("ACTION_DATA_TO_BP", "BPDATA", service.bloodPressureAnalyzer.parse(packetData));
					} else if (AppConfig.deviceName.contains(BluetoothBleTools.sBsName)) {
	    			    packetData = service.receivedData;
	    			    if (service.bloodSugarAnalyzer == null) service.bloodSugarAnalyzer = new BsPacketAnalyzer();
	    			    service.sendDataBroadcast("ACTION_DATA_TO_BS", "BSDATA", service.bloodSugarAnalyzer.parse(packetData));
	    			} else if (AppConfig.deviceName.contains(BluetoothBleTools.sSANNUOBSName)){
						packetData = service.receivedData;
						if (service.sinocareAnalyzer == null) service.sinocareAnalyzer = new BsAnalyzer();
						// Sinocare packets go through analyze(); the action and key match the
						// other glucose meters.
						service.sendDataBroadcast("ACTION_DATA_TO_BS", "BSDATA", service.sinocareAnalyzer.analyze(packetData));
					} else if (AppConfig.deviceName.contains(BluetoothBleTools.sRDEName)){
						packetData = service.receivedData;
						if (service.btBpmAnalyzer == null) service.btBpmAnalyzer = new RdeAnalyzer();
						service.sendDataBroadcast("ACTION_DATA_TO_BP", "BPDATA", service.btBpmAnalyzer.parse(packetData));
					} else if (AppConfig.deviceName.contains(BluetoothBleTools.sRDEBSName)){
						packetData = service.receivedData;
						// BT-BGM reuses btBpmAnalyzer, so whichever of the two branches runs first
						// creates the single RdeAnalyzer; glucose packets go through parseBsData.
						if (service.btBpmAnalyzer == null) service.btBpmAnalyzer = new RdeAnalyzer();
						service.sendDataBroadcast("ACTION_DATA_TO_BS", "BSDATA", service.btBpmAnalyzer.parseBsData(packetData));
					} else if (AppConfig.deviceName.contains(BluetoothBleTools.sBJBSDName)){
						packetData = service.receivedData;
						if (service.beneCheckAnalyzer == null) service.beneCheckAnalyzer = new BsProtocolAnalyzer();
						service.sendDataBroadcast("ACTION_DATA_TO_BS", "BSDATA", service.beneCheckAnalyzer.parseChunk(packetData));
					} else if (AppConfig.deviceName.contains(BluetoothBleTools.sYiChengBSName)){
						packetData = service.receivedData;
						if (service.yiChengAnalyzer == null) service.yiChengAnalyzer = new YiChengAnalyzer();
						service.sendDataBroadcast("ACTION_DATA_TO_BS", "BSDATA", service.yiChengAnalyzer.analyze(packetData));
					} else if (AppConfig.deviceName.contains(BluetoothBleTools.sMBBBPName)){
						packetData = service.receivedData;
						if (service.rbpAnalyzer == null) service.rbpAnalyzer = new MbbBpAnalyzer();
						service.sendDataBroadcast("ACTION_DATA_TO_BP", "BPDATA", service.rbpAnalyzer.parse(packetData));
					} else if (AppConfig.deviceName.contains(BluetoothBleTools.KeNuoName)){
						packetData = service.receivedData;
						if (service.carenovoAnalyzer == null) service.carenovoAnalyzer = new KeNuoBsAnalyzer();
						service.sendDataBroadcast("ACTION_DATA_TO_BS", "BSDATA", service.carenovoAnalyzer.parse(packetData));
					}
    			}
    			break;
    		case BluetoothClientService.MESSAGE_DISCONNECT:
    			// The 0 that the read thread places in msg.obj is not used, and the broadcast
    			// carries no extras.
    			LogUtils.log("BluetoothClientService", "MESSAGE_DISCONNECT ");
    			Intent disIntent = new Intent("ACTION_DISCONNECT");
		        service.sendBroadcast(disIntent);
    			break;
    	}
        super.handleMessage(msg);
    }
    
}
