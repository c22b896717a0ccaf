// 替身（stand-in）：AppLovin MAX插屏广告，见MaxFullscreenAd。
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends MaxFullscreenAd {

    /**
     * Ignores both the ad unit and the activity.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
        setAdListener(listener);
    }

    public void destroy() {
        release();
    }
}
