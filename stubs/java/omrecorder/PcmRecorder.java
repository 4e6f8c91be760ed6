/* Stand-in for OmRecorder (omrecorder, not served): only the members this app calls. */
package omrecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records raw PCM on its own thread: startRecording creates (or empties) the file and pulls into
 * it until pause or stop.
 */
class PcmRecorder implements Recorder {

    private final PullTransport pullTransport;
    private final File file;
    private OutputStream outputStream;
    private Thread thread;

    PcmRecorder(PullTransport pullTransport, File file) {
        this.pullTransport = pullTransport;
        this.file = file;
    }

    @Override
    public synchronized void startRecording() {
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            outputStream = new FileOutputStream(file);
        } catch (IOException e) {
            throw new RuntimeException("cannot write " + file, e);
        }
        final OutputStream out = outputStream;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    pullTransport.start(out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "omrecorder");
        thread.start();
    }

    @Override
    public synchronized void pauseRecording() {
        pullTransport.stop();
        joinThread();
    }

    @Override
    public synchronized void stopRecording() throws IOException {
        pullTransport.stop();
        joinThread();
        if (outputStream != null) {
            outputStream.flush();
            outputStream.close();
            outputStream = null;
        }
    }

    private void joinThread() {
        if (thread != null) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }
}
