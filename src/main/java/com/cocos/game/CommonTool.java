/*
 * Keeps the name of the current activity and uses it to choose between the two activities' static
 * references; also exits the whole process.
 */
package com.cocos.game;

import android.app.Activity;

//通用工具
public class CommonTool {

    //当前Activity的名称
    private static String curActivityName = "";

    public static void setCurActivityName(String activityName) {
        curActivityName = activityName;
    }

    //获取当前Activity
    public static Activity getCurActivity() {
        // Any other name, including the initial empty one, gives StartActivity.thisActivity; a
        // null name would throw here.
        if (curActivityName.equals("MyAppActivity")) {
            return MyAppActivity.thisActivity;
        }
        return StartActivity.thisActivity;
    }

    //退出游戏：结束Activity并结束游戏进程
    public static void exitGame(Activity activity) {
        LogTool.LogInfo("CommonTool 退出游戏");
        activity.finish();
        // finish runs first, so the activity is already marked finishing before the process ends.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
