/*
 * Screen that shows one student's details and, in edit mode, lets the user change the nickname,
 * the relation and the head photo, then upload them. onCreate reads the student, family info ID
 * and relation from the intent, fills the views, and starts two requests: the relation choices and
 * the flower count. A photo is taken or picked, cropped to a square, written to tempFile and
 * shown; saving sends the text fields with that file. All network replies come back to onSuccess
 * or onError and are told apart by the integer passed to each StringCallback; a successful upload
 * also rewrites the matching StudentEntity in the local database.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.Edit_User_Result;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.ui.view.EditChangeView;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.AndroidUtil;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the StringCallback.Callback for its own requests, so onSuccess must branch on apiInt.
 */
public class EditStudentInfoActivity extends BaseActivity implements StringCallback.Callback {
    private static final String TAG = "EditStudentInfoActivity";
    /**
     * The item order is what dialogListener's which index means: index 0 opens the camera and
     * index 1 opens the gallery.
     */
    private String[] items = new String[]{"拍照", "相册"};
    private String title = "选择照片";
    /**
     * Index of the selected relation in alNamesList; used to preselect the picker and updated on
     * each pick, and 0 until a match is found.
     */
    private int option;
    private String age;
    private int studentId;
    /**
     * Edit mode flag driven by editTextChange; the photo dialog and the relation picker only open
     * while it is true.
     */
    private boolean isEnable;
    private ZProgressHUD mDialog;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.back_iv)
    ImageButton back_iv;
    @InjectView(R.id.editTextChange)
    EditChangeView editTextChange;
    @InjectView(R.id.edit_student_info_headpic_iv)
    CircleImageView mEditStudentInfoHeadpicIv;
    @InjectView(R.id.edit_student_info_invite)
    RelativeLayout mEditStudentInfoInvite;
    @InjectView(R.id.edit_student_info_name_tv)
    TextView mEditStudentInfoNameTv;
    @InjectView(R.id.edit_student_info_nickname_et)
    EditText mEditStudentInfoNicknameEt;
    @InjectView(R.id.edit_student_info_alname_tv)
    TextView mEditStudentInfoAlnameTv;
    @InjectView(R.id.edit_student_info_gender_tv)
    TextView mEditStudentInfoGenderTv;
    @InjectView(R.id.edit_student_info_birthday_tv)
    TextView mEditStudentInfoBirthdayTv;
    @InjectView(R.id.edit_student_info_age_tv)
    TextView mEditStudentInfoAgeTv;
    @InjectView(R.id.edit_student_info_safenum_tv)
    TextView mEditStudentInfoSafenumTv;
    @InjectView(R.id.edit_student_info_bus)
    RelativeLayout mEditStudentInfoBus;
    @InjectView(R.id.edit_student_info_serve)
    RelativeLayout mEditStudentInfoServe;
    @InjectView(R.id.edit_student_info_school_tv)
    TextView mEditStudentInfoSchoolTv;
    @InjectView(R.id.edit_student_info_class_tv)
    TextView mEditStudentInfoClassTv;
    @InjectView(R.id.edit_student_info_save)
    LinearLayout mEditStudentInfoSave;
    @InjectView(R.id.edit_student_info_alname)
    LinearLayout mEditStudentInfoAlName;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private static final int PHOTO_CARMERA = 1;// 拍摄照片
    private static final int PHOTO_PICK = 2;// 从相册中选择
    private static final int PHOTO_CUT = 3;// 结果
    /**
     * Computed when the activity instance is built, so one timestamped file in external storage
     * holds both the camera output and the saved crop for this screen.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    private String alName;
    private String token;
    private StudentEntity mStudentEntity;
    private String nickName;
    private int familyInfoID;
    private DbHelper mDbHelper;
    private HashMap<Integer, Boolean> map = new HashMap<>();
    private ArrayList<String> alNamesList;
    private OptionsPickerView pickerView;
    @InjectView(R.id.edit_student_info_flowers_tv)
    TextView mEditStudentInfoFlowersTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_student_info);
        // Must run before any bound view is used below, otherwise those fields are still null.
        ButterKnife.inject(this);
        title_tv.setText("萌娃信息");
        mDbHelper = DbHelper.getInstance();
        mDialog = new ZProgressHUD(this);
        Intent intent = getIntent();
        mStudentEntity = (StudentEntity) intent.getSerializableExtra("studentEntity");
        // Defaults to 0 when the caller did not pass a family info ID; the value is sent later in
        // the upload JSON.
        familyInfoID = intent.getIntExtra("familyInfoID", 0);
        alName = intent.getStringExtra("alName");
        initClick();
        initData();
    }

    /**
     * Shows the edit toggle and ties edit mode to it: turning it on shows save and unlocks the
     * nickname and relation row, and turning it off hides save and locks them again.
     */
    private void initClick() {
        editTextChange.setVisibility(View.VISIBLE);
        editTextChange.setEditChangeClickListener(new EditChangeView.EditChangeClickListener() {
            @Override
            public void stateClick(boolean enable) {
                if (enable) {
                    isEnable = true;
                    mEditStudentInfoSave.setVisibility(View.VISIBLE);
                    mEditStudentInfoNicknameEt.setEnabled(true);
                    mEditStudentInfoAlName.setClickable(true);
                } else {
                    isEnable = false;
                    mEditStudentInfoSave.setVisibility(View.GONE);
                    mEditStudentInfoNicknameEt.setEnabled(false);
                    // Removing focus from the now-disabled field keeps the cursor from staying in
                    // it.
                    mEditStudentInfoNicknameEt.clearFocus();
                    mEditStudentInfoAlName.setClickable(false);
                }
            }
        });
    }

    private void initData() {
        // This local shadows the token field, which stays unset.
        String token = PreferenceUtils.getPrefString(this, "token", "");
        studentId = mStudentEntity.getID();
        // Both requests are sent before the views are filled; their replies arrive later in
        // onSuccess under 10110 and 10088.
        getstuflowers();///获取学生的小红花数
        HttpApi.StudentAlNames(new StringCallback(this, 10088), token);
        String birthDate = mStudentEntity.getBirthDate();//出生日期
        // Keeps only the part before the first space, so a date-time value gives its yyyy-MM-dd
        // part for display and for the MM-dd comparison below.
        String birthDay = birthDate.split(" ")[0];///出生日期年月日
        // The year is the text before the first dash, so birthDate must start with a four-digit
        // year followed by a dash or parseInt throws.
        int y1 = Integer.parseInt(birthDate.split("-")[0]);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(new Date());
        int y2 = Integer.parseInt(today.split("-")[0]);
        // Counts whole years: one less while this year's birthday (MM-dd) is still to come.
        int ageInt = y2 - y1;
        if (today.substring(5).compareTo(birthDay.substring(5)) < 0) ageInt--;
        age = String.valueOf(ageInt);
        String headImg = mStudentEntity.getHeadImg();
        String headurl = "http://files.example:88/upload/UserImg/" + headImg;
        // Glide loads and crops the server image; an empty or null name skips the request and
        // shows the bundled default picture.
        if (!TextUtils.isEmpty(headImg)) {
            Glide.with(this)
                    .load(headurl)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.student)
                    .error(R.drawable.student)
                    .into(mEditStudentInfoHeadpicIv);
        } else {
            mEditStudentInfoHeadpicIv.setImageResource(R.drawable.student);
        }
        mEditStudentInfoNameTv.setText(mStudentEntity.getName());///学生姓名
        mEditStudentInfoNicknameEt.setText(mStudentEntity.getNickName());
        // A child under one year gives "0", which is shown as NA instead.
        if (age.equals("0")) {
            mEditStudentInfoAgeTv.setText("NA");
        } else {
            mEditStudentInfoAgeTv.setText(age);///年龄
        }
        // The relation text comes from the intent, not from the student entity.
        mEditStudentInfoAlnameTv.setText(alName);///关系
        mEditStudentInfoGenderTv.setText(mStudentEntity.getSex());///性别
        mEditStudentInfoBirthdayTv.setText(birthDay);///生日
        mEditStudentInfoSafenumTv.setText(mStudentEntity.getRFIDNo());///安全卡号
        mEditStudentInfoSchoolTv.setText(mStudentEntity.getSchoolName());///学校名称
        mEditStudentInfoClassTv.setText(mStudentEntity.getClassName());///班级名称
    }

    private void getstuflowers() {
        HttpApi.getstuflowers(new StringCallback(this, 10110), String.valueOf(studentId));
    }

    @OnClick({R.id.edit_student_info_headpic_iv, R.id.edit_student_info_invite, R.id.edit_student_info_alname,
            R.id.edit_student_info_bus, R.id.edit_student_info_save, R.id.back_iv, R.id.editTextChange})
    public void onClick(View view) {
        // Ids of the bound views this handler does not list fall through without effect.
        switch (view.getId()) {
            case R.id.edit_student_info_headpic_iv://萌娃头像
                //用户点击选择呢拍照还是查看相册，拿到该萌娃照片
                if (isEnable) {
                    AlertDialog.Builder dialog = AndroidUtil.getListDialogBuilder(EditStudentInfoActivity.this, items, title, dialogListener);
                    dialog.show();
                }
                break;
            case R.id.edit_student_info_invite://邀请信息
                Intent intent = new Intent(this, InviteActivity.class);
                intent.putExtra("studentName", mStudentEntity.getName());
                intent.putExtra("studentID", mStudentEntity.getID());
                startActivity(intent);
                break;
            case R.id.edit_student_info_alname:
                // alNamesList is null until the 10088 reply has arrived, so the picker cannot open
                // before the choices are loaded.
                if (isEnable && alNamesList != null) {
                    pickerView = new OptionsPickerView<>(EditStudentInfoActivity.this);
                    pickerView.setPicker(alNamesList);
                    pickerView.setCyclic(false);
                    // Preselects the previous pick, or the position of the intent's relation found
                    // in the 10088 reply.
                    pickerView.setSelectOptions(option);
                    pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // Only the first level is used; the chosen text is written into the
                            // relation view, which updateInfo reads when saving.
                            option = options1;
                            //返回的分别是三个级别的选中位置
                            mEditStudentInfoAlnameTv.setText(alNamesList.get(options1));
                        }
                    });
                    pickerView.show();
                }
                break;
            case R.id.edit_student_info_bus://乘车信息
                // The bus screen also needs the school ID, unlike the invite screen.
                Intent inte = new Intent(this, RegistBusActivity.class);
                inte.putExtra("studentName", mStudentEntity.getName());
                inte.putExtra("studentID", mStudentEntity.getID());
                inte.putExtra("schoolID", mStudentEntity.getSchoolID());
                startActivity(inte);
                break;
            case R.id.edit_student_info_save:
                // tempFile is assigned when the activity is built, so the progress dialog is shown
                // before every upload.
                if (tempFile != null) {
                    mDialog.setMessage("正在上传,请稍后");
                    mDialog.show();
                }
                updateInfo();///上传萌娃信息
                break;
            case R.id.back_iv://返回
                finish();
                break;
        }
    }

    /**
     * Reads the current relation and nickname from the views; nickName is kept in a field so
     * onSuccess can write it to the database.
     */
    private void updateInfo() {
        String AlName = mEditStudentInfoAlnameTv.getText().toString().trim();
        nickName = mEditStudentInfoNicknameEt.getText().toString().trim();
        // Built by hand: JSONObject.quote adds the quotes and escapes each string value, while the
        // two integers go in as bare numbers under the keys written here.
        String sJson = "{" +
                "\"SchoolName\":" + JSONObject.quote(AlName) + "," +
                "\"NickName\":" + JSONObject.quote(nickName) + "," +
                "\"ImgSize\":" + String.valueOf(familyInfoID) + ","+
                "\"ID\":" + String.valueOf(mStudentEntity.getID()) +
                "}";
        // tempFile is sent as the photo; the reply comes back to onSuccess as 40236.
        HttpApi.UploadBabyImg(new StringCallback(this, 40236), sJson, tempFile);
    }

    /**
     * which is the position in items.
     */
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {//点击拍照或者查看相册
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0://启动相机
                    startCamera(dialog);
                    break;
                case 1://查看相册
                    startPick(dialog);
                    break;
            }
        }
    };
    /**
     * 启动相机
     */
    protected void startCamera(DialogInterface dialog) {
        // Dismisses the choice dialog first, then asks a camera app to write the full-size picture
        // into tempFile instead of returning a thumbnail.
        dialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("camerasensortype", 2);// 调用前置摄像头
        intent.putExtra("autofocus", true);// 自动对焦
        intent.putExtra("fullScreen", false);// 非全屏
        intent.putExtra("showActionIcons", false);
        // Because the photo goes to this file, the camera result intent is not read;
        // onActivityResult only checks RESULT_OK.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_CARMERA);
    }

    /**
     * 查看相册
     */
    protected void startPick(DialogInterface dialog) {
        dialog.dismiss();
        // The gallery result carries the chosen image's content URI in data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each step starts the next: a camera or gallery result starts the crop, and the crop
        // result is shown and saved.
        switch (requestCode) {
            case PHOTO_CARMERA://拍照
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(tempFile), 300);
                }
                break;
            case PHOTO_PICK:
                // A cancelled pick brings back null data, so the crop is skipped.
                if (data != null) {
                    startPhotoZoom(data.getData(), 300);
                }
                break;
            // The crop result is only read when data is present; setPicToView also checks its
            // extras and bitmap.
            case PHOTO_CUT://results
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
    }

    /**
     * 裁剪图片
     */
    private void startPhotoZoom(Uri uri, int size) {
        //设置uri及属性
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Uses the crop action; aspect 1:1 with a 300 by 300 output gives a square image of that
        // size.
        intent.setDataAndType(uri, "image/*");
        //返回数据
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // return-data asks for the cropped bitmap inside the result extras under "data", which
        // setPicToView reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CUT);
    }

    /**
     * 显示并保存裁剪图片
     */
    private void setPicToView(Intent data) {
        // A crop result with no extras or no bitmap leaves the picture and tempFile as they were.
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Bitmap bmp = bundle.getParcelable("data");//从data获取裁剪过的图片
            if (bmp != null) {
                saveCropPic(bmp);//将裁剪完的图片传入到saveCropPic进行保存
            }
        }
    }

    /**
     * 保存裁剪图片
     */
    private void saveCropPic(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is ignored by PNG, which is lossless; the whole image is buffered in memory
        // before the write.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        FileOutputStream fos = null;
        try {
            // Overwrites tempFile, so a camera original in the same file is replaced by the crop.
            fos = new FileOutputStream(tempFile);
            fos.write(baos.toByteArray());
            fos.flush();
            mEditStudentInfoHeadpicIv.setImageBitmap(bmp);//将图片显示到头像
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write removes the file so no partial image is left.
            tempFile.delete();
        } finally {
            try {
                if (baos != null)
                    baos.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        mDialog.dismissWithFailure("上传失败,请检查网络");
    }

    @Override
    public void onFinished(int apiInt) {
    }

    @Override
    public void onSuccess(String result, int apiInt) {
        if (apiInt == 40236) {
            // The reply text is passed through StringUtil.removeXML before it is parsed as JSON.
            String s = StringUtil.removeXML(result);
            if (!StringUtil.isEmpty(s)) {
                ReturnBean<Edit_User_Result> returnBean = JsonUtil.fromJson(s, ApiInt.getApiType(ApiInt.Upload_Baby_Img));
                if (returnBean != null) {
                    // Code 1 means success; any other code, a null bean or an empty reply shows
                    // the failure message.
                    if (returnBean.getCode() == 1) {
                        mDialog.dismissWithSuccess("上传成功");
                        // Reads every stored student and changes only the one whose ID matches, so
                        // other screens that read the database see the new nickname.
                        List<StudentEntity> studentEntities = DbHelper.getInstance().search(StudentEntity.class);
                        for (int i = 0; i < studentEntities.size(); i++) {
                            if (studentEntities.get(i).getID() == mStudentEntity.getID()) {
                                studentEntities.get(i).setNickName(nickName);
                                // A non-empty message is taken as the new head image name;
                                // otherwise the stored name is kept.
                                if (!TextUtils.isEmpty(returnBean.getMessage())) {
                                    studentEntities.get(i).setHeadImg(returnBean.getMessage());
                                }
                            }
                            mDbHelper.save(studentEntities);
                            sendBroadcast(new Intent("action_updateUI"));
                        }
                        // Locks the form again the same way the edit toggle does when turned off.
                        mEditStudentInfoNicknameEt.setEnabled(false);
                        mEditStudentInfoNicknameEt.clearFocus();
                        editTextChange.setEnable(false);
                        mEditStudentInfoSave.setVisibility(View.GONE);
                    } else {
                        mDialog.dismissWithFailure("上传失败,请重新提交");
                    }
                } else {
                    mDialog.dismissWithFailure("上传失败,请重新提交");
                }
            } else {
                mDialog.dismissWithFailure("上传失败,请重新提交");
            }
        }else if (apiInt == 10088){
            String s = StringUtil.removeXML(result);
            if (!StringUtil.isEmpty(s)) {
                ReturnBean<ArrayList<String>> returnBean = JsonUtil.fromJson(s, ApiInt.getApiType(ApiInt.StudentAlNames));
                // The list stays null on any failure, which keeps the relation picker closed.
                if (returnBean != null && returnBean.getCode() == 1) {
                    alNamesList = returnBean.getContent();
                    // Finds the intent's relation in the list so the picker opens on it; if it is
                    // not found, option stays at its previous value.
                    for (int i = 0; i < alNamesList.size(); i++) {
                        if (alNamesList.get(i).equals(alName)) {
                            option = i;
                        }
                    }
                }
            }
        }else if(apiInt == 10110){
            // This reply is parsed directly, without removeXML, and its content string is shown as
            // the flower count.
            ReturnBean<String> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.getstuflowers));
            if (returnBean != null && returnBean.getCode() == 1) {
                mEditStudentInfoFlowersTv.setText(returnBean.getContent());
            }
        }
    }

    /**
     * Called from the tempFile field initializer; it uses no instance state, so it already works
     * during construction.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'PNG' is literal text, so names read PNG_, eight date digits, an underscore,
        // six time digits, then .png.
        SimpleDateFormat sdf = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
        return sdf.format(date) + ".png";
    }
}
