/*
 * Turns connectivity-change broadcasts into a yes/no callback. On each CONNECTIVITY_ACTION it asks
 * NetworkUtils for the current state and passes the result to the registered listener, if one is
 * set.
 */
package com.ixritia.zpoolp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.blankj.utilcode.util.NetworkUtils;

public class CashBusNetStatusReceiver extends BroadcastReceiver {

    public NetworkChangeListener listener;

    public void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. The connected state is read fresh from NetworkUtils rather
        // than taken from the intent extras.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
            if(NetworkUtils.isConnected()){
                if(listener != null){
                    listener.onNetworkChanged(true);
                }
            }else{
                if(listener != null){
                    listener.onNetworkChanged(false);
                }
            }
        }
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(boolean connected);
    }
}
