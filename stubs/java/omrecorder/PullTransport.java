/* Stand-in for OmRecorder (omrecorder, not served): only the members this app calls. */
package omrecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.SystemClock;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Pulls PCM from an AudioSource into a stream, handing every chunk to the listener.
 */
public interface PullTransport {

    /** Reads until stop() is called, on the calling thread. */
    void start(OutputStream outputStream) throws IOException;

    void stop();

    interface OnAudioChunkPulledListener {
        /** Called on the recording thread for every chunk read. */
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    class Default implements PullTransport {
        private final AudioSource audioSource;
        private final OnAudioChunkPulledListener listener;
        private volatile boolean pull;

        public Default(AudioSource audioSource, OnAudioChunkPulledListener listener) {
            this.audioSource = audioSource;
            this.listener = listener;
        }

        @Override
        public void start(OutputStream outputStream) throws IOException {
            AudioRecord record = audioSource.preparedToBePulled();
            byte[] buffer = new byte[audioSource.minimumBufferSize()];
            // Bytes of PCM per second; reads never run ahead of that, even from a source that
            // does not block.
            int sampleBytes = record.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
            long bytesPerSecond = (long) record.getSampleRate() * record.getChannelCount() * sampleBytes;
            long total = 0;
            long startMillis = SystemClock.elapsedRealtime();
            pull = true;
            try {
                record.startRecording();
                while (pull) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        AudioChunk chunk = new AudioChunk(buffer, read);
                        if (listener != null) {
                            listener.onAudioChunkPulled(chunk);
                        }
                        outputStream.write(chunk.toBytes());
                        total += read;
                        long ahead = total * 1000 / bytesPerSecond - (SystemClock.elapsedRealtime() - startMillis);
                        if (ahead > 0) {
                            try {
                                Thread.sleep(ahead);
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                    } else if (read < 0) {
                        // AudioRecord.ERROR_*: the microphone is gone.
                        break;
                    } else {
                        // Nothing to read yet.
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            } finally {
                pull = false;
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    record.stop();
                }
                record.release();
            }
        }

        @Override
        public void stop() {
            pull = false;
        }
    }
}
