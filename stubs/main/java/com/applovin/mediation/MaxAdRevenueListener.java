// 替身（stand-in）：AppLovin MAX的收益监听器。
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
