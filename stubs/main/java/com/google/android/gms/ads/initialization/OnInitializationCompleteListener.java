// 替身（stand-in）：Google Mobile Ads SDK的初始化监听器。
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
