// Stand-in for an internal class of the Google Mobile Ads SDK, which no registry here serves. The
// app calls a() before it registers its notification channel; the stand-in has nothing to do there.
package com.google.android.gms.ads.internal.util;

public class g_2 {
    public static void a() {
    }
}
