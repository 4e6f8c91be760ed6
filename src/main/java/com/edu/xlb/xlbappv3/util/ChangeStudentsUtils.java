/*
 * Static helpers that build and show three AlertDialogs: a horizontal picker of children, a
 * horizontal picker of classes, and a role switcher between parent, teacher and principal. The two
 * pickers share one layout and differ only in title and adapter. Each scrolls to the last index in
 * selectedPosition and, on an item tap, hands the view and position to the caller's listener
 * before closing. The role switcher reads the "userinfoex_setui" preference to pick label colours
 * and to decide whether the shortcut icon shows, and it hides entries that have no data. A tap on
 * a role writes the "ROLE" and "userinfoex_setui" preferences and sends the "action_updateUI"
 * broadcast. No method returns anything, and each call creates a new dialog.
 */
package com.edu.xlb.xlbappv3.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.Intface.ItemClick;
import com.edu.xlb.xlbappv3.Intface.RecyclerViewItemClick;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.DialogRecycleViewAdapter;
import com.edu.xlb.xlbappv3.adapter.DialogRecycleViewClassAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.GetClassEntity;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;

import java.util.List;

/**
 * 更换小孩、班级或身份的对话框
 */

public class ChangeStudentsUtils {

    /**
     * 更换小孩
     *  @param context
     * @param studentEntities 小孩集合
     * @param selectedPosition 小孩索引
     * @param mOnItemClickListener
     */
    public static void changeStudents
    (final Context context, final List<StudentEntity> studentEntities, final List<Integer> selectedPosition,
      final RecyclerViewItemClick  mOnItemClickListener){

        // The dialog is created before its content view is set; AlertDialog accepts setView until
        // it is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        View viewDialog = View.inflate(context, R.layout.main_school_change_stu_dialog, null);
        TextView change_tv = (TextView) viewDialog.findViewById(R.id.main_school_dialog_tv);
        change_tv.setText("选择小孩");
        dialog.setView(viewDialog);
        ImageView dismissdialog = (ImageView) viewDialog.findViewById(R.id.dismissdialog);
        RecyclerView
                mMainSchoolDialogRecycleView= (RecyclerView) viewDialog.findViewById
                (R.id.main_school_dialog_recyclerview);
        // A horizontal linear layout lays the children out in one scrolling row.
        LinearLayoutManager mainSchoolDialogLinearLayoutManager=new LinearLayoutManager(context);
        mMainSchoolDialogRecycleView.setLayoutManager(mainSchoolDialogLinearLayoutManager);
        mainSchoolDialogLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        DialogRecycleViewAdapter dialogRecycleViewAdapter=new DialogRecycleViewAdapter(context,
                studentEntities,selectedPosition);
        // The adapter gets the same selectedPosition list; after it is set, the list scrolls to
        // that list's last entry, so [1, 3] scrolls to item 3 and an empty list to item 0.
        mMainSchoolDialogRecycleView.setAdapter(dialogRecycleViewAdapter);
        //滚动到最后一个选中项
        mMainSchoolDialogRecycleView.scrollToPosition(selectedPosition.isEmpty() ? 0 :
                selectedPosition.get(selectedPosition.size() - 1));
        // The close icon only dismisses and reports nothing to the caller.
        dismissdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Without a listener, item taps leave the dialog open and it can only be closed by the
        // close icon or a system cancel.
        if(mOnItemClickListener!=null){

            //设置回调函数
            dialogRecycleViewAdapter.setOnItemClickLitener(new RecyclerViewItemClick() {
                @Override
                public void rvOnItemClick(View view, int position) {
                    // The caller's callback runs before the dialog closes, so it can still use the
                    // tapped view.
                    mOnItemClickListener.rvOnItemClick(view,position);
                    dialog.dismiss();
                }
            });

        }
        dialog.show();
    }

