// 替身（stand-in）：Cocos引擎的JS桥。没有脚本引擎，只记录游戏本会收到的脚本。
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("CocosJavascriptJavaBridge", script);
    }
}
