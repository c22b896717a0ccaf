/*
 * Places one AppLovin MAX MREC ad in gridAdRootContainerView, sized from the real display metrics
 * and pinned to the right edge. It uses a lazily created singleton that also listens to the view.
 * As in the banner flow, container visibility is the shared state. hideAdv hides the container and
 * then loads again, so the next successful load is flagged as preloaded. loadAdv then just makes
 * the container visible instead of fetching.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

//格子广告
public class AdvGrid implements MaxAdViewAdListener {

    //格子banner广告将被渲染在这里
    public ViewGroup gridAdRootContainerView;

    public static synchronized AdvGrid getInstance() {
        if (instance == null) {
            instance = new AdvGrid();
        }
        return instance;
    }

    private static AdvGrid instance = null;

    private MaxAdView adView;           //maxAdView控件，展示的格子广告内容

    /**
     * True when a load finished while the container was hidden. loadAdv then shows that ad instead
     * of loading again.
     */
    private boolean isGridAdvPreloaded = false; //是否已有预加载成功的广告

    //创建AdView实例
    private void createAdViewInstance(Activity activity, String adUnitId) {

        // Only the first call builds and sizes the view, so later ad unit ids and screen size
        // changes are ignored.
        if (adView != null) {
            return;
        }

        LogTool.LogInfo("AdvGrid: 创建新的GridView实例");

        //实例化
        adView = new MaxAdView(adUnitId, MaxAdFormat.MREC, activity);
        adView.setListener(getInstance());

        //管理广告的位置和尺寸
        DisplayMetrics metrics = new DisplayMetrics();
        // Metrics come from CommonTool.getCurActivity(), not the activity parameter;
        // getRealMetrics reports the full display, including system bars.
        WindowManager windowManager = (WindowManager) CommonTool.getCurActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        //高度为屏幕高度的4/5，宽度则为高度的3/5
        int adHeight = (int) (screenHeight * 0.8);
        // For example, on a 2400x1080 display: adHeight is 864, adWidth is (int)518.4 = 518,
        // topMargin is 108 and leftMargin is 2400 - 518 = 1882. The ad is flush right, with 10% of
        // the height above and below it.
        int adWidth = (int) (adHeight * 0.6);
        int topMargin = (int) (screenHeight * 0.1);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
        params.topMargin = topMargin;
        params.leftMargin = screenWidth - adWidth;

        adView.setLayoutParams(params);
        adView.setBackgroundColor(255);

        //允许立即暂停自动刷新，并停止自动刷新
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        // With auto-refresh stopped, creatives change only when loadAdv, hideAdv or preload call
        // loadAd.
        adView.stopAutoRefresh();

        gridAdRootContainerView.addView(adView);
    }

    private boolean isAdContainerVisible(){
        return gridAdRootContainerView.getVisibility() == View.VISIBLE;
    }

    private void setAdContainerVisible(boolean visible){
        if(visible) {
            gridAdRootContainerView.setVisibility(View.VISIBLE);
        }else{
            gridAdRootContainerView.setVisibility(View.GONE);
        }
    }


    //请求格子广告
    public void loadAdv(final Activity activity, final String adUnitId, final String pointName) {

        // Unlike the banner, this has no check for an ad already showing, so a repeated call with
        // nothing preloaded starts another load.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LogTool.LogInfo("AdvGrid loadAdv: 请求展示Grid广告");

                //Container可见
                setAdContainerVisible(true);

                //处理AdView
                //当前AdView未初始化，新建AdView实例，并配置属性
                createAdViewInstance(activity, adUnitId);

                //当前请求的广告是预加载 还是 需要动态加载
                if (isGridAdvPreloaded) {
                    // The preloaded creative already sits in the container made visible above.
                    // Clearing the flag makes the next hideAdv fetch a replacement.
                    LogTool.LogInfo("AdvGrid loadAdv: 展示预加载的Grid广告");
                    setAdContainerVisible(true);
                    isGridAdvPreloaded = false;
                }
                else {
                    LogTool.LogInfo("AdvGrid loadAdv: 无预加载广告，动态加载Grid广告");
                    adView.loadAd();
                }
            }
        });
    }

    //隐藏格子广告
    public void hideAdv(final Activity activity, final String pointName) {
        // Hiding comes first, so the background load completes with the container GONE and is
        // flagged as preloaded. adView must already exist from an earlier loadAdv or preload.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LogTool.LogInfo("AdvGrid: 请求隐藏格子广告");
                //隐藏Container
                gridAdRootContainerView.setVisibility(View.GONE);

                //没有预加载好的广告，则在后台加载下一次的格子广告
                if(!isGridAdvPreloaded){
                    LogTool.LogInfo("AdvGrid: 后台预加载下一次的格子广告");
                    adView.loadAd();
                }
            }
        });
    }

    //预加载格子广告
    public void preload(Activity activity, String adUnitId) {

        // The container is hidden so that, when this load completes, onAdLoaded records it as
        // preloaded.
        LogTool.LogInfo("AdvGrid: 预加载格子广告");

        //当前AdView未初始化，新建AdView实例，并配置属性
        createAdViewInstance(activity, adUnitId);

        //开始加载
        adView.loadAd();

        //隐藏当前展示的广告
        setAdContainerVisible(false);
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        if(isAdContainerVisible()){
            LogTool.LogInfo("AdvGrid: Grid广告加载成功 非预加载");
            isGridAdvPreloaded = false;
        }else{
            LogTool.LogInfo("AdvGrid: Grid广告加载成功 预加载");
            isGridAdvPreloaded = true;
        }
    }

    /**
     * A failed load leaves isGridAdvPreloaded unchanged, so the next loadAdv falls back to calling
     * loadAd.
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        LogTool.LogInfo("AdvGrid: Grid广告加载失败");
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        LogTool.LogInfo("AdvGrid: Grid广告展示成功");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        LogTool.LogInfo("AdvGrid: Grid广告展示失败");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LogTool.LogInfo("AdvGrid: Grid广告隐藏成功");
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

}
