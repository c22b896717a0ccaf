// 替身（stand-in）：AppLovin MAX插屏与激励视频的共同部分。每次加载都填充；isReady在加载成功与展示之间为true；
// showAd依次回调展示、（激励视频）奖励、关闭。回调都在主线程Looper上异步进行。
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class MaxFullscreenAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private boolean ready = false;

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    //销毁：丢弃已加载的广告，不再回调
    void release() {
        listener = null;
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            if (listener != null) {
                // Every load fills here, whereas AppLovin MAX can report onAdLoadFailed.
                ready = true;
                listener.onAdLoaded(new MaxAd());
            }
        });
    }

    public void showAd() {
        final MaxAd ad = new MaxAd();
        final boolean wasReady = ready;
        ready = false;
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            if (!wasReady) {
                listener.onAdDisplayFailed(ad, new MaxError(-24, "ad not ready"));
                return;
            }
            listener.onAdDisplayed(ad);
            onShown(ad, listener);
            // Hidden follows display at once, whereas AppLovin MAX waits until the user closes the
            // ad.
            listener.onAdHidden(ad);
        });
    }

    // 展示之后、关闭之前的回调（激励视频在此发放奖励）
    void onShown(MaxAd ad, MaxAdListener listener) {
    }
}
