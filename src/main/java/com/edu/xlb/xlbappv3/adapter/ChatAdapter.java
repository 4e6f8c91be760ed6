/*
 * Renders chat rows from a cursor. For each row, getView decides whether the bubble sits on the
 * right (own message) or the left, inflates a layout or reuses one, and hands the values to
 * bindViewData. bindViewData fills in the avatar, name, time, content, delivery status and
 * listeners, in that order. Pictures, video thumbnails and voice clips are looked up by packet id
 * in the hosting ChatActivity's media database, and a download is submitted when the record or its
 * file is missing. Voice playback runs through the activity, while VoiceBtnListener animates the
 * voice icon on the adapter's Handler. The constructor marks the conversation read and sets the
 * static width bounds that getVoiceWidth uses.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.DB.ChatDatabaseHelper;
import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.ChatActivity;
import com.edu.xlb.xlbappv3.acitivity.GiveFlowerAct;
import com.edu.xlb.xlbappv3.entity.FamilyInfoEntity;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.entity.VideoMessageBean;
import com.edu.xlb.xlbappv3.ui.MaskTransformation;
import com.edu.xlb.xlbappv3.ui.RecImaView;
import com.edu.xlb.xlbappv3.util.PreferenceConstants;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.TimeUtil;
import com.edu.xlb.xlbappv3.util.app.XlbAppV3;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cysatix.xlb.xlbgeneric.db.MediaDB;
import com.cysatix.xlb.xlbgeneric.ui.AudioPlayWidget;
import com.cysatix.xlb.xlbgeneric.utility.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：聊天内容适配器
 */
public class ChatAdapter extends SimpleCursorAdapter {

	/**
	 * Animates a voice icon by stepping its image level every 300 ms on the adapter's handler.
	 * Starting from level 0, successive runs set image levels 1, 0, 2, 1, 0, 2 and so on. It
	 * reposts itself until something removes it with removeCallbacks.
	 */
	private class PlayRunnable implements Runnable {
		private ImageView img;
		private int level;

		PlayRunnable(ImageView img) {
			level = 0;
			this.img = img;
		}

		@Override
		public void run() {
			// The counter runs 1, 2, then 3 wraps to 0, so 2 - level always stays within 0 to 2.
			level++;
			if (level > 2)
				level = level % 3;
			img.setImageLevel(2 - level);
			handler.postDelayed(this, 300);
		}
	}

	/**
	 * These are fractions of the screen width. They are static, so every constructor call
	 * overwrites MAX_WIDTH and MIN_WIDTH for all adapter instances.
	 */
	private static final float MAX_SCALE_720 = 0.53f;
	private static final float MIN_SCALE_720 = 0.16f;
	private static final float MAX_SCALE_1080 = 0.6f;
	private static int MAX_WIDTH;
	private static int MIN_WIDTH;

	/**
	 * In group chat, both the bubble side and the sender name depend on comparing the sender jid
	 * with the current user, not on from_me.
	 */
	private boolean isGroupChat = false;

	/**
	 * Bound to the looper of the thread that creates the adapter. It runs every PlayRunnable.
	 */
	private Handler handler = new Handler();

	private ChatAdapterLongClick chatAdapterLongClick;

	public void setGroupChat(boolean isGroupChat) {
		this.isGroupChat = isGroupChat;
	}

