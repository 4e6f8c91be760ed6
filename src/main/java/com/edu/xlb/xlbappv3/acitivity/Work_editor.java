/*
 * Composes and publishes a homework post made of text, up to three photos, a subject picked from a
 * list fetched from the server, and a class picked from classes stored in the local database. The
 * choices collect in a HomeworkList bean, which publishHomework sends as JSON along with
 * compressed photo files. photoUrls holds the photo paths plus a trailing "addImage" entry that
 * the grid shows as an add tile; that entry is removed before picking or uploading and put back
 * whenever fewer than three photos remain. Server replies come back through the StringCallback
 * methods, told apart by apitype: 20001 for publishing and 20003 for the subject list.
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.adapter.FamilyAdapter;
import com.edu.xlb.xlbappv3.adapter.SubjectAdapter;
import com.edu.xlb.xlbappv3.adapter.XlbLeaClassSelectAdapter;
import com.edu.xlb.xlbappv3.entity.ClassInfoEntity;
import com.edu.xlb.xlbappv3.entity.HomeworkList;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.SourceBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.http.StringCallback;
import com.edu.xlb.xlbappv3.ui.view.CustomGridView;
import com.edu.xlb.xlbappv3.ui.view.ZProgressHUD;
import com.edu.xlb.xlbappv3.util.FileUtils;
import com.edu.xlb.xlbappv3.util.ImageTool;
import com.edu.xlb.xlbappv3.util.NetworkUtil;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class Work_editor extends BaseActivity implements View.OnClickListener , StringCallback.Callback{
	public static final String CLASS_ID = "CLASS_ID";
	public static final String CLASS_NAME = "CLASS_NAME";
	public static final String CLASS_SUBJECT = "CLASS_SUBJECT";
	public static final String CLASS_SUBJECTID = "CLASS_SUBJECTID";
	public static final String SCHOOL_ID = "SCHOOL_ID";
	public static final String SCHOOL_NAME = "SCHOOL_NAME";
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
	@InjectView(R.id.tv_subject)
	 TextView tv_subject;
	@InjectView(R.id.iv_sub_xiala)
	ImageView iv_sub_xiala;
	@InjectView(R.id.rela_class_select)
	RelativeLayout rela_class_select;
	@InjectView(R.id.tv_class)
	 TextView tv_class;
	@InjectView(R.id.iv_class_xiala)
	ImageView iv_class_xiala;
	private PopupWindow mPopWindow;
	private XlbLeaClassSelectAdapter xlbLeaClassSelectAdapter;
	private FamilyAdapter mAdapter;
	private TextView tv_size;
	/**
	 * Request code that onActivityResult matches against the image picker's result.
	 */
	private static final int REQUEST_IMAGE = 1;
	/**
	 * Selected photo paths; the "addImage" sentinel sits at the end whenever fewer than three
	 * photos are chosen.
	 */
	private ArrayList<String> photoUrls;
	private int photoPosition = -1;
	private static final int MAX_COUNT = 100;
	private String className;
	private String classSubject;
	private String shareRemark;
	private ZProgressHUD mDialog;
	/**
	 * Compressed copies of the photos, rebuilt by publishHomework and sent with the upload.
	 */
	private List<File> photos=new ArrayList<File>();
	private MyReceiver receiver;
	private List<SourceBean> mSubjectlist;
	private SubjectAdapter subjectAdapter;
	private HomeworkList  bean;
	private List<ClassInfoEntity> classList;
	private UserInfoEntity user;
	/**
	 * Both stay -1 until the user picks from a popup; classId is also sent in the refresh
	 * broadcast after a successful upload.
	 */
	int subjectId=-1;
	 int classId=-1;
	private  String fileCount;
	
	/**
	 * Caps the content at MAX_COUNT characters and updates the remaining-count label. This counts
	 * plain chars, unlike calculateLength's weighting.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		private CharSequence temp;
		private int editStart;
		private int editEnd;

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
			editStart = edt_content.getSelectionStart();
			editEnd = edt_content.getSelectionEnd();
			// Over the limit, the char just before the cursor is removed. For example, 101 chars
			// with the cursor at 50 deletes index 49, then the text and cursor are restored.
			if (temp.length() > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				edt_content.setText(s);
				edt_content.setSelection(tempSelection);
			}
			tv_size.setText("可发布作业内容字数:"+ (MAX_COUNT-temp.length()));
		}

	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// tv_size must be looked up before setLeftCount, and the views must be injected before
		// init and initUser touch them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workeditor);
		ButterKnife.inject(this);
		x.view().inject(this);
		title_tv.setText("编辑作业");
		edt_content.addTextChangedListener(mTextWatcher);
		edt_content.setSelection(edt_content.length());
		tv_size = (TextView)findViewById(R.id.tv_size);
		setLeftCount();
		init();
		initUser();
		mDialog = new ZProgressHUD(this);
		receiver = new MyReceiver();
		// Another screen sends this action with a photo index so that the photo is removed here;
		// the receiver is unregistered in onDestroy.
		IntentFilter filter=new IntentFilter();
		filter.addAction("android.intent.action.updateFamily");
		registerReceiver(receiver,filter);
		Intent intent = getIntent();
		photoUrls = intent.getStringArrayListExtra("photoUrls");
		// Photos passed in by the caller are kept, and the add tile is appended unless three are
		// already present.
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
	protected void onDestroy(){
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	/**
	 * Fills the bean with the creator and school from the first stored user. The school is then
	 * overwritten by the first stored class. With exactly one class, that class is preselected and
	 * tv_class is made non-clickable.
	 */
	public void initUser() {
		user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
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
			if (classList.size() == 1) {
				if (classList.get(0).getID() != 0) {
					bean.setClassID(classList.get(0).getID());
				}
				if (!StringUtil.isEmpty(classList.get(0).getName())) {
					bean.setClassName(classList.get(0).getName());
					tv_class.setText(classList.get(0).getName());
				}
				tv_class.setClickable(false);
			}
		}
	}
	/**
	 * Returns true as soon as any char falls outside the ranges isEmojiCharacter accepts. Because
	 * a char is 16 bits, the 0x10000–0x10FFFF range can never match. Surrogate halves
	 * (0xD800–0xDFFF), and so any emoji, are therefore flagged, as are control chars other than
	 * tab, LF and CR. Empty text returns false.
	 */
	public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
                char codePoint = source.charAt(i);
                if (!isEmojiCharacter(codePoint)) { 
                        return true;
                }
        }
        return false;
}
	
	private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || 
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || 
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) 
                && (codePoint <= 0x10FFFF));
}
	/**
	 * Weighted length: chars 1–126 count half, all others count one, and the sum is rounded. For
	 * example, "ab中" gives 0.5+0.5+1 = 2, and "abc" gives 1.5, which rounds to 2.
	 */
	private long calculateLength(CharSequence c) {
		double len=0;
		for(int i=0;i<c.length();i++){
			int tmp=(int)c.charAt(i);
			if(tmp>0&&tmp<127){
				len+=0.5;
			}else{
				len++;	
			} 
		}
		return Math.round(len);
	}
	
	/**
	 * Sets the initial counter using the weighted length, while later updates come from
	 * mTextWatcher's plain char count.
	 */
	private void setLeftCount() {
		tv_size.setText(String.valueOf("可发布作业内容字数:"+ (MAX_COUNT-getInputCount())));
	}
	
	private long getInputCount() {
		return calculateLength(edt_content.getText().toString());
	}
	/**
	 * Makes the editor a focused, top-aligned multi-line field and wires the click listeners
	 * handled in onClick.
	 */
	private void init(){
		edt_content.setFocusable(true);  
	    edt_content.setFocusableInTouchMode(true);  
	    edt_content.requestFocus();
	    edt_content.requestFocusFromTouch();  
		edt_content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		edt_content.setGravity(Gravity.TOP);
		edt_content.setSingleLine(false);
		edt_content.setHorizontallyScrolling(false);
		gv_photo = (CustomGridView)findViewById(R.id.gv_photo);
		back_iv.setOnClickListener(this);
		rela_class_select.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		rela_subject_select.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_send:
			// The bean's IDs stay 0 until set, so each zero means that part was never filled in by
			// initUser or a popup.
			if(bean.getSchoolID()==0){
				T.showShort(this,"无学校信息");
			}else if(bean.getClassID()==0){
				T.showShort(this,"无班级信息");
			}else if(bean.getCourseID()==0){
				T.showShort(this,"无课程信息");
			}else{
			if (NetworkUtil.isNetworkConnected(this)) {
				publishHomework();
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.hintNetwork, Toast.LENGTH_LONG).show();
			}
			}
			break;
		case R.id.rela_subject_select:
			// The subject request is asynchronous. The popup opens at once with whatever
			// mSubjectlist holds (null the first time), and onSuccess refills its adapter when the
			// reply arrives.
			getSubjectlist();
			showPopupWindow();
			break;
		case R.id.rela_class_select:
			showPopupWindows();
			break;
		case R.id.back_iv:
			finish();
			default:
				break;
		}
	}

	/**
	 * Runs only after checkInput has passed. More than one entry in photoUrls means at least one
	 * real photo, because the sentinel counts as one entry. The sentinel is removed so that only
	 * real paths are compressed.
	 */
	private void publishHomework() {
		if(checkInput()) {
			if(NetworkUtil.isNetworkConnected(this)){

				if (photoUrls.size()>1){
					photos.clear();
					if (photoUrls.contains("addImage")) {
						photoUrls.remove("addImage");
					}
					for (int i = 0; i < photoUrls.size(); i++) {
						String temp = null;
						try {
							// Each photo is shrunk to a "thumb_" copy in the public Pictures
							// directory. A photo that cannot be shrunk stops the upload.
							temp = getSaveCompressPhotoPath(photoUrls.get(i));
							ImageTool.createImageThumbnail(Work_editor.this, photoUrls.get(i), temp, 800, 80);
							LogUtil.e(FileUtils.getFileSize(FileUtils.getFileSize(temp)));
							photos.add(new File(temp));
						} catch (IOException e) {
							e.printStackTrace();
							if (photoUrls.size() < 3 && !photoUrls.contains("addImage")) {
								photoUrls.add("addImage");
							}
							T.showShort(Work_editor.this, "图片处理失败,请重新提交");
							return;
						}
					}

				}
				fileCount=String.valueOf(photos.size());
				String type="Homework";
				// The reply arrives under apitype 20001, where the progress dialog shown by
				// startupload is dismissed.
				HttpApi.publishHomework(new StringCallback(this, 20001), com.edu.xlb.xlbappv3.util.JsonUtil.toJson(bean).toString(),type,photos);
				startupload();
			} else {
				T.showShort(this,R.string.hintNetwork);
			}
		}
	}
	public void getSubjectlist(){
		// Fixed query sent to fetch the subject list; its reply is handled under apitype 20003.
		String jsonStr ="{\"MainKind\":\"01\",\"SeedKind\":\"0002\"}";
		HttpApi.GetSubjectList(new StringCallback(this, 20003),jsonStr);
	}
	private void showPopupWindow() {
		
		//设置弹出框布局
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.xlb_leababy_select, null);
		// A new focusable popup is built on every open and is stored in mPopWindow so that the
		// item click can dismiss it.
		mPopWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);	
		
		ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
		subjectAdapter = new SubjectAdapter(this, getEx_setUI());
		subjectAdapter.setAll(mSubjectlist);
		listView.setAdapter(subjectAdapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen subject sets both the course ID and the homework title.
				SourceBean beans=(SourceBean)parent.getAdapter().getItem(position);
			    String subject=beans.getDic_value1();
			    subjectId=beans.getID();
				tv_subject.setText(subject);
				tv_subject.setTextColor(Color.parseColor("#1a1a1a"));
				iv_sub_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
				bean.setCourseID(subjectId);
				bean.setTitle(subject);
				
				mPopWindow.dismiss();	
			}

		});
		
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.showAsDropDown(rela_subject_select);
	}
