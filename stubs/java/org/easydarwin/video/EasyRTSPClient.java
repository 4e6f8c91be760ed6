/* Stand-in for EasyDarwin EasyPlayer's EasyRTSPClient (org.easydarwin.video, not served): only the members this app calls; an engine stand-in that plays nothing. */
package org.easydarwin.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.ResultReceiver;

/**
 * RTSP client that checks its licence key before streaming. No key is valid for this stand-in
 * (there is no licence to check one against), so start() reports the licence failure to the
 * receiver (result 3, which the players show as 试播时间到) and streams nothing.
 */
public class EasyRTSPClient {

    /** Result sent to the receiver when the key is refused. */
    private static final int RESULT_LICENSE_REFUSED = 3;

    private final String mKey;
    private final ResultReceiver mReceiver;

    public EasyRTSPClient(Context context, String key, SurfaceTexture surface, ResultReceiver receiver) {
        mKey = key;
        mReceiver = receiver;
    }

    /**
     * @return 0 when streaming started, -1 when the key was refused
     */
    public int start(String url, int type, int mediaType, String user, String pwd) {
        if (!isLicenseValid(mKey)) {
            if (mReceiver != null) {
                mReceiver.send(RESULT_LICENSE_REFUSED, null);
            }
            return -1;
        }
        return 0;
    }

    /**
     * Every key is refused.
     */
    private static boolean isLicenseValid(String key) {
        return false;
    }

    /**
     * Nothing is streaming, so there is nothing to stop.
     */
    public void stop() {
    }
}
