/*
 * Feeds an ExpandableListView with the current account's contact roster. Groups come from
 * RosterProvider.GROUPS_URI and each group's contacts from RosterProvider.CONTENT_URI, both
 * filtered by the user taken from the "account" preference. requery() must run before anything
 * shows, because every position-based method indexes into the group list it fills. Children are
 * loaded lazily per group name and cached for five seconds, so getChildrenCount and getChild read
 * the same list. Child rows offer a confirm-then-call button, and getDockingState tells the
 * docking header how to draw.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.DB.RosterProvider;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.entity.Roster;
import com.edu.xlb.xlbappv3.ui.RecImaView;
import com.edu.xlb.xlbappv3.ui.dockingexpandablelistview.controller.IDockingController;
import com.edu.xlb.xlbappv3.util.L;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RosterAdapter extends BaseExpandableListAdapter implements
		IDockingController {
	/**
	 * Holds one row of the groups query: the group name and the members column, a text of the form
	 * online/total such as "3/10".
	 */
	public class Group {
		private String groupName;
		private String members;

		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		public String getMembers() {
			return members;
		}

		public void setMembers(String members) {
			this.members = members;
		}
	}

	/**
	 * Projection for the groups query. The third column joins two counts with '/': rows of the
	 * group whose status_mode is not 0, then all rows of the group, so 3 such rows out of 10 gives
	 * "3/10". The subqueries name the outer table main_result, so they resolve only where the
	 * outer query aliases its table that way.
	 */
	public final static String[] GROUPS_QUERY_COUNTED = {
			"_id",
			"roster_group",
			"(SELECT COUNT() FROM roster inner_query WHERE inner_query.roster_group = main_result.roster_group AND inner_query.status_mode != 0)"
					+ " || '/' || "
					+ "(SELECT COUNT() FROM roster inner_query WHERE inner_query.roster_group = main_result.roster_group) AS members" };
	/**
	 * Columns fetched per contact in getChildrenRosters, which copies jid, alias, HeadImg and
	 * UserType into each Roster.
	 */
	private static final String[] ROSTER_QUERY = {
			"_id",
			"jid",
			"alias",
			"status_mode",
			"status_message",
			"HeadImg",
			"UserType" };

	private static final String OFFLINE_EXCLUSION = "status_mode != 0";
	/**
	 * These spell out the same two subqueries as the members column of GROUPS_QUERY_COUNTED; the
	 * constructor writes them to the log along with that column.
	 */
	private static final String COUNT_MEMBERS =
	// select
	"SELECT COUNT() FROM roster inner_query" +
	// where
			" WHERE inner_query.roster_group = main_result.roster_group";
	private static final String COUNT_AVAILABLE_MEMBERS = "SELECT COUNT() FROM roster"
			+ " inner_query"
			+
			// where
			" WHERE inner_query.roster_group = main_result.roster_group"
			+ " AND " + "inner_query." + OFFLINE_EXCLUSION;

	private Activity mContext;
	private LayoutInflater mInflater;
	private List<Group> mGroupList;
	private ContentResolver mContentResolver;
	private ExpandableListView mExpandableListView;
	/**
	 * Per-group-name cache of sorted children; groupMapTime holds the millisecond time each entry
	 * was loaded. Both maps are created on first use.
	 */
	private Map<String, List<Roster>> groupMapList;
	private Map<String, Long> groupMapTime;

	/**
	 * Starts with an empty group list; nothing shows until requery() loads it.
	 */
	public RosterAdapter(Activity context, ExpandableListView expandableListView) {
		mContext = context;
		mExpandableListView = expandableListView;
		mInflater = LayoutInflater.from(mContext);
		mContentResolver = context.getContentResolver();
		mGroupList = new ArrayList<Group>();
		L.e(OFFLINE_EXCLUSION);
		L.e(COUNT_AVAILABLE_MEMBERS);
		L.e(COUNT_MEMBERS);
		L.e(GROUPS_QUERY_COUNTED[2]);
	}

	/**
	 * Rebuilds mGroupList from scratch. It queries the current user's groups ordered by
	 * roster_group and copies the name and members of each row. It then re-sorts by group name and
	 * notifies the list.
	 */
	public void requery() {
		if (mGroupList != null && mGroupList.size() > 0) {
			mGroupList.clear();
		}
		// Only the part before the first comma of the account preference is the user. An unset
		// preference gives an empty string and so matches rows whose user is empty.
		String user = PreferenceUtils.getPrefString(mContext,
				"account", "").split(",")[0];
		String selectWhere = "user = ?";
		Cursor cursor = mContentResolver.query(RosterProvider.GROUPS_URI,
				GROUPS_QUERY_COUNTED, selectWhere, new String[] { user },
				"roster_group");

		// If the query returns no cursor, the list stays cleared and no change is notified.
		if (cursor != null) {
			// On an empty cursor the position ends up past the end, so the loop body never runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Group entity = new Group();
				entity.setGroupName(cursor.getString(cursor
						.getColumnIndex("roster_group")));
				entity.setMembers(cursor.getString(cursor.getColumnIndex("members")));
				mGroupList.add(entity);

				cursor.moveToNext();
			}
			cursor.close();
			// The Chinese-locale Collator orders names by locale rules rather than raw char
			// values, replacing the SQL ordering.
			Collections.sort(mGroupList, new Comparator<Group>() {
				@Override
				public int compare(Group entity1, Group entity2) {
					String a = entity1.getGroupName();
					String b = entity2.getGroupName();
					Comparator cmp = Collator.getInstance(java.util.Locale.CHINESE);
					return cmp.compare(a, b);
				}
			});
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns one group's contacts sorted by alias with the Chinese-locale Collator. A cached list
	 * is reused while it is under 5000 ms old. Otherwise the provider is queried for that group
	 * and user, and the result replaces both cache entries.
	 */
	private List<Roster> getChildrenRosters(String groupname) {
		List<Roster> rosterlist = null;
		long refreshTime = System.currentTimeMillis();
		if (groupMapList == null) {
			groupMapList = new HashMap<String, List<Roster>>();
		}
		if (groupMapTime == null) {
			groupMapTime = new HashMap<String, Long>();
		}
		// cached children are reused for up to 5 seconds
		boolean needRefresh = false;
		if (groupMapTime.containsKey(groupname)) {
			long lastRefreshTime = groupMapTime.get(groupname);
			// For example, an entry loaded at t=1000 is reused for calls up to t=5999 and reloaded
			// at t=6000.
			if ((refreshTime - lastRefreshTime) >= 5000L) {
				needRefresh = true;
			}
		} else {
			needRefresh = true;
		}
		if (needRefresh == false) {
			rosterlist = groupMapList.get(groupname);
		} else {
			rosterlist = new ArrayList<Roster>();
			String selectWhere = "roster_group = ? and user = ?";
			String user = PreferenceUtils.getPrefString(mContext,
					"account", "").split(",")[0];
			Cursor cursor = mContentResolver.query(
					RosterProvider.CONTENT_URI, ROSTER_QUERY, selectWhere,
					new String[] { groupname, user }, null);
			// With a null cursor an empty list is returned and nothing is cached, so the next call
			// queries again.
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Roster entity = new Roster();
					entity.setJid(cursor.getString(cursor
							.getColumnIndexOrThrow("jid")));
					entity.setAlias(cursor.getString(cursor
							.getColumnIndexOrThrow("alias")));
					entity.setHeadImg(cursor.getString(cursor
							.getColumnIndexOrThrow("HeadImg")));
					entity.setUserType(cursor.getString(cursor
							.getColumnIndexOrThrow("UserType")));
					rosterlist.add(entity);

					cursor.moveToNext();
				}
				cursor.close();

				Collections.sort(rosterlist, new Comparator<Roster>() {
					@Override
					public int compare(Roster entity1, Roster entity2) {
						String a = entity1.getAlias();
						String b = entity2.getAlias();
						Comparator cmp = Collator.getInstance(java.util.Locale.CHINESE);
						return cmp.compare(a, b);
					}
				});
				if (groupMapTime.containsKey(groupname)) {
					groupMapTime.remove(groupname);
				}
				// The stored time is when this call began, not when the query finished.
				groupMapTime.put(groupname, refreshTime);
				if (groupMapList.containsKey(groupname)) {
					groupMapList.remove(groupname);
				}
				groupMapList.put(groupname, rosterlist);
			}
		}
		return rosterlist;
	}

	@Override
	public int getGroupCount() {
		return mGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Goes through the cache. With no groups loaded it returns 0 without a lookup, and a group
		// whose child query returns no cursor counts as 0.
		return mGroupList.size() <= 0 ? 0 : getChildrenRosters(
				mGroupList.get(groupPosition).getGroupName()).size();
	}

	@Override
	public Group getGroup(int groupPosition) {
		return mGroupList.get(groupPosition);
	}

	@Override
	public Roster getChild(int groupPosition, int childPosition) {
		// Reads the same cached list as getChildrenCount, so within the five-second window child
		// positions match the count the list was given.
		return getChildrenRosters(mGroupList.get(groupPosition).getGroupName()).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * The count shown is the number of child rows, loaded through the cache. An empty group name
	 * falls back to the default_group string.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.contact_buddy_list_group,
					null);
		}

		TextView title = (TextView) convertView.findViewById(R.id.group_name);
		Group group = getGroup(groupPosition);
		TextView count = (TextView) convertView.findViewById(R.id.group_count);
		count.setText(String.valueOf(getChildrenCount(groupPosition)));
		String groupname = TextUtils.isEmpty(group.getGroupName()) ? mContext
				.getString(R.string.default_group) : group.getGroupName();

		title.setText(groupname);

		ImageView indicater = (ImageView) convertView
				.findViewById(R.id.group_indicator);
		if (isExpanded) {
			indicater.setImageResource(R.drawable.indicator_expanded);
		} else {
			indicater.setImageResource(R.drawable.indicator_unexpanded);
		}
		return convertView;
	}

	/**
	 * The ViewHolder lives in the row's tag under the key R.mipmap.ic_launcher. A recycled view
	 * without that tag is replaced by a freshly inflated row.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		final Roster roster = getChild(groupPosition, childPosition);
		ViewHolder holder;
		if (convertView != null
				&& convertView.getTag(R.mipmap.ic_launcher) != null) {
			L.i("devuser", "get child form case");
			holder = (ViewHolder) convertView.getTag(R.mipmap.ic_launcher);
		} else {
			L.i("devuser", "new  child ");
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.contact_list_item_for_buddy, parent,
					false);
			holder.headView = (RecImaView) convertView.findViewById(R.id.icon);
			holder.callView = (LinearLayout) convertView.findViewById(R.id.icon_mobile);
			holder.nickView = (TextView) convertView
					.findViewById(R.id.contact_list_item_name);
			convertView.setTag(R.mipmap.ic_launcher, holder);
			convertView.setTag(R.string.app_name, R.mipmap.ic_launcher);

		}
		// The call button is hidden in the group named 我的班级 and for every row when the ROLE
		// preference is 2. Otherwise it is shown and its listener rebound to this row's roster,
		// since the view may be recycled from another contact.
		if(getGroup(groupPosition).getGroupName().equals("我的班级") || PreferenceUtils.getPrefInt(mContext, "ROLE", -1) == 2){
			holder.callView.setVisibility(View.GONE);
		}else{
			holder.callView.setVisibility(View.VISIBLE);
			holder.callView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String num = roster.getJid();
					// The contact's jid is the number dialled. Below API 23 the confirm button
					// calls directly; from API 23 the CALL_PHONE runtime permission decides
					// whether confirming calls or asks for permission.
					final String name = roster.getAlias();
					//判断系统版本，高于23的用动态拨打电话
					if(Build.VERSION.SDK_INT < 23){
						//否则拨打电话
						showCallDialog(name, num, false);
					}else{
						//在android6.0之后,用户使用到权限的地方不再是安装时获取了，而是在具体使用到的时候获取
						//首先，判断是否有拨打电话权限
						//检查是否有允许软件拨打电话的权限
						int hasPtivilege = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
						//rusultCode==0,表示有权限
						if(hasPtivilege != PackageManager.PERMISSION_GRANTED){
							//权限检测；如果没有，需要运行软件去申请权限
							showCallDialog(name, num, true);
						}else{
							//有拨打电话权限，直接拨打电话
							showCallDialog(name, num, false);
						}
					}
				}
			});
		}
		setNickAndHead(roster, holder);
		return convertView;
	}

	public static final String PHONE_ACTION= "com.xlb.edu.call.action";

	/**
	 * Shows a confirm dialog naming the contact. With isNeedPmission true, confirming broadcasts
	 * PHONE_ACTION with the number in the "number" extra, restricted to this app's package. It
	 * then requests CALL_PHONE with request code CALL_PHONE, whose result reaches the activity's
	 * onRequestPermissionsResult. Otherwise confirming starts ACTION_CALL on a tel: URI.
	 */
	private void showCallDialog(String name, final String num, final boolean isNeedPmission) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("注意");
		builder.setMessage("确认拨打电话给"+name+"吗？");
		builder.setPositiveButton(mContext.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(isNeedPmission){
							Intent intentPhone = new Intent(PHONE_ACTION);
							intentPhone.putExtra("number", num);
							intentPhone.setPackage(mContext.getPackageName());
							mContext.sendBroadcast(intentPhone);
							ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE);
						}else{
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:" + num));
							mContext.startActivity(intent);
							dialog.dismiss();
						}
					}
				});
		builder.setNegativeButton(mContext.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**
	 * Request code passed to ActivityCompat.requestPermissions for the CALL_PHONE request.
	 */
	public static final int CALL_PHONE = 123;

	/**
	 * Fills the avatar and nickname. UserType selects the placeholder: 2 or 8 gives teacher, 4
	 * patriarch, 1 president, anything else error_img_class. A null UserType counts as 0; any
	 * other value must parse as an integer. A null head, or one containing defaultHeadImg.png,
	 * skips Glide and shows the placeholder directly.
	 */
	private void setNickAndHead(final Roster roster, ViewHolder holder) {
		if(roster != null){
			String head = roster.getHeadImg();
			String userType = roster.getUserType();
			int userTypes;
			if(userType == null){
				userTypes = 0;
			}else{
				userTypes = Integer.parseInt(userType);
			}
			if(head != null && !head.contains("defaultHeadImg.png")){
				Uri uri = Uri.parse(head);
				//采用判断角色来显示占位图
				if(userTypes == 2 || userTypes == 8){
					Glide.with(mContext).load(uri).asBitmap().centerCrop()
							.placeholder(R.drawable.teacher).error(R.drawable.teacher).into(holder.headView);
				}else if(userTypes == 4){
					Glide.with(mContext).load(uri).asBitmap().centerCrop()
							.placeholder(R.drawable.patriarch).error(R.drawable.patriarch).into(holder.headView);
				} else if(userTypes == 1){
					Glide.with(mContext).load(uri).asBitmap().centerCrop()
							.placeholder(R.drawable.president).error(R.drawable.president).into(holder.headView);
				} else{
					Glide.with(mContext).load(uri).asBitmap().centerCrop()
							.placeholder(R.drawable.error_img_class).error(R.drawable.error_img_class).into(holder.headView);
				}
			}else{
				//采用判断角色来显示占位图
				if(userTypes == 2 || userTypes == 8){
					holder.headView.setImageResource(R.drawable.teacher);
				}  else if(userTypes == 1){
					holder.headView.setImageResource(R.drawable.president);
				}else if(userTypes == 4){
					holder.headView.setImageResource(R.drawable.patriarch);
				}else{
					holder.headView.setImageResource(R.drawable.error_img_class);
				}
			}
			holder.nickView.setText(roster.getAlias());
		}else{
			// For a null roster only the avatar is reset, so the nickname keeps whatever text the
			// recycled view held.
			holder.headView.setImageResource(R.drawable.error_img_class);
		}
	}

	/**
	 * Child-row views found once per inflated row and stored on it under the tag key
	 * R.mipmap.ic_launcher.
	 */
	static class ViewHolder {
		RecImaView headView;
		TextView nickView;
		LinearLayout callView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returns 1 when the first visible row is a collapsed group header, 2 when it is the last
	 * child of its group, and 3 otherwise. With 4 children, first visible child 3 gives 2 and
	 * child 1 gives 3. An expanded header (child -1) of a group with 0 children also gives 2,
	 * since -1 equals 0 - 1.
	 */
	@Override
	public int getDockingState(int firstVisibleGroupPos,
							   int firstVisibleChildPos) {
		// 1: header hidden, 2: header docking, 3: header docked
		if (firstVisibleChildPos == -1
				&& !mExpandableListView.isGroupExpanded(firstVisibleGroupPos)) {
			return 1;
		} else {
			if (firstVisibleChildPos == (getChildrenCount(firstVisibleGroupPos) - 1)) {
				return 2;
			} else {
				return 3;
			}
		}
	}
}
