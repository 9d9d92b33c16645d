/*
 * Sends a prebuilt form body to a URL on a new background thread and parses the XML answer with an
 * XmlRecordParser set up from RequestParams2. It then hands the result, or the failure, to
 * HttpCallback on the main thread. sendRequest drives the flow and post does the blocking HTTP
 * exchange. The only shared state is the main-looper Handler that delivers callbacks. Each call
 * starts its own thread, so concurrent requests run in parallel and their callbacks can arrive in
 * any order.
 */
package com.ralvalix.jkezt.utils;

import android.os.Handler;
import android.os.Looper;

import com.ralvalix.jkezt.model.RequestParams2;
import com.ralvalix.jkezt.model.ResponseResult;
import com.ralvalix.jkezt.nozzle.HttpCallback;
import com.ralvalix.jkezt.xml.XmlRecordParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 与 SDK 服务器通信：在后台线程把参数以表单 POST 到 url，用 XmlRecordParser 解析应答 XML，
 * 再在主线程回调 HttpCallback。
 */
public final class ConnectUtils {

    /**
     * 服务器应答的结果码
     */
    public enum CONNECTSTATE {
        CONNECT_ERROR, CONNECT_200, CONNECT_201, CONNECT_600, CONNECT_601, CONNECT_602
    }

    /**
     * Connect and read timeouts in milliseconds, so a stalled server ends in onError after about
     * 15 s for either phase.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread first loads
     * this class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param params 已拼好的 k=v&amp;k=v 文本，原样作为请求体发送（不再编码）
     */
    public static void sendRequest(final String url, final String params, final RequestParams2 requestParams, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The exchange blocks, which is why it runs on this worker thread and never on
                    // the caller's.
                    String body = post(url, params);
                    // Field keys, list tags and the record tag all come from requestParams and are
                    // set before parse is called.
                    XmlRecordParser parser = new XmlRecordParser(requestParams.getFieldKeys());
                    parser.setListTags(requestParams.getDataKeys());
                    parser.setRecordTag(requestParams.getSuccessKey());
                    List list = parser.parse(body);
                    final ResponseResult result = new ResponseResult(parser.getText(), list);
                    // Exactly one of onSuccess or onError is posted for each request, because
                    // nothing after this post can throw into the catch.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    // Timeouts, non-2xx statuses and parse errors all land here. The cause is
                    // logged only in debug mode, and the callback gets onError with no detail.
                    LogUtils.log("ConnectUtils", "request failed " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                }
            }
        }).start();
    }

    private static String post(String url, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The body is written as UTF-8 bytes of params with no further encoding, so callers
            // must escape their own values.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            // Closing the output stream completes the request body before the response is read.
            out.close();
            // 非 2xx 的应答在这里抛出 IOException，按请求失败处理
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Reads 1 KB chunks until read reports end of stream with -1.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The whole body is decoded as UTF-8, whatever charset the server declares.
            return bytes.toString("UTF-8");
        } finally {
            // In finally, so the connection is released on failures too.
            connection.disconnect();
        }
    }
}
