/*
 * A Spinner whose closed face shows a comma-joined summary of the checked items; a tap opens a
 * multi-choice dialog instead of the dropdown. The dialog reports each check change through
 * onClick into mSelection, which stays parallel to mItems. After every change, updateText rebuilds
 * the single adapter row. setItems must be called first; until then a tap does nothing.
 */
package com.edu.xlb.xlbappv3.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * 可多选的 Spinner：点击弹出多选对话框，选中项以逗号连接显示
 */
public class MultiSelectSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    private String[] mItems = new String[0];
    private boolean[] mSelection = new boolean[0];
    /**
     * Holds exactly one row, the summary text, so the spinner always displays it.
     */
    private final ArrayAdapter<String> mAdapter;

    public MultiSelectSpinner(Context context) {
        this(context, null);
    }

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(mAdapter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        mSelection[which] = isChecked;
        updateText();
    }

    @Override
    public boolean performClick() {
        if (mItems.length == 0) {
            return true;
        }
        new AlertDialog.Builder(getContext())
                .setTitle("请选择")
                .setMultiChoiceItems(mItems, mSelection, this)
                .setPositiveButton("确定", null)
                .show();
        return true;
    }

    public void setItems(List<String> items) {
        mItems = items.toArray(new String[items.size()]);
        // Replacing the items clears all checks.
        mSelection = new boolean[mItems.length];
        updateText();
    }

    public List<Integer> getSelectedIndicies() {
        List<Integer> selection = new ArrayList<Integer>();
        for (int i = 0; i < mSelection.length; i++) {
            if (mSelection[i]) {
                selection.add(i);
            }
        }
        return selection;
    }

    private void updateText() {
        StringBuilder sb = new StringBuilder();
        // Example: with items A, B and C and indices 0 and 2 checked, the text is "A,C"; with none
        // checked it falls back to the prompt text.
        for (int i = 0; i < mItems.length; i++) {
            if (mSelection[i]) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(mItems[i]);
            }
        }
        mAdapter.clear();
        mAdapter.add(sb.length() > 0 ? sb.toString() : "请选择学生");
    }
}
