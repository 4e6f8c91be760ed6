/*
 * Shows the chat screen's two switchable lists: recent conversations in a RecyclerView, and
 * contacts grouped in a docking expandable list, with tv_noData as a placeholder when the active
 * list is empty. onCreateView inflates the layout, wires the views, builds both adapters and
 * registers a broadcast receiver for call, new-message, roster-change, tab-switch and theme
 * actions. Content observers on the roster and chat providers are registered in onResume and
 * removed in onPause. Refreshes go through updateChat or updateRoster, which post to mainHandler,
 * requery the adapter and then re-check the placeholder only for the tab that isShowRecnent marks
 * as active.
 */
package com.edu.xlb.xlbappv3.frags;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.xlb.xlbappv3.DB.ChatProvider;
import com.edu.xlb.xlbappv3.DB.RosterProvider;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.ChatActivity;
import com.edu.xlb.xlbappv3.acitivity.SearchRosterActivity;
import com.edu.xlb.xlbappv3.adapter.RecentChatAdapter;
import com.edu.xlb.xlbappv3.adapter.RosterAdapter;
import com.edu.xlb.xlbappv3.ui.dockingexpandablelistview.controller.IDockingHeaderUpdateListener;
import com.edu.xlb.xlbappv3.ui.dockingexpandablelistview.view.DockingExpandableListView;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;

/**
 * 消息聊天界面（最近消息与联系人列表）
 */
public class Main_Chat extends Fragment {
    private View view;
    private DockingExpandableListView mExpandableListView;
    private RosterAdapter mRosterAdapter;
    private RecyclerView lv_recentChat;
    private RecentChatAdapter mRecentChatAdapter;
    private ContentObserver mRosterObserver = new RosterObserver(); // 联系人数据库变化
    private ContentObserver mChatObserver = new ChatObserver(); // 聊天记录数据库变化
    private RadioGroup rg_contact;
    private TextView mFindToChatTV;
    private TextView tv_search;
    private TextView tv_noData;
    private LinearLayout ll_search;
    private RadioButton rbtn_recent;
    private RadioButton rbtn_contact;
    /**
     * Phone number from the last call broadcast, kept until the permission result with code 123
     * arrives; null until such a broadcast.
     */
    private String number;
    /**
     * True while tv_noData holds the no-messages image and text, false otherwise; the two check
     * methods flip it when they swap that content, so it is only reset when the empty tab changes.
     */
    private boolean isNoMessage;

