package com.zentalix.yuanjian.family.Utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 播放视频流里的 PCM 音频（AudioTrack 流模式）。
 */
public class AudioPlayer {

    private AudioTrack mAudioTrack;

    private AudioPlayer(int sampleRate, int channels, int bits) {
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int encoding = bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
        if (bufferSize <= 0) {
            bufferSize = sampleRate * 2;
        }
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, encoding,
                bufferSize, AudioTrack.MODE_STREAM);
        mAudioTrack.play();
    }

    /**
     * For an audio frame the SDK puts the channel count and the sample bits where a video frame
     * has its height and width.
     *
     * @param sampleRate 采样率
     * @param channels   声道数（1 或 2）
     * @param bits       采样位数（8 或 16）
     */
    public static AudioPlayer getAudioPlayer(int sampleRate, int channels, int bits) {
        return new AudioPlayer(sampleRate, channels, bits);
    }

    /**
     * 写入一帧 PCM
     */
    public synchronized void queueInputBuffer(byte[] data, int length) {
        if (mAudioTrack != null && data != null && length > 0) {
            mAudioTrack.write(data, 0, Math.min(length, data.length));
        }
    }

    /**
     * 切换扬声器/听筒
     */
    public void toggleSpeaker(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setSpeakerphoneOn(!am.isSpeakerphoneOn());
        }
    }

    /**
     * 停止并释放，之后写入的数据被丢弃
     */
    public synchronized void stop() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}
