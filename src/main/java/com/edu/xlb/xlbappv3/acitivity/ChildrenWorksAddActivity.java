/*
 * Lets a user create a children's work entry, or edit an existing draft passed in the intent. The
 * user picks a class, a category, a title, authors, a guiding teacher and up to nine photos, then
 * publishes it to the server. initData chooses between new and draft mode and starts the network
 * loads for students, teachers and categories. Each reply comes back to onSuccess with an integer
 * tag naming the request, and it fills the lists that the dialogs and popups later read. The photo
 * grid works on photoUrls, which ends with an "addImage" placeholder whenever fewer than nine
 * photos are chosen. On publish, getFile compresses the real photos into files, check validates
 * the form, and save or saveDraft uploads them.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.FamilyAdapter;
import com.edu.xlb.xlbappv3.adapter.SubjectAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaClassSelectAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.GetChildrenWorksListBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.SourceBean;
import com.edu.xlb.xlbappv3.entity.StudentListBean;
import com.edu.xlb.xlbappv3.entity.StudentsBean;
import com.edu.xlb.xlbappv3.entity.SubjectBean;
import com.edu.xlb.xlbappv3.entity.TeacherListBan;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.view.CustomGridView;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.FileUtils;
import com.edu.xlb.xlbappv3.util.ImageTool;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.util.LogUtil;

public class ChildrenWorksAddActivity extends BaseActivity implements StringCallback.Callback {


    /**
     * Paths shown in the grid plus the trailing "addImage" placeholder while the list holds fewer
     * than nine entries. It is replaced wholesale when the image selector returns.
     */
    private ArrayList<String> photoUrls;
    private OptionsPickerView pickerView;
    /**
     * Compressed copies built by getFile just before publishing; these, not photoUrls, are what
     * save and saveDraft upload.
     */
    private List<File> photos = new ArrayList<>();
    private List<ClassInfoEntity> classList;
    private FamilyAdapter familyAdapter;
    private ZProgressHUD zProgressHUD;
    private UserInfoEntity userInfoEntity;
    private int schoolId;
    private int userId;
    /**
     * Zero means no class is chosen yet; the author and teacher rows refuse to open in that case.
     */
    private int classId;
    private int workType;
    private int counselorID;
    private String counselor;
    private String title, workdesc;
    private List<StudentListBean> mStudentList = new ArrayList<>();
    /**
     * studentsName is the comma-joined author text built by the author dialog. draftStudentsName
     * holds the draft's authors and is used to pre-check students. sb is the separator, which
     * stays empty until the first name is added.
     */
    private String studentsName = "";
    private String draftStudentsName = "";
    private String sb = "";
    /**
     * Last index picked in the teacher picker, so the picker reopens on the same teacher.
     */
    private int option;
    private List<SourceBean> mSubjectList = new ArrayList<>();
    /**
     * Filled by the 10102 reply and kept index-aligned with mTeacherListName, which is what the
     * picker displays.
     */
    private ArrayList<TeacherListBan> mTeacherList;
    @InjectView(R.id.back_iv)
    ImageButton backIv;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.edit_iv)
    ImageButton editIv;
    @InjectView(R.id.delete_children_tv)
    TextView deleteChildrenTv;
    @InjectView(R.id.pop_name)
    TextView childrenWorksClassTv;
    @InjectView(R.id.pop_icon)
    ImageView childrenWorksClassIv;
    @InjectView(R.id.pop)
    RelativeLayout childrenWorksClassSelect;
    @InjectView(R.id.pop_subject)
    TextView mChildrenWorksCategoryTv;
    @InjectView(R.id.iv_sub_xiala)
    ImageView mChildrenWorksCategoryIv;
    @InjectView(R.id.rela_subject_select)
    RelativeLayout childrenWorksCategorySelect;
    @InjectView(R.id.add_children_works_title_et)
    EditText addChildrenWorksTitleEt;
    @InjectView(R.id.add_children_works_author_tv)
    TextView addChildrenWorksAuthorTv;
    @InjectView(R.id.add_children_works_author_ll)
    LinearLayout addChildrenWorksAuthorLl;
    @InjectView(R.id.add_children_works_desc_et)
    EditText addChildrenWorksDescEt;
    @InjectView(R.id.add_children_works_gridview)
    CustomGridView addChildrenWorksGridview;
    @InjectView(R.id.add_children_works_publish_btn)
    Button addChildrenWorksPublishBtn;
    @InjectView(R.id.add_children_works_title_ll)
    LinearLayout addChildrenWorksTitleLl;
    @InjectView(R.id.add_children_works_teacher_tv)
    TextView addChildrenWorksTeacherTv;
    @InjectView(R.id.add_children_works_teacher_iv)
    ImageView addChildrenWorksTeacherIv;
    @InjectView(R.id.add_children_works_teacher_ll)
    LinearLayout addChildrenWorksTeacherLl;
    /**
     * checkedItems and items are parallel to mStudentList and are rebuilt by each 10101 reply. The
     * author dialog toggles checkedItems in place, so checks persist between openings.
     */
    private boolean[] checkedItems;
    private String[] items;
    private SubjectAdapter subjectAdapter;
    private String className;
    private GetChildrenWorksListBean draft;
    /**
     * Non-zero only in draft mode; it selects the edit request over the create request and is the
     * id sent on delete.
     */
    private int draftId;
    private String workTypeDesc;
    private List<StudentsBean> students = new ArrayList<>();
    private ArrayList<String> mTeacherListName = new ArrayList<>();
    /**
     * JSON array of the chosen StudentsBean entries, sent as the author field; check() regenerates
     * it before every publish.
     */
    private String authorJson;
    private AddChildrenWorksReceiver addChildrenWorksReceiver;
    /**
     * False disables the class popup. This happens in draft mode and when there is only one class.
     */
    private boolean isClick = true;
    /**
     * When this equals 2, categories come from the class's own subjects and each subject fixes the
     * guiding teacher; otherwise a general category list and a free teacher choice are used.
     */
    private int ex_setUI ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, and the views must be bound before
        // initData, since initData writes to them.
        setContentView(R.layout.activity_add_children_works);
        ButterKnife.inject(this);
        ex_setUI = getEx_setUI();
        initData();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // A non-null draft switches the screen to edit mode for an existing work.
        draft = getIntent().getParcelableExtra("draftBean");
        if (draft != null) {
            titleTv.setText("修改少儿作品");
            addChildrenWorksPublishBtn.setText("修改");
        } else {
            titleTv.setText("新增少儿作品");
            addChildrenWorksPublishBtn.setText("发布作品");
        }
        // Classes and the current user come from the local database; schoolId and userId stay 0 if
        // no user row exists.
        classList = DbHelper.getInstance().search(ClassInfoEntity.class);//班级列表
        userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        if (userInfoEntity != null) {
            schoolId = userInfoEntity.getCompanyID();
            userId = userInfoEntity.getID();
        }
        // In draft mode the class is fixed: its arrow is hidden and the popup is disabled. Fields
        // are copied from the draft, and the student and teacher lists are loaded for the draft's
        // class.
        if (draft != null) {
            deleteChildrenTv.setVisibility(View.VISIBLE);
            childrenWorksClassIv.setVisibility(View.GONE);
            isClick = false;
            classId = draft.getClassId();
            getStudentList(classId);
            getTeacherList(classId);
            workType = draft.getWorkType();
            workTypeDesc = draft.getWorkTypeDesc();
            workdesc = draft.getWorkdesc();
            counselorID = draft.getCounselorId();
            className = draft.getClassName();
            title = draft.getTitle();
            counselor = draft.getCounselor();
            draftId = draft.getId();
            // Builds the author list and a comma-joined name string. For example, draft students
            // A, B, C give "A,B,C", with no trailing comma, because the last item skips the
            // separator.
            for (int i = 0; i < draft.getStuList().size(); i++) {
                StudentsBean studentsBean = new StudentsBean();
                studentsBean.setStudentId(draft.getStuList().get(i).getId());
                studentsBean.setStudentName(draft.getStuList().get(i).getName());
                students.add(studentsBean);
                if (i == draft.getStuList().size() - 1) {
                    draftStudentsName = draftStudentsName + draft.getStuList().get(i).getName();
                } else {
                    draftStudentsName = draftStudentsName + draft.getStuList().get(i).getName() + ",";
                }

            }
            // authorJson is set now so the draft's authors have a value before the author dialog
            // is opened; check() regenerates it on publish.
            try {
                JSONArray jsonArray = JsonUtil.objectToArray(students);
                authorJson = jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            childrenWorksClassTv.setText(className);
            mChildrenWorksCategoryTv.setText(workTypeDesc);
            addChildrenWorksTitleEt.setText(title);
            addChildrenWorksTeacherTv.setText(counselor);
            addChildrenWorksDescEt.setText(draft.getWorkdesc());
            addChildrenWorksAuthorTv.setText(draftStudentsName);
        } else {
            mChildrenWorksCategoryTv.setText("类别");
            childrenWorksClassTv.setText("班级");
            // A new work defaults to the first stored class. If there are none, classId stays 0
            // and the text keeps its class placeholder.
            if (!classList.isEmpty()) {
                childrenWorksClassTv.setText(classList.get(0).getName());//班级
                classId = classList.get(0).getID();
                className = classList.get(0).getName();
                getStudentList(classId); //学生列表加载
                if (!(ex_setUI==2)) {
                    getTeacherList(classId);//作品老师加载

                }
            }
        }
        // Categories load from a different source depending on ex_setUI. In mode 2 the teacher row
        // is locked, because each class subject carries its own teacher.
        if(!(ex_setUI == 2)){
            getSubjectList();//类别加载
        }else {
            addChildrenWorksTeacherIv.setVisibility(View.INVISIBLE);// 不能修改指导老师
            addChildrenWorksTeacherLl.setClickable(false);
            getClassSubjcet();

        }

        // With exactly one class there is nothing to choose, so the popup is disabled in new mode
        // too.
        if (classList.size() == 1) {
            childrenWorksClassIv.setVisibility(View.GONE);
            isClick = false;
        }

        // Listens for photo removals by position; it is unregistered in onDestroy.
        addChildrenWorksReceiver = new AddChildrenWorksReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.updateFamily");
        registerReceiver(addChildrenWorksReceiver, filter);
        // Photos may be handed in by the caller. Either way the placeholder is appended when there
        // is room, and the grid is set up by init.
        photoUrls = getIntent().getStringArrayListExtra("photoUrls");
        if (photoUrls != null && photoUrls.size() > 0) {
            if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                photoUrls.add("addImage");
            }
            init();
        } else {
            photoUrls = new ArrayList<>();
            if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                photoUrls.add("addImage");
            }
            init();
        }

    }

    private void getClassSubjcet() {
        // The reply is tagged 100144 and handled by getClassSubjectResult.
        HttpApi.getClassSubject(new StringCallback(this,100144),schoolId,classId);
    }

    private void getFile() {
        // A size above 1 means at least one real photo, since any shorter list is only the
        // placeholder. The placeholder is removed so only real paths are compressed, then put back
        // so the grid still offers "add". For example, 3 photos plus the placeholder give 3 files
        // in photos, then 4 grid entries again.
        if (photoUrls.size() > 1) {
            photos.clear();
            if (photoUrls.contains("addImage")) {
                photoUrls.remove("addImage");
            }
            for (int i = 0; i < photoUrls.size(); i++) {
                try {
                    String temp = getSaveCompressPhotoPath(photoUrls.get(i));
                    // Each thumbnail is written to the path from getSaveCompressPhotoPath. A photo
                    // whose compression throws IOException is skipped, so photos can end up
                    // shorter than the selection.
                    ImageTool.createImageThumbnail(this, photoUrls.get(i), temp, 800, 80);
                    LogUtil.e(FileUtils.getFileSize(FileUtils.getFileSize(temp)));
                    photos.add(new File(temp));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                photoUrls.add("addImage");
            }
        }
    }


    private void init() {
        familyAdapter = new FamilyAdapter(this);
        familyAdapter.setAll(photoUrls);
        // The grid adapter is given photoUrls itself, and the receiver later calls
        // notifyDataSetChanged after editing that list.
        addChildrenWorksGridview.setAdapter(familyAdapter);
        addChildrenWorksGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a real photo opens the viewer with the whole list and the tapped
                // position; only the placeholder starts the selector.
                if (!((String) parent.getAdapter().getItem(position)).equals("addImage")) {
                    ArrayList<String> urls = photoUrls;
                    Intent intent = new Intent(ChildrenWorksAddActivity.this, FamilyDetailActivity.class);
                    intent.putStringArrayListExtra("img_url", urls);
                    intent.putExtra("positionInList", position);
                    startActivity(intent);
                }
                else {
                    // The placeholder is removed before photoUrls is passed as default_list, so
                    // the selector gets only real paths. onActivityResult puts it back on both OK
                    // and cancel.
                    if (photoUrls.contains("addImage")) {
                        photoUrls.remove("addImage");
                        Intent mIntent = new Intent(ChildrenWorksAddActivity.this, MultiImageSelectorActivity.class);
                        // 是否显示调用相机拍照
                        mIntent.putExtra("show_camera", true);
                        // 最大图片选择数量
                        mIntent.putExtra("max_select_count", 9);
                        // 设置模式 (多选)
                        mIntent.putExtra("select_count_mode", 1);
                        // 默认选择
                        if (photoUrls != null && photoUrls.size() > 0) {
                            mIntent.putExtra("default_list", photoUrls);
                        }
                        startActivityForResult(mIntent, REQUEST_IMAGE);
                    }
                }
            }
        });
    }


    private static final int REQUEST_IMAGE = 1;

    //         接收到图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {

                // The selector's result replaces photoUrls entirely; the adapter is cleared and
                // refilled from the new list.
                photoUrls = data
                        .getStringArrayListExtra("select_result");
                if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                    photoUrls.add("addImage");
                }
                familyAdapter.clear();
                familyAdapter.setAll(photoUrls);
                familyAdapter.notifyDataSetChanged();
            } else if (resultCode == RESULT_CANCELED) {
                // Cancel restores the placeholder removed before the selector was opened.
                if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                    photoUrls.add("addImage");
                }
            }
        }
    }


    /**
     * The compressed copy goes to the public Pictures folder with a "thumb_" prefix followed by a
     * hash of the source path and the file name, so sources that share a file name map to
     * different paths.
     */
    private String getSaveCompressPhotoPath(String photoPath) throws IOException {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String savePath = storageDir.getAbsolutePath();
        String photoName = FileUtils.getFileName(photoPath);
        return savePath + "/" + "thumb_" + Integer.toHexString(photoPath.hashCode()) + "_" + photoName;
    }

    /**
     * 作品类别列表
     */
    public void getSubjectList() {
        // The filter is sent as a literal JSON body; the reply is tagged 20003.
        HttpApi.GetSubjectList(new StringCallback(this, 20003), "{\"MainKind\":\"01\",\"SeedKind\":\"0002\"}");
    }

    @OnClick({R.id.add_children_works_author_ll, R.id.add_children_works_teacher_ll,
            R.id.add_children_works_publish_btn, R.id.pop, R.id.back_iv, R.id.delete_children_tv,
            R.id.rela_subject_select
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_children_tv:
                // The delete text is only visible in draft mode, so draftId is the draft being
                // deleted. The reply is tagged 10117.
                HttpApi.deleteChildren(new StringCallback(this, 10117), String.valueOf(userId), String.valueOf(userType), String.valueOf(draftId));
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.pop:
                if (isClick) {
                    childrenWorksClassTv.setTextColor(ContextCompat.getColor(this, R.color.title_for_popupw_choose));
                    childrenWorksClassIv.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                    showClassPopupWindow();
                }
                break;
            case R.id.add_children_works_author_ll:
                // classId 0 means no class has been chosen, so the author and teacher lists have
                // nothing to show.
                if (classId == 0) {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                } else {
                    studentListDialog();
                }
                break;
            case R.id.add_children_works_teacher_ll:
                if (classId == 0) {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                } else {
                    teacherListDialog();
                }
                break;
            case R.id.add_children_works_publish_btn:
                // getFile must run before check(), because check rejects an empty photos list.
                getFile();
                if (check()) {
                    // The progress overlay is dismissed when the 10099 reply arrives or when that
                    // request fails.
                    zProgressHUD();
                    // Both the create and the edit request use tag 10099, so one reply branch
                    // handles either.
                    if (draftId != 0) {
                        saveDraft(draftId);
                    } else {
                        save();
                    }


                }
                break;
            case R.id.rela_subject_select:
                mChildrenWorksCategoryTv.setTextColor(ContextCompat.getColor(this,R.color.title_for_popupw_choose));
                mChildrenWorksCategoryIv.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                showSubjectPopupWindow();
                break;
        }
    }

    /**
     * A new overlay is created for each publish attempt.
     */
    private void zProgressHUD() {
        zProgressHUD = new ZProgressHUD(this);
        zProgressHUD.setMessage("加载中");
        zProgressHUD.show();
    }

    private void teacherListDialog() {
        pickerView = new OptionsPickerView<String>(this);
        // The picker shows mTeacherListName; the chosen index is then used on mTeacherList, which
        // relies on the two lists staying aligned.
        pickerView.setPicker(mTeacherListName);
        pickerView.setCyclic(false);
        pickerView.setSelectOptions(option);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                option = options1;
                counselorID = mTeacherList.get(options1).getID();
                counselor = mTeacherList.get(options1).getName();
                addChildrenWorksTeacherTv.setText(counselor);
            }
        });
        pickerView.show();
    }

    private void studentListDialog() {
        // The selection is rebuilt from scratch each time the dialog is confirmed, so earlier
        // students and names are cleared first.
        AlertDialog.Builder builder = new AlertDialog.Builder(ChildrenWorksAddActivity.this);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                        // The same checkedItems array is passed in, so the dialog starts with the
                        // earlier checks and records each toggle in place.
                        checkedItems[which] = isChecked;
                    }
                })
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (students != null && students.size() != 0) {
                            students.clear();
                        }
                        if (!StringUtil.isEmpty(studentsName)) {
                            studentsName = "";
                        }
                        if (!StringUtil.isEmpty(sb)) {
                            sb = "";
                        }
                        // Example: checks [true, false, true] over A, B, C give students A and C
                        // and the text "A,C". sb becomes "," only once a name is already present.
                        for (int i = 0; i < checkedItems.length; ++i) {
                            if (checkedItems[i]) {
                                StudentsBean studentsBean = new StudentsBean();
                                studentsBean.setStudentId(mStudentList.get(i).getId());
                                studentsBean.setStudentName(mStudentList.get(i).getName());
                                students.add(studentsBean);
                                if (!studentsName.equals("")) {
                                    sb = ",";
                                }
                                studentsName = studentsName + sb + mStudentList.get(i).getName();
                            }
                        }
                        addChildrenWorksAuthorTv.setText(studentsName);
                    }
                })
                .create();
        builder.show();
    }

    private void save() {
        // String.valueOf turns a null String into the text "null"; className and counselor are
        // passed as they are.
        HttpApi.SaveChildrenWorks(new StringCallback(this, 10099),
                String.valueOf(schoolId), String.valueOf(userId), String.valueOf(userType),
                String.valueOf(classId), className,
                String.valueOf(workType),
                String.valueOf(workTypeDesc), String.valueOf(title), String.valueOf(authorJson), String.valueOf(workdesc),
                String.valueOf(counselorID), counselor, photos);
    }

    //编辑草稿
    private void saveDraft(int draftId) {
        // Unlike save, this sends draftId in place of the class id and class name, so an edit
        // keeps the draft's original class.
        HttpApi.EditChildrenWorks(new StringCallback(this, 10099),
                String.valueOf(schoolId), String.valueOf(userId), String.valueOf(userType), String.valueOf(draftId),
                String.valueOf(workType),
                String.valueOf(workTypeDesc), String.valueOf(title), String.valueOf(authorJson), String.valueOf(workdesc),
                String.valueOf(counselorID), counselor, photos);
    }

    /**
     * First regenerates authorJson and reads title and description from the inputs. Then it checks
     * category, title, author, teacher and photos in that order; the first failure shows a toast
     * and returns false. The category, author and teacher checks compare against the same
     * placeholder texts the class popup and initData write.
     */
    private boolean check() {
        boolean bl = false;
        try {
            JSONArray jsonArray = JsonUtil.objectToArray(students);
            authorJson = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        workdesc = addChildrenWorksDescEt.getText().toString().trim();
        title = addChildrenWorksTitleEt.getText().toString().trim();
        if (mChildrenWorksCategoryTv.getText().toString().trim().equals("类别")) {
            Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
        } else if (addChildrenWorksAuthorTv.getText().toString().trim().equals("请选择作者")) {
            Toast.makeText(this, "请选择作者", Toast.LENGTH_SHORT).show();
        } else if (addChildrenWorksTeacherTv.getText().toString().trim().equals("请选择指导老师")) {
            Toast.makeText(this, "请选择指导老师", Toast.LENGTH_SHORT).show();
        } else if (photos.isEmpty()) {
            Toast.makeText(this, "请上传相片", Toast.LENGTH_SHORT).show();
        } else {
            bl = true;
        }
        return bl;
    }

    private void showSubjectPopupWindow(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        // The popup is focusable; setting a background drawable is what lets an outside touch
        // dismiss it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        subjectAdapter=new SubjectAdapter(this,ex_setUI);
        if(mSubjectList!=null&&mSubjectList.size()>0){
            subjectAdapter.setAll(mSubjectList);
        }
        listView.setAdapter(subjectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // In mode 2 each entry is a class subject, with the teacher's name in Dic_value2
                // and the teacher's id in Order, as set by getClassSubjectResult.
                workType= mSubjectList.get(position).getID();
                workTypeDesc=mSubjectList.get(position).getDic_value1();
                mChildrenWorksCategoryTv.setText(workTypeDesc);
                if(ex_setUI == 2){
                    counselor = mSubjectList.get(position).getDic_value2();
                    counselorID = mSubjectList.get(position).getOrder();
                    addChildrenWorksTeacherTv.setText(counselor);
                }
                popupWindow.dismiss();
            }
        });
        // On dismiss, whether by selection or an outside touch, the category text and arrow go
        // back to their normal look.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mChildrenWorksCategoryTv.setTextColor(Color.parseColor("#999999"));
                mChildrenWorksCategoryIv.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(childrenWorksCategorySelect);
    }

    private void showClassPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        XlbLeaClassSelectAdapter xlbLeaClassSelectAdapter = new XlbLeaClassSelectAdapter(this,ex_setUI);
        if (classList != null && classList.size() != 0) {
            xlbLeaClassSelectAdapter.setAll(classList);//班级
        }
        listView.setAdapter(xlbLeaClassSelectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Changing class discards the old students and reloads students and teachers for
                // the new class. The author text is reset to its placeholder so check() forces a
                // new author choice.
                if (mStudentList != null && mStudentList.size() != 0) {
                    mStudentList.clear();
                }
                classId = classList.get(position).getID();
                className = classList.get(position).getName();
                childrenWorksClassTv.setText(classList.get(position).getName());
                getStudentList(classId);
                // In mode 2 the class's subjects are reloaded instead, and getClassSubjectResult
                // refills the teacher.
                if (ex_setUI== 2) { //不能设置指导老师
                    getClassSubjcet();
                } else {
                    getTeacherList(classId);
                    addChildrenWorksTeacherTv.setText("请选择指导老师");
                }
                addChildrenWorksAuthorTv.setText("请选择作者");
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                childrenWorksClassTv.setTextColor(getResources().getColor(R.color.title_for_popupw_default));
                childrenWorksClassIv.setImageResource(R.drawable.xlb_lea_xialacaidan);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(childrenWorksClassSelect);
    }

    private void getTeacherList(int classId) {
        HttpApi.TeacherList(new StringCallback(this, 10102), String.valueOf(classId));
    }

    private void getStudentList(int classId) {
        HttpApi.StudentList(new StringCallback(this, 10101), String.valueOf(classId));
    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // An empty reply is ignored; otherwise the tag given to StringCallback chooses the branch.
        if (!StringUtil.isEmpty(result)) {
            switch (apiInt) {
                case 10099://保存作品
                    ReturnBean returnBean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.SaveOrEditChildrenWorks));
                    if (returnBean != null) {
                        if (returnBean.getCode() == 1) {
                            Toast.makeText(ChildrenWorksAddActivity.this, returnBean.getMessage(), Toast.LENGTH_SHORT).show();
                            // On success, a broadcast carries classId and workType before this
                            // screen closes.
                            sendBroadcast(new Intent("com.edu.xlb.xlbappv3.savechilderworks").putExtra("classId", classId).putExtra("workType", workType));// refresh the children works list after a successful save
                            finish();
                        }else if (returnBean.getCode() == 0) {
                            Toast.makeText(ChildrenWorksAddActivity.this,"不能使用特殊字符或者表情",Toast.LENGTH_SHORT).show();
                        }
                        // The overlay is dismissed whenever a reply is parsed, whatever its code.
                        zProgressHUD.dismiss();
                    }
                    break;
                case 10102://老师列表
                    ReturnBean<ArrayList<TeacherListBan>> returnBean1 = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.TeacherList));
                    if (returnBean1 != null) {
                        if (returnBean1.getCode() == 1) {
                            // Names are rebuilt from scratch so they stay index-aligned with the
                            // new mTeacherList.
                            if (mTeacherListName != null && mTeacherListName.size() != 0) {
                                mTeacherListName.clear();
                            }
                            mTeacherList = returnBean1.getContent();
                            for (int i = 0; i < mTeacherList.size(); i++) {
                                mTeacherListName.add(mTeacherList.get(i).getName());
                            }
                        }
                    }
                    break;
                case 10101://学生列表
                    ReturnBean<List<StudentListBean>> returnBean2 = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.StudentList));
                    if (returnBean2 != null) {
                        if (returnBean2.getCode() == 1) {
                            // items and checkedItems are reallocated to the new list's size, so
                            // earlier checks are dropped.
                            mStudentList = returnBean2.getContent();
                            items = new String[mStudentList.size()];
                            checkedItems = new boolean[mStudentList.size()];
                            if (draftId != 0) {

                                for (int i = 0; i < mStudentList.size(); ++i) {
                                    items[i] = mStudentList.get(i).getName();
                                    // A student is pre-checked when its name equals one of the
                                    // names in the comma-joined draft author string.
                                    checkedItems[i] = Arrays.asList(draftStudentsName.split(",")).contains(mStudentList.get(i).getName());

                                }
                            } else {
                                for (int i = 0; i < mStudentList.size(); i++) {
                                    checkedItems[i] = false;
                                    items[i] = mStudentList.get(i).getName();
                                }
                            }
                        }

                    }

                    break;
                case 20003:
                    // XML wrapping is stripped from the reply before it is parsed as JSON.
                    ReturnBean<List<SourceBean>> returnBean3 = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Subjec_List));
                    if (returnBean3 != null) {
                        if (returnBean3.getCode() == 1) {
                            mSubjectList = returnBean3.getContent();
                        }
                    }
                    break;
                case 10117:
                    ReturnBean returnBean4 = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.deleteChildrenPics));
                    if (returnBean4 != null) {
                        if (returnBean4.getCode() == 1) {
                            Toast.makeText(ChildrenWorksAddActivity.this, "删除少儿作品成功", Toast.LENGTH_SHORT).show();
                            // A broadcast is sent after a successful delete, then the screen
                            // closes.
                            sendBroadcast(new Intent("com.edu.xlb.xlbappv3.childrenworksfavour"));
                            finish();
                        }
                    }
                    break;
                case 100144:
                    getClassSubjectResult(result);
                    break;

            }
        }

    }

    /**
     * Converts each class subject into a SourceBean so the category popup can use one list type.
     * The course id and name go into ID and Dic_value1, and the teacher id and name go into Order
     * and Dic_value2. Duplicates are skipped using SourceBean equality. In new mode the first
     * subject is preselected together with its teacher, and the category arrow is hidden when
     * there are fewer than two subjects.
     */
    private void getClassSubjectResult(String result) {
        ReturnBean<List<SubjectBean>> returnBean = JsonUtil.fromJson(result,ApiInt.getApiType(ApiInt.get_class_subjcet));
        if(returnBean != null){
            mSubjectList.clear();
            List<SubjectBean> subjs = returnBean.getContent();
            if(subjs !=null && !subjs.isEmpty()){
                for(SubjectBean subj : subjs){
                    SourceBean bean = new SourceBean();
                    bean.setID(subj.getCourseid());//课程id
                    bean.setDic_value1(subj.getCoursename());//课程名
                    bean.setOrder(subj.getTeacherid());//老师id
                    bean.setDic_value2(subj.getTeachername());
                    if(!mSubjectList.contains(bean)){
                        mSubjectList.add(bean);
                    }
                }
            }
            // In draft mode the draft's own category and teacher are kept rather than replaced by
            // the first subject.
            if(draft==null) {
                if(!mSubjectList.isEmpty()) {
                    workType = mSubjectList.get(0).getID();
                    workTypeDesc = mSubjectList.get(0).getDic_value1();
                    mChildrenWorksCategoryTv.setText(mSubjectList.get(0).getDic_value1());
                    counselor = mSubjectList.get(0).getDic_value2();
                    counselorID = mSubjectList.get(0).getOrder();
                    addChildrenWorksTeacherTv.setText(counselor);
                }else{
                    mChildrenWorksCategoryTv.setText("类别");
                }
            }

            if(mSubjectList.size() < 2){
                mChildrenWorksCategoryIv.setVisibility(View.GONE);
            }else{
                mChildrenWorksCategoryIv.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallback) {
        // Only a failed save or edit gets feedback; failures of the list loads are silent.
        if (apiInt == 10099 && zProgressHUD != null) {
            zProgressHUD.dismiss();
            Toast.makeText(ChildrenWorksAddActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onFinished(int apiInt) {

    }



    public class AddChildrenWorksReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 means the broadcast carries no position. The size check makes sure the index
            // exists; for example, with 4 entries, positions 0 to 3 are accepted.
            int photoPosition = intent.getIntExtra("photoPosition", -1);
            if (photoPosition != -1) {
                if (photoUrls != null && photoUrls.size() >= (photoPosition + 1)) {
                    photoUrls.remove(photoPosition);
                    // After a removal the list has room again, so the placeholder is restored if
                    // it is missing.
                    if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                        photoUrls.add("addImage");
                    }
                    familyAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(addChildrenWorksReceiver);
        super.onDestroy();
    }
}
