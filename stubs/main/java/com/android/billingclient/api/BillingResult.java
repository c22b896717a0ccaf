// 替身（stand-in）：Google Play结算库的结果。
package com.android.billingclient.api;

public class BillingResult {

    /**
     * Holds only the code; real results also carry a debug message.
     */
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
