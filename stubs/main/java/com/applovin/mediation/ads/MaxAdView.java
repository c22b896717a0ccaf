// 替身（stand-in）：AppLovin MAX的Banner/MREC视图。每次加载都填充，结果在主线程Looper上异步回调。
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {

    private final String adUnitId;
    private final MaxAdFormat adFormat;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
        // Only logged here; AppLovin MAX applies the parameter to the ad view.
        Log.i("MaxAdView", adFormat + " " + adUnitId + " " + key + "=" + value);
    }

    public void stopAutoRefresh() {
        Log.i("MaxAdView", adFormat + " " + adUnitId + " auto refresh stopped");
    }

    public void loadAd() {
        // Every load succeeds here, whereas AppLovin MAX may report onAdLoadFailed.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(new MaxAd()));
    }
}
