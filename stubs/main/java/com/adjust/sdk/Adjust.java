// 替身（stand-in）：Adjust归因SDK。不连Adjust服务器：保存配置，记录收到的每个调用。
package com.adjust.sdk;

import android.util.Log;

public class Adjust {

    private static AdjustConfig config;

    private static void log(String message) {
        Log.i("Adjust", message);
    }

    /**
     * This stub only stores and logs the config; real Adjust starts tracking.
     */
    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        log("onCreate " + config.appToken + " " + config.environment + " " + config.logLevel);
    }

    //adid由Adjust服务器分配，替身不连服务器，所以没有
    public static String getAdid() {
        return null;
    }

    public static void trackEvent(AdjustEvent event) {
        log("trackEvent " + event.eventToken);
    }

    public static void onResume() {
        log("onResume");
    }

    public static void onPause() {
        log("onPause");
    }
}
