/*
 * Screen for creating a photo album: the user enters a title and description, picks a class, and
 * the album is posted to the server as JSON. onCreate binds the views and calls userInfo, which
 * gets the class list one of two ways depending on userType: from the local database for type 1,
 * or from the server for type 3. setID then writes creator, school and class defaults into the
 * shared bean. A class chosen in Class_AlbumSelect returns through onActivityResult and overwrites
 * those ids on the same bean. Saving runs initUser's checks, sends the bean, and shows a dialog
 * that this class's own onSuccess or onError dismisses.
 */
package com.edu.xlb.xlbappv3.frags;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.BaseActivity;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.NewAlbumBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;

import java.io.Serializable;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 新建相册页面
 */
public class CreateAlbum extends BaseActivity implements View.OnClickListener, Callback.CommonCallback<String> {
    @InjectView(R.id.btn_back)
    TextView btn_back;
    @InjectView(R.id.btn_save)
    TextView btn_save;
    @InjectView(R.id.edt_content)
    EditText edt_content;
    @InjectView(R.id.edt_head)
    EditText edt_head;
    @InjectView(R.id.ll_upload)
    LinearLayout ll_upload;
    @InjectView(R.id.tv_album_name)
    TextView tv_album_name;

    String Album_Name = "";
    String Album_Descri = "";
    String Album_Class = "";

    private ZProgressHUD mDialog;
    private UserInfoEntity user;
    /**
     * Request body shared by setID, onActivityResult and initUser; each writes into it, and
     * initUser serialises whatever it holds at save time.
     */
    private NewAlbumBean.AlbBean bean = new NewAlbumBean.AlbBean();
    private List<ClassInfoEntity> classList;  //班级列表
    /**
     * Request code for the class picker; onActivityResult handles only this code.
     */
    private static final int REQUEST_CLASS = 2;

    /**
     * Extra keys read from the picker's result intent in onActivityResult.
     */
    public static final String CLASS_NAME = "CLASS_NAME";
    public static final String CLASS_ID = "CLASS_ID";
    public static final String SCHOOL_ID = "SCHOOL_ID";
    public static final String User_ID = "User_ID";

