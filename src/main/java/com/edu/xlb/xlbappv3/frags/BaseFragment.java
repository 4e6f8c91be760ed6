/*
 * Base class for support-library fragments. onAttach keeps the host Activity and the saved ROLE
 * preference, so subclasses can use both from the start. onCreateView inflates the subclass
 * layout, binds its views with ButterKnife and then runs initView. onActivityCreated runs
 * initData, so data loading starts only after the host activity has been created. Subclasses
 * supply only the three abstract hooks.
 */
package com.edu.xlb.xlbappv3.frags;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.edu.xlb.xlbappv3.util.PreferenceUtils;

import butterknife.ButterKnife;

/**
 * 页面碎片的基类：加载 getLayoutId() 的布局，先 initView 再 initData
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected int userType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        mActivity = (Activity) context;
        // Reads -1 when no ROLE has been saved.
        userType = PreferenceUtils.getPrefInt(context, "ROLE", -1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding runs before initView, so the injected fields are already set when initView uses
        // them.
        ButterKnife.inject(this, view);
        initView(view, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initData();
}
