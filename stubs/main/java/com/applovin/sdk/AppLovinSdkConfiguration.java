// 替身（stand-in）：AppLovin SDK初始化完成时给出的配置。
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
