package audio;

/**
 * The PCM format of the recorder's buffers. 0 channels or 0 bits means a format the detector cannot
 * read.
 */
public class SampleFormat {
    private int channels;
    private int bitsPerSample;
    private int sampleRate;

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }
}
