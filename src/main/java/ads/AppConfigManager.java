package ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the screens to the ad layer: sets AdManager up, shows the first loaded interstitial of the
 * six singletons, loads native ads into slots and counts the ads shown. While paused no ad is shown.
 */
public class AppConfigManager {
    private static AppConfigManager instance;

    private boolean ready = false;
    private boolean paused = false;
    private boolean showFailed = false;
    private int mode;
    private int count = 0;

    private AppConfigManager() {
        // deny create instance, please use getInstance
    }

    public static AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    /**
     * Registers the "key_native" slot with its primary and secondary units and starts the SDK.
     */
    public void init(Context context) {
        AdManager.SlotConfig nativeSlot = new AdManager.SlotConfig();
        nativeSlot.setKey("key_native");
        nativeSlot.setPrimaryUnitId("YOUR_NATIVE_AD_UNIT_ID");
        nativeSlot.setSecondaryUnitId("YOUR_NATIVE_AD_UNIT_ID_RETRY_1");
        List<AdManager.SlotConfig> slots = new ArrayList<>();
        slots.add(nativeSlot);
        AdManager.getInstance().initialize(context, slots);
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void checkConfig(Activity activity, AdLoadCallback callback) {
        callback.onResult(isReady());
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Reports true once a loaded interstitial has been shown and dismissed, counting it as shown;
     * false at once when paused or when none is loaded.
     */
    public void showInterstitial(Activity activity, final AdLoadCallback callback) {
        if (paused) {
            callback.onResult(false);
        } else if (InterstitialAdFirst.getInstance().isLoaded()) {
            InterstitialAdFirst.getInstance().show(activity, () -> onInterstitialDismissed(callback));
        } else if (InterstitialAdSecond.getInstance().isLoaded()) {
            InterstitialAdSecond.getInstance().show(activity, () -> onInterstitialDismissed(callback));
        } else if (InterstitialAdThird.getInstance().isLoaded()) {
            InterstitialAdThird.getInstance().show(activity, () -> onInterstitialDismissed(callback));
        } else if (InterstitialAdFourth.getInstance().isLoaded()) {
            InterstitialAdFourth.getInstance().show(activity, () -> onInterstitialDismissed(callback));
        } else if (InterstitialAdFifth.getInstance().isLoaded()) {
            InterstitialAdFifth.getInstance().show(activity, () -> onInterstitialDismissed(callback));
        } else if (InterstitialAdSixth.getInstance().isLoaded()) {
            InterstitialAdSixth.getInstance().show(activity, () -> onInterstitialDismissed(callback));
        } else {
            callback.onResult(false);
        }
    }

    private void onInterstitialDismissed(AdLoadCallback callback) {
        recordAdShown();
        callback.onResult(true);
    }

    /**
     * Loads the slot's native ad into the container through AdManager, primary unit first.
     */
    public void loadNative(Activity activity, FrameLayout container, String key, AdEventListener listener) {
        if (paused) {
            listener.onFailure();
            return;
        }
        AdSlot slot = new AdSlot(activity);
        slot.setKey(key);
        slot.setContainer(container);
        slot.setListener(listener);
        AdManager.getInstance().load(slot);
    }

    public void recordAdShown() {
        count++;
    }

    public void setShowFailed(boolean showFailed) {
        this.showFailed = showFailed;
    }

    /**
     * The number of ads shown since the app started.
     */
    public int getCount() {
        return count;
    }
}
