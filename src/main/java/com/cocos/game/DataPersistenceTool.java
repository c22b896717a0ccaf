/*
 * Writes game flags to the private "GameData" preferences through the application instance, which
 * must be set before the first call.
 */
package com.cocos.game;

import android.content.Context;

//数据持久化工具，数据存于应用的SharedPreferences
public class DataPersistenceTool {

    private static final String PREFERENCES_NAME = "GameData";

    public static void setBoolean(String key, boolean value) {
        MyAppApplication.thisApplication.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }
}
