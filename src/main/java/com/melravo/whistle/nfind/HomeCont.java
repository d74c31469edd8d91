/*
 * Runs the main screen that starts and stops the WListener service through one shared Intent. The
 * global AppUtils.isListening flag decides the button's look and the next action in refreshState,
 * onResume, onBackPressed, onClick and the permission callbacks. Starting needs microphone access,
 * plus CAMERA on the legacy flash path, and then notification permission, and the grant callbacks
 * carry on with the start. An optional four-character PIN stored under "ala_pin" must be typed
 * before listening can be stopped. A counter under "new_rate_times" goes up in initView and is
 * lowered or overwritten on exit to decide whether a rate dialog appears.
 */
package com.melravo.whistle.nfind;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ads.AdLoadCallback;
import ads.AppConfigManager;

import com.whistle.flashlight.melravo.whistle.R;
import com.melravo.whistle.FindApp;

import databinding.ActivityMainBinding;

import util.AppUtils;
import util.FlashUtils;
import util.PreferenceUtils;

public  class HomeCont  extends BaseCont<ActivityMainBinding> implements View.OnClickListener {
    /**
     * Built once in initView and reused for every start and stop, with the matching action set
     * just before startService or stopService; it is null until initView runs.
     */
    public Intent serviceIntent;
    /**
     * Set only when stopListening actually stops the service; tryShowRateDialog needs it true to
     * show the dialog, and dismissing that dialog clears it again.
     */
    public boolean stoppedByUser = false;

    @Override
    public void beforeInit() {

    }

