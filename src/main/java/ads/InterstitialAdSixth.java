/*
 * Keeps at most one interstitial for a single unit. preload starts a load only when none is held,
 * and the load callback stores the ad; show then displays it, or answers the dismiss listener at
 * once when nothing is held. Closing or failing to show clears the held ad, so isLoaded turns
 * false and another preload is needed.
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

/**
 * Lazily created singleton holding at most one loaded interstitial. It is reached as the fallback
 * from InterstitialAdFifth.
 */
public class InterstitialAdSixth {
    private static InterstitialAdSixth instance;

    /**
     * Null until a load succeeds, and null again after a dismissal, a show failure or a failed
     * load.
     */
    private InterstitialAd interstitialAd;
    private InterstitialAdSixth.DismissListener dismissListener;

    private String adUnitId =  "YOUR_GAME_INTERSTITIAL_AD_UNIT_ID_RETRY_2";

    private InterstitialAdSixth() {
        // deny create instance, please use getInstance
    }

    public interface DismissListener {
        void onInterstitialDismissed();
    }

    public static InterstitialAdSixth getInstance() {
        if (instance == null) {
            instance = new InterstitialAdSixth();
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
                // Attached at load time, but it reads the listener field only when the ad ends, so
                // the listener from the latest show is the one called.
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
                        // A show failure is reported the same way as a dismissal, so a waiting
                        // caller is released either way.
                        interstitialAd = null;
                        if (dismissListener != null) {
                            dismissListener.onInterstitialDismissed();
                        }
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
            }

        });

    }

    public void preload(Context context) {
        try {
            // Only a held ad stops a new load: while a request is still pending the field is null,
            // so a second preload sends another.
            if (!isLoaded()) {
                loadAd(context);

            }
        } catch (Exception e) {
            interstitialAd = null;
            Log.e("ADError", Log.getStackTraceString(e));
        }

    }

    public void show(Activity activity, InterstitialAdSixth.DismissListener dismissListener) {
        // Stored before the check so the ad's callbacks, which fire later, reach this listener.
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
