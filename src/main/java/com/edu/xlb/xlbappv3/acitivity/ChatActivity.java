/*
 * Runs a chat screen with one peer or one group. Messages are read from the local "chats" SQLite
 * table through a paged window that onChatDBChange rebuilds whenever an event names this peer, and
 * each rebuild installs a new ChatAdapter. Text and flower messages go out through XlbService,
 * which a background thread fetches from MainActivity after onStart. Pictures, voice clips and
 * videos follow one route: uploadFile stores a local message with status 4 and records it in
 * MediaDB, then uploads the file over HTTP, and MediaResult either rewrites the body to the remote
 * URL and sends it or marks it status 3. onCreate must call initMyInfo before initData, which
 * needs role, and initData before initView, which needs toJid and selection.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.DB.ChatDatabaseHelper;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.ChatAdapter;
import com.edu.xlb.xlbappv3.adapter.ChatAdapter.ChatAdapterLongClick;
import com.edu.xlb.xlbappv3.entity.ChatUploadBean;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.entity.VideoMessageBean;
import com.edu.xlb.xlbappv3.entity.eventbus.ChatDbChange;
import com.edu.xlb.xlbappv3.entity.eventbus.GiveFlowerSuccess;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.edu.xlb.xlbappv3.smack.SmackImpl;
import com.edu.xlb.xlbappv3.ui.emoji.EmojiKeyboard;
import com.edu.xlb.xlbappv3.ui.xlistview.MsgListView;
import com.edu.xlb.xlbappv3.ui.xlistview.MsgListView.IXListViewListener;
import com.edu.xlb.xlbappv3.util.CheckAudioPermission;
import com.edu.xlb.xlbappv3.util.FileUtils;
import com.edu.xlb.xlbappv3.util.ImageTool;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.NetworkUtil;
import com.edu.xlb.xlbappv3.util.PreferenceConstants;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;
import com.edu.xlb.xlbappv3.util.app.XlbAppV3;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.google.gson.Gson;
import com.cysatix.xlb.xlbgeneric.db.MediaDB;
import com.cysatix.xlb.xlbgeneric.db.MediaDB.MediaMsg;
import com.cysatix.xlb.xlbgeneric.file.FileManager;
import com.cysatix.xlb.xlbgeneric.ui.ActionSheet;
import com.cysatix.xlb.xlbgeneric.ui.AudioPlayWidget;
import com.cysatix.xlb.xlbgeneric.ui.AudioPlayWidget.PlayListener;
import com.cysatix.xlb.xlbgeneric.ui.AudioRecordWidget;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;

import vn.tungdx.mediapicker.MediaOptions;

public class ChatActivity extends BaseActivity implements ChatAdapterLongClick, OnTouchListener,
		ActionSheet.ActionSheetListener, OnClickListener, IXListViewListener, Runnable {
	/**
	 * Intent extra keys read in initData. ToJid also sets the mode: any value that
	 * StringUtil.isMobile rejects makes this a group chat.
	 */
	public static final String ToJid = "ToJid";
	public static final String ToName = "ToName";
	public static final String Head = "Head";
	public static final String GROUP_CHAT = "GROUP_CHAT";
	/**
	 * Column list given to ChatAdapter. Both row-loading queries in this class use it, so a new
	 * column the adapter reads must be added here.
	 */
	private static final String[] PROJECTION_FROM = { "_id", "date", "from_me", "myjid", "myname", "jid", "jidname",
			"message", "read", "type", "pid", "role", "fromhead", "tohead", "message_id" };
	/**
	 * Written by the thread started in getServiceFormMain and read on the main thread. Until it is
	 * set, the send methods do nothing because each one checks it for null first.
	 */
	private XlbService mService;
	@InjectView(R.id.edit_iv)
	ImageButton record;
	private InputMethodManager mInputMethodManager;
	private MsgListView mMsgListView;
	private TextView title_tv;
	private TextView mSendMsgBtn;// 发送
	@InjectView(R.id.btn_more)
	ImageView mMoreBtn; // 更多
	@InjectView(R.id.ll_more)
	LinearLayout mMoreLL;
	@InjectView(R.id.btn_send_video)
	Button mSendVideoBtn;
	private LinearLayout aio_input_send_container;
	private ChatAdapter adapter;

	private EditText mChatEditText;

	/**
	 * Number of newest rows in the visible window. It starts at 20, grows by 20 on each
	 * pull-to-refresh, and grows by one on each live change (see onChatDBChange).
	 */
	private int mShowCount = 20;
	/**
	 * Mirrors whether mFaceRoot is showing. The click, touch and key handlers change both
	 * together, so the toggle and the back key stay in step.
	 */
	private boolean mIsFaceShow = false;
	private EmojiKeyboard mFaceRoot;
	private UpdateList updateList = new UpdateList();
	private Handler mHandler;
	/**
	 * Request code for NewRecoderViewActivity. The recorded path comes back under the "filePath"
	 * extra in onActivityResult.
	 */
	private static final int REQUEST_VIDEO = 9001;

	/**
	 * Millisecond dates of rows that get a time header. checkIsNeedToShowTime adds to this list
	 * and never clears it, and the same list is handed to each new ChatAdapter, so ticks carry
	 * over across rebuilds.
	 */
	private ArrayList<Long> mShowTimeTickList = new ArrayList<Long>(); // 记录需要显示的时间点

	private WindowManager.LayoutParams mWindowNanagerParams;
	private String toName;
	private String toHead;
	public MediaDB mAudioDb;
	private AudioRecordWidget mAudioR;
	private AudioPlayWidget mPlayerWidget;


	
	MediaOptions.Builder builder;
	MediaOptions options;
	ArrayList<String> photoUrls;
