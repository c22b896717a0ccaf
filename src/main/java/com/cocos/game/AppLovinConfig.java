package com.cocos.game;

//AppLovin MAX广告单元Id（占位值）
public class AppLovinConfig {

    //Banner广告
    public static String adUnitId_Banner = "0000000000000001";

    //原生广告
    public static String adUnitId_NativeManual = "0000000000000002";

    //插屏广告
    public static String adUnitId_Interval = "0000000000000003";

    //激励视频
    public static String adUnitId_Media = "0000000000000004";
}
