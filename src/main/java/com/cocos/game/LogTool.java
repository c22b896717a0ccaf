/*
 * Writes info logs under the tag "LogTool" and checks the flag on every call, so changing it takes
 * effect at once.
 */
package com.cocos.game;

import android.util.Log;

//运行日志工具
public class LogTool {

    private static final String TAG = "LogTool";

    //输出运行日志，仅当MyGameConfig.androidLogEnable打开时
    public static void LogInfo(String message) {
        if (MyGameConfig.androidLogEnable) {
            Log.i(TAG, message);
        }
    }
}
