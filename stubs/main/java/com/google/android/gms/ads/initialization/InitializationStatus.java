// 替身（stand-in）：Google Mobile Ads SDK的初始化状态。
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
