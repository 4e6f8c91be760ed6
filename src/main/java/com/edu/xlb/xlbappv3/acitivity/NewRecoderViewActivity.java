/*
 * Records a video while the record button is held and returns its absolute path to the caller as
 * the result extra "filePath". Pressing starts NewMovieRecorderView. Releasing, cancelling or the
 * view's own finish callback all lead to finishRecord. The isFinished flag makes sure a result is
 * set and the activity finished at most once. A receiver on "update_record_time" shows the elapsed
 * seconds. It is registered in onCreate and unregistered in onDestroy, which also stops a
 * recording still running and deletes its file.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.NewMovieRecorderView;
import com.edu.xlb.xlbappv3.util.T;

import java.io.File;

/**
 * 按住录像（最长 10 秒），松开或到时后把视频路径以 "filePath" 返回给聊天界面
 */
public class NewRecoderViewActivity extends BaseActivity {

    private NewMovieRecorderView mRecorderView;
    private TextView tv_time;
    /**
     * Set once a recording of at least one second has been accepted. After that, presses no longer
     * start recording and finishRecord returns at once.
     */
    private boolean isFinished;

    /**
     * 录像控件每秒广播一次已录秒数
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "Time" extra shows 0 seconds.
            tv_time.setText(intent.getIntExtra("Time", 0) + "秒");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_recoder_view);
        mRecorderView = (NewMovieRecorderView) findViewById(R.id.movieRecorderView);
        tv_time = (TextView) findViewById(R.id.recoder_time_tv);
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecorderView.setOnRecordFinishListener(new NewMovieRecorderView.OnRecordFinishListener() {
            @Override
            public void onRecordFinish() {
                finishRecord();
            }
        });
        findViewById(R.id.recoder_btn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Starts only when nothing is running and no result has been taken, so a second
                // press during a recording does not restart it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!isFinished && !mRecorderView.mIsRecording) {
                        mRecorderView.startRecording();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Release or cancel does nothing when no recording is running, for example
                    // after a short recording was discarded.
                    if (mRecorderView.mIsRecording) {
                        finishRecord();
                    }
                }
                // Returning true consumes ACTION_DOWN, so the button goes on receiving the rest of
                // the gesture, including ACTION_UP.
                return true;
            }
        });
        registerReceiver(timeReceiver, new IntentFilter("update_record_time"));
    }

    /**
     * 不满 1 秒的丢弃重录，否则返回视频路径
     */
    private void finishRecord() {
        // Both the finger release and the view's finish callback can call here, so the second call
        // must do nothing.
        if (isFinished) {
            return;
        }
        // For example, a release with 0 counted seconds stops and deletes the file, resets the
        // view and counter, and keeps the activity open for another try.
        if (mRecorderView.getTimeCount() < 1) {
            mRecorderView.stopRecording(true);
            deleteRecord();
            mRecorderView.resetRecorderView();
            tv_time.setText("0秒");
            T.showShort(this, "录制时间太短");
            return;
        }
        isFinished = true;
        mRecorderView.stopRecording(false);
        File file = mRecorderView.getmVecordFile();
        // When no file exists, no result is set, so the caller receives RESULT_CANCELED.
        if (file != null && file.exists()) {
            Intent data = new Intent();
            data.putExtra("filePath", file.getAbsolutePath());
            setResult(RESULT_OK, data);
        } else {
            T.showShort(this, "录制失败");
        }
        finish();
    }

    private void deleteRecord() {
        File file = mRecorderView.getmVecordFile();
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(timeReceiver);
        // Leaving mid-recording stops the recorder and deletes the partial file, so no result file
        // is left behind.
        if (mRecorderView.mIsRecording) {
            mRecorderView.stopRecording(false);
            deleteRecord();
        } else {
            mRecorderView.setRecoderViewInVisiable();
        }
        super.onDestroy();
    }
}
