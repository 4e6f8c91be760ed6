/*
 * Lists the locally stored classes and hands the tapped one back to the caller. onCreate loads the
 * layout and finds the list, then initListview fills a ClassSelect adapter with ClassInfoEntity
 * rows from the database. A tap puts CLASS_NAME and CLASS_ID into a result intent, sets RESULT_OK
 * and finishes. A touch that reaches the activity itself also finishes, returning whatever intent
 * was last built.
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

public class SelectClassActivity extends Activity {

	private ListView		lv_class;

	private List<ClassInfoEntity> mClasslist;

	private int ClassID;

	private String ClassName;

	private ClassSelect mAdapter;

	private Intent mIntent;

	private int role;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_select);
		ButterKnife.inject(this);
		lv_class = (ListView) findViewById(R.id.lv_class);
		initListview();
	}

	/** 初始化Listview */
	public void initListview() {
		// On a repeat call the old list is cleared and the existing adapter kept; only the first
		// call creates the adapter, and only when role is not 2.
		if (this.mClasslist != null) {
			this.mClasslist.clear();
		} else {
			if (role != 2) {
				mAdapter = new ClassSelect(this);
			}
		}
		
		
	    mClasslist =DbHelper.getInstance().search( ClassInfoEntity.class);
		mAdapter.setAll(mClasslist);
		lv_class.setAdapter(mAdapter);
		lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
				ClassID = mClasslist.get(position).getID();
				ClassName = "" + mClasslist.get(position).getName();
				mIntent = new Intent(SelectClassActivity.this,
						AttenTeacherActivity.class);
				mIntent.putExtra("CLASS_NAME", ClassName);
				mIntent.putExtra("CLASS_ID", ClassID);
				setResult(Activity.RESULT_OK, mIntent);
				finish();
			}
		});

	}

	/** 如果点击屏幕其他区域 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns RESULT_OK with the intent built by the last tap, or with no data if no item was
		// tapped.
		setResult(Activity.RESULT_OK, mIntent);
		finish();
		return true;
	}
}
