/*
 * Lazily created singleton that keeps at most one loaded interstitial for the unit id in adUnitId.
 * InterstitialAdFourth calls it as a fallback when its own load fails, and this class ends that
 * chain: a failed load or a thrown exception leaves the ad null with no further attempt. show
 * plays the held ad, or calls the dismiss listener right away when nothing is loaded, so callers
 * continue the same way.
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

public class InterstitialAdFirst {
    private static InterstitialAdFirst instance;
    /**
     * Set on a successful load and cleared on dismissal or a failed show. Nothing here reloads it
     * afterward, so callers must preload again.
     */
    private InterstitialAd interstitialAd;
    /**
     * Overwritten by each show and read when the ad closes, so the latest caller's listener is
     * notified.
     */
    private DismissListener dismissListener;

    private String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    private InterstitialAdFirst() {
        // deny create instance, please use getInstance
    }

    public interface DismissListener {
        void onInterstitialDismissed();
    }
    public static InterstitialAdFirst getInstance() {
        if (instance == null) {
            instance = new InterstitialAdFirst();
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
                // Registered on the loaded ad itself, so whichever show plays it clears the field
                // first, making isLoaded false before the listener runs.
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

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
            }

        });
    }

    /**
     * Skips the request while an ad is held; exceptions are logged under the ADError tag.
     */
    public void preload(Context context) {
        try {
            if (!isLoaded()) {
                loadAd(context);

            }
        } catch (Exception e) {
            interstitialAd = null;
            Log.e("ADError", Log.getStackTraceString(e));
        }

    }

    public void show(Activity activity, DismissListener dismissListener) {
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
