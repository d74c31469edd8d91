// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app
// calls. Every load answers "no fill" on the main looper unless a test calls MobileAds.setFillForTest.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public class MobileAds {
    private static final Set<String> filledUnits = new HashSet<>();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Stand-in only, for a test's own call: loads of this unit fill from now on (or stop to). */
    public static void setFillForTest(String adUnitId, boolean fill) {
        if (fill) {
            filledUnits.add(adUnitId);
        } else {
            filledUnits.remove(adUnitId);
        }
    }

    /** Stand-in only: answers a load of the unit on the main looper, filled or "no fill". */
    public static void answer(String adUnitId, Runnable onFill, Consumer<LoadAdError> onNoFill) {
        boolean fill = filledUnits.contains(adUnitId);
        post(() -> {
            if (fill) {
                onFill.run();
            } else {
                onNoFill.accept(new LoadAdError(3, "No fill."));
            }
        });
    }

    /** Stand-in only: a full-screen ad reports that it was shown, then closed by the user. */
    public static void present(FullScreenContentCallback callback) {
        post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
