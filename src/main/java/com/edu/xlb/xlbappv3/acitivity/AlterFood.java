/*
 * Lets the user edit one recipe entry, a remark plus up to nine photos, and upload it. onCreate
 * copies intent extras into fields, registers a receiver and builds the photo grid from photoUrls.
 * That list ends in the placeholder "addImage" whenever it holds fewer than nine photos. Tapping
 * the placeholder opens a multi-image picker whose result replaces the list, and a broadcast
 * carrying photoPosition removes an entry through MyReceiver. The send button checks the input
 * into bean, compresses the photos and posts them, and the reply comes back through this class's
 * own xUtils callback methods.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.FamilyAdapter;
import com.edu.xlb.xlbappv3.entity.HomeworkList;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.ui.view.CustomGridView;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.FileUtils;
import com.edu.xlb.xlbappv3.util.ImageTool;
import com.edu.xlb.xlbappv3.util.NetworkUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.cysatix.xlb.xlbgeneric.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class AlterFood extends BaseActivity implements View.OnClickListener,Callback.CommonCallback<String> {
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.back_iv)
    ImageButton back_iv;
    @InjectView(R.id.tv_foodname)
    TextView tv_foodname;//名称
    @InjectView(R.id.tv_weekday)
    TextView tv_weekday;//时间
    @InjectView(R.id.edt_content)
    EditText edt_content;
    @InjectView(R.id.gv_photo)
    CustomGridView gv_photo;
    @InjectView(R.id.btn_send)
    TextView btn_send;

    /**
     * Request payload: checkInput fills it and publishFoodPic sends it as JSON.
     */
    private HomeworkList bean;
    private static final int  REQUEST_IMAGE = 1;//选择图片的请求码
    /**
     * The string "addImage" marks the add tile and is always appended at the end. It is removed
     * before picking and before upload, and put back when those are cancelled or fail.
     */
    private ArrayList<String> photoUrls;//选择照片后的所有图片路径(包括删除未删除的以及重新选择)
    /**
     * Written by MyReceiver from each broadcast; -1 means the broadcast carried no position.
     */
    private int photoPosition = -1;
    /**
     * Compressed thumbnail files sent with the request, rebuilt on each send that has at least one
     * photo.
     */
    private List<File> photos = new ArrayList<>();
    private ZProgressHUD mDialog;
    private FamilyAdapter mAdapter;
    private MyReceiver receiver;
    /**
     * Shown as the prefix of the food label, and required by checkInput as the bean's time span.
     */
    String time;
    /**
     * schoodID and classID are 0 when the extra is absent (the getIntExtra default), and
     * checkInput then leaves that id unset on the bean.
     */
    int schoodID;
    int classID;
    String datetime;
    String foodID;//ID
    String foodName;
    private String name;
    private String contents;
    String shareRemark;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alter_food);
        ButterKnife.inject(this);
        title_tv.setText("食谱图片");
        back_iv.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        bean = new HomeworkList();
        initdate();
        mDialog = new ZProgressHUD(this);
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // Removal requests for a photo arrive on this action and are handled by MyReceiver.
        filter.addAction("android.intent.action.updateFamily");
        registerReceiver(receiver,filter);
        //从上一个页面传过来的photoUrls
        photoUrls = getIntent().getStringArrayListExtra("photoUrls");
        // Example: three incoming paths become four entries with the placeholder, while exactly
        // nine stay nine so no add tile appears. An absent or empty list starts as the placeholder
        // alone.
        if (photoUrls != null && photoUrls.size() > 0) {
            if (photoUrls.size() != 9) {
                photoUrls.add("addImage");
            }
            initView();
        } else {
            photoUrls =new ArrayList<>();
            photoUrls.add("addImage");
            initView();
        }

    }

    /**
     * Must run after ButterKnife.inject because it writes to the injected views. A missing time or
     * foodName extra is shown as the text "null" in the label through string concatenation.
     */
    public void initdate(){
        Intent intent=getIntent();
        time=intent.getStringExtra("time");
        schoodID=intent.getIntExtra("schoolID",0);
        classID=intent.getIntExtra("classID",0);
        datetime=intent.getStringExtra("datetime");
        foodID=intent.getStringExtra("FoodID");
        foodName=intent.getStringExtra("foodName");
        name=intent.getStringExtra("name");
        contents=intent.getStringExtra("contents");
        edt_content.setText(contents);
        tv_foodname.setText(time+":"+foodName);
        tv_weekday.setText(datetime);

    }

    public void initView() {
        mAdapter = new FamilyAdapter(this);
        mAdapter.setAll(photoUrls);
        gv_photo.setAdapter(mAdapter);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A photo tap sends the whole list, placeholder included, plus the tapped position
                // to the detail screen.
                if (!((String) parent.getAdapter().getItem(position)).equals("addImage")) {//不是选择图片
                    ArrayList<String> urls = photoUrls;
                    Intent intent = new Intent(AlterFood.this, FamilyDetailActivity.class);
                    intent.putStringArrayListExtra("img_url", urls);
                    intent.putExtra("positionInList", position);
                    startActivity(intent);
                } else {//选择图片
                    // The placeholder is removed before launching, so the picker's preselected
                    // list holds only real paths; onActivityResult appends it again on cancel. The
                    // picker limit of 9 matches the grid's nine-photo cap.
                    if (photoUrls.contains("addImage")) {
                        photoUrls.remove("addImage");
                        Intent mIntent = new Intent(AlterFood.this, MultiImageSelectorActivity.class);
                        mIntent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);// 是否显示调用相机拍照
                        mIntent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);// 图片最大选择数量
                        mIntent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);// 多选模式
                        // With nothing picked yet, the list is empty after the removal, so no
                        // default selection is sent.
                        if ((photoUrls != null) && (photoUrls.size() > 0)) {
                            mIntent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, photoUrls); // 默认已选中的图片,ArrayList<String>
                        }
                        startActivityForResult(mIntent, REQUEST_IMAGE);
                    }
                }
            }
        });
    }

    /**
     * checkInput both validates the input and fills bean, so it must run before the request is
     * built. With no network the method only shows a hint.
     */
    private void publishFoodPic(){
        if (checkInput()) {
            if (NetworkUtil.isNetworkConnected(this)) {
                // 把照片压缩一下
                if (photoUrls.size() > 1) {
                    photos.clear();//先清除上一次添加的photo
                    if (photoUrls.contains("addImage")) {
                        photoUrls.remove("addImage");
                    }
                    for (int i = 0; i < photoUrls.size(); i++) {
                        // A photo whose thumbnail step throws IOException is skipped, and the
                        // upload goes on with the remaining files.
                        try {
                            String temp = getSaveCompressPhotoPath(photoUrls.get(i));
                            ImageTool.createImageThumbnail(this, photoUrls.get(i), temp, 700, 80);  // 限定图片尺寸：700，质量压缩比：80，保存图片
                            LogUtil.e(FileUtils.getFileSize(FileUtils.getFileSize(temp)));//打印显示压缩后图片的大小
                            photos.add(new File(temp));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                String type="Food";
                // Passing this routes the server reply to this activity's onSuccess or onError.
                // The request is started before the progress dialog is shown.
                HttpApi.publishHomework(this,JsonUtil.toJson(bean),type, photos);
                startupload();
            } else {
                T.showShort(this, R.string.hintNetwork);
            }
        }
    }
    /**
     * Shows the dialog that onSuccess and onError dismiss. The isShowing check keeps a repeated
     * send from showing it a second time.
     */
    public void  startupload(){
        mDialog.setMessage("正在上传,请稍候");
        if (!mDialog.isShowing())
            mDialog.show();
    }
    /**
     * Builds the target path in the public Pictures directory by prefixing "thumb_" to the name
     * that FileUtils.getFileName returns. Example: IMG_1.jpg becomes <Pictures>/thumb_IMG_1.jpg.
     */
    private String getSaveCompressPhotoPath(String photoPath) throws IOException {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String savePath = storageDir.getAbsolutePath();
        String photoName = FileUtils.getFileName(photoPath);//原图片名
        return savePath + "/thumb_" + photoName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK, the picker's result becomes the new photoUrls, so photos deselected in the picker
        // are dropped here too. The placeholder is appended only below nine entries, and the
        // adapter is refilled from the new list.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // 获取返回的图片列表
                photoUrls = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                if (photoUrls.size() < 9) {
                    photoUrls.add("addImage");
                }
                mAdapter.clear();
                mAdapter.setAll(photoUrls);
                mAdapter.notifyDataSetChanged();
            } else if (resultCode == RESULT_CANCELED) {
                photoUrls.add("addImage");
            }
        }
    }
    private boolean checkInput() {
        shareRemark = edt_content.getText().toString().trim();
        // The check fails only when the remark is blank and the list holds nothing but the
        // placeholder. Example: a blank remark with one photo gives size 2 and passes.
        if (StringUtil.isEmpty(shareRemark) && (photoUrls.size() == 1)) {
            T.showShort(this, "请填修改内容和选择图片");
            return false;
        } else {
            // Copies the remark, non-zero ids, creator name, numeric foodID and non-empty foodName
            // into bean. An empty time then ends the check with false and no message, leaving bean
            // partly filled.
            bean.setContents(shareRemark);
            if(schoodID!=0){
                int sid=schoodID;
                bean.setSchoolID(sid);
            }
            if(classID!=0){
                int cid=classID;
                bean.setClassID(cid);
            }
            bean.setCreatedBy(name);
            if (!StringUtil.isEmpty(foodID)){
                int fid=Integer.parseInt(foodID);
                bean.setID(fid);
            }
            if(!StringUtil.isEmpty(foodName)){
                bean.setTitle(foodName);
            }
            if (!StringUtil.isEmpty(time)) {
                bean.setTimeSpan(time);
            } else {

                return false;
            }
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                publishFoodPic();
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(String result) {
        // The reply is parsed as the Homework return type, and code 1 counts as success. On
        // success the method broadcasts action.UploadPic and closes the screen.
        ReturnBean<String> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.Homework));
        if (returnBean != null) {
            if (returnBean.getCode() == 1) {//上传成功
                if (mDialog.isShowing())
                    mDialog.dismissWithSuccess("上传成功");
                Intent intent = new Intent();
                intent.setAction("action.UploadPic");
                sendBroadcast(intent);
                finish();
            } else {
                if (mDialog.isShowing())
                    mDialog.dismissWithFailure("上传失败,请重新提交");
                // Restores the placeholder that publishFoodPic removed, so a retry keeps the add
                // tile. The contains check prevents a second copy.
                if (!photoUrls.contains("addImage")) {
                    photoUrls.add("addImage");
                }
            }
        } else {
            if (mDialog.isShowing())
                mDialog.dismissWithFailure("上传失败,请重新提交");
            if (!photoUrls.contains("addImage")) {
                photoUrls.add("addImage");
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (mDialog.isShowing())
            mDialog.dismissWithFailure("上传失败,请重新提交");
        if (!photoUrls.contains("addImage")) {
            photoUrls.add("addImage");
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
    /**
     * Removes the entry at photoPosition only when 0 <= position < size, then notifies the
     * adapter. Example: [a, b, addImage] with position 1 becomes [a, addImage]. Nine full photos
     * with one removed leave eight, and the placeholder is appended.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            photoPosition = intent.getIntExtra("photoPosition", -1);
            if (photoPosition != -1 && photoUrls != null && photoUrls.size() >= (photoPosition +1)) {
                photoUrls.remove(photoPosition);
                if (photoUrls.size() != 9) {
                    if (!photoUrls.contains("addImage")) {
                        photoUrls.add("addImage");
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
