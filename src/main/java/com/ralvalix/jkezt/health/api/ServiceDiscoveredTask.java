/*
 * Walks the characteristics discovered on a connected device, logs each UUID and matches its text
 * against fixed fragments. Matches in the first group get notifications enabled at once. Matches
 * in the later groups become the activity's notifyCharacteristic, and some of them also post a
 * query, characteristic, write or notification-enable task. Because each such match overwrites
 * notifyCharacteristic, the last match in list order is the one left for later writes.
 */
package com.ralvalix.jkezt.health.api;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import com.ralvalix.jkezt.utils.LogUtils;

import java.util.List;
import java.util.UUID;

final class ServiceDiscoveredTask implements Runnable {
    final HealthMeasureUIActivity activity;
    private final List<BluetoothGattCharacteristic> characteristics;

    ServiceDiscoveredTask(HealthMeasureUIActivity activity, List<BluetoothGattCharacteristic> characteristics) {
        this.activity = activity;
        this.characteristics = characteristics;
    }

    @Override
    public final void run() {
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            UUID uuid = characteristic.getUuid();
            LogUtils.log("HealthMeasureActivity", "uuid " + uuid);
            // Notifications are enabled during the loop for every characteristic in this group, so
            // several can be active at once.
            if (uuid.toString().contains("") 
                    || uuid.toString().contains("") 
                    || uuid.toString().contains("") 
                    || uuid.toString().contains("") 
                    || uuid.toString().contains("") 
                    || uuid.toString().contains("") 
                    || uuid.toString().contains("") 
                    || uuid.toString().contains("")
                    || uuid.toString().contains("") 
                    || uuid.toString().contains("")
                    || uuid.toString().contains("") 
                    || uuid.toString().contains("") 
                    || uuid.toString().contains("")) {
                LogUtils.log("HealthMeasureActivity", "uiCharacteristicForService start notification...");
                this.activity.bleWrapper.setNotificationForCharacteristic(characteristic, true);
            }
            // The following tests are separate ifs, not else-ifs, so one characteristic can match
            // several of them and trigger each of their actions.
            if (uuid.toString().contains("")) {
            	this.activity.notifyCharacteristic = characteristic;
                // The characteristic is passed by value now, so later reassignments in this loop
                // do not change what the posted task receives.
                HealthMeasureUIActivity.postQueryCommandTask(activity, this.activity.notifyCharacteristic);
            }
            if (uuid.toString().contains("")) {
                this.activity.notifyCharacteristic = characteristic;
                HealthMeasureUIActivity.postCharacteristicTask(activity, this.activity.notifyCharacteristic);
            }
            if (uuid.toString().contains("") 
                    || uuid.toString().contains("") 
                    || uuid.toString().contains("") 
                    || uuid.toString().contains("")) {
                // This group only records the characteristic and posts nothing; it is used by
                // later writes such as SendCommandTask.
                this.activity.notifyCharacteristic = characteristic;
            }

            if (uuid.toString().contains("")) {
                this.activity.notifyCharacteristic = characteristic;
                HealthMeasureUIActivity.writeCharacteristicLater(activity, this.activity.notifyCharacteristic, "");
            }
            if (uuid.toString().contains("")) {
                this.activity.notifyCharacteristic = characteristic;
                // Unlike the calls above, EnableNotificationTask reads notifyCharacteristic only
                // when it runs 100 ms later, so a later match in this loop would redirect it.
                new Handler().postDelayed(new EnableNotificationTask(this), 100);
            }
        }
    }
}
