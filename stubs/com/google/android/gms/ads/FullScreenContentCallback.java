// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app
// calls. Every load answers "no fill" on the main looper unless a test calls MobileAds.setFillForTest.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
