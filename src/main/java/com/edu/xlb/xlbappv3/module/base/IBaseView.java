package com.edu.xlb.xlbappv3.module.base;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * View基础接口
 */
public interface IBaseView {

    <T> LifecycleTransformer<T> bindToLife();
}
