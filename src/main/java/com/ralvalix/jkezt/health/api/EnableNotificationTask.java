/*
 * Turns on notifications for the activity's notifyCharacteristic. ServiceDiscoveredTask posts it
 * 100 ms after choosing that characteristic.
 */
package com.ralvalix.jkezt.health.api;

final class EnableNotificationTask implements Runnable {
    final ServiceDiscoveredTask discoveredTask;

    EnableNotificationTask(ServiceDiscoveredTask discoveredTask) {
        this.discoveredTask = discoveredTask;
    }

    @Override
    public final void run() {
        // The field is read when the task runs, not when it was posted.
        this.discoveredTask.activity.bleWrapper.setNotificationForCharacteristic(
                discoveredTask.activity.notifyCharacteristic, true);
    }
}