    @Override
    public Toolbar getToolbar() {
        return binding.toolbarLayout.toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.app_name);
    }

    @Override
    public void initView(Bundle bundle) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        serviceIntent = new Intent(this, WListener.class);
        // The permission prompt waits for the config check, and the same result sets the paused
        // flag: a false result leaves AppConfigManager paused.
        AppConfigManager.getInstance().checkConfig(this, new AdLoadCallback() {
            @Override
            public void onResult(boolean result) {
                AppConfigManager.getInstance().setPaused(!result);
                if (!hasRequiredPermissions()) {
                    requestRequiredPermissions(0);
                }
            }
        });
        // Each initView adds one, but tryShowRateDialog and onBackPressed later lower or overwrite
        // the value, so it is not a plain launch count.
        PreferenceUtils.putInt(this, "new_rate_times", PreferenceUtils.getInt(this, "new_rate_times", 0) + 1);
        // Once 48 hours have passed since the fixed timestamp, swap the panels
        if (System.currentTimeMillis() - 1747019396518L > 172800000) {
            binding.delayedPanel.setVisibility(View.VISIBLE);
            binding.defaultPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        binding.cimActiv.setOnClickListener(this);
        binding.pinSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The switch acts in the interstitial callback whatever its result. Turning it on
                // with no valid PIN stored opens the set dialog, and with a PIN already stored
                // nothing more happens. Turning it off deletes the stored PIN and restores the tip
                // text.
                AppConfigManager.getInstance().showInterstitial(HomeCont.this, new AdLoadCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (isChecked) {
                            String pin = PreferenceUtils.getString(HomeCont.this, "ala_pin", null);
                            if (TextUtils.isEmpty(pin) || pin.length() != 4) {
                                showPinSetDialog();
                                return;
                            }
                            return;
                        }
                        binding.pinTipText.setText(R.string.pin_tip);
                        PreferenceUtils.remove(HomeCont.this, "ala_pin");
                    }
                });
            }
        });
    }

    /**
     * The flag is set before startService so refreshState and onBackPressed see listening as on at
     * once; the look set here must match the listening branch of refreshState.
     */
    public final void startListening() {
        serviceIntent.setAction("com.whistle.flashlight.melravo.whistle.action.startlistening");
        AppUtils.isListening = true;
        startService(serviceIntent);
        binding.cimActiv.setImageResource(R.color.text_warn);
        binding.activateText.setTextColor(getResources().getColor(R.color.white));
        binding.activateText.setText(R.string.deactivate);
        startPulseAnimation();
    }

    /**
     * Repaints from the global flag alone. The listening branch repeats the look set in
     * startListening, and the other branch repeats the reset in stopListening, so a change to
     * either look has to be made in both places.
     */
    public final void refreshState() {
        if (AppUtils.isListening) {
            binding.cimActiv.setImageResource(R.color.text_warn);
            binding.activateText.setTextColor(getResources().getColor(R.color.white));
            binding.activateText.setText(R.string.deactivate);
            startPulseAnimation();
            return;
        }
        binding.pulseView.setVisibility(View.GONE);
        binding.pulseView.clearAnimation();
        binding.cimActiv.setImageResource(R.color.trans_white);
        binding.activateText.setTextColor(getResources().getColor(R.color.text_warn));
        binding.activateText.setText(R.string.active);
        binding.pulseView.setVisibility(View.GONE);
        binding.pulseView.clearAnimation();
    }

    /**
     * Below API 23, or when the torch API is unusable, the flash goes through
     * android.hardware.Camera and also needs CAMERA. Otherwise microphone access is enough.
     */
    public final boolean hasRequiredPermissions() {
        // The result decides whether onClick goes on to the notification check or calls
        // requestRequiredPermissions(1).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !FlashUtils.canUseTorch()) {
            return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When this reports denied, onClick asks with request code 2, and the result handler starts
     * listening for code 2 whatever the answer, so a refusal does not stop the start.
     */
    public final boolean hasNotificationPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Legacy path that opens the camera only to set the flash off and release it. Any failure,
     * such as the camera being held elsewhere, is logged and ignored, and a camera that did open
     * is still released.
     */
    public final void turnOffCameraFlash() {
        Camera camera = null;
        try {
            if (getPackageManager().hasSystemFeature("android.hardware.camera")) {
                // Camera.open() with no argument opens the first back-facing camera and throws if
                // it cannot connect, which lands in the catch below.
                camera = Camera.open();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode("off");
                camera.setParameters(parameters);
                camera.stopPreview();
                camera.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * Does nothing unless the flag says listening, so a second call is a no-op. Otherwise it marks
     * the stop as user-driven for the rate dialog and pauses AppConfigManager before the service
     * is stopped.
     */
    public final void stopListening() {
        if (AppUtils.isListening) {
            stoppedByUser = true;
            AppConfigManager.getInstance().setPaused(true);
            serviceIntent.setAction("com.whistle.flashlight.melravo.whistle.action.stoplistening");
            AppUtils.isListening = false;
            stopService(serviceIntent);
            binding.pulseView.setVisibility(View.GONE);
            binding.pulseView.clearAnimation();
            binding.cimActiv.setImageResource(R.color.trans_white);
            binding.activateText.setTextColor(getResources().getColor(R.color.text_warn));
            binding.activateText.setText(R.string.active);
            binding.pulseView.setVisibility(View.GONE);
            binding.pulseView.clearAnimation();
            try {
                // The torch is switched off by the same rule as the permission choice: the legacy
                // Camera path below API 23 or without torch support, otherwise CameraManager on
                // camera id "0". If setTorchMode throws, the legacy path is tried as a fallback.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !FlashUtils.canUseTorch()) {
                    turnOffCameraFlash();
                } else {
                    ((CameraManager) getSystemService("camera")).setTorchMode("0", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                turnOffCameraFlash();
            }
        }
    }

    /**
     * Asks for exactly what hasRequiredPermissions checks. onRequestPermissionsResult reads
     * grantResults by position in this order, RECORD_AUDIO first and CAMERA second, so the arrays
     * must not be reordered.
     */
    public final void requestRequiredPermissions(int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !FlashUtils.canUseTorch()) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, requestCode);
        }
    }

    /**
     * onClick uses request code 2 here, and its result starts listening without reading
     * grantResults.
     */
    public final void requestNotificationPermission(int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, requestCode);
    }

    public final void startPulseAnimation() {
        binding.pulseView.setVisibility(View.VISIBLE);
        // The view grows from its own centre, from 1x to 1.8x.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.8f, 1, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Alpha falls from 0.8 to 0 while the scale grows, so the ring fades out as it expands.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0);
        // Each cycle restarts, forever. The pulse only ends through clearAnimation in refreshState
        // or stopListening.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        // The set shares one interpolator across both children and applies its 600 ms duration and
        // 200 ms start offset to both of them.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setStartOffset(200);
        animationSet.setDuration(600);
        binding.pulseView.startAnimation(animationSet);
    }

    /**
     * Reuses the PIN-entry layout to confirm the stored PIN before stopping. There is no dismiss
     * listener, so closing the dialog without a match leaves listening on.
     */
    public final void showPinCheckDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_pin_set, null);
        final EditText editText = dialogView.findViewById(R.id.edit_pin);
        TextView textView = dialogView.findViewById(R.id.tv_sure);
        builder.setView(dialogView);
        final Dialog dialog = builder.create();
        dialog.show();
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = editText.getText().toString();
                // Accepts only an exact match of a stored four-character value. A wrong entry
                // keeps the dialog open and shows an error on the field.
                if (TextUtils.isEmpty(input) || input.length() != 4 || !TextUtils.equals(input, PreferenceUtils.getString(HomeCont.this, "ala_pin", null))) {
                    editText.setError(HomeCont.this.getString(R.string.pin_error));
                } else {
                    HomeCont.this.stopListening();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Saves a new PIN using the same layout. The dismiss listener turns the switch back off
     * whenever the dialog closes, by any route, with no valid PIN stored. That setChecked(false)
     * fires the switch listener, which goes through showInterstitial again.
     */
    public final void showPinSetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_pin_set, null);
        final EditText editText = dialogView.findViewById(R.id.edit_pin);
        TextView textView = dialogView.findViewById(R.id.tv_sure);
        builder.setView(dialogView);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                String pin = PreferenceUtils.getString(HomeCont.this, "ala_pin", null);
                if (TextUtils.isEmpty(pin) || pin.length() != 4) {
                    binding.pinSwitch.setChecked(false);
                }
            }
        });
        final Dialog dialog = builder.create();
        dialog.show();
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = editText.getText().toString();
                // Only the length is checked here, so any four characters are stored.
                if (TextUtils.isEmpty(input) || input.length() != 4) {
                    Toast.makeText(FindApp.getInstance(), R.string.enter_pin_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                PreferenceUtils.putString(HomeCont.this, "ala_pin", input);
                binding.pinTipText.setText(R.string.pin_setted);
                // Turning the switch on re-enters the switch listener, which ends without another
                // dialog because a valid PIN is now stored. Dismissing comes after saving, so the
                // dismiss listener finds the PIN and leaves the switch on.
                binding.pinSwitch.setChecked(true);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the rate dialog only after a user stop while the counter is exactly 1 or 3, and
     * returns whether it did. The complaint and rate buttons write 88, which matches neither
     * trigger value, so those choices stop the dialog from coming back.
     */
    public final boolean tryShowRateDialog() {
        try {
            int rateTimes = PreferenceUtils.getInt(this, "new_rate_times", 0);
            if (this.stoppedByUser && (rateTimes == 1 || rateTimes == 3)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_rate, null);
                builder.setView(dialogView);
                final Dialog dialog = builder.create();
                dialog.show();
                // The listener is attached after show() but still runs on a later dismissal. It
                // clears stoppedByUser and adds 2, for example turning 1 into 3.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        HomeCont.this.stoppedByUser = false;
                        PreferenceUtils.putInt(HomeCont.this, "new_rate_times", PreferenceUtils.getInt(HomeCont.this, "new_rate_times", 0) + 2);
                    }
                });
                dialogView.findViewById(R.id.btn_comp).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreferenceUtils.putInt(HomeCont.this, "new_rate_times", 88);
                        dialog.dismiss();
                        try {
                            Intent intent = new Intent("android.intent.action.SENDTO");
                            intent.setData(Uri.parse("mailto:feedback@support.example"));
                            intent.putExtra("android.intent.extra.SUBJECT", "Flashlight Complaint");
                            intent.putExtra("android.intent.extra.TEXT", "Feedback: ");
                            HomeCont.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialogView.findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreferenceUtils.putInt(HomeCont.this, "new_rate_times", 88);
                        dialog.dismiss();
                        AppUtils.rateApp(HomeCont.this);
                    }
                });
                dialogView.findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Close adds one and finishes the whole activity instead of only
                        // dismissing the dialog, so pressing back after a user stop leaves the
                        // screen either way.
                        PreferenceUtils.putInt(HomeCont.this, "new_rate_times", PreferenceUtils.getInt(HomeCont.this, "new_rate_times", 0) + 1);
                        finish();
                    }
                });
                return true;
            }
            // Not shown: lower the counter by one, which undoes this launch's increment. For
            // example, the first launch stores 1, backing out without a user stop stores 0, and
            // the next launch restores 1.
            PreferenceUtils.putInt(this, "new_rate_times", PreferenceUtils.getInt(this, "new_rate_times", 0) - 1);
            return false;
        } catch (Exception e) {
            // Any failure returns false, so onBackPressed still closes the screen.
            e.printStackTrace();
            return false;
        }
    }

    public void onAppADClick(final View view) {
        // Opens the store page for a fixed package id, not for this app.
        AppUtils.openStorePage(this, "com.claptoflashlight.flashlight.clap");
    }

    @Override
    public void onBackPressed() {
        // While listening, back only sends the task to the background, so the screen stays alive.
        // Otherwise a count above 2 lowers the counter by one, and a count above 3 sets it to 100;
        // either way the screen closes with no rate dialog. At 2 or below, the screen closes only
        // if tryShowRateDialog showed nothing.
        if (AppUtils.isListening) {
            moveTaskToBack(true);
        } else if (AppConfigManager.getInstance().getCount() > 2) {
            PreferenceUtils.putInt(this, "new_rate_times", PreferenceUtils.getInt(this, "new_rate_times", 0) - 1);
            if (AppConfigManager.getInstance().getCount() > 3) {
                PreferenceUtils.putInt(this, "new_rate_times", 100);
            }
            super.onBackPressed();
        } else if (!tryShowRateDialog()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(final View view) {
        // The interstitial runs first and its result is ignored. While listening, the stop goes
        // straight through when no four-character PIN is stored, and through the PIN check
        // otherwise. When not listening, the required permissions are checked first (request code
        // 1) and then notifications (code 2). A code 1 grant starts listening in the result
        // handler without asking for notifications.
        AppConfigManager.getInstance().showInterstitial(this, new AdLoadCallback() {
            @Override
            public void onResult(boolean result) {
                if (view.getId() == R.id.cim_activ) {
                    if (AppUtils.isListening) {
                        String pin = PreferenceUtils.getString(HomeCont.this, "ala_pin", null);
                        if (TextUtils.isEmpty(pin) || pin.length() != 4) {
                            HomeCont.this.stopListening();
                        } else {
                            HomeCont.this.showPinCheckDialog();
                        }
                    } else if (hasRequiredPermissions()) {
                        if (hasNotificationPermission()) {
                            startListening();
                        } else {
                            requestNotificationPermission(2);
                        }
                    } else {
                        requestRequiredPermissions(1);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // SplashCont.openGuide makes the same reset before leaving the splash.
        FindApp.getInstance().resetLastStopTime();
    }

    public void onHowUseClick(View view) {
        startActivity(new Intent(this, HowCont.class));
    }

    public void onPinClick(final View view) {
        // Opens the set dialog even when a PIN is already stored, and saving a new one overwrites
        // it.
        AppConfigManager.getInstance().showInterstitial(this, new AdLoadCallback() {
            @Override
            public void onResult(boolean result) {
                showPinSetDialog();
            }
        });
    }

    public void onPrivacyClick(View view) {
        // A missing handler for the view intent is caught and only logged.
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://privacy.example/privacy-policy.html")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRateClick(View view) {
        // Same layout and button actions as tryShowRateDialog, but shown on demand. There is no
        // dismiss listener, so the counter does not rise by 2, and close only dismisses the dialog
        // instead of finishing the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_rate, null);
        builder.setView(dialogView);
        final Dialog dialog = builder.create();
        dialog.show();
        dialogView.findViewById(R.id.btn_comp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.putInt(HomeCont.this, "new_rate_times", 88);
                dialog.dismiss();
                try {
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setData(Uri.parse("mailto:feedback@support.example"));
                    intent.putExtra("android.intent.extra.SUBJECT", "Flashlight Complaint");
                    intent.putExtra("android.intent.extra.TEXT", "Feedback: ");
                    HomeCont.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialogView.findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.putInt(HomeCont.this, "new_rate_times", 88);
                dialog.dismiss();
                AppUtils.rateApp(HomeCont.this);
            }
        });
        dialogView.findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are read the same way the request was built. On the legacy path, code 1 needs
        // two results that are both granted, and fewer than two, as after an interrupted request,
        // shows the camera message. Otherwise code 1 needs only the first result granted, and an
        // empty array shows the general message. Each start checks !isListening so a late result
        // never starts the service twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !FlashUtils.canUseTorch()) {
            if (requestCode == 1) {
                if (grantResults.length <= 1) {
                    Toast.makeText(this, R.string.all_camera_permission, Toast.LENGTH_LONG).show();
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (!AppUtils.isListening) {
                        startListening();
                    }
                } else {
                    Toast.makeText(this, R.string.all_camera_permission, Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 2 && !AppUtils.isListening) {
                startListening();
            }
        } else if (requestCode == 1) {
            if (grantResults.length <= 0) {
                Toast.makeText(this, R.string.all_permission, Toast.LENGTH_LONG).show();
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!AppUtils.isListening) {
                    startListening();
                }
            } else {
                Toast.makeText(this, R.string.all_permission, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2 && !AppUtils.isListening) {
            startListening();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Volume keys on this screen adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        refreshState();
        String pin = PreferenceUtils.getString(this, "ala_pin", null);
        if (TextUtils.isEmpty(pin) || pin.length() != 4) {
            // setChecked fires the switch listener only when the state changes. Turning the switch
            // off here deletes the PIN again through showInterstitial, and turning it on with a
            // valid PIN ends in that listener without a dialog.
            binding.pinSwitch.setChecked(false);
            binding.pinTipText.setText(R.string.pin_tip);
            return;
        }
        binding.pinSwitch.setChecked(true);
        binding.pinTipText.setText(R.string.pin_setted);
    }
}
