/*
 * Shows the how-to-use screen under a titled toolbar. When the interstitial callback reports
 * false, it loads a native ad into the ad container and reveals the ad layout only once that load
 * succeeds.
 */
package com.melravo.whistle.nfind;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import ads.AdEventListener;
import ads.AdLoadCallback;
import ads.AppConfigManager;

import com.whistle.flashlight.melravo.whistle.R;

import databinding.ActivityHowUseBinding;

public class HowCont extends BaseCont<ActivityHowUseBinding> {
    @Override
    public void beforeInit() {

    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_how_use;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.how_use);
    }

    @Override
    public void initView(Bundle bundle) {
        // A true result skips the native request entirely, so the ad layout stays in whatever
        // visibility the layout file gives it.
        AppConfigManager.getInstance().showInterstitial(this, new AdLoadCallback() {
            @Override
            public void onResult(boolean result) {
                if (!result) {
                    // The ad area stays hidden until a native ad has actually loaded. Failure and
                    // dismissal need no handling.
                    AppConfigManager.getInstance().loadNative(HowCont.this, binding.adContainer, "key_native", new AdEventListener() {
                        @Override
                        public void onSuccess() {
                            binding.adLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initListener() {

    }
}
