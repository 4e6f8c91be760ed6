/*
 * Runs the login screen. A valid tap hashes the password with MD5 and asks the server for a
 * timestamp (code 50001); onSuccess makes a SHA-1 token from it and calls authLogin (50002). It
 * then stores the returned user, class, family and student records, sets the role in userType and
 * passes the credentials to the bound XlbService. The service answers through
 * connectionStatusChanged, which opens MainActivity on the first success after a tap, since the
 * tap clears isReLogin and success sets it again. onCreate starts and binds the service and
 * registers a closing receiver; onDestroy undoes both.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.Intface.IConnectionStatusCallback;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.LoginResult;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.NetworkUtil;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.SHA;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.cysatix.xlb.xlbgeneric.common.EncryptUtils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class LoginActivity extends BaseActivity
		implements IConnectionStatusCallback, StringCallback.Callback {
	private Button mLoginbtn;
	private EditText mLoginIDet;
	private EditText mLoginPWet;
	/**
	 * Account text from the input; only a mobile-format value reaches the server, and the same
	 * value is saved under the account preference.
	 */
	private String mLoginID;
	/**
	 * Holds the typed password until a valid login tap, then its lowercase MD5 form, which both
	 * feeds the token and is passed to the service.
	 */
	private String mLoginPW;
	/**
	 * Plain typed password kept before hashing, saved under rembpassword only when the remember
	 * toggle is on.
	 */
	private String mRememberPwd;
	private ZProgressHUD mLoadingProgress;

	@InjectView(R.id.forgetpswd)
	TextView tv_forgetPswd;
	@InjectView(R.id.tv_activate)
	TextView tv_activate;
	@InjectView(R.id.login_remb_pwd_iv)
	ImageView mLoginRembPwdIv;

	/**
	 * Starts true, which matches the selected icon, and each tap on the icon flips it.
	 */
	private boolean isRembPwd = true;

	/**
	 * Set when the bind completes and cleared on disconnect, so saveInfoAndLoginXMPP checks it for
	 * null before logging in.
	 */
	public XlbService mXlbService;
	ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder must be an XlbService.XXBinder for this cast; registering here is what
			// routes status changes to connectionStatusChanged.
			mXlbService = ((XlbService.XXBinder) service).getService();
			mXlbService.registerConnectionStatusCallback(LoginActivity.this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mXlbService = null;
		}
	};

	private DbHelper dbHelper;

	/**
	 * 免得重连的时候再去吐司一下“登录成功”
	 */
	private boolean isReLogin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 从启动器再次启动且不是任务根时，直接关闭当前页面
		if (!isTaskRoot()
				&& getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
				&& getIntent().getAction() != null
				&& getIntent().getAction().equals(Intent.ACTION_MAIN)) {
			finish();
		} else {
			act = this;
			setContentView(R.layout.activity_login);
			ButterKnife.inject(this);
			// The bind request is issued before the listeners exist, so it is already under way by
			// the time a login tap can happen.
			startXMPPService();
			initView();
			registerListener();
			getActivate();
		}
	}

	/**
	 * Static handle to the live instance; onDestroy clears it only if it still points to the
	 * closing instance, so a newer one is not wiped.
	 */
	public static LoginActivity act;
	public static final String LOGIN_ACTION = "com.edu.xlb.xlbappv3.action.LOGIN";
	/**
	 * Closes this screen when the activate action is broadcast; registered in getActivate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver activate = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	private void getActivate() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.edu.xlb.xlbappv3.activate");
		registerReceiver(activate, intentFilter);
	}

	private void startXMPPService() {
		Intent mXlbServiceIntent = new Intent(this, XlbService.class);
		// Starting as well as binding keeps the service running after unbindService in onDestroy.
		startService(mXlbServiceIntent);
		bindXMPPService();
	}

	private void registerListener() {
		rememberpwd();
		login();
		forget();
		activate();
	}

	/**
	 * 记住密码按钮
	 */
	private void rememberpwd() {
		mLoginRembPwdIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag and the icon change together, so the image always shows the value
				// saveInfoAndLoginXMPP will read.
				if (!isRembPwd) {
					isRembPwd = true;
					mLoginRembPwdIv
							.setImageResource(R.drawable.remember_password_select);
				} else {
					isRembPwd = false;
					mLoginRembPwdIv
							.setImageResource(R.drawable.remember_password_normal);
				}
			}
		});
	}

	/**
	 * 激活
	 */
	private void activate() {
		tv_activate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoginID = mLoginIDet.getText().toString().trim();
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, ActivateActivity.class);
				// The mobile extra is added only for a non-empty, mobile-format entry; otherwise
				// ActivateActivity opens without it.
				if(!TextUtils.isEmpty(mLoginID)){
					if(StringUtil.isMobile(mLoginID)){//用户输入的号码为手机号才传
						intent.putExtra("mobile", mLoginID);
					}
				}
				startActivity(intent);
			}
		});
	}

	/**
	 * 忘记密码
	 */
	private void forget() {
		tv_forgetPswd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, ForgetActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 登录按钮
	 */
	private void login() {
		mLoginbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkConnected(LoginActivity.this)) {
					// Clearing isReLogin marks the next state-0 callback as the result of this
					// tap, so connectionStatusChanged navigates once.
					isReLogin = false;
					mLoginID = mLoginIDet.getText().toString();
					mLoginPW = mLoginPWet.getText().toString().trim();
					if (mLoginID.equals("") || !StringUtil.isMobile(mLoginID)) {
						T
								.show(LoginActivity.this,
										R.string.wrong_fromat_account,
										2000);
					} else if (mLoginPW.equals("")) {
						T.show(LoginActivity.this,
								R.string.wrong_format_pswd, 2000);
					} else {
						// The plain text is kept for the remember preference before mLoginPW is
						// overwritten with its lowercase MD5.
						mRememberPwd = mLoginPW;
						mLoginPW = EncryptUtils.toMD5(mRememberPwd).toLowerCase();
						mLoadingProgress
								.setMessage(getString(R.string.login_prompt));
						mLoadingProgress.show();
						// Request code 50001 routes the timestamp reply to the first branch of
						// onSuccess.
						HttpApi.getTimeStamp(new StringCallback(
								LoginActivity.this,
								50001), mLoginID, "1");
					}
				} else {
					T.showShort(LoginActivity.this,
							R.string.hintNetwork);
				}
			}
		});
	}

	private String token;

	private void initView() {
		mLoadingProgress = new ZProgressHUD(this);
		mLoginIDet = (EditText) findViewById(R.id.login_user);
		mLoginPWet = (EditText) findViewById(R.id.login_pswd);
		String oldLoginAccount = PreferenceUtils.getPrefString(
				LoginActivity.this, "account", "");
		if (!StringUtil.isEmpty(oldLoginAccount)) {
			// Only the part before the first comma is shown, e.g. a stored 12345,2 fills 12345; a
			// value with no comma is shown whole.
			mLoginIDet.setText(oldLoginAccount.split(",")[0]);
		}
		mLoginbtn = (Button) findViewById(R.id.login_submit);
		dbHelper = DbHelper.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs even when onCreate finished early without binding; unbindXMPPService catches the
		// resulting IllegalArgumentException.
		unbindXMPPService();
		if (act == this) {
			act = null;
		}
		// mLoadingProgress is non-null only when onCreate took the full path, which is also the
		// only path that registered the receiver, so unregisterReceiver runs only for a registered
		// one.
		if (mLoadingProgress != null) {
			unregisterReceiver(activate);
			mLoadingProgress.dismiss();
		}
	}

	private void unbindXMPPService() {
		try {
			// Unbinding a connection that was never bound throws IllegalArgumentException, which
			// is logged instead of propagated.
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
		// BIND_AUTO_CREATE creates the service if needed; the two flags are distinct bits, so
		// adding them equals OR-ing them.
		bindService(mServiceIntent, mServiceConnection,
				Context.BIND_AUTO_CREATE + Context.BIND_DEBUG_UNBIND);
	}

	@Override
	public void connectionStatusChanged(int connectedState, String reason) {
		// State 0 is handled as a successful connection and -1 as a failure; any other value is
		// ignored.
		if (connectedState == 0) {
			// Only the first success after a login tap proceeds; setting isReLogin back to true
			// makes later state-0 reports do nothing here.
			if (!isReLogin) {
				isReLogin = true;

				// IDs default to 0 and mobile to null when the matching table has no row.
				int schoolID = 0, userId = 0;
				String mobile = null;
				// Role 2 reads the stored family row; every other role reads the stored user row,
				// using its company id as the school id.
				if (userType == 2) {
					FamilyInfoEntity familyInfoEntity = DbHelper.getInstance()
							.searchFirst(FamilyInfoEntity.class);
					if (familyInfoEntity != null) {
						schoolID = familyInfoEntity.getSchoolID();
						userId = familyInfoEntity.getID();
						mobile = familyInfoEntity.getMobile();
					}
				} else {
					UserInfoEntity userInfoEntity = DbHelper.getInstance()
							.searchFirst(UserInfoEntity.class);
					if (userInfoEntity != null) {
						schoolID = userInfoEntity.getCompanyID();
						userId = userInfoEntity.getID();
						mobile = userInfoEntity.getMobile();
					}

				}
				// Request code 10087 routes the reply to onSuccess, which acts only on 50001 and
				// 50002.
				HttpApi.GetStatusRecord(new StringCallback(LoginActivity.this,
						10087), String.valueOf(schoolID),
						String.valueOf(userId), String.valueOf(userType),
						null, String.valueOf(1), mobile, String.valueOf(0),
						String.valueOf(0), "2.0.0.2");

				mLoadingProgress.dismissWithSuccess(R.string.loginsuccess);
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				// NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, removing this
				// screen and the rest of the old task from the back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		} else if (connectedState == -1) {
			// Posting through the button's handler runs the dismissal on the main thread, whatever
			// thread delivered the callback.
			mLoginbtn.post(new Runnable() {
				@Override
				public void run() {
					mLoadingProgress.dismissWithFailure(R.string.login_loss);
				}
			});

		}
	}

	/**
	 * Drops the whole table for the class before saving, so each table holds only the latest
	 * login's data; entity may be a single object or a list.
	 */
	private void saveInfoToDb(Object entity, Class<?> entityClass) {
		dbHelper.drop(entityClass);
		// 保存数据到DB
		dbHelper.save(entity);
	}

	private void saveInfoAndLoginXMPP() {
		// 记住密码
		PreferenceUtils.setPrefString(LoginActivity.this, "rembpassword",
				isRembPwd ? mRememberPwd : "");

		PreferenceUtils.setPrefString(LoginActivity.this, "account", mLoginID);
		// The password preference holds the MD5 form, the same value sent to the service.
		PreferenceUtils.setPrefString(LoginActivity.this, "password", mLoginPW);
		PreferenceUtils.setPrefString(LoginActivity.this, "token", token);
		if (mXlbService != null) {
			// The service user name is the account and role joined by a comma, e.g. account 12345
			// with role 2 gives 12345,2.
			mXlbService.Login(String.format("%s,%s", mLoginID, userType),
					mLoginPW);
		}
	}

	@Override
	public void onCancelled(int apiInt, org.xutils.common.Callback.CancelledException cex) {

	}

	@Override
	public void onError(int apiInt, Throwable ex, boolean isOnCallbac) {
		// A transport error from any request code ends in the same generic login failure message.
		mLoadingProgress.dismissWithFailure(R.string.login_fail);
	}

	@Override
	public void onFinished(int apiInt) {

	}

	@Override
	public void onSuccess(String result, int apiInt) {
		// Step one, the timestamp reply: the token is SHA1 of the timestamp digits followed by the
		// MD5 password, e.g. timestamp 12345 and hash h give SHA1 of 12345h.
		if (apiInt == 50001) {
			if (!StringUtil.isEmpty(result)) {
				ReturnBean returnBean = JsonUtil.fromJson(
						StringUtil.removeXML(result),
						ApiInt.getApiType(ApiInt.Time_Stamp));
				if (returnBean != null) {
					if (returnBean.getCode() == 1) {
						Long timeStampValue = (Long) returnBean.getContent();
						String time_stamp = String.valueOf(timeStampValue);
						try {
							token = SHA.SHA1(time_stamp + mLoginPW);
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// An empty or null token ends the flow with the missing-token message
						// instead of calling authLogin.
						if (!TextUtils.isEmpty(token))
							HttpApi.authLogin(new StringCallback(this,
											50002), mLoginID,
									token);
						else
							mLoadingProgress
									.dismissWithFailure(R.string.miss_token);
					} else if (returnBean.getCode() == -1) {
						mLoadingProgress.dismissWithFailure(returnBean
								.getMessage());
					} else {
						mLoadingProgress.dismissWithFailure(R.string.login_fail);
					}
				} else {
					mLoadingProgress.dismissWithFailure(R.string.login_fail);
				}
			} else {
				// An empty reply is reported as an account and password mismatch rather than a
				// generic failure.
				mLoadingProgress.dismissWithFailure(R.string.login_unmatch);
			}
		} else if (apiInt == 50002) {
			if (StringUtil.isEmpty(result)) {
				mLoadingProgress.dismissWithFailure(R.string.login_fail);
			} else {
				String remove = StringUtil.removeXML(result);
				if (!StringUtil.isEmpty(remove)) {
					ReturnBean<LoginResult> returnBean = JsonUtil.fromJson(remove,
							ApiInt.getApiType(ApiInt.Login));
					if (returnBean == null) {
						mLoadingProgress.dismissWithFailure(R.string.login_fail);
					} else {
						LoginResult loginResult = returnBean.getContent();
						// The selected student position is reset to 0 for every parsed reply,
						// before the code is checked.
						PreferenceUtils.setPrefInt(LoginActivity.this,
								"changestudents_position", 0);
						if (returnBean.getCode() == 1) {

							UserInfoEntity userInfoEntity = loginResult
									.getUserInfo();
							List<ClassInfoEntity> classInfoEntityList = loginResult
									.getClassInfo();
							FamilyInfoEntity familyInfoEntity = loginResult
									.getFamilyInfo();
							List<StudentEntity> studentEntity = loginResult
									.getStudent();

							// When the check fails, the progress has already been dismissed with
							// the no-class message and nothing is stored.
							if (!isEnoughInfo(familyInfoEntity,
									classInfoEntityList, userInfoEntity)) {
								return;
							}
							// saveTeacherOrMaster sets the role first, so saveFamily assigns role
							// 2 only when no teacher or head role was found, and saveStudents
							// writes userinfoex_setui last, replacing the user's value when
							// students exist. The service login runs only after everything is
							// stored.
							saveTeacherOrMaster(userInfoEntity,
									classInfoEntityList);
							saveClasses(classInfoEntityList);
							saveFamily(familyInfoEntity, studentEntity);
							saveStudents(studentEntity);
							saveInfoAndLoginXMPP();

						} else {
							mLoadingProgress.dismissWithFailure(returnBean
									.getMessage());
						}
					}
				} else {
					mLoadingProgress.dismissWithFailure(R.string.login_fail);
				}

			}
		}
	}

	private void saveStudents(List<StudentEntity> studentEntity) {
		if (studentEntity != null && studentEntity.size() != 0) {
			saveInfoToDb(studentEntity, StudentEntity.class);
			// Reads back the first stored student rather than the list argument; its Ex_SetUI
			// overrides the value saveTeacherOrMaster wrote.
			PreferenceUtils.setPrefInt(LoginActivity.this,
					"userinfoex_setui", DbHelper
							.getInstance().search(StudentEntity.class)
							.get(0).getEx_SetUI());
		} else {
			// A null or empty list clears the table, so students from an earlier login do not
			// remain.
			dbHelper.drop(StudentEntity.class);

		}
	}

	private void saveClasses(List<ClassInfoEntity> classInfoEntityList) {
		if (classInfoEntityList != null && classInfoEntityList.size() > 0) {
			saveInfoToDb(classInfoEntityList, ClassInfoEntity.class);
		} else {
			dbHelper.drop(ClassInfoEntity.class);

		}
	}

	/**
	 * Rejects one case: no family, no classes, and a user whose position is neither principal
	 * title. If all three inputs are null, the check passes.
	 */
	private boolean isEnoughInfo(FamilyInfoEntity familyInfoEntity,
			List<ClassInfoEntity> classInfoEntityList,
			UserInfoEntity userInfoEntity) {
		if (familyInfoEntity == null
				&& (classInfoEntityList == null || classInfoEntityList.size() == 0)
				&& userInfoEntity != null
				&& !userInfoEntity.getPostion().equals("园长")
				&& !userInfoEntity.getPostion().equals("校长")) {
			mLoadingProgress.dismissWithFailure(R.string.login_fail_no_class);
			return false;
		}
		return true;
	}

	private void saveFamily(FamilyInfoEntity familyInfoEntity,
			List<StudentEntity> studentEntity) {
		// Family data sets role 2 only when no role is set yet; if the role was 2 and no family
		// arrives, it returns to -1. Example: userType -1, no user info and a family present give
		// ROLE 2.
		if (familyInfoEntity != null) {
			saveInfoToDb(familyInfoEntity, FamilyInfoEntity.class);
			if (userType == -1) {
				userType = 2;
				PreferenceUtils
						.setPrefInt(LoginActivity.this, "ROLE", userType);
			}
		} else {
			if (userType != -1) {
				if (userType == 2) {
					userType = -1;
					PreferenceUtils.setPrefInt(LoginActivity.this, "ROLE",
							userType);
				}
			}
			dbHelper.drop(FamilyInfoEntity.class);
		}
	}

	/**
	 * A principal title gives role 3 and another position with at least one class gives 1, but
	 * only from -1; role 1 with no classes drops to -1. Without user info, roles 1 and 3 reset to
	 * -1. ROLE is written at the end in every case.
	 */
	private void saveTeacherOrMaster(UserInfoEntity userInfoEntity,
			List<ClassInfoEntity> classInfoEntityList) {
		if (userInfoEntity != null) {
			saveInfoToDb(userInfoEntity, UserInfoEntity.class);
			PreferenceUtils.setPrefInt(LoginActivity.this,
					"userinfoex_setui", userInfoEntity.getEx_SetUI());
			if (userType == -1) {
				if (!userInfoEntity.getPostion().equals("园长")
						&& !userInfoEntity.getPostion().equals("校长")) {
					if (classInfoEntityList != null
							&& classInfoEntityList.size() != 0) {
						userType = 1;
					}
				} else {
					userType = 3;
				}
			} else {
				if (userType == 1) {
					if (classInfoEntityList == null
							|| classInfoEntityList.size() == 0) {
						userType = -1;
					}
				}
			}
		} else {
			if (userType != -1) {
				if (userType == 1 || userType == 3) {

					userType = -1;
				}
			}
			dbHelper.drop(UserInfoEntity.class);
		}
		PreferenceUtils.setPrefInt(LoginActivity.this, "ROLE", userType);
	}

}
