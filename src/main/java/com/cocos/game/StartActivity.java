/*
 * Launch activity: it records itself as current, starts MyAppActivity and finishes at once. Its
 * helpers check the two required permissions, and initSDK requests the missing ones and then
 * starts AdvManager.
 */
package com.cocos.game;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

//启动页：打开游戏Activity（MyAppActivity）后结束自己，MyAppActivity成为任务栈的根节点
public class StartActivity extends Activity {

    /**
     * Set in onCreate; CommonTool.getCurActivity returns it whenever the current name is not
     * "MyAppActivity".
     */
    public static Activity thisActivity = null;

    //SDK运行必须的权限
    private static final String[] necessaryPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonTool.setCurActivityName("StartActivity");

        LogTool.LogInfo("StartActivity onCreate");
        super.onCreate(savedInstanceState);
        thisActivity = this;

        // Finishing right after starting the game activity means Back in the game does not return
        // here.
        startActivity(new Intent(this, MyAppActivity.class));
        finish();
    }

    //尚未获得的必须权限
    private List<String> getMissingPermissions() {
        List<String> missingPermissions = new ArrayList<String>();
        for (String permission : necessaryPermissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }

    //是否已获得必须的权限
    public boolean hasNecessaryPMSGranted() {
        return getMissingPermissions().isEmpty();
    }

    //同意隐私条款后初始化SDK
    public void initSDK() {
        LogTool.LogInfo("StartActivity initSDK");

        //向当前Activity申请缺少的权限，结果由MyAppActivity.onRequestPermissionsResult处理
        List<String> missingPermissions = getMissingPermissions();
        // An empty list skips the request, so no dialog appears when both are granted; the request
        // uses code 100.
        if (!missingPermissions.isEmpty()) {
            CommonTool.getCurActivity().requestPermissions(missingPermissions.toArray(new String[0]), 100);
        }

        //检测服务器广告开关
        AdvManager.getInstance().initAdvManager(MyGameConfig.checkServerAdvSwitch);
    }
}
