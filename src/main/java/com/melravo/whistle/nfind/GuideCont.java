/*
 * Guide screen that only forwards: initView, which BaseCont.onCreate runs after setting the
 * layout, opens HomeCont either directly or after an interstitial attempt.
 */
package com.melravo.whistle.nfind;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import ads.AdLoadCallback;
import ads.AppConfigManager;

import com.whistle.flashlight.melravo.whistle.R;

import databinding.ActivityGuidBinding;

/**
 * Opened by SplashCont. With the extra "showInterAd" it first shows an interstitial; either way it
 * then leads on to HomeCont.
 */
public class GuideCont extends BaseCont<ActivityGuidBinding> {
    @Override
    public void beforeInit() {

    }

    @Override
    public Toolbar getToolbar() {
        // Null makes BaseCont skip the action bar setup, so the null from getTitleText is never
        // read.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guid;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void initView(Bundle bundle) {
        if (!getIntent().getBooleanExtra("showInterAd", false)) {
            openHome();
            return;
        }
        AppConfigManager.getInstance().showInterstitial(this, new AdLoadCallback() {
            @Override
            public void onResult(boolean result) {
                // The result is ignored: home opens whether an ad showed, the layer was paused or
                // no ad was loaded.
                openHome();
            }
        });
    }

    @Override
    public void initListener() {

    }

    public final void openHome() {
        startActivity(new Intent(this, HomeCont.class));
        // Finishing keeps back from HomeCont from returning to this screen.
        finish();
    }
}
