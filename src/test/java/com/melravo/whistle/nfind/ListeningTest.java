/*
 * Robolectric tests of the WListener service, which listens for whistles and toggles the torch.
 * One test runs the full path: a HomeCont click starts the service, audio is fed through
 * ShadowAudioRecord, the torch turns on, and a second click stops everything. Other tests run the
 * LoudnessDetector loop on scripted reads to pin down how many loud whistle reads in a row count
 * as one whistle. The rest call onWhistleDetected directly to check the one-second toggle limit
 * and how the legacy Camera torch is held and released. tearDown resets the shared state after
 * each test.
 */
package com.melravo.whistle.nfind;

import static com.melravo.whistle.TestSupport.START;
import static com.melravo.whistle.TestSupport.STOP;
import static com.melravo.whistle.TestSupport.tone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;

import com.melravo.whistle.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayDeque;

import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ListeningTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void activateListensForWhistlesAndTogglesTheTorchUntilDeactivated() throws Exception {
        CameraManager camera = TestSupport.torchCamera();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        byte[] whistle = tone(2000, 8000);
        // Every read is answered from the whistle bytes, so each requested size must fit within
        // that buffer.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                System.arraycopy(whistle, 0, data, offset, size);
                return size;
            }
        });
        HomeCont home = Robolectric.buildActivity(HomeCont.class).setup().get();
        home.binding.cimActiv.performClick();
        // Robolectric records the start request without running the service, so the test builds
        // WListener itself from this intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(START, start.getAction());
        assertEquals("Deactivate", home.binding.activateText.getText().toString());

        WListener service = Robolectric.buildService(WListener.class, start).create().get();
        // onStartCommand puts the service in the foreground with a notification on channel "2".
        service.onStartCommand(start, 0, 1);
        assertEquals("2", shadowOf(service).getLastForegroundNotification().getChannelId());
        // The detector thread is captured now so the test can still join it after STOP.
        Thread detector = service.detector.thread;
        // Detection runs on a background thread, so the test polls the torch for up to 500 × 10 ms
        // = 5 s.
        for (int i = 0; i < 500 && !shadowOf(camera).getTorchMode("0"); i++) {
            Thread.sleep(10);
        }
        assertTrue(shadowOf(camera).getTorchMode("0"));

        // The second click turns listening off, asks to stop WListener and switches the torch off
        // at once.
        home.binding.cimActiv.performClick();
        assertFalse(AppUtils.isListening);
        assertEquals(WListener.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(shadowOf(camera).getTorchMode("0"));
        // The STOP intent is delivered by hand. The detector thread must end within 2 s, the
        // recorder field must be cleared and the foreground state dropped.
        service.onStartCommand(new Intent(STOP), 0, 2);
        detector.join(2000);
        assertFalse(detector.isAlive());
        assertNull(service.recorder);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    /** Runs the detector loop on the given reads: w loud whistle, n loud noise, f faint whistle, q silence. */
    private int whistlesHeard(String reads) {
        // The detector is built directly from WListener's inner classes, with no start intent.
        WListener service = Robolectric.buildService(WListener.class).create().get();
        WListener.LoudnessDetector detector = service.new LoudnessDetector(service.new AudioRecorder());
        ArrayDeque<byte[]> buffers = new ArrayDeque<>();
        // Each character becomes one read buffer; 'q' is 2048 zero bytes.
        for (char read : reads.toCharArray()) {
            byte[] buffer = read == 'w' ? tone(2000, 8000) : read == 'f' ? tone(2000, 150)
                    : read == 'n' ? TestSupport.pcm(4000, new double[0], new double[0]) : new byte[2048];
            buffers.add(buffer);
        }
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // stopThread is called when only the last scripted buffer remains, so the loop
                // ends after the script. Any read after the queue empties gets zero bytes.
                if (buffers.size() == 1) {
                    detector.stopThread();
                }
                System.arraycopy(buffers.isEmpty() ? new byte[2048] : buffers.poll(), 0, data, offset, size);
                return size;
            }
        });
        int[] heard = {0};
        detector.setListener(() -> heard[0]++);
        // run is called on the test thread with detector.thread pointing at it, so the count is
        // complete when run returns.
        detector.thread = Thread.currentThread();
        detector.run();
        return heard[0];
    }

    @Test
    public void aWhistleNeedsThreeLoudWhistleReadsInARow() {
        // Traces: "www" gives 1. In "wwnwwqwwfff", noise, silence and faint reads each break a run
        // before it reaches three, so the result is 0. "wwwww" gives 1, so a longer run is not
        // counted again. "wwwqwww" gives 2, because silence resets the run.
        assertEquals(1, whistlesHeard("www"));
        assertEquals(0, whistlesHeard("wwnwwqwwfff"));
        assertEquals(1, whistlesHeard("wwwww"));
        assertEquals(2, whistlesHeard("wwwqwww"));
    }

    @Test
    public void theTorchTogglesAtMostOnceASecond() {
        CameraManager camera = TestSupport.torchCamera();
        WListener service = Robolectric.buildService(WListener.class).create().get();
        // The first detection turns the torch on. A second one right after is ignored. Moving
        // lastToggleTime back 1000 ms lets the third detection turn it off.
        service.onWhistleDetected();
        assertTrue(shadowOf(camera).getTorchMode("0"));
        service.onWhistleDetected();
        assertTrue(shadowOf(camera).getTorchMode("0"));
        service.lastToggleTime -= 1000;
        service.onWhistleDetected();
        assertFalse(shadowOf(camera).getTorchMode("0"));
        assertFalse(service.flashOn);
    }

    @Test
    public void theLegacyTorchHoldsOneCameraWhileOnAndReleasesItWhenOffOrDestroyed() {
        // With the camera feature declared and no TestSupport.torchCamera, the service falls back
        // to android.hardware.Camera. Turning on holds one camera in FLASH_MODE_TORCH. Turning off
        // releases it and clears the field.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        WListener service = Robolectric.buildService(WListener.class).create().get();
        service.onWhistleDetected();
        Camera held = service.camera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, held.getParameters().getFlashMode());
        service.lastToggleTime -= 1000;
        service.onWhistleDetected();
        assertFalse(service.flashOn);
        assertTrue(shadowOf(held).isReleased());
        assertNull(service.camera);

        // The torch is turned on again and holds a new camera, and onDestroy must release that one
        // too.
        service.lastToggleTime -= 1000;
        service.onWhistleDetected();
        held = service.camera;
        service.onDestroy();
        assertTrue(shadowOf(held).isReleased());
    }
}
