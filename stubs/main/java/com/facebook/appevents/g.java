// 替身（stand-in）：Facebook App Events的事件记录器，保留代码所调用的名字g.i(Context)、g(String)、h(String, Bundle)。
// 不连服务器，记录每个事件及其参数。
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class g {

    private static g instance;

    //获取事件记录器
    public static g i(Context context) {
        if (instance == null) {
            instance = new g();
        }
        return instance;
    }

    //记录事件
    public void g(String eventName) {
        h(eventName, null);
    }

    //记录带参数的事件
    public void h(String eventName, Bundle parameters) {
        Log.i("FacebookAppEvents", eventName + " " + parameters);
    }
}
