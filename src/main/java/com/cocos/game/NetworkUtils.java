/*
 * Reports connectivity. A helper returns the active network only when it is connected, and a
 * broadcast receiver reads it again on every connectivity change and calls the matching observer
 * method. The caller keeps the returned receiver and must unregister it from the same context.
 */
package com.cocos.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

//网络状态工具
public class NetworkUtils {

    //网络状态变化的观察者
    public interface NetStateChangeObserver {
        void onWifiConnect();

        void onMobileConnect();

        void onDisconnect();
    }

    //当前可用的网络，未连接时为null
    private static NetworkInfo getConnectedNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo can return null when there is no default network, hence the null
        // check before isConnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return networkInfo;
        }
        return null;
    }

    //网络是否已连接
    public static boolean isNetworkConnected(Context context) {
        return getConnectedNetworkInfo(context) != null;
    }

    //注册网络变化广播，按当前可用的网络通知观察者；返回的广播接收者由调用方注销
    public static BroadcastReceiver registerReceiver(Context context, final NetStateChangeObserver observer) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo networkInfo = getConnectedNetworkInfo(context);
                // Each broadcast reads the current state rather than the intent extras, so the
                // observer gets the state at delivery time; connected networks other than WiFi or
                // mobile call no observer method.
                if (networkInfo == null) {
                    observer.onDisconnect();
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    observer.onWifiConnect();
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    observer.onMobileConnect();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }
}
