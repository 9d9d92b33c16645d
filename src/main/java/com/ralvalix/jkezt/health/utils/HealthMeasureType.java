/*
 * Device kinds; the dispatchers send only BTBPTYPE and BTBSTYPE.
 */
package com.ralvalix.jkezt.health.utils;

public enum HealthMeasureType {
    BTBPTYPE, BTBSTYPE, BTSCALETYPE, BTEARTYPE, BTALLTYPE
}
