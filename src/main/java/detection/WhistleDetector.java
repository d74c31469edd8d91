package detection;

import audio.SampleFormat;

/**
 * Tells a whistle from other sound in one buffer of little-endian 16-bit mono PCM: a whistle is a
 * strong, narrow tone in the range people whistle. The buffer's spectrum comes from a Hann-windowed
 * FFT; the strongest bin between MIN_WHISTLE_HZ and MAX_WHISTLE_HZ must hold, with its neighbours
 * within PEAK_HALF_WIDTH_HZ, at least MIN_PEAK_SHARE of the whole spectrum's energy. A low hum peaks
 * below the range, while noise and speech-like mixes spread their energy over many bins.
 */
public class WhistleDetector {
    public static final double MIN_WHISTLE_HZ = 1000;
    public static final double MAX_WHISTLE_HZ = 4000;
    public static final double PEAK_HALF_WIDTH_HZ = 150;
    public static final double MIN_PEAK_SHARE = 0.5;

    private final SampleFormat format;

    public WhistleDetector(SampleFormat format) {
        this.format = format;
    }

    /**
     * False for null, silence and any format other than 16-bit mono. Only the first power of two of
     * samples is analysed (1024 of the recorder's 2048 bytes).
     */
    public boolean isWhistle(byte[] buffer) {
        if (buffer == null || format.getChannels() != 1 || format.getBitsPerSample() != 16 || format.getSampleRate() <= 0) {
            return false;
        }
        int n = Integer.highestOneBit(buffer.length / 2);
        if (n < 64) {
            return false;
        }
        double[] re = new double[n];
        double[] im = new double[n];
        for (int i = 0; i < n; i++) {
            short sample = (short) ((buffer[2 * i + 1] << 8) | (buffer[2 * i] & 0xFF));
            re[i] = sample * (0.5 - 0.5 * Math.cos(2 * Math.PI * i / (n - 1)));
        }
        fft(re, im);

        double binHz = (double) format.getSampleRate() / n;
        double[] power = new double[n / 2];
        double total = 0;
        int peak = 0;
        for (int k = 1; k < n / 2; k++) {
            power[k] = re[k] * re[k] + im[k] * im[k];
            total += power[k];
            double hz = k * binHz;
            if (hz >= MIN_WHISTLE_HZ && hz <= MAX_WHISTLE_HZ && power[k] > power[peak]) {
                peak = k;
            }
        }
        if (peak == 0 || total <= 0) {
            return false;
        }
        int width = (int) Math.ceil(PEAK_HALF_WIDTH_HZ / binHz);
        double aroundPeak = 0;
        for (int k = Math.max(1, peak - width); k <= Math.min(n / 2 - 1, peak + width); k++) {
            aroundPeak += power[k];
        }
        return aroundPeak / total >= MIN_PEAK_SHARE;
    }

    /**
     * In-place iterative radix-2 FFT; the length must be a power of two.
     */
    private static void fft(double[] re, double[] im) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
                t = im[i];
                im[i] = im[j];
                im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double angle = -2 * Math.PI / len;
            for (int start = 0; start < n; start += len) {
                for (int k = 0; k < len / 2; k++) {
                    double wr = Math.cos(angle * k);
                    double wi = Math.sin(angle * k);
                    int a = start + k;
                    int b = a + len / 2;
                    double xr = re[b] * wr - im[b] * wi;
                    double xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr;
                    im[b] = im[a] - xi;
                    re[a] += xr;
                    im[a] += xi;
                }
            }
        }
    }
}
