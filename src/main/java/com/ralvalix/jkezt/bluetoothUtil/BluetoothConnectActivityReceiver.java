package com.ralvalix.jkezt.bluetoothUtil;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalix.jkezt.bluetooth.ble.BluetoothBleTools;
import com.ralvalix.jkezt.utils.LogUtils;

/**
 * Answers pairing requests of the SDK's devices automatically. A fixed PIN is chosen by
 * device-name substring, then bonding is started and confirmed through BluetoothReflectionUtil.
 */
public class BluetoothConnectActivityReceiver extends BroadcastReceiver {
	
	String tag = "BluetoothConnectActivityReceiver", defaultPin = "0";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			try {
	            // getName() can be null; the NullPointerException is caught below and only logged.
	            // A name matching neither group is left to the system's own pairing dialog.
	            if (device.getName().contains(BluetoothBleTools.sBpName)
	            		|| device.getName().contains(BluetoothBleTools.sBsName)
	            		|| device.getName().contains(BluetoothBleTools.sHumanScaleName)
	            		|| device.getName().contains(BluetoothBleTools.sFatScaleName)
	            		|| device.getName().contains(BluetoothBleTools.sRDEName)
	            		|| device.getName().contains(BluetoothBleTools.sRDEBSName)
	            		|| device.getName().contains(BluetoothBleTools.sMBBBPName)) {
	                //0000
	                BluetoothReflectionUtil.setPin(device.getClass(), device, "0000");
	            } else if (device.getName().contains(BluetoothBleTools.sSANNUOBSName)
	            		|| device.getName().contains(BluetoothBleTools.sBJBSDName)
	            		|| device.getName().contains(BluetoothBleTools.sYiChengBSName)) {
	                //1234
	            	BluetoothReflectionUtil.setPin(device.getClass(), device, "1234");
	            } else {
	            	return;
	            }
	            BluetoothReflectionUtil.createBond(device.getClass(), device);
	            BluetoothReflectionUtil.completePairing(device.getClass(), device);
	        } catch (Exception ex) {
	            ex.printStackTrace();
	            LogUtils.log(tag, ex.toString());
	        }
		}
	}

}
