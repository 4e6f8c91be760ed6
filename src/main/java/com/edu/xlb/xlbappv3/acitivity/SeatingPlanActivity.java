/*
 * Shows the activity_seating_plan layout and nothing more; it holds no state and handles no input.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.edu.xlb.xlbappv3.R;

public class SeatingPlanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seating_plan);
    }

}