private static final int REQUEST_CODE_SETTING = 301;


	/**
	 * True from a pull-to-refresh until the next list rebuild. While set, onChatDBChange keeps the
	 * scroll position near the old top row instead of jumping to the newest message.
	 */
	private boolean isResetAdapter;

	private String schoolId = "";
	private String userId = "";

	private boolean groupChat = false;

	private Button pressSendVoiceBtn;

	/**
	 * Whole seconds recorded so far. It is -1 when idle, set to 0 on press, and raised by one on
	 * each tick of run().
	 */
	private int mVoiceLength = -1;

	private MediaPlayer mLengthPlayer;

	/**
	 * resendState, resendType, resendMessage and resendPacketId describe the message chosen in
	 * showResendDialog. onOtherButtonClick acts only while resendPacketId is non-null, and
	 * onDismiss clears it.
	 */
	private int resendState;

	private int resendType;

	private String resendMessage;

	private String resendPacketId;

	/**
	 * WHERE clause for rows between this user ("user") and the peer ("jid"). initData quotes and
	 * escapes both values with sqlEscapeString before joining them.
	 */
	private String selection; // 数据库查询条件

	/**
	 * Set only when a press actually starts recording. MOVE and UP events return early while it is
	 * false, so a failed press does not stop or send anything.
	 */
	private boolean isRecord;

	private static final int REQUEST_CODE_PERMISSION = 101;
	private void checkAudioPermission() {
		if (AndPermission.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
			afterAudioPermission();
		}else {
				AndPermission.with(ChatActivity.this)
						.requestCode(REQUEST_CODE_PERMISSION)
						.callback(this)
						.permission(Manifest.permission.RECORD_AUDIO)
						.rationale(new RationaleListener() {
							@Override
							public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
								AndPermission.rationaleDialog(ChatActivity.this, rationale).show();
							}
						})
						.send();
		}
	}

	/**
	 * Passes the result to the base class so the AndPermission request started above can reach its
	 * annotated callbacks.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	/**
	 * Granted path of the request from checkAudioPermission. It continues exactly as if the
	 * permission had already been held.
	 */
	@PermissionYes(REQUEST_CODE_PERMISSION)
	private void getPermissionYes(List<String> grantedPermissions) {
		afterAudioPermission();
	}
	private boolean sendAudio;
	/**
	 * In voice mode (sendAudio true) it installs the hold-to-talk listener on pressSendVoiceBtn.
	 * Otherwise it opens the video recorder, but only when getFreeSpace reports at least
	 * 5*1024*1024 = 5,242,880 free bytes.
	 */
	private void afterAudioPermission(){
		long freeSpace = getFreeSpace();
		if (sendAudio){
			// A press starts the recorder and the one-second timer. A release stops both and then
			// either uploads the clip or deletes it, and a move switches the widget between its
			// normal and cancel displays. Without a network connection, only a toast is shown.
			pressSendVoiceBtn.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (!NetworkUtil.isNetworkConnected(ChatActivity.this)) {
						T.showShort(ChatActivity.this, "请连接网络");
					} else {

						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							// Only state 1 starts recording. State -1 and any other value each
							// show their own toast and leave isRecord false.
							int state = CheckAudioPermission.getRecordState();
							if (state == 1) {
								isRecord = true;
								mAudioR.show(ChatActivity.this, XlbAppV3.getVoiceCaheDir());
								mVoiceLength = 0;
								// Schedules run() in 1000 ms. title_tv serves only as the view to
								// post on, so the release branch has to remove the callback from
								// this same view.
								title_tv.postDelayed(ChatActivity.this, 1000);

								pressSendVoiceBtn.setBackgroundResource(R.drawable.btn_voice_label_pressed);
							} else if (state == -1) {
								T.showShort(ChatActivity.this, "其他应用正在录音");
							} else {
								T.showShort(ChatActivity.this, "请打开权限");
							}
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							if (!isRecord) {
								return true;
							}
							title_tv.removeCallbacks(ChatActivity.this);
							pressSendVoiceBtn.setBackgroundResource(R.drawable.btn_voice_label_normal);
							String filePath = mAudioR.dismiss(ChatActivity.this);
							// mVoiceLength counts finished seconds, so a release before the first
							// tick (value 0) is too short and the file is deleted.
							if (mVoiceLength < 1) {
								FileManager.deleteFile(filePath);
								T.showShort(ChatActivity.this, getString(R.string.tip_voice_too_short));
							} else {
								if (filePath == null) {
									T.showShort(ChatActivity.this, getString(R.string.tip_voice_record_failed));
								} else {
									final float HEIGHT = v.getHeight();
									final float WIDTH = v.getWidth();
									// The cancel zone is x outside [0, width], y above
									// -VOICE_CANCEL_HEIGHT, or y below the bottom edge. For
									// example, on a 100 px tall button, a release at y = -50 sends
									// the clip and a release at y = -90 deletes it.
									if (event.getX() < 0 || event.getX() > WIDTH || event.getY() < -VOICE_CANCEL_HEIGHT
											|| event.getY() > HEIGHT) {
										new File(filePath).delete();
									} else {
										// 合适的时长,即发送文件
										uploadFile(filePath, AUDIO);
									}
								}
							}
							// Returns to idle. Clearing sendAudio means a later
							// afterAudioPermission call takes the video branch unless the switch
							// button sets it again.
							mVoiceLength = -1;
							isRecord = false;

							sendAudio = false;
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							if (!isRecord) {
								return true;
							}
							final float HEIGHT = v.getHeight();
							final float WIDTH = v.getWidth();
							if (event.getX() < 0 || event.getX() > WIDTH || event.getY() < -VOICE_CANCEL_HEIGHT
									|| event.getY() > HEIGHT) {
								mAudioR.showState(1);
							} else {
								mAudioR.showState(0);
							}
						}
					}
					return false;
				}
			});
		}else {
			// For example, 1,000 available blocks of 4,096 bytes give 4,096,000 bytes, which is
			// below the limit, so only the toast appears.
			if (freeSpace >= 5*1024*1024){
				Intent intent = new Intent(ChatActivity.this,NewRecoderViewActivity.class);
				startActivityForResult(intent, REQUEST_VIDEO);
			}else {
				Toast.makeText(this, "剩余空间不够充足，请清理一下再试一次", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * A plain denial does nothing further. Only a permanent denial ("don't ask again") opens the
	 * settings dialog, under REQUEST_CODE_SETTING.
	 */
	@PermissionNo(REQUEST_CODE_PERMISSION)
	private void getPermissionNo(List<String> deniedPermissions) {
		// 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
		if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
			AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING).show();
		}
	}
	/**
	 * Free bytes on external storage, computed as available blocks × block size. API 18 and later
	 * use the long getters, and older versions use the int ones. The total size is computed only
	 * for the log line.
	 */
	public long getFreeSpace(){ //获取剩余的空间大小
		long blockSize,totalBlocks,availableBlocks;
		File external = Environment.getExternalStorageDirectory();
		StatFs statFs = new StatFs(external.getPath());
		if (Build.VERSION.SDK_INT >= 18){
			blockSize = statFs.getBlockSizeLong();
			totalBlocks = statFs.getBlockCountLong();
			availableBlocks = statFs.getAvailableBlocksLong();
		}else {
			blockSize = statFs.getBlockSize();
			totalBlocks = statFs.getBlockCount();
			availableBlocks = statFs.getAvailableBlocks();
		}
		L.e("totalSpace："+totalBlocks*blockSize+"...availableSpace："+availableBlocks*blockSize);
		return blockSize*availableBlocks;
	}
	/**
	 * ChatAdapter calls this on a long press of a bubble, and it opens the action popup for that
	 * message.
	 */
	@Override
	public void longClick(View v, final String url, final String packetId, final int type, final String content,
			final int _ID, int position) {
		showPopupWindow(v, url, packetId, type, content, _ID);
	}

	private PopupWindow mPopWindow;

	/**
	 * Builds a popup just above the pressed bubble. Delete and forward are wired for every type,
	 * while tv_add and its divider are shown and wired only for text (copy) or for pictures when
	 * role is 1 (add to album).
	 */
	private void showPopupWindow(View v, final String url, final String packetId, final int type, final String content,
			final int _ID) {
		// 加载布局
		View contentView = LayoutInflater.from(this).inflate(R.layout.chat_img_select, null);
		// 创建弹出菜单
		mPopWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		TextView tv_add = (TextView) contentView.findViewById(R.id.tv_add);
		TextView chatSaveImg = (TextView) contentView.findViewById(R.id.chat_save_img);
		TextView delete = (TextView) contentView.findViewById(R.id.delete);
		View v1 = contentView.findViewById(R.id.v1);
		// 复制文本或添加到相册
		if (type == PreferenceConstants.MESSAGE_TYPE || type == PreferenceConstants.GROUP_MESSAGE_TYPE) {
			tv_add.setVisibility(View.VISIBLE);
			v1.setVisibility(View.VISIBLE);
			tv_add.setText("复制");
			tv_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(content);
					mPopWindow.dismiss();
				}
			});
		} else if ((type == PreferenceConstants.GROUP_PICTURE_TYPE || type == PreferenceConstants.PICTURE_TYPE)
				&& role == 1) {
			tv_add.setVisibility(View.VISIBLE);
			v1.setVisibility(View.VISIBLE);
			tv_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ChatActivity.this, AddAlbumAct.class);
					intent.putExtra("filePath", url);
					intent.putExtra("imgId", packetId);
					startActivity(intent);
					mPopWindow.dismiss();
				}
			});
		}
		// 删除
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the row by _id and swaps in a new cursor over the same selection. Unlike
				// the paged query in onChatDBChange, this query has no limit or order clause.
				SQLiteDatabase db = ChatDatabaseHelper.getInstance(ChatActivity.this).getReadableDatabase();
				db.delete("chats", "_id=?", new String[] { String.valueOf(_ID) });
				Cursor cursor = db.query("chats", PROJECTION_FROM, selection, null, null, null, null);
				adapter.changeCursor(cursor);
				adapter.notifyDataSetChanged();
				mPopWindow.dismiss();
			}
		});
		// 发送到其他群组或好友
		chatSaveImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the message through ChatTranspondAct, passing url as the message
				// content together with the sender details and the original type and packet id.
				startActivity(new Intent(ChatActivity.this, ChatTranspondAct.class).putExtra("fromHead", fromHead)
						.putExtra("fromJid", fromJid).putExtra("fromName", fromName).putExtra("message", url)
						.putExtra("role", role).putExtra("type", type).putExtra("groupChat", groupChat)
						.putExtra("packetId", packetId));
				mPopWindow.dismiss();
			}
		});
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// 设置好弹出层的位置后，在showAtLocation()之前，测量弹出层的宽和高
		contentView.measure(0, 0);

		// Measuring with unspecified specs gives the popup's natural height, so its bottom edge
		// lands on the top of the pressed view. For example, a view top of 600 and a height of 120
		// give y = 480.
		int measuredHeight = contentView.getMeasuredHeight();
		mPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - measuredHeight);
	}

	/**
	 * Pixels above the voice button's top edge that a finger may reach before the release cancels
	 * the clip.
	 */
	private static final int VOICE_CANCEL_HEIGHT = 80;

	/**
	 * Counts the rows for this chat, then loads the newest mShowCount of them in ascending date
	 * order using offset = count - mShowCount. For example, with 50 rows and a window of 20 the
	 * offset is 30 and rows 31–50 are shown; after a pull the window is 40, the offset is 10 and
	 * rows 11–50 are shown. Events for other peers are ignored, and initView and onRefresh also
	 * call this directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChatDBChange(ChatDbChange chatDbChange) {
		final String toJid = chatDbChange.getToJid();
		if (this.toJid.equals(toJid)) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					SQLiteDatabase db = ChatDatabaseHelper.getInstance(ChatActivity.this).getReadableDatabase();
					Cursor cursor = db.rawQuery("select 1 from chats where " + selection, null);
					int count = cursor.getCount();
					// No stored rows: the 20 added by a pull are taken back and the list is not
					// rebuilt. The first load of an empty chat added none.
					if (count == 0) {
						cursor.close();
						if (isResetAdapter)
							mShowCount -= 20;
					} else {
						// The offset is negative when the window is larger than the number of
						// stored rows.
						int offset = count - mShowCount;
						cursor.close();
						if (!isResetAdapter) {// 如果是点击刷新,不做累计
							// A live change grows the window by one along with the row count, so
							// the offset stays the same and the top row does not move. For
							// example, 50→51 rows with 20→21 shown still gives offset 30.
							mShowCount++;
						} else {
							// 如果已经滑动到了第一页
							if (offset < 0) {
								// Marks that the window now reaches the oldest row. This turns on
								// the first-row header step in checkIsNeedToShowTime.
								isToHead = true;
							}
						}

						// A negative offset is clamped to 0. The cursor is moved to its first row
						// because checkIsNeedToShowTime reads from the current position.
						Cursor chatCursor = db.query("chats", PROJECTION_FROM, selection, null, null, null,
								String.format("date ASC limit %d offset %d", mShowCount, offset > 0 ? offset : 0));
						chatCursor.moveToFirst();
						checkIsNeedToShowTime(offset, chatCursor);
						adapter = new ChatAdapter(ChatActivity.this, chatCursor, PROJECTION_FROM, mShowTimeTickList,
								toJid);
						adapter.setChatAdapterLongClick(ChatActivity.this);// 长按监听
						adapter.setGroupChat(groupChat);
						mMsgListView.setAdapter(adapter);

						int position;
						if (isResetAdapter) {
							isResetAdapter = false;
							// After a pull, the list scrolls to row 19 of the new window when a
							// full 20 older rows were added, otherwise to 19 + offset. For
							// example, 30 rows with a window of 40 give offset -10, so the list
							// scrolls to headers + 9, which is where the old top row (row 11) now
							// sits.
							position = mMsgListView.getHeaderViewsCount() + (offset > 0 ? 19 : 19 + offset);
						} else {
							// A live change scrolls to the end so the newest message is visible.
							position = adapter.getCount();
						}
						mMsgListView.setSelection(position);
					}
				}
			});
		}
	}

	/**
	 * Walks the cursor from its current row to the end. A row's date is added when no stored tick
	 * lies within two minutes of it, compared in whole seconds. For example, with a tick at
	 * 10:00:00, a row at 10:01:30 gets no header and a row at 10:02:00 gets one. The cursor is
	 * left after the last row.
	 */
	private void checkIsNeedToShowTime(int offset, Cursor cursor) {

		// 当前页为第一页并且时间戳不匹配，移除之前的值
		if (isToHead) {
			final long firstTick = cursor.getLong(cursor.getColumnIndex("date"));
			if (offset < 0 && !mShowTimeTickList.contains(firstTick)) {
				for (int i = 0; i < mShowTimeTickList.size(); i++) {
					// Minutes are compared by integer division by 60,000 ms. Only the first tick
					// in the same minute is replaced, and then the first row's exact date is
					// added.
					if (firstTick / (60 * 1000) == mShowTimeTickList.get(i) / (60 * 1000)) {
						mShowTimeTickList.remove(i);
						break;
					}
				}
				mShowTimeTickList.add(firstTick);
			}
		}

		// 游标已移到查询结果的第一条，逐条检查
		while (!cursor.isAfterLast()) {
			final long dateMilliseconds = cursor.getLong(cursor.getColumnIndex("date"));
			if (!mShowTimeTickList.isEmpty()) {
				boolean is2Min = false;
				for (Long tick : mShowTimeTickList) {
					if (Math.abs(tick / 1000 - dateMilliseconds / 1000) < 2 * 60) {
						is2Min = true;
						break;
					}
				}
				if (!is2Min) {
					mShowTimeTickList.add(dateMilliseconds);
				}
			} else {
				mShowTimeTickList.add(dateMilliseconds);
			}
			cursor.moveToNext();
		}
	}

	private String fromJid;
	private String fromName;
	private String fromHead;
	private String toJid;
	private boolean isToHead;
	private int role = -1;

	/**
	 * Returns this user's head-image URL built from a fixed host prefix. Roles 1 and 3 take the
	 * image from UserInfoEntity, role 2 from FamilyInfoEntity, and any other role returns the
	 * marker "no_head".
	 */
	private String getMyHeadView(int role) {
		DbHelper dbHelper = DbHelper.getInstance();
		String headurl;
		FamilyInfoEntity mFam = dbHelper.searchFirst(FamilyInfoEntity.class);
		if (role == 1 || role == 3) {
			UserInfoEntity mUsr = dbHelper.searchFirst(UserInfoEntity.class);
			String headImg = mUsr.getHeadImgUrl();
			headurl = "http://media.school.example:88/upload/UserImg/" + headImg;
		} else if (role == 2) {
			String headImg = mFam.getCImg();
			headurl = "http://media.school.example:88/upload/UserImg/" + headImg;
		} else {
			headurl = "no_head";
		}
		return headurl;
	}

	/**
	 * Runs each time the activity becomes visible. Once mService is set, the thread started here
	 * finds it non-null and ends at once.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		getServiceFormMain();
	}

	/**
	 * ButterKnife.inject must come before initMyInfo, which uses record. initMyInfo sets role for
	 * initData's head lookup, and initData sets toJid and selection before initView loads the
	 * first page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		initMyInfo();
		// UpdateList receives broadcasts whose action is MediaMsg's class name and refreshes the
		// list.
		registerReceiver(updateList, new IntentFilter(MediaDB.MediaMsg.class.getName()));
		initData();
		initView();
	}

	/**
	 * Polls MainActivity.act.mXlbService on a new thread until it is non-null or MainActivity.act
	 * becomes null. Once the service is found, the notification counter for this peer is reset.
	 */
	private void getServiceFormMain() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				while (mService == null && MainActivity.act != null) {
					mService = MainActivity.act.mXlbService;
					if (mService != null) {
						mService.resetNotificationCounter(toJid);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Reads role from preferences; -1 returns early, leaving schoolId, userId and fromName unset.
	 * Roles 1 and 3 load UserInfoEntity, and any other role loads FamilyInfoEntity, where the
	 * "alname" preference takes priority as the display name.
	 */
	private void initMyInfo() {

		role = PreferenceUtils.getPrefInt(this, "ROLE", -1);
		if (role == -1)
			return;
		if (role == 1 || role == 3) {
			UserInfoEntity user = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
			if (user != null) {
				schoolId = String.valueOf(user.getCompanyID());
				userId = String.valueOf(user.getID());
				fromName = user.getName();
			}
		} else {
			FamilyInfoEntity family = DbHelper.getInstance().searchFirst(FamilyInfoEntity.class);
			if (family != null) {
				schoolId = String.valueOf(family.getSchoolID());
				userId = String.valueOf(family.getID());
				fromName = PreferenceUtils.getPrefString(this, "alname", "");
				if (StringUtil.isEmpty(fromName)) {
					fromName = family.getName();
				}
			}
		}
		if (role == 3) {// 校长显示查看教师记录按钮
			record.setVisibility(View.VISIBLE);
			// A getEx_setUI() value of 2 selects the alternate icon. The button opens
			// RecordWebViewAct with schoolId and the peer's jid passed as "mobile".
			if (getEx_setUI() != 2) {
				record.setImageResource(R.drawable.princical_check_teacher_record_icon);
			} else {
				record.setImageResource(R.drawable.princical_check_teacher_record_icon_pm);
			}
			record.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ChatActivity.this, RecordWebViewAct.class);
					intent.putExtra("schoolId", schoolId);
					intent.putExtra("mobile", toJid);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * One-second recording tick posted on title_tv. At 59 it sends a synthetic ACTION_UP at (5,
	 * 5), inside the button, so the hold-to-talk listener stops and sends the clip rather than
	 * cancelling it; below 59 it posts itself again.
	 */
	@Override
	public void run() { // 录音
		mVoiceLength++;
		if (mVoiceLength >= 59) {
			MotionEvent me = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(),
					MotionEvent.ACTION_UP, 5, 5f, 0);
			pressSendVoiceBtn.dispatchTouchEvent(me);
			me.recycle();
		} else {
			title_tv.postDelayed(this, 1000);
		}
	}

	/**
	 * Clears the chosen packet so a later button event cannot resend it.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		this.resendPacketId = null;
	}

	/**
	 * Index 0 is the only extra button (resend). The message is first set to status 4. State 5
	 * sends it again without uploading, with text and flower types going through resendMessage and
	 * other types through sendVoiceOrImage. State 3, which MediaResult sets when an upload fails,
	 * uploads the file again.
	 */
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		if (index == 0 && resendPacketId != null) {
			SmackImpl smack = mService.getmSmackable();
			if (smack != null) {
				smack.changeMessageDeliveryStatus(this, resendPacketId, 4);
				if (resendState == 5) {
					if (resendType == PreferenceConstants.MESSAGE_TYPE
							|| resendType == PreferenceConstants.GROUP_MESSAGE_TYPE
							|| resendType == PreferenceConstants.GROUP_FLOWER_TYPE
							|| resendType == PreferenceConstants.FLOWER_TYPE) {// 发送文本或者鲜花消息
						resendMessage(resendPacketId);
					} else {
						sendVoiceOrImage(resendPacketId);
					}
				} else if (resendState == 3) {
					reuploadMedia(resendPacketId, resendMessage, resendType);
				}
			}
		}
	}

	/**
	 * Rebuilds the file list from resendMessage. For video, that value is JSON holding the video
	 * and thumbnail paths; otherwise it is the file path itself. The file order does not matter
	 * because MediaResult tells the thumbnail from the video by its ".jpg" name.
	 */
	private void reuploadMedia(String resendPacketId, String resendMessage, int resendType) {
		File[] files;
		if (resendType == PreferenceConstants.VIDEO_TYPE
				|| resendType == PreferenceConstants.GROUP_VIDEO_TYPE) {
			VideoMessageBean bean = new Gson().fromJson(resendMessage, VideoMessageBean.class);
			files = new File[] { new File(bean.getVideo()), new File(bean.getImage()) };
		} else {
			files = new File[] { new File(resendMessage) };
		}
		mService.getmSmackable().changeMessageDeliveryStatus(this, resendPacketId, 4);
		HttpApi.uploadVideo(new MediaResult(resendPacketId), schoolId, userId, files);
	}

	/**
	 * Sends a flower message after a gift succeeds, with the count carried as the message text.
	 */
	@Subscribe
	public void onEventMainThread(GiveFlowerSuccess event) {
		sendMessage(event.getFlowerCount(), event.getFromName());
	}

	/**
	 * Releases the recorder, the player widget and the length player created in initData, and
	 * unregisters the receiver and the EventBus subscription added in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAudioR.release();
		mPlayerWidget.release();
		mLengthPlayer.release();
		unregisterReceiver(updateList);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Only the first comma-separated value of the "account" preference is used as this user's jid;
	 * a missing preference gives an empty jid.
	 */
	private void initData() {

		mHandler = new Handler();

		fromJid = PreferenceUtils.getPrefString(this, "account", "").split(",")[0];

		toName = getIntent().getStringExtra(ToName);
		toHead = getIntent().getStringExtra(Head);

		fromHead = getMyHeadView(role);

		mAudioDb = MediaDB.create(this);
		mAudioR = new AudioRecordWidget(this, XlbAppV3.getVoiceCaheDir());
		mPlayerWidget = new AudioPlayWidget(this);
		mLengthPlayer = new MediaPlayer();

		toJid = getIntent().getStringExtra(ToJid);

		// Any peer id that StringUtil.isMobile rejects is treated as a group jid.
		if (!StringUtil.isMobile(toJid)) {
			groupChat = true;
		}
		
      builder =  new MediaOptions.Builder();
		
		options = builder.selectVideo()
		        .canSelectMultiVideo(false)
		        .build();

		/*
		 * 查询发送人和接收人
		 */
		selection = "jid = " + DatabaseUtils.sqlEscapeString(toJid) + " AND "
				+ "user = " + DatabaseUtils.sqlEscapeString(fromJid);

	}

	private void initView() {

		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mWindowNanagerParams = getWindow().getAttributes();

		ImageButton back_iv = (ImageButton) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(this);

		mMsgListView = (MsgListView) findViewById(R.id.msg_listView);
		mMsgListView.setOnTouchListener(this);
		// Pull-up loading is turned off, so only a pull-down refresh (onRefresh) loads older rows.
		mMsgListView.setPullLoadEnable(false);
		mMsgListView.setXListViewListener(this);

		Button btn_send_img = (Button) findViewById(R.id.btn_send_img);// 发送图片
		btn_send_img.setOnClickListener(this);
		ImageView chat_SwitchBtn = (ImageView) findViewById(R.id.Chat_SwitchBtn);
		chat_SwitchBtn.setOnClickListener(this);
		pressSendVoiceBtn = (Button) findViewById(R.id.PressSendVoiceBtn);
		mSendMsgBtn = (TextView) findViewById(R.id.send);
		mSendMsgBtn.setOnClickListener(this);
		aio_input_send_container = (LinearLayout) findViewById(R.id.aio_input_send_container);
		// 表情按钮
		ImageButton mFaceSwitchBtn = (ImageButton) findViewById(R.id.face_switch_btn);
		mFaceSwitchBtn.setOnClickListener(this);
		// 更多按钮
		mMoreBtn.setOnClickListener(this);
		// 更多面板
		mMoreLL.setOnClickListener(this);
		mSendVideoBtn.setOnClickListener(this);
		// 表情选择
		mFaceRoot = (EmojiKeyboard) findViewById(R.id.face_ll);
		mFaceRoot.setEventListener(new EmojiKeyboard.EventListener() {
			public void onEmojiSelected(String pEmojiName) {
				EmojiKeyboard.input(mChatEditText, pEmojiName);
			}

			public void onBackspace() {
				EmojiKeyboard.backspace(mChatEditText);
			}
		});
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(toName);
		// 输入框
		mChatEditText = (EditText) findViewById(R.id.input);
		mChatEditText.setOnTouchListener(this);
		// While the soft-input state is visible or the emoji panel is showing, the back key hides
		// the panel and is consumed; otherwise it passes through.
		mChatEditText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& (mWindowNanagerParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
								|| mIsFaceShow)) {
					mFaceRoot.setVisibility(View.GONE);
					mIsFaceShow = false;

					return true;

				}
				return false;
			}
		});

		// Switches between the send button (text present) and the more button (empty input).
		mChatEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					mMoreBtn.setVisibility(View.GONE);
					mSendMsgBtn.setVisibility(View.VISIBLE);
					mSendMsgBtn.setEnabled(true);
				} else {
					mMoreBtn.setVisibility(View.VISIBLE);
					mSendMsgBtn.setVisibility(View.GONE);
					mSendMsgBtn.setEnabled(false);
				}
			}
		});

		// The first load goes through the live-change branch, so when rows exist the window grows
		// to 21.
		onChatDBChange(new ChatDbChange(toJid));
	}

	/**
	 * Widens the window by 20 older rows and rebuilds the list. If no rows exist, onChatDBChange
	 * subtracts the 20 again.
	 */
	@Override
	public void onRefresh() {
		isResetAdapter = true;
		mShowCount += 20;
		onChatDBChange(new ChatDbChange(toJid));
		mMsgListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.Chat_SwitchBtn: {
			// Closes the more panel before switching modes.
			if (mMoreLL.getVisibility() == View.VISIBLE) {
				mMoreLL.setVisibility(View.GONE);
			}
			// Entering voice mode sets sendAudio so the permission check attaches the hold-to-talk
			// listener. It also hides the emoji panel, the text row and the keyboard. Leaving
			// voice mode restores the text row and forces the keyboard open on the input.
			if (pressSendVoiceBtn.getVisibility() == View.GONE) {
				sendAudio = true;
				checkAudioPermission();
				pressSendVoiceBtn.setVisibility(View.VISIBLE);
				if (mIsFaceShow) {
					mFaceRoot.setVisibility(View.GONE);
					mIsFaceShow = false;
				}
				aio_input_send_container.setVisibility(View.GONE);
				((ImageView) findViewById(R.id.Chat_SwitchBtn)).setImageResource(R.drawable.msg_btn_keyboard);
				View v = getCurrentFocus();

				if (v != null)
					mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			} else {
				pressSendVoiceBtn.setVisibility(View.GONE);
				aio_input_send_container.setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.Chat_SwitchBtn)).setImageResource(R.drawable.btn_send_voice_normal);
				mChatEditText.requestFocus();
				View v = getCurrentFocus();
				mInputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
			}
		}
			break;
		case R.id.face_switch_btn: // 输入框中表情按钮
			if (mMoreLL.getVisibility() == View.VISIBLE) {
				mMoreLL.setVisibility(View.GONE);
			}
			// The keyboard is hidden before the emoji panel is toggled.
			mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			if (!mIsFaceShow) { // 显示表情
				try {
					Thread.sleep(80);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mFaceRoot.setVisibility(View.VISIBLE);
				mIsFaceShow = true;
			} else {
				mFaceRoot.setVisibility(View.GONE);
				mIsFaceShow = false;
			}
			break;
		case R.id.btn_more:
			mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			if (mFaceRoot.getVisibility() == View.VISIBLE) {
				mFaceRoot.setVisibility(View.GONE);
				mIsFaceShow = false;
			}
			if (mMoreLL.getVisibility() == View.GONE) {
				mMoreLL.setVisibility(View.VISIBLE);
			} else {
				mMoreLL.setVisibility(View.GONE);
				mChatEditText.requestFocus();
			}
			break;
		case R.id.send: // 发送消息按钮
			if (mChatEditText.getText().length() >= 1) {
				String message = mChatEditText.getText().toString().trim();
				sendMessage(message);
				mChatEditText.setText("");
				mSendMsgBtn.setEnabled(false);
			}
			break;
		case R.id.btn_send_img: // 图库按钮
			if (pressSendVoiceBtn.getVisibility() == View.GONE) {
				View v = getCurrentFocus();

				if (v != null)
					mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			startImageActivity();
			break;
		case R.id.btn_send_video:
			// Clearing sendAudio makes the RECORD_AUDIO check lead to the video recorder instead
			// of voice mode.
			sendAudio = false;
			checkAudioPermission();
			break;
		default:
			break;
		}

	}

	/**
	 * 访问图片程序
	 */
	private void startImageActivity() {
		// Opens the image picker for a single choice with the camera option enabled. The result
		// comes back under request code 0.
		Intent mIntent = new Intent(ChatActivity.this, MultiImageSelectorActivity.class);
		// 是否显示拍摄图片
		mIntent.putExtra("show_camera", true);
		// 最大可选择图片数量
		mIntent.putExtra("max_select_count", 1);
		// 选择模式：单选
		mIntent.putExtra("select_count_mode", 0);
		startActivityForResult(mIntent, 0);
	}

	/**
	 * Request code REQUEST_VIDEO returns a recorded video path, which goes on to the
	 * thumbnail-and-upload route. Request code 0 returns the picked images under "select_result".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Cursor cursor = null;
		if (requestCode == 1 && resultCode == RESULT_OK) {
			try {
				// 提取到所选图片地址
				Uri uri = data.getData();
				cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null,
						null);
				if (cursor == null) {
					return;
				}
				cursor.moveToFirst();
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				Log.d("abc", path);
				String fileSize = FileUtils.getFileSize(FileUtils.getFileSize(path));
				Log.d("abc", fileSize);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		}
		if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK){
			String filePath = data.getStringExtra("filePath");
			if (filePath != null){
				startPlayVideo(filePath);
			}
		}
		// Only the first picked image is used. A compressed copy is written to
		// getSaveCompressPhotoPath and that copy is uploaded, not the original; an IOException is
		// only logged.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			photoUrls = data.getStringArrayListExtra("select_result");
			if (photoUrls != null && !photoUrls.isEmpty()) {
				try {
					String temp = getSaveCompressPhotoPath(photoUrls.get(0));
					ImageTool.createImageThumbnail(this, photoUrls.get(0), temp, 800, 80);
					uploadFile(temp, PICTURE);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Local kind codes. uploadFile turns them into PreferenceConstants types according to
	 * groupChat.
	 */
	private static final int PICTURE = 100;
	private static final int AUDIO = 200;
	private static final int VIDEO = 300;

	/**
	 * Maps the kind and the chat mode to a message type, then checks the files exist; for video,
	 * filePath is JSON and both the thumbnail and the video must exist. If any file is missing,
	 * nothing is saved or uploaded.
	 */
	private void uploadFile(final String filePath, int fileStype) {
		int type = -1;
		if (groupChat) {
			if (fileStype == PICTURE) {
				type = PreferenceConstants.GROUP_PICTURE_TYPE;
			} else if (fileStype == AUDIO) {
				type = PreferenceConstants.GROUP_AUDIO_TYPE;
			} else if (fileStype == VIDEO) {
				type = PreferenceConstants.GROUP_VIDEO_TYPE;
			}
		} else {
			if (fileStype == PICTURE) {
				type = PreferenceConstants.PICTURE_TYPE;
			} else if (fileStype == AUDIO) {
				type = PreferenceConstants.AUDIO_TYPE;
			} else if (fileStype == VIDEO){
				type = PreferenceConstants.VIDEO_TYPE;
			}
		}
		boolean isOK = false;
		if (type == PreferenceConstants.VIDEO_TYPE || type == PreferenceConstants.GROUP_VIDEO_TYPE){
			VideoMessageBean bean = new Gson().fromJson(filePath,VideoMessageBean.class);
			File file1 = new File(bean.getImage());
			File file2 = new File(bean.getVideo());
			if(file1.exists() && file2.exists()){
				isOK = true;
			}
		}else{
			File file = new File(filePath);
			if (file.exists()) { // 文件存在显示在消息列表中
				isOK = true;

			}
		}
		if (isOK) {
			// The current time in milliseconds is both the message id and the packet id.
			// MediaResult uses it to rewrite and send this same message.
			final String tick = String.valueOf(System.currentTimeMillis());
			SmackImpl.saveAsOfflineMessage(getContentResolver(), tick, fromJid, fromName, toJid, toName,
					filePath, type, role, fromHead, toHead, 4, fromJid);
			uploadMedia(tick, filePath, type);
		}
	}

	/**
	 * Makes a mini-kind thumbnail of the recorded video and saves it as a JPEG named by the
	 * current time in the video image cache. It then wraps both paths in JSON and uploads them as
	 * VIDEO. If saving the thumbnail fails, uploadFile finds no image file and drops the message.
	 */
	private void startPlayVideo(String filePath) {// 录制的视频路径

		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
	
		String thumbPath = XlbAppV3.getVideoImageCaheDir()+"/"+System.currentTimeMillis()+".jpg";
		try {
			ImageTool.saveImageToSD(this,thumbPath,bitmap,80);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		VideoMessageBean bean = new VideoMessageBean();
		bean.setImage(thumbPath);
		bean.setVideo(filePath);
		String path = new Gson().toJson(bean);
		uploadFile(path,VIDEO);
	}

	/**
	 * 保存压缩图片路径
	 * 
	 * @throws IOException
	 */
	private String getSaveCompressPhotoPath(String photoPath) throws IOException {
		// Builds a target path in the public Pictures directory by joining its path with the
		// picked file's name. Nothing is written here.
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		String savePath = storageDir.getAbsolutePath();
		String photoName = FileUtils.getFileName(photoPath);
		return savePath + photoName;
	}

	/**
	 * sendMessage method 发送消息
	 */

	private void sendMessage(String message) {
		if (mService != null) {
			if (groupChat) {
				mService.sendMessage(toHead, fromHead, toJid, toName, fromJid, fromName, message,
						PreferenceConstants.GROUP_MESSAGE_TYPE, role);
			} else {
				mService.sendMessage(toHead, fromHead, toJid, toName, fromJid, fromName, message,
						PreferenceConstants.MESSAGE_TYPE, role);
			}
			if (!mService.isAuthenticated()) {
				T.showShort(this, "消息已经保存随后发送");
			}
		}
	}

	/**
	 * sendMessage method 发送鲜花
	 */
	private void sendMessage(int qty, String megFromName) {
		// Flower variant. In a group chat, megFromName takes the place that toName has in a single
		// chat.
		if (mService != null) {
			if (groupChat) {
				mService.sendMessage(toHead, fromHead, toJid, megFromName, fromJid, fromName, String.valueOf(qty),
						PreferenceConstants.GROUP_FLOWER_TYPE, role);
			} else {
				mService.sendMessage(toHead, fromHead, toJid, toName, fromJid, fromName, String.valueOf(qty),
						PreferenceConstants.FLOWER_TYPE, role);
			}
			if (!mService.isAuthenticated()) {
				T.showShort(this, "消息已经保存随后发送");
			}
		}
	}

	/**
	 * Sends the stored message with this packet id again through the service.
	 */
	private void resendMessage(String packetID) {
		if (mService != null) {
			if (groupChat) {
				mService.resendMessage(this, packetID);
			} else {
				mService.resendMessage(this, packetID);
			}
			if (!mService.isAuthenticated()) {
				T.showShort(this, "消息已经保存随后发送");
			}
		}
	}

	/**
	 * Sends the stored media message with this packet id. It is used after a successful upload,
	 * once the body holds the remote URL, and for state 5 resends.
	 */
	private void sendVoiceOrImage(String packetID) {
		if (mService != null) {
			mService.sendMediaMessage(this, packetID);
			if (!mService.isAuthenticated()) {
				T.showShort(this, "消息已经保存随后发送");
			}
		}
	}

	/**
	 * A touch on the list closes the more panel, the emoji panel and the keyboard. A touch on the
	 * input closes the panels and forces the keyboard open. It returns false, so scrolling and
	 * editing still get the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.msg_listView:
			if (mMoreLL.getVisibility() == View.VISIBLE) {
				mMoreLL.setVisibility(View.GONE);
				mChatEditText.requestFocus();
			}
			mInputMethodManager.hideSoftInputFromWindow(mChatEditText.getWindowToken(), 0);
			mFaceRoot.setVisibility(View.GONE);
			mIsFaceShow = false;
			break;
		case R.id.input:
			mMoreLL.setVisibility(View.GONE);
			mInputMethodManager.showSoftInput(mChatEditText, InputMethodManager.SHOW_FORCED);
			mFaceRoot.setVisibility(View.GONE);
			mIsFaceShow = false;
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * 上传语音、图片或视频文件
	 */
	private void uploadMedia(String packetID, String filePath, int type) {

		// Records the media in MediaDB with path and url both set to the local path; the url is
		// replaced after upload. Type 3 is video, 1 is audio and 2 is anything else. If measuring
		// the length throws, the error is only logged and the row is still inserted before the
		// upload starts.
		MediaMsg msg = new MediaMsg();
		msg.setPacketId(packetID);
		msg.setPath(filePath);
		msg.setUrl(filePath);

		/*
		 * 记录播放时间
		 */
		MediaPlayer mPlayer = new MediaPlayer();
		// A temporary player measures the length and is released straight away. The long-lived
		// mLengthPlayer serves only getMediaLength.
		try {
			msg.setExtra(MediaDB.getMediaLength(mPlayer, filePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		mPlayer.release();
		File[] files;
		/*
		 * 录入DB
		 */
		if (type == PreferenceConstants.VIDEO_TYPE || type == PreferenceConstants.GROUP_VIDEO_TYPE){
			msg.setType(3);
			VideoMessageBean bean = new Gson().fromJson(filePath, VideoMessageBean.class);
			files = new File[]{new File(bean.getImage()),new File(bean.getVideo())};
			
		}else{
			if (type == PreferenceConstants.AUDIO_TYPE || type == PreferenceConstants.GROUP_AUDIO_TYPE) {
				msg.setType(1);
			} else {
				msg.setType(2);
			}
			files = new File[] {new File(filePath)};
		}
		mAudioDb.insertMedia(msg);

		/*
		 * 上传
		 */

		HttpApi.uploadVideo(new MediaResult(packetID), schoolId, userId, files);

	}

	/**
	 * Reuses mLengthPlayer, which onDestroy releases.
	 */
	public int getMediaLength(String path) {
		return MediaDB.getMediaLength(mLengthPlayer, path);
	}

	/**
	 * Upload callback for one packet. On code "1" the returned paths become the message body, and
	 * the message is sent. An error, a cancellation, an empty reply or a code other than "1" sets
	 * delivery status 3.
	 */
	private class MediaResult implements Callback.CommonCallback<String> {

		private String packetID;

		MediaResult(String packetID) {
			this.packetID = packetID;
		}

		@Override
		public void onSuccess(String result) {
			if (!StringUtil.isEmpty(result)) {
				// Strips the XML wrapper before the JSON "code" field is read.
				String s = StringUtil.removeXML(result);
				if (!StringUtil.isEmpty(s)) {

					String code = JsonUtil.getNoteJsonString(s, "code");
					if (!StringUtil.isEmpty(code) && code.equals("1")) {
						// 解析json操作
						ReturnBean<List<ChatUploadBean>> returnBean = (ReturnBean) JsonUtil.toBean(s,
								ApiInt.getApiType(ApiInt.Upload_Video));
						if (returnBean != null) {
							List<ChatUploadBean> chatUploadBeanList = returnBean.getContent();
							if (chatUploadBeanList != null && !chatUploadBeanList.isEmpty()) {
								String message = null;
								if (chatUploadBeanList.size() == 2){//说明是视频，有视频和缩略图
									VideoMessageBean videoMessageBean = new VideoMessageBean();
									for (ChatUploadBean bean : chatUploadBeanList){
										// Each URL is the media host, then the returned path with
										// "~" removed, then the file name. For example, path
										// "~/up/a/" and name "b.jpg" give host + "/up/a/b.jpg". A
										// name containing ".jpg" is taken as the thumbnail, and
										// any other name as the video.
										String message1 = "http://media.school.example:88" + bean.getPath().replace("~","") + bean.getName();

										if (bean.getName().contains(".jpg")){
											videoMessageBean.setImage(message1);
										}else {
											videoMessageBean.setVideo(message1);
										}
									}
									message = new Gson().toJson(videoMessageBean);
								}else if (chatUploadBeanList.size() == 1){
									message = "http://media.school.example:88"+chatUploadBeanList.get(0).getPath().replace("~", "")
											+ chatUploadBeanList.get(0).getName();
								}else{
									// With more than two items, or with a null bean or an empty
									// list, nothing is sent and the status is left unchanged.
									return;
								}
								// The media DB url and the message body are updated before
								// sending, so the message that goes out carries the remote URL.
								mAudioDb.relaceUrlByPacket(packetID,message);
								mService.getmSmackable().changeMessageBody(ChatActivity.this,packetID,message);
								sendVoiceOrImage(packetID);
							}
						}

					} else {
						mService.getmSmackable().changeMessageDeliveryStatus(ChatActivity.this, packetID, 3);
					}
				}else{
				   mService.getmSmackable().changeMessageDeliveryStatus(ChatActivity.this, packetID, 3);
				}
			} else {
				mService.getmSmackable().changeMessageDeliveryStatus(ChatActivity.this, packetID, 3);
			}

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			mService.getmSmackable().changeMessageDeliveryStatus(ChatActivity.this, packetID, 3);
		}

		@Override
		public void onCancelled(CancelledException cex) {
			mService.getmSmackable().changeMessageDeliveryStatus(ChatActivity.this, packetID, 3);
		}

		@Override
		public void onFinished() {
		}
	}

	/**
	 * On any broadcast it scrolls to the end and redraws the current adapter's rows.
	 */
	private class UpdateList extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mMsgListView.setSelection(adapter.getCount());
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Called from outside this class. It stores the message's state, id, content and type, then
	 * shows an action sheet with cancel and one resend button that this activity handles.
	 */
	public void showResendDialog(int state, String packetId, String message, int type) {
		this.resendPacketId = packetId;
		this.resendMessage = message;
		this.resendType = type;
		this.resendState = state;
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
				.setOtherButtonTitles("重新发送").setCancelableOnTouchOutside(true).setListener(this).show();
	}

	/**
	 * Stops playback in the shared audio widget.
	 */
	public void stopMedia() {
		mPlayerWidget.dismiss();
	}

	/**
	 * Plays the file through the shared widget without its UI and reports progress to the
	 * listener.
	 */
	public void playMedia(String path, PlayListener listener) {
		mPlayerWidget.playWithoutUI(this, path, listener);
	}

}
