/*
 * Returns whole seconds since the epoch; the division truncates, e.g. 1999 ms gives 1.
 */
package com.cocos.game;

//时间工具
public class TimeTool {

    //当前时间戳（秒）
    public static long getCurTimeStampSec() {
        return System.currentTimeMillis() / 1000;
    }
}
