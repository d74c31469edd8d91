/*
 * Runs a foreground service that listens on the microphone and toggles the camera flash when it
 * hears a whistle. A start-listening intent replaces any running AudioRecorder and
 * LoudnessDetector pair, starts recording, starts the detector's worker thread and posts an
 * ongoing notification. A stop-listening intent tears the pair down and stops the service. The
 * worker thread pulls 16-bit PCM buffers from the recorder, drops quiet ones, classifies the rest
 * with WhistleApi and, after enough whistle reads in its window, calls onWhistleDetected on this
 * service. That call runs toggleFlash on the worker thread, which flips flashOn through the
 * CameraManager torch or through the legacy Camera held in the camera field.
 */
package com.melravo.whistle.nfind;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.internal.util.g_2;
import com.musicg.api.WhistleApi;
import com.musicg.wave.WaveHeader;
import com.whistle.flashlight.melravo.whistle.R;

import callback.WhistleListener;
import util.FlashUtils;

import java.util.LinkedList;

public class WListener
        extends Service
        implements WhistleListener {

    /**
     * Both are replaced together on each start action and cleared together on stop and in
     * onDestroy. The detector reads from the recorder it was built with, so the recorder must
     * already be recording when detector.start runs.
     */
    public LoudnessDetector detector;
    public AudioRecorder recorder;


    /**
     * Time of the last accepted toggle, which toggleFlash uses to drop detections within one
     * second of it. It is zero at creation, so the first detection always passes the check.
     */
    public long lastToggleTime;
    /**
     * Records what this service last asked the flash to do, not the hardware state. A failed
     * attempt in turnFlashOn or turnFlashOff sets it to false, and onStartCommand resets it to
     * false on every command.
     */
    public boolean flashOn = false;
    /**
     * The camera that holds the legacy torch on. It stays open until the torch is turned off or
     * the service is destroyed.
     */
    public Camera camera;

    /**
     * Runs on the detector's worker thread, not the main thread. Any exception from toggleFlash is
     * swallowed here, so a camera failure never reaches the detector loop.
     */
    @Override
    public void onWhistleDetected() {
        try {
            toggleFlash();
        } catch (Exception e) {
        }
    }

    public final void turnFlashOff() {
        try {
            PackageManager pm = getPackageManager();
            // Only devices reporting a camera are touched. Without one the method does nothing and
            // flashOn keeps its value.
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                // When no Camera is held, for example after the CameraManager branch of
                // toggleFlash turned the torch on, one is opened just to set the off mode and is
                // then released.
                if (camera == null) {
                    camera = Camera.open();
                }
                Camera.Parameters p = camera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(p);
                // Stopping the preview and releasing the camera hands the device back. Nulling the
                // field keeps turnFlashOn and onDestroy from reusing or releasing it a second
                // time.
                camera.stopPreview();
                camera.release();
                camera = null;
                flashOn = false;
            }
        } catch (Exception e) {
            flashOn = false;
            e.printStackTrace();
        }
    }

    public final void turnFlashOn() {
        try {
            // Reuses a Camera left open by an earlier call instead of opening a second one, which
            // Camera.open refuses while the first is held.
            if (camera == null) {
                camera = Camera.open();
            }
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(p);
            camera.startPreview();
            flashOn = true;
        } catch (Exception e) {
            flashOn = false;
            e.printStackTrace();
        }
    }

    public final void toggleFlash() {
        // Debounce: a detection less than 1000 ms after the last accepted one is ignored. Example:
        // after a toggle at t=5000, a detection at t=5800 returns here unchanged and one at t=6000
        // proceeds.
        if (System.currentTimeMillis() - lastToggleTime < 1000) {
            return;
        }
        // The time is stored before the switch is attempted, so a failed attempt still blocks
        // detections for the next second.
        lastToggleTime = System.currentTimeMillis();
        if (!flashOn) {
            try { //turn on
                // On API 23 and later, when FlashUtils.canUseTorch allows it, the torch on camera
                // id "0" is set through CameraManager without opening a Camera. Otherwise, or if
                // that call throws, the legacy path in turnFlashOn is used.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && FlashUtils.canUseTorch()) {
                    CameraManager cm = (CameraManager) getSystemService(CAMERA_SERVICE);
                    cm.setTorchMode("0", true);
                    flashOn = true;
                } else {
                    turnFlashOn();
                }
            } catch (Exception e) {
                e.printStackTrace();
                turnFlashOn();
            }
        } else { //turn off
            try {
                // Makes the same choice as the turn-on branch: CameraManager on API 23 and later
                // when allowed, and turnFlashOff otherwise or after an exception.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && FlashUtils.canUseTorch()) {
                    CameraManager cm = (CameraManager) getSystemService(CAMERA_SERVICE);
                    cm.setTorchMode("0", false);
                    flashOn = false;
                } else {
                    turnFlashOff();
                }
            } catch (Exception e) {
                e.printStackTrace();
                turnFlashOff();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The detector is stopped and unhooked before the recorder is released. Its loop then
            // ends at its next check, and a detection that finishes in the meantime reaches no
            // listener.
            if (detector != null) {
                detector.stopThread();
                detector.setListener(null);
                detector = null;
            }
            if (recorder != null) {
                recorder.stopRecording();
                recorder = null;
            }
            stopForeground(true);
            stopSelf();
            // Frees a Camera still held by the legacy torch path, so the device is released when
            // the service dies.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
        flashOn = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            flashOn = false;
            if ("com.whistle.flashlight.melravo.whistle.action.startlistening".equals(intent.getAction())) {
                try {
                    // A repeated start action first discards the running detector and recorder, so
                    // the old worker loop stops and the old AudioRecord is released before new
                    // ones are made.
                    if (detector != null) {
                        detector.stopThread();
                        detector.setListener(null);
                        detector = null;
                    }
                    if (recorder != null) {
                        recorder.stopRecording();
                        recorder = null;
                    }
                    // The recorder is started before the detector is built and started, because
                    // the detector constructor reads the AudioRecord format and the worker begins
                    // reading at once.
                    recorder = new AudioRecorder();
                    recorder.startRecording();
                    detector = new LoudnessDetector(recorder);
                    detector.setListener(this);
                    detector.start();

                    PendingIntent contentIntent;
                    // Android 12 and later reject PendingIntents without a mutability flag, which
                    // is why FLAG_IMMUTABLE is passed there. Tapping the notification opens
                    // HomeCont.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                        contentIntent = PendingIntent.getActivity(this, 0, new Intent(WListener.this, HomeCont.class), PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        contentIntent = PendingIntent.getActivity(this, 0, new Intent(WListener.this, HomeCont.class),
                                0);
                    }
                    // The channel id "2" must match the channel created below. On API 26 and later
                    // a notification needs an existing channel with its id to be shown.
                    NotificationCompat.Builder builder =
                            new NotificationCompat.Builder(this, "2")
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setContentTitle(getString(R.string.whistle_activated))
                                    .setContentText(getString(R.string.tap_to_stop))
                                    .setContentIntent(contentIntent);

                    Notification notification = builder.build();
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        g_2.a();
                        // Re-creating an existing channel id only updates its name and
                        // description, so this can run on every start action.
                        NotificationChannel notificationChannel = new NotificationChannel("2", getString(R.string.whistle_activated), NotificationManager.IMPORTANCE_DEFAULT);
                        notificationChannel.setDescription(getString(R.string.dont_touch_tip));
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                    // From API 29 the microphone foreground type is declared for the recording
                    // service. The id 101 is reused on each start, so the notification is replaced
                    // rather than duplicated.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                        startForeground(101, notification);
                    } else {
                        startForeground(101, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
                    }
                    return START_STICKY;
                } catch (Exception e) {
                    // Stopping runs onDestroy, which ends what was started before the failure.
                    e.printStackTrace();
                    stopSelf();
                }
                return START_STICKY;
            }

            if ("com.whistle.flashlight.melravo.whistle.action.stoplistening".equals(intent.getAction())) {
                try {
                    if (detector != null) {
                        detector.stopThread();
                        detector.setListener(null);
                        detector = null;
                    }
                    if (recorder != null) {
                        recorder.stopRecording();
                        recorder = null;
                    }
                } catch (Exception e) {
                }

                // stopSelf triggers onDestroy, which repeats the teardown without effect because
                // both fields are already null, and also releases any held Camera.
                stopForeground(true);
                stopSelf();
                return START_STICKY;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return START_STICKY;
        }

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is driven through the start and stop
        // action intents.
        return null;
    }

    /**
     * Sliding window over buffer reads. A whistle is reported once whistleCount of the last
     * windowSize marks reaches threshold. With 3 and 3 that means three whistle reads in a row.
     */
    public class LoudnessDetector extends Thread {
        /**
         * Refers to the live worker thread. run keeps looping only while this still points at the
         * thread running it, so stopThread ends the loop after the current read.
         */
        public Thread thread;
        public int whistleCount;
        public WhistleListener listener;
        /**
         * Always holds windowSize Boolean marks, oldest first. whistleCount must equal the number
         * of true entries.
         */
        public LinkedList<Boolean> history = new LinkedList<>();
        /**
         * Must stay at least 1, because each pass calls history.getFirst, which throws on an empty
         * list. Example: with windowSize 5 and threshold 3, any three whistle reads among the last
         * five would fire.
         */
        public int windowSize = 3;
        public int threshold = 3;// >= threshold of whistle reads, then it is a whistle
        public AudioRecorder recorder;
        public WaveHeader audioConfig;
        public WhistleApi classifier;

        /**
         * Builds a WAV header that mirrors the recorder's PCM format, so WhistleApi reads the raw
         * buffers with the same channel count, bit depth and sample rate. Formats not matched here
         * leave 0 in the header.
         */
        public LoudnessDetector(AudioRecorder recorder) {
            this.recorder = recorder;
            AudioRecord record = recorder.getRecord();
            int channels = 0;
            if (record.getChannelConfiguration() == AudioFormat.CHANNEL_IN_MONO) {
                channels = 1;
            }
            audioConfig = new WaveHeader();
            audioConfig.setChannels(channels);
            int bitDepth = 0;
            if (record.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT) {
                bitDepth = 16;
            } else if (record.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT) {
                bitDepth = 8;
            }
            audioConfig.setBitsPerSample(bitDepth);
            audioConfig.setSampleRate(record.getSampleRate());

            classifier = new WhistleApi(audioConfig);
        }

        /**
         * Restores the invariant from the history doc, with windowSize false marks and a count of
         * zero. run calls it before the first read and after each detection.
         */
        public final void resetWindow() {
            whistleCount = 0;
            history.clear();
            for (int i = 0; i < windowSize; i++) {
                history.add(false);
            }
        }

        public void setListener(WhistleListener listener) {
            this.listener = listener;
        }

        public void stopThread() {
            thread = null;
        }

        /**
         * Overridden so the work runs on a fresh Thread wrapping this object instead of on this
         * Thread itself. Each call makes a new worker and points thread at it, which also ends the
         * loop of any earlier worker.
         */
        @Override
        public void start() {
            thread = new Thread(this);
            thread.start();
        }

        @Override
        public void run() {

            try {
                resetWindow();
                // Captured once, so the loop can tell whether this thread is still the current
                // worker.
                Thread thisThread = Thread.currentThread();
                while (thread == thisThread) {

                    // Blocks until the recorder has filled its buffer. A null result means the
                    // read was judged silent.
                    byte[] buffer = recorder.readBuffer();
                    if (buffer != null) {
                        try {
                            // the buffer that passed the silence check is classified
                            boolean isWhistle = classifier.isWhistle(buffer);

                            // Drops the oldest mark, undoing its count, so the window size and
                            // whistleCount stay in step.
                            if (history.getFirst()) {
                                whistleCount--;
                            }
                            history.removeFirst();
                            history.add(isWhistle);
                            // Example with threshold 3: the marks are [false, true, true] with
                            // count 2, and a whistle read drops false and appends true. The count
                            // becomes 3, which fires.
                            if (isWhistle) {
                                whistleCount++;
                            }

                            // Resetting clears the marks, so the same sound needs windowSize new
                            // whistle reads before it fires again.
                            if (whistleCount >= threshold) {
                                // a whistle is detected in the window
                                resetWindow();
                                // Checked for null because onDestroy and the stop action clear the
                                // listener while this thread may still be finishing a read.
                                if (listener != null) {
                                    listener.onWhistleDetected();
                                }
                            }

                        } catch (Exception e) {
                        }
                    } else {
                        // Silent reads count as no whistle, so old whistle marks age out.
                        if (history.getFirst()) {
                            whistleCount--;
                        }
                        history.removeFirst();
                        history.add(false);
                    }
                }
            } catch (Exception e) {
                // An exception outside the per-buffer catch ends this worker. Listening resumes
                // only when a new detector is created and started.
                e.printStackTrace();
            }

        }
    }

    public class AudioRecorder extends Thread {

        public AudioRecord record;
        public byte[] buffer;

        public AudioRecorder() {
            // Records 44100 Hz mono 16-bit PCM. The size passed to AudioRecord is the platform
            // minimum for that format, while reads use the separate 2048-byte array below.
            int aSourceRate = 44100;
            record = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    aSourceRate,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    AudioRecord.getMinBufferSize(aSourceRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT)
            );

            // 2048 bytes hold 1024 16-bit samples, about 23 ms of audio at 44100 Hz, so three
            // whistle reads in a row span roughly 70 ms.
            buffer = new byte[1024 * 2];
        }

        public AudioRecord getRecord() {
            return record;
        }

        /**
         * Returns the shared buffer itself, so the next call overwrites its contents. The caller
         * must finish with it before reading again.
         */
        public byte[] readBuffer() {
            // fill the buffer with sound data, 2 bytes as a short as a sample
            record.read(buffer, 0, buffer.length);

            // calculate the average loudness
            int sum = 0;
            for (int i = 0; i < buffer.length; i += 2) {//每2个位置读
                // The low byte is masked so its sign bit does not spread into the high byte.
                // Little endian
                short bufferReadResult = (short) ((buffer[i + 1] << 8) | (buffer[i] & 0xFF));
                // The sum cannot overflow: 1024 samples of magnitude at most 32768 give at most
                // 33,554,432, well inside int.
                sum += Math.abs(bufferReadResult);// sum of the absolute sample values
            }

            // Example: 1024 samples each of magnitude 200 give a sum of 204800; 204800 / 2048 =
            // 100, then / 2 = 50, which is not below 30, so the buffer is returned. With integer
            // division, a buffer counts as loud only when the sum is at least 30 * 4096 = 122880.
            int avg = (sum / buffer.length) / 2;
            if (avg < 30f) {// determines whether it is the silence
                return null;
            }

            return buffer;
        }

        public void startRecording() {
            try {
                record.startRecording();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Releases the AudioRecord, so this recorder cannot be restarted. onStartCommand builds a
         * new one for each start.
         */
        public void stopRecording() {
            try {
                record.stop();
                record.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            startRecording();
        }
    }
}
