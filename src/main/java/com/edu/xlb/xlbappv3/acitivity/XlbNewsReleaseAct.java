/*
 * Screen for writing and posting a school news item or notice with up to nine pictures. onCreate
 * binds the views, builds the expiry-date picker, registers a receiver for photo deletions and
 * fills the picture grid; initView then picks the wording and reads the author, school and class
 * defaults from the local database. photoUrls is shared by the grid, the image selector result,
 * the deletion receiver and the upload path, and most paths that change it append an "addImage"
 * entry as the add tile when it is missing and the list is below nine. Publishing checks the
 * fields, compresses each picture into photos, starts the request with this activity as the
 * callback argument and shows a progress dialog. The reply handlers either clear the form and
 * close the screen, or restore the add tile so the user can try again.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.pickerview.TimePickerView;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.FamilyAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.PrinClassResult;
import com.edu.xlb.xlbappv3.entity.ReturnBeans;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.view.CustomGridView;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.FileUtils;
import com.edu.xlb.xlbappv3.util.ImageTool;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.NetworkUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.SharePopupWindowUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 发布新闻类容
 */
public class XlbNewsReleaseAct extends BaseActivity implements View.OnClickListener, Callback.CommonCallback<String> {

    @InjectView(R.id.back_iv)
    ImageButton iv_back;

    @InjectView(R.id.title_tv)
    TextView tv_title;

    @InjectView(R.id.edit_title)
    EditText edit_title;   //新闻标题

    @InjectView(R.id.edit_content)
    EditText edit_content;  //新闻类容

    @InjectView(R.id.btn_news_release)
    Button btn_news_release;   //发布按钮

    @InjectView(R.id.gv_photo)
    CustomGridView gv_photo;   //上传图片选择

    @InjectView(R.id.pop_name)
    TextView mPopName;

    @InjectView(R.id.pop)
    RelativeLayout mPop;

    @InjectView(R.id.pop_icon)
    ImageView mPopIcon;

    @InjectView(R.id.edit_iv)
    ImageButton editIv;

    @InjectView(R.id.edit_shorttitle)
    EditText editShorttitle;    //新闻摘要

    @InjectView(R.id.edit_expiryDate)
    EditText editExpiryDate;           //失效日期

    private ZProgressHUD mDialog;

    private FamilyAdapter mAdapter;
    private MyReceiver receiver;

    private static final int REQUEST_IMAGE = 1;

    /**
     * Title and Content are read at publish time. Author, schoolID and schoolName come from the
     * first stored user record in initView, and sType is the "type" extra that chooses news or
     * notice wording.
     */
    private String Title, Author, Content, schoolID, schoolName, sType;
    private String benable = "1";
    /**
     * Index carried by the deletion broadcast; -1 means the extra was absent, and then nothing is
     * removed.
     */
    private int photoPosition = -1;
    /**
     * Local picture paths shown in the grid plus the "addImage" entry that marks the add tile;
     * that entry is taken out before the selector opens and before upload.
     */
    private ArrayList<String> photoUrls;

    /**
     * Compressed copies sent with the request; cleared and rebuilt on each publish attempt.
     */
    private List<File> photos = new ArrayList<>();
    /**
     * Set to false when a teacher has only one class, so taps on the class selector are ignored.
     */
    private boolean isClick = true;

    /**
     * Last grade and class chosen in the principal selector, handed back so the selector reopens
     * on them.
     */
    private int gradePosition;
    private int classPosition;
    /**
     * Class sent with the post. "0" is rejected at publish unless userType is 3; the "全校" entry
     * built in getSchoolClassList has ID 0.
     */
    private String ClassID = "0";
    private String name;

