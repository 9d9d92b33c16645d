package com.ralvalix.jkezt.health.utils;

/**
 * 测量状态：MEASURING 测量中，NOMAL 测量完成（拼写保持原样），ERROR 测量出错
 */
public enum HealthMeasureState {
    MEASURING, NOMAL, ERROR
}
