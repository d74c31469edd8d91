package ads;

import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads the task's ad unit as a native ad into its slot's container and reports the outcome to the
 * task's listener: onSuccess once the ad is in the container, onFailure when the load fails,
 * onDismiss when the ad is closed.
 */
public class AdLoadWorker {
    private AdTask task;

    public void setTask(AdTask task) {
        this.task = task;
    }

    public void execute() {
        final AdSlot slot = task.getSlot();
        final AdEventListener listener = task.getListener();
        AdLoader adLoader = new AdLoader.Builder(slot.getContext(), task.getAdUnitId())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        NativeAdView adView = new NativeAdView(slot.getContext());
                        TextView headline = new TextView(slot.getContext());
                        headline.setText(nativeAd.getHeadline());
                        adView.addView(headline);
                        adView.setNativeAd(nativeAd);
                        slot.getContainer().removeAllViews();
                        slot.getContainer().addView(adView);
                        listener.onSuccess();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        listener.onFailure();
                    }

                    @Override
                    public void onAdClosed() {
                        listener.onDismiss();
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
