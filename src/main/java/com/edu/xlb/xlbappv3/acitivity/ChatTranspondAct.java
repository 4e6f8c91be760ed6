/*
 * Screen where the user picks a recipient for a chat message being forwarded. `onCreate` reads the
 * message and its sender from the intent extras, then shows two lists: the contact roster in a
 * docking expandable list, and recent chats in a RecyclerView whose adapter receives the same
 * message data. When a roster contact is tapped, the message type is rewritten to its group or
 * one-to-one variant, depending on whether the contact's jid is a mobile number. The message is
 * then sent through `MainActivity.act.mXlbService`, and the screen closes. List refreshes are
 * posted to a handler instead of running inline.
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edu.xlb.xlbappv3.DB.RosterProvider;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.RecentChatAdapter2;
import com.edu.xlb.xlbappv3.adapter.RosterAdapter;
import com.edu.xlb.xlbappv3.ui.dockingexpandablelistview.controller.IDockingHeaderUpdateListener;
import com.edu.xlb.xlbappv3.ui.dockingexpandablelistview.view.DockingExpandableListView;
import com.edu.xlb.xlbappv3.util.PreferenceConstants;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;

public class ChatTranspondAct extends BaseActivity{
    @InjectView(R.id.expandable_list_view)
    DockingExpandableListView mExpandableListView;
    @InjectView(R.id.recy)
    RecyclerView recy;
    @InjectView(R.id.back_iv)
    ImageButton backIv;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.rightTv)
    TextView rightTv;
    /**
     * Created when the activity is constructed, so it uses the looper of that thread, and posted
     * refreshes run there.
     */
    private Handler mainHandler = new Handler();
    private RosterAdapter mRosterAdapter;//通讯录
    private RecentChatAdapter2 mRecentChatAdapter;//最近聊天
    private String fromHead;
    private String fromJid;
    private String fromName;
    private String message;
    private boolean groupChat;
    /**
     * Starts as the intent's type, or -1 when the extra is absent. `startChatActivity` overwrites
     * it with the group or one-to-one variant, and the rewritten value stays in the field.
     */
    private int type;
    private int role;
    private String packetId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_transpond);
        ButterKnife.inject(this);
        fromHead=getIntent().getStringExtra("fromHead");
        fromJid=getIntent().getStringExtra("fromJid");
        fromName=getIntent().getStringExtra("fromName");
        message=getIntent().getStringExtra("message");
        groupChat=getIntent().getBooleanExtra("groupChat",false);
        // Both default to -1 when the extra is missing. A type of -1 matches none of the branches
        // in `startChatActivity` and is passed on unchanged.
        role=getIntent().getIntExtra("role",-1);
        type=getIntent().getIntExtra("type",-1);
        packetId=getIntent().getStringExtra("packetId");
        // The back button is hidden, so the right-hand text is the only way out. It finishes the
        // activity without sending anything.
        backIv.setVisibility(View.GONE);
        titleTv.setText("转发给");
        rightTv.setText("取消");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mExpandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The same child is fetched from the roster adapter for each field that is needed:
                // jid, head image and alias.
                String userJid=mRosterAdapter.getChild(groupPosition, childPosition).getJid();
                String userHead=mRosterAdapter.getChild(groupPosition, childPosition).getHeadImg();
                // Picking your own number only shows a toast. Nothing is sent, and the screen
                // stays open.
                if(userJid.equals(getUserMobile())){
                    T.showShort(ChatTranspondAct.this,R.string.chat_self);
                }else{
                    String userName=mRosterAdapter.getChild(groupPosition, childPosition).getAlias();
                    // Overrides the `groupChat` value read from the intent. Any jid that is not a
                    // mobile number is treated as a group.
                    groupChat=!StringUtil.isMobile(userJid);
                    startChatActivity(userHead,userJid,userName,groupChat);
                }
                return false;
            }
        });
        // Inflated against the list for its layout params but not attached. The docking list shows
        // it as the pinned header and fills it through `onUpdate`.
        final View groupView = getLayoutInflater().inflate(R.layout.contact_buddy_list_group, mExpandableListView, false);
        mExpandableListView.setDockingHeader(groupView, new IDockingHeaderUpdateListener() {

            @Override
            public void onUpdate(View headerView, int groupPosition, boolean isExpanded) {
                final TextView groupName = (TextView) headerView.findViewById(R.id.group_name);
                RosterAdapter.Group group = mRosterAdapter.getGroup(groupPosition);
                TextView mTheTv= (TextView) headerView.findViewById(R.id.group_count);
                // The header shows the number of children in the group that is currently docked.
                mTheTv.setText(String.valueOf(mRosterAdapter.getChildrenCount(groupPosition)));
                // A group with an empty name is shown under the `default_group` string instead.
                groupName.setText(TextUtils.isEmpty(group.getGroupName()) ? getString(R.string.default_group) : group.getGroupName());
                final ImageView indicator = (ImageView) headerView.findViewById(R.id.group_indicator);
                // The indicator always shows the expanded image, whatever `isExpanded` says.
                indicator.setImageResource(R.drawable.indicator_expanded);
            }

        });
        registerListAdapter();
    }
    /**
     * Maps the forwarded type onto the target kind. For example, MESSAGE_TYPE sent to a group
     * becomes GROUP_MESSAGE_TYPE, and GROUP_PICTURE_TYPE sent to a person becomes PICTURE_TYPE.
     * Audio is the only kind that goes through `transpndSendMessage` with `packetId` and this
     * activity; it finishes and returns early so that `sendMessage` is not also called. Types
     * outside these four pairs keep their value.
     */
    private void startChatActivity(String userHead, String toJid, String userName, boolean groupchat) {
        if(groupchat){
            if(type==PreferenceConstants.MESSAGE_TYPE||type==PreferenceConstants.GROUP_MESSAGE_TYPE){
                type=PreferenceConstants.GROUP_MESSAGE_TYPE;
            }else if(type==PreferenceConstants.AUDIO_TYPE||type==PreferenceConstants.GROUP_AUDIO_TYPE){
                type=PreferenceConstants.GROUP_AUDIO_TYPE;
                MainActivity.act.mXlbService.transpndSendMessage(packetId,this, userHead, fromHead, toJid, userName, fromJid, fromName, message,type,role);
                finish();
                return;
            }else if(type==PreferenceConstants.PICTURE_TYPE||type==PreferenceConstants.GROUP_PICTURE_TYPE){
                type=PreferenceConstants.GROUP_PICTURE_TYPE;
            }else if(type==PreferenceConstants.VIDEO_TYPE||type==PreferenceConstants.GROUP_VIDEO_TYPE){
                type=PreferenceConstants.GROUP_VIDEO_TYPE;
            }
            // Text, picture, video and unmatched types all reach this one `sendMessage` call,
            // using the rewritten type.
            MainActivity.act.mXlbService.sendMessage(userHead, fromHead, toJid, userName, fromJid, fromName, message,type,role);
        }else{
            // Mirrors the group branch, mapping each pair to its one-to-one variant instead.
            if(type==PreferenceConstants.MESSAGE_TYPE||type==PreferenceConstants.GROUP_MESSAGE_TYPE){
                type=PreferenceConstants.MESSAGE_TYPE;
            }else if(type==PreferenceConstants.AUDIO_TYPE||type==PreferenceConstants.GROUP_AUDIO_TYPE){
                type=PreferenceConstants.AUDIO_TYPE;
                MainActivity.act.mXlbService.transpndSendMessage(packetId,this, userHead, fromHead, toJid, userName, fromJid, fromName, message,type,role);
                finish();
                return;
            }else if(type==PreferenceConstants.PICTURE_TYPE||type==PreferenceConstants.GROUP_PICTURE_TYPE){
                type=PreferenceConstants.PICTURE_TYPE;
            }else if(type==PreferenceConstants.VIDEO_TYPE||type==PreferenceConstants.GROUP_VIDEO_TYPE){
                type=PreferenceConstants.VIDEO_TYPE;
            }
            MainActivity.act.mXlbService.sendMessage(userHead, fromHead, toJid, userName, fromJid, fromName, message,type,role);
        }
        // Closes the picker after any non-audio send. The audio branches have already finished and
        // returned.
        finish();
    }
    /**
     * Each adapter is created before its refresh is posted. The refresh runnables skip the requery
     * while the adapter is still null.
     */
    private void registerListAdapter() {
        mRosterAdapter=new RosterAdapter(this, mExpandableListView);
        mExpandableListView.setAdapter(mRosterAdapter);
        updateRoster();
        /**
         * 最近聊天列表
         */
        mRecentChatAdapter=new RecentChatAdapter2(this,true,fromName,fromJid,fromHead,message,role,type,packetId);
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setItemAnimator(new DefaultItemAnimator());
        recy.setAdapter(mRecentChatAdapter);
        updateChat();

    }

    /**
     * Posts the requery and the visibility check instead of running them inline. Other code can
     * call this public method to refresh the roster.
     */
    public  void updateRoster() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mRosterAdapter!=null)
                    mRosterAdapter.requery();
                checkRosterData();
            }
        });
    }

    /**
     * Posts a requery of the recent-chat adapter. Like the roster refresh, it does nothing while
     * the adapter is null.
     */
    public void updateChat() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mRecentChatAdapter!=null){
                    mRecentChatAdapter.requery();
                }
            }
        });
    }

    /**
     * Queries the current user's roster groups, sorted by name, and shows the roster list only if
     * at least one group name is non-empty. With a null cursor or no rows, `isAfterLast` is
     * already true, the loop never runs, and the list is hidden.
     */
    private void checkRosterData() {
        if (mExpandableListView != null) {
            //查询用户的所有组名
            String user=getUserMobile();
            String select = "user = ?";
            Cursor cursor = getContentResolver().query(RosterProvider.GROUPS_URI, RosterAdapter.GROUPS_QUERY_COUNTED, select, new String[] { user }, "roster_group");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String group= cursor.getString(cursor.getColumnIndex("roster_group"));
                    if(!StringUtil.isEmpty(group)){
                        // The early return skips the close further down, so the cursor is closed
                        // here first.
                        cursor.close();
                        mExpandableListView.setVisibility(View.VISIBLE);
                        return;
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
            mExpandableListView.setVisibility(View.GONE);
        }
    }



}
