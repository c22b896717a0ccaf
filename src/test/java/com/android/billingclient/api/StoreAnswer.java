// 仅供测试：替身商店一律回答未付款，已付款与待处理的应答由测试代码自己交给PurchaseManager
package com.android.billingclient.api;

import com.cocos.game.PurchaseManager;

import java.util.Collections;

/**
 * Lets tests hand a store answer straight to PurchaseManager's listener method.
 */
public class StoreAnswer {

    //结算库中待处理（PENDING）的购买状态
    public static final int PENDING = 2;

    //商店应答成功，带一笔处于purchaseState状态的购买
    public static void answerOk(int purchaseState) {
        // The token is "token." plus the state, e.g. "token.2" for PENDING; the reported pay point
        // is whatever the last pay call stored.
        PurchaseManager.getInstance().onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(new Purchase(purchaseState, "token." + purchaseState)));
    }
}
