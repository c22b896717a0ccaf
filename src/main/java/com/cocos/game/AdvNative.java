/*
 * Manages one native ad as a shared object. It keeps a full-screen RelativeLayout overlay added to
 * the activity, one MaxNativeAdLoader, and at most one loaded MaxAd. When a load finishes, the
 * overlay's visibility decides the outcome. If the overlay is visible, the ad counts as shown and
 * onWatchAdvSuccess(3) is reported. If it is hidden, the ad is kept as preloaded. preload loads
 * with the overlay hidden, and loadAdv either reveals a preloaded ad or loads with the overlay
 * visible. hideAdv hides the overlay and starts the next hidden load, and the ad's close button
 * calls hideAdv. The public methods run their work through runOnUiThread and share the
 * isNativeAdvLoading and isNativeAdvPreloaded flags.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

public class AdvNative implements MaxAdRevenueListener {

    // 静态实例
    private static AdvNative instance;

    // 广告上下文
    private Activity adContext;
    
    // 广告容器根视图
    private ViewGroup nativeAdContainerView = null;
    
    // 广告加载器
    private MaxNativeAdLoader nativeAdLoader = null;

    // 已经加载的广告
    private MaxAd loadedNativeAd = null;

    // 原生广告是否正在加载中
    private boolean isNativeAdvLoading = false;

    // 原生广告是否已经预加载
    private boolean isNativeAdvPreloaded = false;

    // 原生广告加载监听器
    private class AdvNativeListener extends MaxNativeAdListener {
        @Override
        public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {

            LogTool.LogInfo("AdvNative: 原生广告加载成功");
            
            // Clean up any pre-existing native ad to prevent memory leaks.
            if (loadedNativeAd != null) {
                // Destroying the previous ad keeps at most one loaded ad alive.
                nativeAdLoader.destroy(loadedNativeAd);
                loadedNativeAd = null;
                LogTool.LogInfo("AdvNative: 销毁上次加载的原生广告");
            }

            // Save ad for cleanup.
            loadedNativeAd = ad;

            // Add ad view to view.
            nativeAdContainerView.removeAllViews();
            // Removing all views first leaves the container holding only the newest ad view.
            nativeAdContainerView.addView(nativeAdView);

            // 点击关闭按钮关闭广告
            Button btn_close = nativeAdView.findViewById(R.id.cta_media_close);
            // The close button hides with an empty advPoint. That hides the overlay and, when no
            // load is running, starts the next preload.
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAdv(adContext, "");
                }
            });

            // 调整 Ad 控件的位置
            ConstraintLayout adUiView = nativeAdContainerView.findViewById(R.id.native_ad_view);

            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) CommonTool.getCurActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
            int realScreenWidth = metrics.widthPixels;
            int realScreenHeight = metrics.heightPixels;

            // The card is 80% of the screen height with a 0.6 width-to-height ratio, placed 10%
            // from the top against the right edge. For example, a 2400x1080 screen gives height
            // 864, width 518, top margin 108 and left margin 1882.
            int heightPixels = (int) (realScreenHeight * 0.8);
            int widthPixels = (int) (heightPixels * 0.6);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(adUiView.getLayoutParams());
            lp.height = heightPixels;
            lp.width = widthPixels;
            lp.topMargin = (int)(realScreenHeight * 0.1);
            lp.leftMargin = realScreenWidth - widthPixels;
            adUiView.setLayoutParams(lp);

            // The overlay is visible here only if loadAdv asked to show during the load. Otherwise
            // preload or hideAdv hid it, and the ad waits for the next loadAdv.
            if (isAdContainerVisible()) {
                LogTool.LogInfo("AdvNative: 原生广告加载成功--非预加载");
                isNativeAdvPreloaded = false;
                AdvManager.getInstance().onWatchAdvSuccess(3);
            }
            else {
                LogTool.LogInfo("AdvNative: 原生广告加载成功--预加载，不展示");
                isNativeAdvPreloaded = true;
            }
            // The loading flag is cleared only after the result is sorted, so a loadAdv queued
            // behind this callback sees the final state.
            isNativeAdvLoading = false;
        }

        @Override
        public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            LogTool.LogInfo("AdvNative: 原生广告加载失败 " + error.getCode() + "  " + error.getMessage());
            // No retry happens here. The next loadAdv or hideAdv starts another load.
            isNativeAdvLoading = false;
        }

        @Override
        public void onNativeAdClicked(final MaxAd ad) {

        }
    }

    // 静态晚初始化
    public static synchronized AdvNative getInstance() {
        if (instance == null) {
            instance = new AdvNative();
        }
        return instance;
    }

    //////////////////////////////////////////////////////////////
    // 业务代码

    private MaxNativeAdView createNativeAdView(final Activity activity) {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_card_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_text_view)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();
        return new MaxNativeAdView(binder, activity);
    }

    private boolean isAdContainerVisible() {
        // Only called from the load callback, after a load has started and the container has been
        // created.
        return nativeAdContainerView.getVisibility() == View.VISIBLE;
    }
    
    // 设置广告容器可视状态
    private void setAdContainerVisible(boolean visible) {
        if (nativeAdContainerView == null)
            return;

        if (visible) {
            nativeAdContainerView.setVisibility(View.VISIBLE);
        }
        else {
            // GONE hides the overlay and also removes it from layout, so it takes no space while
            // hidden.
            nativeAdContainerView.setVisibility(View.GONE);
        }
    }

    // 创建广告视图容器
    private void createNativeAdvContainer(final Activity activity) {
        // The container is made once and added to the first activity passed in. Later activities
        // reuse it.
        if (nativeAdContainerView != null)
            return;

        LogTool.LogInfo("AdvNative: 创建原生广告容器 NativeAdContainerView");

        nativeAdContainerView = new RelativeLayout(activity);
        RelativeLayout.LayoutParams nativeAdContainerViewLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        activity.addContentView(nativeAdContainerView, nativeAdContainerViewLP);
    }

    // 创建广告加载器
    private void createNativeAdvLoader(final Activity activity, final String adUnitId) {
        // The loader is made once with the first adUnitId. Ad unit ids passed later are ignored.
        if (nativeAdLoader != null)
            return;

        LogTool.LogInfo("AdvNative: 创建原生广告加载器 NativeAdLoader");

        nativeAdLoader = new MaxNativeAdLoader(adUnitId, activity);
        nativeAdLoader.setRevenueListener(AdvNative.getInstance());
        nativeAdLoader.setNativeAdListener(new AdvNativeListener());
    }

    // 加载广告
    private void loadNativeAdv(final Activity activity) {
        if (nativeAdLoader == null) {
            LogTool.LogInfo("AdvNative: 加载原生广告失败，缺少NativeAdLoader");
            isNativeAdvLoading = false;
        }
        else {
            LogTool.LogInfo("AdvNative: 开始加载原生广告");
            // A fresh bound view is created for each load, mapping the native_card_view layout ids
            // to the ad's title, body, icon, media and button.
            MaxNativeAdView view = createNativeAdView(activity);
            nativeAdLoader.loadAd(view);
        }
    }
    
    
    //////////////////////////////////////////////////////////////
    // 播放接口

    // 加载广告
    public void loadAdv(final Activity activity, final String adUnitId, final String advPoint) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 正在加载：显示广告容器，加载结果直接展示
                if (isNativeAdvLoading) {
                    // Revealing the overlay is enough here, since the running load's callback will
                    // then see it visible and report the show.
                    LogTool.LogInfo("AdvNative: 原生广告正在加载中，加载完成后展示 " + advPoint);
                    setAdContainerVisible(true);
                }
                // 未加载
                else {
                    LogTool.LogInfo("AdvNative: 请求加载原生广告 " + advPoint);
                    adContext = activity;

                    isNativeAdvLoading = true;

                    // 初始化广告容器
                    createNativeAdvContainer(activity);

                    // 初始化广告加载器并设置监听器
                    createNativeAdvLoader(activity, adUnitId);

                    // 默认设置广告容器为可视
                    setAdContainerVisible(true);

                    // 判断是否已经被预先加载广告
                    if (isNativeAdvPreloaded) {
                        // The preloaded view already sits in the container from the earlier
                        // callback, so showing it needs no new load.
                        LogTool.LogInfo("AdvNative: 展示预加载的原生广告 " + advPoint);
                        setAdContainerVisible(true);
                        isNativeAdvPreloaded = false;
                        isNativeAdvLoading = false;
                        AdvManager.getInstance().onWatchAdvSuccess(3);
                    }
                    // 没有预先加载，主动加载广告
                    else {
                        LogTool.LogInfo("AdvNative: 无预加载的原生广告，动态加载原生广告 " + advPoint);
                        loadNativeAdv(activity);
                    }
                }
            }
        });
    }

    // 预加载广告
    public void preload(final Activity activity, final String adUnitId) {
        // Starting the load and hiding the overlay in the same UI task means a fast load result
        // still lands in the preloaded branch.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LogTool.LogInfo("AdvNative: 预加载原生广告");

                adContext = activity;
                // The load starts and the container is hidden within the same UI-thread task, so
                // the later load result counts as preloaded unless a loadAdv shows the container first.
                isNativeAdvLoading = true;

                // 初始化广告容器
                createNativeAdvContainer(activity);

                // 初始化广告加载器并设置监听器
                createNativeAdvLoader(activity, adUnitId);

                // 加载广告
                loadNativeAdv(activity);

                // 隐藏广告容器
                setAdContainerVisible(false);
            }
        });
    }

    // 隐藏广告
    public void hideAdv(final Activity activity, final String advPoint) {
        // Hiding never destroys the current ad. It stays in the hidden container until the next
        // load result replaces it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogTool.LogInfo("AdvNative: 请求隐藏原生广告");
                // 隐藏广告容器
                setAdContainerVisible(false);

                // 既没有预加载好的广告也没有正在加载，则加载下一次
                if (!isNativeAdvPreloaded && !isNativeAdvLoading) {
                    // A load is skipped when one is already cached or already running, which
                    // prevents two overlapping loads.
                    LogTool.LogInfo("AdvNative: 预加载下一次的原生广告");
                    // The container is hidden, so this result is stored as preloaded for the next
                    // show, unless a loadAdv shows the container first.
                    isNativeAdvLoading = true;
                    loadNativeAdv(activity);
                }
            }
        });
    }


    @Override
    public void onAdRevenuePaid(MaxAd ad) {

    }
}
