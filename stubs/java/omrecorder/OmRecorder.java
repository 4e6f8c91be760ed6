/* Stand-in for OmRecorder (omrecorder, not served): only the members this app calls. */
package omrecorder;

import java.io.File;

/**
 * Builds recorders. pcm() writes the raw PCM that the transport pulls into the given file.
 */
public final class OmRecorder {

    private OmRecorder() {
    }

    public static Recorder pcm(PullTransport pullTransport, File file) {
        return new PcmRecorder(pullTransport, file);
    }
}
