package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Holds at most one app open ad and loads it through a chain of three ad units, tried in order.
 * Each show attempt is reported through AdLoadCallback.
 */
public class AppOpenAdManager {

    private AppOpenAd appOpenAd = null;
    /**
     * Stays true from the first request until one unit in the chain loads or the last one fails.
     * While it is true, loadAd() cannot start a second chain.
     */
    private boolean loading = false;

    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
     */
    private long loadTime = 0;

    /**
     * True if a full-screen ad is currently showing, false otherwise.
     */
    private boolean showing = false;

    /**
     * Constructor.
     */
    public AppOpenAdManager() {
    }


    /**
     * Check if ad was loaded less than n hours ago.
     *
     * @param numHours The number of hours before it's considered expired.
     */
    private boolean wasLoadedWithin(long numHours) {
        // loadTime is 0 until the first load, so the difference is huge and the check fails.
        // Example: loaded at 10:00 and checked at 13:30 gives 12,600,000 ms, which is below 4 ×
        // 3,600,000 = 14,400,000, so the ad still counts as fresh.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }


    /**
     * Check if ad exists and can be shown.
     */
    private boolean isAdAvailable() {
        // An ad older than four hours counts as unavailable even though the reference is still
        // set. The next loadAd() replaces it.
        return appOpenAd != null && wasLoadedWithin(4);
    }

    public boolean isShowing() {
        return showing;
    }
    /**
     * Load an ad, falling back to other ad units if loading fails.
     *
     */
    public void loadAd(Context context) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (loading || isAdAvailable()) {
            return;
        }
        // Set before the asynchronous request so that calls arriving before a callback return
        // early.
        loading = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(context, "YOUR_APP_OPEN_AD_UNIT_ID", request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                        loading = false;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failure leaves loading set. The flag is handed on to the next unit in
                        // the chain.
                        loadAdRetry(context);
                    }
                });
    }

    private void loadAdRetry(Context context) {
        // Covers an ad that became available while the previous request was pending. This branch
        // ends the chain, so it clears the flag itself.
        if (isAdAvailable()) {
            loading = false;
            return;
        }
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(context, "YOUR_APP_OPEN_AD_UNIT_ID_RETRY_1", request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                        loading = false;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        loadAdFinal(context);
                    }
                });
    }


    private void loadAdFinal(Context context) {
        if (isAdAvailable()) {
            loading = false;
            return;
        }
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(context, "YOUR_APP_OPEN_AD_UNIT_ID_RETRY_2", request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                        loading = false;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Last unit in the chain. Only here does a failed load release the flag,
                        // so a later loadAd() starts again from the first unit.
                        loading = false;
                    }
                });
    }

    /**
     * Show the ad if one isn't already showing.
     *
     * @param activity The current Activity
     */
    public void showAd(final Activity activity, AdLoadCallback callback) {
        // A call made while an ad is on screen returns without invoking the callback at all.
        if (showing) {
            return;
        }
        // If the app open ad is not available yet, invoke the callback then load the ad.
        if (!isAdAvailable()) {
            // false means nothing was shown. The callback runs before the reload is started.
            callback.onResult(false);
            loadAd(activity);
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Set the reference to null so isAdAvailable() returns false.
                appOpenAd = null;
                // Cleared before the callback runs, so isShowing() already reports false inside
                // it.
                showing = false;
                callback.onResult(true);
                loadAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Log.d("ADError", "onAdFailedToShowFullScreenContent: "+adError.getMessage());
                appOpenAd = null;
                showing = false;
                callback.onResult(false);
                loadAd(activity);
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
        // Set before show() so that a showAd() call made during display is ignored.
        showing = true;
        appOpenAd.show(activity);
    }

}
