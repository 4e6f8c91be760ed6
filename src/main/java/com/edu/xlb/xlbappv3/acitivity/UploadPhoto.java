/*
 * Lets a user pick up to nine images, add a caption and upload them into a chosen album. photoUrls
 * holds the chosen paths, plus a trailing "addImage" placeholder whenever it has fewer than nine
 * entries and none is present. The grid adapter shows this list: tapping the placeholder opens the
 * multi-image selector, and tapping a photo opens a detail screen whose deletions come back
 * through MyReceiver. On send, input is checked, each image becomes a thumbnail file and
 * HttpApi.publishPhoto posts them, with this activity receiving the outcome.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.FamilyAdapter;
import com.edu.xlb.xlbappv3.entity.NewAlbumBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.view.CustomGridView;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.FileUtils;
import com.edu.xlb.xlbappv3.util.ImageTool;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.NetworkUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.util.LogUtil;

public class UploadPhoto extends BaseActivity implements OnClickListener, Callback.CommonCallback<String> {
    @InjectView(R.id.et_content)
    EditText et_content;
    @InjectView(R.id.btn_cancel)
    TextView btn_cancel;
    @InjectView(R.id.btn_send)
    TextView btn_send;
    @InjectView(R.id.ll_upload)
    LinearLayout ll_upload;
    @InjectView(R.id.tv_album_name)
    TextView tv_album_name;
    private ZProgressHUD mDialog;
    private String shareRemark, albumName;
    private CustomGridView gv_photo;
    private UserInfoEntity user;
    private FamilyAdapter mAdapter;
    private String albumID;
    private static final int REQUEST_IMAGE = 1;
    private ArrayList<String> photoUrls;//选择的图片的url
    /**
     * Thumbnail files built in publishPhoto; cleared before each send so a retry does not upload
     * the same files twice.
     */
    private List<File> photos = new ArrayList<>();
    private String ModifiedBy;
    /**
     * Index taken from the last delete broadcast, where -1 means none was given.
     */
    private int photoPosition = -1;
    /**
     * Upload metadata: filled with album and user data in initurser and with album name and
     * caption in checkInput, then serialized to JSON on send.
     */
    private NewAlbumBean.PhotoListBean bean;
    private MyReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_photo_select);
        ButterKnife.inject(this);
        // Read before initurser, which copies it into bean.
        ModifiedBy = getIntent().getStringExtra("ModifiedBy");
        gv_photo = (CustomGridView) findViewById(R.id.gv_photo);
        btn_cancel.setOnClickListener(this);
        ll_upload.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        // Needs the injected tv_album_name and ModifiedBy already set; ALBUM_ID is parsed as an
        // int, so a missing or non-numeric id throws here.
        initurser();
        mDialog = new ZProgressHUD(this);
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.updateFamily");
        // Registered for the activity's lifetime and unregistered in onDestroy, so photo deletions
        // broadcast with this action can reach the list.
        registerReceiver(receiver, filter);
        photoUrls = getIntent().getStringArrayListExtra("photoUrls");
        if (photoUrls != null && photoUrls.size() > 0) {
            // Append the placeholder only while there is room for more, e.g. three passed paths
            // become four entries ending in "addImage", while nine paths stay nine.
            if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
                photoUrls.add("addImage");
            }
            initView();
        } else {
            // With no passed list, start with just the placeholder so the grid shows a single add
            // tile.
            photoUrls = new ArrayList<>();
            if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
                photoUrls.add("addImage");
            }
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * 删除照片的广播
     */
    public class MyReceiver extends BroadcastReceiver {

        /**
         * Removes the entry at photoPosition and refreshes the grid. The size check keeps the
         * index in range, so position 2 needs at least three entries. After removal the
         * placeholder is re-added if missing, so nine photos minus one become eight plus
         * "addImage".
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 得到广播中得到的数据
            photoPosition = intent.getIntExtra("photoPosition", -1);
            if (photoPosition != -1 && photoUrls != null && photoUrls.size() >= photoPosition + 1) {
                photoUrls.remove(photoPosition);
                if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
                    photoUrls.add("addImage");
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void initurser() {
        Intent intent = getIntent();
        albumName = intent.getStringExtra("Name");
        albumID = intent.getStringExtra("ALBUM_ID");
        bean = new NewAlbumBean.PhotoListBean();
        // Takes the first stored user record, which supplies the school, creator name and creator
        // id for bean.
        user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        bean.setAlbumID(Integer.parseInt(albumID));
        bean.setSchoolID(user.getCompanyID());
        bean.setCreatedBy(user.getName());
        bean.setCreatedByID(user.getID());
        bean.setModifiedBy(ModifiedBy);
        bean.setUserType(userType);
        tv_album_name.setText(albumName);
    }

    public void initView() {
        mAdapter = new FamilyAdapter(this);
        mAdapter.setAll(photoUrls);
        gv_photo.setAdapter(mAdapter);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each entry is compared with the placeholder text to decide between viewing a
                // photo and adding more.
                if (!((String) parent.getAdapter().getItem(position)).equals("addImage")) {
//                    整个照片的集合
                    ArrayList<String> urls = photoUrls;
//                    在这个图片上的position
                    Intent intent = new Intent(UploadPhoto.this, FamilyDetailActivity.class);
                    intent.putStringArrayListExtra("img_url", urls);
                    intent.putExtra("positionInList", position);
                    startActivity(intent);
                } else {
                    if (photoUrls.contains("addImage")) {
                        // Drop the placeholder before opening the selector so default_list
                        // preselects only real paths; onActivityResult puts it back if the user
                        // cancels.
                        photoUrls.remove("addImage");
                        Intent mIntent = new Intent(UploadPhoto.this, MultiImageSelectorActivity.class);
                        mIntent.putExtra("show_camera", true);
                        // The selector cap of nine matches the nine-entry limit kept on photoUrls.
                        mIntent.putExtra("max_select_count", 9);
                        mIntent.putExtra("select_count_mode", 1);
                        if (photoUrls != null && photoUrls.size() > 0) {
                            mIntent.putExtra("default_list", photoUrls);
                        }
                        startActivityForResult(mIntent, REQUEST_IMAGE);
                    }

                }
            }
        });
    }

    /**
     * Validates input, compresses each chosen image to a thumbnail file, then posts bean as JSON
     * with the files; the outcome arrives in onSuccess or onError.
     */
    private void publishPhoto() {
        if (checkInput()) {
            if (NetworkUtil.isNetworkConnected(this)) {
                // The placeholder counts as an entry, so a size of one or less means no real photo
                // has been chosen.
                if (photoUrls.size() <= 1) {
                    T.showShort(this, "请添加照片");
                } else {
                    if (photoUrls.size() > 1) {
                        photos.clear();
                        if (photoUrls.contains("addImage")) {
                            // The placeholder is not a file and must not reach the compression
                            // loop.
                            photoUrls.remove("addImage");// 移除不需要上传的addImage
                        }
                        for (int i = 0; i < photoUrls.size(); i++) {
                            try {
                                String temp = getSaveCompressPhotoPath(photoUrls.get(i));
                                // Writes a thumbnail of the source image to the temp path, which
                                // is the file that gets uploaded.
                                ImageTool.createImageThumbnail(this, photoUrls.get(i), temp, 800, 80);
                                LogUtil.e(FileUtils.getFileSize(FileUtils.getFileSize(temp)));
                                photos.add(new File(temp));
                            } catch (IOException e) {
                                e.printStackTrace();
                                // On a failure the placeholder is restored and the send stops; any
                                // thumbnails already built stay in photos until the next send
                                // clears them.
                                if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
                                    photoUrls.add("addImage");
                                }
                                T.showShort(this, "图片处理失败,请重新提交");
                                return;
                            }
                        }
                    }
                    String SchoolId = String.valueOf(user.getCompanyID());
                    // This activity is passed as the callback, and the dialog shown next is
                    // dismissed in onSuccess or onError.
                    HttpApi.publishPhoto(this, JsonUtil.toJson(bean), SchoolId, photos);
                    startupload();
                }
            } else {
                T.showShort(this, R.string.hintNetwork);
            }

        }
    }

    /**
     * Returns true only when an album is chosen and there is either a caption or at least one
     * photo; on success it writes the album name and caption into bean.
     */
    private boolean checkInput() {
        boolean valid = false;
        albumName = tv_album_name.getText().toString().trim();
        // The label still shows its prompt text, meaning no album was picked.
        if (albumName.equals("请选择相册")) {
            T.showShort(this, "请选择相册");
        } else {
            bean.setAlbum(albumName);
            shareRemark = et_content.getText().toString().trim();
            // A size of one means only the placeholder, so an empty caption is rejected only when
            // there is also no photo.
            if (StringUtil.isEmpty(shareRemark) && photoUrls.size() == 1) {
                T.showShort(this, "请填写需要发布的内容");
            } else {
                bean.setDescr(shareRemark);
                valid = true;
            }
        }
        return valid;
    }

    public void startupload() {
        mDialog.setMessage("正在上传,请稍候");
        mDialog.show();
    }

    private String getSaveCompressPhotoPath(String photoPath) throws IOException {
        File storageDir = null;
        // Thumbnails go into the shared public Pictures directory.
        storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String savePath = storageDir.getAbsolutePath();
        String photoName = FileUtils.getFileName(photoPath);
        // For example, "/sdcard/DCIM/a.jpg" becomes "<Pictures>/thumb_<hash of full path>_a.jpg", so
        // sources with the same file name in different folders map to different thumbnail paths.
        return savePath + "/thumb_" + Integer.toHexString(photoPath.hashCode()) + "_" + photoName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                if (NetworkUtil.isNetworkConnected(this))
                    publishPhoto();
                else {
                    Toast.makeText(getApplicationContext(), R.string.hintNetwork, Toast.LENGTH_LONG).show();
                }
                break;
            // Cancel leaves the screen without uploading.
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(String result) {
        mDialog.dismiss();
        // The reply is parsed with the type registered for Photo_list, and a null result is
        // treated below as the service being unreachable.
        ReturnBean<String> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.Photo_list));
        if (returnBean != null) {
            // Code 1 means success: a broadcast with action "action.update" is sent for other
            // screens, then this screen closes.
            if (returnBean.getCode() == 1) {
                Intent intent = new Intent();
                intent.setAction("action.update");
                sendBroadcast(intent);
                T.showShort(UploadPhoto.this, "上传成功");
                finish();
            } else {
                mDialog.dismiss();
                // Restore the placeholder removed in publishPhoto so the user can add images and
                // send again.
                if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
                    photoUrls.add("addImage");
                }
                T.showShort(UploadPhoto.this, "上传失败,请重新提交...");
            }
        } else {
            if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
                photoUrls.add("addImage");
            }
            T.showShort(this, "无法连接服务,请检查网络!");
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        mDialog.dismiss();
        // A failed request also restores the placeholder removed before sending.
        if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
            photoUrls.add("addImage");
        }
        T.showShort(this, "上传失败,请重新提交.");
    }

    /**
     * Cancellation and completion need no work here; dismissal and messages are handled in
     * onSuccess and onError.
     */
    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                photoUrls = data.getStringArrayListExtra("select_result");
                // The selector result replaces the whole list, so the placeholder is added again
                // and the adapter is cleared and given the new list.
                if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
                    photoUrls.add("addImage");
                }
                mAdapter.clear();
                mAdapter.setAll(photoUrls);
                mAdapter.notifyDataSetChanged();

            } else if (resultCode == RESULT_CANCELED) {
                // Cancelled selection puts back the placeholder removed when the add tile was
                // tapped.
                if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
                    photoUrls.add("addImage");
                }
            }
        }
    }

}
