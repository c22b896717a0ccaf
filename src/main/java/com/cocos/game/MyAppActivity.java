/*
 * Hosts the Cocos game screen and exposes static entry points that hand out MyGameConfig values,
 * forward ad, purchase, vibration and analytics requests, and push pause, resume and ad-result
 * callbacks into the script engine on the game thread. onCreate stores the instance in
 * thisActivity and, only for the task-root instance, starts SDKWrapper, stacks the ad containers
 * and a network-loss mask over the game view, checks connectivity, registers a network receiver,
 * and starts AppLovin and Firebase. The mask handler, receiver and Firebase instance come from
 * that path, so the static methods that use them depend on it having run. Lifecycle and result
 * callbacks are all passed on to SDKWrapper.
 */
package com.cocos.game;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.service.SDKWrapper;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAppActivity extends CocosActivity {

    /**
     * Assigned in onCreate before the task-root check, so a later non-root instance also replaces
     * it. It stays null until the first onCreate, and the static methods that call through it need
     * that call to have happened.
     */
    public static MyAppActivity thisActivity = null;

    /**
     * Assigned only at the end of the task-root path in onCreate, and every recordGameKeyPoint
     * call logs to it.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    //网络断开时的遮罩黑屏
    private View networkDisconnectBlackMask;

    //网络断开时，黑色遮罩显示延迟时间
    private int networdDisconnectMaskShowDelay = 10000;
    /**
     * Both are created in prepareAdvContainerView. Connectivity checks post the runnable after
     * networdDisconnectMaskShowDelay and remove it when the network returns. For example, a
     * disconnect at t shows the mask at t + 10000 ms unless a connect callback arrives first.
     */
    private Handler networdDisconnectHandler;
    private Runnable networdDisconnectRunnable;
    //网络变化广播接收者，销毁时注销
    private BroadcastReceiver networkStateReceiver;

    //处理隐私条款结果，"1"为同意
    public static void privacyResult(String result) {
        // Only the exact string "1" counts as agreement, so "0", "" or any other text leads to the
        // exit path. A null argument throws NullPointerException from equals.
        if (result.equals("1")) {
            onPrivacyAgree();
        } else {
            onPrivacyDisagree();
        }
    }

    /**
     * Only request code 100 is handled. The result arrays are not read; the check asks
     * StartActivity again, which requires StartActivity.thisActivity to be a StartActivity. When
     * permissions are still missing, the toast is shown and the app-details settings screen is
     * opened, which also finishes this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //若未获得必须要的READ_PHONE_STATE权限，则提示用户，给予说明
        if (requestCode == 100) {
            StartActivity startActivity = (StartActivity) StartActivity.thisActivity;
            if (!startActivity.hasNecessaryPMSGranted()) {
                Toast.makeText(thisActivity, "应用缺少SDK运行必须的READ_PHONE_STATE、WRITE_EXTERNAL_STORAGE两个权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                //如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
                gotoSettingActivity();
            }
        }
    }

    /**
     * The "package:" URI points the system settings screen at this app's own details page.
     * finish() then closes this activity after the settings screen has been launched.
     */
    private void gotoSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + this.getPackageName());
        intent.setData(uri);
        startActivity(intent);
        finish();
    }

    /**
     * Sets the starting state before any network broadcast arrives, using the same
     * hide-or-schedule logic as the receiver. It needs networdDisconnectHandler, so onCreate calls
     * it after prepareAdvContainerView.
     */
    private void checkNetworkConnnectState() {
        if (NetworkUtils.isNetworkConnected(thisActivity)) {
            LogTool.LogInfo("MyAppActivity checkNetworkConnnectState true");
            setNetworkDisconnectBlackMaskVisible(false);
            networdDisconnectHandler.removeCallbacks(networdDisconnectRunnable);
        } else {
            LogTool.LogInfo("MyAppActivity checkNetworkConnnectState false");
            networdDisconnectHandler.postDelayed(networdDisconnectRunnable, networdDisconnectMaskShowDelay);
        }
    }

    private void setNetworkDisconnectBlackMaskVisible(boolean visible) {
        // The mask is null until prepareAdvContainerView inflates it, so earlier calls do nothing
        // instead of throwing.
        if (this.networkDisconnectBlackMask == null) {
            return;
        }
        if (visible) {
            this.networkDisconnectBlackMask.setVisibility(View.VISIBLE);

        } else {
            // GONE rather than INVISIBLE, so the full-screen mask neither draws nor takes touches
            // while the network is up.
            this.networkDisconnectBlackMask.setVisibility(View.GONE);
        }
    }

    private static void onPrivacyDisagree() {
        LogTool.LogInfo("MyAppActivity 拒绝隐私条款");
        // Persists nothing; the game is closed through CommonTool using the current activity.
        CommonTool.exitGame(thisActivity);
    }

    private static void onPrivacyAgree() {
        LogTool.LogInfo("MyAppActivity 同意隐私条款");
        // The flag is saved before initSDK, so it is already stored when SDK start-up begins.
        DataPersistenceTool.setBoolean("PrivacyAgree", true);
        StartActivity startActivity = (StartActivity) StartActivity.thisActivity;
        startActivity.initSDK();
    }

    /**
     * Each addContentView call layers a new full-screen view above the earlier ones. The banner
     * layer ends up lowest, the grid layer above it, and the mask on top, so a shown mask covers
     * both the game and the ads.
     */
    private void prepareAdvContainerView() {
        //创建根布局
        ViewGroup bannerAdContainer = addBannerAdContainer();
        AdvManager.getInstance().setBannerAdContainer(bannerAdContainer);

        ViewGroup gridAdContainer = addGridAdContainer();
        AdvManager.getInstance().setGridAdContainer(gridAdContainer);

        //创建网络断开遮罩布局
        this.networkDisconnectBlackMask = addNetworkDisconnectBlackMask();
        setNetworkDisconnectBlackMaskVisible(false);
        // new Handler() binds to the calling thread's looper; onCreate runs on the main thread, so
        // the delayed runnable changes the view on the UI thread.
        this.networdDisconnectHandler = new Handler();
        this.networdDisconnectRunnable = new Runnable() {
            @Override
            public void run() {
                setNetworkDisconnectBlackMaskVisible(true);
            }
        };
    }

    /**
     * Builds an empty full-screen RelativeLayout. The banner and grid containers are built the
     * same way but are separate instances, giving AdvManager two independent layers.
     */
    private ViewGroup addBannerAdContainer() {
        RelativeLayout rootLayout = new RelativeLayout(this);
        addContentView(rootLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootLayout;
    }

    private ViewGroup addGridAdContainer() {
        RelativeLayout rootLayout = new RelativeLayout(this);
        addContentView(rootLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootLayout;
    }

    private View addNetworkDisconnectBlackMask() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent and attachToRoot false, so its layout params come from the
        // addContentView call below.
        View rootLayout = inflater.inflate(R.layout.blackmask_networkdisconnect, null, false);
        addContentView(rootLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return rootLayout;
    }

    /**
     * The returned receiver is kept so onDestroy can unregister it. Both connect callbacks hide
     * the mask and cancel a pending show. removeCallbacks drops every queued post of the runnable,
     * so several disconnect broadcasts in a row are all cancelled by one reconnect.
     */
    private void registerNetworkStateChangeListener() {
        networkStateReceiver = NetworkUtils.registerReceiver(thisActivity, new NetworkUtils.NetStateChangeObserver() {
            @Override
            public void onWifiConnect() {
                LogTool.LogInfo("MyAppActivity NetworkChange onWifiConnect");
                setNetworkDisconnectBlackMaskVisible(false);
                networdDisconnectHandler.removeCallbacks(networdDisconnectRunnable);
            }

            @Override
            public void onMobileConnect() {
                LogTool.LogInfo("MyAppActivity NetworkChange onMobileConnect");
                setNetworkDisconnectBlackMaskVisible(false);
                networdDisconnectHandler.removeCallbacks(networdDisconnectRunnable);
            }

            @Override
            public void onDisconnect() {
                LogTool.LogInfo("MyAppActivity NetworkChange onDisconnect");
                networdDisconnectHandler.postDelayed(networdDisconnectRunnable, networdDisconnectMaskShowDelay);
            }
        });
    }

    //判定是否是审核平台
    public static boolean judgeMode(int returnType) {
        // This and the getters below ignore returnType and read the MyGameConfig static at call
        // time, so runtime changes to those fields show up in the next call.
        return MyGameConfig.judgeMode;
    }

    //是否展示隐私条款
    public static boolean canShowPrivacy(int returnType) {
        return MyGameConfig.showPrivacy;

    }

    //是否展示设置页隐私条款按钮
    public static boolean canShowPrivacyBtn(int returnType) {
        return MyGameConfig.showPrivacyBtn;
    }

    //是否展示服务邮箱设置按钮
    public static boolean canShowServiceEmailBtn(int returnType) {
        return MyGameConfig.showServiceEmailBtn;
    }

    //是否为测试模式
    public static boolean testMode(int returnType) {
        return MyGameConfig.testMode;
    }

    //获取运行日志等级
    public static int getLogLevel(int returnType) {
        return MyGameConfig.gameLogLevel;
    }

    //广告sdk是否启用
    public static boolean advEnable(int returnType) {
        return MyGameConfig.advEnable;
    }

    //内购sdk模块是否启用
    public static boolean purchaseEnable(int returnType) {
        return MyGameConfig.purchaseEnable;
    }

    //获取App游戏内容
    public static String getGameName(int returnType) {
        // Returns the "5" entry, whatever the other GameName constants hold.
        return MyGameConfig.GameName_StickManHeroWar;
    }

    //获取服务器开关根URL
    public static String getAdvConfigRootUrl(int returnType) {
        // The configuration getters from here on also log the value they return.
        String advRootUrl = MyGameConfig.advRootUrl;
        LogTool.LogInfo("MyAppActivity 获取服务器开关根URL:" + advRootUrl);
        return advRootUrl;
    }

    //获取服务器开关AppId
    public static int getAdvAppId(int returnType) {
        int advAppId = MyGameConfig.advAppId;
        LogTool.LogInfo("MyAppActivity 获取服务器开关AppId:" + advAppId);
        return advAppId;
    }

    //获取服务器开关ChannelId
    public static int getChannelId(int returnType) {
        int advChannelId = MyGameConfig.advChannelId;
        LogTool.LogInfo("MyAppActivity 获取服务器开关ChannelId:" + advChannelId);
        return advChannelId;
    }

    //获取隐私条款URL
    public static String getPrivacyUrl(int returnType) {
        String privacyURL = MyGameConfig.privacyURL;
        LogTool.LogInfo("MyAppActivity 获取隐私条款URL:" + privacyURL);
        return privacyURL;
    }

    //获取客服邮箱email
    public static String getServiceEmail(int returnType) {
        String serviceEmail = MyGameConfig.serviceEmail;
        LogTool.LogInfo("MyAppActivity 获取客服邮箱email:" + serviceEmail);
        return serviceEmail;
    }

    //获取著作权人
    public static String getOwnerInfo(int returnType) {
        String ownerInfo = MyGameConfig.ownerInfo;
        LogTool.LogInfo("MyAppActivity 获取著作权人:" + ownerInfo);
        return ownerInfo;
    }

    //获取软著号
    public static String getSoftwareCode(int returnType) {
        String softwareCode = MyGameConfig.softwareCode;
        LogTool.LogInfo("MyAppActivity 获取软著号:" + softwareCode);
        return softwareCode;
    }

    //获取授权运营方
    public static String getAuthorInfo(int returnType) {
        String authorInfo = MyGameConfig.authorInfo;
        LogTool.LogInfo("MyAppActivity 获取授权运营方:" + authorInfo);
        return authorInfo;
    }

    //是否展示更多游戏入口按钮
    public static boolean canShowMoreGameBtn(int returnType) {
        return MyGameConfig.showMoreGameBtn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The name is recorded before super.onCreate, so it is already set during the engine's own
        // start-up.
        CommonTool.setCurActivityName("MyAppActivity");

        LogTool.LogInfo("MyAppActivity onCreate");
        super.onCreate(savedInstanceState);
        thisActivity = this;

        //如果此Activity不是任务栈的根节点，则不对SDK进行初始化
        if (!isTaskRoot()) {
            return;
        }

        SDKWrapper.shared().init(this);

        LogTool.LogInfo("Adjust adId: " + Adjust.getAdid());

        // Order matters: the handler and runnable made here are used immediately by the
        // connectivity check and later by the receiver callbacks.
        prepareAdvContainerView();
        checkNetworkConnnectState();
        registerNetworkStateChangeListener();

        initAppLovin();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    //发送SDK埋点
    public static void recordGameKeyPoint(String evenName) {
        // An event name with no Adjust token (null or empty) is skipped for Adjust but still goes
        // to Facebook and Firebase.
        String adjustEventId = GameKeyPointId.getGameKeyPointId(evenName);
        LogTool.LogInfo("自定义事件追踪 " + evenName + "----" + adjustEventId);
        if (adjustEventId != null && !adjustEventId.isEmpty()) {
            AdjustEvent adjustEvent = new AdjustEvent(adjustEventId);
            Adjust.trackEvent(adjustEvent);
        }

        if (evenName.equals("um_teach_RoleMove")) {//注册完成事件
            AppEventsLogger.newLogger(thisActivity).logEvent("CompleteRegistration");//上报自定义事件
        } else if (evenName.equals("um_teach_RoleSkill")) {//教学完毕事件
            AppEventsLogger.newLogger(thisActivity).logEvent("FinishTutorial");//上报自定义事件
        }

        else {
            // Names outside the two tutorial events are split on "_". For example,
            // "userLevelAchieved_12" gives ["userLevelAchieved", "12"] and logs LevelAchieved with
            // Level "12". Other names, including those with no underscore, send nothing to
            // Facebook.
            String[] eventParts = evenName.split("_");
            if (eventParts.length > 1) {
                if (eventParts[0].equals("userLevelAchieved")) {//玩家等级达成事件
                    String level = eventParts[1];
                    Bundle params = new Bundle();
                    params.putString("Level", level);
                    LogTool.LogInfo("Facebook自定义事件，玩家等级达到：" + level);
                    AppEventsLogger.newLogger(thisActivity).logEvent("LevelAchieved", params);
                }
            }
        }

        // Every event, whichever branch ran, reaches Firebase under its raw name with no
        // parameters.
        mFirebaseAnalytics.logEvent(evenName, null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
    }

    @Override
    protected void onStart() {
        SDKWrapper.shared().onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogTool.LogInfo("MyAppActivity onResume");
        SDKWrapper.shared().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogTool.LogInfo("MyAppActivity onPause");
        SDKWrapper.shared().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //如果此Activity不是任务栈的根节点，则不对SDK进行销毁
        if (!isTaskRoot()) {
            return;
        }
        //注销网络变化监听，取消未执行的遮罩显示
        unregisterReceiver(networkStateReceiver);
        networdDisconnectHandler.removeCallbacks(networdDisconnectRunnable);
        SDKWrapper.shared().onDestroy();
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
    }

    public static void vibratePhone(String duration) {
        // duration is a decimal millisecond count, so "300" vibrates for 300 ms. Non-numeric text
        // throws NumberFormatException.
        Vibrator vibrator = (Vibrator) thisActivity.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(Integer.parseInt(duration));
    }


    /////////////////////////////////////////AppLovin////////////////////////////
    private void initAppLovin() {
        /**
         * 在初始化SDK之前，设置Mediation provider为"max"
         */
        AppLovinSdk.getInstance(thisActivity).setMediationProvider("max");

        /**
         * 初始化SDK，传入Activity的上下文，初始化完成后预加载广告
         */
        AppLovinSdk.initializeSdk(thisActivity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LogTool.LogInfo("MyAppActivity 广告SDK(AppLovin)初始化成功");
                // Ads are preloaded only from the initialization callback, so no load request goes
                // out before AppLovin reports it is ready.
                AdvManager.getInstance().preloadAdv(thisActivity);
            }
        });
    }

    //展示部分广告，参数格式为"广告Id|广告位"
    public static void showAdv(final String advInfo) {
        LogTool.LogInfo("MyAppActivity 请求展示广告:" + advInfo);

        // The "|" is escaped because split takes a regex. For example, "3|bannergamehome" gives
        // advId 3 and placementId "bannergamehome". Input with no "|" throws
        // ArrayIndexOutOfBoundsException on dataArray[1].
        String[] dataArray = advInfo.split("\\|");

        int advId = Integer.parseInt(dataArray[0]);
        String placementId = dataArray[1];

        AdvManager.getInstance().showAdv(advId, placementId);
    }

    //隐藏部分广告
    public static void hideAdv(final String advId) {
        LogTool.LogInfo("MyAppActivity 请求隐藏广告:" + advId);
        // Uses the same "advId|placementId" format and failure cases as showAdv.
        String[] advIdArray = advId.split("\\|");

        int curAdvId = Integer.parseInt(advIdArray[0]);
        String curPlacementId = advIdArray[1];

        AdvManager.getInstance().hideAdv(curAdvId, curPlacementId);
    }

    //请求支付计费点
    public static void purchase(final String purchaseInfoJson) {
        LogTool.LogInfo("MyAppActivity 请求支付计费点:" + purchaseInfoJson);
        try {
            // Expects JSON such as {"id":2,"price":0.99}. Malformed JSON or a missing key throws
            // JSONException, which is only printed, so no payment is started.
            JSONObject purchaseInfo = new JSONObject(purchaseInfoJson);
            int payPoint = purchaseInfo.getInt("id");
            double price = purchaseInfo.getDouble("price");

            PurchaseManager.getInstance().pay(thisActivity, payPoint, price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //申请暂停游戏
    public static void pauseGame() {
        LogTool.LogInfo("MyAppActivity 请求暂停游戏");
        // evalString must run on the game thread, hence runOnGameThread. The call targets
        // cc.game.jsbCallbackObj, so that object must exist on the script side when the runnable
        // runs.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("cc.game.jsbCallbackObj.pauseGame()");
            }
        });
    }

    //显示广告成功
    public static void showAdvSuccess() {
        // Follows the same game-thread pattern as pauseGame, calling the script's success handler.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("cc.game.jsbCallbackObj.showAdvSuccess()");
            }
        });
    }

    //显示广告失败
    public static void showAdvFail() {
        // Follows the same pattern, calling the script's failure handler.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("cc.game.jsbCallbackObj.showAdvFail()");
            }
        });
    }

    //恢复暂停的游戏
    public static void resumeGame() {
        LogTool.LogInfo("MyAppActivity 请求恢复游戏");
        // Follows the same pattern, letting the script resume what pauseGame stopped.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("cc.game.jsbCallbackObj.resumeGame()");
            }
        });
    }
}
