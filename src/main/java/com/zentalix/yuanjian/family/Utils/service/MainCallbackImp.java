/*
 * Gives MainCallback a do-nothing body for each of its callbacks, so a subclass or anonymous
 * instance can override only the results it needs; every other notification, info text or error
 * code is silently ignored.
 */
package com.zentalix.yuanjian.family.Utils.service;

import org.json.JSONObject;

public class MainCallbackImp implements MainCallback {

    /**
     * Error codes are dropped unless a subclass overrides this.
     */
    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onInfo(String info) {

    }

    @Override
    public void onGetDeviceList(JSONObject deviceListRes) {

    }

    @Override
    public void onGetDeviceStatus(JSONObject deviceStatusListRes) {

    }

    @Override
    public void onGetHeatPictureUrl(JSONObject HeatRes) {

    }

    @Override
    public void onGetAlarmList(JSONObject alarmListRes) {

    }

    @Override
    public void onStartSendStream(JSONObject startSendRes) {

    }

    /**
     * Unlike its neighbours, this takes a plain int status instead of a JSON object.
     */
    @Override
    public void onStopSendStream(int status) {

    }

    public void onGetMeetingRequest(JSONObject meetingRes) {

    }

    @Override
    public void onGetSnapshotFileList(JSONObject snapListRes) {

    }

    @Override
    public void onCloudStorageQuery(JSONObject cloudRes) {

    }

    @Override
    public void onStopMeetingRequest(JSONObject stopMeetingRes) {

    }

    @Override
    public void onGetMeetingResponse(JSONObject getMeetingRes) {

    }

    @Override
    public void onGetSnapshotTaskList(JSONObject snapshotTaskListRes) {

    }

    @Override
    public void onGetASQuery(JSONObject asQueryRes) {

    }

    @Override
    public void onGetGPSPathTask(JSONObject currGPSTaskRes) {

    }

    @Override
    public void onGetOrganize(JSONObject organizeListRes) {

    }
}
