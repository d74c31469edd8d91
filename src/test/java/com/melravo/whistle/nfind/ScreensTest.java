/*
 * Robolectric tests of whole screens. They cover the launch path from SplashCont through GuideCont
 * to HomeCont, the ads loaded when the app returns to the foreground, the how-to screen with its
 * native ad, and the rules by which DataBinderMapperImpl turns inflated views into bindings. The
 * MobileAds classes answer loads on the main looper and report "no fill" unless setFillForTest has
 * marked the unit, so tests mark units first and then advance the looper with idleFor.
 */
package com.melravo.whistle.nfind;

import static com.melravo.whistle.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.startup.InitializationProvider;

import ads.AppConfigManager;
import ads.InterstitialAdFirst;

import com.google.android.gms.ads.MobileAds;
import com.melravo.whistle.DataBinderMapperImpl;
import com.melravo.whistle.FindApp;
import com.melravo.whistle.TestSupport;
import com.whistle.flashlight.melravo.whistle.R;

import databinding.ActivitySplaBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due, including
     * delayed posts.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launcherGoesFromSplashThroughGuideToHomeAndAdsFollowReturnsToTheForeground() {
        // Sets up the androidx-startup provider under the package's authority, so the app's
        // startup initializers run before the splash screen.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashCont> splashController = Robolectric.buildActivity(SplashCont.class, launch).setup();
        SplashCont splash = splashController.get();
        // Timing: the logo starts invisible. At 5000 ms the subtitle is visible, but nothing has
        // been started yet. By 6000 ms GuideCont is started with showInterAd set, and the splash
        // finishes.
        assertEquals(View.INVISIBLE, splash.binding.logoView.getVisibility());
        idleFor(5000);
        assertEquals(View.VISIBLE, splash.binding.subtitleView.getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
        idleFor(1000);
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideCont.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("showInterAd", false));
        assertTrue(splash.isFinishing());
        splashController.pause().stop().destroy();

        // In this state the guide starts HomeCont at once and finishes itself.
        ActivityController<GuideCont> guideCont = Robolectric.buildActivity(GuideCont.class, guide).setup();
        Intent homeIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeCont.class.getName(), homeIntent.getComponent().getClassName());
        assertTrue(guideCont.get().isFinishing());
        guideCont.pause().stop().destroy();
        ActivityController<HomeCont> home = Robolectric.buildActivity(HomeCont.class, homeIntent).setup();
        assertEquals(app.getString(R.string.app_name), home.get().getSupportActionBar().getTitle());

        // These units now fill, so the ad loads made on returning to the foreground succeed.
        MobileAds.setFillForTest("YOUR_APP_OPEN_AD_UNIT_ID", true);
        MobileAds.setFillForTest("YOUR_INTERSTITIAL_AD_UNIT_ID", true);
        // Each round sends the home screen to the background and back. lastStopTime is moved 6001
        // ms earlier, so the time away reads as longer than 6000 ms. After two rounds,
        // AppConfigManager's count must be 1 and the interstitial must be loaded.
        for (int round = 0; round < 2; round++) {
            home.pause().stop();
            idleFor(1000);
            FindApp.getInstance().lastStopTime -= 6001;
            home.restart().resume();
            idleFor(1000);
        }
        assertEquals(1, AppConfigManager.getInstance().getCount());
        assertTrue(InterstitialAdFirst.getInstance().isLoaded());
    }

    @Test
    public void howToShowsItsTitleTheNativeAdAndGoesBack() {
        // With the native unit filled, the how-to screen shows its ad layout and puts exactly one
        // view in the ad container.
        MobileAds.setFillForTest("YOUR_NATIVE_AD_UNIT_ID_RETRY_1", true);
        HomeCont home = Robolectric.buildActivity(HomeCont.class).setup().get();
        withText(home.getWindow().getDecorView(), app.getString(R.string.how_use)).performClick();
        HowCont how = Robolectric.buildActivity(HowCont.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.how_use), how.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, how.binding.adLayout.getVisibility());
        assertEquals(1, how.binding.adContainer.getChildCount());

        Toolbar toolbar = how.binding.toolbarLayout.toolbar;
        // The toolbar's navigation button is an ImageButton child, and clicking it must finish the
        // screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(how.isFinishing());
    }

    @Test
    public void mapperBindsMappedLayoutsByTheirTagOnly() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View splash = LayoutInflater.from(app).inflate(R.layout.activity_spla, null);
        ActivitySplaBinding binding = (ActivitySplaBinding) mapper.getDataBinder(null, splash, R.layout.activity_spla);
        assertEquals(splash.findViewById(R.id.logo_view), binding.logoView);
        assertNull(mapper.getDataBinder(null, splash, R.layout.dialog_rate));

        View view = new View(app);
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.activity_guid));
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, new View[]{view}, R.layout.activity_guid));
        view.setTag("layout/activity_main_0");
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.activity_guid));
        assertNull(mapper.getDataBinder(null, new View[]{view}, R.layout.activity_main));
    }
}
