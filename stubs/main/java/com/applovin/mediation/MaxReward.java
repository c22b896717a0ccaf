// 替身（stand-in）：AppLovin MAX激励视频的奖励。
package com.applovin.mediation;

public class MaxReward {
}
