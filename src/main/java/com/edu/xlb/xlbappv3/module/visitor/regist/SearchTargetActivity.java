/*
 * Lets the user narrow a list of visitor targets passed in through the intent and pick one of
 * them. initData reads the current target and the full list from extras and loads them into a
 * VisitorTargetAdapter. initView then wires up the RecyclerView, the search box and its keyboard
 * action. Every text change goes through searchTarget, which asks the adapter to filter and
 * switches between the list and the empty message. Picking a row stores it in mTarget, and
 * selectComplete returns it under the extra "target" with result code 1.
 */
package com.edu.xlb.xlbappv3.module.visitor.regist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.BaseActivity;
import com.edu.xlb.xlbappv3.entity.VisitorTargetBean;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;

import java.util.ArrayList;

public class SearchTargetActivity extends BaseActivity {

    @InjectView(R.id.et_search)
    EditText et_search;
    @InjectView(R.id.rlv_roster)
    RecyclerView rlv_target;
    @InjectView(R.id.tv_empty)
    TextView tv_empty;
    @InjectView(R.id.btn_delete)
    Button btn_delete;

    private VisitorTargetAdapter mAdapter;
    private ArrayList<VisitorTargetBean> mList;
    private VisitorTargetBean mTarget;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchtarget);
        // Injection must follow setContentView and must come before initData, which already uses
        // tv_empty and rlv_target.
        ButterKnife.inject(this);

        initData();

        // initView hands mAdapter to the RecyclerView, so initData has to run first.
        initView();
    }

    private void initData() {

        mTarget = (VisitorTargetBean) getIntent().getSerializableExtra("target");
        mList = (ArrayList<VisitorTargetBean>) getIntent().getSerializableExtra("targetList");

        // A missing or empty list shows the message. Because the adapter then holds no rows, every
        // later search also ends with the list hidden.
        if (mList == null || mList.isEmpty()) {
            tv_empty.setText("暂无联系人数据");
            hideRlv();
        }

        mAdapter = new VisitorTargetAdapter(mTarget);
        // setNewData also records these rows as the adapter's unfiltered set, which setFilter
        // restores from.
        mAdapter.setNewData(mList);

    }

    private void initView() {

        RecyclerViewHelper.initRecyclerViewV(this, rlv_target, mAdapter);
        rlv_target.setAdapter(mAdapter);
        rlv_target.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes the adapter's current rows, which may be filtered, so the
                // picked bean is the one the user saw.
                mTarget = (VisitorTargetBean) adapter.getData().get(position);
                mAdapter.setTarget(mTarget);
                mAdapter.notifyDataSetChanged();

                selectComplete();

            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The clear button is shown only while the box holds text.
                if (charSequence.length() == 0) {
                    btn_delete.setVisibility(View.GONE);
                } else {
                    btn_delete.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String newText = editable.toString();

                searchTarget(newText);

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the unspecified and search actions re-run the filter, but returning true
                // consumes every editor action.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String newText = et_search.getText().toString();

                    searchTarget(newText);
                }

                return true;
            }
        });

    }

    private void searchTarget(String newText) {
        if (mAdapter.setFilter(newText)) {
            showRlv();
        } else {
            hideRlv();
        }
    }

    private void hideRlv() {
        rlv_target.setVisibility(View.GONE);
        tv_empty.setVisibility(View.VISIBLE);
    }

    private void showRlv() {
        rlv_target.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        selectComplete();
    }

    /**
     * Without a target the screen finishes without calling setResult, so the caller receives the
     * default cancelled code and no extra.
     */
    private void selectComplete() {
        if (mTarget != null) {

            Intent intent = new Intent();
            intent.putExtra("target", mTarget);
            setResult(1, intent);
        }
        finish();

    }


    @OnClick({R.id.btn_back, R.id.btn_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // The on-screen back button finishes without setting a result, unlike
                // onBackPressed.
                finish();
                break;
            case R.id.btn_delete:
                // Clearing the text fires the TextWatcher, which hides this button and restores
                // the full list through an empty filter.
                et_search.setText("");
                break;
        }
    }
}