    /**
     * Extra key under which the current class list is handed to the picker.
     */
    public static final String ClassList = "classList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_album);
        // Must run after setContentView so the injected fields find their views, and before the
        // listeners below use them.
        ButterKnife.inject(this);  //初始化 ButterKnife
        mDialog = new ZProgressHUD(CreateAlbum.this);
        btn_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        tv_album_name.setOnClickListener(this);
        userInfo();
    }

    //根据身份判断添加班级
    public void userInfo() {
        // The first stored user supplies the creator id, name and school id that setID copies into
        // the bean.
        user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        // Type 1 reads the stored classes and fills the bean at once; type 3 sends the user's
        // company id as SchoolID, and setID then runs from the callback. Any other type leaves the
        // bean's ids unset here.
        if (userType == 1) {
            classList = DbHelper.getInstance().search(ClassInfoEntity.class);
            setID();
        } else if (userType == 3) {
            String sJson = "{\"SchoolID\":" + user.getCompanyID() + "}";
            HttpApi.GetClassList(mGetClassListCallback, sJson);
        }
    }

    /**
     * On success, two entries are prepended: 校内 with id -1 and 校外 with id -2. The list becomes
     * [校内, 校外, server classes...], so setID picks 校内 as the default. An empty result leaves
     * classList as it was and never calls setID, while an error still calls setID with whatever
     * classList holds.
     */
    private Callback.CommonCallback<String> mGetClassListCallback = new Callback.CommonCallback<String>() {

        @Override
        public void onSuccess(String result) {
            if (!StringUtil.isEmpty(result)) {

                String json = StringUtil.removeXML(result);
                classList = JsonUtil.fromJson(json, ApiInt.getApiType(ApiInt.Class_List));
                ClassInfoEntity classInfoEntity = new ClassInfoEntity();
                classInfoEntity.setName("校内");
                classInfoEntity.setID(-1);
                classInfoEntity.setSchoolID(user.getCompanyID());

                ClassInfoEntity classInfoEntit = new ClassInfoEntity();
                classInfoEntit.setName("校外");
                classInfoEntit.setID(-2);
                classInfoEntit.setSchoolID(user.getCompanyID());


                classList.add(0, classInfoEntity);
                classList.add(1, classInfoEntit);
                setID();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            setID();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    };
    //赋值 id
    int schoodid = -1;
    /**
     * These hold the last picker result; -1 means the picker did not supply that id. setID also
     * copies classId, which is still -1 unless a pick has happened.
     */
    int classId = -1;
    int userid = -1;

    //    更具身份补全id
    private void setID() {
        // Type 2 gets no defaults. The class id is first set from classId, then overwritten by the
        // first list entry's id when that id is non-zero. For example, with the type-3 list the
        // bean ends with class -1 and name 校内.
        if (userType != 2) {
            if (user != null) {
                bean.setCreateByID(user.getID());
                bean.setSchoolID(user.getCompanyID());
                bean.setClassID(classId);
                bean.setCreatedBy(user.getName());
            }
            if (classList != null && classList.size() > 0) {
                //默认classList的第一个的id
                if (classList.get(0).getID() != 0) {
                    bean.setClassID(classList.get(0).getID());
                }
                //默认classList的第一个的name
                if (!StringUtil.isEmpty(classList.get(0).getName())) {
                    bean.setClassName(classList.get(0).getName());
                    tv_album_name.setText(classList.get(0).getName());
                }
            } else if (classList == null) {
                tv_album_name.setText("暂无班级");
                tv_album_name.setClickable(false);
                btn_save.setClickable(false);
                T.showShort(this, "班级不能为空");
            }
        }
    }

    //    判断创建相册填写的数据
    public boolean initUser() {
        boolean success = false;
        Album_Name = edt_content.getText().toString().trim();
        Album_Name = StringUtil.filterEmoji(Album_Name);
        if (StringUtil.isEmpty(Album_Name) || Album_Name.equals("相册标题")) {
            T.showShort(this, "新建相册名称不能为空");
        } else {
            bean.setName(Album_Name);
            Album_Descri = edt_head.getText().toString().trim();
            Album_Descri = StringUtil.filterEmoji(Album_Descri);
            if (StringUtil.isEmpty(Album_Descri) || Album_Descri.equals("相册描述")) {
                T.showShort(this, "相册描述不能为空");
            } else {
                bean.setDescri(Album_Descri);
                // Only type 1 must have picked a class; the label's current text becomes the class
                // name sent.
                if (userType == 1) {
                    Album_Class = tv_album_name.getText().toString().trim();
                    if (StringUtil.isEmpty(Album_Class) || Album_Class.equals("选择班级")) {
                        T.showShort(this, "新建到班级不能为空");
                        return success;
                    } else {
                        bean.setClassName(Album_Class);
                    }
                }
                // The dialog is shown right after the request is queued; this class's onSuccess or
                // onError dismisses it.
                HttpApi.SaveAlbum(this, JsonUtil.toJson(bean));
                startupload();
                success = true;
            }
        }
        return success;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                initUser();
                break;
            case R.id.tv_album_name:
                // Opens the class picker with the current list; the choice comes back in
                // onActivityResult under REQUEST_CLASS.
                Intent notif = new Intent(this, Class_AlbumSelect.class);
                notif.putExtra(ClassList, (Serializable) classList);
                notif.setClass(this, Class_AlbumSelect.class);
                startActivityForResult(notif, REQUEST_CLASS);
                break;
            default:
                break;
        }
    }

    /**
     * Code 1 broadcasts action.update, reports success and closes with RESULT_OK. Any other code,
     * or a body that does not parse, shows a failure toast and keeps the screen open for another
     * try. An empty body only dismisses the dialog.
     */
    @Override
    public void onSuccess(String result) {
        mDialog.dismiss();
        LogUtil.e(result);
        if (!StringUtil.isEmpty(result)) {
            ReturnBean<String> returnBean = JsonUtil.fromJson(
                    StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Save_Album));
            if (returnBean != null) {
                if (returnBean.getCode() == 1) {
                    //创建相册成功后,发广播更新数据
                    Intent intent = new Intent();
                    intent.setAction("action.update");
                    sendBroadcast(intent);
                    T.showShort(this, "创建成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    mDialog.dismiss();
                    T.showShort(this, "创建失败,请重新提交.");
                }
            } else {
                T.show(this, "创建失败,请重新提交", 2000);
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        mDialog.dismiss();
        T.showShort(this, "创建失败,请重新提交.");
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    public void startupload() {
        mDialog.setMessage("创建中...,请稍候");
        mDialog.show();
    }

    //    获取数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Each extra is read only when data is non-null, and a missing
        // id defaults to -1, which keeps the bean's value from setID. For example, a result with
        // CLASS_ID 5 and no SCHOOL_ID changes only the class id.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CLASS:
                String className = "";
                if (data != null)
                    className = data.getStringExtra(CLASS_NAME);
                if (!StringUtil.isEmpty(className)) {
                    tv_album_name.setText(className);
                }
                if (data != null)
                    classId = data.getIntExtra(CLASS_ID, -1);
                if (classId != -1) {
                    bean.setClassID(classId);
                }
                if (data != null)
                    schoodid = data.getIntExtra(SCHOOL_ID, -1);
                if (schoodid != -1) {
                    bean.setSchoolID(schoodid);
                }
                if (data != null)
                    userid = data.getIntExtra(User_ID, -1);
                if (userid != -1) {
                    bean.setCreateByID(userid);
                }

                break;
        }
    }
}
