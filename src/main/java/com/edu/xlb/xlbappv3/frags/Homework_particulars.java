/*
 * Shows one homework's title and notes, read from the launching intent's Title and Notes extras,
 * with a back button that opens HomeworkTeacherActivity. onCreate must call initView before
 * initIntent, since initIntent writes into the text views that initView looks up.
 */
package com.edu.xlb.xlbappv3.frags;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.HomeworkTeacherActivity;

/**
 * 作业详情页面
 */
public class Homework_particulars extends Activity {

    /**
     * 作业标题
     */
    private TextView tv_work_title;
    /**
     * 作业内容
     */
    private TextView tv_work_content;
    /**
     * 返回按钮
     */
    private TextView btn_work_back_details;

    /**
     * 数据获取对象
     */
    private Intent mIntent;

    /**
     * 作业标题
     */
    private String WORK_Title;
    /**
     * 作业内容
     */
    private String WORK_Notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_details);
        initView();
        initIntent();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //获取视图id
        tv_work_title = (TextView) findViewById(R.id.tv_work_titles);
        tv_work_content = (TextView) findViewById(R.id.tv_work_content);
        btn_work_back_details = (TextView) findViewById(R.id.btn_work_back_details);
        //返回按钮的点击事件
        btn_work_back_details.setOnClickListener(new View.OnClickListener() {
            // Back starts a new HomeworkTeacherActivity instead of finishing this screen, so this
            // screen stays on the stack beneath it.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Homework_particulars.this, HomeworkTeacherActivity.class);
                startActivity(intent);
            }
        });
    }

    public void initIntent() {
        //获取上一页面传递过来的数据
        mIntent = getIntent();
        // A missing extra yields null, which setText shows as empty text.
        WORK_Title = mIntent.getStringExtra("Title");
        tv_work_title.setText(WORK_Title);
        WORK_Notes = mIntent.getStringExtra("Notes");
        tv_work_content.setText(WORK_Notes);
    }
}
