/*
 * Screen for composing and sending a homework post made of a text of up to 100 characters, up to
 * three photos, a class and a subject. onCreate binds the views, loads the stored user and classes
 * into a HomeworkList draft, and requests subjects either per class or from a general subject
 * list, depending on ex_setUI. Network replies arrive in onSuccess and onError, keyed by request
 * number. photoUrls is shared by the grid adapter, the image picker round trip and a delete
 * broadcast, and the code appends an "addImage" marker to it when fewer than three photos are
 * chosen; the grid click handler treats that entry as the add-photo tile. On send, checkInput
 * validates and fills the draft, the photos are compressed to thumbnails, and the draft is posted
 * as JSON.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.FamilyAdapter;
import com.edu.xlb.xlbappv3.adapter.SubjectAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaClassSelectAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.HomeworkList;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.SourceBean;
import com.edu.xlb.xlbappv3.entity.SubjectBean;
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
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.util.LogUtil;

public class HomeWorkAddActivity extends BaseActivity implements View.OnClickListener, StringCallback.Callback {
    /**
     * Request code that onActivityResult matches to recognise the image picker's result.
     */
    private static final int REQUEST_IMAGE = 1;
    /**
     * Text limit. The watcher compares the plain character count against it, while setLeftCount
     * uses the weighted count from calculateLength.
     */
    private static final int MAX_COUNT = 100;
    @InjectView(R.id.title_tv)
    TextView title_tv;
    @InjectView(R.id.back_iv)
    ImageButton back_iv;
    @InjectView(R.id.edt_content)
    EditText edt_content;
    @InjectView(R.id.gv_photo)
    CustomGridView gv_photo;
    @InjectView(R.id.btn_send)
    Button btn_send;
    @InjectView(R.id.rela_subject_select)
    RelativeLayout rela_subject_select;
    @InjectView(R.id.pop_subject)
    TextView tv_subject;
    @InjectView(R.id.iv_sub_xiala)
    ImageView iv_sub_xiala;
    @InjectView(R.id.pop)
    RelativeLayout rela_class_select;
    @InjectView(R.id.pop_name)
    TextView tv_class;
    @InjectView(R.id.pop_icon)
    ImageView iv_class_xiala;
    private TextView tv_size;
    private PopupWindow mPopWindow;
    private SubjectAdapter subjectAdapter;
    private List<ClassInfoEntity> classList;
    private ArrayList<String> photoUrls;
    private FamilyAdapter mAdapter;
    /**
     * Last text seen by onTextChanged, read in afterTextChanged to test the limit and update the
     * counter.
     */
    private CharSequence temp;
    private int editStart;
    private int editEnd;
    private ZProgressHUD mDialog;
    private MyReceiver receiver;
    private HomeworkList bean;
    /**
     * Read once in onCreate from getEx_setUI. The value 2 selects per-class subjects and the pm
     * colour set; any other value selects the general subject list and the pre colours.
     */
    private int ex_setUI;
    /**
     * Subjects shown in the subject popup. The general-list response replaces it, and the
     * per-class response clears and refills it.
     */
    private List<SourceBean> mSubjectList = new ArrayList<SourceBean>();
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the text exceeds 100 characters, this removes the character just before the
            // cursor and puts the cursor back. setText re-enters this watcher with the shortened
            // text. Example: typing a 101st character at the end leaves the cursor at 101, so
            // delete(100, 101) leaves 100 characters.
            editStart = edt_content.getSelectionStart();
            editEnd = edt_content.getSelectionEnd();
            if (temp.length() > MAX_COUNT) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edt_content.setText(s);
                edt_content.setSelection(tempSelection);
            }
            // This counter uses the plain length, so "ab中" leaves 97. setLeftCount on the same
            // text leaves 98.
            tv_size.setText("可发布作业内容字数:" + (MAX_COUNT - temp.length()));
        }
    };
    /**
     * Thumbnail files built in publishHomework and handed to the upload; cleared at the start of
     * each attempt.
     */
    private List<File> photos = new ArrayList<File>();

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_add);
        ButterKnife.inject(this);
        ex_setUI = getEx_setUI();
        title_tv.setText("编辑作业");
        edt_content.addTextChangedListener(mTextWatcher);
        edt_content.setSelection(edt_content.length());
        // tv_size is not injected. It must be assigned before setLeftCount and before the
        // watcher's first call, because both write to it. setSelection above moves the cursor
        // without changing the text, so it does not reach the watcher.
        tv_size = (TextView) findViewById(R.id.tv_size);
        setLeftCount();
        init();
        initUser();
        mDialog = new ZProgressHUD(this);
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.updateFamily");
        // Receives photo deletions carried as a photoPosition extra; unregistered in onDestroy.
        registerReceiver(receiver, filter);
        // Photos passed in by the caller. A marker is appended unless exactly three are given, so
        // two paths become [p1, p2, addImage]. With none, the list holds only the marker.
        photoUrls = getIntent().getStringArrayListExtra("photoUrls");
        if (photoUrls != null && photoUrls.size() > 0) {
            if (photoUrls.size() != 3) {
                photoUrls.add("addImage");
            }
            initView();
        } else {
            photoUrls = new ArrayList<String>();
            photoUrls.add("addImage");
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Builds the draft. The stored user supplies the creator and the school, then the first stored
     * class overrides the school and supplies the class ID, the class name and classId. The class
     * arrow is hidden when there are fewer than two classes, which matches onClick opening the
     * class popup only when there is more than one. The subject request comes last because
     * getClassSubjcet reads the school and class IDs set here.
     */
    public void initUser() {
        UserInfoEntity user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        classList = DbHelper.getInstance().search(ClassInfoEntity.class);
        bean = new HomeworkList();
        if (user != null) {
            bean.setCreatedByID(user.getID());
            bean.setCreatedBy(user.getName());
            bean.setSchoolID(user.getCompanyID());
            bean.setSchoolName(user.getCompany());
        }
        if (classList != null && classList.size() > 0) {
            bean.setSchoolID(classList.get(0).getSchoolID());
            bean.setSchoolName(classList.get(0).getSchoolName());
            if (classList.get(0).getID() != 0) {
                bean.setClassID(classList.get(0).getID());
            }
            if (!StringUtil.isEmpty(classList.get(0).getName())) {
                bean.setClassName(classList.get(0).getName());
                tv_class.setText(classList.get(0).getName());
            }
            // classId is sent in the refresh broadcast after a successful upload and is updated
            // when another class is picked.
            classId = classList.get(0).getID();
        } else {
            // "班级" is the placeholder that checkInput treats as no class chosen.
            tv_class.setText("班级");
        }
        if (classList == null || classList.size() < 2) {
            iv_class_xiala.setVisibility(View.GONE);
        }
        if (ex_setUI == 2) {
            getClassSubjcet();
        } else {
            getSubjectlist();
        }
    }

    /**
     * @param source
     * @return 如果包含表情符号，true;无为false.
     */
    public static boolean containsEmoji(String source) {
        // Returns true as soon as any char falls outside the ranges isEmojiCharacter accepts. A
        // char never exceeds 0xFFFF, so that method's last range never matches. Each half of a
        // surrogate pair (0xD800 to 0xDFFF), as used by emoji outside the basic plane, therefore
        // makes this return true. Control characters other than NUL, tab, newline and carriage
        // return also count. Empty text returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * @param codePoint
     * @return 判断是否是非emoji表情的普通字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Despite the name, true means the character is accepted: NUL, tab, newline, carriage
        // return and the listed ordinary ranges.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * Weighted length: chars 1 to 126 count as half, all others as one, and the total is rounded
     * half up. Example: "ab中" is 0.5 + 0.5 + 1 = 2, and a single "a" is 0.5, which Math.round
     * turns into 1.
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    /**
     * Shows the remaining count using the weighted length. It is called only from onCreate; after
     * that the watcher writes the same label using the plain length.
     */
    private void setLeftCount() {
        tv_size.setText(String.valueOf("可发布作业内容字数:" + (MAX_COUNT - getInputCount())));
    }

    private long getInputCount() {
        return calculateLength(edt_content.getText().toString());
    }

    /**
     * Sets the editor up as multi-line, top-aligned and focused, then routes the four clickable
     * views to onClick. gv_photo is looked up again here although inject already set it.
     */
    private void init() {
        edt_content.setFocusable(true);
        edt_content.setFocusableInTouchMode(true);
        edt_content.requestFocus();
        edt_content.requestFocusFromTouch();
        edt_content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        edt_content.setGravity(Gravity.TOP);
        edt_content.setSingleLine(false);
        edt_content.setHorizontallyScrolling(false);
        gv_photo = (CustomGridView) findViewById(R.id.gv_photo);
        back_iv.setOnClickListener(this);
        rela_class_select.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        rela_subject_select.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // R.id.pop is the class selector. The popup opens only when there is more than one
            // class. Label and arrow are highlighted in the ex_setUI colour set first, and the
            // popup's dismiss listener restores them.
            case R.id.pop:
                if (classList.size() > 1) {
                    if (ex_setUI == 2) {
                        tv_class.setTextColor(ContextCompat.getColor(this,R.color.tv_color_only_pm));
                        iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned_pm);
                    } else {
                        tv_class.setTextColor(ContextCompat.getColor(this,R.color.tv_color_only_pre));
                        iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned_pre);
                    }
                    showClassesPopupWindow();
                }
                break;
            case R.id.btn_send:
                // Requires nonzero school, class and course IDs in the draft. The course ID is set
                // to 0 when the general subject list comes back empty, which stops sending here.
                // The network is checked here and again in publishHomework.
                if (bean.getSchoolID() == 0) {
                    T.showShort(this, "无学校信息");
                } else if (bean.getClassID() == 0) {
                    T.showShort(this, "无班级信息");
                } else if (bean.getCourseID() == 0) {
                    T.showShort(this, "无课程信息");
                } else if (NetworkUtil.isNetworkConnected(this)) {
                    publishHomework();
                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.hintNetwork, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rela_subject_select:
                // The subject popup opens only with at least two subjects; a single subject is
                // already preselected by the response handlers.
                if (mSubjectList.size() >= 2) {
                    if (ex_setUI == 2) {
                        tv_subject.setTextColor(ContextCompat.getColor(this,R.color.tv_color_only_pm));
                        iv_sub_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned_pm);
                    } else {
                        tv_subject.setTextColor(ContextCompat.getColor(this,R.color.tv_color_only_pre));
                        iv_sub_xiala.setImageResource(R.drawable.xlb_lea_xialacaidaned_pre);
                    }
                    showSubjectPopupWindow();
                }
                break;
        }
    }

    /**
     * get class subject
     */
    private void getClassSubjcet() {
        // Request 100144, answered in getClassSubjectResult. It uses the draft's current school
        // and class IDs.
        HttpApi.getClassSubject(new StringCallback(this, 100144),
                bean.getSchoolID(), bean.getClassID());
    }

    /**
     * Runs checkInput, which also writes the class name and contents into the draft, then
     * compresses the photos and posts. With the marker present, more than one entry means at least
     * one real photo. The marker is removed first so it is not treated as a file.
     */
    private void publishHomework() {

        if (checkInput()) {
            if (NetworkUtil.isNetworkConnected(this)) {
                photos.clear();
                if (photoUrls.size() > 1) {// 需要上传的photo
                    if (photoUrls.contains("addImage")) {
                        photoUrls.remove("addImage");
                    }
                    // Each chosen path is turned into a thumbnail file at getSaveCompressPhotoPath
                    // and added to photos. On the first IOException the marker is put back if
                    // there are fewer than three entries, and the send is abandoned; photos may
                    // stay partly filled until the next attempt clears it.
                    for (int i = 0; i < photoUrls.size(); i++) {
                        try {
                            String temp = getSaveCompressPhotoPath(photoUrls.get(i));
                            ImageTool.createImageThumbnail(this, photoUrls.get(i), temp, 800, 80);
                            LogUtil.e(FileUtils.getFileSize(FileUtils.getFileSize(temp)));
                            photos.add(new File(temp));
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (photoUrls.size() < 3) {
                                photoUrls.add("addImage");
                            }
                            T.showShort(this, "上传失败,请重新提交.");
                            return;
                        }
                    }
                }
                String type = "Homework";
                // Request 20001 sends the draft as JSON, the type "Homework" and the thumbnail
                // files in one call. The progress dialog stays up until onSuccess or onError
                // dismisses it. From here the marker stays removed unless the upload fails.
                HttpApi.publishHomework(new StringCallback(this, 20001), JsonUtil.toJson(bean), type, photos);
                startupload();
            } else {
                T.showShort(this, R.string.hintNetwork);
            }
        }
    }


    /**
     * Request 20003 for the general subject list, selected by the fixed MainKind and SeedKind
     * codes; answered in onSuccess.
     */
    public void getSubjectlist() {
        HttpApi.GetSubjectList(new StringCallback(this, 20003), "{\"MainKind\":\"01\",\"SeedKind\":\"0002\"}");
    }

    /**
     * Inflates a fresh focusable popup each time, anchored below the subject row, but reuses
     * subjectAdapter, refilled from mSubjectList. Picking a row sets subjectId, the draft's course
     * ID and the draft's title, which takes the subject name.
     */
    private void showSubjectPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.xlb_leababy_select, null);
        // 初始化pop窗口选择器
        mPopWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView
                .findViewById(R.id.lv_babySelect);
        if (subjectAdapter == null) {
            subjectAdapter = new SubjectAdapter(this, ex_setUI);
        }
        subjectAdapter.setAll(mSubjectList);
        listView.setAdapter(subjectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                SourceBean beans = (SourceBean) parent.getAdapter().getItem(position);
                String subject = beans.getDic_value1();
                subjectId = beans.getID();
                tv_subject.setText(subject);
                tv_subject.setTextColor(Color.parseColor("#1a1a1a"));
                iv_sub_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                bean.setCourseID(subjectId);
                bean.setTitle(subject);
                mPopWindow.dismiss();
            }
        });

        mPopWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismiss, including the one after a pick. The dark colour set just
                // before dismiss is therefore replaced by the default colour.
                tv_subject.setTextColor(ContextCompat.getColor(HomeWorkAddActivity.this,R.color.title_for_popupw_default));
                iv_sub_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_subject_select);
    }

    /**
     * -1 until a subject is loaded or picked.
     */
    int subjectId = -1;

    /**
     * -1 until initUser finds a class. It is sent as the "classId" extra of the refresh broadcast.
     */
    int classId = -1;
    private XlbLeaClassSelectAdapter xlbLeaClassSelectAdapter;

    /**
     * Builds a new adapter over classList each time. Positions index classList directly, so the
     * adapter must list classList in the same order. A pick updates the label, classId and the
     * draft's class. With ex_setUI 2 it also reloads that class's subjects, whose reply replaces
     * the selected subject.
     */
    private void showClassesPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.xlb_leababy_select, null);
        // 初始化pop窗口选择器
        mPopWindow = new PopupWindow(contentView,
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView
                .findViewById(R.id.lv_babySelect);
        xlbLeaClassSelectAdapter = new XlbLeaClassSelectAdapter(this, ex_setUI);
        xlbLeaClassSelectAdapter.setAll(classList);
        listView.setAdapter(xlbLeaClassSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String className = classList.get(position).getName() + "";
                classId = classList.get(position).getID();
                tv_class.setText(className);
                tv_class.setTextColor(Color.parseColor("#1a1a1a"));
                iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
                bean.setClassName(className);
                bean.setClassID(classId);
                if (ex_setUI == 2) {
                    getClassSubjcet();
                }
                mPopWindow.dismiss();
            }
        });

        mPopWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_class.setTextColor(ContextCompat.getColor(HomeWorkAddActivity.this,R.color.title_for_popupw_default));
                iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(rela_class_select);
    }

    // 校验用户的输入（内容或图片）
    private boolean checkInput() {
        String className = tv_class.getText().toString().trim();
        if (className.equals("班级")) {
            T.showShort(this, "请选择班级");
            return false;
        }
        bean.setClassName(className);
        if (tv_subject.getText().toString().trim().equals("类别")) {
            T.showShort(this, "请选择类别");
            return false;
        }
        String shareRemark = edt_content.getText().toString().trim();
        if (StringUtil.isEmpty(shareRemark) && photoUrls.size() == 1) {
            T.showShort(this, "请填写作业内容或选择图片");
            return false;
        }
        if (containsEmoji(shareRemark)) {
            T.showShort(this, "请不要输入特殊符号或表情");
            return false;
        }
        bean.setContents(shareRemark);
        return true;
    }

    /**
     * Feeds photoUrls to the grid. Tapping a photo opens FamilyDetailActivity with the whole list,
     * marker included, and the tapped position. Tapping the marker removes it, then starts the
     * picker with the camera shown, at most three images, select count mode 1 and the current
     * photos preselected. onActivityResult puts a marker back.
     */
    public void initView() {
        mAdapter = new FamilyAdapter(this);
        mAdapter.setAll(photoUrls);
        gv_photo.setAdapter(mAdapter);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (!((String) parent.getAdapter().getItem(position)).equals(
                        "addImage")) {
                    ArrayList<String> urls = photoUrls;
                    Intent intent = new Intent(HomeWorkAddActivity.this,
                            FamilyDetailActivity.class);
                    intent.putStringArrayListExtra("img_url", urls);
                    intent.putExtra("positionInList", position);
                    startActivity(intent);
                } else { // 添加照片
                    // 判断是否继续添加照片，因为之前等待上传的照片在提交时删除了"addImage"
                    if (photoUrls.contains("addImage")) {
                        photoUrls.remove("addImage");
                        Intent mIntent = new Intent(HomeWorkAddActivity.this,
                                MultiImageSelectorActivity.class);
                        // whether show camera
                        mIntent.putExtra("show_camera", true);
                        // max select image amount
                        mIntent.putExtra("max_select_count", 3);
                        // select mode
                        mIntent.putExtra("select_count_mode", 1);
                        // default select images (support array list)
                        if (photoUrls != null && photoUrls.size() > 0) {
                            mIntent.putExtra("default_list", photoUrls);
                        }
                        startActivityForResult(mIntent, REQUEST_IMAGE);
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // Dispatches on request number: 20001 is the upload, 20003 the general subject list and
        // 100144 the per-class subjects.
        switch (apiInt) {
            case 20001:
                mDialog.dismiss();
                ReturnBean<String> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.Homework));
                if (returnBean != null) {
                    // Code 1 means success: the refresh action is broadcast with classId and the
                    // screen closes. Otherwise the marker is restored, if it is absent and there
                    // are fewer than three entries, so photos can be changed before resubmitting.
                    // A null parse result only dismisses the dialog.
                    if (returnBean.getCode() == 1) {
                        Intent intent = new Intent();
                        intent.setAction("com.edu.xlb.xlbappv3.refresh_homework");
                        int classid = classId;
                        intent.putExtra("classId", classid);
                        sendBroadcast(intent);
                        T.showShort(this, "上传成功");
                        finish();
                    } else {
                        mDialog.dismiss();
                        if (!photoUrls.contains("addImage") && photoUrls.size() < 3) {
                            photoUrls.add("addImage");
                        }
                        T.showShort(this, "上传失败,请重新提交.");
                    }
                }
                break;
            case 20003:
                LogUtil.e(result);
                if (!StringUtil.isEmpty(result)) {
                    // The reply passes through StringUtil.removeXML before parsing. The first
                    // subject becomes the default selection, and the arrow shows only for two or
                    // more. An empty list resets the label to the placeholder and the course ID to
                    // 0.
                    ReturnBean<List<SourceBean>> returnBean2 = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Subjec_List));
                    if (returnBean2 != null) {
                        if (returnBean2.getCode() == 1) {
                            mSubjectList = returnBean2.getContent();
                            if (subjectAdapter == null) {
                                subjectAdapter = new SubjectAdapter(this, ex_setUI);
                            }
                            if (mSubjectList != null && mSubjectList.size() > 0) {
                                subjectAdapter.setAll(mSubjectList);
                                SourceBean beans = mSubjectList.get(0);
                                subjectId = beans.getID();
                                tv_subject.setText(beans.getDic_value1());
                                bean.setCourseID(subjectId);
                                bean.setTitle(beans.getDic_value1());
                                if (mSubjectList.size() < 2) {
                                    iv_sub_xiala.setVisibility(View.GONE);
                                } else {
                                    iv_sub_xiala.setVisibility(View.VISIBLE);
                                }
                                subjectAdapter.notifyDataSetChanged();
                            } else {
                                iv_sub_xiala.setVisibility(View.GONE);
                                tv_subject.setText("类别");
                                bean.setCourseID(0);
                                subjectAdapter.setAll(mSubjectList);
                                subjectAdapter.notifyDataSetChanged();
                                T.show(this, "没有获得课程信息", 3000);
                            }
                        } else {
                            // Any code other than 1 is reported as a failure to reach the server.
                            T.show(this, "无法连接服务器", 2000);
                        }
                    }
                }
                break;
            case 100144:
                getClassSubjectResult(result);
                break;
        }
    }

    /**
     * Converts each SubjectBean into a SourceBean holding the course id and name, so both subject
     * sources share mSubjectList and the popup adapter. Entries that contains reports as already
     * present are skipped. Inside the loop, bean is the new SourceBean; after it, bean is again
     * the homework draft, which takes the first subject as its course and title.
     */
    private void getClassSubjectResult(String result) {
        ReturnBean<List<SubjectBean>> returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.get_class_subjcet));
        if (returnBean != null) {
            mSubjectList.clear();
            List<SubjectBean> subjs = returnBean.getContent();
            if (subjs != null && !subjs.isEmpty()) {
                for (SubjectBean subj : subjs) {
                    SourceBean bean = new SourceBean();
                    bean.setID(subj.getCourseid());
                    bean.setDic_value1(subj.getCoursename());
                    if (!mSubjectList.contains(bean))
                        mSubjectList.add(bean);
                }
            }
            if (!mSubjectList.isEmpty()) {
                tv_subject.setText(mSubjectList.get(0).getDic_value1());
                subjectId = mSubjectList.get(0).getID();
                bean.setCourseID(subjectId);
                bean.setTitle(mSubjectList.get(0).getDic_value1());
            } else {
                tv_subject.setText("类别");
            }
            if (mSubjectList.size() < 2) {
                iv_sub_xiala.setVisibility(View.GONE);
            } else {
                iv_sub_xiala.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        // Dismisses the dialog for any failed request. Only an upload failure restores the marker
        // and shows a message.
        mDialog.dismiss();
        if (apiInt == 20001) {
            if (!photoUrls.contains("addImage") && photoUrls.size() < 3) {
                photoUrls.add("addImage");
            }
            T.showShort(this, "上传失败,请重新提交.");
        }
    }

    @Override
    public void onCancelled(int apiInt, CancelledException cex) {
    }

    @Override
    public void onFinished(int apiInt) {
    }

    /**
     * Shown right after the upload call; dismissed in onSuccess or onError.
     */
    public void startupload() {
        mDialog.setMessage("正在上传,请稍候");
        mDialog.show();
    }

    /**
     * Builds the path in the public Pictures directory as "thumb_", then the hex of the source
     * path's hashCode, then "_" and the source file name. The same source path always maps to the
     * same thumbnail name.
     */
    private String getSaveCompressPhotoPath(String photoPath) throws IOException {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String savePath = storageDir.getAbsolutePath();
        String photoName = FileUtils.getFileName(photoPath);
        return savePath + "/thumb_" + Integer.toHexString(photoPath.hashCode()) + "_" + photoName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the picker's list replaces photoUrls and gets a marker if it has fewer than
        // three entries, so two picks become [p1, p2, addImage]. On cancel the marker removed in
        // initView is appended again, and the adapter is not notified on that path.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                photoUrls = data
                        .getStringArrayListExtra("select_result");
                if (photoUrls.size() < 3) {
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

    /**
     * @classname recevier delete Image
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Removes the photo at photoPosition, then appends the marker unless the list now has
            // three entries or already holds it. Example: [p1, p2, p3] minus index 1 becomes [p1,
            // p3, addImage], and [p1, p2, addImage] minus index 0 becomes [p2, addImage]. -1 means
            // no position was sent and is ignored.
            int photoPosition = intent.getIntExtra("photoPosition", -1);
            if (photoPosition != -1) {
                photoUrls.remove(photoPosition);
                if ((photoUrls.size() != 3)
                        && (!photoUrls.contains("addImage"))) {
                    photoUrls.add("addImage");
                }
                mAdapter.notifyDataSetChanged();
            }
        }

    }
}
