/*
 * Loads data for the broadcast-task screen over HTTP and passes it to a single OnDataGetListener.
 * getPrinClasses reads the first stored UserInfoEntity and requests all classes for its company
 * ID, with this object acting as the xUtils callback. onSuccess parses the reply and forwards a
 * non-empty class list only when the code is 1. fetchHistory requests one broadcast's details
 * through an XHttpCallback and reports success or failure to the listener. Both requests keep
 * their Cancelable so cancelAll can stop whichever is still pending.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.model;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.entity.BroadcastDetail;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.ReturnBean;
import com.edu.xlb.xlbappv3.entity.UserInfoEntity;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import com.edu.xlb.xlbappv3.util.http.HttpApi;
import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.http.XHttpCallback;

import java.util.List;

import org.xutils.common.Callback;

public class BroadTaskInterectorImpl implements IBroadTaskInterector, Callback.CommonCallback<String> {
    private OnDataGetListener listener;
    /**
     * Handle of the class-list request, kept only so cancelAll can stop it; each getPrinClasses
     * call replaces it.
     */
    private Callback.Cancelable mClassCancelable;
    private Callback.Cancelable mHistoryCancelable;

    @Override
    public void getPrinClasses() {
        // With no stored user, no request is made and the listener never hears back.
        UserInfoEntity userInfoEntity = DbHelper.getInstance().searchFirst(UserInfoEntity.class);
        if (userInfoEntity != null)
            mClassCancelable = HttpApi.getAllClass(this, String.valueOf(userInfoEntity.getCompanyID()));
    }

    @Override
    public void cancelAll() {
        if (mClassCancelable != null)
            mClassCancelable.cancel();
        if (mHistoryCancelable != null)
            mHistoryCancelable.cancel();
    }

    public BroadTaskInterectorImpl setOnDataGetListener(OnDataGetListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onSuccess(String result) {
        // The reply type comes from ApiInt for the getAllClass endpoint. A null parse result, a
        // code other than 1, or an empty or null list all end without notifying the listener.
        ReturnBean<List<PrinClassBean>> msgBeas = (ReturnBean<List<PrinClassBean>>) JsonUtil
                .toBean(result, ApiInt.getApiType(ApiInt.getAllClass));
        if (msgBeas != null) {
            if (msgBeas.getCode() == 1) {
                if (msgBeas.getContent() == null || msgBeas.getContent().isEmpty())
                    return;
                List<PrinClassBean> allClassBeen = msgBeas.getContent();
                if (listener != null) {
                    listener.onClassGet(allClassBeen);
                }
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    public void fetchHistory(int id) {
        // The listener field is read only when the reply arrives, so whichever listener is set at
        // that moment receives the result.
        mHistoryCancelable = HttpApi.getBroadcastHistory(new XHttpCallback(100161, new XHttpCallback.Callback() {
            @Override
            public void onFail(int apiInt, ReturnBean result) {
                if (listener != null)
                    listener.onHistoryError();
            }

            @Override
            public void onSuccess(int apiInt, ReturnBean result) {
                if (listener != null)
                    listener.onHistoryGet((BroadcastDetail) result.getContent());
            }
        }), id);
    }

    public interface OnDataGetListener {
        void onClassGet(List<PrinClassBean> classes);

        void onHistoryGet(BroadcastDetail detail);

        void onHistoryError();
    }
}
