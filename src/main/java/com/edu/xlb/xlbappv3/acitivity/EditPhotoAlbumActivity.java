/*
 * Screen for editing one photo album: its name, description, class and cover picture, or deleting
 * it. Starting data comes from the launching Intent, and the signed-in user comes from the local
 * database. Server calls go through HttpApi with a StringCallback that carries a request code:
 * 10090 updates, 10089 deletes, 20005 loads the class list. The response comes back to onSuccess
 * or onError, which branch on that code. A successful save or delete sends a broadcast and closes
 * the screen. The class picker and the cover picker (onActivityResult) write classId, mClassName,
 * url and large, which the save request and its broadcast later read.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：编辑相册
 */
public class EditPhotoAlbumActivity extends BaseActivity implements Callback.CommonCallback<String>, StringCallback.Callback{
    private static final String TAG = "EditPhotoAlbumActivity";
    @InjectView(R.id.edit_photo_album_back_iv)
    ImageView mEditPhotoAlbumBackIv;
    @InjectView(R.id.edit_photo_album_photo_iv)
    ImageView mEditPhotoAlbumPhotoIv;
    @InjectView(R.id.edit_photo_album_class_name_tv)
    TextView mEditPhotoAlbumClassNameTv;
    @InjectView(R.id.edit_photo_album_save)
    TextView mEditPhotoAlbumSave;
    @InjectView(R.id.edit_photo_album_class_rl)
    RelativeLayout mEditPhotoAlbumClassRl;
    @InjectView(R.id.edit_photo_album_change_rl)
    RelativeLayout mEditPhotoAlbumChangeRl;
    @InjectView(R.id.edit_photo_album_delete)
    LinearLayout mEditPhotoAlbumDelete;
    @InjectView(R.id.edit_photo_album_name_et)
    EditText mEditPhotoAlbumNameEt;
    @InjectView(R.id.edit_photo_album_descri_et)
    EditText mEditPhotoAlbumDescriEt;
    private String token;
    /**
     * Cover URL passed in by the caller, shown in initData only. A newly picked cover is kept in
     * url and large instead.
     */
    private String mAblumUrl;
    private String mAlbumID;
    private String mAlbumSchoolID;
    private UserInfoEntity user;
    private String mClassName;
    /**
     * Class the album belongs to. Values -1 and -2 are the pseudo-classes labelled "校内" and "校外"
     * that the class-list response adds. The Intent default is 0 when CLASSID is absent.
     */
    private int classId;
    private ZProgressHUD mDialog;
    /**
     * Action of the broadcast sent after a successful save. The extras are name, url, descri,
     * classId and className.
     */
    public static final String UPDATE_ALBUM = "action.update";
    private String name;
    private String descri;
    private String mModifiedBy;
    /**
     * Request code for the cover-picking PhotoAlbumActvity, which onActivityResult matches.
     */
    private static final int REQUEST_CLASS = 2;
    /**
     * Thumbnail URL returned by the cover picker. It is null until a cover has been picked, and it
     * is sent only in the update broadcast, not to the server.
     */
    private String url;
    private String large;//高清图片
    /**
     * Forwarded unchanged to the cover picker. It defaults to -1 when the caller passes no count.
     */
    private int picCount;
    private String mDescri;
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo_album);
        ButterKnife.inject(this);
        token = PreferenceUtils.getPrefString(this, "token", "");
        mDialog = new ZProgressHUD(this);
        mClassName = getIntent().getStringExtra("ClassName");
        mModifiedBy = getIntent().getStringExtra("ModifiedBy");
        classId = getIntent().getIntExtra("CLASSID", 0);
        picCount = getIntent().getIntExtra("picCount", -1);
        mAblumUrl = getIntent().getStringExtra("ABLUM_URL");
        mAlbumID = getIntent().getStringExtra("ALBUM_ID");
        mAlbumSchoolID = getIntent().getStringExtra("Album_schoodid");
        mDescri = getIntent().getStringExtra("descri");
        mName = getIntent().getStringExtra("name");

        initData();

    }


    /**
     * Loads the first stored UserInfoEntity, which the class-list request and the pseudo-class
     * entries later read. It then fills the views from the Intent values and leaves a view at its
     * layout default when its value is empty.
     */
    private void initData() {
        user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        if (!StringUtil.isEmpty(mAblumUrl)) {
            Log.d(TAG, mAblumUrl);
            Uri uri = Uri.parse(mAblumUrl);
            Glide.with(this).load(uri).asBitmap().centerCrop().placeholder(R.drawable.icon_image_loading).error(R.drawable.icon_image_loadfail).into(mEditPhotoAlbumPhotoIv);
        } else {
            mEditPhotoAlbumPhotoIv.setImageResource(R.drawable.icon_image_loadfail);
        }
        // A class name from the caller wins. Without one, only the pseudo-class IDs -1 and -2 get
        // a label, and any other ID leaves the text view as laid out.
        if (!StringUtil.isEmpty(mClassName)) {
            mEditPhotoAlbumClassNameTv.setText(mClassName);
        } else if(classId == -1){
            mEditPhotoAlbumClassNameTv.setText("校内");
        }else if(classId == -2){
            mEditPhotoAlbumClassNameTv.setText("校外");
        }

        if (!StringUtil.isEmpty(mDescri)) {
            mEditPhotoAlbumDescriEt.setText(mDescri);
        }
        if (!StringUtil.isEmpty(mName)) {
            mEditPhotoAlbumNameEt.setText(mName);
        }
    }

    @OnClick({R.id.edit_photo_album_back_iv, R.id.edit_photo_album_save, R.id.edit_photo_album_class_rl, R.id.edit_photo_album_change_rl, R.id.edit_photo_album_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_photo_album_back_iv:
                finish();
                break;
            case R.id.edit_photo_album_save:
                // The name is trimmed first, so a name of only spaces counts as empty and no
                // request is sent.
                name = mEditPhotoAlbumNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "相册名称不能为空", Toast.LENGTH_SHORT).show();
                } else {

                    descri = mEditPhotoAlbumDescriEt.getText().toString().trim();

                    // Sends the current classId and the high-resolution cover URL large. large is
                    // still null if no new cover was picked on this screen.
                    HttpApi.UpdatePhotoAlbum(new StringCallback(this, 10090), token, mAlbumID, name, descri, String.valueOf(classId), mModifiedBy,large);

                }
                break;
            case R.id.edit_photo_album_class_rl:

                    // userType is inherited from BaseActivity. When it is 1, the picker is filled
                    // from classes stored locally. Otherwise it is filled from the server list
                    // requested with code 20005, and the picker opens in onSuccess.
                    if (userType==1) {
                        List<ClassInfoEntity> classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
                        getClassName(classInfoEntities);
                    } else {
                        // Builds a JSON body by hand, for example {"SchoolID":12} when the user's
                        // company ID is 12.
                        String sJson = "{\"SchoolID\":" + user.getCompanyID() + "}";
                        HttpApi.GetClassList(new StringCallback(this, 20005), sJson);
                    }

                break;
            case R.id.edit_photo_album_change_rl:
                // Opens the cover picker with the album ID, photo count and school ID. The chosen
                // picture comes back in onActivityResult under REQUEST_CLASS.
                Intent intent = new Intent(this, PhotoAlbumActvity.class);
                intent.putExtra("mAlbumID",mAlbumID);
                intent.putExtra("picCount",picCount);
                intent.putExtra("mAlbumSchoolID",mAlbumSchoolID);
                startActivityForResult(intent, REQUEST_CLASS);

                break;
            case R.id.edit_photo_album_delete:
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("注意");
                    builder.setMessage("是否确认删除?");
                    // The delete request is sent only after the user confirms. The progress dialog
                    // shown here is closed by onSuccess or onError for code 10089.
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            HttpApi.DeletePhotoAlbum(new StringCallback(EditPhotoAlbumActivity.this, 10089), token, mAlbumID);
                            mDialog.setMessage("正在删除,请稍等");
                            mDialog.show();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                break;
        }
    }

    /**
     * Kept across picker openings, so getClassName must clear it before refilling it.
     */
    private ArrayList<String> classNameList = new ArrayList<>();
    private OptionsPickerView pickerView;
    /**
     * Index of the last chosen row. It preselects that row the next time the picker opens.
     */
    private int option;

    /**
     * Turns the entries into display names in the same order, so a picker index maps straight back
     * to classInfoEntities. For example, index 2 gives the third entry's ID and name.
     */
    private void getClassName(final List<ClassInfoEntity> classInfoEntities) {

        // Without this clear, each opening would append the names again and the rows would no
        // longer line up with classInfoEntities.
        if (classNameList != null && classNameList.size() != 0) {
            classNameList.clear();
        }

        for (int i = 0; i < classInfoEntities.size(); i++) {
            classNameList.add(classInfoEntities.get(i).getName());
        }
        pickerView = new OptionsPickerView(this);
        pickerView.setPicker(classNameList);
        pickerView.setCyclic(false);
        pickerView.setSelectOptions(option);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // Only the first wheel is used. The choice updates classId and mClassName in
                // memory, and nothing reaches the server until save is pressed.
                option = options1;
                classId = classInfoEntities.get(options1).getID();
                mClassName = classInfoEntities.get(options1).getName();
                mEditPhotoAlbumClassNameTv.setText(mClassName);


            }
        });
        pickerView.show();
    }

    @Override
    public void onCancelled(int apiInt, Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        if (apiInt == 10089) {
            mDialog.dismissWithFailure("删除失败");
        }
    }

    @Override
    public void onFinished(int apiInt) {

    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // The text is passed through StringUtil.removeXML before the JSON is parsed. An empty
        // remainder or a null parse result leaves the dialog open and the screen unchanged.
        if (apiInt == 10089) {
            String s = StringUtil.removeXML(result);
            if (!StringUtil.isEmpty(s)) {

                ReturnBean<String> returnBean = JsonUtil.fromJson(s, ApiInt.getApiType(ApiInt.DeletePhotoAlbum));

                if (returnBean != null) {
                    // Code 1 means success. The deletion is broadcast under its own action string,
                    // with no extras, before the screen closes.
                    if (returnBean.getCode() == 1) {
                        mDialog.dismissWithSuccess("删除成功");
                        sendBroadcast(new Intent("com.edu.xlb.xlbappv3.deletephototalbum"));
                        finish();
                    } else {
                        mDialog.dismissWithFailure("删除失败");
                    }
                }

            }
        } else if (apiInt == 20005) {
            if (!StringUtil.isEmpty(result)){
                // The two pseudo-classes go in at index 0 and 1, ahead of the server's classes. So
                // picking row 0 sets classId to -1 and row 1 sets it to -2, matching the labels in
                // initData.
                List<ClassInfoEntity> classInfoEntities = JsonUtil.fromJson((StringUtil.removeXML(result)), ApiInt.getApiType(ApiInt.Class_List));
                ClassInfoEntity inside = new ClassInfoEntity();

                inside.setName("校内");
                inside.setID(-1);
                inside.setSchoolID(user.getCompanyID());
                ClassInfoEntity outside = new ClassInfoEntity();
                outside.setName("校外");
                outside.setID(-2);
                outside.setSchoolID(user.getCompanyID());

                classInfoEntities.add(0, inside);
                classInfoEntities.add(1, outside);
                getClassName(classInfoEntities);

            }


        }else if (apiInt == 10090){
            // Parsed the same way as the delete response. Only code 1 counts as a saved album.
            String s = StringUtil.removeXML(result);
            if (!StringUtil.isEmpty(s)) {

                ReturnBean<String> returnBean = JsonUtil.fromJson(s, ApiInt.getApiType(ApiInt.UpdatePhotoAlbum));

                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        mDialog.dismissWithSuccess("保存成功");
                        // The extras are the values read when save was pressed, plus the latest
                        // picker results. url is null here unless a new cover was picked.
                        sendBroadcast(new Intent(UPDATE_ALBUM).putExtra("name",name).putExtra("url",url).putExtra("descri",descri).putExtra("classId",classId).putExtra("className",mClassName));
                        finish();
                    } else {
                        mDialog.dismissWithFailure("保存失败");
                    }
                }

            }
        }


    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        mDialog.dismissWithFailure("操作失败,请检查网络");
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CLASS && data != null) {
            url = data.getStringExtra("url");
            large = data.getStringExtra("large");

            // A result without a url shows the failure image, but large is still replaced by
            // whatever that Intent held.
            if (url != null) {
                Log.d(TAG, url);
                Glide.with(this).load(url).asBitmap().centerCrop().placeholder(R.drawable.icon_image_loading).error(R.drawable.icon_image_loadfail).into(mEditPhotoAlbumPhotoIv);
            } else {
                mEditPhotoAlbumPhotoIv.setImageResource(R.drawable.icon_image_loadfail);
            }
        }
    }
}
