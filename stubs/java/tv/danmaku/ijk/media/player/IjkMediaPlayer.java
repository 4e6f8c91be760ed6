/* Stand-in for ijkplayer (tv.danmaku.ijk.media.player, not served): only the members this app calls; an engine stand-in that decodes nothing. */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * A player without a decoder: prepareAsync reports prepared, start reports the first frame
 * rendered and then completion, each posted to the main looper. No native library is loaded.
 * The path is not opened, so any path "plays".
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int IJK_LOG_DEBUG = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDataSource;
    private boolean mPrepared;
    private boolean mPlaying;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    /**
     * @param libLoader ignored: there is no native library
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_setLogLevel(int level) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mDataSource = path;
    }

    /**
     * Without a path there is nothing to open: an error (MEDIA_ERROR_UNKNOWN) is reported instead.
     */
    @Override
    public void prepareAsync() {
        if (mDataSource == null || mDataSource.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            });
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    /**
     * Does nothing before prepared or while playing.
     */
    @Override
    public void start() {
        if (!mPrepared || mPlaying) {
            return;
        }
        mPlaying = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlaying = false;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
    }

    /**
     * Drops pending reports and the listeners.
     */
    @Override
    public void release() {
        stop();
        mPrepared = false;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
}