	/**
	 * A new instance is created for each bind. It captures that row's values, handles clicks on
	 * the image and on the voice bubble, and receives playback start and stop callbacks from the
	 * activity's player.
	 */
	private class VoiceBtnListener
			implements android.view.View.OnClickListener, AudioPlayWidget.PlayListener {

		private PlayRunnable mPlayRunable;
		private String packetId;
		private String message;
		private int type;
		private int ID;
		private boolean isRight;
		private String fromName;

		VoiceBtnListener(String packet_id, String message, int type, int ID, boolean isRight, String fromName) {
			this.packetId = packet_id;
			this.message = message;
			this.type = type;
			this.ID = ID;
			this.isRight = isRight;
			this.fromName = fromName;
		}

		@Override
		public void onClick(View v) {

			RelativeLayout rl = null;
			// When the voice bubble is clicked while its first child is visible, the click does
			// nothing.
			if (v instanceof RelativeLayout) {
				rl = (RelativeLayout) v;
				if (rl.getChildAt(0).getVisibility() == View.VISIBLE) {
					return;
				}
			}
			// With no local media record, the click only queues a download. Pictures use type 2,
			// video thumbnails type 3 and every other type uses type 1.
			MediaDB.MediaMsg mm = mAct.mAudioDb.getMediaByPacket(packetId);
			String path;
			int mediaType;
			if (mm != null) {
				switch (v.getId()) {
				case R.id.ChatItem_InImage:

					Intent intent = new Intent(mContext, GiveFlowerAct.class);
					// The publisher id is passed only for messages from the other party, which are
					// on the left side.
					if (!isRight) {
						intent.putExtra("pubId", ID);
					}
					intent.putExtra("fromName", fromName);
					// For video, the target is the video field of the JSON message, with type -1.
					// If the JSON fails to parse, the error is printed and no activity starts.
					if (type == PreferenceConstants.GROUP_VIDEO_TYPE || type == PreferenceConstants.VIDEO_TYPE) {
						try {
							VideoMessageBean vjo = new Gson().fromJson(message, VideoMessageBean.class);
							String videoPath = vjo.getVideo();

							intent.putExtra("path", videoPath);
							intent.putExtra("type", -1);
							mContext.startActivity(intent);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}

					} else {
						// Pictures open the URL stored in the media record, with type 1.
						intent.putExtra("url", mm.getUrl());
						intent.putExtra("type", 1);
						mContext.startActivity(intent);
					}

					break;

				case R.id.rl_content:
					// Any current playback is stopped first. The previous icon animation is then
					// reset and a new one is prepared for the bubble's second child. The new
					// animation starts only when onPlayStart fires.
					mAct.stopMedia();
					if (rl != null)
						resetPlayRunable((ImageView) rl.getChildAt(1));
					mAct.playMedia(mm.getPath(), this);
					break;

				default:
					break;
				}

			} else {
				String appImgPath;
				String downloadUrl = message;
				if (type == PreferenceConstants.PICTURE_TYPE || type == PreferenceConstants.GROUP_PICTURE_TYPE) {
					if (type == PreferenceConstants.PICTURE_TYPE) {
						appImgPath = XlbAppV3.getImageCaheDir();
					} else {
						appImgPath = XlbAppV3.getVideoImageCaheDir();
					}
					// Pictures get a timestamp file name in the picture or group-picture cache
					// directory.
					path = appImgPath + "/" + System.currentTimeMillis() + ".jpg";
					mediaType = 2;
				} else if (type == PreferenceConstants.VIDEO_TYPE || type == PreferenceConstants.GROUP_VIDEO_TYPE) {
					try {
						VideoMessageBean vjo = new Gson().fromJson(message, VideoMessageBean.class);
						// If parsing fails, downloadUrl stays as the raw message, and that raw
						// message is what gets downloaded.
						downloadUrl = vjo.getImage();
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					// The video thumbnail is stored under the URL's last path segment. For
					// example, ".../v/abc.jpg" is stored as "abc.jpg".
					path = XlbAppV3.getVideoImageCaheDir() + "/" + getDownloadDir(downloadUrl);
					mediaType = 3;
				} else {
					// Every other type is treated as voice and saved as a timestamp-named .amr
					// file.
					path = XlbAppV3.getVoiceCaheDir() + "/" + System.currentTimeMillis() + ".amr";
					mediaType = 1;
				}
				MediaDB.submitMediaDownload(mAct, downloadUrl, mediaType, packetId, path);
			}
		}

		/**
		 * Stops the old animation and puts its icon back to level 0, then prepares an unposted
		 * runnable for the new icon. With a null icon, mPlayRunable stays null and onPlayStart
		 * does nothing.
		 */
		private void resetPlayRunable(ImageView img) {
			if (mPlayRunable != null) {
				handler.removeCallbacks(mPlayRunable);
				mPlayRunable.img.setImageLevel(0);
				mPlayRunable = null;
			}
			if (img != null) {
				mPlayRunable = new PlayRunnable(img);
			}

		}

		@Override
		public void onPlayStart() {
			if (mPlayRunable != null) {
				handler.post(mPlayRunable);
			}
		}

		@Override
		public void onPlayStop(boolean isError) {
			if (mPlayRunable != null) {
				handler.removeCallbacks(mPlayRunable);
				mPlayRunable.img.setImageLevel(0);
			}
		}

	}

	/**
	 * Holds the views of one inflated row. isRight records which layout was inflated, and getView
	 * compares it against the row's side before reusing a view.
	 */
	private static class ViewHolder {

		RelativeLayout rl_content;
		LinearLayout ll_content;
		FrameLayout ChatItem_InImageOrVideo;
		ImageView Video_Type;
		TextView content;
		TextView ChatItem_InStatus;
		ProgressBar ChatItem_InSending;
		TextView time, tv_name;
		RecImaView headView;
		ImageView ChatItem_InImage;

		ImageView ChatItem_InVoice;

		LinearLayout giveFlowerLL;
		TextView flowerNameTv, flowerTv;
		ImageView ChatItemResend;
		boolean isRight;
	}

	private LayoutInflater mInflater;
	private Context mContext;
	private SQLiteDatabase mDB;
	private ChatActivity mAct;
	private final String user;
	/**
	 * Holds the exact millisecond timestamps whose time header should be shown. The caller's list
	 * is kept as passed, so later changes made by the caller affect rendering.
	 */
	private List<Long> mShowTimeTickList;

	/**
	 * Forwards a long press and the row's values to the callback set through
	 * setChatAdapterLongClick. It always returns true, so the press is consumed even when no
	 * callback is set.
	 */
	private class LongTimeClick implements View.OnLongClickListener {
		private String packetId;
		private String url;
		private int type;
		private String content;
		private int _ID;
		private int position;

		LongTimeClick(String packet_id, String message, int type, String content, int _id, int position) {
			this.packetId = packet_id;
			this.url = message;
			this.type = type;
			this.content = content;
			this._ID = _id;
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			if (chatAdapterLongClick != null)
				chatAdapterLongClick.longClick(v, url, packetId, type, content, _ID, position);
			return true;
		}

	}

	public interface ChatAdapterLongClick {
		public void longClick(View v, String url, String packetId, int type, String content, int id, int position);
	}

	/**
	 * getView is overridden and builds its own rows, so the layout id 0 and null target ids given
	 * to the superclass are not used when this class creates views.
	 */
	public ChatAdapter(Context context, Cursor c, String[] from, ArrayList<Long> mShowTimeTickList, final String toJid) {
		super(context, 0, c, from, null);
		this.mContext = context;
		// The context must be a ChatActivity, or this cast throws a ClassCastException. The media
		// database, playback and resend dialog all come from that activity.
		this.mAct = (ChatActivity) context;
		this.mShowTimeTickList = mShowTimeTickList;
		mDB = ChatDatabaseHelper.getInstance(mContext).getWritableDatabase();
		// The user id is the part of the stored account string before the first comma. An account
		// of "u1,x" gives "u1".
		user = PreferenceUtils.getPrefString(mContext, "account", "").split(",")[0];
		// The update is posted to a handler, so it runs after the constructor returns, not inside
		// it.
		markAsRead(toJid, user);

		mInflater = LayoutInflater.from(context);

		int screenW = ScreenUtils.getScreenWidth(context);
		float maxScale = MAX_SCALE_720;
		float minScale = MIN_SCALE_720;
		// Screens wider than 1000 px raise only the maximum scale. For 1080 px, MAX_WIDTH is 648
		// and MIN_WIDTH is round(172.8) = 173.
		if (screenW > 1000) {
			maxScale = MAX_SCALE_1080;
		}
		MAX_WIDTH = Math.round(maxScale * screenW);
		MIN_WIDTH = Math.round(minScale * screenW);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		boolean isRight;// 包含或者是我对别人或者是别人对我发个消息
		View view;
		ViewHolder viewHolder;
		Cursor cursor = getCursor();
		// Every column read below comes from this row, so this move must happen before any of the
		// get calls.
		cursor.moveToPosition(position);
		int _ID = cursor.getInt(cursor.getColumnIndex("_id"));
		// 聊天记录时间
		long dateMilliseconds = cursor.getLong(cursor.getColumnIndex("date"));
		// 转换时间格式
		String date = TimeUtil.getChatTime(dateMilliseconds);
		String message = cursor.getString(cursor.getColumnIndex("message"));
		boolean from_me = cursor.getInt(cursor.getColumnIndex("from_me")) == 1;
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		cursor.getString(cursor.getColumnIndex("jid"));
		String fromJid = cursor.getString(cursor.getColumnIndex("myjid"));
		String fromName = cursor.getString(cursor.getColumnIndex("myname"));
		String toName = cursor.getString(cursor.getColumnIndex("jidname"));
		// The read column holds the delivery status that setStatus switches on.
		int delivery_status = cursor.getInt(cursor.getColumnIndex("read"));
		int role = cursor.getInt(cursor.getColumnIndex("role"));
		int ID = cursor.getInt(cursor.getColumnIndex("message_id"));
		String packetId = cursor.getString(cursor.getColumnIndex("pid"));
		String head = cursor.getString(cursor.getColumnIndex("tohead"));
		isRight = checkIsRight(fromJid, user, from_me);
		// A recycled view is reused only if it carries a holder tagged for this exact position and
		// built for the same side; otherwise a fresh left or right layout is inflated, so a row
		// never keeps a bubble side built for another row.
		if (convertView == null || convertView.getTag(2130903042 + position) == null
				|| ((ViewHolder) convertView.getTag(2130903042 + position)).isRight != isRight) {

			// This branch repeats the checkIsRight rule, so the inflated layout always matches the
			// isRight stored in the holder.
			if (isGroupChat) {
				if (fromJid.equals(user)) {
					view = mInflater.inflate(R.layout.chat_item_right, null, false);
				} else {
					view = mInflater.inflate(R.layout.chat_item_left, null, false);
				}
			} else {
				if (from_me) {
					view = mInflater.inflate(R.layout.chat_item_right, null, false);
				} else {
					view = mInflater.inflate(R.layout.chat_item_left, null, false);
				}
			}
			viewHolder = buildHolder(view);
			viewHolder.isRight = isRight;
			view.setTag(2130903042 + position, viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag(2130903042 + position);
		}

		bindViewData(viewHolder, date, fromName, toName, message, delivery_status, type, packetId, isRight, role, ID,
				head, _ID, position, dateMilliseconds);

		return view;
	}

	/**
	 * The order matters. setContent hides the status text before setStatus may show it again.
	 * setListener runs last because it reads the text that setContent just placed in the content
	 * view.
	 */
	private void bindViewData(ViewHolder holder, String date, String fromName, String toName, String message,
			int delivery_status, int type, String packetId, boolean isRight, int role, int iD, String head, int _ID,
			int position, long dateMilliseconds) {

		setHeadView(isRight, role, holder, head);
		setNameText(isRight, holder, fromName);
		setTimeText(holder, date, dateMilliseconds);
		setContent(isRight, holder, type, message, fromName, toName, packetId);
		setStatus(holder, type, delivery_status, packetId);
		setListener(delivery_status, holder, packetId, message, iD, isRight, fromName, type, _ID, position);

	}

	/**
	 * In group chat, a message is on the right only when the sender jid equals the current user.
	 * Otherwise the row's from_me flag decides.
	 */
	private boolean checkIsRight(String fromJid, String user, boolean from_me) {

		boolean result;
		if (isGroupChat) {
			result = fromJid.equals(user);
		} else {
			result = from_me;
		}

		return result;
	}

	/**
	 * Only unread rows of this conversation and user are changed, so running it again has no
	 * further effect. The SQL runs later on the looper of the constructing thread.
	 */
	private void markAsRead(final String toJid, final String user) {

		Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {
				String sql = "update chats set read = 1 where jid = ? and user = ? and read = 0";
				mDB.execSQL(sql, new Object[] { toJid, user });
			}
		});
	}

