/*
 * Checks AdvManager against a local switch server: which channel answers parse into ad points and
 * show intervals and which fail, how hideAdv decides from server or default switches, and which
 * script calls and timestamps ad results produce. Each online init uses a new singleton and waits
 * for it to finish.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.applovin.mediation.MaxError;
import com.cocos.game.server.SwitchServer;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;

//广告开关、隐藏规则与广告结果
public class AdvManagerTest extends GameTestBase {

    /**
     * Read when the test instance is created, before any test changes the static, so restoreConfig
     * can put it back.
     */
    private final String advRootUrl = MyGameConfig.advRootUrl;

    @After
    public void restoreConfig() {
        MyGameConfig.advRootUrl = advRootUrl;
        MyGameConfig.advChannelId = 13;
        MyGameConfig.defaultAdvSwitch = true;
    }

    //用新的AdvManager按服务器开关初始化，等待后台线程结束
    private AdvManager initOnline(String rootUrl) throws Exception {
        MyGameConfig.advRootUrl = rootUrl;
        // A new instance makes initAdvManager run again instead of reusing flags from an earlier
        // init.
        resetSingleton(AdvManager.class);
        AdvManager advManager = AdvManager.getInstance();
        advManager.initAdvManager(true);
        // Checks every 25 ms for up to 200 rounds, about 5 s; the caller's assertions decide
        // whether it finished.
        for (int i = 0; i < 200 && !advManager.isInit && !advManager.isInitFail; i++) {
            Thread.sleep(25);
        }
        return advManager;
    }

    @Test
    public void switchFetchKeepsPointsAndIntervalsOrFailsOnUnreachableOrMalformedAnswer() throws Exception {
        try (SwitchServer server = new SwitchServer()) {
            AdvManager advManager = initOnline(server.getRootUrl());
            assertTrue(advManager.isInit);
            assertFalse(advManager.isInitFail);
            // Channel 13's answer: bannerlevel switched off, nativesettlement on SDK index 2, and
            // "adconfig" not kept as a point but read as show intervals, 60 for interstitials and
            // 20 for native ads.
            assertFalse(advManager.getAdvPointInfo("bannerlevel").advSwitch);
            assertEquals(2, advManager.getAdvPointInfo("nativesettlement").sdkIndex);
            assertNull(advManager.getAdvPointInfo("adconfig"));
            assertEquals(Arrays.asList(60, 20), Arrays.asList(field(advManager, "intervalAdvShowInterval"),
                    field(advManager, "nativeAdvShowInterval")));

            // Channels 98, 97 and 99 get different answers from the server; each must end in
            // isInitFail.
            MyGameConfig.advChannelId = 98;
            advManager = initOnline(server.getRootUrl());
            assertTrue(advManager.isInitFail);
            assertNull(advManager.getAdvPointInfo("bannergamehome"));

            //间隔时间不是整数：与JSON格式错误一样算解析失败，后台线程不崩溃
            MyGameConfig.advChannelId = 97;
            assertTrue(initOnline(server.getRootUrl()).isInitFail);

            MyGameConfig.advChannelId = 99;
            advManager = initOnline(server.getRootUrl());
            assertTrue(advManager.isInitFail);
            assertFalse(advManager.isInit);
        }
        // The URL still points at the server closed by the try block, so the request cannot
        // connect and init fails.
        AdvManager advManager = initOnline(MyGameConfig.advRootUrl);
        assertTrue(advManager.isInitFail);
        assertFalse(advManager.isInit);

        resetSingletons();
        // Offline init reports isInit at once, with no wait.
        AdvManager.getInstance().initAdvManager(false);
        assertTrue(AdvManager.getInstance().isInit);
    }

    //展示原生广告后请求隐藏，返回隐藏是否执行
    private boolean hidesNative(int advType, String advPoint) {
        // Idling first lets the preload started by the previous hide finish, so each call shows a
        // loaded card.
        idle();
        AdvNative.getInstance().loadAdv(game, AppLovinConfig.adUnitId_NativeManual, "nativeshow");
        idle();
        AdvManager.getInstance().hideAdv(advType, advPoint);
        // Layer 4 holds the native ad, so GONE means the hide was carried out.
        return contentLayer(4).getVisibility() == View.GONE;
    }

    @Test
    public void hideFollowsServerSwitchWhenOnlineElseDefaults() throws Exception {
        startGame();
        //离线：关闭列表中的点不隐藏，其余隐藏；默认开关关闭时都不隐藏
        AdvManager.getInstance().initAdvManager(false);
        assertFalse(hidesNative(3, "customizeshop"));
        assertTrue(hidesNative(3, "nativeother"));
        MyGameConfig.defaultAdvSwitch = false;
        assertFalse(hidesNative(3, "nativeother"));
        MyGameConfig.defaultAdvSwitch = true;

        try (SwitchServer server = new SwitchServer()) {
            // The server closes right after init; the fetched switches stay in use for the checks
            // below.
            initOnline(server.getRootUrl());
        }
        //在线：服务器开关决定；服务器未列出的点按默认；sdkIndex重映射类型
        assertFalse(hidesNative(3, "bannerlevel"));
        assertTrue(hidesNative(3, "bannergamehome"));
        assertFalse(hidesNative(3, "customizeshop"));
        assertTrue(hidesNative(2, "nativesettlement"));
        assertFalse(hidesNative(2, "intervalnextlevel"));
        assertFalse(hidesNative(1, "bannergamehome"));

        //类型1隐藏Banner
        AdvBanner.getInstance().loadAdv(game, AppLovinConfig.adUnitId_Banner, "bannergamehome");
        idle();
        AdvManager.getInstance().hideAdv(1, "bannergamehome");
        assertEquals(View.GONE, contentLayer(1).getVisibility());
    }

    @Test
    public void adResultsPauseResumeRewardFailAndRecordTimes() throws Exception {
        startGame();
        long before = TimeTool.getCurTimeStampSec();
        AdvInterval.getInstance().loadAdv(game, AppLovinConfig.adUnitId_Interval);
        AdvMedia.getInstance().loadAdv(game, AppLovinConfig.adUnitId_Media);
        AdvNative.getInstance().loadAdv(game, AppLovinConfig.adUnitId_NativeManual, "nativeshow");
        idle();
        // Display failures are raised by hand after the ads are shown; each sends showAdvFail.
        AdvMedia.getInstance().onAdDisplayFailed(null, new MaxError(-1, "display failed"));
        AdvInterval.getInstance().onAdDisplayFailed(null, new MaxError(-1, "display failed"));
        idle();

        // Order: interstitial pause and resume, rewarded success, then one failure for each forced
        // display failure.
        assertEquals(Arrays.asList("cc.game.jsbCallbackObj.pauseGame()", "cc.game.jsbCallbackObj.resumeGame()",
                "cc.game.jsbCallbackObj.showAdvSuccess()", "cc.game.jsbCallbackObj.showAdvFail()",
                "cc.game.jsbCallbackObj.showAdvFail()"), scripts());
        // Both timestamps are in seconds and are compared with the time taken before showing.
        assertTrue(AdvManager.getInstance().lastShowIntervalAdvTimeStamp >= before);
        assertTrue(AdvManager.getInstance().lastShowNativeAdvTimeStamp >= before);
    }
}
