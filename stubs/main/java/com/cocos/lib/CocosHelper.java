// 替身（stand-in）：Cocos引擎的CocosHelper。没有独立的游戏线程，任务排入主线程的Looper。
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class CocosHelper {

    private static final Handler gameThreadHandler = new Handler(Looper.getMainLooper());

    public static void runOnGameThread(Runnable runnable) {
        gameThreadHandler.post(runnable);
    }
}
