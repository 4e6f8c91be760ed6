/*
 * Edits a task title and returns it to the caller. onCreate shows the incoming "title" extra, or a
 * fixed placeholder when it is missing or empty. Half a second later it selects all of the text
 * and raises the keyboard. Leaving returns whatever text remains under "title" with result code 1,
 * which can be an empty string after clearing.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.BaseActivity;

public class TaskTitleActivity extends BaseActivity {
    @InjectView(R.id.title_tv)
    TextView tv_title;
    @InjectView(R.id.title_editor)
    EditText et_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tasktitle);
        ButterKnife.inject(this);
        tv_title.setText("标题");
        String title = getIntent().getStringExtra("title");
        if (title != null && !title.isEmpty()) {
            et_title.setText(title);
        } else {
            et_title.setText("未命名");
        }
        // Runs 500 ms after onCreate on the main thread, whose looper the new Handler uses.
        // selectAll makes the first keystroke replace the whole text. toggleSoftInput hides the
        // keyboard instead if it is already showing.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                et_title.setFocusable(true);
                et_title.selectAll();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 500);
    }

    @OnClick({R.id.back_iv, R.id.title_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            // Clearing does not close the screen; the empty text is returned only when the user
            // backs out.
            case R.id.title_clear:
                et_title.setText("");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back image routes here too, so both exits return the editor's current text.
        Intent data = new Intent();
        data.putExtra("title", et_title.getText().toString());
        setResult(1, data);
        super.onBackPressed();
    }
}
