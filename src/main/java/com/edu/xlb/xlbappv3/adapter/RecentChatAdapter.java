/*
 * Reads, for the logged-in user, the latest message of each conversation from the chat provider,
 * newest first. Each entry takes its alias and head image from the roster, and the results are
 * shown in a RecyclerView. requery must be called to fill or refresh the list; it rebuilds mList,
 * updates the static isHavingMessage flag and notifies the view. Each row shows a name (or the jid
 * when there is none), a summary of the message by type and a short time. A click goes through the
 * overridable onItemClick, which RecentChatAdapter2 replaces for forwarding.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.DB.ChatProvider;
import com.edu.xlb.xlbappv3.DB.RosterProvider;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.ChatActivity;
import com.edu.xlb.xlbappv3.util.PreferenceConstants;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 最近消息列表：登录用户每个会话（jid 为对方，非手机号为群）的最后一条消息，按时间倒序；点击进入聊天
 */
public class RecentChatAdapter extends RecyclerView.Adapter<RecentChatAdapter.ViewHolder> {

    /**
     * 上次 requery 时登录用户是否有会话
     */
    public static boolean isHavingMessage;

    /**
     * The order of these columns fixes the cursor indexes read in requery, from 0 for jid to 5 for
     * tohead.
     */
    private static final String[] PROJECTION = {"jid", "jidname", "message", "date", "type", "tohead"};
    /**
     * 每个 jid 只取 _id 最大（最新）的一条
     */
    private static final String SELECTION = "user = ? AND _id IN (SELECT MAX(_id) FROM chats WHERE user = ? GROUP BY jid)";

    /**
     * Protected so subclasses can use the same context.
     */
    protected final Context mContext;
    private final List<Recent> mList = new ArrayList<Recent>();

    public RecentChatAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 重新读取登录用户（"account" 中逗号前的手机号）的会话
     */
    public void requery() {
        // Only the part before the first comma is kept; for example, a stored "A,B" gives "A".
        String user = PreferenceUtils.getPrefString(mContext, "account", "").split(",")[0];
        mList.clear();
        // The user is bound twice, once for the outer filter and once inside the sub-select, and
        // rows come back sorted by date from newest to oldest.
        Cursor cursor = mContext.getContentResolver().query(ChatProvider.CONTENT_URI, PROJECTION, SELECTION,
                new String[]{user, user}, "date DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Recent recent = new Recent();
                recent.jid = cursor.getString(0);
                recent.name = cursor.getString(1);
                recent.message = cursor.getString(2);
                recent.date = cursor.getLong(3);
                recent.type = cursor.getInt(4);
                recent.head = cursor.getString(5);
                // One roster query per conversation, done while the chat cursor is still open.
                fillFromRoster(recent, user);
                mList.add(recent);
            }
            cursor.close();
        }
        isHavingMessage = !mList.isEmpty();
        notifyDataSetChanged();
    }

    /**
     * 联系人表里有此 jid 时，用其中的名字和头像（群的头像、名字也在联系人表）
     */
    private void fillFromRoster(Recent recent, String user) {
        Cursor cursor = mContext.getContentResolver().query(RosterProvider.CONTENT_URI, new String[]{"alias", "HeadImg"},
                "jid = ? AND user = ?", new String[]{recent.jid, user}, null);
        if (cursor == null) {
            return;
        }
        // Only the first matching roster row is used. An empty alias or head leaves the values
        // read from the chat table.
        if (cursor.moveToFirst()) {
            if (!TextUtils.isEmpty(cursor.getString(0))) {
                recent.name = cursor.getString(0);
            }
            if (!TextUtils.isEmpty(cursor.getString(1))) {
                recent.head = cursor.getString(1);
            }
        }
        cursor.close();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recent_chat_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Recent recent = mList.get(position);
        // Falls back to the jid when neither table gave a name.
        holder.name.setText(TextUtils.isEmpty(recent.name) ? recent.jid : recent.name);
        holder.message.setText(getShowMessage(recent.type, recent.message));
        holder.time.setText(getShowTime(recent.date));
        // A head address naming defaultHeadImg.png is treated like no image and shows the local
        // placeholder without loading.
        if (TextUtils.isEmpty(recent.head) || recent.head.contains("defaultHeadImg.png")) {
            holder.head.setImageResource(R.drawable.error_img_class);
        } else {
            Glide.with(mContext).load(recent.head).asBitmap().centerCrop()
                    .placeholder(R.drawable.error_img_class).error(R.drawable.error_img_class).into(holder.head);
        }
        // The listener is set again on each bind so it uses this row's Recent, not the one shown
        // before recycling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(recent.jid, recent.name, recent.head);
            }
        });
    }

    /**
     * 打开与该会话对方（或群）的聊天
     */
    protected void onItemClick(String jid, String name, String head) {
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra(ChatActivity.ToJid, jid);
        intent.putExtra(ChatActivity.Head, head);
        // A jid that is not a mobile number is opened as a group chat.
        intent.putExtra(ChatActivity.GROUP_CHAT, !StringUtil.isMobile(jid));
        intent.putExtra(ChatActivity.ToName, name);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The single and group variants of picture, audio, video and flower types map to bracketed
     * labels; every other type shows the stored text.
     */
    private String getShowMessage(int type, String message) {
        if (type == PreferenceConstants.PICTURE_TYPE || type == PreferenceConstants.GROUP_PICTURE_TYPE) {
            return "[图片]";
        } else if (type == PreferenceConstants.AUDIO_TYPE || type == PreferenceConstants.GROUP_AUDIO_TYPE) {
            return "[语音]";
        } else if (type == PreferenceConstants.VIDEO_TYPE || type == PreferenceConstants.GROUP_VIDEO_TYPE) {
            return "[视频]";
        } else if (type == PreferenceConstants.FLOWER_TYPE || type == PreferenceConstants.GROUP_FLOWER_TYPE) {
            return "[小红花]";
        }
        return message;
    }

    /**
     * 今天的显示时分，其他日期显示月日
     */
    private String getShowTime(long date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(date);
        // "Today" means the same year and the same day of the year in the default time zone. For
        // example, a message from the same date one year earlier differs in year and shows month
        // and day.
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        // A new formatter is made on each call; "HH:mm" for today, otherwise "MM-dd".
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.CHINA).format(new Date(date));
    }

    /**
     * One row's data, filled from the chat table and then overwritten by the roster where the
     * roster has values.
     */
    private static class Recent {
        String jid;
        String name;
        String message;
        long date;
        int type;
        String head;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;
        TextView time;
        TextView message;

        ViewHolder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.recent_head);
            name = (TextView) itemView.findViewById(R.id.recent_name);
            time = (TextView) itemView.findViewById(R.id.recent_time);
            message = (TextView) itemView.findViewById(R.id.recent_message);
        }
    }
}
