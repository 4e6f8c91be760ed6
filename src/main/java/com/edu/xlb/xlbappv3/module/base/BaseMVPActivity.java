/*
 * Base activity that sets the layout from attachLayoutRes, binds views, calls initViews, then
 * creates the presenter and lets it register on the event bus and set up its interactor. On
 * destroy it unregisters the presenter and unbinds the views.
 */
package com.edu.xlb.xlbappv3.module.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.edu.xlb.xlbappv3.acitivity.BaseActivity;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Activity 基类
 */
public abstract class BaseMVPActivity<T extends IBasePresenter> extends BaseActivity implements IBaseView {

    protected T mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(attachLayoutRes());
        ButterKnife.inject(this);
        // initViews runs before initPresenter, so mPresenter is still null inside it.
        initViews();
        mPresenter = initPresenter();
        // A null presenter is allowed; registration and interactor setup are then skipped.
        if (mPresenter != null) {
            mPresenter.doRegistEventBusIfNesassary();
            mPresenter.initInterector();
        }
    }

    protected abstract T initPresenter();

    protected abstract void initViews();

    @LayoutRes
    protected abstract int attachLayoutRes();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.unRegistEventBusIfNesassary();
        ButterKnife.reset(this);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        return bindToLifecycle();
    }
}
