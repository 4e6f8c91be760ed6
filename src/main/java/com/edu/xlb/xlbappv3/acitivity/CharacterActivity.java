/*
 * Shows a role-switching screen built from locally stored records: the first family record, the
 * first user record and the class list decide which of the family, teacher and principal rows are
 * shown and what they display. onCreate inflates the layout, injects the views, then init fills
 * the rows from DbHelper and marks the current role with a select icon based on the inherited
 * userType. Tapping a row stores its role code in preferences under "ROLE" (1 teacher, 2 family, 3
 * principal), broadcasts "action_updateUI" and closes the screen. The back button only closes it.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.GetClassEntity;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

import java.util.List;

public class CharacterActivity extends BaseActivity {
    private DbHelper dbHelper;
    private FamilyInfoEntity mFam;
    /**
     * Also read by onClick; the teacher and principal rows can only be tapped when this is
     * non-null.
     */
    private UserInfoEntity mUsr;
    /**
     * The teacher row is shown only when this list has at least one entry.
     */
    private List<ClassInfoEntity> mClass;
    private String mClassName;
    private String schoolName;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.back_iv)
    ImageButton tv_back;
    @InjectView(R.id.character_family_head)
    CircleImageView iv_fam_head;
    @InjectView(R.id.character_family_name)
    TextView tv_fam_name;
    @InjectView(R.id.character_family_select)
    ImageView iv_fam_select;
    @InjectView(R.id.character_teacher_head)
    CircleImageView iv_tea_head;
    @InjectView(R.id.character_teacher_name)
    TextView tv_tea_name;
    @InjectView(R.id.character_teacher_role)
    TextView tv_tea_role;
    @InjectView(R.id.character_teacher_select)
    ImageView iv_tea_select;
    @InjectView(R.id.character_master_head)
    CircleImageView iv_mas_head;
    @InjectView(R.id.character_master_name)
    TextView tv_mas_name;
    @InjectView(R.id.character_master_role)
    TextView tv_mas_role;
    @InjectView(R.id.character_master_select)
    ImageView iv_mas_select;
    @InjectView(R.id.tv_student_name)
    TextView tv_student_name;
    @InjectView(R.id.tv_class_name)
    TextView tv_class_name;
    @InjectView(R.id.tv_school_name)
    TextView tv_school_name;
    @InjectView(R.id.character_rl_fam)
    RelativeLayout rl_fam;
    @InjectView(R.id.character_rl_tea)
    RelativeLayout rl_tea;
    @InjectView(R.id.character_rl_master)
    RelativeLayout rl_master;
    @InjectView(R.id.tea_line)
    View teaLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: inject needs the inflated layout to find its ids, and init reads the
        // injected fields.
        setContentView(R.layout.activity_character);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        title_tv.setText("切换角色");
        dbHelper = DbHelper.getInstance();

        mFam = dbHelper.searchFirst(FamilyInfoEntity.class);
        mUsr = dbHelper.searchFirst(UserInfoEntity.class);
        mClass=dbHelper.search(ClassInfoEntity.class);
        // With neither a user nor a family record, all three rows are hidden and no select marker
        // is changed.
        if (mUsr == null && mFam == null) {
            rl_tea.setVisibility(View.GONE);
            rl_master.setVisibility(View.GONE);
            rl_fam.setVisibility(View.GONE);
        } else {
            // A missing user hides both staff rows, which keeps onClick's mUsr reads out of reach.
            if (mUsr == null) {
                rl_tea.setVisibility(View.GONE);
                rl_master.setVisibility(View.GONE);
            } else {
                boolean bMaster = false;
                // Only an exact match of a position string (园长 or 校长) shows the master row; a null
                // position leaves it hidden.
                if("园长".equals(mUsr.getPostion()) || "校长".equals(mUsr.getPostion())){
                    bMaster=true;
                }

                if (bMaster) {
                    rl_master.setVisibility(View.VISIBLE);
                    tv_mas_name.setText(mUsr.getName());
                    tv_school_name.setText(mUsr.getCompany());
                } else {
                    rl_master.setVisibility(View.GONE);
                }
                // teaLine is shown and hidden together with the teacher row.
                if(mClass!=null&&mClass.size()!=0){
                    tv_tea_name.setText(mUsr.getName());
                    rl_tea.setVisibility(View.VISIBLE);
                    teaLine.setVisibility(View.VISIBLE);
                }else{
                    teaLine.setVisibility(View.GONE);
                    rl_tea.setVisibility(View.GONE);
                }
                GetClassEntity getClassEntity = new GetClassEntity();
                getClassEntity.setUserID(mUsr.getID() + "");
                getClassEntity.setSchoolID(mUsr.getCompanyID() + "");
                String headImg = mUsr.getHeadImgUrl();
                // headImg is appended as is, so a null value becomes the text "null"; the teacher
                // drawable covers both the loading state and a failed load.
                String headurl = "http://wx.campus.example:88/upload/UserImg/" + headImg;
                Glide.with(this).load(headurl).asBitmap().centerCrop()
                        .placeholder(R.drawable.teacher).error(R.drawable.teacher).into(iv_tea_head);
                // The principal avatar reuses the same URL but has only an error drawable, no
                // placeholder.
                if (bMaster) {
                    Glide.with(this).load(headurl).asBitmap().centerCrop().error(R.drawable.president)
                            .into(iv_mas_head);
                }


                // Joins class names with commas, for example classes A, B and C give "A,B,C". The
                // school name is taken only from the last class and overwrites the company text
                // set on tv_school_name for a principal.
                List<ClassInfoEntity> list = dbHelper.search(ClassInfoEntity.class);
                if (list != null) {
                    mClassName = "";
                    schoolName = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (i == list.size() - 1) {
                            mClassName = mClassName + list.get(i).getName();
                            schoolName = schoolName + list.get(i).getSchoolName();
                        } else {
                            mClassName = mClassName + list.get(i).getName() + ",";
                        }
                    }

                    tv_class_name.setText(mClassName);
                    tv_school_name.setText(schoolName);
                }
            }
            // The family row is filled independently of the user branch, so both can be shown at
            // once.
            if (mFam == null) {
                rl_fam.setVisibility(View.GONE);
            } else {
                tv_fam_name.setText(mFam.getName());
                String headImg = mFam.getCImg();
                String headurl = "http://wx.campus.example:88/upload/UserImg/" + headImg;
                // A null or empty image name skips the network load and shows the default family
                // drawable directly.
                if (!TextUtils.isEmpty(headImg)) {
                    Glide.with(this).load(headurl).asBitmap().centerCrop()
                            .placeholder(R.drawable.patriarch).error(R.drawable.patriarch).into(iv_fam_head);
                } else {
                    iv_fam_head.setImageResource(R.drawable.patriarch);
                }

                // Student names are joined the same way, reusing mClassName as the buffer; for
                // example students X and Y give "X,Y".
                List<StudentEntity> list = dbHelper.search(StudentEntity.class);
                if (list != null) {
                    mClassName = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (i == list.size() - 1) {
                            mClassName = mClassName + list.get(i).getName();
                        } else {
                            mClassName = mClassName + list.get(i).getName() + ",";
                        }
                    }
                    tv_student_name.setText(mClassName);
                }
            }
            // The codes match the ROLE values written in onClick; any other userType leaves every
            // select marker unchanged.
            if (userType == 2) {
                iv_fam_select.setVisibility(View.VISIBLE);
            } else if (userType == 1) {
                iv_tea_select.setVisibility(View.VISIBLE);
            } else if (userType == 3) {
                iv_mas_select.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.character_rl_fam,R.id.back_iv, R.id.character_rl_tea, R.id.character_rl_master})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.character_rl_master:
                PreferenceUtils.setPrefInt(this, "ROLE", 3);
                // Reads mUsr without a null check, relying on this row being visible only when a
                // user record exists.
                PreferenceUtils.setPrefInt(CharacterActivity.this, "userinfoex_setui", mUsr.getEx_SetUI());
                sendBroadcast(new Intent("action_updateUI"));
                finish();
                break;
            case R.id.character_rl_tea:
                PreferenceUtils.setPrefInt(this, "ROLE", 1);
                PreferenceUtils.setPrefInt(CharacterActivity.this, "userinfoex_setui", mUsr.getEx_SetUI());
                sendBroadcast(new Intent("action_updateUI"));
                finish();
                break;
            case R.id.character_rl_fam:
                // Unlike the staff cases, no userinfoex_setui value is written here, so whatever
                // value is already stored stays.
                PreferenceUtils.setPrefInt(this, "ROLE", 2);
                sendBroadcast(new Intent("action_updateUI"));
                finish();

                break;
            // Closes without changing ROLE or sending the broadcast.
            case R.id.back_iv:
                finish();
                break;
        }
    }
}