//选择班级
	private void showPopupWindows() {
		
		//设置弹出框布局
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.xlb_leababy_select, null);
		mPopWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);	
		
		ListView listView = (ListView) contentView.findViewById(R.id.lv_babySelect);
		xlbLeaClassSelectAdapter = new XlbLeaClassSelectAdapter(this, getEx_setUI());
		xlbLeaClassSelectAdapter.setAll(classList);
		listView.setAdapter(xlbLeaClassSelectAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Concatenating with "" turns a null name into the text "null".
				className=""+classList.get(position).getName();
				classId=classList.get(position).getID();
				tv_class.setText(className);
				tv_class.setTextColor(Color.parseColor("#1a1a1a"));
				iv_class_xiala.setImageResource(R.drawable.xlb_lea_xialacaidan);
				bean.setClassName(className);
				bean.setClassID(classId);
				mPopWindow.dismiss();	
				
			}

		});
		
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.showAsDropDown(rela_class_select);
	
	}
	//检查用户输入
		private boolean checkInput(){
			className = tv_class.getText().toString().trim();
			if(className.equals("请选择班级")){
				T.showShort(this, "请选择班级");
			}else {
				bean.setClassName(className);
				classSubject = tv_subject.getText().toString().trim();
				if(classSubject.equals("请选择科目")){
					T.showShort(this, "请选择科目");
				}else{	
				shareRemark = edt_content.getText().toString().trim();
				if(StringUtil.isEmpty(shareRemark)&&photoUrls.size()==1){
					T.showShort(this, "请填写作业内容或选择图片");
				}else if(containsEmoji(shareRemark)){
					T.showShort(this, "请不要输入特殊符号或表情");
				}else{
				bean.setContents(shareRemark);
				return true;}	
			}}
			return false;	
		}
	/**
	 * A photo tile opens FamilyDetailActivity with the full list and the tapped position. The add
	 * tile opens the multi-image picker with the camera enabled, a limit of three, and the current
	 * photos preselected.
	 */
	public void initView() {

		mAdapter = new FamilyAdapter(Work_editor.this);
		mAdapter.setAll(photoUrls);
		gv_photo.setAdapter(mAdapter);
		gv_photo.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (!((String) parent.getAdapter().getItem(position))
						.equals("addImage")) {
					ArrayList<String> temp = photoUrls;
					Intent intent = new Intent(Work_editor.this,
							FamilyDetailActivity.class);
					intent.putStringArrayListExtra("img_url", temp);
					intent.putExtra("positionInList", position);
					startActivity(intent);
				} else if (photoUrls.contains("addImage")) {
					// Removing the sentinel first keeps it out of default_list; onActivityResult
					// puts it back on cancel.
					photoUrls.remove("addImage");
					Intent mIntent = new Intent(Work_editor.this,
							MultiImageSelectorActivity.class);
					mIntent.putExtra("show_camera",
							true);
					mIntent.putExtra("max_select_count",
							3);
					mIntent.putExtra("select_count_mode",
							1);
					if (photoUrls != null && photoUrls.size() > 0) {
						mIntent.putExtra(
								"default_list",
								photoUrls);
					}
					startActivityForResult(mIntent, REQUEST_IMAGE);
				}
			}
		});
	}
	/**
	 * Shows the upload dialog; onSuccess and onError for 20001 dismiss it.
	 */
	public void startupload(){
		mDialog.setMessage("正在上传,请稍候");
		mDialog.show();
	}
	/**
	 * 获取SDCard的目录路径功能 压缩图片文件存放路径
	 * @throws java.io.IOException
	 */
	private String getSaveCompressPhotoPath(String photoPath)
			throws IOException {

		File storageDir=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		String savePath = storageDir.getAbsolutePath();
		String photoName = FileUtils.getFileName(photoPath);
		// The name combines the hex hashCode of the full source path with the file name, so two
		// "img.jpg" files from different folders get different "thumb_" names in most cases.
		String compressPhotoPath=savePath+ "/thumb_" + Integer.toHexString(photoPath.hashCode()) + "_" + photoName;
		return compressPhotoPath;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On OK, the picker's list replaces photoUrls, the sentinel is appended when there are
		// fewer than three photos, and the grid is refreshed. On cancel, only the sentinel removed
		// at the click is restored.
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {
				// 获取返回的图片列表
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
	 * Removes the photo at the broadcast index and restores the add tile if it is missing and
	 * fewer than three entries remain; -1 means no index was sent.
	 */
	public class MyReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	photoPosition = intent.getIntExtra("photoPosition", -1);
	    	if(photoPosition != -1){
		    	photoUrls.remove(photoPosition);
		    	if (photoUrls.size() != 3&&!photoUrls.contains("addImage")) {
	    			photoUrls.add("addImage");
	    		}
		    	mAdapter.notifyDataSetChanged();
	    	}
	    }
	}
	///////////接口//////////////
	@Override
	public void onSuccess(String result, int apitype) {
		// A reply whose code is 1 broadcasts a refresh with classId and closes the screen. classId
		// stays -1 when the class came from initUser's single-class preselection. Any other reply
		// restores the add tile so the user can resubmit.
		if(apitype== 20001){
			mDialog.dismiss();
			// A null parse result is treated as a failed upload.
			ReturnBean<String> returnBean= (ReturnBean<String>)JsonUtil.toBean(result, ApiInt.getApiType(ApiInt.Homework));
			if(returnBean!=null){
				if(returnBean.getCode()==1){		
					Intent intent = new Intent();
					intent.setAction("action.refreshFriend");
					intent.putExtra("classId",classId);
					sendBroadcast(intent);
					T.showShort(this,"上传成功");
					finish();
				}else{
					mDialog.dismiss();
					if (photoUrls.size() < 3 && !photoUrls.contains("addImage")) {
						photoUrls.add("addImage");
					}
					T.showShort(this,"上传失败,请重新提交.");
				}
			}else{
				if (photoUrls.size() < 3 && !photoUrls.contains("addImage")) {
					photoUrls.add("addImage");
				}
				T.showShort(this,"上传失败,请重新提交.");
			}
			
		}else if(apitype==20003) {
			LogUtil.e(result);
			if (!StringUtil.isEmpty(result)) {
				// The reply goes through StringUtil.removeXML before JSON parsing. subjectAdapter
				// already exists because onClick opens the popup right after sending the request.
				ReturnBean<List<SourceBean>> returnBean = (ReturnBean<List<SourceBean>>) JsonUtil.toBean(StringUtil.removeXML(result), ApiInt.getApiType(ApiInt.Subjec_List));
				if (returnBean != null) {
					if (returnBean.getCode() == 1) {
						mSubjectlist = returnBean.getContent();
						if (mSubjectlist != null&&mSubjectlist.size()>0) {
							subjectAdapter.setAll(mSubjectlist);
							subjectAdapter.notifyDataSetChanged();
						} else {
							T.show(this, "没有获得课程信息", 3000);
						}
					} else {
						T.show(this, "无法连接服务器", 2000);
					}
				}
			}
		}
	}

	@Override
	public void onCancelled(int apitype, org.xutils.common.Callback.CancelledException cex) {

	}

	/**
	 * The dialog is dismissed for any failed request, but only a failed upload restores the add
	 * tile and shows a message.
	 */
	@Override
	public void onError(int apitype, Throwable ex, boolean isOnCallbac) {
		mDialog.dismiss();
		if (apitype == 20001) {
			if (photoUrls.size() < 3 && !photoUrls.contains("addImage")) {
				photoUrls.add("addImage");
			}
			T.showShort(this,"上传失败,请重新提交.");
		}
	}

	@Override
	public void onFinished(int apitype) {

	}
}
