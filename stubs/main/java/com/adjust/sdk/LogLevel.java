// 替身（stand-in）：Adjust SDK的日志等级。
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
