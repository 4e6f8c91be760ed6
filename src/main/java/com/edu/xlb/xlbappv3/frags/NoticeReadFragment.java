/*
 * The list is set up when the view is created, and all three requests start at once. Each
 * TypeCallback carries its slot index, so replies can arrive in any order and still land in the
 * right mCounts entry. The reply for this page's type also fills the adapter and toggles the empty
 * label. The host must be a NoticeCheckActivity, which supplies the notice id and the school id.
 */
package com.edu.xlb.xlbappv3.frags;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.acitivity.NoticeCheckActivity;
import com.edu.xlb.xlbappv3.adapter.ReadRecyAdapter;
import com.edu.xlb.xlbappv3.entity.NoticeCheck;
import com.edu.xlb.xlbappv3.entity.ReturnBeans;
import com.edu.xlb.xlbappv3.util.BroadcastType;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.RecyclerViewHelper;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 公告查看情况的“已读”页。三个页面都按 noticeCheck(10122) 取三类人员（type "1" 已读、"2" 已确认、"3" 未读），
 * 列出本页那一类，三类都取到后广播 READ_CHECK，"count" 为 "已读数,已确认数,未读数"
 */
public class NoticeReadFragment extends Fragment {

    private static final String[] TYPES = {"1", "2", "3"};

    private TextView tv_empty;
    private ReadRecyAdapter mAdapter;
    /**
     * Counts in TYPES order. Slot i is overwritten, never added to, so a new round replaces the
     * old counts.
     */
    private final int[] mCounts = new int[3];
    /**
     * Replies handled since the last load(). It is reset there so the broadcast fires once per
     * complete round.
     */
    private int mReceived;

    /**
     * 本页列出的人员类别
     */
    protected String getType() {
        return "1";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notice_check_fragment, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.notice_check_rv);
        tv_empty = (TextView) view.findViewById(R.id.notice_check_empty);
        mAdapter = new ReadRecyAdapter();
        RecyclerViewHelper.initRecyclerViewV(getActivity(), recyclerView, true, mAdapter);
        load();
        return view;
    }

    private void load() {
        // The cast requires the host to be NoticeCheckActivity.
        NoticeCheckActivity act = (NoticeCheckActivity) getActivity();
        mReceived = 0;
        for (int i = 0; i < TYPES.length; i++) {
            HttpApi.noticeCheck(new TypeCallback(i), act.getId(), String.valueOf(act.getSchoolId()), TYPES[i], "1", "1000");
        }
    }

    private void onTypeLoaded(int index, List<NoticeCheck.ListBean> list) {
        mCounts[index] = list.size();
        // Only the reply of this page's type is shown; the other two replies only update counts.
        if (TYPES[index].equals(getType())) {
            mAdapter.setNewData(list);
            tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
        mReceived++;
        // The getActivity() check skips the broadcast if the fragment is no longer attached when
        // the last reply arrives.
        if (mReceived == TYPES.length && getActivity() != null) {
            Intent intent = new Intent(BroadcastType.READ_CHECK);
            // Example: 5 read, 2 confirmed and 3 unread, arriving in any order, give "5,2,3".
            intent.putExtra("count", mCounts[0] + "," + mCounts[1] + "," + mCounts[2]);
            getActivity().sendBroadcast(intent);
        }
    }

    private class TypeCallback implements Callback.CommonCallback<String> {
        private final int index;

        TypeCallback(int index) {
            this.index = index;
        }

        @Override
        public void onSuccess(String result) {
            // Starts empty, so a blank body, an unparsable reply or a code other than "1" counts
            // as zero people and still advances mReceived.
            List<NoticeCheck.ListBean> list = new ArrayList<NoticeCheck.ListBean>();
            if (!StringUtil.isEmpty(result)) {
                ReturnBeans<NoticeCheck> bean = JsonUtil.fromJson(result,
                        ApiInt.getApiType(ApiInt.noticeCheck));
                if (bean != null && "1".equals(bean.getCode()) && bean.getContent() != null
                        && bean.getContent().getList() != null) {
                    list = bean.getContent().getList();
                }
            }
            onTypeLoaded(index, list);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // An error never reaches onTypeLoaded, so mReceived stays below three and no count
            // broadcast is sent for that round. Only the page whose type failed shows the failure
            // text.
            if (TYPES[index].equals(getType()) && tv_empty != null) {
                tv_empty.setText("加载失败");
                tv_empty.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
