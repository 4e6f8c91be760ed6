/*
 * Shows one student's name, two line texts and photo, all taken from the intent extras
 * "studentName", "LineName", "DpName" and "headImg". initdata reads the extras and looks up the
 * views; uodate then writes the values into those views, loads the photo with Glide and makes the
 * back label close the screen.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;

public class RegistBusDetailsActivity extends BaseActivity {

    private TextView registerbus_back;
    private ImageView iv_student_head;
    private TextView tv_student_name;
    private TextView tv_school_line1;
    private TextView tv_school_line2;
    private String studentName;
    private String headImg;
    private String lineName1;
    private String DpName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registbusdetails);
        // uodate writes into the views found by initdata, so it must run second.
        initdata();
        uodate();
    }

    private void uodate() {
        tv_student_name.setText(studentName);
        tv_school_line1.setText(lineName1);
        tv_school_line2.setText(DpName);
        // headImg is appended to a fixed base path; the image is loaded as a centre-cropped
        // bitmap, and a failed load shows the teacher drawable.
        Glide.with(this).load("http://files.example:88/upload/UserImg/"+headImg)
                .asBitmap()
                .centerCrop().error(R.drawable.teacher)
                .into(iv_student_head);
        registerbus_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initdata() {
        studentName = getIntent().getStringExtra("studentName");
        headImg = getIntent().getStringExtra("headImg");
        // LineName fills the first line view and DpName fills the second.
        lineName1 = getIntent().getStringExtra("LineName");
        DpName = getIntent().getStringExtra("DpName");
        tv_student_name = (TextView) findViewById(R.id.tv_student_name);
        tv_school_line1 = (TextView) findViewById(R.id.tv_school_line1);
        tv_school_line2 = (TextView) findViewById(R.id.tv_school_line2);
        iv_student_head = (ImageView) findViewById(R.id.iv_student_head);
        registerbus_back = (TextView) findViewById(R.id.registerbus_back);
    }
}
