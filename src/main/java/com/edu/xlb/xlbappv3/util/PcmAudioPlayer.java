package com.edu.xlb.xlbappv3.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays a headerless PCM file as 8000 Hz mono 16-bit audio through a streaming AudioTrack.
 */
public class PcmAudioPlayer {
    private final Object lock = new Object();
    private int audioBufSize;
    private boolean isPlaying;
    private AudioTrack mPlayer;
    private PlayerThread mPlayThread;
    private OnPcmPlayListener listener;

    public PcmAudioPlayer() {
        setupPlayer();
    }

    private void setupPlayer() {
        audioBufSize = AudioTrack.getMinBufferSize(8000,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        mPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, 8000
                , AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, audioBufSize, AudioTrack.MODE_STREAM);
    }

    public void play(String path) {
        // Ignored while a file is playing or after release, when mPlayer is null.
        if (!isPlaying && mPlayer != null) {
            mPlayThread = new PlayerThread(path);
            mPlayThread.start();
        }
    }

    public void stop() {
        isPlaying = false;
        if (mPlayThread != null) {
            // The track stops first and the thread is interrupted, so its loop writes nothing more
            // and ends, leaving the track and the listener to the next play.
            mPlayer.stop();
            mPlayThread.interrupt();
            mPlayThread = null;
        }
    }

    /**
     * After release, play does nothing because mPlayer is null. The track is released under the
     * lock the playing thread writes under, so that thread never meets a released track.
     */
    public void release() {
        stop();
        synchronized (lock) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private class PlayerThread extends Thread {
        FileInputStream fileInputStream;
        File file;

        PlayerThread(String path) {
            this.file = new File(path);
        }

        @Override
        public void run() {
            super.run();
            isPlaying = true;
            mPlayer.play();
            // 1024 bytes is 512 samples, or 64 ms at 8000 Hz mono 16-bit.
            int len = 1024;
            try {
                byte[] data = new byte[len];
                fileInputStream = new FileInputStream(file);
                int read;
                while (!isInterrupted() && (read = fileInputStream.read(data)) > 0) {
                    //播放音频
                    // 同步，防止mPlayer在写入时被释放
                    synchronized (lock) {
                        if (!isInterrupted() && mPlayer != null && mPlayer.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                            mPlayer.write(data, 0, read);
                        }
                    }
                }
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (isInterrupted()) {
                return;
            }
            isPlaying = false;
            synchronized (lock) {
                if (mPlayer != null && mPlayer.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                    mPlayer.stop();
                }
            }
            // Runs on the player thread after end of file and after a read error alike.
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    public void setOnPcmPlayListener(OnPcmPlayListener listener) {
        this.listener = listener;
    }

    public interface OnPcmPlayListener {
        void onComplete();
    }

}
