/*
 * Shows a centered overlay while it records microphone audio to an AAC file in a given directory,
 * and animates a level image from the recorder's amplitude. show adds the view, shows the
 * recording hint and starts a fresh MediaRecorder that writes to a timestamped path.
 * updateMicStatus then re-posts itself on a Handler every SPACE milliseconds for as long as a
 * recorder exists. dismiss removes the overlay, stops and releases the recorder, and returns the
 * file path, or null when stopping fails or the activity is finishing. While the view is shown,
 * showState switches between the recording hint and the cancel hint.
 */
package com.cysatix.xlb.xlbgeneric.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatix.xlb.xlbgeneric.R;
import com.cysatix.xlb.xlbgeneric.utility.ScreenUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AudioRecordWidget extends RelativeLayout {

	private MediaRecorder mRecorder;
	private ImageView mAudioBg;
	private ImageView mAudioImg;
	private ImageView mLevelImg;
	private View mCancelImg;
	private TextView mTextView;
	private View mTextBg;

	/**
	 * One formatter is shared by all instances and resolves to the second, so two recordings
	 * started within the same second in the same directory get the same file name.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat(
			"yyyy_MM_dd_HH_mm_ss", Locale.CHINESE);

	public static final int STATE_RECORDING = 0;
	public static final int STATE_CANCEL = 1;
	/**
	 * Shows the same icons as STATE_RECORDING but a different hint text.
	 */
	public static final int STATE_RECORDING_NOCANCEL = -1;

	private final Handler mHandler = new Handler();
	private Runnable mUpdateMicStatusTimer = new Runnable() {
		@Override
		public void run() {
			AudioRecordWidget.this.updateMicStatus();
		}

	};
	/**
	 * BASE divides the raw peak amplitude before it is converted to decibels; SPACE is the delay
	 * in milliseconds between level updates.
	 */
	private int BASE = 600;
	private int SPACE = 200;
	private String dir;
	private String recordPath;

	public AudioRecordWidget(Context context, String dirPath) {
		super(context);
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater) context.getSystemService(infService);
		View v = li.inflate(R.layout.layout_audio_record, null);
		addView(v);
		initViews();
		dir = dirPath;
		// Screens 240 pixels wide or narrower get the lower-resolution background.
		if (ScreenUtils.getScreenWidth(context) <= 240) {
			mAudioBg.setBackgroundResource(R.drawable.msg_bg_record_voice);
		} else {
			mAudioBg.setBackgroundResource(R.drawable.msg_bg_record_voice_hdpi);
		}
	}

	private void checkDirExists(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	private void initViews() {
		mAudioBg = (ImageView) findViewById(R.id.AudioRecord_Bg);
		mAudioImg = (ImageView) findViewById(R.id.AudioRecord_Audio);
		mLevelImg = (ImageView) findViewById(R.id.AudioRecord_AudioLevel);
		mCancelImg = findViewById(R.id.AudioRecord_Cancel);
		mTextView = (TextView) findViewById(R.id.AudioRecord_Text);
		mTextBg = findViewById(R.id.AudioRecord_Text_Bg);
	}

	/**
	 * Replaces the directory given to the constructor and creates it when missing; show(Activity)
	 * alone reuses the stored directory without creating it.
	 */
	public void show(Activity act, String saveDir) {
		dir = saveDir;
		checkDirExists(dir);
		this.show(act);
	}

	public void show(Activity act) {
		WindowManager.LayoutParams wlp;
		wlp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		wlp.gravity = Gravity.CENTER;
		try {
			// Same remove-then-add pattern as the player widget: the removal fails harmlessly when
			// the view is not attached, and otherwise prevents a duplicate add.
			act.getWindowManager().removeView(this);
		} catch (Exception e) {

		}
		act.getWindowManager().addView(this, wlp);
		this.showState(STATE_RECORDING);
		this.startAudioRecord();
	}

	public String dismiss(Activity act) {
		// The window is removed and recording is stopped; if the activity is finishing, null is
		// returned.
		act.getWindowManager().removeView(this);
		String s = this.stopAudioRecord();
		// Recording has already stopped and the file may already be on disk even when null is
		// returned here.
		return act.isFinishing() ? null : s;
	}

	private void startAudioRecord() {
		try {
			// A new path is built on every start, and init releases any previous recorder, so each
			// show writes to its own file.
			recordPath = dir + "/" + getTime() + ".aac";
			this.init();
			// MediaRecorder requires this order: source, then output format, then output file and
			// encoder, then prepare and start. Any failure is only logged, and mRecorder then
			// exists but is not recording.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setOutputFile(recordPath);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.prepare();
			mRecorder.start();
			this.updateMicStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String stopAudioRecord() {
		try {
			// Removing the pending tick ends the level loop before the recorder is released.
			mHandler.removeCallbacks(mUpdateMicStatusTimer);
			// stop throws when no valid audio was captured, for example right after start; the
			// catch still releases the recorder and returns null.
			mRecorder.stop();
			this.release();
		} catch (Exception e) {
			e.printStackTrace();
			this.release();
			return null;
		}
		return recordPath;
	}

	public void showState(int state) {
		switch (state) {
		case STATE_RECORDING_NOCANCEL:
		case STATE_RECORDING:
			mAudioImg.setVisibility(View.VISIBLE);
			mLevelImg.setVisibility(View.VISIBLE);
			mCancelImg.setVisibility(View.INVISIBLE);
			if (state == STATE_RECORDING) {
				mTextView.setText(R.string.UpfigureToCanelSend);
			} else {
				mTextView.setText(R.string.PressTalkAndReleaseToSend);
			}
			mTextView.setTextColor(Color.WHITE);
			mTextBg.setVisibility(View.GONE);
			break;
		case STATE_CANCEL:
			mAudioImg.setVisibility(View.INVISIBLE);
			mLevelImg.setVisibility(View.INVISIBLE);
			mCancelImg.setVisibility(View.VISIBLE);
			mTextView.setText(R.string.ReleasefigureToCanelSend);
			mTextView.setTextColor(Color.WHITE);
			mTextBg.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void init() {
		if (mRecorder != null) {
			this.release();
		}
		mRecorder = new MediaRecorder();
	}

	/**
	 * Once mRecorder is null, updateMicStatus stops rescheduling itself.
	 */
	public void release() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	public static String getTime() {
		return df.format(new Date());
	}

	private void updateMicStatus() {
		if (mRecorder != null) {
			// getMaxAmplitude gives the peak since the previous call. A peak of 6000 gives
			// 6000/600 = 10, then 20*log10(10) = 20 dB, and 20/4 = 5 selects amp5. A peak of 1199
			// gives ratio 1, which stays at 0 dB and selects amp1.
			final int ratio = mRecorder.getMaxAmplitude() / BASE;
			int db = 0;// 分贝
			if (ratio > 1)
				db = (int) (20 * Math.log10(ratio));
			// Each band is 4 dB wide, so 0-3 dB selects amp1 and 4-7 dB selects amp2; band 4 and
			// every band above it show amp5.
			switch (db / 4) {
			case 0:
				mLevelImg.setImageResource(R.drawable.amp1);
				break;
			case 1:
				mLevelImg.setImageResource(R.drawable.amp2);
				break;
			case 2:
				mLevelImg.setImageResource(R.drawable.amp3);
				break;
			case 3:
				mLevelImg.setImageResource(R.drawable.amp4);
				break;
			case 4:
				mLevelImg.setImageResource(R.drawable.amp5);
				break;
			case 5:
				mLevelImg.setImageResource(R.drawable.amp5);
				break;
			default:
				mLevelImg.setImageResource(R.drawable.amp5);
			}
			// Rescheduling depends only on mRecorder being non-null, which is why release and the
			// removeCallbacks in stopAudioRecord both end the loop.
			mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
		}
	}
}
