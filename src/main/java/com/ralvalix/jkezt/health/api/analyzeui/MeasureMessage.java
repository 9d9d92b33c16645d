/*
 * Bundles a reading, its device type and the target listener, so MeasureSender can carry all three
 * in one Message.obj to MeasureMessageHandler.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import com.ralvalix.jkezt.health.utils.HealthMeasureListener;
import com.ralvalix.jkezt.health.utils.HealthMeasureType;

public final class MeasureMessage {
    public Object data;
    public HealthMeasureType type;
    public HealthMeasureListener listener;

    public MeasureMessage(Object object, HealthMeasureType type, HealthMeasureListener listener) {
        this.data = object;
        this.type = type;
        this.listener = listener;
    }

}
