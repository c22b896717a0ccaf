/*
 * Runs one AppLovin MAX interstitial through a single request flow guarded by isAdProcessing.
 * loadAdv shows an ad that is already ready; otherwise it builds a new instance and loads it with
 * auto-show on, so onAdLoaded displays it. preload loads without showing. Failed loads retry after
 * an exponential delay. Closing the ad or a display failure starts a silent reload, and each
 * outcome is reported to AdvManager.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

//间隙广告（插屏）
public class AdvInterval implements MaxAdListener {

    /**
     * Set by loadAdv and preload, and cleared when the flow ends: a load with nothing to show, a
     * failure, the ad being closed, or a display failure.
     */
    public boolean isAdProcessing;  //当前是否正在进行广告处理（加载）

    public static synchronized AdvInterval getInstance() {
        if (instance == null) {
            instance = new AdvInterval();
        }
        return instance;
    }

    private static AdvInterval instance = null;

    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive failed loads to size the retry delay. It is reset by each new request and
     * each successful load.
     */
    private int retryAttempt;                           //插屏广告加载重试次数
    private boolean autoShowAdAfterLoaded;                 //插屏广告加载成功后是否自动展示

    public AdvInterval() {
        interstitialAd = null;
        retryAttempt = 0;
        autoShowAdAfterLoaded = false;
        isAdProcessing = false;
    }

    public void loadAdv(final Activity activity, final String adUnitId) {

        if(isAdProcessing){
            LogTool.LogInfo("AdvInterval: 插屏广告Processing，忽略本次请求");
            return;
        }
        retryAttempt = 0;
        autoShowAdAfterLoaded = true;
        isAdProcessing = true;

        // A ready ad is shown at once, and isAdProcessing stays true until onAdHidden or
        // onAdDisplayFailed ends the flow.
        if(interstitialAd != null && interstitialAd.isReady()){
            LogTool.LogInfo("AdvInterval: 插屏广告已经提前加载好了，直接展示");
            interstitialAd.showAd();
        }else{
            LogTool.LogInfo("AdvInterval: 插屏广告没有提前加载，加载广告");
            // Otherwise, any unready old instance is destroyed and a new one is made with this
            // call's activity and ad unit id.
            if(interstitialAd != null){
                LogTool.LogInfo("AdvInterval: 销毁旧的插屏广告实例");
                interstitialAd.destroy();
                interstitialAd = null;
            }

            interstitialAd = new MaxInterstitialAd(adUnitId, activity);
            interstitialAd.setListener(this);
            interstitialAd.loadAd();
        }
    }

    public void preload(final Activity activity, final String adUnitId) {

        if(isAdProcessing){
            LogTool.LogInfo("AdvInterval: 预加载插屏广告失败，广告Processing");
            return;
        }
        LogTool.LogInfo("AdvInterval: 预加载插屏广告");

        // Preload always replaces the instance, even a ready one. It loads with auto-show off, so
        // onAdLoaded keeps the ad hidden.
        if(interstitialAd != null){
            LogTool.LogInfo("AdvInterval: 销毁旧的插屏广告实例");
            interstitialAd.destroy();
            interstitialAd = null;
        }

        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        interstitialAd.setListener(this);

        retryAttempt = 0;
        autoShowAdAfterLoaded = false;
        isAdProcessing = true;

        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        LogTool.LogInfo("AdvInterval: 插屏广告加载成功");
        retryAttempt = 0;
        if(autoShowAdAfterLoaded){
            // After showAd, isAdProcessing stays true, so further requests are ignored while the
            // ad is on screen.
            if(interstitialAd.isReady()){
                interstitialAd.showAd();
            }else{
                LogTool.LogInfo("AdvInterval: 插屏广告加载成功，isReady为false，无法展示");
                //如果广告加载成功 但是此时无法展示 意味着广告请求流程结束了
                isAdProcessing = false;
            }
        }else{
            LogTool.LogInfo("AdvInterval: 插屏广告预加载成功，不展示");
            //广告预加载成功，意味着广告请求流程结束
            isAdProcessing = false;
        }
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        LogTool.LogInfo("AdvInterval: 插屏广告加载失败");
        // Clearing auto-show means an ad fetched by the delayed retry is kept for the next loadAdv
        // rather than shown.
        autoShowAdAfterLoaded = false;

        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds).
        retryAttempt++;
        // The delay is 2^min(6, attempt) seconds: attempt 1 waits 2000 ms, attempt 3 waits 8000
        // ms, and attempt 6 and later are capped at 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        // The no-argument Handler binds to the looper of the thread running this callback.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis);

        LogTool.LogInfo("AdvInterval: 延迟后重新加载插屏广告,延迟时间" + delayMillis);

        //如果广告加载失败 此次流程直接结束，延迟后在后台重新加载（不自动展示）
        isAdProcessing = false;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        LogTool.LogInfo("AdvInterval: 插屏广告展示成功");

        AdvManager.getInstance().onShowAdvSuccess(2);
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        LogTool.LogInfo("AdvInterval: 插屏广告被点击");
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        LogTool.LogInfo("AdvInterval: 插屏广告被关闭");
        // After the ad closes, a replacement loads without auto-show, so the next loadAdv can
        // display it at once if it is ready.
        autoShowAdAfterLoaded = false;

        //重新加载广告
        interstitialAd.loadAd();

        //通知AdvManager观看完成
        AdvManager.getInstance().onWatchAdvSuccess(2);

        //自然展示中断，此次流程直接结束
        isAdProcessing = false;
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        LogTool.LogInfo("AdvInterval: 插屏广告展示失败");
        AdvManager.getInstance().onWatchAdvFail(2);

        LogTool.LogInfo("AdvInterval: 重新加载插屏广告");
        autoShowAdAfterLoaded = false;
        interstitialAd.loadAd();

        //自然展示失败，此次流程直接结束
        isAdProcessing = false;
    }
}
