/*
 * Keeps one shared ad controller that fetches ad switch settings over HTTP on a background thread,
 * parses them into per-point AdvPointInfo records plus one global "adconfig" record, and uses them
 * to decide whether hide requests reach the banner or native ad singletons. initAdvManager(true)
 * leaves offline mode and starts the fetch. initAdvManager(false) stays offline and marks init
 * done at once. Callers watch the public isInit and isInitFail flags. AdvMedia and AdvNative
 * report results back through the onShow/onWatch callbacks, which turn them into game pause,
 * resume, success and failure calls on MyAppActivity. preloadAdv starts loads for four ad formats.
 */
package com.cocos.game;

import android.app.Activity;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvManager{

    // 广告管理实例
    private static AdvManager instance;

    //////////////////////////////////////////////////
    // 广告相关变量
    //////////////////////////////////////////////////

    // 是否初始化完成，默认为未初始化
    public boolean isInit = false;

    // 是否初始化失败
    public boolean isInitFail = false;

    // 离线模式 默认离线模式，广告全部失效
    private boolean offLineMode = true;
    
    // 广告总配置
    private AdvPointInfo advConfigInfo = null;

    // 广告开关字典 <广告点，开关信息，广告次数信息>
    private Dictionary<String, AdvPointInfo> advPointInfoMap = new Hashtable<String, AdvPointInfo>();

    // 间隔插屏控制间隔时间
    private int intervalAdvShowInterval = 80;

    // 最后一次请求插屏时间戳
    private long lastRequestIntervalAdvTimeStamp = 0;
    
    // 最后一次真正插屏时间戳
    public long lastShowIntervalAdvTimeStamp = 0;
    
    // 原生广告控制间隔时间
    private int nativeAdvShowInterval = 30;

    // 最后一次真正原生广告时间戳
    public long lastShowNativeAdvTimeStamp = 0;

    // 最后一次请求激励视频时间戳
    private long lastRequestMediaAdvTimeStamp = 0;

    //////////////////////////////////////////////////

    
    // 防止外部实例化
    private AdvManager() {
    }

    /**
     * Builds the query by plain string concatenation, with no encoding. For example, appId 12 and
     * channelId 3 give url?args={"appid":"12","channel":"3"}.
     */
    private String generateAdvConfigURL(String url, int appId, int channelId) {
        return url + "?args={\"appid\":\"" + appId + "\",\"channel\":\"" + channelId + "\"}";
    }

    // 静态晚初始化
    public static AdvManager getInstance() {
        // The first call creates the instance and every later call returns that same object.
        if (instance == null) {
            instance = new AdvManager();
        }
        return instance;
    }

    // 初始化广告点信息
    private void initAdvPointInfos() {
        // Runs on the thread started by initAdvManager(true). On a URL or IO error it sets
        // isInitFail and leaves isInit false, so callers can tell a failed fetch from one still
        // running.
        try {
            String advConfigURL = generateAdvConfigURL(MyGameConfig.advRootUrl, MyGameConfig.advAppId, MyGameConfig.advChannelId);
            LogTool.LogInfo("AndroidAdvManager 广告开关URL  " + advConfigURL);
            URL url = new URL(advConfigURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            InputStream in = connection.getInputStream();

            // 将流转化为字符串
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            BufferedReader streamReader = new BufferedReader(reader);

            StringBuffer strResponse = new StringBuffer();
            String inputStr;
            // Lines are joined without separators, which is harmless for a JSON body.
            while ((inputStr = streamReader.readLine()) != null)
                strResponse.append(inputStr);

            streamReader.close();
            reader.close();
            in.close();
            String responseString = strResponse.toString();

            if (responseString != null) {
                // parseAdvPointInfos catches its own errors, so isInit becomes true here even when
                // parsing has just set isInitFail.
                parseAdvPointInfos(responseString);
                isInit = true;
                LogTool.LogInfo("AndroidAdvManager 初始化完成");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            isInitFail = true;
            LogTool.LogInfo("AndroidAdvManager 初始化失败");
        } catch (IOException e) {
            e.printStackTrace();
            isInitFail = true;
            LogTool.LogInfo("AndroidAdvManager 初始化失败");
        }
    }

    /**
     * Expects a top-level object whose "arr" object maps ad point names to settings objects.
     * Entries parsed before a JSON or number error stay in the map.
     */
    private void parseAdvPointInfos(String responseString) {
        LogTool.LogInfo("AndroidAdvManager 获取到广告开关数据  " + responseString);
        try {
            JSONObject json = new JSONObject(responseString);

            JSONObject arrayJson = json.getJSONObject("arr");
            Iterator<String> keys = arrayJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject advPointInfoJson = arrayJson.getJSONObject(key);

                AdvPointInfo advPointInfo = new AdvPointInfo();
                advPointInfo.parseAdvPointInfo(advPointInfoJson);

                // The "adconfig" entry is kept apart from the point map. Its miniId and miniUrl
                // fields carry the interstitial and native interval values.
                if (key.equals("adconfig")) {
                    advConfigInfo = advPointInfo;
                    // An empty miniId or miniUrl keeps the defaults of 80 and 30. A non-empty
                    // value that is not a decimal integer fails the parse like malformed JSON.
                    if (!advConfigInfo.miniId.isEmpty()) {
                        intervalAdvShowInterval = Integer.parseInt(advConfigInfo.miniId);
                    }
                    if (!advConfigInfo.miniUrl.isEmpty()) {
                        nativeAdvShowInterval = Integer.parseInt(advConfigInfo.miniUrl);
                    }
                }
                else {
                    // put replaces any earlier entry for the same key, so a second fetch
                    // overwrites points it contains and keeps the others.
                    advPointInfoMap.put(key, advPointInfo);
                }
            }

            LogTool.LogInfo("AndroidAdvManager 广告总配置 " + String.valueOf(advConfigInfo));

        } catch (JSONException | NumberFormatException e) {
            isInitFail = true;
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a point absent from the fetched data. A null advPoint throws, because
     * Hashtable rejects null keys.
     */
    public AdvPointInfo getAdvPointInfo(String advPoint) {
        return advPointInfoMap.get(advPoint);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // 本地调用方法
    //////////////////////////////////////////////////////////////////////////////////
    
    // 显示广告：直接回调展示成功
    public void showAdv(final int advType, final String advPoint) {
        // Reports success straight away for every type and point, without consulting the switches
        // or offline mode.
        MyAppActivity.showAdvSuccess();
    }

    // 隐藏广告
    public void hideAdv(int advType, String advPoint) {
        // Gating depends on mode. When online and initialized, a known point is decided by its own
        // switch. An unknown point, offline mode, or a manager not yet initialized all fall back
        // to MyGameConfig's default switch and close list.
        LogTool.LogInfo("AndroidAdvManager 请求隐藏广告:" + advType + "  " + advPoint);

        boolean exec = true;

        if (!offLineMode && isInit) {
            AdvPointInfo advPointInfo = getAdvPointInfo(advPoint);

            if (advPointInfo != null) {
                if (!advPointInfo.advSwitch) {
                    LogTool.LogInfo("AndroidAdvManager 隐藏广告失败，广告点开关 OFF");
                    exec = false;
                }
                else {
                    // Types 1 and 5 keep their value, while other types are remapped by the
                    // point's sdkIndex (1→2, 2→3, 3→4, anything else unchanged). For example,
                    // advType 2 with sdkIndex 2 becomes 3 and hides the native ad.
                    if (!(advType == 1 || advType == 5)) {
                        int sdkIndex = advPointInfo.sdkIndex;
                        if (sdkIndex == 1) {
                            advType = 2;
                        }
                        else if (sdkIndex == 2) {
                            advType = 3;
                        }
                        else if (sdkIndex == 3) {
                            advType = 4;
                        }
                    }
                }
            }
            else {
                // A point missing from the server data is treated exactly like offline mode.
                if (!MyGameConfig.defaultAdvSwitch) {
                    exec = false;
                }
                else {
                    List<String> closeAdvPoints = Arrays.asList(MyGameConfig.defaultCloseAdvPoints);
                    if (closeAdvPoints.contains(advPoint)) {
                        exec = false;
                    }
                }
            }
        }
        else {
            if (!MyGameConfig.defaultAdvSwitch) {
                exec = false;
            }
            else {
                List<String> closeAdvPoints = Arrays.asList(MyGameConfig.defaultCloseAdvPoints);
                if (closeAdvPoints.contains(advPoint)) {
                    exec = false;
                }
            }
        }

        // Only type 1 (banner) and type 3 (native) cause a hide. Other types pass the gate but do
        // nothing.
        if (exec) {
            if (advType == 1) {

                Activity curActivity = CommonTool.getCurActivity();
                AdvBanner.getInstance().hideAdv(curActivity, advPoint);
            }
            else if (advType == 3) {

                Activity curActivity = CommonTool.getCurActivity();
                AdvNative.getInstance().hideAdv(curActivity, advPoint);
            }
        }
    }
    
    
    //////////////////////////////////////////////////////////////////////////////////
    // 同步调用方法
    //////////////////////////////////////////////////////////////////////////////////

    public void initAdvManager(boolean isOn) {
        if (isOn) {
            // offLineMode is cleared before the thread starts, so hideAdv uses server data as soon
            // as isInit turns true.
            offLineMode = false;

            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    initAdvPointInfos();
                }
            });
            th.start();
        }
        else {
            offLineMode = true;
            isInit = true;
            LogTool.LogInfo("AndroidAdvManager 初始化完成");
        }
    }

    public void onShowAdvSuccess(int advType) {
        // The pause for type 2 is undone only when onWatchAdvSuccess(2) calls resumeGame.
        if (advType == 2) {
            MyAppActivity.pauseGame();
        }
    }

    public void onWatchAdvSuccess(int advType) {
        // Timestamps are in seconds. Type 4 is sent by AdvMedia when a reward is earned, and type
        // 3 by AdvNative when a native ad is shown. Unlisted types are ignored.
        switch (advType) {
            case 2: {
                lastShowIntervalAdvTimeStamp = TimeTool.getCurTimeStampSec();
                MyAppActivity.resumeGame();
                LogTool.LogInfo("AndroidAdvManager AdvInterval 记录插屏广告展示时间 " + lastShowIntervalAdvTimeStamp);
            } break;
            case 4: {
                MyAppActivity.showAdvSuccess();
            } break;
            case 3: {
                lastShowNativeAdvTimeStamp = TimeTool.getCurTimeStampSec();
            } break;
        }
    }

    public void onWatchAdvFail(int advType) {
        // Any type leads to the same failure callback. AdvMedia calls this with 4 when display
        // fails.
        MyAppActivity.showAdvFail();
    }

    /// 预加载广告
    public void preloadAdv(Activity activity) {
        // AdvNative's preload posts its work to the UI thread, while the other three formats start
        // loading from the calling thread.
        LogTool.LogInfo("AdvManager preloadAdv 预加载广告");

        AdvBanner.getInstance().preload(activity, AppLovinConfig.adUnitId_Banner);
        AdvNative.getInstance().preload(activity, AppLovinConfig.adUnitId_NativeManual);

        AdvInterval.getInstance().preload(activity, AppLovinConfig.adUnitId_Interval);
        AdvMedia.getInstance().preload(activity, AppLovinConfig.adUnitId_Media);
    }


    public void setBannerAdContainer(ViewGroup bannerAdContainerView) {
        // Writes the banner singleton's public field directly.
        AdvBanner.getInstance().bannerAdRootContainerView = bannerAdContainerView;
    }

    public void setGridAdContainer(ViewGroup gridAdContainerView) {
        // Writes the grid singleton's public field directly.
        AdvGrid.getInstance().gridAdRootContainerView = gridAdContainerView;
    }
}
