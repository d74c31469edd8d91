/*
 * Declares a contract, extending e_2, made of overloaded one-letter methods. They take ints,
 * strings, booleans, an Activity, a c_2 object, an OMID media object, and video state and progress
 * listeners. The nested a_3 listener is the type passed to a(a_3).
 */
package com.mbridge.msdk.video.signal;

import android.app.Activity;

import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.videocommon.d.c_2;

public interface a_2 extends e_2 {
    int a();

    void a(int value);

    void a(int code, String message);

    void a(Activity activity);

    void a(com.iab.omid.library.mmadbridge.adsession.media.a_2 media);

    void a(a_3 listener);

    void a(c_2 config);

    void a(String value);

    void a(videolistener.VideoStateListener stateListener);

    void a(videolistener.VideoProgressListener progressListener);

    void a(boolean enabled);

    void b(int value);

    void b(String value);

    void b(boolean enabled);

    boolean b();

    String c();

    void c(int value);

    void d();

    void d(int value);

    void e();

    void e(int value);

    void f();

    void f(int value);

    int g();

    String g(int value);

    int h();

    void h(int value);

    String i();

    /**
     * a_3 adds four callbacks to those of NativeListener.NativeTrackingListener, so an
     * implementation must supply both sets.
     */
    public interface a_3 extends NativeListener.NativeTrackingListener {
        void a();
        void a(int code, String message);
        void a(boolean enabled);
        void b();
    }
}
