// 替身（stand-in）：Cocos引擎的CocosActivity。引擎不在此重建，只给一个普通的内容视图（游戏画面所在处），
// 以便MyAppActivity的addContentView叠加在其上。
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CocosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //游戏画面的位置
        setContentView(new FrameLayout(this));
    }
}
