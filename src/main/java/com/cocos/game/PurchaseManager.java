/*
 * Buys an in-app product for a pay point through Google Play Billing and tells the game script the
 * outcome. pay stores the pay point and connects a new BillingClient. A successful connection
 * queries the product "paypoint_" plus the pay point and opens the purchase screen. The store's
 * answer arrives in onPurchasesUpdated, which consumes a paid purchase before reporting. Every
 * failure path, and the consume result, ends in onPayResult, which posts purchaseSuccess or
 * purchaseFail with the pay point to the game thread.
 */
package com.cocos.game;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.util.Collections;
import java.util.List;

//内购管理：通过Google Play结算购买计费点对应的商品
public class PurchaseManager implements PurchasesUpdatedListener {

    // 静态实例
    private static PurchaseManager instance;

    //计费点商品Id前缀（商品Id = 前缀 + 计费点）
    public static String productIdPrefix = "paypoint_";

    private BillingClient billingClient;

    //当前支付中的计费点
    private int curPayPoint;

    // 静态晚初始化
    public static PurchaseManager getInstance() {
        // The one instance is set as the purchases listener of each client it builds, so every
        // store answer comes back here.
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    //支付计费点
    public void pay(final Activity activity, final int payPoint, double price) {
        // price is only logged; the amount charged comes from the store's product details.
        LogTool.LogInfo("PurchaseManager 请求支付 计费点:" + payPoint + " 价格:" + price);
        // The store's answer carries no pay point, so onPurchasesUpdated reads this field; a
        // second pay call before the answer changes which point is reported.
        curPayPoint = payPoint;

        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup goes on to the product query; any other code reports
                // purchaseFail at once.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryAndLaunchBillingFlow(activity, payPoint);
                } else {
                    LogTool.LogInfo("PurchaseManager 连接Google Play结算失败");
                    onPayResult(payPoint, false);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect only logs; it sends no result to the game.
                LogTool.LogInfo("PurchaseManager Google Play结算连接断开");
            }
        });
    }

    //查询计费点商品，并启动购买流程
    private void queryAndLaunchBillingFlow(final Activity activity, final int payPoint) {
        // The product id is prefix plus pay point, e.g. pay point 2 gives "paypoint_2", queried as
        // a one-time INAPP product.
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productIdPrefix + payPoint)
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product))
                .build();

        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                // A non-OK answer or an empty list ends the purchase as failed; otherwise the
                // first entry, the only product asked for, is used.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
                    LogTool.LogInfo("PurchaseManager 查询商品失败 计费点:" + payPoint);
                    onPayResult(payPoint, false);
                    return;
                }
                BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetailsList.get(0))
                        .build();
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                        .build();
                billingClient.launchBillingFlow(activity, billingFlowParams);
            }
        });
    }

    //购买结果：只有商店确认已付款的购买才算成功，消耗后再通知游戏
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Read once, so the consume callback that runs later reports the pay point of this answer.
        final int payPoint = curPayPoint;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Only PURCHASED counts, so a PENDING purchase falls through to failure; consuming
                // it lets the same product be bought again.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult consumeResult, String purchaseToken) {
                            // Success needs the consume to return OK too; e.g. a paid purchase
                            // whose consume fails sends purchaseFail.
                            onPayResult(payPoint, consumeResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
                        }
                    });
                    // Returning after the first paid purchase sends one result; the failure report
                    // below runs only when no purchase was paid.
                    return;
                }
            }
        }
        LogTool.LogInfo("PurchaseManager 支付未完成 计费点:" + payPoint + " 结果码:" + billingResult.getResponseCode());
        // Reached on cancel, error, a null list or a list with no PURCHASED entry.
        onPayResult(payPoint, false);
    }

    //通知游戏支付结果
    private void onPayResult(final int payPoint, boolean success) {
        LogTool.LogInfo("PurchaseManager 支付结果 计费点:" + payPoint + " 成功:" + success);
        // E.g. success for pay point 2 evaluates "cc.game.jsbCallbackObj.purchaseSuccess(2)";
        // runOnGameThread posts it, so the script runs after this call returns.
        final String method = success ? "purchaseSuccess" : "purchaseFail";
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("cc.game.jsbCallbackObj." + method + "(" + payPoint + ")");
            }
        });
    }
}
