/* Stand-in for the Zentalix/TG native client library libNetClientSDK.so (not served, cannot load here):
   a Robolectric shadow of TGClientSDK's native methods. Test-side only; enable it with
   `shadows=com.zentalix.yuanjian.family.Utils.ShadowTGClientSDK` in robolectric.properties.
   TGClientSDK's own static block still runs: under Robolectric its System.loadLibrary("NetClientSDK") loads
   nothing and returns (the library these natives stand for is taken as there), so the System.exit(1) it keeps for a
   library that is truly absent is left as it is. */
package com.zentalix.yuanjian.family.Utils;

import com.zentalix.yuanjian.family.Utils.callback.DecCallBack;
import com.zentalix.yuanjian.family.Utils.callback.MsgCallBack;
import com.zentalix.yuanjian.family.Utils.callback.TGNotify;
import com.zentalix.yuanjian.family.Utils.callback.YuvCallBack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A video client with no server and no camera: a login with a server, user and password gets a
 * handle; a play request under a valid login gets a stream handle (no frames follow); stops,
 * logout and the other commands succeed (0). The native library is never loaded.
 */
@Implements(TGClientSDK.class)
public class ShadowTGClientSDK {

    private static final AtomicInteger sNextHandle = new AtomicInteger(1);

    private static int login(String ip, String user, String password) {
        if (ip == null || ip.isEmpty() || user == null || user.isEmpty() || password == null) {
            return -1;
        }
        return sNextHandle.getAndIncrement();
    }

    /** A stream handle when the login handle is valid, 0 (failure) otherwise. */
    private static int stream(int userHandle) {
        return userHandle > 0 ? sNextHandle.getAndIncrement() : 0;
    }

    @Implementation
    protected boolean TGClient_Init() {
        return true;
    }

    @Implementation
    protected int TGClient_AsyncLogin(String szIP, short wPort, String szUserID, String szPassword, long context,
                                      MsgCallBack msgCallBack, int verificationLoginType) {
        return login(szIP, szUserID, szPassword);
    }

    @Implementation
    protected int TGClient_AsyncLogin2(String szIP, short wPort, String szUserID, String szPassword, long context,
                                       MsgCallBack msgCallBack, String localIP, String netType, String operator,
                                       int verificationLoginType) {
        return login(szIP, szUserID, szPassword);
    }

    @Implementation
    protected boolean TGClient_Destroy() {
        return true;
    }

    @Implementation
    protected int TGClient_Logout(int iUserHandle) {
        return 0;
    }

    @Implementation
    protected int TGClient_GetOnlineStatus(int reserved) {
        return 0;
    }

    @Implementation
    protected int TGClient_AddUserDevice(int iUserHandle, long NId, int ChnIndex, String PrivateName,
                                         String PrivateAddr, int PrivatePort, int EquipType) {
        return 0;
    }

    @Implementation
    protected int TGClient_GetCamerInfo(int iUserHandle, int NId, int ChnIndex, String OemInfo) {
        return 0;
    }

    @Implementation
    protected int TGClient_SetOnlineNum(int iUserHandle, int OnlineNum) {
        return 0;
    }

    @Implementation
    protected int TGClient_DelUserDevice(int iUserHandle, long NId, int ChnIndex) {
        return 0;
    }

    @Implementation
    protected int TGClient_GetTreeNodes(int iUserHandle, int iParentId, int depth, int iResvered) {
        return 0;
    }

    @Implementation
    protected int TGClient_ModifyUserDevice(int iUserHandle, long NId, int ChnIndex, String szPrivateName) {
        return 0;
    }

    @Implementation
    protected int TGClient_GetDeviceList(int iUserHandle) {
        return 0;
    }

    @Implementation
    protected int TGClient_StartRealPlay(int iUserHandle, long llIpcId, int nChnID, DecCallBack pDecCallBack,
                                         YuvCallBack pYuvCallBack, TGNotify pNotifyCB, int context) {
        return stream(iUserHandle);
    }

    @Implementation
    protected int TGClient_StartVodPlay(int iUserHandle, long llIpcId, int nChnID, String szStartTime,
                                        String szEndTime, int nMinStream, DecCallBack pDecCallBack,
                                        YuvCallBack pYuvCallBack, TGNotify pNotifyCB, int context) {
        return stream(iUserHandle);
    }

    @Implementation
    protected int TGClient_SeekVodStream(int iStreamHandle, int nnSeekType, String szTm, int dwSpeedRate,
                                         int dwTimeOut, int reserved) {
        return 0;
    }

    @Implementation
    protected int TGClient_PlayBackByFileId(int iUserHandle, long llIpcId, long FileId, int nMinStream,
                                            int OutputType, DecCallBack pDecCallBack, YuvCallBack pYuvCallBack,
                                            TGNotify pNotifyCB, int context) {
        return stream(iUserHandle);
    }

    @Implementation
    protected int TGClient_StartCloudVodTimeStream(int iUserHandle, long iIpcNid, String szStartTime,
                                                   String szEndTime, int bMinStream, DecCallBack pDecCallBack,
                                                   YuvCallBack pYuvCallBack, TGNotify pNotifyCB, int wContext) {
        return stream(iUserHandle);
    }

    @Implementation
    protected int TGClient_StopVodPlay(int iStreamHandle, int reserved) {
        return 0;
    }

