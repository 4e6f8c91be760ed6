/*
 * Lets a user compose and publish a children's work: class, category, student authors, supervising
 * teacher, title, recommendation and up to nine photos. When ROLE isn't 2, initData loads ids from
 * the local database, requests subjects, reads cached classes, registers a photo-removal receiver
 * and builds the photo grid. Choosing a class fires the student and teacher requests, whose
 * replies feed the author dialog and the teacher picker. Replies arrive through the
 * StringCallback.Callback methods and are told apart by request code: 20003 subjects, 10101
 * students, 10102 teachers, 10099 save. Publishing compresses the photos, validates the form, then
 * sends one save request.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.FamilyAdapter;
import com.edu.xlb.xlbappv3.adapter.SubjectAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaClassSelectAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.SourceBean;
import com.edu.xlb.xlbappv3.entity.StudentListBean;
import com.edu.xlb.xlbappv3.entity.StudentsBean;
import com.edu.xlb.xlbappv3.entity.TeacherListBan;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.edu.xlb.xlbappv3.ui.view.CustomGridView;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.FileUtils;
import com.edu.xlb.xlbappv3.util.ImageTool;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.util.LogUtil;

/**
 * Implements StringCallback.Callback, so every HttpApi call made with new StringCallback(this,
 * code) reports back to the methods below under that code.
 */
public class AddChildrenWorksActivity extends AppCompatActivity implements StringCallback.Callback {


