/*
 * Provides one shared entry point that turns app requests into calls on the TGClientSDK client and
 * sends the SDK's pushed JSON messages back to the app. Each public do* method wraps its request
 * in a new RequestTask tagged with a numeric request type. The task runs runRequest either on a
 * three-thread pool or on a single ordered worker, and runRequest calls a private helper that
 * passes the shared loginHandle, and for playback operations playHandle, to the SDK. doLogin
 * registers msgCallback with the SDK; msgCallback parses each message and forwards it by msgType
 * to the BaseCallback held in the static CallbackManager, or broadcasts an Intent through the
 * context stored by init. init must run before doLogin, and results reach the caller on the main
 * thread through the request's loading dialog and request callback.
 */
package com.zentalix.yuanjian.family.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zentalix.yuanjian.family.Utils.callback.MsgCallBack;
import com.zentalix.yuanjian.family.Utils.req.AlarmNotifyRequest;
import com.zentalix.yuanjian.family.Utils.req.BaseRequest;
import com.zentalix.yuanjian.family.Utils.req.CloudStorageRequest;
import com.zentalix.yuanjian.family.Utils.req.CloudSwitchRequest;
import com.zentalix.yuanjian.family.Utils.req.CloudVodFileRequest;
import com.zentalix.yuanjian.family.Utils.req.CloudVodTimeRequest;
import com.zentalix.yuanjian.family.Utils.req.ConfirmAlarmNotifyRequest;
import com.zentalix.yuanjian.family.Utils.req.DelDeviceRequest;
import com.zentalix.yuanjian.family.Utils.req.DeviceControlRequest;
import com.zentalix.yuanjian.family.Utils.req.DeviceRequest;
import com.zentalix.yuanjian.family.Utils.req.FeedBackRequest;
import com.zentalix.yuanjian.family.Utils.req.GetAllPictureRequest;
import com.zentalix.yuanjian.family.Utils.req.GetDeviceTreeRequest;
import com.zentalix.yuanjian.family.Utils.req.GetGPSRequest;
import com.zentalix.yuanjian.family.Utils.req.GetHeatPictureUrlRequest;
import com.zentalix.yuanjian.family.Utils.req.LoginRequest;
import com.zentalix.yuanjian.family.Utils.req.LogoutRequest;
import com.zentalix.yuanjian.family.Utils.req.PTZControlRequest;
import com.zentalix.yuanjian.family.Utils.req.RealStreamRequest;
import com.zentalix.yuanjian.family.Utils.req.RefreshHeatPictureBgRequest;
import com.zentalix.yuanjian.family.Utils.req.SeekVodRequest;
import com.zentalix.yuanjian.family.Utils.req.SendMeetingRespRequest;
import com.zentalix.yuanjian.family.Utils.req.SendVideoListRequest;
import com.zentalix.yuanjian.family.Utils.req.SetOnlineNumRequest;
import com.zentalix.yuanjian.family.Utils.req.SnapshotRequest;
import com.zentalix.yuanjian.family.Utils.req.SnapshotTaskRequest;
import com.zentalix.yuanjian.family.Utils.req.StartMeetingRequest;
import com.zentalix.yuanjian.family.Utils.req.StartRecordRequest;
import com.zentalix.yuanjian.family.Utils.req.StartVodFileRequest;
import com.zentalix.yuanjian.family.Utils.req.StartVodPlayRequest;
import com.zentalix.yuanjian.family.Utils.req.StopCloudVodRequest;
import com.zentalix.yuanjian.family.Utils.req.StopMeetingRequest;
import com.zentalix.yuanjian.family.Utils.req.StopRealPlayRequest;
import com.zentalix.yuanjian.family.Utils.req.StopVodPlayRequest;
import com.zentalix.yuanjian.family.Utils.req.SwitchCameraRequest;
import com.zentalix.yuanjian.family.Utils.req.UploadPictureRequest;
import com.zentalix.yuanjian.family.Utils.service.BaseCallback;
import com.zentalix.yuanjian.family.Utils.service.CallbackManager;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonManager {

    /****** 成员变量 ******/
    public static PersonManager instance = null;
    /**
     * Application context stored by init; it stays null until then, and doLogin and the message
     * handler check it before logging in or sending broadcasts.
     */
    private static Context appContext;
    /**
     * Static holder of the single BaseCallback that receives pushed messages; the constructor or
     * setCallback creates it, and msgCallback reads it on every message.
     */
    private static CallbackManager callbackManager;
    /**
     * Set by login when the SDK returns a handle other than 0 or -1, and cleared when the errCode
     * -9 / msgType 59910 message is handled, so that broadcast fires at most once per successful
     * login.
     */
    private static boolean loginStarted = false;    //是否登陆过。
    /**
     * Three workers, so requests sent here may run at the same time and finish in any order
     * relative to each other.
     */
    private static Executor threadPool = Executors.newFixedThreadPool(3); // 一般请求

    /**
     * One worker runs tasks strictly in submission order, so a stop queued after a play sees the
     * playHandle that the play stored.
     */
    private static Executor singleThreadPool = Executors.newSingleThreadExecutor(); // 登录、注销、播放、停止播放等按顺序执行的请求
    /**
     * Handed to the SDK by doLogin; it receives each pushed message as a JSON string with errCode,
     * msgType and usually data fields.
     */
    private static MsgCallBack msgCallback = new MsgCallBack() {
        @Override
        public void onCallback(String msg, int msgId) {
            JSONObject dataObj;
            try {
                LogUtil.v("tg_yj_sdk", msg);
                // Null or empty messages are logged above and then ignored.
                if (TextUtils.isEmpty(msg)) return;
                JSONObject joMsg = new JSONObject(msg);
                // optInt yields 0 when the key is absent, so a message without errCode takes the
                // success path, and one without msgType matches no case and is dropped.
                int errCode = joMsg.optInt("errCode");
                int msgType = joMsg.optInt("msgType");
                // On success the message is routed by msgType; types with no case are dropped
                // without notice.
                if (errCode == 0) {
                    switch (msgType) {
                        /**
                         * 云存储
                         */
                        case 8333: // 查询云存储格式返回。
                            // getJSONObject throws when data is missing or not an object; the
                            // catch at the end then drops the message and no callback runs.
                            dataObj = joMsg.getJSONObject("data");
                            if (callbackManager.getCallback() != null) {
                                callbackManager.getCallback().onCloudStorageQuery(dataObj);
                            }
                            break;

                        // Both message types are delivered to the same onGetASQuery callback.
                        case 135:
                        case 273:
                            dataObj = joMsg.getJSONObject("data");
                            if (callbackManager.getCallback() != null) {
                                callbackManager.getCallback().onGetASQuery(dataObj);
                            }
                            break;
                        /**
                         * 云会议
                         */
                        case 12289: // 云会议 邀请
                            // Without init the invitation is dropped; otherwise it is broadcast
                            // only to this app's own package, with the data object as a string
                            // under the call-request extra.
                            if (appContext != null) {
                                dataObj = joMsg.getJSONObject("data");
                                Intent intent = new Intent("action_account_login_in_other_place");
                                intent.setPackage(appContext.getPackageName());
                                intent.putExtra("action_receive_call_request", dataObj.toString());
                                intent.putExtra("package_name", appContext.getPackageName());
                                appContext.sendBroadcast(intent);
                            }
                            break;

                        case 12290: // 云会议相应 response
                            dataObj = joMsg.getJSONObject("data");
                            if (callbackManager.getCallback() != null) {
                                callbackManager.getCallback().onGetMeetingResponse(dataObj);
                            }
                            break;

                        case 12291:// 云会议 停止会议。
                            dataObj = joMsg.getJSONObject("data");
                            if (callbackManager.getCallback() != null) {
                                callbackManager.getCallback().onStopMeetingRequest(dataObj);
                            }
                            break;

                        case 8290:// 设备状态
                            dataObj = joMsg.getJSONObject("data");
                            // The callback receives the object nested under jsonstr, not the whole
                            // data object.
                            dataObj = dataObj.getJSONObject("jsonstr");
                            if (callbackManager.getCallback() != null) {
                                callbackManager.getCallback().onGetDeviceStatus(dataObj);
                            }
                            break;

                        case 8224: // 开始接收音视频流
                            // optJSONObject returns null instead of throwing, so onStartSendStream
                            // can receive null when data is missing or is not an object.
                            dataObj = joMsg.optJSONObject("data");
                            if (callbackManager.getCallback() != null) {
                                callbackManager.getCallback().onStartSendStream(dataObj);
                            }
                            break;

                        case 8292:// 设备列表
                            // data is an array here and only the JSON object of its first element
                            // is delivered; an empty array throws and the message is dropped.
                            JSONArray da = joMsg.getJSONArray("data");
                            dataObj = da.getJSONObject(0);
                            dataObj = dataObj.getJSONObject("JSON");
                            if (callbackManager.getCallback() != null) {
                                callbackManager.getCallback().onGetDeviceList(dataObj);
                            }
                            break;
                        case 278:// 热成像图片URL
                            dataObj = joMsg.getJSONObject("data");
                            if (callbackManager.getCallback() != null) {
                                callbackManager.getCallback().onGetHeatPictureUrl(dataObj);
                            }
                            break;
                        case 8257://获取组织树
                            dataObj = joMsg.getJSONObject("data");
                            if (callbackManager.getCallback() != null) {
                                callbackManager.getCallback().onGetOrganize(dataObj);
                            }
                            break;
                        case 8277://获取告警信息

                            dataObj = joMsg.getJSONObject("data");
                            if (callbackManager.getCallback() != null) {
                                callbackManager.getCallback().onGetAlarmList(dataObj);
                            }
                            break;

                        case 130://轨迹回放
                            dataObj = joMsg.getJSONObject("data");
                            if (callbackManager.getCallback() != null) {
                                callbackManager.getCallback().onGetGPSPathTask(dataObj);
                            }
                            break;
                        case 8352: // 获取截图任务列表
                            dataObj = joMsg.getJSONObject("data");
                            if (callbackManager.getCallback() != null) {
                                callbackManager.getCallback().onGetSnapshotTaskList(dataObj);
                            }
                            break;
                        case 8353: // 获取截图列表
                            dataObj = joMsg.getJSONObject("data");
                            if (callbackManager.getCallback() != null) {
                                callbackManager.getCallback().onGetSnapshotFileList(dataObj);
                            }
                            break;

                    }
                } else {

                    // A failed message is handled only for the errCode and msgType pairs below;
                    // for example errCode -233 with any msgType other than 8223 does nothing and
                    // does not reach notifyError.
                    switch (errCode) {
                        case -233:
                            // The callback receives the msgType, which is 8223 on this path,
                            // rather than any data.
                            if (msgType == 8223) {
                                if (callbackManager.getCallback() != null) {
                                    callbackManager.getCallback().onStopSendStream(msgType);
                                }
                            }
                            break;
                        case -9:
                            // Checking loginStarted first and then clearing it means repeated
                            // messages of this kind after one login produce a single broadcast.
                            if (loginStarted && msgType == 59910) {
                                loginStarted = false;
                                if (appContext != null) {
                                    // Same action as the invitation broadcast, but it carries no
                                    // call-request extra, so receivers can tell the two apart by
                                    // that extra.
                                    Intent intent = new Intent("action_account_login_in_other_place");
                                    intent.putExtra("package_name", appContext.getPackageName());
                                    appContext.sendBroadcast(intent);
                                }
                            }
                            break;
                        case -1228:
                            if (msgType == 59927) {
                                // The value is read and discarded; if the array, its first element
                                // or the ConnectStates key is missing, the read throws and no
                                // broadcast is sent.
                                joMsg.getJSONArray("data").getJSONObject(0).getInt("ConnectStates");
                                if (appContext != null) {
                                    Intent intent = new Intent("action_sdk_info");
                                    // Under this extra the broadcast carries the whole message
                                    // JSON text, not a package name.
                                    intent.putExtra("package_name", joMsg.toString());
                                    appContext.sendBroadcast(intent);
                                }
                            }
                            break;


                        // Any other non-zero errCode goes to CallbackManager.notifyError; this
                        // branch checks callbackManager for null, while the branches above do not.
                        default:
                            if (callbackManager != null) {
                                callbackManager.notifyError(errCode);
                            }
                            break;
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only printed; the app gets neither a callback nor an error
                // notification.
                e.printStackTrace();
            }
        }

    };

    /**
     * Holds the most recent task created by doPlayRealStream.
     */
    private RequestTask realStreamTask;
    /**
     * Result of the most recently finished runRequest; tasks on both executors write it.
     */
    private int lastResult = 0;
    /**
     * -1 before any login; login stores whatever the SDK returns and logout overwrites it. Both 0
     * and -1 count as not logged in when logout checks it.
     */
    private int loginHandle = -1;
    /**
     * -1 when no playback is active; start helpers store the SDK's return value, stop helpers put
     * -1 back, and snapshot, record, seek and stop read it.
     */
    private int playHandle = -1;

    /**
     * Creates the shared CallbackManager that setCallback and msgCallback use.
     */
    private PersonManager() {
        callbackManager = new CallbackManager();
    }

    /**
     * 设置登录句柄
     *
     * @param loginHandle int handle
     */
    private void setLoginHandle(int loginHandle) {
        // Called only by login, which stores the SDK's return value even when it is a failure
        // code.
        this.loginHandle = loginHandle;
    }

    /**
     * 获取一个单例
     *
     * @return PersonManager instance
     */
    public static PersonManager getPersonManager() {
        // The first call creates the instance and later calls return that same object.
        if (instance == null) {
            synchronized (PersonManager.class) {
                instance = new PersonManager();
            }
        }
        return instance;
    }

    public static void init(Context context) {
        // Only the application context is kept, so the static field does not hold on to an
        // Activity passed in by the caller.
        appContext = context.getApplicationContext();
        // Replaces the process-wide default uncaught-exception handler; each call to init installs
        // a new CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(appContext));
    }

    /**
     * 设置日志模式
     *
     * @param isDebug 是否是debug模式。
     */
    public static void setDebugMode(boolean isDebug) {
        LogUtil.isDebug = isDebug;
    }

    /****** 此处开始是对外抛出的接口 ******/


    /**
     * 添加截图任务
     *
     * @param request
     */
    public void doAddSnapshotTask(BaseRequest request) {
        // Every do* method builds a fresh task because an AsyncTask can execute only once; the
        // task's constructor shows the request's loading dialog right away on the calling thread.
        new RequestTask(8355, request).executeOnThreadPool();
    }

    /**
     * 添加设备
     *
     * @param request
     */
    public void doAddUserDevice(BaseRequest request) {
        // The request must be a DeviceRequest; runRequest casts it for type 4096, and any other
        // type throws ClassCastException on the worker.
        new RequestTask(4096, request).executeOnThreadPool();
    }

    public void doCloudStorageQuery(BaseRequest request) {
        // Requires a CloudStorageRequest; the helper passes its IPC, camera, time range and record
        // type to the SDK.
        new RequestTask(8332, request).executeOnThreadPool();
    }

    public void doCloudVodFile(BaseRequest request) {
        // Sent to the single worker because the helper stores the returned stream handle as
        // playHandle.
        new RequestTask(40992, request).executeOnSingleThread();
    }

    public void doCloudVodTime(BaseRequest request) {
        // Also ordered on the single worker; the time-based stream handle replaces playHandle.
        new RequestTask(40993, request).executeOnSingleThread();
    }

    public void doConfirmAlarmProcessed(BaseRequest request) {
        // Requires a ConfirmAlarmNotifyRequest, whose message id is passed to the SDK.
        new RequestTask(8278, request).executeOnThreadPool();
    }

    /**
     * 删除设备
     *
     * @param request
     */
    public void doDelUserDevice(BaseRequest request) {
        // Requires a DelDeviceRequest carrying the node and channel to remove.
        new RequestTask(4098, request).executeOnThreadPool();
    }

    public void doDeleteSnapshotTask(BaseRequest request) {
        // Requires a SnapshotTaskRequest; only its task id is read.
        new RequestTask(8356, request).executeOnThreadPool();
    }

    /**
     * 设备开关
     *
     * @param request
     */
    public void doDeviceControlReq(BaseRequest request) {
        // Requires a DeviceControlRequest; its node, channel and command go to the SDK.
        new RequestTask(12301, request).executeOnThreadPool();
    }

    /**
     * 反馈
     *
     * @param request
     */
    public void doFeedback(BaseRequest request) {
        // Requires a FeedBackRequest; time, software version, feedback type and content are sent.
        new RequestTask(61440, request).executeOnThreadPool();
    }

    public void doGetAlarmList(BaseRequest request) {
        // Requires an AlarmNotifyRequest that gives the paging start, limit and time range.
        new RequestTask(8276, request).executeOnThreadPool();
    }

    public void doGetAllPicture(BaseRequest request) {
        // Requires a GetAllPictureRequest with node, camera, time range and type.
        new RequestTask(8359, request).executeOnThreadPool();
    }

    /**
     * 获取设备列表
     *
     * @param request
     */
    public void doGetDeviceList(BaseRequest request) {
        // Type 8291 reads no request fields, so the request here only supplies the optional dialog
        // and callback and may be null.
        new RequestTask(8291, request).executeOnThreadPool();
    }

    /**
     * 获取设备状态
     *
     * @param request
     */
    public void doGetDeviceStatus(BaseRequest request) {
        // Type 8289 runs getCameraInfo with fixed arguments, so no fields of this request are read
        // either.
        new RequestTask(8289, request).executeOnThreadPool();
    }

    /**
     * 请求服务器分页获取节点列表
     *
     * @param request BaseRequest instance
     */
    public void doGetDeviceTreeNode(BaseRequest request) {
        // Requires a GetDeviceTreeRequest giving the current node id and a start index and limit
        // for paging.
        new RequestTask(8256, request).executeOnThreadPool();
    }

    /**
     * 获取gps信息
     *
     * @param request
     */
    public void doGetGPSPathTask(BaseRequest request) {
        // Requires a GetGPSRequest with node, camera and time range.
        new RequestTask(16385, request).executeOnThreadPool();
    }

    /**
     * 获取热成像图URL
     *
     * @param request
     */
    public void doGetHeatPicUrl(BaseRequest request) {
        // Requires a GetHeatPictureUrlRequest with node, camera and type.
        new RequestTask(277, request).executeOnThreadPool();
    }

    /**
     * 获取在线状态。
     *
     * @param request BaseRequest instance
     */
    public void doGetOnlineStatus(BaseRequest request) {
        // Type 3 reads nothing from the request; only loginHandle is passed.
        new RequestTask(3, request).executeOnThreadPool();
    }

    public void doGetSnapshotTaskList(BaseRequest request) {
        // Requires a SnapshotTaskRequest; node and camera ids are read.
        new RequestTask(8354, request).executeOnThreadPool();
    }

    /**
     * 使用当前用户信息登录
     *
     * @param request BaseRequest instance
     */
    public void doLogin(BaseRequest request) {
        // A request that is not a LoginRequest is ignored: no task, no dialog and no callback.
        if (request instanceof LoginRequest) {
            if (appContext != null) {
                LogUtil.d("TG_YJ_SDK登录---->之前句柄==>" + loginHandle);
                LoginRequest loginRequest = (LoginRequest) request;
                // Registering msgCallback here is what routes all later pushed messages through
                // this class.
                loginRequest.setCallback(msgCallback);
                // The node id from DeviceIdUtil overwrites any node id the caller put on the
                // request.
                String nodeId = DeviceIdUtil.getDeviceId(appContext);
                loginRequest.setNodeID(nodeId);
                LogUtil.d("设备ID==>" + nodeId);
                // On the single worker, login is ordered with logout and with the playback
                // requests queued after it.
                new RequestTask(1, request).executeOnSingleThread();
            } else {
                // Reached when init was not called; nothing is queued, so the request callback
                // never fires.
                LogUtil.e("tg_yj_sdk", "dologin error :  SDK initialized");
            }
        }
    }

    /**
     * 注销
     *
     * @param request
     */
    public void doLogout(BaseRequest request) {
        // logout reads no request fields, so the request only provides the dialog and callback.
        new RequestTask(2, request).executeOnSingleThread();
    }

    /**
     * 改名
     *
     * @param request
     */
    public void doModifyDeviceName(BaseRequest request) {
        // Requires a DeviceRequest; node, channel and the new device name are read.
        new RequestTask(4097, request).executeOnThreadPool();
    }

    public void doModifySnapshotTask(BaseRequest request) {
        // Requires a SnapshotTaskRequest with task id, time, repeat and name.
        new RequestTask(8357, request).executeOnThreadPool();
    }

    /**
     * 播放实时流
     *
     * @param request
     */
    public void doPlayRealStream(BaseRequest request) {
        // The task is kept in realStreamTask before it is queued on the ordered worker.
        realStreamTask = new RequestTask(40960, request);
        realStreamTask.executeOnSingleThread();
    }

    /**
     * 按文件ID回放录像
     *
     * @param request BaseRequest instance
     */
    public void doPlayVodFileReq(BaseRequest request) {
        // This runs on the single worker, so it is ordered against the play and stop requests,
        // since it also sets playHandle.
        new RequestTask(40978, request).executeOnSingleThread();
    }

    /**
     * 刷新 热成像图背景
     *
     * @param request
     */
    public void doRefreshHeatPicBg(BaseRequest request) {
        // Requires a RefreshHeatPictureBgRequest with node and camera ids.
        new RequestTask(279, request).executeOnThreadPool();
    }

    public void doSeekVod(BaseRequest request) {
        // Seek uses the playHandle stored by an earlier playback start on the same worker.
        new RequestTask(40995, request).executeOnSingleThread();
    }

    /**
     * 发送会议响应
     *
     * @param request BaseRequest instance
     */
    public void doSendMeetingResp(BaseRequest request) {
        // Same code as the pushed meeting-response message, but here the response is sent to the
        // server.
        new RequestTask(12290, request).executeOnThreadPool();
    }

    public void doSendVideoListReq(BaseRequest request) {
        // Requires a SendVideoListRequest; all of its fields are logged before the SDK call.
        new RequestTask(12304, request).executeOnThreadPool();
    }

    public void doSetCloud(BaseRequest request) {
        // Requires a CloudSwitchRequest whose switcher type is passed as the on/off value.
        new RequestTask(4128, request).executeOnThreadPool();
    }

    public void doSetOnlineNum(BaseRequest request) {
        // Requires a SetOnlineNumRequest.
        new RequestTask(61441, request).executeOnThreadPool();
    }

    public void doSnapshot(BaseRequest request) {
        // The snapshot is taken from the current playHandle, so it is queued behind any pending
        // play or stop.
        new RequestTask(41120, request).executeOnSingleThread();
    }

    /**
     * 发送会议
     *
     * @param request BaseRequest instance
     */
    public void doStartMeetingReq(BaseRequest request) {
        // Requires a StartMeetingRequest.
        new RequestTask(12289, request).executeOnThreadPool();
    }

    /**
     * 发送云台控制
     *
     * @param request BaseRequest instance
     */
    public void doStartPTZControl(BaseRequest request) {
        // PTZ start and stop share the single worker, so a stop cannot overtake the start it
        // follows.
        new RequestTask(4112, request).executeOnSingleThread();
    }

    public void doStartRecord(BaseRequest request) {
        // Recording uses playHandle and is ordered after the play that created it.
        new RequestTask(41121, request).executeOnSingleThread();
    }

    public void doStartVodPlay(BaseRequest request) {
        // Requires a StartVodPlayRequest; the returned handle becomes playHandle.
        new RequestTask(40976, request).executeOnSingleThread();
    }

    public void doStopCloudVod(BaseRequest request) {
        // Stops the stream in playHandle; the handle is reset only if the SDK returns 0.
        new RequestTask(40994, request).executeOnSingleThread();
    }

    public void doStopMeetingReq(BaseRequest request) {
        // Requires a StopMeetingRequest.
        new RequestTask(12291, request).executeOnThreadPool();
    }

    /**
     * 停止云台控制
     *
     * @param request BaseRequest instance
     */
    public void doStopPTZControl(BaseRequest request) {
        // Requires a PTZControlRequest, the same type used to start PTZ.
        new RequestTask(4113, request).executeOnSingleThread();
    }

    public void doStopRealStream(BaseRequest request) {
        // Stops the stream in playHandle; on failure the handle is kept, so the stop can be sent
        // again.
        new RequestTask(40961, request).executeOnSingleThread();
    }

    public void doStopRecord(BaseRequest request) {
        // The request must be a StartRecordRequest, because runRequest casts type 41122 to that
        // class.
        new RequestTask(41122, request).executeOnSingleThread();
    }

    public void doStopVodPlay(BaseRequest request) {
        // playHandle is reset to -1 here whatever the SDK returns.
        new RequestTask(40977, request).executeOnSingleThread();
    }

    /**
     * Request for switching camera.
     *
     * @param request BaseRequest instance.
     */
    public void doSwitchCamera(BaseRequest request) {
        // Requires a SwitchCameraRequest.
        new RequestTask(4144, request).executeOnThreadPool();
    }

    public void doUploadPicture(BaseRequest request) {
        // Requires an UploadPictureRequest with node, camera and file name.
        new RequestTask(8358, request).executeOnThreadPool();
    }

    /**
     * 获取登录句柄
     *
     * @return int loginHandle
     */
    public int getLoginHandle() {
        // Returns the value stored by the latest login or logout, which may be a failure code such
        // as -1.
        return loginHandle;
    }

    /**
     * 获取播放句柄
     *
     * @return int playHandle
     */
    public int getPlayHandle() {
        // -1 means no stream has been started since the last successful stop.
        return playHandle;
    }

    /**
     * 移除回调接口
     *
     * @param callback
     */
    public void removeCallback(BaseCallback callback) {
        // Only the given callback is cleared; a callback set later by another caller stays.
        if (callbackManager.getCallback() == callback) {
            callbackManager.setCallback(null);
        }
    }

    /**
     * 向vod_phone类型的播放句柄发送音视频流
     *
     * @param handle    int handle
     * @param data      byte[] data
     * @param width     int width
     * @param height    int height
     * @param frameType int frameType
     * @param streamId  int streamId
     * @param tamp      long TimeStamp
     */
    public void sendRealStream(int handle, byte[] data, int width, int height, int frameType, int streamId, long tamp) {
        // Calls the SDK directly on the caller's thread with no task, dialog or stored state.
        TGClientSDK.getInstance().TGClient_SendRealStream(handle, data, width, height, frameType, streamId, tamp);
    }

    /**
     * 设置回调接口
     *
     * @param callback 由我们声明的一个用于回调的接口
     */
    public void setCallback(BaseCallback callback) {
        // Covers the case where callbackManager is still null at this point.
        if (callbackManager == null) {
            callbackManager = new CallbackManager();
        }
        // Replaces any earlier callback; only one BaseCallback receives pushed messages at a time.
        callbackManager.setCallback(callback);
    }

    /**
     * 设置播放句柄
     *
     * @param handle int handle
     */
    public void setPlayHandle(int handle) {
        // Called from worker threads by the start and stop helpers as well as by callers.
        playHandle = handle;
        LogUtil.i("视频流句柄==>" + handle);
    }

    /** 私有类, 用于异步执行请求 **/
    private class RequestTask extends AsyncTask<Void, Integer, Integer> {

        /**
         * Selects the case in runRequest, and with it the helper and the request class expected.
         */
        private int requestType;
        /**
         * May be null for request types whose helper reads no fields; the dialog and callback code
         * checks for null.
         */
        private BaseRequest request;

        /**
         * 构造器
         *
         * @param requestType int requestType
         * @param request     BaseRequest instance
         */
        public RequestTask(int requestType, BaseRequest request) {
            this.requestType = requestType;
            this.request = request;
            // The dialog is shown in the constructor, so it appears on whatever thread calls a do*
            // method, before the work is queued.
            if (request != null && request.getLoadingDialog() != null) {
                request.getLoadingDialog().show();
            }
        }


        /**
         * @param request AlarmNotifyRequest
         * @return errorCode
         */
        private int queryAlarmList(AlarmNotifyRequest request) {
            // Pages through alarms by start index and limit within the request's time range.
            return TGClientSDK.getInstance().TGClient_GetAlarmNotify(loginHandle, request.getStartIndex(), request.getLimit(), request.getStartTime(),
                    request.getEndTime());
        }

        private int queryCloudStorage(CloudStorageRequest request) {
            return TGClientSDK.getInstance().TGClient_GetVodPeriod(loginHandle, request.getIpcId(), request.getCameraId(), request.getBeginTime(), request.getEndTime(),
                    request.getRecordType(), request.getType());
        }

        private int setCloud(CloudSwitchRequest request) {
            // The switcher's type value is the setting the SDK receives.
            return TGClientSDK.getInstance().TGClient_SetCloud(loginHandle, request.getIpcId(), request.getChnId(), request.getSwitcher().getType());
        }

        private int startCloudVodFile(CloudVodFileRequest request) {
            // The SDK's return value is stored as playHandle unconditionally and is also the task
            // result.
            int handle = TGClientSDK.getInstance().TGClient_StartCloudVodFileStream(loginHandle, request.getIpcId(), request.getFileId(), request.getHwnd(), request.getDecCB(),
                    request.getYuvCB(), request.getNofityCB(), request.getContext());
            setPlayHandle(handle);
            return handle;
        }

        private int startCloudVodTime(CloudVodTimeRequest request) {
            // The new handle becomes the current playHandle used by seek and stopCloudVod.
            int handle = TGClientSDK.getInstance().TGClient_StartCloudVodTimeStream(loginHandle, request.getIpcId(), request.getStartTime(), request.getEndTime(), request.getHwnd(), request.getDecCB(),
                    request.getYuvCB(), request.getNofityCB(), request.getContext());
            setPlayHandle(handle);
            return handle;
        }

        /**
         * @param request ConfirmAlarmNotifyRequest
         * @return errorCode
         */
        private int confirmAlarm(ConfirmAlarmNotifyRequest request) {
            return TGClientSDK.getExistingInstance().TGClient_ConfirmAlarmNotify(loginHandle, request.getMsgId());
        }

        /**
         * 从服务器删除设备
         *
         * @param request DelDeviceRequest instance
         * @return errorCode
         */
        private int delUserDevice(DelDeviceRequest request) {
            return TGClientSDK.getExistingInstance().TGClient_DelUserDevice(loginHandle, request.getNodeId(), request.getChnId());
        }

        /**
         * 控制设备开关
         *
         * @param request DeviceControlRequest instance
         * @return errorCode
         */
        private int controlDevice(DeviceControlRequest request) {
            return TGClientSDK.getInstance().TGClient_DeviceCtrl(loginHandle, request.getNodeId(), request.getChannel(), request.getCmd());
        }

        /**
         * 添加设备
         *
         * @param request DeviceRequest instance
         * @return errorCode
         */
        private int addUserDevice(DeviceRequest request) {
            return TGClientSDK.getExistingInstance().TGClient_AddUserDevice(loginHandle, request.getNodeId(), request.getChnId(), request.getSerrialNum(),
                    request.getDeviceName(), request.getGrant(), request.getDeviceType());
        }

        /**
         * Request for sending a feedback.
         *
         * @param request FeedBackRequest instance
         * @return errorCode
         */
        private int sendFeedback(FeedBackRequest request) {
            return TGClientSDK.getInstance().TGClient_FeedBack(loginHandle, request.getTime(), request.getSoftversion(), request.getBacktype(), request.getContent());
        }

        private int getAllPictures(GetAllPictureRequest request) {
            return TGClientSDK.getExistingInstance().TGClient_GetCapturePicFileList(loginHandle, request.getNodeId(), request.getCid(), request.getStartTime(), request.getEndTime(), request.getType());

        }

        private int getDeviceTree(GetDeviceTreeRequest request) {
            return TGClientSDK.getInstance().TGClient_GetTreeNodes(loginHandle, request.getCurrNodeid(), request.getStartIndex(), request.getLimit());
        }

        private int getGpsPath(GetGPSRequest request) {
            return TGClientSDK.getInstance().TGClient_GetGpsList(loginHandle, request.getNid(), request.getCid(), request.getStartTime(), request.getEndTime());
        }

        private int getHeatPictureUrl(GetHeatPictureUrlRequest request) {
            return TGClientSDK.getInstance().TGClient_GetHeatPicUrl(loginHandle, request.getNodeId(), request.getCid(), request.getType());
        }

        /**
         * @param request LoginRequest
         * @return errorCode
         */
        private int login(LoginRequest request) {
            // Stays 0 when server, user or password is null, in which case the SDK is not called
            // and loginHandle is left unchanged.
            int resultCode = 0;
            // 检查三个必要的变量是否为空
            if (request.getServerIP() != null && request.getUser() != null && request.getPwd() != null) {
                // With serial, version and model all present, AsyncLogin2 sends them; if any is
                // null, for example the serial, the older AsyncLogin without device details is
                // used.
                if (request.getSerial() != null && request.getVersion() != null && request.getModel() != null) {
                    LogUtil.i(String.format(Locale.getDefault(),"当前设备==>%s %s %s",request.getModel(),request.getVersion(),request.getSerial()));
                    resultCode = TGClientSDK.getInstance().TGClient_AsyncLogin2(request.getServerIP(), request.getServerPort(), request.getUser(), request.getPwd(),
                            request.getNodeID(), request.getCallback(), request.getSerial(), request.getModel(), request.getVersion(), request.getLoginType());

                } else {
                    LogUtil.i("old login serial : " + request.getSerial() + "  mode: " + request.getModel() + " version: " + request.getVersion());
                    resultCode = TGClientSDK.getInstance().TGClient_AsyncLogin(request.getServerIP(), request.getServerPort(), request.getUser(), request.getPwd(),
                            request.getNodeID(), request.getCallback(), request.getLoginType());
                }
                // 记录当前登录句柄
                setLoginHandle(resultCode);
                // 0 and -1 count as failure; for example a return of 5 sets loginStarted, while -1
                // is still stored as loginHandle but leaves the flag alone.
                if (resultCode != 0 && resultCode != -1) {
                    loginStarted = true;
                }
            }
            return resultCode;
        }

        /**
         * @param request LogoutRequest
         * @return errorCode
         */
        private int logout(LogoutRequest request) {
            // Starts at -1 so that, when no valid handle exists, the SDK is skipped and
            // loginHandle is set to -1.
            int resultCode = -1;
            if (loginHandle != -1 && loginHandle != 0) {
                resultCode = TGClientSDK.getInstance().TGClient_Logout(loginHandle);
            }
            // The handle takes the logout result; for example a return of 0 leaves loginHandle at
            // 0, and a later logout then skips the SDK call.
            loginHandle = resultCode;

            LogUtil.d("---------------------TG_YJ_SDK 注销登录------------------------");
            return resultCode;
        }

        /**
         * 开始控制云台移动
         *
         * @param request PTZControlRequest instance
         * @return int errorCode
         */
        private int startPtz(PTZControlRequest request) {
            return TGClientSDK.getInstance().TGClient_StartPTZ(loginHandle, request.getNodeId(), request.getChnId(), request.getCmd());
        }

        private int startRealStream(RealStreamRequest request) {
            int handle;
            // -1 selects the plain StartRealPlay call; any other value is passed as the resolution
            // to the resolution variant.
            if (request.getResolution() == -1) {
                handle = TGClientSDK.getInstance().TGClient_StartRealPlay(loginHandle, request.getIpcNid(), request.getChanleId(), request.getDecCallback(),
                        request.getYucCallback(), request.getNofityCB(), request.getContext());
            } else {
                handle = TGClientSDK.getInstance().TGClient_StartRealPlayWithResolution(loginHandle, request.getIpcNid(), request.getChanleId(), request.getResolution(),
                        request.getDecCallback(), request.getYucCallback(), request.getNofityCB(), request.getContext());
            }
            // The handle is stored whatever its value and returned as the task result.
            setPlayHandle(handle);
            return handle;
        }

        private int refreshHeatPictureBg(RefreshHeatPictureBgRequest request) {
            return TGClientSDK.getInstance().TGClient_RefreshHeatPicBkg(loginHandle, request.getNodeId(), request.getCid());
        }

        /**
         * @param request SeekVodRequest
         * @return errorCode
         */
        private int seekVod(SeekVodRequest request) {
            // Seeks the stream identified by the current playHandle, using the request's time,
            // percent, position and file time.
            return TGClientSDK.getInstance().TGClient_SeekVodStream(loginHandle, playHandle, request.getSeekTime(), request.getFilePercent(),
                    request.getFilePos(), request.getFileTime());
        }

        private int sendMeetingResponse(SendMeetingRespRequest request) {
            return TGClientSDK.getInstance().TGClient_SendMeetingResponse(loginHandle, request.getUsername(), request.getChannel(), request.getUserid(), request.getStatus(),
                    request.getContext());
        }

        private int sendVideoList(SendVideoListRequest request) {
            // Logs every argument joined by dashes before the call.
            LogUtil.i(loginHandle + "-" + request.getDeviceid() + "-" + request.getCid() + "-" + request.getStarttime() + "-" + request.getEndtime() + "-" + request.getType() +
                    "-" + request.getContext() + "-" + request.getPageIndex() + "-" + request.getPageSize());
            return TGClientSDK.getInstance().TGClient_SendVideoList(loginHandle, request.getDeviceid(), request.getCid(), request.getStarttime(), request.getEndtime(),
                    request.getType(),
                    request.getContext(), request.getPageIndex(), request.getPageSize());
        }

        private int setOnlineNum(SetOnlineNumRequest request) {
            return TGClientSDK.getInstance().TGClient_SetOnlineNum(loginHandle, request.getOnlineNum());
        }

        /**
         * @param request SnapshotRequest
         * @return errorCode
         */
        private int snapshot(SnapshotRequest request) {
            // Captures from the stream in playHandle into the given file for the given play type.
            return TGClientSDK.getInstance().TGClient_Snapshot(loginHandle, playHandle, request.getFullFileName(), request.getPlayType());
        }

        private int addSnapshotTask(SnapshotTaskRequest request) {
            // Creates a capture task for a node and camera with the given time, repeat setting and
            // name.
            return TGClientSDK.getExistingInstance().TGClient_AddCapturePicTask(loginHandle, request.getNodeId(), request.getCid(), request.getTime(), request.getRepeat(),
                    request.getName());
        }

        private int startMeeting(StartMeetingRequest request) {
            return TGClientSDK.getInstance().TGClient_StartMeeting(loginHandle, request.getUsername(), request.getChannel(), request.getFromuserid(), request.getMode());
        }

        /**
         * @param request StartRecordRequest
         * @return errorCode
         */
        private int startRecord(StartRecordRequest request) {
            // Records the stream in playHandle to the given file.
            return TGClientSDK.getExistingInstance().TGClient_StartRecord(loginHandle, playHandle, request.getFullFileName(), request.getPlayType());
        }

        private int startVodFile(StartVodFileRequest request) {
            // Plays back a file by id from the seek time; the handle is stored as playHandle.
            int handle = TGClientSDK.getInstance().TGClient_PlayBackByFileId(loginHandle, request.getIpcId(), request.getFileId(), request.getSeektime(), request.getHwnd(),
                    request.getDecCB(), request.getYuvCB(), request.getNofityCB(), request.getContext());
            setPlayHandle(handle);
            return handle;
        }

        /**
         * @param request StartVodPlayRequest
         * @return errorCode
         */
        private int startVodPlay(StartVodPlayRequest request) {
            // Starts time-range playback for an IPC and channel; the handle becomes playHandle.
            int handle = TGClientSDK.getInstance().TGClient_StartVodPlay(loginHandle, request.getLlIpcId(), request.getChnID(), request.getStartTime(), request.getEndTime(),
                    request.getRecordType(), request.getDecCB(), request.getYuvCB(), request.getNofityCB(), request.getContext());
            setPlayHandle(handle);
            return handle;
        }

        private int stopCloudVod(StopCloudVodRequest request) {
            // playHandle is cleared only on 0, so after a failure the old handle is still there
            // for a retry.
            int rtn = TGClientSDK.getInstance().TGClient_StopCloudVodStream(loginHandle, playHandle);
            if (rtn == 0) {
                setPlayHandle(-1);
            }
            return rtn;
        }

        private int stopMeeting(StopMeetingRequest request) {
            return TGClientSDK.getInstance().TGClient_StopMeeting(loginHandle, request.getUsername(), request.getChannel(), request.getUserid());
        }

        /**
         * Request for stopping a real stream play session.
         *
         * @param request StopRealPlayRequest instance
         * @return errorCode
         */
        private int stopRealPlay(StopRealPlayRequest request) {
            // Same reset rule as the cloud stop, and the outcome is logged either way.
            int rtn = TGClientSDK.getInstance().TGClient_StopRealPlay(loginHandle, playHandle);
            if (rtn == 0) {
                LogUtil.i(String.format(Locale.getDefault(),"停止播放句柄==>%d 结果==>%d",playHandle,rtn));
                playHandle = -1;
            } else {
                LogUtil.e(String.format(Locale.getDefault(),"停止播放失败==>%d 结果==>%d",playHandle,rtn));
            }
            return rtn;
        }

        /**
         * @param request StopVodPlayRequest
         * @return errorCode
         */
        private int stopVodPlay(StopVodPlayRequest request) {
            // Unlike the other stop helpers, the handle is cleared even when the SDK reports an
            // error.
            int rtn = TGClientSDK.getInstance().TGClient_StopVodPlay(loginHandle, playHandle);
            setPlayHandle(-1);
            return rtn;
        }

        /**
         * 切换摄像头
         *
         * @param request 请求
         * @return int errorCode
         */
        private int switchCamera(SwitchCameraRequest request) {
            // Passes the turn-off flag, IPC id and camera id.
            return TGClientSDK.getInstance().TGClient_SwitchCamer(loginHandle, request.getnTurnOff(), request.getIpcId(), request.getCid());
        }

        private int uploadPicture(UploadPictureRequest request) {
            return TGClientSDK.getExistingInstance().TGClient_AddCapturePicFile(loginHandle, request.getNodeId(), request.getCid(), request.getFilename());
        }

        /**
         * @param request DeviceRequest
         * @return errorCode
         */
        private int modifyUserDevice(DeviceRequest request) {
            // Only node, channel and name of the DeviceRequest are used here.
            return TGClientSDK.getExistingInstance().TGClient_ModifyUserDevice(loginHandle, request.getNodeId(), request.getChnId(), request.getDeviceName());
        }

        /**
         * 停止控制云台移动
         *
         * @param request 请求
         * @return int errorCode
         */
        private int stopPtz(PTZControlRequest request) {
            return TGClientSDK.getInstance().TGClient_StopPTZ(loginHandle, request.getNodeId(), request.getChnId(), request.getCmd());
        }

        private int delSnapshotTask(SnapshotTaskRequest request) {
            // Deletes a capture task by task id alone.
            return TGClientSDK.getExistingInstance().TGClient_DelCapturePicTask(loginHandle, request.getTaskId());
        }

        /**
         * @param request StartRecordRequest
         * @return errorCode
         */
        private int stopRecord(StartRecordRequest request) {
            // Stops recording on playHandle for the given play type.
            return TGClientSDK.getInstance().TGClient_StopRecord(loginHandle, playHandle, request.getPlayType());
        }

        /**
         * @return errorCode
         */
        private int getOnlineStatus() {
            return TGClientSDK.getInstance().TGClient_GetOnlineStatus(loginHandle);
        }

        private int getSnapshotTaskList(SnapshotTaskRequest request) {
            // Lists capture tasks for one node and camera.
            return TGClientSDK.getExistingInstance().TGClient_GetCapturePicTaskList(loginHandle, request.getNodeId(), request.getCid());
        }

        private int getDeviceList() {
            return TGClientSDK.getExistingInstance().TGClient_GetDeviceList(loginHandle);
        }

        private int modifySnapshotTask(SnapshotTaskRequest request) {
            // Updates a task by id with new time, repeat and name.
            return TGClientSDK.getExistingInstance().TGClient_ModifyCapturePicTask(loginHandle, request.getTaskId(), request.getTime(), request.getRepeat(), request.getName());
        }

        private int getCameraInfo() {
            // Uses fixed arguments only, so the request passed by doGetDeviceStatus has no effect
            // on the call.
            return TGClientSDK.getInstance().TGClient_GetCamerInfo(loginHandle, 0, -1, "");
        }

        // 按请求类型分发到对应的SDK调用
        protected Integer runRequest(Void... params) {

            // Local value returned by this task; the field of the same name is written only at the
            // end.
            int lastResult = 0;
            // Each case casts request to the class its helper needs; a mismatched class throws
            // ClassCastException on the worker and onPostExecute does not run.
            switch (this.requestType) {

                case 1: // 登陆
                    LoginRequest loginRequest = (LoginRequest) request;
                    lastResult = login(loginRequest);
                    break;

                case 2: // 注销
                    LogoutRequest logoutRequest = (LogoutRequest) request;
                    lastResult = logout(logoutRequest);
                    break;

                case 3: // 获取在线状态
                    lastResult = getOnlineStatus();
                    break;

                case 4096:// 绑设备
                    DeviceRequest dAddRequest = (DeviceRequest) request;
                    lastResult = addUserDevice(dAddRequest);
                    break;

                case 4098:// 删除设备
                    DelDeviceRequest dDelRequest = (DelDeviceRequest) request;
                    lastResult = delUserDevice(dDelRequest);
                    break;

                case 4097:// 更新设备中文名称
                    DeviceRequest dModifyRequest = (DeviceRequest) request;
                    lastResult = modifyUserDevice(dModifyRequest);
                    break;

                // No cast here because getDeviceList reads nothing from the request.
                case 8291:// 获取设备列表。
                    lastResult = getDeviceList();
                    break;

                case 4112: // 云台控制
                    PTZControlRequest ptzControlRequest = (PTZControlRequest) request;

                    lastResult = startPtz(ptzControlRequest);
                    break;

                case 4113: // 停止云台控制
                    PTZControlRequest stopPtzRequest = (PTZControlRequest) request;
                    lastResult = stopPtz(stopPtzRequest);
                    break;
                case 4144: // 切换摄像头
                    SwitchCameraRequest switchCameraRequest = (SwitchCameraRequest) request;
                    lastResult = switchCamera(switchCameraRequest);
                    break;

                case 4128://开启关闭云存储
                    CloudSwitchRequest cloudSwitchRequest = (CloudSwitchRequest) request;
                    lastResult = setCloud(cloudSwitchRequest);
                    break;

                case 16385: // 轨迹回放
                    GetGPSRequest getGpsRequest = (GetGPSRequest) request;
                    lastResult = getGpsPath(getGpsRequest);
                    break;

                case 40960: // 播放实时流
                    RealStreamRequest realStreamRequest = (RealStreamRequest) request;
                    lastResult = startRealStream(realStreamRequest);
                    break;

                case 40961: // 停止实时流
                    StopRealPlayRequest stopRealPlayRequest = (StopRealPlayRequest) request;
                    lastResult = stopRealPlay(stopRealPlayRequest);
                    break;
                case 40977:// 停止回放
                    StopVodPlayRequest stopVodPlayRequest = (StopVodPlayRequest) request;
                    lastResult = stopVodPlay(stopVodPlayRequest);
                    break;

                case 40976:// 开始回放
                    StartVodPlayRequest startVodPlayRequest = (StartVodPlayRequest) request;
                    lastResult = startVodPlay(startVodPlayRequest);
                    break;


                case 41120://截屏
                    SnapshotRequest snapshotRequest = (SnapshotRequest) request;
                    lastResult = snapshot(snapshotRequest);
                    break;

                case 41121:// 开始录像
                    StartRecordRequest startRecordRequest = (StartRecordRequest) request;
                    lastResult = startRecord(startRecordRequest);
                    break;

                case 41122:// 停止录像
                    // The stop uses StartRecordRequest, so callers pass the same request class
                    // they used to start.
                    StartRecordRequest stopRecordRequest = (StartRecordRequest) request;
                    lastResult = stopRecord(stopRecordRequest);
                    break;
                case 8332:// 云存储
                    CloudStorageRequest cloudStorageRequest = (CloudStorageRequest) request;
                    lastResult = queryCloudStorage(cloudStorageRequest);
                    break;

                /******************** 云会议 ***********************/
                case 12289: // 云会议 邀请
                    StartMeetingRequest startMeetingRequest = (StartMeetingRequest) request;
                    lastResult = startMeeting(startMeetingRequest);
                    break;

                case 12291: // 云会议 停止会议
                    StopMeetingRequest stopMeetingRequest = (StopMeetingRequest) request;
                    lastResult = stopMeeting(stopMeetingRequest);
                    break;

                case 12290: // 云会议相应 response
                    SendMeetingRespRequest sendMeetingRespRequest = (SendMeetingRespRequest) request;
                    lastResult = sendMeetingResponse(sendMeetingRespRequest);
                    break;

                case 12301: // 设备开关
                    DeviceControlRequest deviceControlRequest = (DeviceControlRequest) request;
                    lastResult = controlDevice(deviceControlRequest);
                    break;

                case 12304:
                    SendVideoListRequest sendVideoListRequest = (SendVideoListRequest) request;
                    lastResult = sendVideoList(sendVideoListRequest);
                    break;

                case 61440: // 反馈
                    FeedBackRequest feedBackRequest = (FeedBackRequest) request;
                    lastResult = sendFeedback(feedBackRequest);
                    break;

                case 8256: // 获取设备组织树
                    GetDeviceTreeRequest getDeviceTreeRequest = (GetDeviceTreeRequest) request;
                    lastResult = getDeviceTree(getDeviceTreeRequest);
                    break;

                case 8276: // 查询告警信息列表
                    AlarmNotifyRequest asQueryRequest = (AlarmNotifyRequest) request;
                    lastResult = queryAlarmList(asQueryRequest);
                    break;

                case 8278: // 确认告警处理
                    ConfirmAlarmNotifyRequest confirmAlarmRequest = (ConfirmAlarmNotifyRequest) request;
                    lastResult = confirmAlarm(confirmAlarmRequest);
                    break;
                case 8355://添加截图任务
                    SnapshotTaskRequest addPicTaskRequest = (SnapshotTaskRequest) request;
                    lastResult = addSnapshotTask(addPicTaskRequest);
                    break;
                case 8358: //上传图片
                    UploadPictureRequest upload = (UploadPictureRequest) request;
                    lastResult = uploadPicture(upload);
                    break;
                case 8356://删除截图任务
                    SnapshotTaskRequest taskRequest = (SnapshotTaskRequest) request;
                    lastResult = delSnapshotTask(taskRequest);
                    break;
                case 8357://修改截图任务
                    SnapshotTaskRequest modifyTaskRequest = (SnapshotTaskRequest) request;
                    lastResult = modifySnapshotTask(modifyTaskRequest);
                    break;
                case 8359://获取全部图片文件

                    GetAllPictureRequest allPictureRequest = (GetAllPictureRequest) request;
                    lastResult = getAllPictures(allPictureRequest);
                    break;
                case 277://获取热图
                    GetHeatPictureUrlRequest getHeatPictureRequest = (GetHeatPictureUrlRequest) request;
                    lastResult = getHeatPictureUrl(getHeatPictureRequest);
                    break;

                case 279: // 刷新热成像图背景。
                    RefreshHeatPictureBgRequest heatPictureBgRequest = (RefreshHeatPictureBgRequest) request;
                    lastResult = refreshHeatPictureBg(heatPictureBgRequest);
                    break;

                case 40995: // 回放拖动
                    SeekVodRequest seekVodRequest = (SeekVodRequest) request;
                    lastResult = seekVod(seekVodRequest);
                    break;

                case 40992://按文件播放云存储
                    CloudVodFileRequest cloudVodFileRequest = (CloudVodFileRequest) request;
                    lastResult = startCloudVodFile(cloudVodFileRequest);
                    break;
                case 40993://按时间播放云存储
                    CloudVodTimeRequest cloudVodTimeRequest = (CloudVodTimeRequest) request;
                    lastResult = startCloudVodTime(cloudVodTimeRequest);
                    break;
                case 40994://停止播放
                    StopCloudVodRequest stopCloudVodRequest = (StopCloudVodRequest) request;
                    lastResult = stopCloudVod(stopCloudVodRequest);
                    break;

                case 61441: // 设置在线人数
                    SetOnlineNumRequest setOnlineNumRequest = (SetOnlineNumRequest) request;
                    lastResult = setOnlineNum(setOnlineNumRequest);
                    break;

                case 8354://获取截图任务列表
                    SnapshotTaskRequest getTaskListRequest = (SnapshotTaskRequest) request;
                    lastResult = getSnapshotTaskList(getTaskListRequest);
                    break;
                case 40978:
                    StartVodFileRequest startVodFileRequest = (StartVodFileRequest) request;
                    lastResult = startVodFile(startVodFileRequest);
                    break;
                // Reached from doGetDeviceStatus and runs getCameraInfo.
                case 8289://请求设备的摄像头信息列表
                    lastResult = getCameraInfo();
                    break;


            }
            // lastResult is local to this task; the field only records it. A requestType with no
            // case returns 0, not an error.
            PersonManager.this.lastResult = lastResult;
            return lastResult;
        }

        /**
         * 使用线程池执行耗时请求
         */
        public void executeOnThreadPool() {
            // Shared by all pool requests; tasks queue when all three workers are busy.
            executeOnExecutor(threadPool);
        }

        /**
         * 请求完成后关闭加载框并回调结果
         */
        protected void handleResult(Integer result) {
            super.onPostExecute(result);
            // Runs on the main thread; the dialog is dismissed before the callback is notified.
            if (request != null) {
                if (request.getLoadingDialog() != null) {
                    request.getLoadingDialog().dismiss();
                }

                // The callback gets the helper's int, which is the new handle for playback starts
                // and the SDK's return code otherwise.
                if (request.getRequestCallback() != null)
                    request.getRequestCallback().onPostExecute(result);
            }
        }

        /**
         * 使用单线程池执行耗时请求
         */
        public void executeOnSingleThread() {
            // Every task sent here waits for the tasks queued before it.
            executeOnExecutor(singleThreadPool);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs on the executor chosen by executeOnThreadPool or executeOnSingleThread.
            return runRequest(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // AsyncTask calls this on the main thread with the value returned by doInBackground.
            handleResult(result);
        }
    }

}
