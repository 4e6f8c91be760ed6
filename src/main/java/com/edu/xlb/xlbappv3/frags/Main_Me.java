/*
 * Shows the signed-in user's personal center: a profile header, a list of entries, and a log-out
 * button. initView reads the first family and user records from the local database and looks up
 * views. onActivityCreated then wires the click handlers, gathers the ten injected icon views in a
 * fixed order, and styles the icons and button from a stored UI preference. initData fills the
 * name, role label and avatar by userType and hides entries by role and class data; for parents it
 * also starts an asynchronous request whose result feeds the single-child edit screen. A receiver
 * registered in onCreate reruns initData or the styling on broadcast.
 */
package com.edu.xlb.xlbappv3.frags;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.AboutUsActivity;
import com.edu.xlb.xlbappv3.acitivity.CharacterActivity;
import com.edu.xlb.xlbappv3.acitivity.ChooseStudentsActivity;
import com.edu.xlb.xlbappv3.acitivity.CollectsActivity;
import com.edu.xlb.xlbappv3.acitivity.EditStudentInfoActivity;
import com.edu.xlb.xlbappv3.acitivity.FeedbackActivity;
import com.edu.xlb.xlbappv3.acitivity.IntegralActivity;
import com.edu.xlb.xlbappv3.acitivity.InviteActivity;
import com.edu.xlb.xlbappv3.acitivity.LoginActivity;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.acitivity.PasswordActivity;
import com.edu.xlb.xlbappv3.acitivity.RegistBusActivity;
import com.edu.xlb.xlbappv3.acitivity.UserSettingActivity;
import com.edu.xlb.xlbappv3.entity.AlName_Result;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.AppManager;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.UpdateDialog;
import com.edu.xlb.xlbappv3.util.WIFIUpdateUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cysatix.xlb.xlbgeneric.ui.CircleImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 类说明：个人中心
 */

