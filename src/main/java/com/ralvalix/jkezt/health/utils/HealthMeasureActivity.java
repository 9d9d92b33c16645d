/*
 * Public subclass of HealthMeasureUIActivity whose initBluetooth only forwards to the superclass
 * and adds no behaviour.
 */
package com.ralvalix.jkezt.health.utils;

import com.ralvalix.jkezt.health.api.HealthMeasureUIActivity;

public class HealthMeasureActivity extends HealthMeasureUIActivity {

    @Override
    public void initBluetooth(HealthMeasureType type, HealthMeasureListener listener) {
        super.initBluetooth(type, listener);
    }
}
