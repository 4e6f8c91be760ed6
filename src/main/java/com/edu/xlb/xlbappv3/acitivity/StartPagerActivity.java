/*
 * Launch screen that requests three runtime permissions, checks the server for an app update, then
 * shows a first-run guide carousel or a four-second countdown before logging in automatically with
 * stored credentials. The login chain runs through tagged HttpApi callbacks: doLogin asks for a
 * timestamp (tag 50001), onSuccess hashes it with the stored password into a token and calls
 * authLogin (tag 50002), and the reply's user, class, family and student records are saved and a
 * ROLE preference is set. saveInfoAndLoginXMPP then logs into the bound XlbService, and
 * connectionStatusChanged opens MainActivity once the state is 0. account, mLoginPW, token and
 * dbHelper are set in doLogin and read by the later callbacks, so those callbacks depend on
 * doLogin having run first. Most failure branches fall back to LoginActivity and finish this
 * screen.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.DB.ChatDatabaseHelper;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.Intface.IConnectionStatusCallback;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.StartPagerAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.LoginResult;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.edu.xlb.xlbappv3.ui.X5WebView;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.NetworkUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.SHA;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.UpdateDialog;
import com.edu.xlb.xlbappv3.util.WIFIUpdateUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cysatix.xlb.xlbgeneric.common.EncryptUtils;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import org.xutils.common.Callback.CancelledException;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class StartPagerActivity extends BaseActivity implements org.xutils.common.Callback.CommonCallback<String>, IConnectionStatusCallback, StringCallback.Callback {

    /**
     * Set as the action of the bind intent built in bindXMPPService.
     */
    public static final String LOGIN_ACTION = "com.edu.xlb.xlbappv3.action.LOGIN";

    private ImageView iv_startpager;

    private X5WebView wv_webpager;

    private RollPagerView rpv_guildpager;

    private TextView tv_skip;

    /**
     * Countdown started by showWebView; it is cancelled by the skip button and in onDestroy so
     * that doLogin cannot run a second time or after the activity is gone.
     */
    private CountDownTimer mTimer;

    /**
     * AndPermission routes the grant result to the methods annotated with this code.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;
    /**
     * 设置权限的请求码。
     */
    private static final int REQUEST_CODE_SETTING = 300;

    /**
     * Stored account with anything from the first comma onward removed by doLogin; it is later
     * sent to the server and saved again.
     */
    private String account;

    /**
     * Lowercase MD5 of the remembered password; this form is combined with the timestamp and is
     * what gets saved as "password".
     */
    private String mLoginPW;

    private LoginResult loginResult;

    /**
     * Null until the service connection completes, and null again after a disconnect;
     * saveInfoAndLoginXMPP skips the service login while it is null.
     */
    private XlbService mXlbService;

    /**
     * Assigned only in doLogin; the login-reply branch of onSuccess uses it to drop and save
     * tables.
     */
    private DbHelper dbHelper;
    /**
     * SHA1 of timestamp plus hashed password, computed in the 50001 reply and stored by
     * saveInfoAndLoginXMPP.
     */
    private String token;

    ServiceConnection mServiceConnection = new ServiceConnection() {
        // Registering this activity is what makes the service call connectionStatusChanged later.
        public void onServiceConnected(ComponentName className, IBinder binder) {
            mXlbService = ((XlbService.XXBinder) binder).getService();
            mXlbService.registerConnectionStatusCallback(StartPagerActivity.this);
        }

        public void onServiceDisconnected(ComponentName className) {
            mXlbService = null;
        }

    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is set before super.onCreate and setContentView so the window is fullscreen
        // from the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除状态栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ChatDatabaseHelper.getInstance(this);
        rpv_guildpager= (RollPagerView) findViewById(R.id.guildpager);
        iv_startpager= (ImageView) findViewById(R.id.startpage);
        tv_skip= (TextView) findViewById(R.id.skip);
        // Skipping cancels the countdown first, so its onFinish cannot call doLogin a second time.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimer != null) {
                    mTimer.cancel();
                }
                doLogin();
            }
        });
        // Everything after this point waits for the permission check: init runs only once all
        // three permissions are granted.
        askPerMission();
    }

    /**
     * 初始化x5WebView，noused
     */
    private void initWebView() {
        wv_webpager= (X5WebView) findViewById(R.id.webpager);
        WebSettings webSettings = wv_webpager.getSettings();
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        // 覆盖WebViewClient处理各种通知、请求事件
        wv_webpager.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wv_webpager.loadUrl("http://pages.example:8007/Feature/NavigationPage/LoadPage.html");
    }

    /**
     * 检查权限
     */
    private void askPerMission() {
        // When all three permissions are already held, init runs directly; otherwise the result
        // arrives later at getPermissionYes or getPermissionNo, because this activity is passed as
        // the callback.
        if (!AndPermission.hasPermission(this, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)){
            AndPermission.with(this)
                    .requestCode(REQUEST_CODE_PERMISSION)
                    .callback(this)
                    .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {

                            // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                            AndPermission.rationaleDialog(StartPagerActivity.this, rationale).show();

                        }
                    })
                    .send();
        }else {
            init();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the system settings screen opened by getPermissionNo re-runs the whole
        // permission check.
        if (requestCode == REQUEST_CODE_SETTING) {
            askPerMission();
        }
    }

    @PermissionYes(REQUEST_CODE_PERMISSION)
    private void getPermissionYes(List<String> grantedPermissions) {
        init();
    }

    @PermissionNo(REQUEST_CODE_PERMISSION)
    private void getPermissionNo(List<String> deniedPermissions) {
        // Permanently denied permissions lead to a dialog that opens settings under
        // REQUEST_CODE_SETTING, which brings control back through onActivityResult; any other
        // denial closes the activity.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING).show();
        } else {
            finish();
        }
    }

    private void init() {
        // This activity is passed along with the version code as text (for example 12 becomes
        // "12"); it implements onSuccess(String) and onError, which continue the flow. With no
        // network the update check and auto-login are skipped and manual login opens.
        if (NetworkUtil.isNetworkConnected(this)) {
            HttpApi.CheckXLBAppUpdate(StartPagerActivity.this, getVer() + "");
        } else {
            T.showShort(this, R.string.hintNetwork);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * 启用引导界面
     */
    public void preLoginActivity() {
        //判断是否首次启动app
        boolean isFirstUse = PreferenceUtils.getPrefBoolean(this, "is_first_start",true);
        // The flag defaults to true and is cleared before the guide is shown, so the guide appears
        // only once even if the user leaves partway through.
        if (isFirstUse){
            //首次启动显示引导页
            PreferenceUtils.setPrefBoolean(this, "is_first_start",false);
            iv_startpager.setVisibility(View.INVISIBLE);
            rpv_guildpager.setVisibility(View.VISIBLE);
            final List<Uri> mGuildPages = new ArrayList<>();
            mGuildPages.add(getResourceUri(R.drawable.guildpage1));
            mGuildPages.add(getResourceUri(R.drawable.guildpage2));
            mGuildPages.add(getResourceUri(R.drawable.guildpage3));
            rpv_guildpager.setAnimationDurtion(500);
            rpv_guildpager.setAdapter(new StartPagerAdapter(mGuildPages));
            rpv_guildpager.setHintView(null);
            rpv_guildpager.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // With three pages only position 2 counts; clicks on earlier pages do nothing,
                    // so the countdown starts only from the last page.
                    if (position== mGuildPages.size()-1){
                        showWebView();
                    }
                }
            });
        }else {
            showWebView();
        }
    }

    /**
     * 进行自动登录
     */
    private void doLogin() {
        account = PreferenceUtils.getPrefString(this, "account", "");
        mLoginPW = PreferenceUtils.getPrefString(this, "rembpassword", "");
        // The MD5 is taken before the emptiness check, so the check sees the hashed value rather
        // than the raw stored text.
        mLoginPW = EncryptUtils.toMD5(mLoginPW).toLowerCase();
        if (StringUtil.isEmpty(account) || StringUtil.isEmpty(mLoginPW)) {
            startActivity(new Intent(StartPagerActivity.this, LoginActivity.class));
            finish();
        } else {
            // The service is started and bound before the network calls so the binding can
            // complete while the timestamp and login requests are running.
            startService(new Intent(StartPagerActivity.this, XlbService.class));
            bindXMPPService();
            // Keeps the text before the first comma, so "abc,2" becomes "abc";
            // saveInfoAndLoginXMPP later adds ",role" back when logging into the service.
            account = account.split(",")[0];
            dbHelper = DbHelper.getInstance();
            // Tag 50001 sends the reply to the timestamp branch of onSuccess(String, int) and a
            // failure to onError(int, ...).
            HttpApi.getTimeStamp(new StringCallback(this, 50001), account, "1");

        }
    }

    /**
     * 开始倒计时，结束后自动登录
     */
    private void showWebView() {
        tv_skip.setText("3 跳过");
        // Fires onFinish about four seconds after start; onTick is empty, so the "3" label never
        // changes.
        mTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                doLogin();
            }
        };
        mTimer.start();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the web view exists and is visible, and handled normally
        // otherwise.
        if(wv_webpager==null||wv_webpager.getVisibility()!=View.VISIBLE){
            super.onBackPressed();
        }
    }

    private void unbindXMPPService() {
        try {
            // onDestroy calls this on every path, including the offline and no-credentials paths
            // that never bound, so the IllegalArgumentException thrown for an unbound connection
            // is caught.
            unbindService(mServiceConnection);
            L.i(LoginActivity.class, "[SERVICE] Unbind");
        } catch (IllegalArgumentException e) {
            L.e(LoginActivity.class, "Service wasn't bound!");
        }
    }

    private void bindXMPPService() {
        L.i(LoginActivity.class, "[SERVICE] Unbind");
        Intent mServiceIntent = new Intent(this, XlbService.class);
        mServiceIntent.setAction(LOGIN_ACTION);
        bindService(mServiceIntent, mServiceConnection, BIND_AUTO_CREATE | BIND_DEBUG_UNBIND);
    }

    /**
     * 获取资源的uri
     *
     * @param id 资源id
     * @return 资源的uri
     */
    private Uri getResourceUri(int id) {
        Resources r = getResources();
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r .getResourcePackageName(id) + "/" +
                r .getResourceTypeName(id) + "/" +
                r .getResourceEntryName(id) );
        return uri;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public int getVer() {
        // Returns 0 when the package lookup fails, and that 0 is what the update check then sends.
        int version = 0;
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    @Override
    public void onSuccess(String result) {
        // Markup is stripped from the reply before it is parsed into ReturnBean<String>. A
        // non-null content means an update is offered: if WIFIUpdateUtil reports it already
        // downloaded, the flow stops here; otherwise the update dialog is shown. An empty reply,
        // an unparsable reply or null content continues to the guide or countdown.
        if (result != null && !TextUtils.isEmpty(result)) {
            result = StringUtil.removeXML(result);
            TypeToken<ReturnBean<String>> token = new TypeToken<ReturnBean<String>>() {
            };
            ReturnBean<String> returnBean = new Gson().fromJson(result, token.getType());

            if (returnBean != null) {
                if (returnBean.getContent() != null) {
                    if (WIFIUpdateUtil.checkIsDownLoaded(StartPagerActivity.this, returnBean)){
                        return;
                    }
                    showUpdateDialog(returnBean);
                } else {
                    preLoginActivity();
                }
            } else {
                preLoginActivity();
            }

        } else {
            preLoginActivity();
        }
    }

    /**
     * 弹出更新dialog
     *
     * @param returnBean 更新信息
     */
    private void showUpdateDialog(ReturnBean<String> returnBean) {
        // Shows the content and message of the update reply through UpdateDialog.
        UpdateDialog.showUpdate(this, false, returnBean.getContent(),
                returnBean.getMessage(), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown so its onFinish does not start a login after destruction.
        if (mTimer != null) {
            mTimer.cancel();
        }
        unbindXMPPService();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // A failed update check goes straight to the countdown, so the first-run guide is not
        // shown on this path.
        T.showShort(StartPagerActivity.this,"检查更新失败");
        showWebView();

    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    /**
     * xmpp服务器连接状态回调
     * @param connectedState 连接状态，0为已连接
     * @param reason 原因
     */
    @Override
    public void connectionStatusChanged(int connectedState, String reason) {

        // State 0 is the connected case. Profile fields come from the first stored family record
        // when userType is 2, and from the first user record otherwise; if no record exists they
        // stay at 0, 0 and null.
        if (connectedState == 0) {
            int schoolID = 0;
            int userId = 0;
            String mobile = null;

            if (userType == 2) {
                FamilyInfoEntity familyInfoEntity = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
                if (familyInfoEntity != null) {
                    schoolID = familyInfoEntity.getSchoolID();
                    userId = familyInfoEntity.getID();
                    mobile = familyInfoEntity.getMobile();
                }
            } else {
                UserInfoEntity userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
                if (userInfoEntity != null) {
                    schoolID = userInfoEntity.getCompanyID();
                    userId = userInfoEntity.getID();
                    mobile = userInfoEntity.getMobile();
                }
            }

            // The status record is posted under tag 10087 without waiting for its reply before
            // MainActivity opens.
            HttpApi.GetStatusRecord(new StringCallback(this, 10087),String.valueOf(schoolID), String.valueOf(userId), String.valueOf(userType),null, String.valueOf(1), mobile, String.valueOf(0), String.valueOf(0), "2.0.0.2");

            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }

    @Override
    public void onCancelled(int apiInt, CancelledException cex) {
    }

    @Override
    public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
        // Every failed tagged request shows the toast, but only the timestamp (50001) and login
        // (50002) failures send the user to LoginActivity.
        T.showLong(this, "无法连接服务器");
        if (apiInt == 50001 || apiInt == 50002) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

    }

    @Override
    public void onFinished(int apiInt) {

    }

    @Override
    public void onSuccess(String result, int apiInt) {
        // A code of 1 carries a Long timestamp. For example "12345" is joined with the hashed
        // password and passed through SHA1 to form the token. If hashing throws, the empty check
        // below sends the user to manual login. A code of -1 also returns to LoginActivity; any
        // other code, or a null bean, leaves this screen as it is.
        if (apiInt == 50001) {
            if (!StringUtil.isEmpty(result)) {
                ReturnBean returnBean = JsonUtil.fromJson(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Time_Stamp));
                if (returnBean != null) {
                    if (returnBean.getCode() == 1) {
                        Long c = (Long) returnBean.getContent();
                        String time_stamp = String.valueOf(c);
                        try {
                            token = SHA.SHA1(time_stamp + mLoginPW);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(token)) {
                            HttpApi.authLogin(new StringCallback(this, 50002), account, token);
                        } else {
                            startActivity(new Intent(this, LoginActivity.class));
                            finish();
                        }
                    } else if (returnBean.getCode() == -1) {//返回登录界面
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }
                }
            }
        } else if (apiInt == 50002) {
            if (!StringUtil.isEmpty(result)) {
                result = StringUtil.removeXML(result);
                if (!StringUtil.isEmpty(result)) {
                    // A reply that cannot be parsed returns to LoginActivity and stops here,
                    // before the code check reads the content.
                    ReturnBean<LoginResult> returnBean = JsonUtil.fromJson(result,ApiInt.getApiType(ApiInt.Login));
                    if (returnBean != null) {
                        loginResult = returnBean.getContent();
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                        return;
                    }
                    if (returnBean.getCode() == 1) {
                        UserInfoEntity userInfoEntity = loginResult.getUserInfo();
                        List<ClassInfoEntity> classInfoEntityList = loginResult.getClassInfo();
                        if (userInfoEntity !=null){
                            saveInfoToDb(userInfoEntity, UserInfoEntity.class);
                            // With userType -1, a position equal to either management string sets
                            // ROLE 3, and otherwise a non-empty class list sets ROLE 1. With
                            // userType 1 and no classes, ROLE is set to -1.
                            if (userType==-1){//账号登录时要调整角色
                                if (userInfoEntity.getPostion().equals("园长") || userInfoEntity.getPostion().equals("校长")) {
                                    PreferenceUtils.setPrefInt(this, "ROLE", 3);
                                } else if (classInfoEntityList != null && classInfoEntityList.size() != 0) {//是班主任老师
                                    PreferenceUtils.setPrefInt(this, "ROLE", 1);
                                }
                            }else if (userType==1){
                                if (classInfoEntityList==null || classInfoEntityList.size()==0){
                                    PreferenceUtils.setPrefInt(this, "ROLE", -1);
                                }
                            }
                        }else {
                            // No user info in the reply clears the stored user table; for userType
                            // 1 or 3 it also sets ROLE to -1.
                            if (userType==1 || userType==3){
                                PreferenceUtils.setPrefInt(this, "ROLE", -1);
                            }
                            dbHelper.drop(UserInfoEntity.class);
                        }
                        // An empty or missing class list clears the stored class table, so no data
                        // from a previous login remains.
                        if (classInfoEntityList != null && classInfoEntityList.size() > 0) {
                            saveInfoToDb(classInfoEntityList, ClassInfoEntity.class);
                        } else {
                            dbHelper.drop(ClassInfoEntity.class);
                        }
                        FamilyInfoEntity familyInfoEntity = loginResult.getFamilyInfo();
                        // 既无家属、班级信息，又不是管理层时不继续登录
                        if (familyInfoEntity != null || classInfoEntityList != null && classInfoEntityList.size() != 0
                                || userInfoEntity == null || userInfoEntity.getPostion().equals("园长")
                                || userInfoEntity.getPostion().equals("校长")) {
                            if (familyInfoEntity != null) {
                                saveInfoToDb(familyInfoEntity, FamilyInfoEntity.class);
                                // ROLE 2 here replaces any 3 or 1 written above for userType -1,
                                // so family info takes priority.
                                if (userType==-1){//账户登录需要调整family位置
                                    PreferenceUtils.setPrefInt(this, "ROLE", 2);
                                }
                            } else {
                                // With no family info, userType 2 has its ROLE set to -1 and the
                                // family table is cleared.
                                if (userType==2){
                                    PreferenceUtils.setPrefInt(this, "ROLE", -1);
                                }
                                dbHelper.drop(FamilyInfoEntity.class);
                            }
                            List<StudentEntity> studentEntity = loginResult.getStudent();
                            // Student records are saved when present; otherwise the student table
                            // is dropped.
                            if (studentEntity != null && studentEntity.size() != 0) {
                                saveInfoToDb(studentEntity, StudentEntity.class);
                            } else {
                                dbHelper.drop(StudentEntity.class);
                            }
                            // Called only after all the tables and ROLE have been settled, because
                            // it reads ROLE back.
                            saveInfoAndLoginXMPP();
                        } else {
                            startActivity(new Intent(this, LoginActivity.class));
                            finish();
                        }


                    } else {//返回登录界面
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }
                }

            }
        } else if (apiInt==10087){
            result = StringUtil.removeXML(result);
            if (!StringUtil.isEmpty(result)){
                ReturnBean<LoginResult> returnBean = JsonUtil.fromJson(result,ApiInt.getApiType(ApiInt.Login));
            }
        }
    }

    /**
     * 向数据库中添加信息
     *
     * @param entity      待存入对象
     * @param entityClass 存入对象的类名
     */
    private void saveInfoToDb(Object entity, Class<?> entityClass) {
        //删除上次登录信息
        dbHelper.drop(entityClass);
        // The table is dropped before saving, so each table holds only the latest login's data. A
        // single entity and a list both pass through as Object.
        dbHelper.save(entity);
    }

    /**
     * 保存信息并且登录xmpp
     */
    private void saveInfoAndLoginXMPP() {
        // Reads the ROLE that the login reply just settled, defaulting to -1. For example, account
        // "abc" with role 1 logs into the service as "abc,1" using the hashed password. The
        // account, hashed password and token are saved first, even when the service is not yet
        // bound and no login call is made.
        int iRole = PreferenceUtils.getPrefInt(this, "ROLE", -1);

        PreferenceUtils.setPrefString(this, "account", this.account);
        PreferenceUtils.setPrefString(this, "password", mLoginPW);
        PreferenceUtils.setPrefString(this, "token", token);

        if (mXlbService != null) {
            mXlbService.Login(String.format("%s,%s", account, iRole), mLoginPW);
        }
    }
}
