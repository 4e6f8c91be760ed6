/*
 * Invites a relative. It collects a name, a relationship term picked from a list fetched from the
 * server, and a mobile number, validates them, and uploads them as JSON with the chosen students'
 * IDs and an optional photo. onCreate reads the studentName and studentID extras; initData then
 * starts the term request, loads students and the family record from the local database, and
 * decides whether students come from the spinner or the extras. Submit runs addFamily, whose
 * progress dialog is closed by this class's onSuccess or onError. Separately, activity results
 * take a camera or gallery image through a crop into tempFile, which addFamily uploads if it
 * exists.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.Edit_User_Result;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.InviteEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.StudentEntity;
import com.edu.xlb.xlbappv3.ui.MultiSelectSpinner;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InviteActivity extends BaseActivity implements
		View.OnClickListener , org.xutils.common.Callback.CommonCallback<String> {
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.back_iv)
	ImageButton back_iv;
	private String[] items = new String[] { "拍照", "相册" };
	private String title = "选择照片";

	/**
	 * Request codes for startActivityForResult; onActivityResult dispatches on them to chain
	 * camera or gallery into crop, and crop into saving.
	 */
	private static final int PHOTO_CARMERA = 1;// 拍照
	private static final int PHOTO_PICK = 2; // 相册
	private static final int PHOTO_CUT = 3; // 剪裁

	/** 头像图片文件 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());
	@InjectView(R.id.invite_submit)
	Button btn_submit;
	@InjectView(R.id.invite_nickname)
	TextView et_nick;
	@InjectView(R.id.invite_selector)
	MultiSelectSpinner sp_selector;
	@InjectView(R.id.invite_name)
	EditText et_name;
	@InjectView(R.id.invite_phone)
	EditText et_phone;
	@InjectView(R.id.invite_student_icon)
	ImageView iv_student;

	private ZProgressHUD mDialog;
	/**
	 * Type selectors passed to isLegal to choose the mobile or the name pattern.
	 */
	private int MOBILE = 10001;
	private int NAME = 10002;
	private Gson gson;
	private HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	private String mStudentName;
	private int mStudentID;
	@InjectView(R.id.invite_student_tv)
	TextView mInviteStudentTv;

	/**
	 * Filled in initData from the local StudentEntity table; spinner index i refers to
	 * students.get(i), which addFamily relies on when turning selections into IDs.
	 */
	List<StudentEntity> students = null;
	FamilyInfoEntity family = null;
   private OptionsPickerView<String> pickerView;
   /**
    * Index of the last relationship term picked, used as the picker's default when it opens again.
    */
   private int option;
	//家长亲属关系
    private ArrayList<String> alNamesList;
	/**
	 * Builds a name of the form PNG_yyyyMMdd_HHmmss.png from the current time, with the quotes
	 * making PNG literal. It is called once, while tempFile is initialised, so an activity
	 * instance keeps one path in the external storage root.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
		return sdf.format(date) + ".png";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		ButterKnife.inject(this);
		// The literal "studentName" as this extra's value means no fixed student: initData enables
		// the spinner and addFamily requires a choice from it. Any other value is shown as the
		// fixed student, and its mStudentID is sent when no photo file exists.
		mStudentName = getIntent().getStringExtra("studentName");
		mStudentID = getIntent().getIntExtra("studentID", 0);
		title_tv.setText("邀请家人");
		initData();
		initEvent();

	}

	private void initEvent() {
		btn_submit.setOnClickListener(this);
		back_iv.setOnClickListener(this);
	}
	private void initData() {

        // Starts the request for relationship terms; its callback fills alNamesList
        // asynchronously, and until then the nickname field ignores clicks.
        HttpApi.GetFamilyAlNameList(getFamilyStudentMap);
		// 初始化数据
		et_nick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (alNamesList == null) {
					return;
				}
				pickerView = new OptionsPickerView<String>(InviteActivity.this);
					pickerView.setPicker(alNamesList);
					pickerView.setCyclic(false);
					//默认选择
					pickerView.setSelectOptions(option);
					//监听确定选择按钮
					pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
						@Override
						public void onOptionsSelect(int options1, int option2, int options3) {
							//返回的分别是三个级别的选中位置
							option =options1;
							et_nick.setText(alNamesList.get(options1));
						}
					});

					pickerView.show();
			}
		});
		students = DbHelper.getInstance().search(StudentEntity.class);
		List<String> studentsname = new ArrayList<String>();
		if (students != null) {
			for (int i = 0; i < students.size(); i++) {
				studentsname.add(students.get(i).getName());
			}
		}
		family = DbHelper.getInstance().searchFirst(
				FamilyInfoEntity.class);
		mDialog = new ZProgressHUD(this);
		gson = new Gson();
		if (mStudentName.equals("studentName")) {
			sp_selector.setEnabled(true);
		} else {
			sp_selector.setEnabled(false);
			mInviteStudentTv.setText(mStudentName);
			iv_student.setVisibility(View.GONE);
		}
		sp_selector.setItems(studentsname);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_submit:
			addFamily();
			break;
		case R.id.back_iv:
			finish();
			break;
		default:
			break;
		}
	}

	private void addFamily() {
		String name = et_name.getText().toString();
		String alname = et_nick.getText().toString();
		String mobile = et_phone.getText().toString();
		// Joins the selected students' IDs with commas: for indices [0, 2] whose students have IDs
		// 5 and 9, the first pass gives "5" and the second "5,9".
		List<Integer> selecedStudentIndex = sp_selector.getSelectedIndicies();
		String selectedStudent = "";
		for (Integer i : selecedStudentIndex) {
			if (!TextUtils.isEmpty(selectedStudent)) {
				selectedStudent += "," + students.get(i).getID();
			} else {
				selectedStudent += students.get(i).getID();
			}
		}
		// Checks run in the order name, relationship term, mobile; the first that is empty or
		// fails isLegal shows its own toast, and nothing is sent.
		if (!TextUtils.isEmpty(name) && isLegal(name, NAME)) {
			if (!TextUtils.isEmpty(alname) && isLegal(alname, NAME)) {
				if (!TextUtils.isEmpty(mobile) && isLegal(mobile, MOBILE)) {
					if (mStudentName.equals("studentName")
							&& TextUtils.isEmpty(selectedStudent)) {
						T.showShort(InviteActivity.this, "请选择学生");
					} else {
						InviteEntity inviteEntity = new InviteEntity();
						inviteEntity.setName(name);
						inviteEntity.setAlName(alname);
						inviteEntity.setMobile(mobile);
						// The school ID is copied from the first family record when one exists;
						// otherwise it is left unset.
						if (family != null) {
							inviteEntity.setSchoolID(family.getSchoolID());
						}
						mDialog.setMessage("正在上传,请稍后");
						mDialog.show();
						// With a photo file, the comma-joined selection goes with it; without one,
						// spinner mode sends the selection and fixed-student mode sends
						// mStudentID.
						if (tempFile.exists()) {

							HttpApi.addFamily(this, gson.toJson(inviteEntity),
									"UserImg", "2", selectedStudent, tempFile);
						} else {
							if (mStudentName.equals("studentName")) {

								HttpApi.addFamily(this,
										gson.toJson(inviteEntity), "UserImg",
										"2", selectedStudent, null);
							} else {

								HttpApi.addFamily(this,
										gson.toJson(inviteEntity), "UserImg",
										"2", String.valueOf(mStudentID), null);
							}
						}

					}
				} else {
					T.showShort(InviteActivity.this, "手机号码格式有误");
				}
			} else {
				T.showShort(InviteActivity.this,
						"称呼必须为2-10个中文字符");
			}
		} else {
			T.showShort(InviteActivity.this, "姓名必须为2-10个中文字符");
		}

	}

	/**
	 * Maps choice 0 to the camera and choice 1 to the gallery, matching the order of items.
	 */
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				startCamera(dialog);
				break;
			case 1:
				startPick(dialog);
				break;
			default:
				break;
			}
		}

	};

	protected void startCamera(DialogInterface dialog) {
		dialog.dismiss();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("camerasensortype", 2);
		intent.putExtra("autofocus", true);
		intent.putExtra("fullScreen", false);
		intent.putExtra("showActionIcons", false);
		// The camera saves the full image into tempFile, which the PHOTO_CARMERA case then hands
		// to the crop step.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, PHOTO_CARMERA);
	}

	protected void startPick(DialogInterface dialog) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PHOTO_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery and crop results are used only when data is present; the camera image is read
		// from tempFile instead, because it was written there.
		switch (requestCode) {
		case PHOTO_CARMERA:
			startPhotoZoom(Uri.fromFile(tempFile), 300);
			break;
		case PHOTO_PICK:
			if (data != null)
				startPhotoZoom(data.getData(), 300);
			break;
		case PHOTO_CUT:
			if (data != null)
				setPicToView(data);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startPhotoZoom(Uri uri, int size) {
		// Requests a square crop of size by size pixels (300 from onActivityResult); return-data
		// asks for the bitmap back in the result extras under "data", where setPicToView reads it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", true);

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CUT);
	}

	private void setPicToView(Intent data) {
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			// The cropped bitmap is written over tempFile, replacing the full camera image if
			// there was one.
			Bitmap bmp = bundle.getParcelable("data");
			saveCropPic(bmp);
			L.i("MainActivity",
					tempFile.getAbsolutePath());
		}
	}

	private void saveCropPic(Bitmap bmp) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileOutputStream fos = null;
		// PNG is lossless, so the quality value 100 has no effect; the bytes are buffered in
		// memory and then written to tempFile in one call.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		try {

			fos = new FileOutputStream(tempFile);
			fos.write(baos.toByteArray());
			fos.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (baos != null)
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * MOBILE: 11 characters, "1" then one character from the class [34578], then nine digits,
	 * e.g. 13800000000. NAME: 2 to 10 letters, digits or CJK ideographs. Any other type leaves
	 * pattern null.
	 */
	public boolean isLegal(String value, int type) {
		Pattern pattern = null;
		if (type == MOBILE)
			pattern = Pattern.compile("^[1][34578][0-9]{9}$");
		if (type == NAME) {
			pattern = Pattern.compile("^[0-9a-zA-Z\\u4e00-\\u9fa5]{2,10}$");
		}
		Matcher matcher = pattern.matcher(value);
		return matcher.matches();
	}

	@Override
	public void onSuccess(String result) {
		ReturnBean<Edit_User_Result> returnBean = JsonUtil.fromJson(result,
				ApiInt.getApiType(ApiInt.Edit_User_Info));
		// Any reply that fails to parse or carries a code other than 1 gets the same
		// phone-already-exists message.
		if (returnBean != null && returnBean.getCode() == 1) {
			mDialog.dismissWithSuccess("邀请成功");
		} else {
			mDialog.dismissWithFailure("该手机已存在");
		}
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		mDialog.dismissWithFailure("网络出错");
	}

	@Override
	public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

	}

	@Override
	public void onFinished() {

	}

	private org.xutils.common.Callback.CommonCallback<String> getFamilyStudentMap = new org.xutils.common.Callback.CommonCallback<String>() {
		@Override
		public void onSuccess(String result) {

			// The reply goes through StringUtil.removeXML before parsing; an empty remainder or a
			// null parse leaves alNamesList as it was.
			String content = StringUtil.removeXML(result);
			if (!StringUtil.isEmpty(content)) {
                ReturnBean<ArrayList<String>> returnBean = JsonUtil.fromJson(content, ApiInt.getApiType(ApiInt.Get_Family_AlName_List));
                if (returnBean != null) {
                    alNamesList = returnBean .getContent();
                }

			}
		}

		@Override
		public void onError(Throwable throwable, boolean b) {

		}

		@Override
		public void onCancelled(org.xutils.common.Callback.CancelledException e) {

		}

		@Override
		public void onFinished() {

		}
	};
}