	/**
	 * Loads the other party's avatar from the row's head URL. Role 1 uses the teacher drawable as
	 * placeholder and fallback, role 3 uses president, and role 2 and any other role use
	 * patriarch.
	 */
	private void setOthersHeadView(ViewHolder myViewHolder, String headUrl, int toRole) {

		if (toRole == 1) {
			Glide.with(mContext).load(headUrl).asBitmap().placeholder(R.drawable.teacher).error(R.drawable.teacher)
					.into(myViewHolder.headView); // 对方头像
		} else if (toRole == 3) {
			Glide.with(mContext).load(headUrl).asBitmap().placeholder(R.drawable.president)
					.error(R.drawable.president).into(myViewHolder.headView); // 对方头像
		} else if (toRole == 2) {
			Glide.with(mContext).load(headUrl).asBitmap().placeholder(R.drawable.patriarch)
					.error(R.drawable.patriarch).into(myViewHolder.headView); // 对方头像
		} else {
			Glide.with(mContext).load(headUrl).asBitmap().placeholder(R.drawable.patriarch)
					.error(R.drawable.patriarch).into(myViewHolder.headView); // 对方头像
		}

	}

	/**
	 * Builds the own avatar URL from a fixed upload base plus the image name stored in the first
	 * local user or family record. Teacher and president images are center-cropped. A missing
	 * record, or an empty parent image name, shows the role's static drawable.
	 */
	private void setMyHeadView(int role, ViewHolder holder) {

		DbHelper dbHelper = DbHelper.getInstance();

		if (role == 1 || role == 3) { // 老师或者校园长

			UserInfoEntity mUsr = dbHelper.searchFirst(UserInfoEntity.class);
			if (mUsr != null) {
				String headImg = mUsr.getHeadImgUrl();
				String headurl = "http://school-portal.example:88/upload/UserImg/" + headImg;
				if (role == 1) {
					Glide.with(mContext).load(headurl).asBitmap().centerCrop().placeholder(R.drawable.teacher)
							.error(R.drawable.teacher).into(holder.headView);
				} else {
					Glide.with(mContext).load(headurl).asBitmap().centerCrop().placeholder(R.drawable.president)
							.error(R.drawable.president).into(holder.headView);
				}
			} else {
				if (role == 1) {
					holder.headView.setImageResource(R.drawable.teacher);
				} else {
					holder.headView.setImageResource(R.drawable.president);
				}
			}

		} else if (role == 2) { // 家长角色

			FamilyInfoEntity mFam = dbHelper.searchFirst(FamilyInfoEntity.class);
			if (mFam != null && !StringUtil.isEmpty(mFam.getCImg())) {
				String headImg = mFam.getCImg();
				String headurl = "http://school-portal.example:88/upload/UserImg/" + headImg;
				Glide.with(mContext).load(headurl).asBitmap().placeholder(R.drawable.patriarch)
						.error(R.drawable.patriarch).into(holder.headView);
			} else {
				holder.headView.setImageResource(R.drawable.patriarch);
			}

		} else {

			holder.headView.setImageResource(R.drawable.patriarch);

		}

	}

