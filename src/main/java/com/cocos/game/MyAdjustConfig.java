package com.cocos.game;

import com.adjust.sdk.LogLevel;

//Adjust配置
public class MyAdjustConfig {

    //Adjust应用Token（占位值）
    public static String appToken = "000000000000";

    //是否为沙盒模式
    public static boolean isSandBoxMode = true;

    //Adjust日志等级
    public static LogLevel adjustLogLevel = LogLevel.VERBOSE;
}
