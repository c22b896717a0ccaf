// 替身（stand-in）：Google Play结算库的消耗监听器。
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
