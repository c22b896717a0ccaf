// 替身（stand-in）：Google Play结算库的一次购买。
package com.android.billingclient.api;

public class Purchase {

    /**
     * Only PURCHASED exists here; Play Billing also defines PENDING.
     */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final int purchaseState;
    private final String purchaseToken;

    Purchase(int purchaseState, String purchaseToken) {
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