    /**
     * 更换班级
     *
     * @param context
     * @param classInfoEntities 班级集合
     * @param selectedPosition 班级索引
     * @param mOnItemClickListener
     */
    public static void changeClasses
    (final Context context, final List<ClassInfoEntity> classInfoEntities, final List<Integer> selectedPosition,
    final RecyclerViewItemClick  mOnItemClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        View viewDialog = View.inflate(context, R.layout.main_school_change_stu_dialog, null);
        TextView change_tv = (TextView) viewDialog.findViewById(R.id.main_school_dialog_tv);
        change_tv.setText("选择班级");
        dialog.setView(viewDialog);
        ImageView dismissdialog = (ImageView) viewDialog.findViewById(R.id.dismissdialog);
        RecyclerView
                mMainSchoolDialogRecycleView= (RecyclerView) viewDialog.findViewById
                (R.id.main_school_dialog_recyclerview);
        LinearLayoutManager mainSchoolDialogLinearLayoutManager=new LinearLayoutManager(context);
        mMainSchoolDialogRecycleView.setLayoutManager(mainSchoolDialogLinearLayoutManager);
        mainSchoolDialogLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        DialogRecycleViewClassAdapter dialogRecycleViewAdapter=new DialogRecycleViewClassAdapter
                (context, classInfoEntities,selectedPosition);
        mMainSchoolDialogRecycleView.setAdapter(dialogRecycleViewAdapter);
        // Same scroll rule as the children picker: the last selected index, or 0 when none is
        // selected.
        mMainSchoolDialogRecycleView.scrollToPosition(selectedPosition.isEmpty()?  0
                :selectedPosition.get(selectedPosition.size() - 1));
        dismissdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Only a non-null listener makes item taps close the dialog.
        if(mOnItemClickListener!=null){
            //设置回调
            dialogRecycleViewAdapter.setOnItemClickLitener(new RecyclerViewItemClick() {
                @Override
                public void rvOnItemClick(View view, int position) {
                    mOnItemClickListener.rvOnItemClick(view,position);
                    dialog.dismiss();
                }
            });

        }
        dialog.show();
    }

    /**
     * 更换身份(家长/老师/园长(校长))
     *
     * @param context
     * @param mStu
     * @param mFam
     * @param mUsr
     * @param role
     * @param mClass
     * @param itemClick
     */
    
