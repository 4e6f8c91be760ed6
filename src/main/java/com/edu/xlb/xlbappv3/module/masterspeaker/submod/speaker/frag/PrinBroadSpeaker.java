/*
 * Fragment with a hold-to-talk control that records audio while it is pressed and publishes the
 * audio on EventBus. onCreateView binds the views, gets a recorder and attaches the touch
 * listener, in that order, because the listener reads both. A press posts a start event and starts
 * recording, each recorded chunk is posted from onRecording as PrinSpeakData, and a release stops
 * recording and posts an end event. onDestroyView unbinds the views and releases the recorder.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.speaker.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.eventbus.PrinSpeakData;
import com.edu.xlb.xlbappv3.entity.eventbus.PrinSpeakerEvent;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.PcmAudioRecorder;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class PrinBroadSpeaker extends Fragment implements PcmAudioRecorder.OnRecordingListener {
    @InjectView(R.id.rl_press)
    RelativeLayout rl_press;
    @InjectView(R.id.tv_press)
    TextView tv_press;

    private PcmAudioRecorder mRecorder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_speakbroad, null);
        ButterKnife.inject(this, view);
        initRecorder();
        initEvent();
        return view;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.reset(this);
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        super.onDestroyView();
    }

    private void initRecorder() {
        mRecorder = PcmAudioRecorder.getInstance(new WeakReference<>(getActivity()));
        mRecorder.setOnRecordingListener(this);

    }

    private void initEvent() {
        rl_press.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without recording permission the touch is still consumed, but nothing is
                // recorded or posted.
                if (mRecorder.getPermission()) {
                    PrinSpeakerEvent speakerEvent = new PrinSpeakerEvent();
                    speakerEvent.setAction(event.getAction());
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            L.i("prin_press", "action_down");
                            tv_press.setText("松开 结束广播");
                            // The start event is posted before startRecord, and on release
                            // stopRecord runs before the end event. Subscribers therefore get the
                            // start event before recording begins and the end event after it
                            // stops.
                            EventBus.getDefault().post(speakerEvent);
                            mRecorder.startRecord(new WeakReference<>(getContext()), 0);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            L.i("prin_press", "action_up");
                            // A cancel is reported as ACTION_UP, so subscribers only ever get down
                            // and up actions from this listener.
                            speakerEvent.setAction(MotionEvent.ACTION_UP);
                            tv_press.setText("按住 开始广播");
                            mRecorder.stopRecord();
                            EventBus.getDefault().post(speakerEvent);
                            break;
                    }
                }
                // Returning true for every event, including ACTION_DOWN, keeps the rest of the
                // gesture coming to this listener, so the up or cancel is seen.
                return true;
            }
        });
    }

    @Override
    public void onRecording(String data) {
        EventBus.getDefault().post(new PrinSpeakData(data));
    }
}
