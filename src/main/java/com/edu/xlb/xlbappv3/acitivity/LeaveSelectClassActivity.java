/*
 * Lists the classes stored in the local database and returns the one that is tapped to the caller.
 * initListview loads all ClassInfoEntity rows into the ClassSelect adapter and attaches a click
 * listener. That listener packs the tapped row's name and ID into the result Intent and finishes
 * the activity.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.ClassSelect;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;

import java.util.List;

public class LeaveSelectClassActivity extends Activity {

	private ListView lv_class;
	private ClassSelect mAdapter;
	private int ClassID;
	private String ClassName;
	private int role;
	private Intent mIntent;
	private List<ClassInfoEntity> mClasslist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_select);
		ButterKnife.inject(this);
		lv_class = (ListView) findViewById(R.id.lv_class);
		initListview();

	}

	public void initListview() {
		// On a repeat call the old list is cleared and replaced; on the first call the adapter is
		// created only when role is not 2.
		if (mClasslist != null) {
			mClasslist.clear();
		}else{
			if(role != 2){
				mAdapter = new ClassSelect(this);
			}
		}
		mClasslist = DbHelper.getInstance().search(ClassInfoEntity.class);
		mAdapter.setAll(mClasslist);
		lv_class.setAdapter(mAdapter);
		lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				ClassID = mClasslist.get(position).getID();
				ClassName = mClasslist.get(position).getName() + "";
				// The chosen class goes back under the keys the other class pickers use.
				mIntent = new Intent(LeaveSelectClassActivity.this, TeachLeaveActivity.class);
				mIntent.putExtra("CLASS_NAME", ClassName);
				mIntent.putExtra("CLASS_ID", ClassID);
				setResult(RESULT_OK,mIntent);
				finish();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setResult(RESULT_OK, mIntent);
		finish();
		return true;
	}
}
