/*
 * Starts process-wide SDKs before any activity exists. onCreate stores a static reference, starts
 * Adjust with the token, environment and log level from MyAdjustConfig, registers callbacks that
 * resume and pause Adjust as each activity resumes and pauses, and then starts the AdMob SDK,
 * whose completion only logs. getKeyHash logs a Base64 SHA digest of each signing signature of a
 * fixed package name.
 */
package com.cocos.game;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyAppApplication extends Application {
    /**
     * Set in onCreate, which Android runs before any activity is created.
     */
    public static Application thisApplication = null;

    public MyAppApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thisApplication = this;
        LogTool.LogInfo("MyAppApplication onCreate");

        initAdjust();

        // Initialization is asynchronous; the listener only logs the returned status.
        MobileAds.initialize(thisApplication, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                LogTool.LogInfo("MyApplication--AdMob--InitializationComplete " + initializationStatus);
            }
        });
    }

    private void getKeyHash() {
        // Fixed package name, not getPackageName(), so these are the signatures of whatever
        // package has that name.
        String packageName = "com.stickmanhero.sugargame.gg";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" is the standard Java alias for SHA-1. Base64.DEFAULT output ends with a
                // newline. Lookup failures are only logged.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                LogTool.LogInfo("KeyHash:  " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogTool.LogInfo("KeyHash:  " + e.toString());
        } catch (NoSuchAlgorithmException e) {
            LogTool.LogInfo("KeyHash:  " + e.toString());
        }
    }

    /**
     * Registered for every activity in the process. Only resume and pause do work, keeping
     * Adjust's session in step with whichever activity is in the foreground.
     */
    private static final class AdjustActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull final Activity activity, @Nullable final Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(@NonNull final Activity activity) {}

        @Override
        public void onActivityResumed(@NonNull final Activity activity) {
            Adjust.onResume(); //Manually resume Adjust
        }

        @Override
        public void onActivityPaused(@NonNull final Activity activity) {
            Adjust.onPause(); //Manually pause Adjust
        }

        @Override
        public void onActivityStopped(@NonNull final Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle outState) {}

        @Override
        public void onActivityDestroyed(@NonNull final Activity activity) {}
    }

    private void initAdjust() {

        String appToken = MyAdjustConfig.appToken;

        // isSandBoxMode selects between Adjust's sandbox and production environments.
        String environment = MyAdjustConfig.isSandBoxMode
                ? AdjustConfig.ENVIRONMENT_SANDBOX
                : AdjustConfig.ENVIRONMENT_PRODUCTION;


        AdjustConfig config = new AdjustConfig(this, appToken, environment);

        // change the log level
        config.setLogLevel(MyAdjustConfig.adjustLogLevel);

        Adjust.onCreate(config);

        // Registered after Adjust.onCreate, so the first onResume callback reaches an SDK that
        // already has its config. Running from Application.onCreate means no activity resume is
        // missed.
        registerActivityLifecycleCallbacks(new AdjustActivityLifecycleCallbacks());
    }

}
