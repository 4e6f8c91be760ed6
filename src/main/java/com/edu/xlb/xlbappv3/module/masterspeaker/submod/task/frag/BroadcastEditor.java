/*
 * Lets the user type broadcast text and post it on EventBus as `PrinTextData` when send is tapped.
 * Taps are honoured only while the host activity's `isCanTouch` allows them, and `setData` fills
 * the field with existing text.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.eventbus.PrinTextData;
import com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.view.BroadcastTaskActivity;

import org.greenrobot.eventbus.EventBus;

public class BroadcastEditor extends Fragment {

    @InjectView(R.id.et_prinbroad_text)
    EditText et_text;
    @InjectView(R.id.btn_prinbroad_send)
    Button btn_send;

    private BroadcastTaskActivity mAct;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAct = (BroadcastTaskActivity) getActivity();
    }

    @Override
    public void onDetach() {
        mAct=null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_textbroad, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @OnClick({R.id.et_prinbroad_text, R.id.btn_prinbroad_send})
    public void onViewClicked(View view) {
        // `mAct` is set in `onAttach`, so clicks are only expected while the fragment is attached.
        if (mAct.isCanTouch()) {
            switch (view.getId()) {
                case R.id.et_prinbroad_text:
                    // A tap on the field asks for focus. The tap is also dropped while the
                    // activity refuses touch.
                    et_text.requestFocus();
                    break;
                case R.id.btn_prinbroad_send:
                    sendPrinTextTask();
                    break;
            }
        }
    }

    private void sendPrinTextTask() {
        // The button shows the modify label from the first send on, and each later tap posts the
        // current text again.
        btn_send.setText("修改");
        String text = et_text.getText().toString();
        // An empty field is posted as an empty string; nothing here checks the length.
        EventBus.getDefault().post(new PrinTextData(text));
    }

    /**
     * Needs the view bound, since it writes straight to the text field.
     */
    public void setData(String url){
        et_text.setText(url);
    }
}