    /**
     * Switches the tab ring, both radio buttons and the find-to-chat link between two resource
     * sets: flag 2 picks the "_pm" drawables and colors, and any other value, including the -1
     * default the callers pass, picks the other set.
     */
    private void changeUI(int flag) {
        if (flag == 2) {
            rg_contact.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_chat_title_ring_pm));
            rbtn_recent.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.sl_rbtn_recently_chat_pm));
            rbtn_recent.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.chat_selector_rbtn_pm));
            rbtn_contact.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.sl_rbtn_recently_chat_pm));
            rbtn_contact.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.chat_selector_rbtn_pm));
            mFindToChatTV.setTextColor(ContextCompat.getColor(getActivity(),R.color.tv_color_only_pm));
        } else {
            rg_contact.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.shape_chat_title_ring));
            rbtn_recent.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.sl_rbtn_recently_chat));
            rbtn_recent.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.chat_selector_rbtn));
            rbtn_contact.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.sl_rbtn_recently_chat));
            rbtn_contact.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.chat_selector_rbtn));
            mFindToChatTV.setTextColor(ContextCompat.getColor(getActivity(),R.color.tv_color_only_pre));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the receiver stays active from view
        // creation until the fragment is destroyed.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_center_layout, container, false);
        // initData runs before the adapters exist, but the updateRoster it posts runs only after
        // onCreateView returns, by which time registerListAdapter has set mRosterAdapter.
        initData();
        // initViews must come before registerListAdapter, which sets adapters on
        // mExpandableListView and lv_recentChat, the views it looks up.
        initViews();
        registerListAdapter();
        // The five actions added here are the five cases handled in the receiver's switch.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xlb.edu.call.action");
        intentFilter.addAction("com.edu.xlb.xlbappv3.NEWMESSAGE");
        intentFilter.addAction("com.edu.xlb.xlbappv3.CHANGEROSTERS");
        intentFilter.addAction("com.edu.xlb.xlbappv3.changeradio");
        intentFilter.addAction("middle_and_primary_school_homepage");
        getActivity().registerReceiver(receiver, intentFilter);
        return view;
    }

    private void initData() {
        // On the first onCreateView this adapter is still null, so only the posted roster refresh
        // happens; the notify runs when onCreateView is called again on the same instance and the
        // adapter field is kept.
        if (mRecentChatAdapter != null) {
            mRecentChatAdapter.notifyDataSetChanged();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateRoster();
            }
        });
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A call action only stores the number, a new message requeries chats, and a roster
            // change requeries both lists. changeradio checks the recent button, which fires the
            // radio listener in initViews. The homepage action passes its ex_setUI extra, -1 if
            // absent, to changeUI.
            switch (intent.getAction()) {
                case "com.xlb.edu.call.action":
                    number = intent.getStringExtra("number");
                    break;
                case "com.edu.xlb.xlbappv3.NEWMESSAGE":
                    updateChat();
                    break;
                case "com.edu.xlb.xlbappv3.CHANGEROSTERS":
                    updateChat();
                    updateRoster();
                    break;
                case "com.edu.xlb.xlbappv3.changeradio":
                    rg_contact.check(R.id.rbtn_recent);
                    break;
                case "middle_and_primary_school_homepage":
                    int flag = intent.getIntExtra("ex_setUI", -1);
                    changeUI(flag);
                    break;
            }
        }
    };

    /**
     * Which tab is active; updateChat and updateRoster consult it so only the visible tab's
     * placeholder is re-checked. It starts true, so the recent tab's check runs until the contact
     * button is checked.
     */
    private boolean isShowRecnent = true;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, and
     * every refresh is queued on it so requery and view updates run one after another there.
     */
    private Handler mainHandler = new Handler();

    @Override
    public void onResume() {
        super.onResume();
        // notifyForDescendants is true, so changes on any URI under each provider's content URI
        // reach the observers.
        getActivity().getContentResolver().registerContentObserver(RosterProvider.CONTENT_URI, true, mRosterObserver);
        getActivity().getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, mChatObserver);
        // Changes made while paused were not observed, so both lists are refreshed on resume; the
        // null checks skip this if the views were never looked up.
        if (lv_recentChat != null)
            updateChat();
        if (mExpandableListView != null)
            updateRoster();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getContentResolver().unregisterContentObserver(mRosterObserver);
        getActivity().getContentResolver().unregisterContentObserver(mChatObserver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only request code 123 is handled here; any other code goes to super.
            case 123:
                // 请求被中断时 grantResults 为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (number != null && number.length() > 0) {
                        // Builds, for example, "tel:" + "12345" into tel:12345 and starts a call
                        // to the number saved from the last call broadcast.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "没有获取到电话号码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "CALL_PHONE Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 创建联系人和消息适配器
     */
    private void registerListAdapter() {
        // 初始化好友列表信息
        mRosterAdapter = new RosterAdapter(getActivity(), mExpandableListView);
        //设置好友列表适配器
        mExpandableListView.setAdapter(mRosterAdapter);
        //更新好友列表
        updateRoster();
        //最近消息
        mRecentChatAdapter = new RecentChatAdapter(getActivity());
        // The recent list is vertical, through LinearLayoutManager, and uses default item
        // animations.
        lv_recentChat.setLayoutManager(new LinearLayoutManager(getContext()));
        lv_recentChat.setItemAnimator(new DefaultItemAnimator());
        lv_recentChat.setAdapter(mRecentChatAdapter);
        //更新消息列表
        updateChat();
    }

    private void initViews() {
        rbtn_recent = (RadioButton) view.findViewById(R.id.rbtn_recent);
        rbtn_contact = (RadioButton) view.findViewById(R.id.rbtn_contact);
        mFindToChatTV = (TextView) view.findViewById(R.id.find_roster_to_chat);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        //点击打开搜索联系人界面
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchRosterActivity.class));
            }
        });
        // Darkens the search label on press and restores gray on release. Returning false leaves
        // the event unconsumed, so the click listener above still opens the search screen.
        ll_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tv_search.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        break;
                    case MotionEvent.ACTION_UP:
                        tv_search.setTextColor(ContextCompat.getColor(getContext(), R.color.prinbroad_gray));
                        break;
                }
                return false;
            }
        });
        // The search bar starts hidden; the contact branch of the radio listener shows it.
        ll_search.setVisibility(View.GONE);

        tv_noData = (TextView) view.findViewById(R.id.no_data);
        // Underlined link; clicking it checks the contact button, which runs the contact branch of
        // the radio listener.
        mFindToChatTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mFindToChatTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rg_contact != null) {
                    rg_contact.check(R.id.rbtn_contact);
                }
            }
        });
        mExpandableListView = (DockingExpandableListView) view.findViewById(R.id.expandable_list_view);
        mExpandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //单击好友列表跳转对话窗口
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The jid is compared with the first comma-separated part of the stored "account"
                // preference, so "a,b" gives "a". A match means the user tapped their own entry:
                // R.string.chat_self goes to T.showShort and no chat opens.
                String userJid = mRosterAdapter.getChild(groupPosition, childPosition).getJid();
                String userHead = mRosterAdapter.getChild(groupPosition, childPosition).getHeadImg();
                if (userJid.equals(PreferenceUtils.getPrefString(getContext(), "account", "").split(",")[0])) {
                    T.showShort(getContext(), R.string.chat_self);
                } else {
                    String userName = mRosterAdapter.getChild(groupPosition, childPosition).getAlias();
                    startChatActivity(userHead, userJid, userName, false);
                }
                // Returning false reports the click as not handled.
                return false;
            }
        });
        // 好友列表顶部悬停的分组头
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.contact_buddy_list_group, mExpandableListView, false);
        // Fills the pinned header for the group at the top with the adapter's child count, the
        // group name or R.string.default_group when the name is empty, and the expanded indicator
        // icon in every case.
        mExpandableListView.setDockingHeader(headerView, new IDockingHeaderUpdateListener() {
            @Override
            public void onUpdate(View headerView, int groupPosition, boolean isExpanded) {
                TextView group_name = (TextView) headerView.findViewById(R.id.group_name);
                RosterAdapter.Group group = mRosterAdapter.getGroup(groupPosition);
                TextView group_count = (TextView) headerView.findViewById(R.id.group_count);
                group_count.setText(String.valueOf(mRosterAdapter.getChildrenCount(groupPosition)));
                String groupWrap = group.getGroupName();
                group_name.setText(TextUtils.isEmpty(groupWrap) ? getString(R.string.default_group) : groupWrap);
                ImageView iv = (ImageView) headerView.findViewById(R.id.group_indicator);
                iv.setImageResource(R.drawable.indicator_expanded);
            }
        });

        rg_contact = (RadioGroup) view.findViewById(R.id.rg_contact);
        rg_contact.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Recent tab: shows the RecyclerView, hides the contacts and search, and checks
                // the placeholder at once; the posted updateChat checks it again after the
                // requery. Contact tab: hides the find link, shows search and contacts, and checks
                // the roster placeholder without a requery.
                switch (i) {
                    case R.id.rbtn_recent:
                        isShowRecnent = true;
                        lv_recentChat.setVisibility(View.VISIBLE);
                        mExpandableListView.setVisibility(View.GONE);
                        ll_search.setVisibility(View.GONE);
                        updateChat();
                        checkMessageData();
                        break;
                    case R.id.rbtn_contact:
                        isShowRecnent = false;
                        lv_recentChat.setVisibility(View.GONE);
                        mFindToChatTV.setVisibility(View.GONE);
                        ll_search.setVisibility(View.VISIBLE);
                        mExpandableListView.setVisibility(View.VISIBLE);
                        checkRosterData();
                        break;
                }
            }
        });

        // The radio listener reads lv_recentChat only when a button is checked, which happens
        // after this assignment has run.
        lv_recentChat = (RecyclerView) view.findViewById(R.id.lv_recentChat);


        // The initial theme comes from the "userinfoex_setui" preference, -1 when unset; later
        // changes arrive through the homepage broadcast.
        int flag = PreferenceUtils.getPrefInt(getActivity(), "userinfoex_setui", -1);
        changeUI(flag);
    }

    private void checkRosterData() {
        // Returns without effect when the views have not been looked up yet.
        if (tv_noData == null || mExpandableListView == null) {
            return;
        }
        // The current user is the first comma-separated part of the "account" preference, the same
        // value the child-click check uses.
        String user = PreferenceUtils.getPrefString(getContext(), "account", "").split(",")[0];
        String selectWhere = "user = ?";
        // Queries the groups URI with the RosterAdapter.GROUPS_QUERY_COUNTED columns for this
        // user, ordered by roster_group.
        Cursor cursor = getActivity().getContentResolver().query(RosterProvider.GROUPS_URI, RosterAdapter.GROUPS_QUERY_COUNTED,
                selectWhere, new String[]{user}, "roster_group");
        if (cursor != null) {
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop is skipped
            // and the placeholder is shown. The first row with a non-empty roster_group shows the
            // list.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String account = cursor.getString(cursor.getColumnIndex("roster_group"));
                if (!StringUtil.isEmpty(account)) {
                    // Closed here because the early return skips the close after the loop.
                    cursor.close();
                    mExpandableListView.setVisibility(View.VISIBLE);
                    tv_noData.setVisibility(View.GONE);
                    return;
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        // Swaps in the no-contacts image and text only when the no-messages ones are installed,
        // then clears the flag so the next message check swaps back.
        if (isNoMessage) {
            Drawable drawable = getResources().getDrawable(R.drawable.no_rosters);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_noData.setCompoundDrawables(null, drawable, null, null);
            tv_noData.setText("你还没有联系人哦");
            isNoMessage = false;
        }
        tv_noData.setVisibility(View.VISIBLE);
        mExpandableListView.setVisibility(View.GONE);
    }

    /**
     * Decides from the static RecentChatAdapter.isHavingMessage, which updateChat reads after the
     * adapter's requery. With messages, it hides the placeholder and the find link and shows the
     * list. Without them, it shows both and hides the list.
     */
    private void checkMessageData() {
        if (tv_noData == null || mRecentChatAdapter == null) {
            return;
        }
        if (RecentChatAdapter.isHavingMessage) {
            tv_noData.setVisibility(View.GONE);
            mFindToChatTV.setVisibility(View.GONE);
            lv_recentChat.setVisibility(View.VISIBLE);
        } else {
            if (!isNoMessage) {
                // Installs the no-messages image and text only when they are not already
                // installed, then sets the flag.
                Drawable drawable = getResources().getDrawable(R.drawable.no_messages);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_noData.setCompoundDrawables(null, drawable, null, null);
                tv_noData.setText("暂无消息");
                isNoMessage = true;
            }
            tv_noData.setVisibility(View.VISIBLE);
            mFindToChatTV.setVisibility(View.VISIBLE);
            lv_recentChat.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the contact's jid, head image, alias and group flag as extras; the contact list click
     * always passes false for GROUP_CHAT.
     */
    private void startChatActivity(String head, String toJid, String name, boolean isGroup) {
        Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
        chatIntent.putExtra("ToJid", toJid);
        chatIntent.putExtra("Head", head);
        chatIntent.putExtra("GROUP_CHAT", isGroup);
        chatIntent.putExtra("ToName", name);
        startActivity(chatIntent);
    }

    /**
     * Posted so the work runs on mainHandler's thread after the current message: the roster is
     * requeried if its adapter exists, and the roster placeholder is checked only while the
     * contact tab is active.
     */
    public void updateRoster() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRosterAdapter != null) {
                    mRosterAdapter.requery();
                }
                if (!isShowRecnent) {
                    checkRosterData();
                }
            }
        });
    }

    /**
     * Same pattern for chats: requery if the adapter exists, then the message placeholder check
     * only while the recent tab is active.
     */
    public void updateChat() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRecentChatAdapter != null) {
                    mRecentChatAdapter.requery();
                }
                if (isShowRecnent) {
                    checkMessageData();
                }
            }
        });
    }

    private class ChatObserver extends ContentObserver {
        ChatObserver() {
            super(mainHandler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Any change under ChatProvider.CONTENT_URI requeries the recent list through
            // updateChat; the selfChange value is passed to L.i.
            updateChat();
            L.i("xiaoming", "selfChange" + selfChange);
        }
    }

    private class RosterObserver extends ContentObserver {
        RosterObserver() {
            super(mainHandler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Roster changes wait 100 ms before updateRoster, which posts once more, so the
            // requery runs after that delay plus one more pass through the queue; nothing is
            // scheduled while mRosterAdapter is null.
            if (mRosterAdapter != null)
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateRoster();
                    }
                }, 100);
        }
    }
}
