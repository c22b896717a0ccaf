/*
 * Calls the static MyAppActivity methods the game script uses and checks their effects: stored
 * privacy consent, permission requests and the settings redirect, timing of the no-network mask,
 * config getters, analytics events, vibration, script callbacks and purchase results. Every test
 * except the getter test starts the game first.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StoreAnswer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

//游戏脚本调用的桥接方法
public class BridgeTest extends GameTestBase {

    @Test
    public void privacyAgreementStoresFlagRequestsPermissionsAndStartsAdvManager() throws Exception {
        startGame();
        // With the server switch off, ad init finishes offline inside the call, so isInit can be
        // checked without waiting; finally turns it back on even if the call throws.
        MyGameConfig.checkServerAdvSwitch = false;
        try {
            MyAppActivity.privacyResult("1");
        } finally {
            MyGameConfig.checkServerAdvSwitch = true;
        }

        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("GameData", Context.MODE_PRIVATE)
                .getBoolean("PrivacyAgree", false));
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // Both required permissions are still missing, so both are requested with code 100.
        assertEquals(100, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        assertTrue(AdvManager.getInstance().isInit);
    }

    @Test
    public void privacyRefusalExitsGame() throws Exception {
        startGame();
        // "0" refuses: the activity finishes, the process is killed and no consent key is written.
        MyAppActivity.privacyResult("0");

        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("GameData", Context.MODE_PRIVATE)
                .contains("PrivacyAgree"));
    }

    @Test
    public void missingPermissionsLeadToSettingsAndFinishGrantedOnesDoNothing() throws Exception {
        startGame();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both permissions granted, even empty result arrays lead to nothing: no toast and no
        // finish.
        game.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(game.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Denying one permission shows a toast naming it, opens the app details settings for
        // package com.cocos.game and finishes the game.
        game.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("WRITE_EXTERNAL_STORAGE"));
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.cocos.game", settings.getDataString());
        assertTrue(game.isFinishing());
    }

    @Test
    public void networkMaskShowsTenSecondsAfterDisconnectUnlessReconnected() throws Exception {
        startGame();
        // Layer 3 is the no-network mask.
        View mask = contentLayer(3);
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);

        //10秒内恢复（移动网络），遮罩不出现
        setNetwork(connectivity, null);
        // Disconnect at 0 s and mobile back at 5 s; waiting 10 s more never shows the mask, so
        // reconnecting cancels the pending show.
        idleFor(5000);
        setNetwork(connectivity, ConnectivityManager.TYPE_MOBILE);
        idleFor(10000);
        assertEquals(View.GONE, mask.getVisibility());

        //断开满10秒显示遮罩，WiFi恢复后隐藏
        setNetwork(connectivity, null);
        // At 9999 ms the mask is still hidden; it appears exactly at 10000 ms.
        idleFor(9999);
        assertEquals(View.GONE, mask.getVisibility());
        idleFor(1);
        assertEquals(View.VISIBLE, mask.getVisibility());
        setNetwork(connectivity, ConnectivityManager.TYPE_WIFI);
        // Reconnecting hides the mask at once, with no delay.
        assertEquals(View.GONE, mask.getVisibility());
    }

    /**
     * A null type means no active network; otherwise a connected network of that type is
     * installed. The connectivity broadcast is then sent so the registered receiver runs, and the
     * looper idles to deliver it.
     */
    private void setNetwork(ConnectivityManager connectivity, Integer type) {
        shadowOf(connectivity).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void settingsAreReadAtCallTime() {
        // Every getter reads MyGameConfig when called, so changing the statics here changes the
        // results without restarting anything.
        MyGameConfig.judgeMode = MyGameConfig.showPrivacy = MyGameConfig.showPrivacyBtn = true;
        MyGameConfig.showServiceEmailBtn = MyGameConfig.testMode = MyGameConfig.showMoreGameBtn = true;
        MyGameConfig.advEnable = MyGameConfig.purchaseEnable = false;
        MyGameConfig.gameLogLevel = MyGameConfig.LogLevel_Warn;
        MyGameConfig.serviceEmail = "help@game.example";
        MyGameConfig.ownerInfo = "owner";
        MyGameConfig.softwareCode = "code";
        MyGameConfig.authorInfo = "author";
        try {
            assertTrue(MyAppActivity.judgeMode(0) && MyAppActivity.canShowPrivacy(0) && MyAppActivity.canShowPrivacyBtn(0)
                    && MyAppActivity.canShowServiceEmailBtn(0) && MyAppActivity.testMode(0) && MyAppActivity.canShowMoreGameBtn(0));
            assertFalse(MyAppActivity.advEnable(0) || MyAppActivity.purchaseEnable(0));
            // LogLevel_Warn reaches the script as 2.
            assertEquals(2, MyAppActivity.getLogLevel(0));
            assertEquals(Arrays.asList("5", MyGameConfig.advRootUrl, MyGameConfig.privacyURL, "help@game.example", "owner", "code", "author"),
                    Arrays.asList(MyAppActivity.getGameName(0), MyAppActivity.getAdvConfigRootUrl(0), MyAppActivity.getPrivacyUrl(0),
                            MyAppActivity.getServiceEmail(0), MyAppActivity.getOwnerInfo(0), MyAppActivity.getSoftwareCode(0),
                            MyAppActivity.getAuthorInfo(0)));
            assertEquals(Arrays.asList(2812, 13), Arrays.asList(MyAppActivity.getAdvAppId(0), MyAppActivity.getChannelId(0)));
        } finally {
            MyGameConfig.judgeMode = MyGameConfig.showPrivacy = MyGameConfig.showPrivacyBtn = false;
            MyGameConfig.showServiceEmailBtn = MyGameConfig.testMode = MyGameConfig.showMoreGameBtn = false;
            MyGameConfig.advEnable = MyGameConfig.purchaseEnable = true;
            MyGameConfig.gameLogLevel = MyGameConfig.LogLevel_OFF;
            MyGameConfig.serviceEmail = MyGameConfig.ownerInfo = MyGameConfig.softwareCode = MyGameConfig.authorInfo = "";
        }
    }

    @Test
    public void keyPointsReachAdjustFacebookAndFirebase() throws Exception {
        startGame();
        // Known names send Adjust events with their tokens; every name, known or not, reaches
        // Firebase.
        MyAppActivity.recordGameKeyPoint("um_teach_RoleMove");
        MyAppActivity.recordGameKeyPoint("um_teach_RoleSkill");
        MyAppActivity.recordGameKeyPoint("userLevelAchieved_12_x");
        MyAppActivity.recordGameKeyPoint("openShop");

        assertEquals(Arrays.asList("trackEvent " + GameKeyPointId.um_teach_RoleMove, "trackEvent " + GameKeyPointId.um_teach_RoleSkill),
                logs("Adjust").subList(logs("Adjust").size() - 2, logs("Adjust").size()));
        // Facebook gets only mapped events: RoleMove as CompleteRegistration, RoleSkill as
        // FinishTutorial, and "userLevelAchieved_12_x" as LevelAchieved with Level=12 from the
        // name; "openShop" sends nothing there.
        assertEquals(Arrays.asList("CompleteRegistration null", "FinishTutorial null", "LevelAchieved Bundle[{Level=12}]"),
                logs("FacebookAppEvents"));
        assertEquals(Arrays.asList("um_teach_RoleMove null", "um_teach_RoleSkill null", "userLevelAchieved_12_x null", "openShop null"),
                logs("FirebaseAnalytics"));
    }

    @Test
    public void vibratePhoneRunsVibratorForGivenMilliseconds() throws Exception {
        startGame();
        // The duration comes as a string; "50" vibrates for 50 ms.
        MyAppActivity.vibratePhone("50");

        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void gameCallbacksAndShowRequestAreEvaluatedOnGameThread() throws Exception {
        startGame();
        MyAppActivity.pauseGame();
        MyAppActivity.resumeGame();
        MyAppActivity.showAdvSuccess();
        MyAppActivity.showAdvFail();
        MyAppActivity.showAdv("3|bannergamehome");
        // The calls only post work to the game thread, so nothing is evaluated until the looper
        // runs; then the scripts run in call order, and "3|bannergamehome" reports showAdvSuccess.
        assertEquals(Collections.emptyList(), scripts());

        idle();
        assertEquals(Arrays.asList("cc.game.jsbCallbackObj.pauseGame()", "cc.game.jsbCallbackObj.resumeGame()",
                "cc.game.jsbCallbackObj.showAdvSuccess()", "cc.game.jsbCallbackObj.showAdvFail()",
                "cc.game.jsbCallbackObj.showAdvSuccess()"), scripts());
    }

    @Test
    public void purchaseTellsGameTheStoreAnswerAndMalformedJsonStartsNothing() throws Exception {
        startGame();
        // Truncated JSON reaches no billing client and sends no script call.
        MyAppActivity.purchase("{\"id\":2,");
        idle();
        assertEquals(Collections.emptyList(), logs("BillingClient"));

        // Pay point 2 at price 0.99; the store answers cancelled, so the game gets
        // purchaseFail(2).
        MyAppActivity.purchase("{\"id\":2,\"price\":0.99}");
        idle();
        assertEquals(Collections.singletonList("purchase paypoint_2 cancelled"), logs("BillingClient"));
        assertEquals(Collections.singletonList("cc.game.jsbCallbackObj.purchaseFail(2)"), scripts());

        //商店的已付款应答（由测试给出）：消耗应答后才通知成功；待处理的购买算失败
        StoreAnswer.answerOk(Purchase.PurchaseState.PURCHASED);
        // After one task only the earlier script is there: success waits for the consume answer
        // and the game-thread evaluation.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, scripts().size());
        idle();
        // A PENDING purchase is reported as a failure.
        StoreAnswer.answerOk(StoreAnswer.PENDING);
        idle();
        assertEquals(Arrays.asList("cc.game.jsbCallbackObj.purchaseFail(2)", "cc.game.jsbCallbackObj.purchaseSuccess(2)",
                "cc.game.jsbCallbackObj.purchaseFail(2)"), scripts());
    }
}