    @InjectView(R.id.back_iv)
    ImageButton backIv;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.edit_iv)
    ImageButton editIv;
    @InjectView(R.id.children_works_class_select)
    RelativeLayout childrenWorksClassSelect;
    @InjectView(R.id.children_works_class_tv)
    TextView childrenWorksClassTv;
    @InjectView(R.id.children_works_class_iv)
    ImageView childrenWorksClassIv;
    @InjectView(R.id.children_works_category_select)
    RelativeLayout childrenWorksCategorySelect;
    @InjectView(R.id.children_works_category_tv)
    TextView childrenWorksCategoryTv;
    @InjectView(R.id.children_works_category_iv)
    ImageView childrenWorksCategoryIv;
    @InjectView(R.id.add_children_works_title_et)
    EditText addChildrenWorksTitleEt;
    @InjectView(R.id.add_children_works_author_tv)
    TextView addChildrenWorksAuthorTv;
    @InjectView(R.id.add_children_works_author_ll)
    LinearLayout addChildrenWorksAuthorLl;
    @InjectView(R.id.add_children_works_recommend_et)
    EditText addChildrenWorksRecommendEt;
    @InjectView(R.id.add_children_works_gridview)
    CustomGridView addChildrenWorksGridview;
    @InjectView(R.id.add_children_works_publish_btn)
    Button addChildrenWorksPublishBtn;
    @InjectView(R.id.add_children_works_title_ll)
    LinearLayout addChildrenWorksTitleLl;
    @InjectView(R.id.add_children_works_teacher_tv)
    TextView addChildrenWorksTeacherTv;
    @InjectView(R.id.add_children_works_teacher_ll)
    LinearLayout addChildrenWorksTeacherLl;
    private UserInfoEntity userInfoEntity;
    private int userId;
    private int userType;
    private int workType;
    private String workTypeDesc;
    private int schoolId;
    private ZProgressHUD zProgressHUD;
    /**
     * Compressed copies of the chosen photos. getFile rebuilds them on each publish and save
     * uploads them.
     */
    private List<File> photos = new ArrayList<>();
    private FamilyAdapter familyAdapter;
    /**
     * Image paths shown in the grid, plus the literal entry "addImage" that acts as the add tile.
     * The tile is appended at the end while there is room for more photos.
     */
    private ArrayList<String> photoUrls;
    private static final int REQUEST_IMAGE = 1;
    private List<ClassInfoEntity> classList;
    private OptionsPickerView pickerView;
    private ArrayList<TeacherListBan> mTeacherList;
    /**
     * Index of the last teacher picked, used to preselect that teacher the next time the picker
     * opens.
     */
    private int option;
    private List<StudentListBean> mStudentList = new ArrayList<>();
    private StudentListRecycleViewAdapter studentListRecycleViewAdapter;
    /**
     * Checked state per row, keyed by position in mStudentList, read from the student adapter when
     * the author dialog is confirmed.
     */
    private HashMap<Integer, Boolean> map;
    private String studentsName = "";
    /**
     * Separator written before each name when building studentsName. It is empty for the first
     * name and becomes "," once a name is present.
     */
    private String sb = "";
    private SubjectAdapter subjectAdapter;
    private List<SourceBean> subjectList;
    /**
     * Id of the chosen class. It stays 0 until a class is picked, and onClick treats 0 as no class
     * for the author and teacher rows.
     */
    private int classId;
    private String workdesc;
    /**
     * Name and id of the chosen teacher, both taken from mTeacherList at the index picked in the
     * teacher picker.
     */
    private String counselor;
    private int counselorID;
    private String title;
    private List<StudentsBean> students = new ArrayList<>();
    /**
     * Teacher names in the same order as mTeacherList, so an index from the picker maps straight
     * to the matching teacher bean.
     */
    private ArrayList<String> mTeacherListName = new ArrayList<>();
    private String className;
    /**
     * Chosen authors as a JSON array string. check() builds it from students and save() sends it.
     */
    private String authorJson;
    private AddChildrenWorksReceiver addChildrenWorksReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_children_works);
        ButterKnife.inject(this);
        initData();
    }

    private void initData() {
        titleTv.setText("新增少儿作品");
        // ROLE defaults to -1, so a missing preference takes the non-family branch below.
        userType = PreferenceUtils.getPrefInt(this, "ROLE", -1);
        // Role 2 only loads schoolId and userId from the family record. The subject request, class
        // list, photo receiver and grid setup all happen in the other branch.
        if (userType == 2) { //家庭用户
            FamilyInfoEntity familyInfoEntity = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
            if (familyInfoEntity != null) {
                schoolId = familyInfoEntity.getSchoolID();
                userId = familyInfoEntity.getID();
            }

        } else { //教师用户
            userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
            if (userInfoEntity != null) {
                schoolId = userInfoEntity.getCompanyID();
                userId = userInfoEntity.getID();
            }

            // Fires request 20003. The category popup fills its list only after this reply has
            // stored subjectList.
            getSubjectlist();

            classList = DbHelper.getInstance().search(ClassInfoEntity.class);
            childrenWorksCategoryTv.setText("类别");
            childrenWorksClassTv.setText("班级");

            addChildrenWorksReceiver = new AddChildrenWorksReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.updateFamily");
            // The receiver is registered only in this branch, which is why onDestroy checks it for
            // null before unregistering.
            registerReceiver(addChildrenWorksReceiver, filter);

            photoUrls = getIntent().getStringArrayListExtra("photoUrls");
            // Incoming paths get the add tile appended when there is room. For example, three
            // paths from the intent become four entries, the last being "addImage"; nine paths get
            // no tile.
            if (photoUrls != null && photoUrls.size() > 0) {
                if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
                    photoUrls.add("addImage");
                }
                init();
            } else {
                // With no paths passed in, the grid starts with only the add tile.
                photoUrls = new ArrayList<>();
                if (photoUrls.size() < 9 && !photoUrls.contains("addImage")) {
                    photoUrls.add("addImage");
                }
                init();
            }
        }
    }

    private void getFile() {
        // The list needs more than one entry, so a list holding only the tile produces no files
        // and leaves photos unchanged. For example, ["a.jpg", "addImage"] passes: the tile is
        // removed, a.jpg is compressed to its thumbnail path, and the tile is put back at the end.
        if (photoUrls != null && photoUrls.size() > 1) {
            photos.clear();
            // The tile is removed so it is never treated as a file path below, and restored after.
            boolean hadTile = photoUrls.contains("addImage");
            if (hadTile) {
                photoUrls.remove("addImage");
            }
            for (int i = 0; i < photoUrls.size(); i++) {
                try {
                    //压缩文件保存路径
                    String temp = getSaveCompressPhotoPath(photoUrls.get(i));

                    // Writes a compressed copy of the source to the thumbnail path. An IOException
                    // for one photo is printed and that photo is skipped, so photos can end up
                    // with fewer files than there are paths.
                    ImageTool.createImageThumbnail(this, photoUrls.get(i), temp, 800, 80);
                    LogUtil.e(FileUtils.getFileSize(FileUtils.getFileSize(temp)));
                    photos.add(new File(temp));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (hadTile) {
                photoUrls.add("addImage");
            }
        }
    }

    private void init() {
        // The adapter is given photoUrls, and the click handler below reads each position against
        // that same list.
        familyAdapter = new FamilyAdapter(this);
        familyAdapter.setAll(photoUrls);
        addChildrenWorksGridview.setAdapter(familyAdapter);
        addChildrenWorksGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any entry other than the tile opens the viewer with the whole list and the
                // tapped position.
                if (!((String) parent.getAdapter().getItem(position)).equals("addImage")) {
                    ArrayList<String> urls = photoUrls;
                    Intent intent = new Intent(AddChildrenWorksActivity.this, FamilyDetailActivity.class);
                    intent.putStringArrayListExtra("img_url", urls);
                    intent.putExtra("positionInList", position);
                    startActivity(intent);
                } else {
                    // The tile is removed before the selector launches so that default_list holds
                    // only real paths. onActivityResult adds it back on both OK and cancel.
                    if (photoUrls.contains("addImage")) {
                        photoUrls.remove("addImage");
                        Intent mIntent = new Intent(AddChildrenWorksActivity.this, MultiImageSelectorActivity.class);
                        // 是否显示调用相机拍照
                        mIntent.putExtra("show_camera", true);
                        // 最大图片选择数量
                        mIntent.putExtra("max_select_count", 9);
                        // 设置模式：多选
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The selector's result replaces the list, and the tile is added back if fewer
                // than nine photos were picked. For example, picking four photos gives five
                // entries.
                photoUrls = data.getStringArrayListExtra("select_result");
                if (photoUrls.size() < 9) {
                    photoUrls.add("addImage");
                }
                familyAdapter.clear();
                familyAdapter.setAll(photoUrls);
                familyAdapter.notifyDataSetChanged();
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel, the tile that the grid click removed is appended again and the
                // earlier paths are kept.
                photoUrls.add("addImage");
            }
        }
    }

    /**
     * Maps a source path to "thumb_" plus a hash of the full path and its file name in the public
     * Pictures folder. For example, ".../DCIM/a.jpg" becomes "<Pictures>/thumb_<hash>_a.jpg". Two
     * sources with the same file name in different folders map to different thumbnail paths.
     */
    private String getSaveCompressPhotoPath(String photoPath) throws IOException {
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        String savePath = storageDir.getAbsolutePath();

        String photoName = FileUtils.getFileName(photoPath);
        String compressPhotoPath = savePath + "/thumb_" + photoPath.hashCode() + "_" + photoName;
        return compressPhotoPath;
    }

    /**
     * Requests the subject list under code 20003 with a fixed query body. onSuccess stores the
     * reply in subjectList.
     */
    public void getSubjectlist() {
        HttpApi.GetSubjectList(new StringCallback(AddChildrenWorksActivity.this, 20003),
                "{\"MainKind\":\"01\",\"SeedKind\":\"0002\"}");
    }

    @OnClick({R.id.children_works_class_select, R.id.children_works_category_select, R.id.add_children_works_publish_btn,
            R.id.back_iv, R.id.add_children_works_author_ll,R.id.add_children_works_teacher_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_children_works_teacher_ll: //选择老师
                // classId is 0 until a class is chosen. The teacher and author lists come from
                // requests fired by that choice, so both rows wait for it.
                if (classId != 0) {
                    teacherListDialog();
                } else {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.add_children_works_author_ll: //选择作者
                if (classId != 0) {
                    studentListDialog();
                } else {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back_iv: //返回
                finish();
                break;
            case R.id.add_children_works_publish_btn: //发表
                // Photos are compressed first. check() then fills authorJson, title and workdesc,
                // which save() reads, so check() must run before save().
                getFile();
                if (check()) {
                    // The progress HUD is dismissed in onSuccess or onError for request 10099.
                    zProgressHUD();
                    save();
                }
                break;
            case R.id.children_works_category_select: //类别
                // The row is highlighted while its popup is open. The popup's dismiss listener
                // restores the gray text and the plain arrow.
                childrenWorksCategoryTv.setTextColor(Color.parseColor("#f39938"));
                childrenWorksCategoryIv.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                showSubjectPopupWindow();
                break;
            case R.id.children_works_class_select: //班级
                childrenWorksClassTv.setTextColor(Color.parseColor("#f39938"));
                childrenWorksClassIv.setImageResource(R.drawable.xlb_lea_xialacaidaned);
                showClassPopupWindow();
                break;
        }
    }

    private void zProgressHUD() {
        zProgressHUD = new ZProgressHUD(this);
        zProgressHUD.setMessage("加载中");
        zProgressHUD.show();
    }

    /**
     * 显示选取老师的pickerView
     */
    private void teacherListDialog() {
        // A new picker is built each time over mTeacherListName, with the last chosen index
        // preselected.
        pickerView = new OptionsPickerView<>(AddChildrenWorksActivity.this);
        pickerView.setPicker(mTeacherListName);
        pickerView.setCyclic(false);
        pickerView.setSelectOptions(option);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                option = options1;
                // The index picked from the name list also indexes mTeacherList, because onSuccess
                // builds both lists in the same order.
                counselorID = mTeacherList.get(options1).getID();
                counselor = mTeacherList.get(options1).getName();
                addChildrenWorksTeacherTv.setText(counselor);
            }
        });
        pickerView.show();
    }

    /**
     * 显示选择学生的dialog
     */
    private void studentListDialog() {
        // Earlier choices are cleared before the dialog opens. Confirming rebuilds the author list
        // from scratch, and cancelling leaves no authors.
        if (map != null && map.size() != 0) {
            map.clear();
        }

        if (students != null && students.size() != 0) {
            students.clear();
        }

        if (!StringUtil.isEmpty(studentsName)) {
            studentsName = "";
        }

        if (!StringUtil.isEmpty(studentsName)) {
            studentsName = "";
        }


        if (!StringUtil.isEmpty(sb)) {
            sb = "";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(AddChildrenWorksActivity.this);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The adapter's map gives the checked state per row position. Each checked key is
                // used as an index into mStudentList.
                map = studentListRecycleViewAdapter.getMap();
                for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
                    if (entry.getValue()) {
                        StudentsBean studentsBean = new StudentsBean();
                        studentsBean.setStudentId(mStudentList.get(entry.getKey()).getId());
                        studentsBean.setStudentName(mStudentList.get(entry.getKey()).getName());
                        students.add(studentsBean);

                        // Names are joined with a comma after the first. For example, checked rows
                        // named A then C give "A" and then "A,C", following the map's iteration
                        // order.
                        if (!studentsName.equals("")) {
                            sb = ",";
                        }

                        studentsName = studentsName + sb + mStudentList.get(entry.getKey()).getName();
                    }
                }

                addChildrenWorksAuthorTv.setText(studentsName);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling sets the label back to the placeholder that check() rejects, which
                // fits students having already been cleared.
                addChildrenWorksAuthorTv.setText("请选择作者");
            }
        });

        AlertDialog dialog = builder.create();
        View viewDialog = View.inflate(AddChildrenWorksActivity.this, R.layout.edit_student_info_dialog, null);
        dialog.setView(viewDialog);

        RecyclerView editStudentInfoDialogRecycleView = (RecyclerView) viewDialog.findViewById(R.id.edit_student_info_dialog_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AddChildrenWorksActivity.this);
        editStudentInfoDialogRecycleView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Each dialog gets a new adapter over the current mStudentList.
        studentListRecycleViewAdapter = new StudentListRecycleViewAdapter(this, mStudentList);
        editStudentInfoDialogRecycleView.setAdapter(studentListRecycleViewAdapter);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void save() {
        // Sends every form field as a string, together with the compressed files, under request
        // code 10099. The reply is handled in onSuccess and onError.
        HttpApi.SaveChildrenWorks(new StringCallback(this, 10099), String.valueOf(schoolId), String.valueOf(userId),
                String.valueOf(userType), String.valueOf(classId), className, String.valueOf(workType),
                String.valueOf(workTypeDesc), String.valueOf(title), String.valueOf(authorJson),
                String.valueOf(workdesc), String.valueOf(counselorID), counselor, photos);
    }

    private boolean check() {
        boolean flag = true;
        try {
            // The chosen students become a JSON array string for the author field. If that throws,
            // the exception is printed and authorJson keeps its previous value.
            JSONArray jsonArray = JsonUtil.objectToArray(students);

            authorJson = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        workdesc = addChildrenWorksRecommendEt.getText().toString().trim();
        title = addChildrenWorksTitleEt.getText().toString().trim();
        String autor = addChildrenWorksAuthorTv.getText().toString().trim();
        // These locals hide the fields counselor and workTypeDesc. They only read the labels, so
        // save() still sends the values set by the pickers.
        String counselor = addChildrenWorksTeacherTv.getText().toString().trim();
        String workTypeDesc = childrenWorksCategoryTv.getText().toString().trim();
        // Checks run in order and stop at the first failure. Each compares a label with its
        // placeholder: an empty title, "请选择作者", "请选择指导老师" or "类别" shows a toast and the method
        // returns false.
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            flag = false;
        } else if (autor.equals("请选择作者")) {
            Toast.makeText(this, "请选择作者", Toast.LENGTH_SHORT).show();
            flag = false;
        } else if (counselor.equals("请选择指导老师")) {
            Toast.makeText(this, "请选择指导老师", Toast.LENGTH_SHORT).show();
            flag = false;
        } else if (workTypeDesc.equals("类别")) {
            Toast.makeText(this, "请选择类别", Toast.LENGTH_SHORT).show();
            flag = false;
        }
        return flag;
    }

    /**
     * 显示popupwindow
     */
    private void showSubjectPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        // The adapter is filled only when the subject reply has arrived with at least one entry.
        subjectAdapter = new SubjectAdapter(this, PreferenceUtils.getPrefInt(this, "userinfoex_setui", 0));
        if (subjectList != null && subjectList.size() > 0) {
            subjectAdapter.setAll(subjectList);
        }
        listView.setAdapter(subjectAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A row stores the subject's id as workType and its label as workTypeDesc. The
                // label then replaces the "类别" placeholder that check() looks for.
                workType = subjectList.get(i).getID();
                workTypeDesc = subjectList.get(i).getDic_value1();
                childrenWorksCategoryTv.setText(workTypeDesc);
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                childrenWorksCategoryTv.setTextColor(Color.parseColor("#999999"));
                childrenWorksCategoryIv.setImageResource(R.drawable.xlb_lea_xialacaidan);

            }
        });


        // A background drawable is set so that touches outside the popup can dismiss it, which
        // also runs the dismiss listener above.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.showAsDropDown(childrenWorksCategorySelect);
    }

    /**
     * 显示popupwindow
     */
    private void showClassPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.xlb_leababy_select, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
        XlbLeaClassSelectAdapter xlbLeaClassSelectAdapter = new XlbLeaClassSelectAdapter(this, PreferenceUtils.getPrefInt(this, "userinfoex_setui", 0));
        if (classList != null && classList.size() != 0) {
            xlbLeaClassSelectAdapter.setAll(classList);
        }
        listView.setAdapter(xlbLeaClassSelectAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 如果班级下拉框有选择其他班级数据，重新刷新学生列表数据
                if (mStudentList != null && mStudentList.size() != 0) {
                    mStudentList.clear();
                }
                // A new class fires the student (10101) and teacher (10102) requests for its id.
                // Until they reply, the student list is empty and the teacher list still holds the
                // earlier class's teachers.
                classId = classList.get(i).getID();
                getStudentList();
                getTeacherList();
                className = classList.get(i).getName();
                childrenWorksClassTv.setText(classList.get(i).getName());
                // Both labels go back to their placeholders, so check() requires a new author and
                // teacher for the new class.
                addChildrenWorksTeacherTv.setText("请选择指导老师");
                addChildrenWorksAuthorTv.setText("请选择作者");
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                childrenWorksClassTv.setTextColor(Color.parseColor("#999999"));
                childrenWorksClassIv.setImageResource(R.drawable.xlb_lea_xialacaidan);

            }
        });


        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.showAsDropDown(childrenWorksClassSelect);
    }

    /**
     * ==============================网络请求===========================
     */

    /**
     * 获取老师列表数据
     */
    private void getTeacherList() {
        HttpApi.TeacherList(new StringCallback(this, 10102), String.valueOf(classId));
    }

    /**
     * 获取学生列表数据
     */
    private void getStudentList() {
        HttpApi.StudentList(new StringCallback(this, 10101), String.valueOf(classId));
    }

    @Override
    public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        // Only the save request reacts to an error; errors from the list requests are ignored.
        if (apiInt == 10099 && zProgressHUD != null) {
            zProgressHUD.dismiss();
            Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinished(int apiInt) {

    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // An empty reply is dropped before any request code is checked.
        if (StringUtil.isEmpty(result)) return;
        if (apiInt == 20003) {
            // Subject replies have XML removed by StringUtil.removeXML before parsing; the other
            // replies are parsed as they are.
            ReturnBean<List<SourceBean>> subject = (ReturnBean) JsonUtil.toBean(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Subjec_List));
            if (subject != null && subject.getCode() == 1) {
                subjectList = subject.getContent();
            }
        } else if (apiInt == 10101) {
            ReturnBean<List<StudentListBean>> studentList = (ReturnBean) JsonUtil.toBean(result, ApiInt.getApiType(ApiInt.StudentList));
            if (studentList != null && studentList.getCode() == 1) {
                // The list is replaced rather than merged, so the author dialog shows only the
                // current class's students.
                mStudentList = studentList.getContent();
            }
        } else if (apiInt == 10102) {
            ReturnBean<ArrayList<TeacherListBan>> teacherList = (ReturnBean) JsonUtil.toBean(result, ApiInt.getApiType(ApiInt.TeacherList));
            if (teacherList != null && teacherList.getCode() == 1) {
                mTeacherList = teacherList.getContent();
                // Names are rebuilt in the same order as mTeacherList so that picker indexes stay
                // aligned.
                mTeacherListName.clear();
                for (int i = 0; i < mTeacherList.size(); i++) {
                    mTeacherListName.add(mTeacherList.get(i).getName());
                }
            }
        } else if (apiInt == 10099) {
            ReturnBean saveChildrenWorks = (ReturnBean) JsonUtil.toBean(result, ApiInt.getApiType(ApiInt.SaveOrEditChildrenWorks));
            if (saveChildrenWorks != null) {
                // On code 1 the server message is shown, a broadcast carries classId and workType,
                // and the screen closes. The HUD is dismissed whenever the reply parsed, whether
                // it succeeded or not.
                if (saveChildrenWorks.getCode() == 1) {
                    Toast.makeText(this, saveChildrenWorks.getMessage(), Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("cn.sz.xlb.savechilderworks").putExtra("classId", classId).putExtra("workType", workType));
                    finish();
                }
                zProgressHUD.dismiss();
            }
        }

    }

    @Override
    protected void onDestroy() {
        if (addChildrenWorksReceiver != null) {
            unregisterReceiver(addChildrenWorksReceiver);
        }
        super.onDestroy();
    }

    /**
     * Handles photo removals sent as android.intent.action.updateFamily, where photoPosition
     * indexes photoUrls. The add tile comes back when the list is not full.
     */
    public class AddChildrenWorksReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int photoPosition = intent.getIntExtra("photoPosition", -1);
            if (photoPosition != -1) {
                if (photoUrls != null) {
                    // Positions past the end are ignored. For example, with nine photos and no
                    // tile, removing position 2 leaves eight, and the tile is appended to make
                    // nine entries again.
                    if (photoUrls.size() >= photoPosition + 1) {
                        photoUrls.remove(photoPosition);
                        if (photoUrls.size() != 9 && !photoUrls.contains("addImage")) {
                            photoUrls.add("addImage");
                        }
                        familyAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

}
