/*
 * Shows a teacher's profile and lets the user edit it and upload it. onCreate fills the fields and
 * photo from Intent extras and starts read-only. The edit link turns on edit mode, and cancel
 * turns it off and restores the last saved text. In edit mode the photo can be taken with the
 * camera or picked from the gallery, then cropped square and written into tempFile. Save
 * serializes the edited text to JSON and sends it with tempFile through HttpApi. The server reply
 * arrives in onSuccess or onError: success makes the edits the new saved values, and any failure
 * leaves them unsaved.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.Edit_User_Result;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.TeacherInfoBean;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.AndroidUtil;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.google.gson.Gson;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

import org.xutils.common.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements CommonCallback<String> so it can pass itself to HttpApi and handle the upload reply
 * in its own methods.
 */
public class XlbTeacherInfoActivity extends BaseActivity implements View.OnClickListener, Callback.CommonCallback<String> {

    @InjectView(R.id.tv_back)
    TextView tv_back;
    @InjectView(R.id.teacher_info_name_et)
    EditText mTeacherInfoNameEt;
    @InjectView(R.id.teacher_info_edit_tv)
    TextView mTeacherInfoEditTv;
    @InjectView(R.id.teacher_info_cancle_tv)
    TextView mTeacherInfoCancleTv;
    @InjectView(R.id.teacher_info_save_btn)
    Button mTeacherInfoSaveBtn;
    @InjectView(R.id.tv_teaPhone)
    TextView tv_teaPhone;
    @InjectView(R.id.teacher_info_school_et)
    EditText mTeacherInfoSchoolEt;
    @InjectView(R.id.teacher_info_specialty_et)
    EditText mTeacherInfoSpecialtyEt;
    @InjectView(R.id.tv_teaClass)
    TextView tv_teaClass;
    @InjectView(R.id.teacher_info_intro_et)
    EditText mTeacherInfoIntroEt;
    /**
     * Edit-mode flag. It starts false, becomes true on the edit link, and is reset by cancel or a
     * successful upload. The photo dialog and the cancel branch only act while it is true.
     */
    private boolean isEnable;
    @InjectView(R.id.teacher_info_pic_ri)
    CircleImageView mTeacherInfoPicRi;
    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
     */
    private static final int PHOTO_CARMERA = 1;
    private static final int PHOTO_PICK = 2;
    private static final int PHOTO_CUT = 3;

