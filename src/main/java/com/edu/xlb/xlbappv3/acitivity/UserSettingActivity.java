/*
 * Shows and edits the locally stored user's profile: name, a nickname for family accounts, and the
 * head image. init reads the first stored FamilyInfoEntity or UserInfoEntity, chosen by userType,
 * and fills the views. The edit toggle unlocks the fields. Submit runs updateInfo, and in edit
 * mode tapping the head image opens a picker whose result is compressed and uploaded. Both kinds
 * of upload go through HttpApi.EditUserInfo with this activity as the callback. isHead tells
 * onSuccess which kind finished, so it updates and saves the matching local record.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.edu.xlb.xlbappv3.entity.EditUserInfo;
import com.edu.xlb.xlbappv3.entity.Edit_User_Result;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.view.EditChangeView;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.FileUtils;
import com.edu.xlb.xlbappv3.util.ImageTool;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.google.gson.Gson;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

import org.xutils.common.Callback;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.multi_image_selector.MultiImageSelectorActivity;

public class UserSettingActivity extends BaseActivity implements View.OnClickListener, Callback.CommonCallback<String> {

    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.usersetting_name_tv)
    TextView mUserSettingNameTv;
    @InjectView(R.id.et_name)
    EditText et_name;
    @InjectView(R.id.et_nickname)
    EditText et_nickname;
    @InjectView(R.id.usersetting_phone)
    TextView tv_phone;
    @InjectView(R.id.usersetting_submit)
    Button btn_submit;
    @InjectView(R.id.back_iv)
    ImageButton back_iv;
    @InjectView(R.id.usersetting_headimg)
    CircleImageView iv_headimg;
    @InjectView(R.id.editTextChange)
    EditChangeView editTextChange;
    @InjectView(R.id.submit_rl)
    RelativeLayout mSubmitRl;
    @InjectView(R.id.safenum)
    TextView mSafeNum;
    @InjectView(R.id.usersetting_camera)
    ImageView iv_camera;

    private Gson gson;
    /**
     * Record used for any userType other than 2; uploads for those types are sent only when it is
     * non-null.
     */
    private UserInfoEntity mUser;

    /**
     * True while edit mode is on; the head-image click opens the picker only when it is set.
     */
    private boolean isEdiable;
    /**
     * Set just before each upload, true for a head image and false for a profile edit, so
     * onSuccess knows which response it is handling.
     */
    private boolean isHead;
    private FamilyInfoEntity mFamily;
    /**
     * Last saved values, restored into the fields whenever edit mode is toggled; they start as
     * empty strings, so the views never receive null when no record was found.
     */
    private String nickName = "";
    private String mobile = "";
    private String name = "";
    /**
     * Values sent by updateInfo. They are copied into name and nickName only when the server
     * reports success, so a failed request leaves the saved values as they were.
     */
    private String pendingName = "";
    private String pendingNickName = "";
    private ZProgressHUD mDialog;
    private DbHelper dbHelper;


    /**
     * ButterKnife.inject must follow setContentView, and init must follow inject, because init
     * writes into the injected views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersetting);
        ButterKnife.inject(this);
        title_tv.setText("修改资料");

        init();
        initClick();
    }

    private void initClick() {
        editTextChange.setVisibility(View.VISIBLE);
        editTextChange.setEditChangeClickListener(new EditChangeView.EditChangeClickListener() {
            @Override
            public void stateClick(boolean enable) {
                // Both branches restore the saved name and nickname, so switching edit mode off
                // discards any unsubmitted typing; the nickname field is touched only for userType
                // 2.
                if (enable) {
                    et_name.setEnabled(true);
                    et_name.setText(name);
                    if (userType == 2) {
                        et_nickname.setEnabled(true);
                        et_nickname.setText(nickName);
                    }
                    iv_camera.setVisibility(View.VISIBLE);
                    mSubmitRl.setVisibility(View.VISIBLE);
                    isEdiable = true;
                } else {
                    et_name.setEnabled(false);
                    et_name.setText(name);
                    if (userType == 2) {
                        et_nickname.setEnabled(false);
                        et_nickname.setText(nickName);
                    }
                    mSubmitRl.setVisibility(View.GONE);
                    iv_camera.setVisibility(View.GONE);
                    isEdiable = false;
                }
            }
        });
    }

    /**
     * Creates the dialog, Gson and database helper used by later requests, then fills the views
     * from the first stored record. If no record exists it returns early, so phone and name stay
     * blank and later uploads are skipped.
     */
    private void init() {
        mDialog = new ZProgressHUD(this);
        gson = new Gson();
        dbHelper = DbHelper.getInstance();
        if (userType == 2) {    //家长
            mFamily = dbHelper.searchFirst(FamilyInfoEntity.class);
            if (mFamily == null) return;
            String mHeadImg = mFamily.getCImg();
            name = mFamily.getName();
            nickName = mFamily.getAlName();
            mobile = mFamily.getMobile();
            String idCard = mFamily.getIDCard();
            if (!TextUtils.isEmpty(idCard)) {
                mSafeNum.setText(idCard);
            }
            if (!TextUtils.isEmpty(nickName)) {
                et_nickname.setText(nickName);
            }
            // The stored value is a file name appended to the image server's upload path; the
            // role's drawable shows while loading, on error, or when no name is stored.
            if (!TextUtils.isEmpty(mHeadImg)) {
                Glide.with(this).load("http://img.example:88/upload/UserImg/" + mHeadImg).asBitmap()
                        .centerCrop().placeholder(R.drawable.patriarch).error(R.drawable.patriarch).into(iv_headimg);
            } else {
                Glide.with(this).load(R.drawable.patriarch).asBitmap().centerCrop().into(iv_headimg);
            }
        } else if (userType == 1) {
            mUser = dbHelper.searchFirst(UserInfoEntity.class);
            if (mUser == null) return;
            String mHeadImg = mUser.getHeadImgUrl();
            name = mUser.getName();
            mobile = mUser.getMobile();
            mUserSettingNameTv.setText("姓名");
            if (!TextUtils.isEmpty(mHeadImg)) {
                Glide.with(this).load("http://img.example:88/upload/UserImg/" + mHeadImg).asBitmap()
                        .centerCrop().placeholder(R.drawable.teacher).error(R.drawable.teacher).into(iv_headimg);
            } else {
                Glide.with(this).load(R.drawable.teacher).asBitmap().centerCrop().into(iv_headimg);
            }
        } else {
            mUser = dbHelper.searchFirst(UserInfoEntity.class);
            if (mUser == null) return;
            String mHeadImg = mUser.getHeadImgUrl();
            name = mUser.getName();
            mobile = mUser.getMobile();
            mUserSettingNameTv.setText("姓名");
            if (!TextUtils.isEmpty(mHeadImg)) {
                Glide.with(this).load("http://img.example:88/upload/UserImg/" + mHeadImg).asBitmap()
                        .centerCrop().placeholder(R.drawable.president).error(R.drawable.president).into(iv_headimg);
            } else {
                Glide.with(this).load(R.drawable.president).asBitmap().centerCrop().into(iv_headimg);
            }
        }

        // Reached for every userType once a record was found; an empty value keeps the layout's
        // default text.
        if (!TextUtils.isEmpty(mobile)) {
            tv_phone.setText(mobile);
        }

        if (!TextUtils.isEmpty(name)) {
            et_name.setText(name);
        }

    }

    /**
     * Opens the picker for one image with the camera option shown; request code 1 is what
     * onActivityResult checks for.
     */
    private void startImageActivity() {
        Intent mIntent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        mIntent.putExtra("show_camera", true);
        // 最大可选择图片数量
        mIntent.putExtra("max_select_count", 1);
        // 选择模式
        mIntent.putExtra("select_count_mode", 0);
        mIntent.putExtra(MultiImageSelectorActivity.EXTRA_CUT_MODE, 1);
        startActivityForResult(mIntent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker's successful result; the first selected path is compressed into
        // a new file, which is then uploaded.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            List<String> photoUrls = data.getStringArrayListExtra("select_result");
            if (photoUrls != null && !photoUrls.isEmpty()) {
                //压缩图片并保存至硬盘指定路径
                try {
                    String path = getSaveCompressPhotoPath(photoUrls.get(0));
                    ImageTool.createImageThumbnail(this, photoUrls.get(0), path, 800, 80);  //图片压缩
                    // Set before the request so that onSuccess takes the head-image branch.
                    isHead = true;
                    EditUserInfo userInfo = new EditUserInfo();
                    // Alongside the record ID, the request carries the currently saved name, and
                    // for userType 2 the saved nickname too.
                    if (userType == 2) {
                        if (mFamily == null) return;
                        userInfo.setID(mFamily.getID());
                        userInfo.setName(name);
                        userInfo.setAlName(nickName);
                    } else {
                        if (mUser == null) return;
                        userInfo.setID(mUser.getID());
                        userInfo.setName(mUser.getName());
                    }
                    File tempFile = new File(path);
                    // The upload is sent only if compression produced the file; the dialog stays
                    // up until onSuccess or onError dismisses it.
                    if (tempFile.exists()) {
                        mDialog.setMessage("正在上传,请稍后");
                        mDialog.show();

                        HttpApi.EditUserInfo(this, gson.toJson(userInfo), "UserImg", userType + "", tempFile);
                    } else {
                        T.showShort(this, "未找到图片");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Builds the output path by concatenating the absolute path of the public Pictures directory
     * with the file name FileUtils extracts from the picked photo's path.
     */
    private String getSaveCompressPhotoPath(String photoPath) throws IOException {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String savePath = storageDir.getAbsolutePath();
        String phoneName = FileUtils.getFileName(photoPath);
        String path = savePath + phoneName;
        return path;
    }


    /**
     * Accepts 2 to 20 characters, each an ASCII digit or letter or a CJK ideograph in U+4E00 to
     * U+9FA5. For example "Li" passes, while "L" fails as too short and "Li Lei" fails because of
     * the space.
     */
    public boolean isLegal(String s) {
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z\\u4e00-\\u9fa5]{2,20}$");
        Matcher matcher = pattern.matcher(s);
        return matcher.matches();
    }


    @Override
    public void onSuccess(String result) {
        // Parses the reply as the Edit_User_Info response type. A null result or any code other
        // than 1 shows a failure message. On code 1 it broadcasts action_updateUI, then uses
        // isHead to pick the head-image or profile handling.
        ReturnBean<Edit_User_Result> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.Edit_User_Info));
        if (returnBean == null) {
            mDialog.dismissWithFailure("上传失败,请重新提交");
            return;
        }
        if (returnBean != null) {
            if (returnBean.getCode() == 1) {
                sendBroadcast(new Intent("action_updateUI"));
                if (isHead) {  //上传的是头像
                    String uristr;
                    if (userType == 2) {  //家长
                        // The server returns the new image name, which is written into the local
                        // record and saved before the emptiness check below.
                        uristr = returnBean.getContent().getcImg();
                        mFamily.setCImg(uristr);
                        dbHelper.save(mFamily);
                    } else {
                        uristr = returnBean.getContent().getHeadImgUrl();
                        mUser.setHeadImgUrl(uristr);
                        dbHelper.save(mUser);
                    }
                    if (TextUtils.isEmpty(uristr)) {
                        mDialog.dismissWithFailure("头像上传失败");
                    } else {
                        Glide.with(this).load("http://img.example:88/upload/UserImg/" + uristr).asBitmap().centerCrop().placeholder(R.drawable.teacher).error(R.drawable.teacher).into(iv_headimg);
                        mDialog.dismissWithSuccess("头像上传成功");
                    }
                } else {  //修改用户资料
                    // The pending values become the saved ones only at this point. For a userType
                    // other than 2, pendingNickName equals the previous nickName, so it stays
                    // unchanged.
                    name = pendingName;
                    nickName = pendingNickName;
                    if (userType == 2) {  //家长
                        mFamily.setName(name);
                        mFamily.setAlName(nickName);
                        dbHelper.save(mFamily);
                    } else {  //老师或园长
                        mUser.setName(name);
                        dbHelper.save(mUser);
                    }
                    // Turns the toggle off and returns the form to its read-only state, as
                    // stateClick(false) does.
                    editTextChange.setEnable(false);
                    mDialog.dismissWithSuccess("个人信息修改成功");
                    et_name.setText(name);
                    et_name.setEnabled(false);
                    et_nickname.setText(nickName);
                    et_nickname.setEnabled(false);
                    isHead = false;
                    isEdiable = false;
                    iv_camera.setVisibility(View.GONE);
                    mSubmitRl.setVisibility(View.GONE);
                }
            } else {
                mDialog.dismissWithFailure("上传失败,请重新提交");
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Any failed request, head image or profile, ends here and closes the dialog with a
        // network message.
        mDialog.dismissWithFailure("上传失败,请检查网络");
    }

    /**
     * Cancellation needs no handling here; the outcome messages come from onSuccess and onError.
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    /**
     * Dispatches the clicks forwarded by the view injector, including the editTextChange id, which
     * has no case here.
     */
    @OnClick({R.id.usersetting_submit, R.id.back_iv, R.id.usersetting_headimg, R.id.editTextChange})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.usersetting_headimg:
                if (isEdiable) {
                    startImageActivity();
                }
                break;
            case R.id.usersetting_submit:
                updateInfo();
                break;
            case R.id.back_iv:
                this.finish();
                break;
        }

    }

    /**
     * Validates the typed name, then builds the request from the local record's ID and sends it
     * without a file. The submitted values are kept in pendingName and pendingNickName until
     * onSuccess confirms them.
     */
    private void updateInfo() {
        // Trimmed before validation, so whitespace-only input counts as empty. The trimmed value
        // is kept in pendingName, which onSuccess persists.
        String newName = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            T.showShort(this, "至少输入2个字符");
            return;
        }
        // Rejects anything isLegal refuses, so after trimming a name must be 2 to 20 letters,
        // digits or CJK ideographs.
        if (!isLegal(newName)) {
            T.showShort(this, "姓名含非法字符或超过10个字符");
            return;
        }
        isHead = false;
        EditUserInfo userInfo = new EditUserInfo();
        // Default for other userTypes, which send no nickname, so onSuccess keeps the current one.
        pendingNickName = nickName;
        if (userType == 2) {
            // With no local record, nothing is sent and no message is shown.
            if (mFamily == null) return;
            userInfo.setID(mFamily.getID());
            pendingNickName = et_nickname.getText().toString().trim();
            userInfo.setAlName(pendingNickName);
        } else {
            if (mUser == null) return;
            userInfo.setID(mUser.getID());
        }
        userInfo.setName(newName);
        pendingName = newName;

        mDialog.setMessage("正在上传,请稍后");
        mDialog.show();
        // A null file makes this a profile-only request, and since isHead is false, onSuccess
        // takes the profile branch.
        HttpApi.EditUserInfo(this, gson.toJson(userInfo), "UserImg", userType + "", null);
    }


}
