/* Stand-in for OmRecorder (omrecorder, not served): only the members this app calls. */
package omrecorder;

import android.media.AudioRecord;

/**
 * Where the PCM comes from: an android.media.AudioRecord with the given settings.
 */
public interface AudioSource {

    /** Creates the AudioRecord; the caller starts, reads and releases it. */
    AudioRecord preparedToBePulled();

    /** Size in bytes of one read. */
    int minimumBufferSize();

    class Smart implements AudioSource {
        private final int audioSource;
        private final int audioEncoding;
        private final int channelConfig;
        private final int frequency;

        /**
         * @param audioSource   MediaRecorder.AudioSource.*
         * @param audioEncoding AudioFormat.ENCODING_PCM_*
         * @param channelConfig AudioFormat.CHANNEL_IN_*
         * @param frequency     sample rate in Hz
         */
        public Smart(int audioSource, int audioEncoding, int channelConfig, int frequency) {
            this.audioSource = audioSource;
            this.audioEncoding = audioEncoding;
            this.channelConfig = channelConfig;
            this.frequency = frequency;
        }

        @Override
        public AudioRecord preparedToBePulled() {
            return new AudioRecord(audioSource, frequency, channelConfig, audioEncoding, minimumBufferSize());
        }

        @Override
        public int minimumBufferSize() {
            int size = AudioRecord.getMinBufferSize(frequency, channelConfig, audioEncoding);
            // An unsupported setting gives a negative size; fall back to 100 ms of 16-bit mono.
            return size > 0 ? size : frequency / 10 * 2;
        }
    }
}