    /**
     * Grades with their classes for the principal selector, filled only from the cached
     * PrinClassResult.
     */
    private List<PrinClassBean> allClassBeen;
    private List<ClassInfoEntity> classInfoEntities;
    /**
     * Read from preferences in onCreate; stays empty if nothing is stored under "token".
     */
    String Token = "";
    String userid = "";
    private TimePickerView pvTime; //时间格式选择器

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlb_newsrelease_main);
        Token = PreferenceUtils.getPrefString(this, "token", "");
        // Injection must come after setContentView and before setExpiryDate and the listeners
        // below touch the view fields.
        ButterKnife.inject(this);


        setExpiryDate();
        //重要代码  解决EditText嵌套在ScorllView中重叠的滚动条问题
        edit_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // While a finger is on the content field, the scrolling parent is told not to
                // intercept, so the field scrolls its own text; ACTION_UP gives scrolling back to
                // the parent. Returning false keeps normal EditText handling.
                if (view.getId() == R.id.edit_content) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });


        mDialog = new ZProgressHUD(this);

        // Registered here and unregistered in onDestroy.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.updateFamily");
        registerReceiver(receiver, filter);

        photoUrls = getIntent().getStringArrayListExtra("photoUrls");
        // Both branches end the same way: three passed-in paths become four entries with
        // "addImage" last, a list of nine gets no tile, and an absent extra yields only the tile.
        if (photoUrls != null && photoUrls.size() > 0) {
            if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                photoUrls.add("addImage");
            }
            initViewPic();
        } else {
            photoUrls = new ArrayList<String>();
            if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                photoUrls.add("addImage");
            }
            initViewPic();
        }
        initView();
    }

    /**
     * Formats to minute precision; the picker callback keeps only the date part.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    private void setExpiryDate() {
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        // Both ends of the range are the current year, so only dates within this year can be
        // picked.
        pvTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR));
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                // Splitting on the space drops the HH:mm part and leaves the yyyy-MM-dd date in
                // the field.
                String[] t = getTime(date).split(" ");
                editExpiryDate.setText(t[0]);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing and unregisters the receiver from onCreate.
        if (mDialog != null) {
            mDialog.cancel();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }


    private void initView() {
        iv_back.setOnClickListener(this);
        btn_news_release.setOnClickListener(this);
        mPop.setOnClickListener(this);
        editExpiryDate.setOnClickListener(this);

        sType = getIntent().getStringExtra("type");
        // The "type" extra must be present, since equals is called on it. News hides the expiry
        // date, which also makes it optional at publish; any other type gets notice wording.
        if (sType.equals("校园新闻")) {
            tv_title.setText("发布新闻");
            edit_content.setHint("请输入要发布的新闻内容...");
            btn_news_release.setText("发布新闻");
            editExpiryDate.setVisibility(View.GONE);
        } else {
            tv_title.setText("发布公告");
            edit_content.setHint("请输入要发布的公告内容...");
            btn_news_release.setText("发布公告");
        }

        classInfoEntities = new ArrayList<>();
        // Only the first stored user record is read. userType 3 takes the principal path. userType
        // 1 defaults to the first locally stored class, and with only one class the selector is
        // hidden and disabled. With no record, schoolID stays null and publish later reports
        // missing school info.
        List<UserInfoEntity> userInfoEntities = DbHelper.getInstance().search(UserInfoEntity.class);
        if (userInfoEntities != null && userInfoEntities.size() > 0) {
            schoolID = "" + userInfoEntities.get(0).getCompanyID();
            schoolName = userInfoEntities.get(0).getCompany();
            Author = userInfoEntities.get(0).getName();
            userid = "" + userInfoEntities.get(0).getID();
            if (userType == 3) {
                initMaster();
            } else if (userType == 1) {
                classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);
                if (classInfoEntities != null && classInfoEntities.size() != 0) {
                    mPop.setVisibility(View.VISIBLE);
                    ClassID = "" + classInfoEntities.get(0).getID(); //默认第一个班级
                    name = "" + classInfoEntities.get(0).getName();
                    mPopName.setText(name);
                    if (classInfoEntities.size() < 2) {
                        mPop.setVisibility(View.GONE);
                        isClick = false;
                    }
                }
            }
        } else {
            T.showShort(this, "无学校信息，请联系学校添加");
        }
    }

    private void initMaster() {
        mPop.setVisibility(View.VISIBLE);
        // With getEx_setUI() equal to 2, the cached class tree is used and the first class of the
        // first grade becomes the default under the label "全校". This assumes the cache holds at
        // least one grade with one class. Any other value fetches the class list from the server.
        if (getEx_setUI() == 2) {
            PrinClassResult result = DbHelper.getInstance().searchFirst(PrinClassResult.class);
            if (result != null) {
                allClassBeen = result.getAllClassList();
                ClassID = "" + allClassBeen.get(0).getClassList().get(0).getId();
                name = "全校";
                mPopName.setText(name);
            }
        } else {
            getSchoolClassList();
        }
    }

    private void getSchoolClassList() {
        // Seeds the list with a "全校" entry of ID 0, so the post targets the whole school until a
        // class is picked; fetched classes are appended after it.
        ClassInfoEntity first = new ClassInfoEntity();
        first.setID(0);
        first.setName("全校");
        classInfoEntities.add(first);
        ClassID = "" + classInfoEntities.get(0).getID();
        name = "" + classInfoEntities.get(0).getName();
        mPopName.setText(name);

        // The request body is a JSON object holding the SchoolID from getSchoolId().
        String sJson = "{\"SchoolID\":" + getSchoolId() + "}";
        HttpApi.GetClassList(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //班级列表
                List<ClassInfoEntity> list = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Class_List));
                if (list != null) {
                    classInfoEntities.addAll(list);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or failure. If only the seeded entry remains, the selector is
                // hidden, so a failed fetch leaves "全校" as the only target.
                if (classInfoEntities.size() < 2) {
                    mPop.setVisibility(View.GONE);
                } else {
                    mPop.setVisibility(View.VISIBLE);
                }
            }
        }, sJson);
    }


    public void initViewPic() {
        mAdapter = new FamilyAdapter(this);
        mAdapter.setAll(photoUrls);
        gv_photo.setAdapter(mAdapter);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A real picture opens the detail viewer at that position with the whole list. The
                // tile first removes itself from photoUrls, so default_list holds only chosen
                // paths: [a, b, addImage] sends [a, b]. onActivityResult puts the tile back if the
                // user cancels.
                if (!((String) parent.getAdapter().getItem(position)).equals("addImage")) {
                    ArrayList<String> urls = photoUrls;
                    Intent intent = new Intent(XlbNewsReleaseAct.this, FamilyDetailActivity.class);
                    intent.putStringArrayListExtra("img_url", urls);
                    intent.putExtra("positionInList", position);
                    startActivity(intent);
                } else if (photoUrls.contains("addImage")) {
                    photoUrls.remove("addImage");
                    // The selector is limited to nine, the same count below which the tile is
                    // re-appended elsewhere.
                    Intent mIntent = new Intent(XlbNewsReleaseAct.this, MultiImageSelectorActivity.class);
                    // 是否显示调用相机拍照
                    mIntent.putExtra("show_camera", true);
                    // 最大图片选择数量
                    mIntent.putExtra("max_select_count", 9);
                    // 设置选择模式
                    mIntent.putExtra("select_count_mode", 1);
                    // 默认选择
                    if (photoUrls != null && photoUrls.size() > 0) {
                        mIntent.putExtra("default_list", photoUrls);
                    }
                    startActivityForResult(mIntent, REQUEST_IMAGE);
                }
            }
        });

    }

    private void releaseNews() {
        Title = edit_title.getText().toString();
        Content = edit_content.getText().toString();
        String shorttitle = editShorttitle.getText().toString();
        String expiryDate = editExpiryDate.getText().toString();
        // Passes this activity as the callback argument. expiryDate is empty for news because that
        // field is hidden, and photos holds whatever publishFoodPic compressed.
        HttpApi.ReleaseNews(this, Token, Title, shorttitle, Content, schoolID, schoolName, Author, sType, benable, userid, String.valueOf(userType), ClassID, expiryDate, photos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop:
                // The selector opens only while isClick is set and more than one choice exists. A
                // principal with getEx_setUI() 2 gets the grade and class tree instead; other user
                // types do nothing.
                if (isClick) {
                    switch (userType) {
                        case 1:
                            if (classInfoEntities.size() > 1) {
                                showClassPop();
                            }
                            break;
                        case 3:
                            if (getEx_setUI() == 2) {
                                showMasterPop();
                            } else {
                                if (classInfoEntities.size() > 1) {
                                    showClassPop();
                                }
                            }
                            break;
                    }
                }

                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_expiryDate:
                pvTime.show();
                break;
            case R.id.btn_news_release:
                // Title, summary and content are required, and the expiry date is required only
                // while it is visible, that is, for notices. The message names the expiry date
                // only in that case.
                if (TextUtils.isEmpty(edit_title.getText()) || TextUtils.isEmpty(edit_content.getText())||TextUtils.isEmpty(editShorttitle.getText())||(editExpiryDate.getVisibility()==View.VISIBLE&&TextUtils.isEmpty(editExpiryDate.getText()))) {
                    T.show(this, "标题、摘要"+ (editExpiryDate.getVisibility()==View.VISIBLE?"、失效日期":"")+"或内容不能为空", 3000);
                } else {
                    // School ID must be set and must not be "0". Class ID "0" passes only for
                    // userType 3, so a teacher without a stored class is stopped here.
                    if (schoolID != null && !schoolID.equals("") && !schoolID.equals("0")) {
                        if (ClassID == null || ClassID.equals("") || (ClassID.equals("0") && userType != 3)) {
                            T.showShort(this, "无班级信息");
                        } else {
                            publishFoodPic();
                        }
                    } else {
                        T.showShort(this, "无学校信息");
                    }
                }
                break;
        }
    }

    private void showMasterPop() {
        SharePopupWindowUtils.principalPop(this, allClassBeen, getEx_setUI(), gradePosition, classPosition, new SharePopupWindowUtils.OnPrincipalItemClickListener() {
            @Override
            public void onPrincipalItemClick(int gradePosition, int classPosition) {
                // Keeps the positions so the next showMasterPop opens on them, and resolves the
                // chosen class from allClassBeen.
                XlbNewsReleaseAct.this.gradePosition = gradePosition;
                XlbNewsReleaseAct.this.classPosition = classPosition;
                ClassID = "" + allClassBeen.get(gradePosition).getClassList().get(classPosition).getId();
                name = allClassBeen.get(gradePosition).getClassList().get(classPosition).getName();
            }
        });
    }

    private void showClassPop() {
        SharePopupWindowUtils.classPop(this, getEx_setUI(), classInfoEntities, new SharePopupWindowUtils.OnClassItemClickListener() {
            @Override
            public void onClassItemClick(int position) {
                // The position indexes classInfoEntities, so for a principal, index 0 is the
                // seeded "全校" entry with ID 0.
                ClassID = "" + classInfoEntities.get(position).getID();
                name = "" + classInfoEntities.get(position).getName();
            }
        });
    }

    private void publishFoodPic() {
        if (NetworkUtil.isNetworkConnected(this)) {  //1、网络可用
            photos.clear();
            // More than one entry means at least one real picture besides the tile, since nine
            // pictures carry no tile. The tile is stripped so only paths get compressed: [a, b,
            // addImage] yields two files under Pictures named thumb_ plus the source name. With
            // only the tile, photos stays empty.
            if (photoUrls.size() > 1) {
                if (photoUrls.contains("addImage")) {
                    photoUrls.remove("addImage");
                }
                for (int i = 0; i < photoUrls.size(); i++) {
                    try {
                        String temp = getSaveCompressPhotoPath(photoUrls.get(i));
                        ImageTool.createImageThumbnail(this, photoUrls.get(i), temp, 700, 80);
                        LogUtil.e(FileUtils.getFileSize(FileUtils.getFileSize(temp)));
                        photos.add(new File(temp));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If compression fails, the tile is restored and nothing is sent; photos
                        // keeps files from earlier iterations until the next attempt clears it.
                        if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
                            photoUrls.add("addImage");
                        }
                        T.showShort(this, "图片处理失败,请重新提交");
                        return;
                    }
                }
            }
            // The request is started first, then the progress dialog is shown.
            releaseNews();
            startupload();
        } else {  //2、网络不可用
            T.showShort(XlbNewsReleaseAct.this, R.string.hintNetwork);
        }
    }


    public void startupload() {
        mDialog.setMessage("正在上传,请稍候");
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.e(result);
        // Code "1" counts as success: the form is cleared, the dialog shows success, "UPDATE_LIST"
        // is broadcast for either type, and the screen closes.
        if (!StringUtil.isEmpty(result)) {
            ReturnBeans<String> returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.ReleaseNews));
            if (returnBean != null) {
                if (returnBean.getCode().equals("1")) {
                    edit_title.setText("");
                    edit_content.setText("");
                    if (mDialog.isShowing()) {
                        mDialog.dismissWithSuccess("发布成功");
                    }
                    if (sType.equals("校园新闻")) {
                        sendBroadcast(new Intent("UPDATE_LIST"));
                    } else {
                        sendBroadcast(new Intent("UPDATE_LIST"));
                    }
                    finish();
                } else {
                    if (mDialog.isShowing()) {
                        mDialog.dismissWithSuccess(getString(R.string.loadFail));
                    }
                    // Puts back the add tile that was removed before upload, so the user can
                    // retry. This happens only while fewer than 9 entries remain.
                    if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
                        photoUrls.add("addImage");
                    }
                }
            } else {
                // A reply that fails to parse is handled like a rejected one, and so is an empty
                // reply below.
                if (mDialog.isShowing()) {
                    mDialog.dismissWithSuccess(getString(R.string.loadFail));
                }
                if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
                    photoUrls.add("addImage");
                }
            }
        } else {
            if (mDialog.isShowing()) {
                mDialog.dismissWithSuccess(getString(R.string.loadFail));
            }
            if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
                photoUrls.add("addImage");
            }
        }

    }


    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A request failure is handled like a rejected reply: the dialog closes with the failure
        // text and the tile returns.
        if (mDialog.isShowing()) {
            mDialog.dismissWithSuccess(getString(R.string.loadFail));
        }
        if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
            photoUrls.add("addImage");
        }
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    /*
     * 压缩图片的保存路径，文件名为“thumb_原文件名”
     */
    private String getSaveCompressPhotoPath(String photoPath) throws IOException {
        // Joins the public Pictures directory, "thumb_" and the name FileUtils.getFileName gives
        // for the source, so two sources with the same name map to the same thumbnail file.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String savePath = storageDir.getAbsolutePath();
        String photoName = FileUtils.getFileName(photoPath);
        String compressPhotoPath = savePath + "/thumb_" + photoName;
        return compressPhotoPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The selector's list replaces photoUrls. The tile goes back unless nine were
                // chosen, and the adapter is refilled from the new list.
                photoUrls = data.getStringArrayListExtra("select_result");
                if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                    photoUrls.add("addImage");
                }
                mAdapter.clear();
                mAdapter.setAll(photoUrls);
                mAdapter.notifyDataSetChanged();
            } else if (resultCode == RESULT_CANCELED) {
                // Cancelling restores the tile that was removed when the selector opened.
                if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                    photoUrls.add("addImage");
                }
            }
        }
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Removes the entry at the broadcast index, re-adds the tile when the list is below
            // nine, and refreshes the grid. With nine pictures and no tile, deleting index 2
            // leaves eight and appends "addImage".
            photoPosition = intent.getIntExtra("photoPosition", -1);
            if (photoPosition != -1) {
                photoUrls.remove(photoPosition);
                if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
                    photoUrls.add("addImage");
                }
                mAdapter.notifyDataSetChanged();
            }

        }

    }
}
