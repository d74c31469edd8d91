/*
 * Plays a timed intro and then hands off to GuideCont, passing interAdEnabled as the showInterAd
 * extra. The first check runs 5.8 s after initView and moves on when AppConfigManager is ready or
 * when fewer than 48 hours have passed since a fixed timestamp. Otherwise it retries every 3 s and
 * goes on regardless after the third retry. Meanwhile playIntroAnimation chains the logo, title
 * and subtitle and ends by showing the loading view.
 */
package com.melravo.whistle.nfind;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.splashscreen.SplashScreen;

import ads.AppConfigManager;
import ads.InterstitialAdFifth;
import ads.InterstitialAdSecond;

import com.whistle.flashlight.melravo.whistle.R;
import com.melravo.whistle.FindApp;

import databinding.ActivitySplaBinding;

public class SplashCont extends BaseCont<ActivitySplaBinding>{
    /**
     * Set by back and by onDestroy. openGuide checks it, so timers still pending after the user
     * leaves do nothing.
     */
    public boolean leaving = false;
    /**
     * True between onStart and onStop, so a hand-off that happens while the screen is stopped
     * passes false to the next screen.
     */
    public boolean interAdEnabled = true;
    @Override
    public void beforeInit() {

    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_spla;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void initView(Bundle bundle) {
        AppConfigManager.getInstance().setMode(0);
        // Wait up to three more rounds for the config to become ready before moving on
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The time condition applies only to this first round. In the worst case openGuide
                // runs 5.8 s + 3 × 3 s = 14.8 s after initView without the config being ready.
                if (AppConfigManager.getInstance().isReady() || System.currentTimeMillis() - 1747019396518L < 172800000) {
                    openGuide();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (AppConfigManager.getInstance().isReady()) {
                                openGuide();
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (AppConfigManager.getInstance().isReady()) {
                                            openGuide();
                                        } else {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Last round: move on whether or not the config is
                                                    // ready.
                                                    openGuide();
                                                }
                                            }, 3000L);
                                        }
                                    }
                                }, 3000L);
                            }
                        }
                    }, 3000L);
                }
            }
        }, 5800L);
        playIntroAnimation();
        // Preloading starts only once the 48 hours after the fixed timestamp have passed, the same
        // condition under which the first check waits for the config.
        if (System.currentTimeMillis() - 1747019396518L > 172800000) {
            InterstitialAdFifth.getInstance().preload(this);
        }
    }

    @Override
    public void initListener() {

    }

    public final void playIntroAnimation() {
        // Timeline: a 1.2 s delay, a 1.5 s logo fade, then a 1.5 s title slide and a 1.5 s
        // subtitle slide. The loading view therefore appears about 5.7 s after this call, just
        // before the first 5.8 s check.
        binding.logoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeIn(binding.logoView, new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        slideUp(binding.titleView, new SimpleAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                slideUp(binding.subtitleView, new SimpleAnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        binding.loadingView.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });
                        // Runs when the logo fade ends, alongside the title slide, under the same
                        // 48-hour condition as the first preload.
                        if (System.currentTimeMillis() - 1747019396518L > 172800000) {
                            InterstitialAdSecond.getInstance().preload(SplashCont.this);
                        }
                    }
                });
            }
        }, 1200L);
    }

    public final void fadeIn(View view, SimpleAnimatorListener simpleAnimatorListener) {
        // Visibility is set before the animator starts alpha at 0, so the view appears faded in
        // rather than at full opacity.
        view.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f));
        if (simpleAnimatorListener != null) {
            animatorSet.addListener(simpleAnimatorListener);
        }
        animatorSet.setDuration(1500);
        animatorSet.start();
    }

    public final void openGuide() {
        // After back or destroy, a pending timer ends here. Otherwise the app's stop time is reset
        // and the splash finishes, so back from the next screen does not return to it.
        if (!this.leaving) {
            binding.loadingView.setVisibility(View.INVISIBLE);
            FindApp.getInstance().resetLastStopTime();
            Intent intent = new Intent(this, GuideCont.class);
            intent.putExtra("showInterAd", this.interAdEnabled);
            startActivity(intent);
            finish();
        }
    }

    public final void slideUp(View view, SimpleAnimatorListener simpleAnimatorListener) {
        view.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // The view rises 90 px from below its laid-out spot while fading in, both over the same
        // 1.5 s.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 90.0f, 0.0f), ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f));
        if (simpleAnimatorListener != null) {
            animatorSet.addListener(simpleAnimatorListener);
        }
        animatorSet.setDuration(1500);
        animatorSet.start();
    }

    @Override
    public void onBackPressed() {
        // Set before super so a timer that fires afterwards finds it.
        this.leaving = true;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // installSplashScreen has to run before super.onCreate so the splash theme is handled
        // before the layout is set.
        SplashScreen.installSplashScreen(this);
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        this.leaving = true;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.interAdEnabled = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.interAdEnabled = false;
    }
    /**
     * Empty bodies leave only onAnimationEnd to implement; the intro chain uses it to start each
     * next step.
     */
    public abstract class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }
    }
}
