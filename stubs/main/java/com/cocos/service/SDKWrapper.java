// 替身（stand-in）：Cocos服务的SDKWrapper。不挂接任何服务，只记录MyAppActivity转来的每个调用。
package com.cocos.service;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public class SDKWrapper {

    private static SDKWrapper instance;

    public static SDKWrapper shared() {
        if (instance == null) {
            instance = new SDKWrapper();
        }
        return instance;
    }

    private void log(String call) {
        Log.i("SDKWrapper", call);
    }

    public void init(Activity activity) { log("init " + activity.getLocalClassName()); }

    public void onRestart() { log("onRestart"); }

    public void onStart() { log("onStart"); }

    public void onResume() { log("onResume"); }

    public void onPause() { log("onPause"); }

    public void onStop() { log("onStop"); }

    public void onDestroy() { log("onDestroy"); }

    public void onBackPressed() { log("onBackPressed"); }

    public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged"); }

    public void onRestoreInstanceState(Bundle savedInstanceState) { log("onRestoreInstanceState"); }

    public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState"); }

    public void onLowMemory() { log("onLowMemory"); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { log("onActivityResult " + requestCode); }

    public void onNewIntent(Intent intent) { log("onNewIntent"); }
}
