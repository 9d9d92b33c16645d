package com.ralvalix.jkezt.bluetoothUtil;

/**
 * 蓝牙数据解析类的基类
 */
public abstract class BluetoothAnalyze {
}
