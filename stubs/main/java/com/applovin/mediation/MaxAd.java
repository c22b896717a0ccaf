// 替身（stand-in）：AppLovin MAX的一条广告。
package com.applovin.mediation;

public class MaxAd {
}
