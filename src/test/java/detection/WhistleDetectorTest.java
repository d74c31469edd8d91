package detection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import audio.SampleFormat;

import org.junit.Test;

import java.util.Random;

public class WhistleDetectorTest {
    /** 1024 little-endian 16-bit samples at 44.1 kHz: the sum of the given tones, plus noise. */
    public static byte[] pcm(double noise, double[] hz, double[] amplitude) {
        Random random = new Random(7);
        byte[] buffer = new byte[2048];
        for (int i = 0; i < 1024; i++) {
            double value = noise * random.nextGaussian();
            for (int t = 0; t < hz.length; t++) {
                value += amplitude[t] * Math.sin(2 * Math.PI * hz[t] * i / 44100);
            }
            short sample = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value)));
            buffer[2 * i] = (byte) sample;
            buffer[2 * i + 1] = (byte) (sample >> 8);
        }
        return buffer;
    }

    public static byte[] tone(double hz, double amplitude) {
        return pcm(0, new double[]{hz}, new double[]{amplitude});
    }

    private static WhistleDetector detector(int channels, int bits) {
        SampleFormat format = new SampleFormat();
        format.setChannels(channels);
        format.setBitsPerSample(bits);
        format.setSampleRate(44100);
        return new WhistleDetector(format);
    }

    @Test
    public void whistleTonesAreWhistlesEvenOverSomeNoise() {
        WhistleDetector detector = detector(1, 16);
        assertTrue(detector.isWhistle(tone(2000, 8000)));
        assertTrue(detector.isWhistle(tone(1200, 3000)));
        assertTrue(detector.isWhistle(pcm(800, new double[]{3500}, new double[]{6000})));
    }

    @Test
    public void humNoiseSpeechAndSilenceAreNot() {
        WhistleDetector detector = detector(1, 16);
        assertFalse("hum", detector.isWhistle(tone(200, 8000)));
        assertFalse("too high", detector.isWhistle(tone(6000, 8000)));
        assertFalse("noise", detector.isWhistle(pcm(4000, new double[0], new double[0])));
        assertFalse("speech-like", detector.isWhistle(pcm(300, new double[]{180, 360, 540, 1100, 1650, 2300},
                new double[]{6000, 5000, 4000, 3000, 2500, 2000})));
        assertFalse("hum over a faint whistle", detector.isWhistle(pcm(0, new double[]{150, 2000}, new double[]{9000, 1500})));
        assertFalse("silence", detector.isWhistle(new byte[2048]));
        assertFalse("silent read", detector.isWhistle(null));
    }

    @Test
    public void onlySixteenBitMonoIsRead() {
        assertFalse(detector(0, 16).isWhistle(tone(2000, 8000)));
        assertFalse(detector(1, 8).isWhistle(tone(2000, 8000)));
    }
}
