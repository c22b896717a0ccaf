/*
 * Runs the game under Robolectric as one test. It starts a local switch server, points the ad root
 * URL at it, launches StartActivity from the manifest launch intent and then the MyAppActivity it
 * started. It accepts the privacy terms as the game script would and waits up to ten seconds for
 * AdvManager to report success or failure. The server closes when the test returns.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cocos.game.server.SwitchServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

//启动：在宿主Robolectric中按清单的启动入口启动游戏，广告开关指向本机的开关服务器替身，运行日志打印到控制台。
//README中的启动命令运行它：mvn -B test -Dtest=AppStart
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.LoggingApplication.class)
public class AppStart {

    //游戏的Application，先打开运行日志并输出到控制台
    public static class LoggingApplication extends MyAppApplication {
        @Override
        public void onCreate() {
            // Set before super.onCreate so messages logged while the application starts are
            // already printed.
            MyGameConfig.androidLogEnable = true;
            ShadowLog.stream = System.out;
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        try (SwitchServer switchServer = new SwitchServer()) {
            // Set before any activity starts, so every later switch request goes to this server.
            MyGameConfig.advRootUrl = switchServer.getRootUrl();

            //按清单的启动入口启动StartActivity，它打开MyAppActivity
            Intent launchIntent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity startActivity = Robolectric.buildActivity(StartActivity.class, launchIntent).setup().get();
            // Robolectric records started activities instead of launching them, so the game
            // activity is built by hand from that intent.
            Intent gameIntent = shadowOf(startActivity).getNextStartedActivity();
            Robolectric.buildActivity(MyAppActivity.class, gameIntent).setup();
            shadowOf(Looper.getMainLooper()).idle();

            //游戏脚本同意隐私条款后，初始化SDK并获取服务器广告开关
            MyAppActivity.privacyResult("1");
            // AdvManager sets its flags asynchronously; the loop checks every 50 ms and simply
            // stops at the deadline without failing.
            long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
            while (!AdvManager.getInstance().isInit && !AdvManager.getInstance().isInitFail
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            // Runs main-thread work posted while the initialization finished.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
