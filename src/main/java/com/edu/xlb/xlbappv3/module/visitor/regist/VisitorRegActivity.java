/*
 * Drives the visitor appointment form: it loads the family's students and profile from the local
 * database, asks the server whether the current user's mobile is on the selected school's name
 * list, and either shows a status panel or the editable form. The form collects a target person, a
 * start time from a time picker, a length from a 30 to 240 minute picker and a compressed selfie.
 * On submit, checkInput builds a VisitHistory request and the photo is uploaded first; only its
 * returned value is stored on the request before the registration call. Pending network calls are
 * held as Cancelable fields so the progress dialog's cancel and onDestroy can stop them together.
 */
package com.edu.xlb.xlbappv3.module.visitor.regist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.BaseActivity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.NameList;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.VisitHistory;
import com.edu.xlb.xlbappv3.entity.VisitorTargetBean;
import com.edu.xlb.xlbappv3.frags.MainSchoolFrag;
import com.edu.xlb.xlbappv3.module.visitor.detail.VisitorDetActivity;
import com.edu.xlb.xlbappv3.module.visitor.history.VisitorHisActivity;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.DensityUtils;
import com.edu.xlb.xlbappv3.util.FileUtils;
import com.edu.xlb.xlbappv3.util.ImageTool;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.TimeUtil;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.multi_image_selector.MultiImageSelectorActivity;

public class VisitorRegActivity extends BaseActivity {

    //权限检查
    @InjectView(R.id.ll_visitor_name)
    LinearLayout ll_name;
    @InjectView(R.id.visitor_reg_info_sv)
    ScrollView sv_info;
    @InjectView(R.id.visitor_reg_name_ll)
    LinearLayout ll_nameList;
    @InjectView(R.id.visitor_reg_name_txt)
    TextView tv_nameList;
    @InjectView(R.id.visitor_reg_name_iv)
    ImageView iv_nameList;
    @InjectView(R.id.ll_btn)
    LinearLayout ll_btn;

    //title
    @InjectView(R.id.rightTv)
    TextView tv_his;
    @InjectView(R.id.title_tv)
    TextView tv_title;

    //body
    @InjectView(R.id.visitor_info_reason)
    EditText et_reason;
    @InjectView(R.id.visitor_info_target_icon)
    ImageView iv_target;
    @InjectView(R.id.visitor_info_date_icon)
    ImageView iv_date;
    @InjectView(R.id.visitor_info_span_icon)
    ImageView iv_span;
    @InjectView(R.id.visitor_info_target)
    TextView tv_target;
    @InjectView(R.id.visitor_info_date)
    TextView tv_date;
    @InjectView(R.id.visitor_info_span)
    TextView tv_span;
    @InjectView(R.id.visitor_info_img)
    ImageView iv_img;
    @InjectView(R.id.visitor_info_img_msg)
    TextView tv_img;

    //student pop
    @InjectView(R.id.pop)
    RelativeLayout mPop;
    @InjectView(R.id.pop_name)
    TextView mPopName;
    @InjectView(R.id.pop_icon)
    ImageView mPopIcon;

    //data
    private OptionsPickerView<String> mSpanPicker;
    /**
     * True only while the form is visible (name-list result other than 1 or 2), which is when
     * leaving asks for confirmation.
     */
    private boolean isNeedAlert;
    private TimePickerView mTimePicker;
    /**
     * Null until the user picks a time that is not in the past; tv_date changes away from its
     * placeholder only at that moment, which checkSpan relies on.
     */
    private Date mDate;
    private List<StudentEntity> mStudents;
    private FamilyInfoEntity mFam;
    private int mSchoolID;
    /**
     * Empty string means no selfie is stored; otherwise it holds the path of the compressed copy
     * written by onActivityResult, which this activity deletes when it is replaced or on destroy.
     */
    private String mImgPath = "";
    private VisitorTargetBean mTarget;
    /**
     * Rebuilt by every checkInput call and replaced with the server's copy after a successful
     * registration.
     */
    private VisitHistory mQuest;
    private Cancelable mInsertCancelable;
    private Cancelable mUpCancelable;
    private ZProgressHUD mProgress;
    private Cancelable mNameListCancelable;
    private int mStudenetID;
    private Cancelable mLenLimitCancelable;
    /**
     * Value of the selected student's Ex_SetUI, handed to the student popup and to the target
     * picker as schoolType.
     */
    private int ex_setUI;


