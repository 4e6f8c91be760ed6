/* Stand-in for OmRecorder (omrecorder, not served): only the members this app calls. */
package omrecorder;

/**
 * One buffer of PCM read from the microphone.
 */
public class AudioChunk {

    private final byte[] bytes;

    AudioChunk(byte[] buffer, int length) {
        bytes = new byte[length];
        System.arraycopy(buffer, 0, bytes, 0, length);
    }

    public byte[] toBytes() {
        return bytes;
    }
}
