/*
 * Sets up process-wide behaviour at startup: config loading, activity tracking, an app-open ad
 * manager and a crash handler that relaunches the splash screen. The activity callbacks count
 * started activities, leaving out splash, guide and ad screens. When that count climbs back from
 * zero after more than 6 seconds in the background, an interstitial is preloaded. Separately, the
 * process ON_START event shows an app-open ad over the last recorded activity and reports the
 * result to AppConfigManager.
 */
package com.melravo.whistle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import ads.AdLoadCallback;
import ads.AppConfigManager;
import ads.AppOpenAdManager;
import ads.InterstitialAdFourth;

import com.melravo.whistle.nfind.GuideCont;
import com.melravo.whistle.nfind.SplashCont;

import util.PreferenceUtils;

public class FindApp extends MultiDexApplication implements LifecycleObserver {

    /**
     * Counts tracked activities that are started; 0 means every tracked screen is stopped, which
     * is treated as being in the background.
     */
    public int activityCount = 0;
    /**
     * Time in milliseconds when activityCount last fell to 0; -1 means no such stop since launch
     * or since resetLastStopTime.
     */
    public long lastStopTime = -1;
    public AppOpenAdManager adManager;
    /**
     * Stays null until the first activity starts; onMoveToForeground shows the ad over this
     * activity.
     */
    public Activity currentActivity;

    public static FindApp getInstance() {
        return instance;
    }

    public static FindApp instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        try {
            AppConfigManager.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
            // restartToSplash exits the process, so a failed init never reaches the callback
            // registration and ad manager setup below.
            restartToSplash();
        }

        registerActivityCallbacks();

        adManager = new AppOpenAdManager();


        // Replaces the default handler: an uncaught exception on any thread writes 100 under
        // "new_rate_times", relaunches the splash screen and exits the process.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    PreferenceUtils.putInt(getApplicationContext(), "new_rate_times", 100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Intent intent = new Intent(getApplicationContext(), SplashCont.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                System.exit(0);
            }
        });

    }

    public final void restartToSplash() {
        Intent intent = new Intent(getApplicationContext(), SplashCont.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
        // not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        System.exit(0);
    }

    public final void registerActivityCallbacks() {
        // Lets the process lifecycle deliver ON_START, which FindApp_LifecycleAdapter forwards to
        // onMoveToForeground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // the ad is not showing
                if (!adManager.isShowing()) {
                    // While an ad is on screen, its activity does not replace currentActivity.
                    currentActivity = activity;
                }

                // Untracked screens neither change the count nor trigger a preload.
                if (isTrackedActivity(activity)) {
                    // Example: stopped at t and started again at t+10,000 ms gives 10,000 > 6,000,
                    // so the preload can run; at t+5,000 it is skipped.
                    if (activityCount == 0) {
                        // returning from the background
                        if (lastStopTime != -1) {
                            // only after more than 6 seconds in the background
                            if (System.currentTimeMillis() - lastStopTime > 6 * 1000) {
                                // not within two days after a fixed point in time
                                if (System.currentTimeMillis() - 1747019396518L > 2 * 24 * 60 * 60 * 1000) {
                                    // Also requires more than 172,800,000 ms past the hard-coded
                                    // millisecond timestamp.
                                    InterstitialAdFourth.getInstance().preload(activity);
                                }
                            }
                        }
                    }
                    // The increment comes after the check, so only the first tracked start after a
                    // background period sees a count of 0.
                    activityCount += 1;
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (isTrackedActivity(activity)) {
                    activityCount -= 1;
                    if (activityCount == 0) {
                        // The last tracked stop records the time that the 6-second check in
                        // onActivityStarted compares against.
                        lastStopTime = System.currentTimeMillis();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Uses a substring test on the local class name, so any activity whose name merely contains
     * one of these words is excluded.
     */
    public final boolean isTrackedActivity(Activity activity) {
        return !(activity.getLocalClassName().contains("SplashCont")
                || activity.getLocalClassName().contains("GuideCont")
                || activity.getLocalClassName().contains("AdActivity"));
    }

    public void resetLastStopTime() {
        // With -1, the next return from the background skips the interstitial preload whatever
        // time has passed.
        lastStopTime = -1;
    }

    /**
     * Runs each time the process comes to the foreground, first launch included.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // No app-open ad is requested here while the splash or guide screen is current.
        if (currentActivity instanceof SplashCont || currentActivity instanceof GuideCont) {
            return;
        }
        adManager.showAd(currentActivity, new AdLoadCallback() {
            @Override
            public void onResult(boolean success) {

                if (success) {
                    AppConfigManager.getInstance().recordAdShown();
                }
                // The flag receives the negated result, so a failure sets it and a success clears
                // it after being recorded as shown.
                AppConfigManager.getInstance().setShowFailed(!success);

            }
        });
    }
}
