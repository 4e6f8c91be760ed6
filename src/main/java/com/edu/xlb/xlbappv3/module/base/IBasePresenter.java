/*
 * Declares the presenter hooks the base activity calls: event bus registration, unregistration,
 * and interactor setup.
 */
package com.edu.xlb.xlbappv3.module.base;

/**
 * Presenter 基础接口
 */
public interface IBasePresenter<T extends IBaseInterector> {

    void doRegistEventBusIfNesassary();

    void unRegistEventBusIfNesassary();

    void initInterector();
}