    /**
     * Order matters: injection must precede initViews, and initData creates mProgress, which
     * checkIsInNameList uses straight away.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_visitor_reg);
        ButterKnife.inject(this);
        initViews();
        initData();
        checkIsInNameList();
    }

    /**
     * The span text starts at 30 minutes, matching the first picker option and the getMinutes
     * default, so an untouched span still submits as 30.
     */
    protected void initViews() {
        tv_his.setText("预约记录");
        tv_title.setText("预约访问");
        tv_date.setText("点击选择到访时间");
        tv_span.setText("30分钟");
        et_reason.setHint("请输入文字，最多50个字");
        tv_img.setText("来访者自拍");

        ll_name.setVisibility(View.GONE);
        iv_target.setVisibility(View.VISIBLE);
        iv_date.setVisibility(View.VISIBLE);
        iv_span.setVisibility(View.VISIBLE);
        tv_his.setVisibility(View.VISIBLE);

        // Tapping the status panel reruns the name-list check; checkIsInNameList disables this
        // click while a request is pending and re-enables it only after a failure.
        ll_nameList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIsInNameList();
            }
        });

    }

    /**
     * Switching students changes the school, so the chosen target is cleared, the length limit is
     * refetched for the new school and the name-list check runs again.
     */
    private void doPopStudent() {
        SharePopupWindowUtils.studentsPop(VisitorRegActivity.this, mStudents, ex_setUI, new SharePopupWindowUtils.OnStudentsItemClickListener() {
            @Override
            public void onStudentsItemClick(int position) {
                mSchoolID = mStudents.get(position).getSchoolID();
                ex_setUI = mStudents.get(position).getEx_SetUI();
                mStudenetID = mStudents.get(position).getID();
                tv_target.setText("点击选择预约对象");
                mTarget = null;
                mLenLimitCancelable = HttpApi.getVisitLenLimit(new XHttpCallback(100157, new XHttpCallback.Callback() {
                    @Override
                    public void onSuccess(int apiInt, ReturnBean result) {
                        // The limit is stored in MainSchoolFrag's static field, shared with that
                        // class; 0 means no limit in the colour checks below.
                        MainSchoolFrag.len_limit = (int) result.getContent();

                        String span = tv_span.getText().toString();
                        int len = getMinutes(span);
                        // Recolours the current span against the new limit, e.g. limit 60 with 90
                        // shown turns it red, limit 0 or 30 shown stays black.
                        tv_span.setTextColor(ContextCompat.getColor(VisitorRegActivity.this, MainSchoolFrag.len_limit != 0 && len > MainSchoolFrag.len_limit ? R.color.red_primary_color : R.color.textColor_black));
                        // Replaces the span picker so the next showSpanPV uses a freshly built
                        // instance.
                        createSpanPV();
                    }

                    @Override
                    public void onFail(int apiInt, ReturnBean result) {

                    }
                }), mSchoolID);
                checkIsInNameList();
            }
        });
    }

    /**
     * When the form is not shown there is nothing to lose, so the activity just finishes;
     * otherwise the positive button finishes and the negative one only closes the dialog.
     */
    private void alertQuit() {
        if (isNeedAlert) {
            AlertDialog alertDialog1 = new AlertDialog.Builder(VisitorRegActivity.this)
                    .setIcon(R.mipmap.ic_launcher)//设置标题的图片
                    .setTitle(R.string.notice_dialog)//设置对话框的标题
                    .setMessage(R.string.not_yet)//设置对话框的内容
                    .setPositiveButton("取消申请", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton("继续申请", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            alertDialog1.show();
        } else {
            finish();
        }
    }

    /**
     * 从本地数据库获取数据
     */
    private void initData() {
        // The student list doubles as the popup's data, so it is kept in a field for doPopStudent.
        mStudents = DbHelper.getInstance().search(StudentEntity.class);
        if (mStudents != null && !mStudents.isEmpty()) {
            // getStudentPosition comes from BaseActivity; its index picks which student's school,
            // type and id seed the form.
            int position = getStudentPosition(mStudents.size());
            mPopName.setText(mStudents.get(position).getName());
            mSchoolID = mStudents.get(position).getSchoolID();
            ex_setUI = mStudents.get(position).getEx_SetUI();
            mStudenetID = mStudents.get(position).getID();
            // With a single student there is nothing to switch to, so the switcher is hidden.
            if (mStudents.size() < 2) {
                mPop.setVisibility(View.GONE);
            }
        } else {
            // With no students, mSchoolID and mStudenetID keep their default of 0, and that 0 is
            // what the name-list request sends.
            mPopName.setText("暂无小孩");
            mPop.setVisibility(View.GONE);
        }
        mFam = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
        mProgress = new ZProgressHUD(this);
        // The dialog is only cancelable during the upload (see showProgress), so this mainly
        // aborts an in-flight submit.
        mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll();
            }
        });
    }

    /**
     * Each handle is null until its request has been started; cancelling an already finished
     * request is harmless to the flow here.
     */
    private void cancelAll() {
        if (mInsertCancelable != null) {
            mInsertCancelable.cancel();
        }

        if (mUpCancelable != null) {
            mUpCancelable.cancel();
        }

        if (mNameListCancelable != null) {
            mNameListCancelable.cancel();
        }

        if (mLenLimitCancelable != null) {
            mLenLimitCancelable.cancel();
        }
    }

    /**
     * 权限检查，如果进入，就执行检查，然后返回权限
     */
    private void checkIsInNameList() {
        // Not cancelable while checking, so the user cannot reach the form before the server
        // answers.
        mProgress.showMessage("正在连接服务器");
        mProgress.setCancelable(false);
        ll_nameList.setClickable(false);

        // The request body is built by hand from the user's mobile and the current school id, e.g.
        // school 12 gives SchoolID:12 as a bare number.
        String sJson = "{\"Mobile\":\"" + getUserMobile() + "\",\"SchoolID\":" + mSchoolID + "}";
        mNameListCancelable = HttpApi.IsInNameList(new XHttpCallback(100156, new XHttpCallback.Callback() {
            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                NameList nameList = (NameList) result.getContent();
                int state = nameList.getIType();
                String url = nameList.getQrCode();

                // 1 hides the form and loads the returned QR code into iv_nameList with the
                // white_visit_permission text; 2 hides the form with no_visit_permission; any
                // other value shows the form.
                switch (state) {
                    case 1:
                        isNeedAlert = false;
                        hideInfo();
                        Glide.with(VisitorRegActivity.this).load(url).fitCenter().crossFade().into(iv_nameList);
                        iv_nameList.setVisibility(View.VISIBLE);
                        tv_nameList.setText(R.string.white_visit_permission);
                        break;
                    case 2:
                        isNeedAlert = false;
                        hideInfo();
                        iv_nameList.setVisibility(View.GONE);
                        tv_nameList.setText(R.string.no_visit_permission);
                        break;
                    default:
                        isNeedAlert = true;
                        showInfo();
                }
                mProgress.dismiss();
            }

            @Override
            public void onFail(int apiInt, ReturnBean result) {
                // A failed check hides the form and shows a retry message; re-enabling the panel's
                // click lets a tap run the check again.
                isNeedAlert = false;
                hideInfo();
                iv_nameList.setVisibility(View.GONE);
                tv_nameList.setText(R.string.network_retry);
                ll_nameList.setClickable(true);
                mProgress.dismiss();
            }
        }), sJson);
    }

    /**
     * showInfo and hideInfo are mutually exclusive: the status panel is visible exactly when the
     * form and submit buttons are not.
     */
    private void showInfo() {
        ll_nameList.setVisibility(View.GONE);
        sv_info.setVisibility(View.VISIBLE);
        ll_btn.setVisibility(View.VISIBLE);
    }

    private void hideInfo() {
        ll_nameList.setVisibility(View.VISIBLE);
        sv_info.setVisibility(View.GONE);
        ll_btn.setVisibility(View.GONE);
    }


    /**
     * Removes the compressed selfie copy so it does not remain in the pictures directory, then
     * stops any pending requests.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteFileByPath(mImgPath);
        cancelAll();
    }

    /**
     * Routes the system back button through the same confirmation as the title bar's back icon.
     */
    @Override
    public void onBackPressed() {
        alertQuit();
    }

    @OnClick({R.id.submit, R.id.pop, R.id.back_iv, R.id.rightTv, R.id.visitor_info_target, R.id.visitor_info_name, R.id.visitor_info_date, R.id.visitor_info_span, R.id.visitor_info_img})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.submit:   //申请
                doSubmit();
                break;
            case R.id.pop:  //切换学生
                doPopStudent();
                break;
            case R.id.back_iv:
                alertQuit();
                break;
            case R.id.rightTv:  //历史记录
                startActivity(new Intent(this, VisitorHisActivity.class));
                break;
            case R.id.visitor_info_target:  //预约对象
                // Request code 0 pairs with the branch in onActivityResult that reads the chosen
                // target; an earlier choice is passed in so the picker can show it.
                intent = new Intent(this, VisitorTargetActivity.class);
                if (mTarget != null) {
                    intent.putExtra("target", mTarget);
                }
                intent.putExtra("studentID", mStudenetID);
                intent.putExtra("schoolID", mSchoolID);
                intent.putExtra("schoolType", ex_setUI);
                startActivityForResult(intent, 0);
                break;
            case R.id.visitor_info_date:    //开始时间
                showDatePV();
                break;
            case R.id.visitor_info_span:    //时间跨度
                showSpanPV();
                break;
            case R.id.visitor_info_img: //自拍
                startImageActivity();
                break;
        }
    }

    /**
     * Asks the selector for a single image with camera and crop enabled; request code 1 pairs with
     * onActivityResult.
     */
    private void startImageActivity() {
        Intent mIntent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        mIntent.putExtra("show_camera", true);
        // 最大可选择图片数量
        mIntent.putExtra("max_select_count", 1);
        // 选择模式
        mIntent.putExtra("select_count_mode", 0);
        // 是否显示裁减
        mIntent.putExtra(MultiImageSelectorActivity.EXTRA_CUT_MODE, 1);
        // 开启
        startActivityForResult(mIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {  //如果是启动多选拿到数据
            List<String> photoUrls = null;
            // The selector returns its choice under select_result; only the first entry is used
            // since max_select_count is 1.
            photoUrls = data.getStringArrayListExtra("select_result");
            if (photoUrls != null && !photoUrls.isEmpty()) {    //如果没有照片会是null
                try {
                    // The previous compressed copy is removed first so replacing the selfie does
                    // not leave old files behind.
                    deleteFileByPath(mImgPath);
                    mImgPath = getSaveCompressPhotoPath(photoUrls.get(0));
                    // Writes a thumbnail of the picked photo to mImgPath using the arguments 800
                    // and 80, and that file, not the original, is what gets uploaded.
                    ImageTool.createImageThumbnail(this, photoUrls.get(0), mImgPath, 800, 80);
                    Glide.with(this).load(mImgPath).asBitmap()
                            .override(DensityUtils.dp2px(this, 200), DensityUtils.dp2px(this, 200))
                            .fitCenter()
                            .placeholder(R.drawable.pic_title)
                            .error(R.drawable.pic_title)
                            .into(iv_img);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure any partial file is removed and the path reset to empty, so
                    // checkImg will reject the submit.
                    deleteFileByPath(mImgPath);
                    mImgPath = "";
                }
            }
        } else if (requestCode == 0 && resultCode == 1) {
            mTarget = (VisitorTargetBean) data.getSerializableExtra("target");
            if (mTarget != null) {
                tv_target.setText(mTarget.getName());
            }
        }
    }

    /**
     * Sd卡路径的照片，删除
     */
    private void deleteFileByPath(String mImgPath) {
        // Expects a non-null path; the empty string is the no-photo marker and is skipped.
        if (!mImgPath.isEmpty()) {
            File file = new File(mImgPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 获取压缩后照片的保存路径
     */
    private String getSaveCompressPhotoPath(String photoPath) throws IOException {
        // The compressed copy is named after the source photo's file name and placed in the shared
        // pictures directory.
        File storageDir = android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES);
        String savePath = storageDir.getAbsolutePath();
        String photoName = FileUtils.getFileName(photoPath);
        return savePath + photoName;
    }

    /**
     * 申请
     */
    private void doSubmit() {
        // Nothing is sent unless every check passes; the checks also fill mQuest.
        if (checkInput()) {
            showProgress();

            // Two-step chain: the selfie is uploaded for the request's school, and only on success
            // is its returned string set as the head image and the registration sent as JSON.
            mUpCancelable = HttpApi.uploadVisitorImg(new CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mQuest.setHeadImg(result);
                    mInsertCancelable = HttpApi.VisitReg(new XHttpCallback(100147, new XHttpCallback.Callback() {
                        @Override
                        public void onSuccess(int apiInt, ReturnBean result) {
                            // The server's VisitHistory replaces the local request so the detail
                            // screen receives what was actually stored.
                            mQuest = (VisitHistory) result.getContent();
                            mProgress.dismissWithSuccess(getString(R.string.upload_success));
                            Intent intent = new Intent(VisitorRegActivity.this, VisitorDetActivity.class);
                            intent.putExtra("history", mQuest);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFail(int apiInt, ReturnBean result) {
                            mProgress.dismissWithFailure(getString(R.string.upload_fail));
                        }
                    }), JsonUtil.toJson(mQuest));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    mProgress.dismissWithFailure(getString(R.string.upload_fail));
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            }, mQuest.getSchoolID(), new File(mImgPath));
        }
    }

    /**
     * Made cancelable here so the user can abort the upload, which triggers cancelAll through the
     * listener set in initData.
     */
    private void showProgress() {
        mProgress.setCancelable(true);
        mProgress.setMessage("正在上传");
        mProgress.show();
    }

    /**
     * true = success
     */
    private boolean checkInput() {
        // A fresh request each time, so values from an earlier failed attempt never carry over;
        // the visitor fields are filled only when a family profile exists.
        mQuest = new VisitHistory();
        if (mFam != null) {
            mQuest.setVisitName(mFam.getName());
            mQuest.setVisitMobile(mFam.getMobile());
            String reason = et_reason.getText().toString();

            mQuest.setReason(reason);
            mQuest.setStudentID(mStudenetID);
            mQuest.setVisitID(getUserId());
        }

        // Short-circuit order matters: checkTarget sets the school id the upload uses, and
        // checkDate passing guarantees mDate is set before checkSpan reads it; only the first
        // failing check shows its message.
        return checkTarget() && checkDate() && checkSpan() && checkImg();
    }

    private boolean checkImg() {
        boolean result = true;
        if (mImgPath.isEmpty()) {
            result = false;
            T.showShort(this, "请上传本人自拍");
        }
        return result;
    }

    /**
     * Always succeeds; it derives the end time as start plus length, e.g. a 14:00 start with 90
     * minutes gives an end of 15:30, both with :00 seconds appended.
     */
    private boolean checkSpan() {
        boolean result = true;
        String span = tv_span.getText().toString();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);
        int min = getMinutes(span);

        calendar.add(Calendar.MINUTE, min);
        mQuest.setVisitLen(min);

        mQuest.setEndDate(TimeUtil.getTime(calendar) + ":00");
        return result;
    }

    /**
     * Takes the text before the first minute-unit character, e.g. the label for 120 minutes yields
     * 120; if parsing fails the default 30 is returned.
     */
    private int getMinutes(String span) {
        int min = 30;
        String sMin = span.split("分")[0];
        try {
            min = Integer.parseInt(sMin);
        } catch (Exception e) {
        }
        return min;
    }

    /**
     * The placeholder set in initViews is the only unset state, since a valid pick always replaces
     * the text.
     */
    private boolean checkDate() {
        boolean result = true;

        String date = tv_date.getText().toString();
        if (date.equals("点击选择到访时间")) {
            result = false;
            T.showShort(this, "请选择到访时间");
        } else {
            mQuest.setStartDate(TimeUtil.getTime(mDate) + ":00");
        }
        return result;
    }

    private boolean checkTarget() {
        boolean result = true;
        if (mTarget == null) {
            result = false;
            T.showShort(this, "请选择预约对象");
        } else {
            mQuest.setSchoolID(mSchoolID);
            mQuest.setTargetName(mTarget.getName());
            mQuest.setTargetMobile(mTarget.getMobile());
        }
        return result;
    }

    /**
     * The picker is built lazily on first use and may already have been rebuilt by a student
     * switch.
     */
    private void showSpanPV() {
        if (mSpanPicker == null) {
            createSpanPV();
        }
        mSpanPicker.show();
    }

    private void createSpanPV() {
        mSpanPicker = new OptionsPickerView<>(this);
        final ArrayList<String> list = new ArrayList<>();
        // Eight options from 30 to 240 minutes in 30-minute steps.
        for (int i = 1; i <= 8; i++) {
            list.add((i * 30) + "分钟");
        }

        mSpanPicker.setPicker(list);
        mSpanPicker.setCyclic(false);
        mSpanPicker.setCancelable(true);
        mSpanPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Colours the choice red only when a nonzero limit exists and the length exceeds
                // it, e.g. limit 120 with 150 chosen; the colour is a warning, submission is not
                // blocked here.
                int len = getMinutes(list.get(options1));
                tv_span.setTextColor(ContextCompat.getColor(VisitorRegActivity.this, MainSchoolFrag.len_limit != 0 && len > MainSchoolFrag.len_limit ? R.color.red_primary_color : R.color.textColor_black));
                tv_span.setText(list.get(options1));
            }
        });
    }

    private void showDatePV() {
        if (mTimePicker == null) {
            createTimePV();
        }

        mTimePicker.show();
    }

    /**
     * Offers month, day, hour and minute within the current year, starting at the present time.
     */
    private void createTimePV() {
        mTimePicker = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        Calendar calendar = Calendar.getInstance();
        mTimePicker.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR));
        mTimePicker.setTime(new Date(System.currentTimeMillis()));
        mTimePicker.setCyclic(false);
        mTimePicker.setCancelable(true);
        mTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A time in the past is rejected with a toast and leaves mDate and tv_date
                // unchanged.
                if (date.getTime() - System.currentTimeMillis() < 0) {
                    T.showShort(VisitorRegActivity.this, "到访时间不能早于现在时间");
                } else {
                    mDate = date;
                    tv_date.setText(TimeUtil.getTimeWithWeek(date));
                }
            }
        });
    }
}
