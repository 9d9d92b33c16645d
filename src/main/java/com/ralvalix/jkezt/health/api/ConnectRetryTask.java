/*
 * Reconnects through the host activity's BtConnect, then removes any further queued runs of this
 * same task from scanHandler.
 */
package com.ralvalix.jkezt.health.api;

/**
 * 测量处理类型的host activity处理 当出现异常情况时，进行自动重连操作
 */
final class ConnectRetryTask implements Runnable {

    final MeasureActivityReceiver receiver;

    ConnectRetryTask(MeasureActivityReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {

        receiver.activity.BtConnect();

        receiver.activity.scanHandler.removeCallbacks(this);
    }
}
