/*
 * Receives the blood-pressure type code (0, 2 or 3) that BpResultDispatcher acted on.
 */
package com.ralvalix.jkezt.health.api.listener;

public interface MeasureResultCallback {
    void onResult(int result);
}
