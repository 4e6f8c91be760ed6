/* Stand-in for OmRecorder (omrecorder, not served): only the members this app calls. */
package omrecorder;

import java.io.IOException;

public interface Recorder {

    void startRecording();

    /**
     * Stops pulling audio; the file written so far stays as it is.
     */
    void pauseRecording();

    /**
     * Stops pulling audio and closes the file.
     */
    void stopRecording() throws IOException;
}
