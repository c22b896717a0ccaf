// 替身（stand-in）：AppLovin MAX原生广告加载器。每次加载都填充给定的视图，结果在主线程Looper上异步回调；
// 替身没有收益，收益监听器只被保存。
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {

    private final String adUnitId;
    private MaxAdRevenueListener revenueListener;
    private MaxNativeAdListener nativeAdListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setNativeAdListener(MaxNativeAdListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public void loadAd(final MaxNativeAdView nativeAdView) {
        // Every load succeeds with the given view, whereas MAX can call onNativeAdLoadFailed.
        new Handler(Looper.getMainLooper()).post(() -> nativeAdListener.onNativeAdLoaded(nativeAdView, new MaxAd()));
    }

    public void destroy(MaxAd ad) {
        // Only logs; AppLovin MAX releases the ad.
        Log.i("MaxNativeAdLoader", adUnitId + " ad destroyed");
    }
}