    @Implementation
    protected int TGClient_StopRealPlay(int iStreamHandle, int reserved) {
        return 0;
    }

    @Implementation
    protected int TGClient_SendRealStream(int iStreamHandle, byte[] pData, int len, int tag, int time, int flage,
                                          long symbol) {
        return 0;
    }

    @Implementation
    protected int TGClient_DeviceCtrl(int iUserHandle, long NodeId, int ChnIndex, int nOpType) {
        return 0;
    }

    @Implementation
    protected int TGClient_SwitchCamer(int iUserHandle, int PrivatePort, long NId, int type) {
        return 0;
    }

    @Implementation
    protected int TGClient_FeedBack(int iUserHandle, String wzTitle, String wzContent, String wzContact,
                                    String wzExtra) {
        return 0;
    }

    @Implementation
    protected int TGClient_StartRecord(int iStreamHandle, int dwFileSec, String wzSavePath, int reserved) {
        return 0;
    }

    @Implementation
    protected int TGClient_StopRecord(int iUserHandle, int iStreamHandle, int reserved) {
        return 0;
    }

    @Implementation
    protected int TGClient_StartMeeting(int iUserHandle, String szDstServerID, int nChannelID, long NID,
                                        int iIndex) {
        return 0;
    }

    @Implementation
    protected int TGClient_StopMeeting(int iUserHandle, String szDstServerID, int nChannelID, long NID) {
        return 0;
    }

    @Implementation
    protected int TGClient_Snapshot(int iStreamHandle, int reserved, String wzSavePath, int flag) {
        return 0;
    }

    @Implementation
    protected int TGClient_ConfirmAlarmNotify(int iUserHandle, int iAlarmID) {
        return 0;
    }

    @Implementation
    protected int TGClient_GetAlarmNotify(int iUserHandle, int iPageIndex, int iPageSize, String startTime,
                                          String endTime) {
        return 0;
    }

    @Implementation
    protected int TGClient_GetCapturePicTaskList(int iUserHandle, long NId, int ChnID) {
        return 0;
    }

    @Implementation
    protected int TGClient_SendVideoList(int iUserHandle, long NId, int ChnID, String szStartTime,
                                         String szEndTime, int iPageIndex, int iPageSize, int otherMinStream,
                                         int iTaskID) {
        return 0;
    }

    @Implementation
    protected int TGClient_GetVodPeriod(int iUserHandle, long NId, int ChnID, String szStartTime,
                                        String szEndTime, int iTaskID, int iResvered) {
        return 0;
    }

    @Implementation
    protected int TGClient_GetGpsList(int iUserHandle, long NId, int ChnID, String szStartTime, String szEndTime) {
        return 0;
    }

    @Implementation
    protected int TGClient_GetCapturePicFileList(int iUserHandle, long NId, int ChnID, String BeginTime,
                                                 String EndTime, int TaskID) {
        return 0;
    }

    @Implementation
    protected int TGClient_AddCapturePicTask(int iUserHandle, long NId, int ChnID, String szTaskName,
                                             String HourMinute, String ValidTime) {
        return 0;
    }

    @Implementation
    protected int TGClient_ModifyCapturePicTask(int iUserHandle, int iTaskID, String szTaskName,
                                                String szHourMinute, String szValidTime) {
        return 0;
    }

    @Implementation
    protected int TGClient_DelCapturePicTask(int iUserHandle, int iTaskID) {
        return 0;
    }

    @Implementation
    protected int TGClient_AddCapturePicFile(int iUserHandle, long NId, int ChannelID, String filePath) {
        return 0;
    }

    @Implementation
    protected int TGClient_GetHeatPicUrl(int iUserHandle, long NId, int ChannelID, int nOpType) {
        return 0;
    }

    @Implementation
    protected int TGClient_RefreshHeatPicBkg(int iUserHandle, long NId, int ChannelID) {
        return 0;
    }

    @Implementation
    protected int TGClient_SetCloud(int iUserHandle, long NId, int ChannelID, int PgID) {
        return 0;
    }

    @Implementation
    protected int TGClient_StopPTZ(int iUserHandle, long NId, int ChannelID, int Operator) {
        return 0;
    }

    @Implementation
    protected int TGClient_StartPTZ(int iUserHandle, long NId, int ChannelID, int Operator) {
        return 0;
    }

    @Implementation
    protected int TGClient_StartCloudVodFileStream(int iUserHandle, long NId, long VodFileId, int OutputType,
                                                   DecCallBack pDecCallBack, YuvCallBack pYuvCallBack,
                                                   TGNotify pNotifyCB, int dwContext) {
        return stream(iUserHandle);
    }

    @Implementation
    protected int TGClient_StopCloudVodStream(int iStreamHandle, int reserved) {
        return 0;
    }

    @Implementation
    protected int TGClient_SendMeetingResponse(int iUserHandle, String DstServerID, int ChannelID, long ResId,
                                               int nPlatType, int reserved) {
        return 0;
    }

    @Implementation
    protected int TGClient_StartRealPlayWithResolution(int iUserHandle, long llIpcId, int nChnID, int nMinStream,
                                                       DecCallBack pDecCallBack, YuvCallBack pYuvCallBack,
                                                       TGNotify pNotifyCB, int context) {
        return stream(iUserHandle);
    }
}
