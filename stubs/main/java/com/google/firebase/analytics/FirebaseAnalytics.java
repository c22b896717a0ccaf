// 替身（stand-in）：Firebase Analytics，只有代码所调用的getInstance(Context)、logEvent(String, Bundle)。不连服务器，记录每个事件及其参数。
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    //记录事件
    public void logEvent(String name, Bundle params) {
        // There are no name checks here; real Firebase drops invalid event names.
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
