/*
 * Starts the game through the manifest launcher and checks the state after startup: Adjust and the
 * SDK wrapper are initialised, the cover and ad containers are hidden but filled, and full-screen
 * ads are loaded. A second test drives a full lifecycle plus the forwarded activity callbacks, and
 * checks the exact order in which SDKWrapper and Adjust logged them.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;

import org.junit.Test;

import java.util.Arrays;

public class StartTest extends GameTestBase {

    @Test
    public void launcherOpensGameAsTaskRootWhichPreloadsAdsOnceAppLovinAnswers() throws Exception {
        startGame();

        // Entry 0 is the onCreate line, which also carries environment and log level, so only its
        // prefix is compared.
        assertTrue(logs("Adjust").get(0).startsWith("onCreate " + MyAdjustConfig.appToken));
        assertTrue(game.isTaskRoot());
        // Only the game reaches SDKWrapper here; the launcher adds nothing to this tag.
        assertEquals(Arrays.asList("init MyAppActivity", "onStart", "onResume"), logs("SDKWrapper"));
        //遮罩已加入并隐藏
        assertEquals(View.GONE, contentLayer(3).getVisibility());
        //Banner已预加载：容器隐藏，装有广告视图
        assertEquals(View.GONE, contentLayer(1).getVisibility());
        // Layer 1 holds a wrapper whose first child must be the ad view.
        assertTrue(((android.view.ViewGroup) contentLayer(1).getChildAt(0)).getChildAt(0) instanceof MaxAdView);
        assertEquals(true, field(AdvBanner.getInstance(), "isBannerAdvPreloaded"));
        //原生广告已预加载：容器隐藏，装有广告卡片
        assertEquals(View.GONE, contentLayer(4).getVisibility());
        assertEquals(1, contentLayer(4).getChildCount());
        //插屏与激励视频已加载好
        assertEquals(false, AdvInterval.getInstance().isAdProcessing);
        // One MaxRewardedAd exists per unit id, so this is the object the game loaded, and isReady
        // turns true only after its load callback has run.
        assertTrue(MaxRewardedAd.getInstance(AppLovinConfig.adUnitId_Media, game).isReady());
    }

    @Test
    public void everyLifecycleCallbackReachesSdkWrapperAndResumePauseReachAdjust() throws Exception {
        startGame();
        // Controller calls pass through the full activity lifecycle, while the calls below invoke
        // single callbacks directly.
        gameController.pause().stop().restart().resume();
        game.onConfigurationChanged(new Configuration());
        game.onSaveInstanceState(new Bundle());
        game.onRestoreInstanceState(new Bundle());
        game.onLowMemory();
        game.onActivityResult(7, 0, null);
        game.onNewIntent(new Intent());
        game.onBackPressed();
        gameController.pause().stop().destroy();

        // SDKWrapper sees onStart and onResume twice, once from setup and once after restart. In
        // the Adjust list, entry 0 is onCreate and the first onResume comes from the launcher's
        // setup, which is never paused. The remaining four are the game's resume, pause, resume
        // and pause.
        assertEquals(Arrays.asList("init MyAppActivity", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onStart", "onResume", "onConfigurationChanged", "onSaveInstanceState", "onRestoreInstanceState",
                "onLowMemory", "onActivityResult 7", "onNewIntent", "onBackPressed", "onPause", "onStop", "onDestroy"),
                logs("SDKWrapper"));
        //StartActivity与MyAppActivity的恢复、暂停都到达Adjust
        assertEquals(Arrays.asList("onResume", "onResume", "onPause", "onResume", "onPause"),
                logs("Adjust").subList(1, logs("Adjust").size()));
    }
}
