// 替身（stand-in）：AppLovin MAX原生广告视图，装着binder给出的布局。
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class MaxNativeAdView extends RelativeLayout {

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
    }
}
