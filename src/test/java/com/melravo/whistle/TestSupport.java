/*
 * Helpers shared by the Robolectric tests: reset() clears the process-wide state that outlives a
 * test, torchCamera() gives a camera with a flash, pcm() and tone() build 16-bit audio buffers,
 * and withText() finds a view by its text.
 */
package com.melravo.whistle;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import ads.AppConfigManager;
import ads.InterstitialAdFifth;
import ads.InterstitialAdFirst;
import ads.InterstitialAdFourth;
import ads.InterstitialAdSecond;
import ads.InterstitialAdSixth;
import ads.InterstitialAdThird;

import com.google.android.gms.ads.MobileAds;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/** Shared pieces of the Robolectric tests. */
public final class TestSupport {
    public static final String START = "com.whistle.flashlight.melravo.whistle.action.startlistening";
    public static final String STOP = "com.whistle.flashlight.melravo.whistle.action.stoplistening";

    /** Undoes the process-wide state a test leaves: ad singletons, filled units, flags, observers. */
    public static void reset() {
        for (Class<?> type : new Class<?>[]{AppConfigManager.class, InterstitialAdFirst.class, InterstitialAdSecond.class,
                InterstitialAdThird.class, InterstitialAdFourth.class, InterstitialAdFifth.class, InterstitialAdSixth.class}) {
            // Nulling each static instance makes the next getInstance() build a fresh object,
            // dropping loaded ads, the paused flag and the shown count.
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ((Set<?>) ReflectionHelpers.getStaticField(MobileAds.class, "filledUnits")).clear();
        util.AppUtils.isListening = false;
        // FindApp is unhooked from the process lifecycle, and that lifecycle is set back to
        // CREATED, below the started state.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(FindApp.getInstance());
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        // Clears the audio source given to the AudioRecord shadow.
        ShadowAudioRecord.clearSource();
    }

    /** Gives the device camera "0" with a flash unit, so the torch API drives it. */
    public static CameraManager torchCamera() {
        // Camera "0" with FLASH_INFO_AVAILABLE set to true is exactly what FlashUtils.canUseTorch
        // checks.
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(manager).addCamera("0", characteristics);
        return manager;
    }

    /** The view under root that shows the text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The search is depth-first in child order, so the first match wins; contentEquals
        // compares characters, so styled text matches too.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 1024 little-endian 16-bit samples at 44.1 kHz: the sum of the given tones, plus noise. */
    public static byte[] pcm(double noise, double[] hz, double[] amplitude) {
        // A fixed seed makes the noise the same on every run.
        Random random = new Random(7);
        byte[] buffer = new byte[2048];
        for (int i = 0; i < 1024; i++) {
            double value = noise * random.nextGaussian();
            for (int t = 0; t < hz.length; t++) {
                // Sample i lies i/44100 s in; e.g. 1000 Hz gives about 23.2 cycles over the 1024
                // samples.
                value += amplitude[t] * Math.sin(2 * Math.PI * hz[t] * i / 44100);
            }
            // The value is clamped to the 16-bit range, so 40000 becomes 32767 rather than
            // wrapping.
            short sample = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value)));
            buffer[2 * i] = (byte) sample;
            // Low byte first: sample -2, 0xFFFE, is written as 0xFE then 0xFF.
            buffer[2 * i + 1] = (byte) (sample >> 8);
        }
        return buffer;
    }

    public static byte[] tone(double hz, double amplitude) {
        // One tone, without noise.
        return pcm(0, new double[]{hz}, new double[]{amplitude});
    }
}
