/*
 * Shared Robolectric setup for the game tests. Before each test it clears the static instance
 * field of each listed Adv and purchase class, so every test builds fresh objects. startGame
 * launches the app through its manifest launcher entry and checks that the launcher finishes after
 * starting MyAppActivity. It then sets that activity up and drains the main looper, so the
 * callbacks the SDKs post have run. Tests then read results through the helpers: log messages
 * captured per tag, children of the content view, private fields and the main looper's schedule.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

//测试公共部分：每个测试从新的单例开始，按应用自己的方式启动游戏
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /**
     * Both are set by startGame and stay null until it runs; tests drive the lifecycle through the
     * controller and read views through game.
     */
    protected ActivityController<MyAppActivity> gameController;
    protected MyAppActivity game;

    /**
     * JUnit runs this before each test, so an object a previous test built or changed cannot leak
     * into the next one.
     */
    @Before
    public void resetSingletons() throws Exception {
        for (Class<?> singleton : new Class<?>[]{AdvManager.class, AdvBanner.class, AdvGrid.class, AdvNative.class,
                AdvInterval.class, AdvMedia.class, PurchaseManager.class}) {
            resetSingleton(singleton);
        }
    }

    //丢弃单例，下次getInstance()新建
    protected static void resetSingleton(Class<?> singleton) throws Exception {
        // Throws NoSuchFieldException, failing setup, if a listed class has no field named
        // instance.
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target only works because the field is static.
        instance.set(null, null);
    }

    //按清单的启动入口启动：StartActivity打开MyAppActivity后结束，AppLovin应答后预加载广告
    @SuppressWarnings("unchecked")
    protected MyAppActivity startGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry, so the test follows whichever
        // activity the app declares there.
        Intent launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launchIntent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the launcher must have
        // called finish() by the time it returns.
        Activity startActivity = Robolectric.buildActivity(launcher, launchIntent).setup().get();
        assertTrue(startActivity.isFinishing());

        Intent gameIntent = shadowOf(startActivity).getNextStartedActivity();
        assertEquals(MyAppActivity.class.getName(), gameIntent.getComponent().getClassName());
        // Reusing the launcher's own intent passes any extras it set on to the game.
        gameController = Robolectric.buildActivity(MyAppActivity.class, gameIntent).setup();
        game = gameController.get();
        // Runs the tasks already due on the main looper, such as posted ad-load callbacks, so
        // preloads are finished when startGame returns.
        idle();
        return game;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Advances the paused looper's clock by millis and runs every task that falls due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    //主线程下一个延迟任务距现在的毫秒数
    protected static long nextTaskDelay() {
        // Example: a task scheduled at uptime 5000 ms, with the clock at 3000 ms, gives 2000.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    //某个标签下的日志
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        // ShadowLog holds what android.util.Log received during the test; only the message texts
        // are kept, in logged order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    //游戏收到的脚本
    protected static List<String> scripts() {
        return logs("CocosJavascriptJavaBridge");
    }

    //游戏内容层：0 游戏画面，1 Banner容器，2 格子容器，3 断网遮罩，4 原生广告容器
    protected ViewGroup contentLayer(int index) {
        // Throws ClassCastException if that child is not a ViewGroup; an index past the last child
        // gives null.
        return (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(index);
    }

    protected static Object field(Object target, String name) throws Exception {
        // Only fields declared on the object's exact class are found, not inherited ones; an
        // unknown name throws NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
