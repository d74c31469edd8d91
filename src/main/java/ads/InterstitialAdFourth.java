/*
 * Lazily created singleton holding at most one loaded interstitial for the unit id in adUnitId.
 * preload asks for an ad only if none is held. On a load failure, or an exception while starting
 * the request, it falls back to InterstitialAdFirst.preload with the same context, which ends the
 * chain. show plays the held ad or, without one, calls the dismiss listener at once so the
 * caller's flow continues.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdFourth {
    private static InterstitialAdFourth instance;

    /**
     * Non-null from a successful load until dismissal or a failed show; isLoaded simply checks it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Replaced by each show call and read when the ad closes, so only the latest listener hears
     * about it.
     */
    private InterstitialAdFourth.DismissListener dismissListener;

    private String adUnitId =  "YOUR_GAME_INTERSTITIAL_AD_UNIT_ID";

    private InterstitialAdFourth() {
        // deny create instance, please use getInstance
    }

    public interface DismissListener {
        void onInterstitialDismissed();
    }

    public static InterstitialAdFourth getInstance() {
        if (instance == null) {
            instance = new InterstitialAdFourth();
        }

        return instance;

    }



    public boolean isLoaded() {
        return interstitialAd != null;
    }

    private void loadAd(final Context context) {

        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, request, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                // Set once per loaded ad. The callback clears the field before notifying, so
                // isLoaded is false inside the listener.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        if (dismissListener != null) {
                            dismissListener.onInterstitialDismissed();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        interstitialAd = null;
                        if (dismissListener != null) {
                            dismissListener.onInterstitialDismissed();
                        }
                    }
                });
            }

            // Hands the same context to InterstitialAdFirst; this unit is not retried here.
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
                InterstitialAdFirst.getInstance().preload(context);
            }

        });

    }

    public void preload(Context context) {
        try {
            if (!isLoaded()) {
                loadAd(context);

            }
        } catch (Exception e) {
            // A synchronous failure takes the same fallback path as a failed load.
            interstitialAd = null;
            Log.e("ADError", Log.getStackTraceString(e));
            InterstitialAdFirst.getInstance().preload(context);

        }

    }

    public void show(Activity activity, InterstitialAdFourth.DismissListener dismissListener) {
        this.dismissListener = dismissListener;

        if (interstitialAd != null) {
            interstitialAd.show(activity);
        } else {
            if (dismissListener != null) {
                dismissListener.onInterstitialDismissed();
            }
        }

    }

}
