/*
 * Screen that uploads one picture to an album the user picks, together with a required
 * description. init reads the picture path and id from the launching intent, takes userId from the
 * first stored UserInfoEntity and shows the picture with Glide. onClick closes the screen, opens
 * SelectAlbumAct for a result, or calls publishPhoto when a network is connected. onActivityResult
 * keeps the album that SelectAlbumAct returns, checkInput reads the form into albumName and
 * shareRemark, and publishPhoto posts them as JSON, broadcasting action.update and finishing on a
 * success code.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.NetworkUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册照片上传
 */
public class AddAlbumAct extends BaseActivity {
    @InjectView(R.id.closeTv)
    TextView closeTv;
    @InjectView(R.id.btn_send)
    TextView btn_send;
    @InjectView(R.id.et_content)
    EditText et_content;
    @InjectView(R.id.selectLL)
    LinearLayout selectLL;
    @InjectView(R.id.tv_album_name)
    TextView tv_album_name;
    @InjectView(R.id.upImg)
    ImageView upImg;

    /**
     * Trimmed description text, set by checkInput and read by publishPhoto right after.
     */
    private String shareRemark;
    private String albumName;
    private String filePath;
    private String imgId;

    private int userId;
    /**
     * Stays -1 until SelectAlbumAct returns; the extra's default is also -1, so a result without
     * albumId leaves it at -1.
     */
    private int albumId = -1;
    private ZProgressHUD mDialog;
    private InputMethodManager mInputMethodManager;
    private List<File> photos = new ArrayList<File>();
    /**
     * Intent extra keys that a caller must fill when starting this screen; init reads both.
     */
    public static final String FILE_DATA = "filePath";
    public static final String FILE_ID = "imgId";

    /**
     * Links startActivityForResult in onClick with the matching case in onActivityResult.
     */
    private final int REQUEST_SELECT_CODE = 900;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_CODE:
                // data is read only when the result is RESULT_OK, so a cancelled selection leaves
                // the previous album choice in place.
                if (resultCode == RESULT_OK) {
                    albumName = data.getStringExtra("albumName");
                    // An empty name leaves the label unchanged, so checkInput still sees whatever
                    // text it showed before.
                    if (!StringUtil.isEmpty(albumName))
                        tv_album_name.setText(albumName);
                    albumId = data.getIntExtra("albumId", -1);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_up_picture);
        ButterKnife.inject(this);
        init();
    }



    private void init() {
        Intent intent = getIntent();
        // filePath must be present, because init calls contains on it a few lines below.
        filePath = intent.getStringExtra(FILE_DATA);
        imgId = intent.getStringExtra(FILE_ID);
        mDialog = new ZProgressHUD(this);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // If no UserInfoEntity is stored, userId stays at its default of 0 and is sent that way.
        if (DbHelper.getInstance().searchFirst(UserInfoEntity.class) != null) {
            userId = DbHelper.getInstance().searchFirst(UserInfoEntity.class).getID();
        }
        if (filePath.contains("http"))
            Glide.with(this).load(filePath).asBitmap().centerCrop().placeholder(R.drawable.icon_image_loading).error(R.drawable.icon_image_loadfail).into(upImg);
        else
            Glide.with(this).load("file://" + filePath).asBitmap().centerCrop().placeholder(R.drawable.icon_image_loading).error(R.drawable.icon_image_loadfail).into(upImg);
    }


    @OnClick({R.id.btn_send, R.id.closeTv, R.id.selectLL})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeTv:
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                finish();
                break;
            case R.id.btn_send:
                // Without a connection, only a toast appears and no request is made.
                if (NetworkUtil.isNetworkConnected(this)) {
                    publishPhoto();
                } else {
                    T.showShort(this,R.string.hintNetwork);
                }
                break;
            case R.id.selectLL:
                Intent intent = new Intent(this, SelectAlbumAct.class);
                startActivityForResult(intent, REQUEST_SELECT_CODE);
                break;
        }
    }



    /**
     * Does nothing unless checkInput passes. Otherwise it builds the JSON body and hands it to
     * HttpApi.PhotoUpAlbum with an XHttpCallback tagged 10202.
     */
    private void publishPhoto() {
        if (checkInput()) {
            // Built by string concatenation. For example, userId 12, filePath "/sdcard/a.jpg",
            // albumId 3 and the remark 春游 give
            // {"CreatedByID":12,"large":" /sdcard/a.jpg","albumID":3,"Descr":"春游"}.
            String sJson = "{\"CreatedByID\":" + userId + ",\"large\":\" " + filePath + "\",\"albumID\":" + albumId
                    + ",\"Descr\":" + JsonUtil.toJson(shareRemark) + "}";
            HttpApi.PhotoUpAlbum(sJson, new XHttpCallback(10202, new XHttpCallback.Callback() {
                @Override
                public void onSuccess(int apiInt, ReturnBean result) {
                    // Only code 1 counts as success. Any other code leaves the screen open and
                    // shows nothing.
                    if (result.getCode() == 1) {
                        T.showShort(AddAlbumAct.this, "上传成功");
                        Intent intent = new Intent();
                        // Notifies any receiver registered for action.update that the album has
                        // changed, before the keyboard is hidden and the screen finishes.
                        intent.setAction("action.update");
                        sendBroadcast(intent);
                        mInputMethodManager.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                        mInputMethodManager.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                        finish();
                    }
                }

                @Override
                public void onFail(int apiInt, ReturnBean result) {

                }
            }));
        }
    }

    private boolean checkInput() {
        // Detects "no album chosen" by comparing the label with the prompt text, so it relies on
        // that exact string still being shown. albumId itself is not checked.
        albumName = tv_album_name.getText().toString().trim();
        if (albumName.equals("请选择相册")) {
            T.showShort(this, "请选择相册");
            return false;
        }
        // The text is trimmed first, so a description made only of spaces counts as empty and is
        // rejected.
        shareRemark = et_content.getText().toString().trim();
        if (StringUtil.isEmpty(shareRemark)) {
            T.showShort(this, "请填写需要发布的内容");
            return false;
        }
        return true;
    }

    public void startupload() {
        // Shows the progress dialog created in init with the upload message.
        mDialog.setMessage("正在上传,请稍候");
        mDialog.show();
    }
}
