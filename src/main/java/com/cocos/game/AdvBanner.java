/*
 * Shows and hides one AppLovin MAX banner inside bannerAdRootContainerView, using a lazily created
 * singleton that is also the view's listener. loadAdv and hideAdv post their work to the UI
 * thread, while preload runs on the caller's thread. The container's visibility doubles as shared
 * state: loadAdv ignores requests while it is visible, and onAdLoaded reads it to decide whether a
 * finished load counts as a preload. The root container must be assigned before the first load or
 * preload.
 */
package com.cocos.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

//Banner广告
public class AdvBanner implements MaxAdViewAdListener {

    //banner广告将被渲染在这里
    public ViewGroup bannerAdRootContainerView;

    /**
     * Set by loadAdv and compared by hideAdv, so a hide request must name the point that asked for
     * the display; hideAdv resets it to the empty string.
     */
    private String curBannerAdvPointName = "";//当前展示的Banner广告点位名称

    /**
     * Set by onAdLoaded when a load finishes while the container is hidden. loadAdv clears it when
     * it shows that ad instead of calling loadAd again.
     */
    private boolean isBannerAdvPreloaded = false;  //是否已有预加载成功的Banner广告

    /**
     * Synchronized, so concurrent first calls cannot create two instances whose listener state
     * would diverge.
     */
    public static synchronized AdvBanner getInstance() {
        if (instance == null) {
            instance = new AdvBanner();
        }
        return instance;
    }

    private static AdvBanner instance = null;

    private MaxAdView adView;           //maxAdView控件，展示的Banner广告内容

    //创建AdView实例
    private void createAdViewInstance(Activity activity, String adUnitId) {

        // Only the first call builds the view; later calls return here, so any adUnitId passed
        // afterwards has no effect.
        if (adView != null) {
            return;
        }

        LogTool.LogInfo("AdvBanner: 创建新的BannerView实例");

        //外层容器
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout maxAdViewContainerLayout = new RelativeLayout(activity);
        // The wrapper is anchored to the bottom of the root container, which must already be
        // assigned at this point.
        bannerAdRootContainerView.addView(maxAdViewContainerLayout, containerParams);

        //实例化
        adView = new MaxAdView(adUnitId, activity);
        adView.setListener(getInstance());
        int height = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        adView.setBackgroundColor(255);

        maxAdViewContainerLayout.addView(adView);

        //允许立即暂停自动刷新，并停止自动刷新
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        // With auto-refresh stopped, a new creative arrives only when loadAdv, hideAdv or preload
        // call loadAd.
        adView.stopAutoRefresh();
    }

    //加载Banner广告
    public void loadAdv(final Activity activity, final String adUnitId, final String pointName) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //Container可见，同时可见状态，处理多次加载问题
                if (isAdContainerVisible()) {
                    LogTool.LogInfo("AdvBanner loadAdv: 忽略本次请求展示Banner广告，Banner广告正在展示中");
                    return;
                }
                // The container is made visible before loadAd so that onAdLoaded sees it visible
                // and does not record the result as a preload.
                LogTool.LogInfo("AdvBanner loadAdv: 请求展示Banner广告 " + pointName);

                //设置当前展示的点位名称
                curBannerAdvPointName = pointName;

                //Container可见
                setAdContainerVisible(true);

                //处理AdView
                //当前AdView未初始化，新建AdView实例，并配置属性
                createAdViewInstance(activity, adUnitId);

                //当前请求的广告是预加载 还是 需要动态加载
                if (isBannerAdvPreloaded) {
                    // The preloaded creative already sits in the container, so making it visible
                    // shows it. Clearing the flag makes the next hideAdv load a replacement.
                    LogTool.LogInfo("AdvBanner loadAdv: 展示预加载的Banner广告");
                    setAdContainerVisible(true);
                    isBannerAdvPreloaded = false;
                }
                else {
                    LogTool.LogInfo("AdvBanner loadAdv: 无预加载的广告，动态加载Banner广告");
                    adView.loadAd();
                }
            }
        });
    }

    //隐藏Banner广告
    public void hideAdv(final Activity activity, final String pointName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //1：判断隐藏的是否是当前展示的Banner广告
                if (!pointName.equals(curBannerAdvPointName)) {
                    LogTool.LogInfo("AdvBanner: 请求隐藏Banner广告失败，请求隐藏的是 "+pointName+" 但是当前展示的是 "+curBannerAdvPointName);
                    return;
                }

                // The container is hidden before loadAd, so the background load completes while it
                // is GONE and onAdLoaded marks it preloaded for the next loadAdv.
                LogTool.LogInfo("AdvBanner: 隐藏当前展示的Banner广告" + pointName);

                //2：隐藏Container
                setAdContainerVisible(false);

                //3：没有预加载好的广告，则在后台加载下一次的banner广告
                if(!isBannerAdvPreloaded){
                    LogTool.LogInfo("AdvBanner: 后台预加载下一次的Banner广告");
                    adView.loadAd();
                }

                //4：清空当前展示的点位名称
                curBannerAdvPointName = "";
            }
        });
    }

    /**
     * A visible container is treated as an ad on screen. This check gates loadAdv and classifies
     * each finished load.
     */
    private boolean isAdContainerVisible(){
        return bannerAdRootContainerView.getVisibility() == View.VISIBLE;
    }

    private void setAdContainerVisible(boolean visible){
        if(visible) {
            bannerAdRootContainerView.setVisibility(View.VISIBLE);
        }else{
            bannerAdRootContainerView.setVisibility(View.GONE);
        }
    }


    /**
     * The container is hidden so that this load is recorded as a preload and the next loadAdv
     * passes its visibility check.
     */
    public void preload(Activity activity, String adUnitId) {

        LogTool.LogInfo("AdvBanner: 预加载Banner广告");

        //当前AdView未初始化，新建AdView实例，并配置属性
        createAdViewInstance(activity, adUnitId);

        //开始加载
        adView.loadAd();

        //隐藏当前展示的广告
        setAdContainerVisible(false);
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {

        LogTool.LogInfo("AdvBanner: 加载Banner广告成功");

        // For example, after preload the container is GONE, so the else branch sets the flag true;
        // after loadAdv it is VISIBLE and the flag stays false.
        if(isAdContainerVisible()){
            LogTool.LogInfo("AdvBanner: Banner广告加载成功 非预加载");
            isBannerAdvPreloaded = false;
        }else{
            LogTool.LogInfo("AdvBanner: Banner广告加载成功 预加载");
            isBannerAdvPreloaded = true;
        }
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        LogTool.LogInfo("AdvBanner: 加载Banner广告失败");
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        LogTool.LogInfo("AdvBanner: onAdDisplayed");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        LogTool.LogInfo("AdvBanner: 展示Banner广告失败");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LogTool.LogInfo("AdvBanner: onAdHidden");
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        LogTool.LogInfo("AdvBanner: onAdExpanded");
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        LogTool.LogInfo("AdvBanner: onAdCollapsed");
    }

}