	/**
	 * New listeners are set on every bind, replacing those left on a reused view. The long-press
	 * content is the trimmed text currently in the content view, which is why this runs after
	 * setContent.
	 */
	private void setListener(int delivery_status, ViewHolder holder, final String packetId, final String message,
			final int ID, boolean isRight, final String fromName, final int type, int _ID, int position) {
		VoiceBtnListener mVideoClick = new VoiceBtnListener(packetId, message, type, ID, isRight, fromName);
		LongTimeClick longClick = new LongTimeClick(packetId, message, type,
				holder.content.getText().toString().trim(), _ID, position);
		holder.rl_content.setOnClickListener(mVideoClick);
		holder.ChatItem_InImage.setOnClickListener(mVideoClick);
		holder.ChatItem_InImage.setOnLongClickListener(longClick);
		holder.ChatItem_InVoice.setOnLongClickListener(longClick);
		holder.ChatItem_InImageOrVideo.setOnLongClickListener(longClick);
		holder.content.setOnLongClickListener(longClick);
		holder.ChatItemResend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog receives the delivery status captured when the row was bound, not the
				// status at the moment of the click.
				mAct.showResendDialog(delivery_status, packetId, message, type);

			}
		});
	}

	/**
	 * Both indicators are hidden first, so a reused view never keeps the indicator of an earlier
	 * status. Status 1 also shows the status text, 2 only checks media, 4 shows the spinner, 3 and
	 * 5 show the resend icon, and other values show nothing.
	 */
	private void setStatus(ViewHolder holder, int type, int delivery_status, String packetId) {
		holder.ChatItem_InSending.setVisibility(View.GONE);
		holder.ChatItemResend.setVisibility(View.GONE);
		switch (delivery_status) {
		case 1:
			sentOrAcked(holder, type, packetId);
			holder.ChatItem_InStatus.setVisibility(View.VISIBLE);
			break;
		case 2:
			sentOrAcked(holder, type, packetId);
			break;
		case 4: // 消息发送状态，正在发送
			holder.ChatItem_InSending.setVisibility(View.VISIBLE);
			break;
		case 3: // 发送失败
		case 5:
			holder.ChatItemResend.setVisibility(View.VISIBLE);
			break;
		default:
			break;

		}
	}

	/**
	 * Applies only to audio types. The resend icon appears when the media record is missing or its
	 * file is gone from disk, and hides otherwise. Rows of type 0 are skipped without a lookup.
	 */
	private void sentOrAcked(ViewHolder holder, int type, String packetId) {
		if (type != 0) {
			MediaDB.MediaMsg mm = mAct.mAudioDb.getMediaByPacket(packetId);
			if (mm != null && new File(mm.getPath()).exists()) { // 文件存在
				if (type == PreferenceConstants.AUDIO_TYPE || type == PreferenceConstants.GROUP_AUDIO_TYPE) {
					holder.ChatItemResend.setVisibility(View.GONE);
				}
			} else {
				if (type == PreferenceConstants.AUDIO_TYPE || type == PreferenceConstants.GROUP_AUDIO_TYPE) {
					holder.ChatItemResend.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Handles three cases: text, flowers, and media. Media covers picture and video as images and
	 * every other type as voice.
	 */
	private void setContent(boolean isRight, ViewHolder holder, int type, String message, String fromName,
			String toName, String packetId) {
		// The status text shows only where this row or setStatus asks for it.
		holder.ChatItem_InStatus.setVisibility(View.GONE);
		// 消息
		if (type == PreferenceConstants.MESSAGE_TYPE || type == PreferenceConstants.GROUP_MESSAGE_TYPE) {
			holder.ll_content.setVisibility(View.VISIBLE);
			holder.giveFlowerLL.setVisibility(View.GONE);
			// 文字
			holder.rl_content.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.VISIBLE);
			holder.ChatItem_InImageOrVideo.setVisibility(View.GONE);
			holder.ChatItem_InVoice.setVisibility(View.GONE);
			if (!StringUtil.isEmpty(message)) {
				holder.content.setText(message);
			}

		} else if (type == PreferenceConstants.FLOWER_TYPE || type == PreferenceConstants.GROUP_FLOWER_TYPE) {
			// 送花
			holder.ll_content.setVisibility(View.GONE);
			holder.giveFlowerLL.setVisibility(View.VISIBLE);
			if (type == PreferenceConstants.FLOWER_TYPE) {
				if (isRight) {
					holder.flowerNameTv.setText("您 " + "赠送给 " + "对方" + " ");
				} else {
					holder.flowerNameTv.setText("对方 " + "赠送给 " + "您" + " ");
				}
			} else {
				holder.flowerNameTv.setText(fromName + " 赠送给 " + toName);
			}
			// The message text is shown in front of the fixed suffix. A message of "3" displays as
			// " 3朵红花".
			holder.flowerTv.setText(" " + message + "朵红花");

		} else {
			holder.ll_content.setVisibility(View.VISIBLE);
			holder.giveFlowerLL.setVisibility(View.GONE);
			// 图片，语音
			holder.content.setVisibility(View.GONE);
			MediaDB.MediaMsg mm;
			if (type == PreferenceConstants.PICTURE_TYPE || type == PreferenceConstants.GROUP_PICTURE_TYPE
					|| type == PreferenceConstants.VIDEO_TYPE || type == PreferenceConstants.GROUP_VIDEO_TYPE) {
				holder.rl_content.setVisibility(View.GONE);
				holder.ChatItem_InImageOrVideo.setVisibility(View.VISIBLE);
				if (type == PreferenceConstants.VIDEO_TYPE || type == PreferenceConstants.GROUP_VIDEO_TYPE) {

					holder.Video_Type.setVisibility(View.VISIBLE);
				} else {
					holder.Video_Type.setVisibility(View.GONE);

				}
				holder.ChatItem_InVoice.setVisibility(View.GONE);
			} else {
				holder.rl_content.setVisibility(View.VISIBLE);
				holder.ChatItem_InImageOrVideo.setVisibility(View.GONE);
				holder.ChatItem_InVoice.setVisibility(View.VISIBLE);
				// Voice rows from the other party show the status text, which the voice branch
				// below fills with the duration.
				if (!isRight) {
					holder.ChatItem_InStatus.setVisibility(View.VISIBLE);
				}

			}
			// A record counts as available only if its file still exists on disk. Otherwise the
			// row falls into the download branch.
			mm = mAct.mAudioDb.getMediaByPacket(packetId);
			if (mm != null && new File(mm.getPath()).exists()) { // 文件存在

				// Media type 2 is a picture and 3 is a video thumbnail, matching the types used
				// when downloads are submitted. Any other type is laid out as voice.
				if (mm.getType() == 2 || mm.getType() == 3) {

					holder.rl_content.setVisibility(View.GONE);

					String filePath = null;
					if (mm.getType() == 2) {
						filePath = mm.getPath();
					} else { // 视频先取缩略图
						try {
							VideoMessageBean vjo = new Gson().fromJson(message, VideoMessageBean.class);
							String imgPath = vjo.getImage();
							// A thumbnail given as an http address is read from the cache
							// directory under its last path segment. Any other value is used as a
							// local path directly.
							if (imgPath.contains("http")) {
								String[] temp = vjo.getImage().split("/");
								String fileName = temp[temp.length - 1];
								String appImgPath;
								if (type == PreferenceConstants.PICTURE_TYPE) {
									appImgPath = XlbAppV3.getImageCaheDir();
								} else {
									appImgPath = XlbAppV3.getVideoImageCaheDir();
								}
								filePath = appImgPath + File.separator + fileName;
							} else {
								filePath = imgPath;
							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}

					}
					// The two sides differ only in the balloon drawable passed to the mask.
					if (isRight) {
						Glide.with(mContext).load("file://" + filePath).error(R.drawable.icon_image_loadfail)
								.bitmapTransform(new MaskTransformation(mContext, R.drawable.balloon_r_pressed)) // 设置背景图片
								.into(holder.ChatItem_InImage);
					} else {
						Glide.with(mContext).load("file://" + filePath).error(R.drawable.icon_image_loadfail)
								.bitmapTransform(new MaskTransformation(mContext, R.drawable.balloon_l_pressed)) // 设置背景图片
								.into(holder.ChatItem_InImage);
					}

				} else {
					// The record's extra value is used as the duration in seconds. It sets the
					// bubble width and the label, so 5 shows as 5".
					int duration = mm.getExtra();
					ViewGroup.LayoutParams lp = holder.ChatItem_InVoice.getLayoutParams();
					lp.width = getVoiceWidth(duration);
					holder.ChatItem_InVoice.setLayoutParams(lp);
					holder.ChatItem_InStatus.setText(duration + "\"");
					// A stored duration of 0 is measured through the activity and saved. The new
					// value appears from the next bind on, because this bind has already drawn 0.
					if (duration == 0) {
						mm.setExtra(mAct.getMediaLength(mm.getPath()));
						mAct.mAudioDb.updateMedia(mm);
					}
				}
			} else { // 文件不存在

				String path;
				int mediaType;
				// A missing voice file gets a new timestamp-named .aac path each time the row is
				// bound.
				if (type != PreferenceConstants.PICTURE_TYPE && type != PreferenceConstants.GROUP_PICTURE_TYPE
						&& type != PreferenceConstants.VIDEO_TYPE && type != PreferenceConstants.GROUP_VIDEO_TYPE) {
					path = XlbAppV3.getVoiceCaheDir() + File.separator + System.currentTimeMillis() + ".aac";
					mediaType = 1;

				} else {
					if (type == PreferenceConstants.PICTURE_TYPE || type == PreferenceConstants.GROUP_PICTURE_TYPE) {
						mediaType = 2;
					} else {
						mediaType = 3;

						try {
							VideoMessageBean vjo = new Gson().fromJson(message, VideoMessageBean.class);
							// For video, what gets downloaded is the thumbnail URL taken from the
							// JSON, because message is reassigned here before the submit below.
							message = vjo.getImage();
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}

					}
					// 本地不存在下载
					String fileName = getDownloadDir(message);

					String appImgPath;
					if (type == PreferenceConstants.PICTURE_TYPE) { // 图片
						appImgPath = XlbAppV3.getImageCaheDir();
					} else { // 视频

						appImgPath = XlbAppV3.getVideoImageCaheDir();
					}

					path = appImgPath + File.separator + fileName;
					if (!isRight) {

						Glide.with(mContext).load("file://" + appImgPath).error(R.drawable.icon_image_loadfail)
								.bitmapTransform(new MaskTransformation(mContext, R.drawable.balloon_l_pressed)) // 设置背景图片
								.into(holder.ChatItem_InImage);
					} else {
						Glide.with(mContext).load("file://" + appImgPath).error(R.drawable.icon_image_loadfail)
								.bitmapTransform(new MaskTransformation(mContext, R.drawable.balloon_r_pressed)) // 设置背景图片
								.into(holder.ChatItem_InImage);

					}

				}
				// A download is submitted on every bind that finds the media missing, including
				// repeated binds of the same row.
				MediaDB.submitMediaDownload(mAct, message, mediaType, packetId, path);

			}

		}

	}

	/**
	 * The header shows only when the formatted date is non-empty and this exact millisecond value
	 * is in the list. Any other timestamp, even one in the same minute, stays hidden.
	 */
	private void setTimeText(ViewHolder holder, String date, long dateMilliseconds) {

		if (StringUtil.isEmpty(date) || !mShowTimeTickList.contains(Long.valueOf(dateMilliseconds))) {
			holder.time.setVisibility(View.GONE);
		} else {
			holder.time.setText(date);
			holder.time.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The sender name appears only on other people's messages in group chat.
	 */
	private void setNameText(boolean isRight, ViewHolder holder, String fromName) {
		if (!isGroupChat || isRight) {
			holder.tv_name.setVisibility(View.GONE);
		} else {
			holder.tv_name.setVisibility(View.VISIBLE);
			holder.tv_name.setText(fromName);
		}
	}

	private void setHeadView(boolean isRight, int role, ViewHolder holder, String head) {
		if (isRight) {
			setMyHeadView(role, holder);
		} else {
			setOthersHeadView(holder, head, role); // 对方头像
		}
	}

	/**
	 * Returns the text after the last "/". For example, "a/b/c.jpg" gives "c.jpg" and a string
	 * without "/" is returned whole. Because split drops trailing empty parts, "a/b/" gives "b".
	 */
	private String getDownloadDir(String url) {
		String[] temp = url.split("/");
		String fileName = temp[temp.length - 1];
		return fileName;
	}

	/**
	 * The lookups run once per inflated view, and getView reuses the resulting holder for later
	 * binds of the same position.
	 */
	private ViewHolder buildHolder(View view) {

		ViewHolder viewHolder = new ViewHolder();
		viewHolder.ll_content = ((LinearLayout) view.findViewById(R.id.ll_content));
		viewHolder.ChatItem_InImageOrVideo = ((FrameLayout) view.findViewById(R.id.ChatItem_InImageOrVideo));
		viewHolder.Video_Type = ((ImageView) view.findViewById(R.id.video_type));

		viewHolder.rl_content = ((RelativeLayout) view.findViewById(R.id.rl_content));
		viewHolder.content = ((TextView) view.findViewById(R.id.textView2));
		viewHolder.ChatItem_InStatus = ((TextView) view.findViewById(R.id.ChatItem_InStatus));
		viewHolder.ChatItem_InSending = ((ProgressBar) view.findViewById(R.id.ChatItem_InSending));

		viewHolder.time = ((TextView) view.findViewById(R.id.datetime));
		viewHolder.tv_name = ((TextView) view.findViewById(R.id.tv_name));

		viewHolder.headView = ((RecImaView) view.findViewById(R.id.icon));
		viewHolder.ChatItem_InImage = ((ImageView) view.findViewById(R.id.ChatItem_InImage));

		viewHolder.ChatItem_InVoice = ((ImageView) view.findViewById(R.id.ChatItem_InVoice));
		viewHolder.giveFlowerLL = ((LinearLayout) view.findViewById(R.id.giveFlowerLL));
		viewHolder.flowerNameTv = ((TextView) view.findViewById(R.id.flowerNameTv));
		viewHolder.flowerTv = ((TextView) view.findViewById(R.id.flowerTv));
		viewHolder.ChatItemResend = ((ImageView) view.findViewById(R.id.ChatItem_resend));

		return viewHolder;
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
	}

	/**
	 * Until a callback is set, long presses on message views are consumed and do nothing.
	 */
	public void setChatAdapterLongClick(ChatAdapterLongClick chatAdapterLongClick) {
		this.chatAdapterLongClick = chatAdapterLongClick;
	}

	/**
	 * Maps a voice length in seconds to a bubble width between MIN_WIDTH and MAX_WIDTH. On a 720
	 * px screen (MAX 382, MIN 115), 5 s gives r = 4/9 and 115 + round(76 × 0.444) = 149. 35 s
	 * gives r = 0.5 and round(191 × 1.5) = 287. 59 s or more gives 382.
	 */
	private int getVoiceWidth(int duration) {

		int result;

		if (duration >= 59) {
			result = MAX_WIDTH;
		} else if (duration <= 1) {
			result = MIN_WIDTH;
		} else {
			result = 0;
			// From 2 to 10 s the width runs linearly from MIN_WIDTH to MAX_WIDTH/2. At 1080 px, 10
			// s gives 173 + (324 - 173) = 324.
			if (duration <= 10) {
				float r = (float) (duration - 1) / (10 - 1);
				result = MIN_WIDTH + Math.round(((float) MAX_WIDTH / 2 - MIN_WIDTH) * r);
			}

			// Above 10 s the width grows from MAX_WIDTH/2 toward twice that. At 1080 px, 58 s
			// gives r = 0.96 and round(324 × 1.96) = 635, just under the 648 cap that 59 s
			// reaches.
			if (duration > 10) {
				float r = (float) (duration - 10) / (60 - 10);
				result = Math.round((float) MAX_WIDTH / 2 * (1 + r));
			}

		}

		return result;
	}

}