public class Main_Me extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag; used only when logging the result code of the log-out status request.
     */
    private static final String TAG = "Main_Me";

    private TextView tv_user_name;
    private CircleImageView iv_head;
    private TextView tv_Type;
    private RelativeLayout rl_title_user;
    private RelativeLayout rl_registbus;
    private RelativeLayout rl_invite;
    private RelativeLayout rl_password;
    private RelativeLayout rl_character;
    private RelativeLayout rl_update;
    private RelativeLayout rl_aboutus;
    private RelativeLayout rl_feedback;
    private RelativeLayout mMainMeStudent;
    private RelativeLayout mCollects;
    private RelativeLayout mIntegral;
    /**
     * Avatar file name taken from the family record's CImg or the user record's HeadImgUrl in
     * initData; getmHeadImg appends it to a fixed upload path.
     */
    private String mHeadImg;
    /**
     * mFam and mUsr are read once in initView and are not reloaded when a broadcast reruns
     * initData, so the visibility rules there use the records as they were when the view was
     * created.
     */
    private FamilyInfoEntity mFam;
    private UserInfoEntity mUsr;
    private DbHelper dbHelper;
    /**
     * Queried when the fragment instance is constructed, before any lifecycle callback; initData
     * treats a null result as having no class information.
     */
    private List<ClassInfoEntity> classInfoEntities = DbHelper.getInstance().search(ClassInfoEntity.class);

    /**
     * These injected image views are put into icon by addIcon and styled by getMineArrays;
     * ButterKnife.reset clears them in onDestroyView.
     */
    @InjectView(R.id.mine_role)
    ImageView mineRole;
    @InjectView(R.id.mine_bus)
    ImageView mineBus;
    @InjectView(R.id.mine_collect)
    ImageView mineCollect;
    @InjectView(R.id.mine_integral)
    ImageView mineIntegral;
    @InjectView(R.id.mine_invite)
    ImageView mineInvite;
    @InjectView(R.id.mine_children)
    ImageView mineChildren;
    @InjectView(R.id.mine_us)
    ImageView mineUs;
    @InjectView(R.id.mine_idea)
    ImageView mineIdea;
    @InjectView(R.id.mine_password)
    ImageView minePassword;
    @InjectView(R.id.mine_version)
    ImageView mineVersion;
    /**
     * Index i of this list is styled with entry i of R.array.mine or R.array.mine_maps, so the add
     * order in addIcon must match the array order, and neither array may have more than ten
     * entries.
     */
    private List<View> icon = new ArrayList<>();
    // 中小学
    private static final int MIDDLE_AND_PRIMARY_SCHOOL = 2;

    /**
     * Streams the given URL into update.apk at the root of external storage, replacing any earlier
     * file, and reports bytes read to the dialog. It returns null without connecting when storage
     * is not mounted. Connection and I/O exceptions reach the caller, but the finally block closes
     * the streams and disconnects either way.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The 5000 ms limit covers only establishing the connection, not the reads that
            // follow.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = null;
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            try {
                is = conn.getInputStream();//获得文件流
                File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
                fos = new FileOutputStream(file);
                bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int len;
                int total = 0;
                // read may return fewer bytes than the buffer holds, so total counts actual bytes;
                // for a 2500-byte body read in full chunks, progress goes 1024, 2048, 2500.
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    pd.setProgress(total);
                }
                return file;
            } finally {
                // The file stream is closed first so the written bytes reach the file; closing bis
                // also closes is, and the second close of is does nothing further.
                if (fos != null) fos.close();
                if (bis != null) bis.close();
                if (is != null) is.close();
                conn.disconnect();
            }
        } else {
            return null;
        }
    }

    /**
     * Handles the reply to the update check started from the rl_update click; it shows an update
     * dialog, a no-update dialog, or nothing.
     */
    private Callback.CommonCallback<String> mCheckVersionCallback = new Callback.CommonCallback<String>() {

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Any network or server failure shows a short "check update failed" message;
            // cancellation and completion do nothing.
            T.showShort(getActivity(), "检查更新失败");
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onSuccess(String result) {
            if (result != null) {
                // A null reply skips the outer block and an empty one returns here, so neither
                // produces a dialog.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // The reply is passed through StringUtil.removeXML, then Gson parses it as a
                // ReturnBean with String content.
                result = StringUtil.removeXML(result);
                TypeToken<ReturnBean<String>> tt = new TypeToken<ReturnBean<String>>() {
                };
                ReturnBean<String> rb = new Gson().fromJson(result, tt.getType());
                // A null bean produces no dialog. A non-null content is read as an available
                // update and a null content as up to date.
                if (rb != null) {
                    if (rb.getContent() != null) {
                        //显示品版更新请求
                        // 判断有没有现成的apk,有的话提示下载完成
                        if (!WIFIUpdateUtil.checkIsDownLoaded(getContext(), rb))
                            UpdateDialog.showUpdate(getContext(), false, rb.getContent(), rb.getMessage(), null);
                    } else {
                        UpdateDialog.showNoUpdate(getContext());
                    }
                }
            }
        }

    };
    /**
     * Set by initData for parents only; sent with the family-student request and passed to
     * EditStudentInfoActivity.
     */
    private int familyInfoID;
    /**
     * Loaded only in the parent branch of initData, so for teachers and principals it stays null
     * and the child entry does nothing.
     */
    private List<StudentEntity> studentsList;
    /**
     * Relation name for the single child; it keeps the last match found, or a value left from an
     * earlier click, or null.
     */
    private String alName;

    /**
     * Filled asynchronously by mAlName; until the reply arrives it is null, and a single-child
     * click then passes whatever alName already holds.
     */
    private List<AlName_Result> mFamilyStudentMap;
    private View changeLine;
    private Button mineLogOut;

    /**
     * 获取定型的数组数据
     *
     * @param arrays 获取数组的id
     * @return 数组中各项的资源id
     */
    public int[] typedArray(int arrays) {
        // obtainTypedArray throws Resources.NotFoundException for an unknown array id; any entry
        // that is not a resource reference yields 0 through the default.
        TypedArray ar = getActivity().getResources().obtainTypedArray(arrays);
        int len = ar.length();
        int[] res = new int[len];
        for (int i = 0; i < len; i++) {
            res[i] = ar.getResourceId(i, 0);
        }
        return res;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The two searchFirst results are kept in fields for the visibility checks here and in
        // initData.
        dbHelper = DbHelper.getInstance();
        mFam = dbHelper.searchFirst(FamilyInfoEntity.class);
        mUsr = dbHelper.searchFirst(UserInfoEntity.class);
        // 角色
        rl_character = (RelativeLayout) view.findViewById(R.id.rl_character);
        // 名字
        tv_user_name = (TextView) view.findViewById(R.id.tv_userName);
        // 类型
        tv_Type = (TextView) view.findViewById(R.id.tv_Type);
        // 头像
        iv_head = (CircleImageView) view.findViewById(R.id.me_user_headimg);
        // 进入个人中心
        rl_title_user = (RelativeLayout) view.findViewById(R.id.rl_title_user);
        // 订阅接送车
        rl_registbus = (RelativeLayout) view.findViewById(R.id.rl_registbus);
        // 邀请其他家长
        rl_invite = (RelativeLayout) view.findViewById(R.id.rl_invite);
        // 修改密码
        rl_password = (RelativeLayout) view.findViewById(R.id.rl_password);
        // 检查跟新
        rl_update = (RelativeLayout) view.findViewById(R.id.rl_update);
        // 关于我们
        rl_aboutus = (RelativeLayout) view.findViewById(R.id.rl_aboutus);
        // 意见反馈
        rl_feedback = (RelativeLayout) view.findViewById(R.id.rl_feedback);
        // 学生信息
        mMainMeStudent = (RelativeLayout) view.findViewById(R.id.main_me_student);
        // 收藏
        mCollects = (RelativeLayout) view.findViewById(R.id.rl_collects);
        // 积分
        mIntegral = (RelativeLayout) view.findViewById(R.id.rl_integral);

        // 登出
        mineLogOut = (Button) view.findViewById(R.id.mine_log_out);

        changeLine = view.findViewById(R.id.change_line);


        // Cleared here and set again by initData once the role's record is loaded.
        tv_user_name.setText("");
        // The role switch, bus and student rows are shown when both records exist, or when the
        // user record has a non-empty position; a user record with an empty position and no family
        // record hides all three.
        if ((mFam != null && mUsr != null) || (mUsr != null && mUsr.getPostion() !=null && !TextUtils.isEmpty(mUsr.getPostion()))) {
            rl_character.setVisibility(View.VISIBLE);
            rl_registbus.setVisibility(View.VISIBLE);
            mMainMeStudent.setVisibility(View.VISIBLE);
        } else {
            rl_character.setVisibility(View.GONE);
            rl_registbus.setVisibility(View.GONE);
            mMainMeStudent.setVisibility(View.GONE);
        }
    }

    /**
     * Resource ids read by typedArray for the school style and the default style.
     */
    private int[] mineMaps;
    private int[] mine;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners and styling need the views found in initView, and addIcon must run before
        // getMineArrays because styling indexes into icon.
        addlistnner();
        addIcon();
        getMineArrays();
    }

    /**
     * 添加要设置的icon
     */
    private void addIcon() {
        icon.add(mineRole);
        icon.add(mineInvite);
        icon.add(minePassword);
        icon.add(mineChildren);
        icon.add(mineCollect);
        icon.add(mineIntegral);
        icon.add(mineBus);
        icon.add(mineUs);
        icon.add(mineIdea);
        icon.add(mineVersion);
    }

    /**
     * 更改我的页面的显示
     */
    private void getMineArrays() {
        // An unset preference reads as -1 and takes the default branch, like any value other than
        // 2.
        if (PreferenceUtils.getPrefInt(getActivity(), "userinfoex_setui", -1) == MIDDLE_AND_PRIMARY_SCHOOL) {
            // 获取定型数组
            mineMaps = typedArray(R.array.mine_maps);
            for (int i = 0; i < mineMaps.length; i++) {
                icon.get(i).setBackground(getResources().getDrawable(mineMaps[i]));
            }
            // The cast expects the button's parent to be a LinearLayout; the width of 800 is in
            // pixels.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mineLogOut.getLayoutParams();
            layoutParams.width = 800;
            mineLogOut.setLayoutParams(layoutParams);
            mineLogOut.setBackground(getResources().getDrawable(R.drawable.mine_log_out_bg));
            mineLogOut.setTextColor(getResources().getColorStateList(R.color.mine_log_out_maps));
        } else {
            // 获取定型数组
            mine = typedArray(R.array.mine);
            for (int i = 0; i < mine.length; i++) {
                icon.get(i).setBackground(getResources().getDrawable(mine[i]));
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mineLogOut.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            mineLogOut.setLayoutParams(layoutParams);
            mineLogOut.setBackground(getResources().getDrawable(R.drawable.xlb_dingbucaozuolan));
            mineLogOut.setTextColor(getResources().getColorStateList(R.color.mine_log_out));
        }
    }

    @Override
    protected void initData() {
        String nickName = "";
        // 2 is parent, 1 teacher, 3 principal; any other value leaves the name blank and skips the
        // role rules. Each branch returns early when its record is missing, which also skips the
        // class-based rules below.
        if (userType == 2) {// 家长
            studentsList = DbHelper.getInstance().search(StudentEntity.class);
            rl_registbus.setVisibility(View.VISIBLE);
            rl_invite.setVisibility(View.VISIBLE);
            mMainMeStudent.setVisibility(View.VISIBLE);
            FamilyInfoEntity familyInfoEntity = dbHelper.searchFirst(FamilyInfoEntity.class);
            if (familyInfoEntity == null) {
                return;
            }
            familyInfoID = familyInfoEntity.getID();
            // Runs asynchronously; mAlName stores the reply in mFamilyStudentMap for later child
            // clicks.
            HttpApi.GetFamilyStudentMap(mAlName, String.valueOf(familyInfoID));
            mHeadImg = familyInfoEntity.getCImg();
            nickName = familyInfoEntity.getName();
            tv_user_name.setText("");
            tv_Type.setText("家长");
            // The role drawable serves as placeholder and fallback avatar.
            getmHeadImg(R.drawable.patriarch);

        }
        if (userType == 1) {// 老师
            rl_registbus.setVisibility(View.GONE);
            rl_invite.setVisibility(View.GONE);
            mMainMeStudent.setVisibility(View.GONE);
            UserInfoEntity userInfoEntity = dbHelper.searchFirst(UserInfoEntity.class);
            if (userInfoEntity == null) {
                return;
            }
            mHeadImg = userInfoEntity.getHeadImgUrl();
            nickName = userInfoEntity.getName();
            tv_user_name.setText("");
            tv_Type.setText("老师");
            getmHeadImg(R.drawable.teacher);
        }
        if (userType == 3) {// 校长
            rl_registbus.setVisibility(View.GONE);
            rl_invite.setVisibility(View.GONE);
            mMainMeStudent.setVisibility(View.GONE);
            UserInfoEntity userInfoEntity = dbHelper.searchFirst(UserInfoEntity.class);
            if (userInfoEntity == null) {
                return;
            }
            mHeadImg = userInfoEntity.getHeadImgUrl();
            nickName = userInfoEntity.getName();
            tv_user_name.setText("");
            tv_Type.setText("校长");
            getmHeadImg(R.drawable.president);
        }
        // Only a non-empty name replaces the blank set above, so a null name is never shown.
        if (!TextUtils.isEmpty(nickName)) {//屏蔽TextView中显示null值
            tv_user_name.setText(nickName);
        }

        // 没有班级信息时，只有园长、校长可切换角色
        if (mFam != null && classInfoEntities == null) {
            if (mUsr == null) {
                rl_character.setVisibility(View.GONE);
                changeLine.setVisibility(View.GONE);
            } else {
                if (!mUsr.getPostion().equals("园长") && !mUsr.getPostion().equals("校长")) {
                    rl_character.setVisibility(View.GONE);
                    changeLine.setVisibility(View.GONE);
                }
            }
        }

        // 只有老师角色
        if (mFam == null && mUsr != null) {
            if (classInfoEntities == null) {
                rl_character.setVisibility(View.GONE);
                changeLine.setVisibility(View.GONE);
            } else {
                if (classInfoEntities != null) {
                    if (!mUsr.getPostion().equals("园长") && !mUsr.getPostion().equals("校长")) {
                        rl_character.setVisibility(View.GONE);
                        changeLine.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * 加载头像，没有头像时显示默认图
     */
    public void getmHeadImg(int in) {
        // A non-empty file name loads the remote image, with the role drawable as placeholder and
        // error image; otherwise the role drawable is loaded directly, both center-cropped.
        if (!TextUtils.isEmpty(mHeadImg)) {
            String url = "http://img.example:88/upload/UserImg/" + mHeadImg;

            Glide.with(this).load(url).asBitmap().
                    centerCrop().placeholder(in).error(in).into(iv_head);
        } else {
            Glide.with(this).load(in).asBitmap().centerCrop().into(iv_head);

        }
    }

    /**
     * 点击监听
     **/
    private void addlistnner() {
        // All twelve clickable views share this fragment's onClick, which dispatches by view id.
        rl_title_user.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_aboutus.setOnClickListener(this);
        rl_character.setOnClickListener(this);
        rl_registbus.setOnClickListener(this);
        rl_password.setOnClickListener(this);
        rl_invite.setOnClickListener(this);
        rl_update.setOnClickListener(this);
        mineLogOut.setOnClickListener(this);
        mMainMeStudent.setOnClickListener(this);
        mCollects.setOnClickListener(this);
        mIntegral.setOnClickListener(this);
    }


    /**
     * Registers on the host activity for the two actions handled by mRefreshBroadcastReceiver;
     * onDestroy unregisters it.
     */
    public void myReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_updateUI");
        intentFilter.addAction("middle_and_primary_school_homepage");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate pairs with unregistering in onDestroy, so the receiver lives for
        // the whole fragment lifetime, not just while the view exists.
        myReceiver();
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is assumed non-null. A UI update rereads the stored ROLE before initData
            // reapplies names and visibility; the school action only restyles icons and the
            // button.
            if (action.equals("action_updateUI")) {
                userType = PreferenceUtils.getPrefInt(getActivity(), "ROLE", -1);
                initData();
            } else if (action.equals("middle_and_primary_school_homepage")) {
                getMineArrays();
            }

        }
    };

    @Override
    public void onDestroy() {
        try{
            // Exceptions are swallowed, for example when the receiver is no longer registered.
            getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
        }catch(Exception e){}
        super.onDestroy();
    }

    /**
     * One intent is reused across clicks: setClass changes the target, but the "studentName" extra
     * put by an earlier click stays on it.
     */
    Intent mIntent = new Intent();

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // 个人资料页
            case R.id.rl_title_user:
                mIntent.setClass(getActivity(), UserSettingActivity.class);
                startActivity(mIntent);
                break;
            // 角色切换
            case R.id.rl_character:
                mIntent.setClass(getActivity(), CharacterActivity.class);
                startActivity(mIntent);
                break;
            // 孩子信息
            case R.id.main_me_student:
                // More than one child opens the chooser; otherwise the edit screen opens for
                // get(0), so the list is expected to hold at least one student.
                if (studentsList != null) {
                    if (studentsList.size() > 1) { // 多个孩子添加页面
                        Intent intent = new Intent(getActivity(), ChooseStudentsActivity.class);
                        startActivity(intent);
                    } else { // 单个孩子直接是编辑Activity
                        if(mFamilyStudentMap != null && mFamilyStudentMap.size() != 0){
                            for(int i = 0; i < mFamilyStudentMap.size(); i++){
                                // Finds the relation for the only child; for example, a map entry
                                // with StudentID 7 and AlName "father" matches student 7 and sets
                                // alName to "father".
                                if(mFamilyStudentMap.get(i).getStudentID() == studentsList.get(0).getID()){
                                    alName = mFamilyStudentMap.get(i).getAlName();
                                }
                            }
                        }
                        Intent intent = new Intent(getActivity(), EditStudentInfoActivity.class);
                        StudentEntity studentEntity = studentsList.get(0);

                        Bundle bundle = new Bundle();
                        bundle.putInt("familyInfoID", familyInfoID);
                        bundle.putString("alName", alName);
                        bundle.putSerializable("studentEntity", studentEntity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            //订阅接送车
            case R.id.rl_registbus:
                mIntent.setClass(getActivity(), RegistBusActivity.class);
                // The extra's value is the literal key string itself.
                mIntent.putExtra("studentName", "studentName");
                startActivity(mIntent);
                break;
            // 邀请其他家长
            case R.id.rl_invite:
                mIntent.setClass(getActivity(), InviteActivity.class);
                mIntent.putExtra("studentName", "studentName");
                startActivity(mIntent);
                break;
            case R.id.rl_password:
                mIntent.setClass(getActivity(), PasswordActivity.class);
                startActivity(mIntent);


                break;
            // 我的收藏
            case R.id.rl_collects:
                Intent intent = new Intent(getActivity(), CollectsActivity.class);
                startActivity(intent);

                break;
            // 虚拟币
            case R.id.rl_integral:
                Intent integralIntent = new Intent(getActivity(), IntegralActivity.class);
                startActivity(integralIntent);

                break;
            // 关于我们
            case R.id.rl_feedback:
                mIntent.setClass(getActivity(), AboutUsActivity.class);
                startActivity(mIntent);
                break;
            // 意见反馈
            case R.id.rl_aboutus:
                mIntent.setClass(getActivity(), FeedbackActivity.class);
                startActivity(mIntent);
                break;
            // 检查跟新
            case R.id.rl_update:
                // Sends the installed versionCode as a string; mCheckVersionCallback handles the
                // reply.
                HttpApi.CheckXLBAppUpdate(mCheckVersionCallback, getVer() + "");
                break;
            // 退出登录
            case R.id.mine_log_out:
                // The style preference and selected-child index are reset to 0 before the session
                // data is cleared.
                PreferenceUtils.setPrefInt(getActivity(), "userinfoex_setui", 0);

                PreferenceUtils.setPrefInt(getActivity(), "changestudents_position", 0);
                int schoolID;
                int userId;
                String mobile;
                // Parents use the family record and every other role uses the user record; the
                // chosen record is read without a null check, so it must exist.
                if (userType == 2) {
                    FamilyInfoEntity familyInfoEntity = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
                    schoolID = familyInfoEntity.getSchoolID();
                    userId = familyInfoEntity.getID();
                    mobile = familyInfoEntity.getMobile();
                } else {
                    UserInfoEntity userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
                    schoolID = userInfoEntity.getCompanyID();
                    userId = userInfoEntity.getID();
                    mobile = userInfoEntity.getMobile();
                }

                // The status request is not awaited: activities are finished right after it is
                // sent, and mStatusRecord only logs the result code.
                HttpApi.GetStatusRecord(mStatusRecord, String.valueOf(schoolID), String.valueOf(userId), String.valueOf(userType), null, String.valueOf(2), mobile, String.valueOf(0), String.valueOf(0), "2.0.0.2");

                // 关闭XLBService
                if(MainActivity.act != null && MainActivity.act.mXlbService != null){
                    MainActivity.act.mXlbService.logout(true);
                }
                // 清除
                PreferenceUtils.setPrefInt(getActivity(), "ROLE", -1);
                PreferenceUtils.setPrefString(getActivity(), "rembpassword", "");
                // Finishes every tracked activity, starts the login screen, then finishes this
                // fragment's host.
                AppManager.getAppManager().finishAllActivity();
                // 跳转登录页面
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                break;

        }

    }

    /**
     * Reply handler for the log-out status request; it parses the reply only to log its code, and
     * errors and cancellation are ignored.
     */
    private Callback.CommonCallback<String> mStatusRecord = new Callback.CommonCallback<String>() {
        @Override
        public void onFinished() {

        }

        @Override
        public void onError(Throwable ex, boolean is) {

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onSuccess(String result) {

            if (result != null) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                result = StringUtil.removeXML(result);
                TypeToken<ReturnBean<String>> tt = new TypeToken<ReturnBean<String>>() {
                };
                ReturnBean<String> rb = new Gson().fromJson(result, tt.getType());
                if (rb != null) {
                    Log.d(TAG, String.valueOf(rb.getCode()));
                }

            }
        }
    };

    /**
     * 请求孩子与主账号关系接口
     */
    private Callback.CommonCallback<String> mAlName = new Callback.CommonCallback<String>() {

        @Override
        public void onSuccess(String result) {
            // The result is passed to removeXML before the emptiness check.
            result = StringUtil.removeXML(result);
            if (!StringUtil.isEmpty(result)) {
                // The response type comes from ApiInt for the Get_Family_Student_Map call; the
                // parsed bean is used without a null check.
                ReturnBean<List<AlName_Result>> rb = (ReturnBean<List<AlName_Result>>) JsonUtil
                        .fromJson(result,
                                ApiInt.getApiType(ApiInt.Get_Family_Student_Map));
                // Replaces any earlier map, so a newer reply wins.
                mFamilyStudentMap = rb.getContent();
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
        }
    };

    /**
     * Reads the installed app's versionCode; if the package lookup fails, it logs the stack trace
     * and returns 0, which is then sent as "0".
     */
    public int getVer() {
        int ver = 0;
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo pinfo = null;
        try {
            pinfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
            ver = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the injected views when the view is destroyed.
        ButterKnife.reset(this);
    }
}
