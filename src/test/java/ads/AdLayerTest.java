/*
 * Robolectric tests of the native slot's fallback, the interstitial singletons' fallback chains
 * and the app-open ad's showing and expiry. Units marked with MobileAds.setFillForTest load and
 * others fail, and idle() runs the main looper so load and dismiss callbacks fire before
 * asserting. Listener and callback write to one list, checked through its toString, and tearDown
 * resets the shared singletons so no loaded ad or count leaks into the next test.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.melravo.whistle.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private final AdEventListener listener = new AdEventListener() {
        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onFailure() {
            events.add("failure");
        }

        @Override
        public void onDismiss() {
            events.add("dismiss");
        }
    };

    private final AdLoadCallback callback = result -> events.add("result " + result);

    /** Loads the native slot and says what it reported and which unit's ad it holds. */
    private String loadNative() {
        events.clear();
        FrameLayout container = new FrameLayout(activity);
        AppConfigManager.getInstance().loadNative(activity, container, "key_native", listener);
        idle();
        // The container's first child is the NativeAdView that AdLoadWorker adds, whose first
        // child is the headline TextView; with no child the suffix is empty, giving e.g.
        // "[failure]" or "[success] Ad: YOUR_NATIVE_AD_UNIT_ID_RETRY_1".
        String shown = container.getChildCount() == 0 ? "" : " " + ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText();
        return events + shown;
    }

    @Test
    public void nativeSlotFallsBackFromPrimaryToSecondary() {
        // With no unit filled, primary and secondary both fail, yet the listener hears a single
        // failure.
        assertEquals("[failure]", loadNative());
        MobileAds.setFillForTest("YOUR_NATIVE_AD_UNIT_ID_RETRY_1", true);
        assertEquals("[success] Ad: YOUR_NATIVE_AD_UNIT_ID_RETRY_1", loadNative());
        MobileAds.setFillForTest("YOUR_NATIVE_AD_UNIT_ID", true);
        // Once the primary fills, it wins over the still-filled secondary.
        assertEquals("[success] Ad: YOUR_NATIVE_AD_UNIT_ID", loadNative());
        AppConfigManager.getInstance().setPaused(true);
        // Paused fails at once, before any load.
        assertEquals("[failure]", loadNative());
    }

    @Test
    public void interstitialChainsPreloadTheirFallbacksAndShowOnlyWhenLoadedAndNotPaused() {
        AppConfigManager config = AppConfigManager.getInstance();
        config.showInterstitial(activity, callback);
        assertEquals("[result false]", events.toString());

        MobileAds.setFillForTest("YOUR_INTERSTITIAL_AD_UNIT_ID_RETRY_2", true);
        MobileAds.setFillForTest("YOUR_GAME_INTERSTITIAL_AD_UNIT_ID_RETRY_2", true);
        MobileAds.setFillForTest("YOUR_INTERSTITIAL_AD_UNIT_ID", true);
        InterstitialAdSecond.getInstance().preload(activity);
        InterstitialAdFifth.getInstance().preload(activity);
        InterstitialAdFourth.getInstance().preload(activity);
        idle();
        // Each preloaded singleton's own unit is unfilled, so it fails and its fallback loads
        // instead: Second to Third, Fifth to Sixth, Fourth to First.
        assertFalse(InterstitialAdSecond.getInstance().isLoaded() || InterstitialAdFifth.getInstance().isLoaded()
                || InterstitialAdFourth.getInstance().isLoaded());
        assertTrue(InterstitialAdThird.getInstance().isLoaded() && InterstitialAdSixth.getInstance().isLoaded()
                && InterstitialAdFirst.getInstance().isLoaded());

        events.clear();
        config.setPaused(true);
        config.showInterstitial(activity, callback);
        assertEquals("[result false]", events.toString());
        config.setPaused(false);
        events.clear();
        config.showInterstitial(activity, callback);
        // A loaded ad reports nothing until it is dismissed.
        assertEquals("[]", events.toString());
        idle();
        // Dismissal arrives on the looper; First's dismissal counts one ad shown and clears its
        // held ad.
        assertEquals("[result true]", events.toString());
        assertEquals(1, config.getCount());
        assertFalse(InterstitialAdFirst.getInstance().isLoaded());
    }

    @Test
    public void appOpenAdLoadsThroughItsUnitsShowsOnceAndExpiresAfterFourHours() {
        AppOpenAdManager manager = new AppOpenAdManager();
        MobileAds.setFillForTest("YOUR_APP_OPEN_AD_UNIT_ID_RETRY_2", true);
        manager.showAd(activity, callback);
        // Nothing is loaded yet, so false comes at once; idle lets the load reach the filled
        // RETRY_2 unit.
        assertEquals("[result false]", events.toString());
        idle();

        events.clear();
        manager.showAd(activity, callback);
        assertTrue(manager.isShowing());
        // Two calls, the second made while the ad is showing, yield only one result once the ad is
        // dismissed.
        manager.showAd(activity, callback);
        idle();
        assertEquals("[result true]", events.toString());
        assertFalse(manager.isShowing());

        events.clear();
        long loadTime = ReflectionHelpers.getField(manager, "loadTime");
        // Moving loadTime back 4 × 3,600,000 ms, that is four hours, makes the ad count as
        // expired, so showAd reports false at once.
        ReflectionHelpers.setField(manager, "loadTime", loadTime - 4 * 3600000L);
        manager.showAd(activity, callback);
        assertEquals("[result false]", events.toString());
    }
}
