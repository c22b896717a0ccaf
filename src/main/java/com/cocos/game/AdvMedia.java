/*
 * Wraps one AppLovin MAX rewarded ad as a shared object that is also that ad's listener. preload
 * loads an ad without showing it. loadAdv shows a ready ad at once, or loads one and sets
 * autoShowAdAfterLoaded so onAdLoaded shows it on arrival. A reward is reported through
 * AdvManager.onWatchAdvSuccess(4) and a display failure through onWatchAdvFail(4). After the ad is
 * hidden or fails to display, the next ad is loaded with auto-show off. Load failures retry with
 * growing delays.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

public class AdvMedia implements MaxRewardedAdListener {

    // 静态实例
    private static AdvMedia instance;

    // 激励视频广告对象
    private MaxRewardedAd rewardedAd;
    /**
     * Counts consecutive load failures to size the retry delay. It resets on a successful load and
     * whenever loadAdv or preload starts fresh.
     */
    private int retryAttempt;

    // 是否加载后自动展示
    private boolean autoShowAdAfterLoaded = false;

    // 静态晚初始化
    public static synchronized AdvMedia getInstance() {
        if (instance == null) {
            instance = new AdvMedia();
        }
        return instance;
    }

    //////////////////////////////////////////////////////////////
    // 业务代码

    /// 加载广告
    public void loadAdv(Activity activity, String adUnitId) {
        // The listener is set again on every call, so callbacks for this unit id reach this
        // object.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(this);

        if (rewardedAd.isReady()) {
            LogTool.LogInfo("AdvMedia: 视频广告已经提前加载好了，直接展示");
            rewardedAd.showAd();
        }
        else {
            LogTool.LogInfo("AdvMedia: 视频广告没有提前加载，加载广告");
            // 如果没有加载广告，则需要等待广告完成后展示
            retryAttempt = 0;
            autoShowAdAfterLoaded = true;
            rewardedAd.loadAd();
        }
    }

    public void onAdLoaded(final MaxAd ad) {
        // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'
        LogTool.LogInfo("AdvMedia: 视频广告加载成功");

        // Reset retry attempt
        retryAttempt = 0;

        // Reloads started by preload, onAdHidden or onAdDisplayFailed run with the flag off, so
        // they only cache the ad for the next loadAdv.
        if (autoShowAdAfterLoaded && rewardedAd.isReady()) {
            rewardedAd.showAd();
        }
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        LogTool.LogInfo("AdvMedia: 视频广告加载失败");

        // Clearing the flag means a later successful retry only caches the ad instead of suddenly
        // showing it.
        autoShowAdAfterLoaded = false;

        // Rewarded ad failed to load
        // We recommend retrying with exponentially higher delays up to a maximum delay (in this case 64 seconds)

        retryAttempt++;
        // The delay doubles per failure and is capped at attempt 6. For example, attempt 1 gives 2
        // s, attempt 3 gives 8000 ms, and attempt 6 or more gives 64000 ms.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        // The retry reloads whatever rewardedAd holds when it fires, which a later loadAdv or
        // preload may have replaced.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd();
            }
        }, delayMillis);
        LogTool.LogInfo("AdvMedia: 延迟后重新加载视频广告,延迟时间" + delayMillis);
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        LogTool.LogInfo("AdvMedia: 视频广告展示成功");
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        LogTool.LogInfo("AdvMedia: 视频广告展示失败");
        // Reporting type 4 makes AdvManager send showAdvFail to the game.
        AdvManager.getInstance().onWatchAdvFail(4);

        LogTool.LogInfo("AdvMedia: 重新加载视频广告");
        autoShowAdAfterLoaded = false;
        rewardedAd.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad) {}

    @Override
    public void onAdHidden(final MaxAd ad) {
        // rewarded ad is hidden. Pre-load the next ad
        autoShowAdAfterLoaded = false;
        // Loading right after the hide lets the next loadAdv find isReady() true and show without
        // waiting.
        rewardedAd.loadAd();
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd ad) {}

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad) {}

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        // Rewarded ad was displayed and user should receive the reward
        LogTool.LogInfo("AdvMedia: 视频广告展示完毕，发放奖励");
        // Type 4 becomes MyAppActivity.showAdvSuccess, which is the game's signal to grant the
        // reward.
        AdvManager.getInstance().onWatchAdvSuccess(4);
    }

    // 预加载广告
    public void preload(Activity activity, String adUnitId) {
        // Auto-show is turned off so the first loaded ad waits for a loadAdv call.
        LogTool.LogInfo("AdvMedia: 预加载视频广告");
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(this);
        // Load the first ad
        retryAttempt = 0;
        autoShowAdAfterLoaded = false;
        rewardedAd.loadAd();
    }
}
