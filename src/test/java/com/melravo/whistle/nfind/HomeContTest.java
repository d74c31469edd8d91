/*
 * Robolectric tests that drive the home screen HomeCont through its binding views and check the
 * effects: the stored PIN, the shared AppUtils.isListening flag, toasts, dialogs, permission
 * requests and started activities. Each test builds its own activity, and some set static state
 * directly, such as AppUtils.isListening and the ad counter in AppConfigManager, so tearDown calls
 * TestSupport.reset after every test. PIN entry goes through enterPin, which types into whichever
 * dialog was opened last and confirms it. Both idle and enterPin run the main looper's queued
 * work, so assertions see what the clicks posted.
 */
package com.melravo.whistle.nfind;

import static com.melravo.whistle.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import ads.AppConfigManager;

import com.melravo.whistle.TestSupport;
import com.whistle.flashlight.melravo.whistle.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.AppUtils;
import util.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeContTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /**
     * Runs every task queued on the main looper, so work posted by clicks and dismissals has
     * finished before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Acts on the dialog ShadowDialog reports as the latest, so the caller must have just opened
     * the PIN dialog; the dialog is returned so the caller can check whether the entry closed it.
     */
    private static Dialog enterPin(String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_pin)).setText(pin);
        dialog.findViewById(R.id.tv_sure).performClick();
        idle();
        return dialog;
    }

    @Test
    public void pinSwitchSetsAndRemovesThePin() {
        ActivityController<HomeCont> controller = Robolectric.buildActivity(HomeCont.class).setup();
        HomeCont home = controller.get();
        home.binding.pinSwitch.setChecked(true);
        // A two-digit PIN is rejected with the enter_pin_tip toast and the dialog stays open;
        // dismissing it without a valid PIN must leave the switch unchecked.
        Dialog dialog = enterPin("12");
        assertEquals(app.getString(R.string.enter_pin_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        idle();
        assertFalse(home.binding.pinSwitch.isChecked());

        ((View) home.binding.pinTipText.getParent()).performClick();
        assertFalse(enterPin("4321").isShowing());
        // An accepted PIN closes the dialog and is stored under the "ala_pin" preference.
        assertEquals("4321", PreferenceUtils.getString(home, "ala_pin", null));
        assertTrue(home.binding.pinSwitch.isChecked());
        assertEquals(app.getString(R.string.pin_setted), home.binding.pinTipText.getText().toString());

        // Unchecking the switch removes the stored PIN and puts back the pin_tip text.
        home.binding.pinSwitch.setChecked(false);
        assertNull(PreferenceUtils.getString(home, "ala_pin", null));
        assertEquals(app.getString(R.string.pin_tip), home.binding.pinTipText.getText().toString());

        // The PIN is written straight to preferences; after pause and resume the switch is checked
        // again, so the screen must reread the preference on resume.
        PreferenceUtils.putString(home, "ala_pin", "9999");
        controller.pause().resume();
        assertTrue(home.binding.pinSwitch.isChecked());
        assertEquals(app.getString(R.string.pin_setted), home.binding.pinTipText.getText().toString());
    }

    @Test
    public void deactivatingWithAStoredPinAsksForIt() {
        PreferenceUtils.putString(app, "ala_pin", "1234");
        AppUtils.isListening = true;
        HomeCont home = Robolectric.buildActivity(HomeCont.class).setup().get();
        home.binding.cimActiv.performClick();
        Dialog dialog = enterPin("4321");
        assertEquals(app.getString(R.string.pin_error), ((EditText) dialog.findViewById(R.id.edit_pin)).getError().toString());
        assertTrue(AppUtils.isListening);
        enterPin("1234");
        assertFalse(dialog.isShowing());
        assertFalse(AppUtils.isListening);
        assertTrue(home.stoppedByUser);
        assertEquals(app.getString(R.string.active), home.binding.activateText.getText().toString());
    }

    @Test
    public void activatingAsksForPermissionsAndStartsOnceGranted() {
        HomeCont home = Robolectric.buildActivity(HomeCont.class).setup().get();
        home.binding.cimActiv.performClick();
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(2, shadowOf(home).getLastRequestedPermission().requestedPermissions.length);
        home.onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.all_camera_permission), ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(AppUtils.isListening);
        home.onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(AppUtils.isListening);
        home.stopListening();

        // With TestSupport.torchCamera set up and RECORD_AUDIO already granted, the click asks
        // with request code 2 instead. A denied code-1 result still shows the all_permission
        // toast, while a code-2 result with an empty grant array is enough to start listening.
        TestSupport.torchCamera();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        home.binding.cimActiv.performClick();
        assertEquals(2, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.all_permission), ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertTrue(AppUtils.isListening);
    }

    @Test
    public void ratePromptFollowsTheCounterAndItsButtons() {
        HomeCont home = Robolectric.buildActivity(HomeCont.class).setup().get();
        assertEquals(1, PreferenceUtils.getInt(home, "new_rate_times", 0));
        home.onBackPressed();
        assertEquals(0, PreferenceUtils.getInt(home, "new_rate_times", 0));
        assertTrue(home.isFinishing());

        // With stoppedByUser set, back shows the rate dialog instead of finishing. btn_rate sets
        // the counter to 90, clears stoppedByUser and opens this package's store page.
        home = Robolectric.buildActivity(HomeCont.class).setup().get();
        home.stoppedByUser = true;
        home.onBackPressed();
        assertFalse(home.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
        idle();
        assertEquals(90, PreferenceUtils.getInt(home, "new_rate_times", 0));
        assertFalse(home.stoppedByUser);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());

        // At counter 3, btn_comp opens an ACTION_SENDTO mail intent.
        PreferenceUtils.putInt(home, "new_rate_times", 3);
        home.stoppedByUser = true;
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comp).performClick();
        idle();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@support.example", mail.getDataString());

        // At counter 1, closing the dialog with im_close raises the counter to 2 and finishes the
        // activity.
        PreferenceUtils.putInt(home, "new_rate_times", 1);
        home.stoppedByUser = true;
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.im_close).performClick();
        assertEquals(2, PreferenceUtils.getInt(home, "new_rate_times", 0));
        assertTrue(home.isFinishing());

        // The "Rate us" entry opens the same dialog. Closing it hides the dialog and leaves the
        // counter at 2, so this path does not raise it.
        withText(home.getWindow().getDecorView(), "Rate us").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.im_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, PreferenceUtils.getInt(home, "new_rate_times", 0));
    }

    @Test
    public void backAfterSeveralAdsSkipsThePrompt() {
        HomeCont home = Robolectric.buildActivity(HomeCont.class).setup().get();
        for (int i = 0; i < 4; i++) {
            AppConfigManager.getInstance().recordAdShown();
        }
        home.stoppedByUser = true;
        home.onBackPressed();
        assertEquals(100, PreferenceUtils.getInt(home, "new_rate_times", 0));
        assertTrue(home.isFinishing());
    }

    @Test
    public void backWhileListeningMovesTheTaskBack() {
        AppUtils.isListening = true;
        HomeCont home = Robolectric.buildActivity(HomeCont.class).setup().get();
        home.onBackPressed();
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());
    }

    @Test
    public void privacyAndPromotedAppOpenTheirPages() {
        HomeCont home = Robolectric.buildActivity(HomeCont.class).setup().get();
        withText(home.getWindow().getDecorView(), "Privacy policy").performClick();
        assertEquals("https://privacy.example/privacy-policy.html", shadowOf(home).getNextStartedActivity().getDataString());
        home.binding.delayedPanel.performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.claptoflashlight.flashlight.clap", store.getDataString());
    }
}
