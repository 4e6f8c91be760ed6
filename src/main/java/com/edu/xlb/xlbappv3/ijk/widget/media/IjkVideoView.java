/*
 * Holds one IjkMediaPlayer at a time in mMediaPlayer and sets up four internal listeners that pass
 * each player event to the outer listener set at that moment. Opening a path first drops the old
 * player, then makes a new one, registers the internal listeners and prepares it asynchronously.
 * The control methods (start, isPlaying, stopPlayback, release) all act on mMediaPlayer and do
 * nothing while it is null. stopPlayback and release both null the field, so later control calls
 * do nothing until setVideoPath is called again.
 */
package com.edu.xlb.xlbappv3.ijk.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 基于 ijkplayer 的视频控件。
 * setVideoPath opens the path in a new IjkMediaPlayer; once prepared it starts playing by itself
 * (the callers never call start()). The listeners set here get the player's reports.
 */
public class IjkVideoView extends FrameLayout {

    /**
     * Null before the first path, after stopPlayback or release, and after an open that threw
     * IOException.
     */
    private IMediaPlayer mMediaPlayer;
    /**
     * These outer listeners are read when each event fires, so one set after setVideoPath still
     * receives that player's events.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces whatever was playing.
     */
    public void setVideoPath(String path) {
        openVideo(path);
    }

    private void openVideo(String path) {
        // Drops any previous player first, so only one player is held at a time.
        release(false);
        mMediaPlayer = new IjkMediaPlayer();
        // The internal listeners are registered rather than the outer ones, so the outer ones can
        // be swapped or left null without touching the player.
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        try {
            mMediaPlayer.setDataSource(path);
            // This returns at once; onPrepared fires later and starts playback.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A path that can't be read is reported to the outer error listener as
            // MEDIA_ERROR_UNKNOWN with extra 0, then the player is dropped and mMediaPlayer is
            // left null.
            mErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            release(false);
        }
    }

    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // The outer listener runs before playback begins.
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // 准备好即开播
            mp.start();
        }
    };

    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Returns false when no outer listener is set, otherwise that listener's answer.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    /**
     * Before prepared this does nothing: the view starts the player itself once prepared.
     */
    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    public boolean isPlaying() {
        // False whenever no player is held.
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // Stops before releasing; nulling the field turns later start and isPlaying calls into
            // no-ops.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * @param clearTargetState the player is released either way; nothing replays by itself
     */
    public void release(boolean clearTargetState) {
        // Unlike stopPlayback, this skips stop() and only releases.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }
}
