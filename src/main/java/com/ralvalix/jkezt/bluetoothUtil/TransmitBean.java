package com.ralvalix.jkezt.bluetoothUtil;

import java.io.Serializable;

/**
 * 随 ACTION_DATA_TO_SERVICE 广播发出的数据标记；待发送的字节本身放在 BluetoothHelper.pendingData 中
 */
public class TransmitBean implements Serializable {
}
