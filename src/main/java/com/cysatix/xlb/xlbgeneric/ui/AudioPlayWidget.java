/*
 * A floating view that plays one audio path at a time through a single MediaPlayer, either as a
 * centered, non-focusable overlay added to the activity's window manager or with no visible
 * window. Both showAndPlay and playWithoutUI go through startPlay, which prepares the player
 * asynchronously. onPrepared then starts playback, sizes the seek bar to the duration and posts
 * the view itself as a Runnable that moves the bar forward once a second. Completion, a new play
 * and release all go through dismiss, which removes the overlay, stops and resets the player and
 * clears isPlayed. release frees the player, and nothing here creates a new one afterwards.
 */
package com.cysatix.xlb.xlbgeneric.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cysatix.xlb.xlbgeneric.R;

public class AudioPlayWidget extends RelativeLayout implements
		android.media.MediaPlayer.OnPreparedListener,
		android.media.MediaPlayer.OnCompletionListener, Runnable {
	private MediaPlayer mPlayer = new MediaPlayer();
	/**
	 * True from the moment a data source is set until dismiss runs; it decides whether the player
	 * must be reset before reuse and whether dismiss has any teardown to do.
	 */
	private boolean isPlayed;
	private WindowManager mWM;
	private TextView mTextView;
	private SeekBar mSeekbar;
	private PlayListener mListener;

	public AudioPlayWidget(Context context) {
		super(context);
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater) context.getSystemService(infService);
		View v = li.inflate(R.layout.layout_player_widget, null);
		addView(v);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mTextView = (TextView) findViewById(R.id.PlayerWidget_Text);
		mSeekbar = (SeekBar) findViewById(R.id.PlayerWidget_Bar);

	}

	public void release() {
		this.removeCallbacks(this);
		if (isPlayed) {
			dismiss();
		}
		mPlayer.release();
	}

	public void showAndPlay(Activity act, String path) {
		if (isPlayed) {
			this.dismiss();
		}
		WindowManager.LayoutParams wlp;
		wlp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		wlp.gravity = Gravity.CENTER;
		try {
			// On the first call the view is not attached, so removeView throws and the exception
			// is ignored; on later calls it detaches the view so that addView does not fail
			// because the view was already added.
			act.getWindowManager().removeView(this);
		} catch (Exception e) {
		}
		act.getWindowManager().addView(this, wlp);
		mWM = act.getWindowManager();
		this.startPlay(path);
	}

	public void playWithoutUI(final Activity act, String path, PlayListener l) {
		this.mListener = l;
		// The listener is assigned before dismiss, so the new listener receives onPlayStop(false)
		// even when nothing was playing.
		this.dismiss();
		startPlay(path);
	}

	private void startPlay(String path) {
		if (mPlayer.isPlaying()) {
			mPlayer.stop();
		}
		if (isPlayed) {
			// A player that was used before must return to the idle state, or setDataSource would
			// be rejected.
			mPlayer.reset();
		}
		try {
			// Set before setDataSource, so even a failed source leaves the flag true and the next
			// dismiss still resets the player.
			isPlayed = true;
			mPlayer.setDataSource(path);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			if (mListener != null) {
				mListener.onPlayStop(true);
			}
		}
	}

	public void dismiss() {
		this.removeCallbacks(this);
		if (mListener != null) {
			mListener.onPlayStop(false);
		}

		if (isPlayed) {
			this.removeCallbacks(this);
			if (mWM != null) {
				mWM.removeView(this);
				mWM = null;
			}
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.reset();
			isPlayed = false;
		}
		if (mSeekbar != null) {
			mSeekbar.setProgress(0);
			mSeekbar.setMax(100);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.dismiss();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mListener != null) {
			mListener.onPlayStart();
		}
		mp.start();
		mSeekbar.setProgress(0);
		// The maximum is the duration in milliseconds, so run can pass getCurrentPosition straight
		// to the bar; for example, 30000 ms of audio at 15000 ms fills the bar halfway.
		mSeekbar.setMax(mp.getDuration());
		this.post(this);
	}

	@Override
	public void run() {
		if (isPlayed) {
			if (mPlayer.isPlaying()) {
				final int p = mPlayer.getCurrentPosition();
				mSeekbar.setProgress(p);
				// The tick re-posts itself only while audio is playing, so the loop ends on its
				// own once playback stops or dismiss resets the player.
				this.postDelayed(this, 1000);
			}
		}
	}

	public interface PlayListener {
		public void onPlayStart();

		public void onPlayStop(boolean error);
	}

}
