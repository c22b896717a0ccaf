// 替身（stand-in）：Facebook App Events的事件记录器AppEventsLogger，只有代码所调用的newLogger(Context)、logEvent(String)、logEvent(String, Bundle)。
// 不连服务器，记录每个事件及其参数。
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    //获取事件记录器（记录器不带状态，每次新建）
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    //记录事件
    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    //记录带参数的事件
    public void logEvent(String eventName, Bundle parameters) {
        Log.i("FacebookAppEvents", eventName + " " + parameters);
    }
}
