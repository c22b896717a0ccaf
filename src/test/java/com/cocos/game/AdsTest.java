/*
 * Drives the ad singletons through their public calls after the game starts and checks what the
 * player would see: each ad's layer visibility, sizes computed from the real screen, whether the
 * next ad is preloaded once the looper idles, the script calls sent to the game, and the delays
 * before retrying failed loads.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

//各广告类的公开调用
public class AdsTest extends GameTestBase {

    /**
     * getRealMetrics gives the full display size including system bars; the layout expectations
     * below are computed from it.
     */
    private DisplayMetrics realMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    @Test
    public void bannerShowsPreloadedAdHidesOnlyForItsPointThenLoadsNext() throws Exception {
        startGame();
        AdvBanner banner = AdvBanner.getInstance();
        ViewGroup container = contentLayer(1);

        // The first show uses the ad preloaded at start, so the layer is visible at once and the
        // preloaded flag drops to false.
        banner.loadAdv(game, AppLovinConfig.adUnitId_Banner, "bannergamehome");
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(false, field(banner, "isBannerAdvPreloaded"));
        // The banner view sits two levels inside the layer, and its height must equal the
        // banner_height dimension in pixels.
        int height = ((ViewGroup) container.getChildAt(0)).getChildAt(0).getLayoutParams().height;
        assertEquals(game.getResources().getDimensionPixelSize(R.dimen.banner_height), height);

        banner.loadAdv(game, AppLovinConfig.adUnitId_Banner, "bannerpause");
        // Hiding "bannerpause" leaves the banner shown for "bannergamehome" visible; only hiding
        // that point hides it.
        banner.hideAdv(game, "bannerpause");
        assertEquals(View.VISIBLE, container.getVisibility());

        banner.hideAdv(game, "bannergamehome");
        assertEquals(View.GONE, container.getVisibility());
        idle();
        // Hiding starts loading the next banner, which is preloaded once the looper has run.
        assertEquals(true, field(banner, "isBannerAdvPreloaded"));

        //没有预加载时，展示请求动态加载，加载结果直接展示
        banner.loadAdv(game, AppLovinConfig.adUnitId_Banner, "bannerpause");
        banner.hideAdv(game, "bannerpause");
        // This request comes before idle, while the next banner is still loading.
        banner.loadAdv(game, AppLovinConfig.adUnitId_Banner, "bannerdeath");
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(false, field(banner, "isBannerAdvPreloaded"));
    }

    @Test
    public void gridPreloadsShowsAtScreenRightAndHides() throws Exception {
        startGame();
        AdvGrid grid = AdvGrid.getInstance();
        ViewGroup container = contentLayer(2);
        // Preloading does not show the grid; the layer stays GONE until loadAdv.
        grid.preload(game, "grid-unit");
        assertEquals(View.GONE, container.getVisibility());
        idle();

        grid.loadAdv(game, "grid-unit", "gridmainmenu");
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(false, field(grid, "isGridAdvPreloaded"));
        DisplayMetrics metrics = realMetrics();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getChildAt(0).getLayoutParams();
        // Height is 80% of screen height and width 60% of that height, right-aligned with a 10%
        // top margin; e.g. a 1920 px tall screen gives height 1536, width 921 (921.6 truncated)
        // and top margin 192.
        assertEquals((int) (metrics.heightPixels * 0.8), params.height);
        assertEquals((int) (params.height * 0.6), params.width);
        assertEquals(metrics.widthPixels, params.leftMargin + params.width);
        assertEquals((int) (metrics.heightPixels * 0.1), params.topMargin);

        grid.hideAdv(game, "gridmainmenu");
        assertEquals(View.GONE, container.getVisibility());
        idle();
        assertEquals(true, field(grid, "isGridAdvPreloaded"));
    }

    @Test
    public void nativeShowsPreloadedCardSizedFromScreenAndCloseButtonHidesIt() throws Exception {
        startGame();
        ViewGroup container = contentLayer(4);
        AdvNative.getInstance().loadAdv(game, AppLovinConfig.adUnitId_NativeManual, "nativeshow");
        assertEquals(View.VISIBLE, container.getVisibility());

        DisplayMetrics metrics = realMetrics();
        // The native card is sized like the grid: 80% of screen height, width 60% of that, right
        // edge on the screen edge.
        ViewGroup.MarginLayoutParams card = (ViewGroup.MarginLayoutParams) container.findViewById(R.id.native_ad_view).getLayoutParams();
        assertEquals((int) (metrics.heightPixels * 0.8), card.height);
        assertEquals((int) (card.height * 0.6), card.width);
        assertEquals(metrics.widthPixels, card.leftMargin + card.width);

        // The card's own close button hides the layer without any hideAdv call.
        container.findViewById(R.id.cta_media_close).performClick();
        assertEquals(View.GONE, container.getVisibility());
        idle();
        assertEquals(true, field(AdvNative.getInstance(), "isNativeAdvPreloaded"));

        //隐藏后下一个广告还在后台加载时请求展示（重复请求被忽略）：加载结果直接展示
        AdvNative.getInstance().loadAdv(game, AppLovinConfig.adUnitId_NativeManual, "nativeshow");
        // The hide passes an empty point; both loads after it are requested before idle.
        AdvNative.getInstance().hideAdv(game, "");
        AdvNative.getInstance().loadAdv(game, AppLovinConfig.adUnitId_NativeManual, "nativeshow");
        AdvNative.getInstance().loadAdv(game, AppLovinConfig.adUnitId_NativeManual, "nativeshow");
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(false, field(AdvNative.getInstance(), "isNativeAdvPreloaded"));
    }

    @Test
    public void interstitialShowsReadyAdOrLoadsAndShowsThenReloads() throws Exception {
        startGame();
        AdvInterval interval = AdvInterval.getInstance();
        interval.loadAdv(game, AppLovinConfig.adUnitId_Interval);
        idle();
        assertFalse(interval.isAdProcessing);
        // After a show the interstitial reloads, so an ad is ready again once the looper idles.
        assertTrue(((MaxInterstitialAd) field(interval, "interstitialAd")).isReady());

        //没有加载好的广告：先加载再展示；处理中的请求被忽略
        ((MaxInterstitialAd) field(interval, "interstitialAd")).destroy();
        interval.loadAdv(game, "interval-unit");
        interval.loadAdv(game, "interval-unit");
        assertTrue(interval.isAdProcessing);
        idle();
        // Two pause/resume pairs: one from the first show and one from the load-and-show; the
        // ignored second call adds none.
        assertEquals(Arrays.asList("cc.game.jsbCallbackObj.pauseGame()", "cc.game.jsbCallbackObj.resumeGame()",
                "cc.game.jsbCallbackObj.pauseGame()", "cc.game.jsbCallbackObj.resumeGame()"), scripts());
        assertFalse(interval.isAdProcessing);
    }

    @Test
    public void interstitialAndRewardedRetryFailedLoadsAfterDoublingDelayUpTo64Seconds() throws Exception {
        startGame();
        AdvInterval interval = AdvInterval.getInstance();
        interval.preload(game, "interval-unit");
        ((MaxInterstitialAd) field(interval, "interstitialAd")).destroy();
        AdvMedia.getInstance().preload(game, "media-unit");
        MaxRewardedAd.getInstance("media-unit", game).setListener(null);
        idle();

        // Expected delays double from 2 s and stop at 64 s: 2, 4, 8, 16, 32, 64, then 64 again.
        // Each failure is raised by hand, and idling for exactly that delay runs the retry before
        // the next failure.
        for (long seconds : new long[]{2, 4, 8, 16, 32, 64, 64}) {
            interval.onAdLoadFailed("interval-unit", new MaxError(204, "no fill"));
            assertFalse(interval.isAdProcessing);
            assertEquals(seconds * 1000, nextTaskDelay());
            idleFor(seconds * 1000);
            AdvMedia.getInstance().onAdLoadFailed("media-unit", new MaxError(204, "no fill"));
            assertEquals(seconds * 1000, nextTaskDelay());
            idleFor(seconds * 1000);
        }
    }

    @Test
    public void rewardedShowsReadyAdOrLoadsAndShowsRewardsThenReloads() throws Exception {
        startGame();
        AdvMedia.getInstance().loadAdv(game, AppLovinConfig.adUnitId_Media);
        idle();
        // The rewarded ad was shown and then reloaded, so it is ready after idling.
        assertTrue(MaxRewardedAd.getInstance(AppLovinConfig.adUnitId_Media, game).isReady());

        AdvMedia.getInstance().loadAdv(game, "media-unit-new");
        // A new unit has nothing loaded yet, so the show first waits for its load.
        assertFalse(MaxRewardedAd.getInstance("media-unit-new", game).isReady());
        idle();
        // One showAdvSuccess for each show: the first unit's and the new unit's.
        assertEquals(Collections.nCopies(2, "cc.game.jsbCallbackObj.showAdvSuccess()"), scripts());
        assertTrue(MaxRewardedAd.getInstance("media-unit-new", game).isReady());
    }
}
