/*
 * Shows a dialog with a vertical list of names, passing a map from position to selected flag to
 * the adapter. The list scrolls to the selected entries, and a tap on an item goes to the caller's
 * listener and then closes the dialog.
 */
package com.edu.xlb.xlbappv3.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.EditStudentInfoDialogRecycleViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class selectAlNameUtils {

    public static void selectAlName(Context context, List<String> alNamesList,HashMap<Integer,Boolean> map,final RecyclerViewItemClick mOnItemClickListener){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create(); // 创建对话框
        View viewDialog = View.inflate(context,R.layout.edit_student_info_dialog, null);
        // The custom view is attached before show(), so the dialog builds around it.
        dialog.setView(viewDialog); // 将自定义的布局文件设置给dialog
        RecyclerView editStudentInfoDialogRecycleView = (RecyclerView)viewDialog. findViewById(R.id.edit_student_info_dialog_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        editStudentInfoDialogRecycleView.setLayoutManager(layoutManager);
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        EditStudentInfoDialogRecycleViewAdapter editStudentInfoDialogRecycleViewAdapter = new EditStudentInfoDialogRecycleViewAdapter(context,alNamesList,map);
        //遍历一下map，找出true对应的key并加载到相应的位置。否则默认加载到第0项。
        Set<Map.Entry<Integer, Boolean>> entries = map.entrySet();

        // Each entry marked true causes a scroll, so with several selected the last one in HashMap
        // iteration order wins; a null value would throw when unboxed.
        for (Map.Entry<Integer, Boolean> mMap : entries) {
            if (mMap.getValue()) {
                Integer key = mMap.getKey();
                editStudentInfoDialogRecycleView.scrollToPosition(key);
            }
        }
        editStudentInfoDialogRecycleView.setAdapter(editStudentInfoDialogRecycleViewAdapter);
        // With a null listener, no click handler is set on the adapter, so tapping an item does
        // not close the dialog.
        if (mOnItemClickListener != null) {
            editStudentInfoDialogRecycleViewAdapter.setOnItemClickLitener(new RecyclerViewItemClick() {
                @Override
                public void rvOnItemClick(View view, int position) {
                    mOnItemClickListener.rvOnItemClick(view, position);//调用方法传点击事件的对象
                    // The dialog closes only after the caller has handled the click.
                    dialog.dismiss();
                }
            });
        }
        dialog.show();

    }


}
