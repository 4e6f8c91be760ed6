/*
 * Searches the local contact roster by alias or jid and opens a chat with the tapped contact.
 * searchRoster takes the trimmed search text and getRoster queries RosterProvider with it. The
 * matching rows are collected into rosters and handed to SearchRosterAdapter, or tvEmpty is shown
 * if there are none. A search runs once in onCreate, on every text change and on the keyboard's
 * search action. Tapping an entry opens ChatActivity with that contact's jid and alias, unless the
 * jid is the user's own (the first comma-separated part of the "account" preference).
 */
package com.edu.xlb.xlbappv3.acitivity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.edu.xlb.xlbappv3.DB.RosterProvider;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.adapter.SearchRosterAdapter;
import com.edu.xlb.xlbappv3.entity.Roster;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;
import com.edu.xlb.xlbappv3.util.T;

import java.util.ArrayList;
import java.util.List;

public class SearchRosterActivity extends BaseActivity
{

	/**
	 * The index comments give column positions, but getRoster reads each column by name with
	 * getColumnIndexOrThrow.
	 */
	private static final String[] ROSTER_QUERY = new String[]
	{ "_id", //0
	  "jid", //1
	  "alias", //2
	  "status_mode", //3
	  "status_message", //4
	  "HeadImg", //5
	  "UserType", //6
	};

	@InjectView(R.id.et_search)
	EditText etSearch;

	@InjectView(R.id.rlv_roster)
	ListView lvRoster;

	@InjectView(R.id.tv_empty)
	TextView tvEmpty;
	@InjectView(R.id.btn_delete)
	Button btn_delete;

	private String account;
	private SearchRosterAdapter mAdapter;

	private InputMethodManager imm;

	/**
	 * Both the unspecified action (as from an enter key) and the search action start a search;
	 * returning true for every action consumes it.
	 */
	private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			// 搜索按钮或回车键
			if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
					|| actionId == EditorInfo.IME_ACTION_SEARCH)
			{
				searchRoster();
			}
			return true;
		}
	};
	/**
	 * Reused for each query: getRoster clears it and refills it before passing it to setAll.
	 */
	List<Roster> rosters = new ArrayList<Roster>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchroster);
		ButterKnife.inject(this);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		etSearch.setOnEditorActionListener(editorActionListener);

		mAdapter = new SearchRosterAdapter(this);
		String account = PreferenceUtils.getPrefString(this,
				"account", "");
		final String fromJid = account.split(",")[0];
		lvRoster.setAdapter(mAdapter);
		lvRoster.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Hides the keyboard before leaving for a chat.
				View focus = getCurrentFocus();
				if (focus != null)
					imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				Roster roster = (Roster) parent.getAdapter().getItem(position);
				// Tapping the user's own entry shows the chat_self toast instead of opening a
				// chat.
				if (roster.getJid().equals(fromJid))
				{
					T.showShort(SearchRosterActivity.this,
							R.string.chat_self);
				}
				else
				{
					startChatActivity(roster.getJid(), roster.getAlias());
				}
			}
		});
		// The same own jid is kept in the field that getRoster uses to match the user column.
		this.account = PreferenceUtils.getPrefString(SearchRosterActivity.this,
				"account", "").split(",")[0];

		etSearch.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
										  int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1,
									  int i2) {
				// The delete button is shown only while the field holds text.
				if(charSequence.length() == 0){
					btn_delete.setVisibility(View.GONE);
				}else{
					btn_delete.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Runs after every edit, including the clearing done by btn_delete.
				searchRoster();
			}
		});

		// The first search runs with empty text, so it lists rows without any filter.
		searchRoster();
	}

	private void startChatActivity(String userJid, String userName)
	{
		Intent chatIntent = new Intent(this, ChatActivity.class);
		chatIntent.putExtra("ToJid", userJid);
		chatIntent.putExtra("ToName", userName);
		startActivity(chatIntent);
	}

	private void searchRoster()
	{
		// Trimming makes whitespace-only input count as empty, which removes the filter.
		String rosterName = etSearch.getText().toString().trim();
		getRoster(rosterName);
	}

	private void getRoster(String rosterName)
	{
		rosters.clear();
		// If the text contains an apostrophe, no query runs and neither view's visibility is
		// changed.
		if (!rosterName.contains("'"))
		{
			String selection = null;
			if (!rosterName.isEmpty())
			{
				// For input "li" and account "u1", this builds "(alias LIKE '%li%' OR jid LIKE
				// '%li%') AND user = 'u1'"; empty input leaves selection null, so no filter is
				// applied.
				selection = "(" + "alias" + " LIKE '%"
						+ rosterName + "%'" + " OR "
						+ "jid" + " LIKE '%"
						+ rosterName + "%')"
						+ " AND " + "user"
						+ " = '" + account + "'";
			}

			Cursor childCursor = getContentResolver().query(
					RosterProvider.CONTENT_URI, ROSTER_QUERY, selection, null,
					null);
			if (childCursor != null)
			{
				// On an empty cursor, isAfterLast is true at once, so the loop body is skipped.
				childCursor.moveToFirst();
				while (!childCursor.isAfterLast())
				{
					Roster roster = new Roster();
					roster.setJid(childCursor.getString(childCursor
							.getColumnIndexOrThrow("jid")));
					roster.setAlias(childCursor.getString(childCursor
							.getColumnIndexOrThrow("alias")));
					roster.setStatus_message(childCursor.getString(childCursor
							.getColumnIndexOrThrow("status_message")));
					roster.setStatusMode(childCursor.getString(childCursor
							.getColumnIndexOrThrow("status_mode")));
					roster.setHeadImg(childCursor.getString(childCursor
							.getColumnIndexOrThrow("HeadImg")));
					roster.setUserType(childCursor.getString(childCursor
							.getColumnIndexOrThrow("UserType")));
					// Entries that Roster.equals reports as already present are skipped.
					if (!rosters.contains(roster))
					{
						rosters.add(roster);
					}
					childCursor.moveToNext();
				}
				childCursor.close();
			}
			if (rosters.size() > 0)
			{
				tvEmpty.setVisibility(View.GONE);
				lvRoster.setVisibility(View.VISIBLE);
				mAdapter.setAll(rosters);
				mAdapter.notifyDataSetChanged();
			}
			else
			{
				// 没搜索结果 本身不存在联系人列表
				if (selection == null)
				{
					tvEmpty.setText("暂无联系人信息");
				}
				tvEmpty.setVisibility(View.VISIBLE);
				lvRoster.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		View focus = getCurrentFocus();
		if (focus != null)
		{
			// The flag 2 is the same HIDE_NOT_ALWAYS value used in the item click handler.
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 2);
		}
	}

	/**
	 * Clearing the text fires the text watcher, which hides the delete button and reruns an
	 * unfiltered search.
	 */
	@OnClick({ R.id.btn_back , R.id.btn_delete})
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_delete:
			etSearch.setText("");
			break;
		}
	}

}