    /**
     * Order matters here: dialogListener maps index 0 to the camera and index 1 to the gallery.
     */
    private String[] items = new String[]{"拍照", "相册"};// 创建选择框内容
    private String title = "选择照片";
    /**
     * The trimmed field values taken at save time. onSuccess copies them into name,
     * graduationSchool, major and note.
     */
    private String changeName;
    private String changeSchool;
    private String changeIntro;
    private String changeSpecialty;
    private String headpic;
    /**
     * The file name is fixed once, when the activity object is built. The same file is the
     * camera's output, the crop's save target and the upload attachment.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    private int teaId;
    private String token;
    private String modifiedBy;
    private ZProgressHUD mDialog;
    /**
     * The last saved values. Cancel uses them to restore the edit fields.
     */
    private String name;
    private String sub;
    private String phone;
    private String imgUrl;
    private String graduationSchool;
    private String major;
    private String note;

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'PNG' is a literal prefix. The date and time fields follow it, and the code
        // then appends ".png".
        SimpleDateFormat sdf = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
        return sdf.format(date) + ".png";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlb_teacher_info);
        // Must follow setContentView, because the injector looks the views up in the layout just
        // set.
        ButterKnife.inject(this);

        mDialog = new ZProgressHUD(this);
        token = PreferenceUtils.getPrefString(this, "token", "");
        /**
         * 获取数据
         */
        Intent intent = getIntent();
        name = intent.getStringExtra("tv_name");
        sub = intent.getStringExtra("tv_sub");
        phone = intent.getStringExtra("tv_phone");
        headpic = intent.getStringExtra("headpic");
        graduationSchool = intent.getStringExtra("graduationSchool");
        major = intent.getStringExtra("major");
        note = intent.getStringExtra("note");
        modifiedBy = intent.getStringExtra("modifiedBy");
        // Falls back to 3 when the extra is absent.
        teaId = intent.getIntExtra("teaId", 3);

        /**
         * 设置数据
         */
        tv_teaPhone.setText(phone);
        tv_teaClass.setText(sub);
        mTeacherInfoNameEt.setText(name);
        mTeacherInfoSchoolEt.setText(graduationSchool);
        mTeacherInfoSpecialtyEt.setText(major);
        mTeacherInfoIntroEt.setText(note);
        // Any headpic containing "http" anywhere is used as a full URL. Any other value is treated
        // as a file name and appended to the fixed upload path.
        if (!StringUtil.isEmpty(headpic)) {
            if (headpic.contains("http")) {
                imgUrl = headpic;
            } else {
                imgUrl = "http://files.example:88/upload/UserImg/" + headpic;
            }
            // The same teacher drawable is shown while loading and on failure, so a bad URL looks
            // like having no photo.
            Glide.with(this).load(imgUrl).asBitmap().centerCrop().placeholder(R.drawable.teacher).error(R.drawable.teacher).into(mTeacherInfoPicRi);

        } else {
            mTeacherInfoPicRi.setImageResource(R.drawable.teacher);
        }

        initOnClick();

    }


    private void initOnClick() {
        tv_back.setOnClickListener(this);
        mTeacherInfoEditTv.setOnClickListener(this);
        mTeacherInfoCancleTv.setOnClickListener(this);
        mTeacherInfoSaveBtn.setOnClickListener(this);
        mTeacherInfoPicRi.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id. Only the five views registered in initOnClick reach this method.
        switch (v.getId()) {
            case R.id.tv_back: {
                finish();
            }
            break;
            case R.id.teacher_info_edit_tv: {
                // The guard makes repeated taps on the edit link do nothing once edit mode is on.
                if (!isEnable) {
                    isEnable = true;
                    mTeacherInfoEditTv.setVisibility(View.GONE);
                    mTeacherInfoCancleTv.setVisibility(View.VISIBLE);
                    mTeacherInfoSaveBtn.setVisibility(View.VISIBLE);
                    mTeacherInfoNameEt.setEnabled(true);
                    mTeacherInfoSchoolEt.setEnabled(true);
                    mTeacherInfoSpecialtyEt.setEnabled(true);
                    mTeacherInfoIntroEt.setEnabled(true);

                }
            }
            break;
            case R.id.teacher_info_cancle_tv: {
                // Restores the last saved values, discarding unsaved edits. The photo
                // view and tempFile are left as they are.
                if (isEnable) {
                    isEnable = false;
                    mTeacherInfoEditTv.setVisibility(View.VISIBLE);
                    mTeacherInfoCancleTv.setVisibility(View.GONE);
                    mTeacherInfoSaveBtn.setVisibility(View.GONE);
                    mTeacherInfoNameEt.setEnabled(false);
                    mTeacherInfoSchoolEt.setEnabled(false);
                    mTeacherInfoSpecialtyEt.setEnabled(false);
                    mTeacherInfoIntroEt.setEnabled(false);
                    mTeacherInfoNameEt.setText(name);
                    mTeacherInfoSchoolEt.setText(graduationSchool);
                    mTeacherInfoSpecialtyEt.setText(major);
                    mTeacherInfoIntroEt.setText(note);
                }
            }
            break;
            case R.id.teacher_info_pic_ri: {
                // Outside edit mode, a tap on the photo is ignored.
                if (isEnable) {// 创建选择照片对话框
                    AlertDialog.Builder dialog = AndroidUtil.getListDialogBuilder(this, items, title, dialogListener);
                    dialog.show();
                }
            }
            break;
            case R.id.teacher_info_save_btn: {
                // The progress dialog stays up until onSuccess or onError dismisses it.
                mDialog.setMessage("正在上传,请稍后");
                mDialog.show();

                updateInfo();

            }
            break;
            default: {
            }
            break;
        }
    }

    /**
     * Reads and trims the four edit fields, and keeps them in the change* fields until the reply
     * arrives. It then sends the teacher id, the edited text and modifiedBy as JSON. The request
     * carries tempFile whether or not a photo was cropped into it in this session.
     */
    private void updateInfo() {
        TeacherInfoBean teacherInfoBean = new TeacherInfoBean();
        changeName = mTeacherInfoNameEt.getText().toString().trim();
        changeSchool = mTeacherInfoSchoolEt.getText().toString().trim();
        changeIntro = mTeacherInfoIntroEt.getText().toString().trim();
        changeSpecialty = mTeacherInfoSpecialtyEt.getText().toString().trim();
        Gson gson = new Gson();
        teacherInfoBean.setId(teaId);
        teacherInfoBean.setName(changeName);
        teacherInfoBean.setGraduationSchool(changeSchool);
        teacherInfoBean.setMajor(changeSpecialty);
        teacherInfoBean.setNote(changeIntro);
        teacherInfoBean.setModifiedBy(modifiedBy);
        String sJson = gson.toJson(teacherInfoBean);
        // Passes this activity, whose CommonCallback methods handle the reply.
        HttpApi.EditTeacherInfo(this, token, sJson, tempFile);
    }


    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the position in items, so 0 is the camera and 1 is the gallery.
            switch (which) {
                case 0: {
                    startCamera(dialog);
                }
                break;
                case 1: {
                    startPick(dialog);
                }
                break;
                default:
                    break;
            }
        }
    };


    /**
     * 拍照
     */
    protected void startCamera(DialogInterface dialog) {
        dialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定照相后的文件存放路径以方便读取, 否则返回data为null
        intent.putExtra("camerasensortype", 2); // 调用前置摄像头
        intent.putExtra("autofocus", true);//自动对焦
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        // With EXTRA_OUTPUT the camera writes the image to tempFile. That is why onActivityResult
        // crops from tempFile and not from the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_CARMERA);
    }

    // 从相册选择
    protected void startPick(DialogInterface dialog) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is consulted only for the camera. The pick and crop cases guard only on
        // data being non-null.
        switch (requestCode) {
            case PHOTO_CARMERA://拍照
                if (resultCode == RESULT_OK) {
                    // Crops the file the camera just wrote. 300 becomes both output sides, giving
                    // 300x300.
                    startPhotoZoom(Uri.fromFile(tempFile), 300);
                }
                break;
            case PHOTO_PICK://从相册选取
                if (data != null) {
                    // getData() is the URI of the chosen image, which is passed straight to the
                    // crop step.
                    startPhotoZoom(data.getData(), 300);
                }
                break;
            case PHOTO_CUT://返回的结果
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
    }

    //缩放图片
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // return-data makes the crop step return the bitmap in the "data" extra, which
        // setPicToView reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CUT);
    }

    //保存并显示图片
    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        // Either missing extras or a missing "data" bitmap is skipped quietly, and the photo and
        // tempFile stay unchanged.
        if (bundle != null) {
            Bitmap bmp = bundle.getParcelable("data");
            if (bmp != null) {
                mTeacherInfoPicRi.setImageBitmap(bmp);//显示剪切结果
                // Overwrites tempFile with the crop, so the next save uploads the cropped image
                // and not the full camera photo.
                saveCropPic(bmp);
            }
        }
    }

    private void saveCropPic(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(tempFile);
            os.write(baos.toByteArray());
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed even after a failure. os stays null if the file could not be
            // opened.
            try {
                baos.close();
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(String s) {

        // The reply is parsed with the type ApiInt gives for Edit_User_Info, and a null result
        // counts as a failure.
        ReturnBean<Edit_User_Result> returnBean = JsonUtil.fromJson(s, ApiInt.getApiType(ApiInt.Edit_User_Info));
        if (returnBean != null) {
            // Only code 1 means success. Any other code shows the same failure message as an
            // unparseable reply.
            if (returnBean.getCode() == 1) {
                mDialog.dismissWithSuccess("上传成功");
                isEnable = false;
                mTeacherInfoEditTv.setVisibility(View.VISIBLE);
                mTeacherInfoCancleTv.setVisibility(View.GONE);
                mTeacherInfoSaveBtn.setVisibility(View.GONE);
                mTeacherInfoNameEt.setEnabled(false);
                mTeacherInfoSchoolEt.setEnabled(false);
                mTeacherInfoSpecialtyEt.setEnabled(false);
                mTeacherInfoIntroEt.setEnabled(false);
                // Makes the submitted values the saved ones, so a later cancel restores these and
                // not the older ones.
                name = changeName;
                graduationSchool = changeSchool;
                major = changeSpecialty;
                note = changeIntro;
                // Broadcasts this action with no extras.
                sendBroadcast(new Intent("com.edu.xlb.xlbappv3.changeteacherinfo"));
            } else {
                mDialog.dismissWithFailure("上传失败,请重新提交");
            }

        } else {
            mDialog.dismissWithFailure("上传失败,请重新提交");
        }
    }

    @Override
    public void onError(Throwable throwable, boolean b) {
        // Every transport error shows the network message. The boolean argument is not read.
        mDialog.dismissWithFailure("上传失败,请检查网络");
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {

    }
}
