/*
 * Turns the app-key check reply into a CONNECTSTATE for a listener that may be null. A transport
 * error or a null code gives CONNECT_ERROR, code 200 gives CONNECT_200 and code 600 gives
 * CONNECT_600.
 */
package com.ralvalix.jkezt.adapter;

import com.ralvalix.jkezt.model.ResponseResult;
import com.ralvalix.jkezt.nozzle.HttpCallback;
import com.ralvalix.jkezt.utils.ConnectUtils.CONNECTSTATE;

final class ConnectCallback implements HttpCallback {
    
    private final ConnectStateCallback callback;
    
    
    ConnectCallback(ConnectStateCallback callback) {
        super();
        this.callback = callback;
    }



    @Override
    public final void onError() {
        if(callback !=null){
            callback.onConnectState(CONNECTSTATE.CONNECT_ERROR);
        }
    }
    
    
    @Override
    public final void onSuccess(final ResponseResult result) {
        

        String r = result.getCode();
        if(r == null){
            if(callback !=null){
                callback.onConnectState(CONNECTSTATE.CONNECT_ERROR);
            }
            return;
        }
        
        if(r.equals("200")){
            if(callback !=null){
                callback.onConnectState(CONNECTSTATE.CONNECT_200);
            }
        }else if(r.equals("600")){
            if(callback !=null){
                callback.onConnectState(CONNECTSTATE.CONNECT_600);
            }
        }
    }

}
