// 替身（stand-in）：Google Play结算库的商品详情。
package com.android.billingclient.api;

public class ProductDetails {

    /**
     * Holds only the id, none of the real price or title.
     */
    final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }
}
