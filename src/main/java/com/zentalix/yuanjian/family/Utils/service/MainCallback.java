/*
 * Extends BaseCallback with one handler per server reply type: thirteen handlers take the parsed
 * reply as a JSONObject, and onStopSendStream alone receives a bare int status.
 */
package com.zentalix.yuanjian.family.Utils.service;

import org.json.JSONObject;

/**
 * 服务器异步应答回调，PersonManager 按消息类型分发到这里。
 */
public interface MainCallback extends BaseCallback {

    void onCloudStorageQuery(JSONObject cloudRes);

    void onGetASQuery(JSONObject asQueryRes);

    void onGetMeetingResponse(JSONObject getMeetingRes);

    void onStopMeetingRequest(JSONObject stopMeetingRes);

    void onGetDeviceStatus(JSONObject deviceStatusListRes);

    void onStartSendStream(JSONObject startSendRes);

    /**
     * Implementers get no JSON here, so nothing beyond the status code is available.
     */
    void onStopSendStream(int status);

    void onGetDeviceList(JSONObject deviceListRes);

    void onGetHeatPictureUrl(JSONObject HeatRes);

    void onGetOrganize(JSONObject organizeListRes);

    void onGetAlarmList(JSONObject alarmListRes);

    void onGetGPSPathTask(JSONObject currGPSTaskRes);

    void onGetSnapshotTaskList(JSONObject snapshotTaskListRes);

    void onGetSnapshotFileList(JSONObject snapListRes);
}
