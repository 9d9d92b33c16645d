/*
 * Handler bound to the main looper, so posted work runs on the UI thread. It adds no message
 * handling.
 */
package com.ralvalix.jkezt.adapter;

import android.os.Handler;
import android.os.Looper;

/**
 * LoginInfoAdapter 的 Handler，绑定主线程，不处理任何消息
 */
final class LoginInfoHandler extends Handler {

    LoginInfoHandler() {
        super(Looper.getMainLooper());
    }
}
