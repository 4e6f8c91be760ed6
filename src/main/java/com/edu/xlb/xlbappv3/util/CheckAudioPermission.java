/*
 * Probes the microphone by opening an 8000 Hz mono 16-bit AudioRecord, starting it and reading one
 * buffer, then maps the outcome to one of three state codes. Once a recorder has been created, the
 * finally block releases it on every path.
 */
package com.edu.xlb.xlbappv3.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 试录一小段音频，判断能否录音（6.0 以下无法直接查询录音权限）
 */
public class CheckAudioPermission {
    /**
     * 可以录音
     */
    public static final int STATE_SUCCESS = 1;
    /**
     * 麦克风被其他应用占用
     */
    public static final int STATE_RECORDING = -1;
    /**
     * 没有录音权限
     */
    public static final int STATE_NO_PERMISSION = -2;

    private static final int SAMPLE_RATE = 8000;

    public static int getRecordState() {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 1024) * 2);
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                // 启动后不在录音状态：麦克风正被别的应用使用
                return STATE_RECORDING;
            }
            short[] buffer = new short[Math.max(minBuffer, 1024)];
            int read = record.read(buffer, 0, buffer.length);
            // 没有权限时读不到数据
            return read > 0 ? STATE_SUCCESS : STATE_NO_PERMISSION;
        } catch (Exception e) {
            return STATE_NO_PERMISSION;
        } finally {
            if (record != null) {
                try {
                    // Stops only if recording began, and swallows stop's exceptions so release
                    // still runs.
                    if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        record.stop();
                    }
                } catch (Exception ignored) {
                }
                record.release();
            }
        }
    }
}