    public static void changeCharacter
    (final Context context,final List<StudentEntity> mStu,final FamilyInfoEntity mFam,
     final UserInfoEntity mUsr, final int role,final List<ClassInfoEntity> mClass,final ItemClick itemClick){

        // Defaults to 0 when unset; only the value 2 switches the label colour to maps and shows
        // the shortcut icon.
        final int ex_setUI = PreferenceUtils.getPrefInt(context,"userinfoex_setui",0);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.create();
        View viewDialog = View.inflate(context, R.layout.dialog_change_character, null);
        dialog.setView(viewDialog);
        ImageView dismissdialog = (ImageView) viewDialog.findViewById(R.id.dismissdialog);
        RelativeLayout rl_fam = (RelativeLayout) viewDialog.findViewById(R.id.change_rl_fam);
        RelativeLayout rl_tea = (RelativeLayout) viewDialog.findViewById(R.id.change_rl_tea);
        RelativeLayout rl_mas = (RelativeLayout)viewDialog.findViewById(R.id.change_rl_mas);
        TextView tv_fam_name = (TextView) viewDialog.findViewById(R.id.tv_famName);
        TextView shortcutIcon =(TextView)viewDialog.findViewById(R.id.change_character_shortcut_icon);
        TextView tv_mas_name = (TextView) viewDialog.findViewById(R.id.tv_masterName);
        TextView tv_tea_name = (TextView) viewDialog.findViewById(R.id.tv_teacherName);
        ImageView iv_tea_head = (ImageView) viewDialog.findViewById(R.id.iv_teacherPic);
        ImageView iv_mas_head = (ImageView) viewDialog.findViewById(R.id.iv_masterPic);
        ImageView iv_fam_head = (ImageView) viewDialog.findViewById(R.id.iv_famPic);
        // 设置身份名称所显示的颜色,由setUI,和role 来控制
        if(role==1){

            // Role codes match those the click handlers write to ROLE: 1 teacher, 2 parent, 3
            // principal. Only the current role's label is tinted, and any other role value leaves
            // all labels with their layout colour.
            if(ex_setUI==2){

                tv_tea_name.setTextColor(ContextCompat.getColor(context,R.color.maps));

            }else{

                tv_tea_name.setTextColor(ContextCompat.getColor(context,R.color.xlbcolor_pre));
            }

        }else if (role==2){

            if(ex_setUI==2){

                tv_fam_name.setTextColor(ContextCompat.getColor(context,R.color.maps));

            }else{

                tv_fam_name.setTextColor(ContextCompat.getColor(context,R.color.xlbcolor_pre));
            }

        }else if(role==3){

            if(ex_setUI==2){

                tv_mas_name.setTextColor(ContextCompat.getColor(context,R.color.maps));

            }else{

                tv_mas_name.setTextColor(ContextCompat.getColor(context,R.color.xlbcolor_pre));
            }
        }

         // The shortcut icon is shown only for setUI 2 and is hidden for every other value.
         if(ex_setUI==2){


            shortcutIcon.setVisibility(View.VISIBLE);
        }else{

             shortcutIcon.setVisibility(View.GONE);
         }

        // 没有老师信息时隐藏老师和校长入口
        if (mUsr == null) {

            // With no user record, neither the teacher entry nor the principal entry can be
            // offered.
            rl_tea.setVisibility(View.GONE);
            rl_mas.setVisibility(View.GONE);
        }else {
           // 园长/校长显示校长入口
            boolean bMaster = false;
            // The principal entry appears only when the position text equals one of these two
            // titles exactly.
            if (mUsr.getPostion().equals("园长") || mUsr.getPostion().equals("校长")) {

                bMaster = true;
            }

            if (bMaster) {

                rl_mas.setVisibility(View.VISIBLE);
                tv_mas_name.setText("校长");

            } else {

                rl_mas.setVisibility(View.GONE);
            }

            // The teacher entry needs at least one class; a null or empty list hides it.
            if (mClass ==null || mClass.size()==0){

                rl_tea.setVisibility(View.GONE);

            }else {

                tv_tea_name.setText("老师");
                rl_tea.setVisibility(View.VISIBLE);
            }

            GetClassEntity getClassEntity=new GetClassEntity();
            getClassEntity.setUserID(""+mUsr.getID());
            getClassEntity.setSchoolID(""+mUsr.getCompanyID());
            // Teacher and principal share one avatar URL built from the user's image name but use
            // different placeholder drawables. An empty name sets the default drawables directly
            // instead of starting a load.
            String headImg = mUsr.getHeadImgUrl();
            String headurl = "http://img.example:88/upload/UserImg/" + headImg;
            if (!TextUtils.isEmpty(headImg)){
                Glide.with(context).load(headurl).asBitmap().centerCrop()
                        .placeholder(R.drawable.teacher)
                        .error(R.drawable.teacher).into(iv_tea_head);
                Glide.with(context).load(headurl).asBitmap().centerCrop()
                        .placeholder(R.drawable.president)
                        .error(R.drawable.president).into(iv_mas_head);
            }else {
                iv_tea_head.setImageResource(R.drawable.teacher);
                iv_mas_head.setImageResource(R.drawable.president);
            }

        }


       //没有家长信息时隐藏家长入口
        if (mFam == null) {

            // With no family record, the parent entry is hidden.
            rl_fam.setVisibility(View.GONE);

        } else {

            tv_fam_name.setText("家长");

            String headImg = mFam.getCImg();
            String headurl = "http://img.example:88/upload/UserImg/" + headImg;
            // As with the staff avatars, an empty image name sets the default parent drawable
            // without a load.
            if (!TextUtils.isEmpty(headImg)){

                Glide.with(context).load(headurl).asBitmap().centerCrop()
                        .placeholder(R.drawable.patriarch)
                        .error(R.drawable.patriarch).into(iv_fam_head);
            }else {

                iv_fam_head.setImageResource(R.drawable.patriarch);
            }


        }

        dismissdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Preferences are written before the broadcast so that receivers reloading the UI read the
        // new role and setUI.
        rl_tea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.setPrefInt(context,"ROLE",1);
                // Stores the user's own setUI value, which the next opening of this dialog reads
                // back as ex_setUI.
                PreferenceUtils.setPrefInt(context,"userinfoex_setui",mUsr.getEx_SetUI());
                context.sendBroadcast(new Intent("action_updateUI"));
                dialog.dismiss();
            }
        });
        rl_fam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.setPrefInt(context,"ROLE",2);
                // Takes setUI from the first child, so mStu must hold at least one student
                // whenever the parent entry can be tapped.
                PreferenceUtils.setPrefInt(context,"userinfoex_setui",mStu.get(0).getEx_SetUI());
                context.sendBroadcast(new Intent("action_updateUI"));
                dialog.dismiss();
            }
        });
        rl_mas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The principal entry reuses the user's setUI value, just as the teacher entry
                // does.
                PreferenceUtils.setPrefInt(context,"ROLE",3);
                PreferenceUtils.setPrefInt(context,"userinfoex_setui",mUsr.getEx_SetUI());
                context.sendBroadcast(new Intent("action_updateUI"));
                dialog.dismiss();
            }
        });

        // The shortcut reports its tap to the caller and closes the dialog; it is only visible
        // when ex_setUI is 2.
        if(itemClick!=null){

            //快捷图标点击回调
                shortcutIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick.ItemClick(v);
                        dialog.dismiss();
                    }
                });
        }


        // Unlike the pickers, this dialog also closes explicitly when the user taps outside it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
