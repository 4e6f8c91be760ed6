package com.zentalix.yuanjian.family.Utils;

import com.zentalix.yuanjian.family.Utils.callback.DecCallBack;
import com.zentalix.yuanjian.family.Utils.callback.MsgCallBack;
import com.zentalix.yuanjian.family.Utils.callback.TGNotify;
import com.zentalix.yuanjian.family.Utils.callback.YuvCallBack;

/**
 * JNI binding to the NetClientSDK native library, held as a lazily created singleton.
 */
public class TGClientSDK {

    static {
        // Runs once, the first time the class is used, before any native method can be called.
        try {
            // On Android this name resolves to libNetClientSDK.so in the app's native library
            // directory.
            System.loadLibrary("NetClientSDK");

        } catch (UnsatisfiedLinkError ule) {
            // A missing or unloadable library ends the whole process with status 1. Nothing is
            // logged and no exception reaches the caller.
            System.exit(1);
        }
    }

    /**
     * Public and non-final. Within this class it is assigned only in getInstance.
     */
    public static TGClientSDK instance = null;

    public static TGClientSDK getExistingInstance() {
        // Same lock as getInstance, so this read sees an instance published there. It returns null
        // if getInstance has never run and never creates one.
        synchronized (TGClientSDK.class) {
            return instance;
        }
    }

    public static TGClientSDK getInstance() {
        // Class lock so concurrent first calls run the constructor, and so its native calls, only
        // once.
        synchronized (TGClientSDK.class) {
            if (instance == null) {
                instance = new TGClientSDK();
            }
        }
        // Read outside the lock. Within this class it is not cleared, so it is non-null here.
        return instance;
    }


    private TGClientSDK() {
        // 初始化SDK
        // The boolean result is ignored, so construction succeeds whatever the native side
        // reports.
        TGClient_Init();
    }

    /********************************
     * Inner Interface
     **************************************************************/

    /**
     ************************************
     * （1） 初始化SDK
     *
     * @return ：true 初始化成功，false 初始化失败
     * @see
     */
    public native boolean TGClient_Init();

    /**
     ************************************
     * （1）中心服务器登陆
     *
     * @param :服务器IP，服务器端口，用户名，密码，登录验证码
     * @return 句柄
     * @see
     */
    public native int TGClient_AsyncLogin(String szIP, short wPort, String szUserID,
                                          String szPassword, long context, MsgCallBack msgCallBack, int verificationLoginType);


    /**
     ************************************
     * （1）中心服务器登陆
     *
     * @param :服务器IP，服务器端口，用户名，密码，虚拟局域网IP,登录方式，网络类型,运营商类型，登录验证码
     * @return 句柄
     * @see
     */
    public native int TGClient_AsyncLogin2(String szIP, short wPort, String szUserID,
                                           String szPassword, long context, MsgCallBack msgCallBack,
                                           String localIP, String netType, String operator, int verificationLoginType);


    /**
     * （1_1） 清理SDK资源
     *
     * @param :无
     * @return ：true 清理成功，false 清理失败
     * @see
     */
    public native boolean TGClient_Destroy();

    /**
     **
     * （2）用户登出
     *
     * @param :用户句柄
     * @return :0 表示成功，错误见返回码
     * @see
     */
    public native int TGClient_Logout(int iUserHandle);

    /**
     * （3）向前端服务器请求在线状态信息
     *
     * @param :无
     * @return 句柄
     * @see
     */
    public native int TGClient_GetOnlineStatus(int reserved);

    /**
     ***************************************
     * （4）	绑定用户单元到帐户
     *
     * @param :UserHandle为用户句柄；NId用户单元节点ID；ChnIndex通道号；PrivateName私有节点名称地址；PrivateAddr私有节点地址；PrivatePort私有节点端口；EquipType设备类型
     * @return ：0 表示成功，错误见返回码
     * @see
     */
    public native int TGClient_AddUserDevice(int iUserHandle, long NId, int ChnIndex, String PrivateName, String PrivateAddr, int PrivatePort, int EquipType);

    /*********************************************************************
     * （5）	获取对应NID Chn的摄像头信息
     *
     * @param :UserHandle为用户句柄；NId用户单元节点ID；ChnIndex通道号
     * @return ：0 表示成功，错误见返回码
     * @see
     */
    public native int TGClient_GetCamerInfo(int iUserHandle, int NId, int ChnIndex, String OemInfo);

    /***********
     * 设置在线人数
     ********/
    public native int TGClient_SetOnlineNum(int iUserHandle, int OnlineNum);

    /**
     ********************************************************************
     * （6）	解绑用户单元到帐户
     *
     * @param :UserHandle为用户句柄；NId用户单元节点ID；ChnIndex通道号
     * @return ：0 表示成功，错误见返回码
     * @see
     */
    public native int TGClient_DelUserDevice(int iUserHandle, long NId, int ChnIndex);

    /**
     ********************************************************************
     * （6）	获取目录树
     *
     * @param :iUserHandle 用户句柄； parentId 父节点；depth 深度0-255，0表示全部；iResvered：固定填0
     * @return ：返回值为消息序号
     * @see
     */
    public native int TGClient_GetTreeNodes(int iUserHandle, int iParentId, int depth, int iResvered);

    /**
     ********************************************************************
     * （6）	重置设备用户名密码
     *
     * @param :UserHandle为用户句柄；NId用户单元节点ID；ChnIndex通道号
     * @return ：0 表示成功，错误见返回码
     * @see
     */
    public native int TGClient_ModifyUserDevice(int iUserHandle, long NId, int ChnIndex, String szPrivateName);

    /**
     ********************************************************************
     * （7）	获取设备列表
     *
     * @param :用户句柄
     * @return ：返回值为消息序号
     * @see
     */
    public native int TGClient_GetDeviceList(int iUserHandle);

    /**
     * /*******************************************************************
     * （8） 启动实况
     *
     * @param :iUserHandle 用户句柄; llIpcId 设备nid ;nChnID 通道号;
     * 创建好的播放句柄,当64位系统中为 long 64位
     * @param pDecCallBack 数据回调函数，应用层必须实现该接口，接收每一帧视频数据
     * @param context 用户上下文数据，应用层可将一些数据放入其中，在pDecCallBack回调的时候传回,建议不用好此功能暂时将值设为0
     * @return NULL代表失败，非NULL代表成功
     * @see
     */
    public native int TGClient_StartRealPlay(int iUserHandle, long llIpcId,
                                             int nChnID,
                                             DecCallBack pDecCallBack, YuvCallBack pYuvCallBack,
                                             TGNotify pNotifyCB,
                                             int context);

    /**
     *********************************************************************
     * （9） 启动回放
     *
     * @param : iUserHandle 用户句柄; llIpcId Ipcnid; nChnID 通道号; szStartTime
     * 启动时间; szEndTime 结束时间;回放开始时间,格式为2014-09-19
     * 17:30:00,回放结束时间，时间戳格式为2014-09-19 17:30:00
     * @param :nMinStream 0：高清流，1：标清流; pDecCallBack
     * 数据回调函数，应用层必须实现该接口，接收每一帧视频数据; context
     * 用户上下文数据，应用层可将一些数据放入其中，在pDecCallBack回调的时候传回,建议不用好此功能暂时将值设为0
     * @param :创建好的播放句柄
     * @return NULL代表失败，非NULL代表成功
     * @see
     */
    public native int TGClient_StartVodPlay(int iUserHandle, long llIpcId,
                                            int nChnID, String szStartTime, String szEndTime, int nMinStream,
                                            DecCallBack pDecCallBack, YuvCallBack pYuvCallBack, TGNotify pNotifyCB,
                                            int context);

    /**
     **********************************************************************
     * （10） 回放定位
     *
     * @see
     */
    public native int TGClient_SeekVodStream(int iStreamHandle, int nnSeekType, String szTm, int dwSpeedRate, int dwTimeOut,
                                             int reserved);

    /**
     *********************************************************************
     * （10_2） 按文件ID启动回放
     *
     * @param : iUserHandle 用户句柄; llIpcId Ipcnid; FileId 文件ID
     * @param :nMinStream 0：高清流，1：标清流; pDecCallBack
     * 数据回调函数，应用层必须实现该接口，接收每一帧视频数据; context
     * 用户上下文数据，应用层可将一些数据放入其中，在pDecCallBack回调的时候传回,建议不用好此功能暂时将值设为0
     * @param :创建好的播放句柄
     * @return NULL代表失败，非NULL代表成功
     * @see
     */
    public native int TGClient_PlayBackByFileId(int iUserHandle, long llIpcId, long FileId, int nMinStream, int OutputType,
                                                DecCallBack pDecCallBack, YuvCallBack pYuvCallBack,
                                                TGNotify pNotifyCB, int context);


    /**
     *********************************************************************
     * （11） 云存回放
     *
     * @param :iUserHandle 用户句柄; llIpcId Ipcnid; szStartTime
     * 回放开始时间,格式为2014-09-19 17：30：00,szEndTime回放结束时间，时间戳格式为2014-09-19 17：30：00
     * @param :nMinStream 0：高清流，1：标清流; pDecCallBack
     * 数据回调函数，应用层必须实现该接口，接收每一帧视频数据; context
     * 用户上下文数据，应用层可将一些数据放入其中，在pDecCallBack回调的时候传回,建议不用好此功能暂时将值设为0
     * @param :pNotifyCB
     * 回调接口
     * @return :创建好的播放句柄
     * @see
     */
    public native int TGClient_StartCloudVodTimeStream(int iUserHandle, long iIpcNid,
                                                       String szStartTime, String szEndTime,
                                                       int bMinStream, DecCallBack pDecCallBack,
                                                       YuvCallBack pYuvCallBack, TGNotify pNotifyCB, int wContext);

    /**
     * （12）停止对应句柄的回放
     *
     * @param : iStreamHandle 停止返回播放句柄
     * @return : int
     * @see
     */
    public native int TGClient_StopVodPlay(int iStreamHandle, int reserved);

    /**
     * （13）停止对应句柄的实况
     *
     * @param : iStreamHandle 实况播放句柄
     * @return : int
     * @see
     */
    public native int TGClient_StopRealPlay(int iStreamHandle, int reserved);

    /**
     *********************************************************************
     * （14）发送对讲码流
     *
     * @param :iStreamHandle 对讲句柄; pData 音视频数据缓冲指针; len 缓冲长度; tag 数据类型0x00：视频；0x01：音频;
     * time 包序号：如12；flage 链接标志symbol：0x01:开始链接，0x02:链接中，0x03:结束链接,0x04：数据存在，刷新时间，0：错误数据
     * @return : 0 表示成功，错误见返回码
     * @see
     */
    public native int TGClient_SendRealStream(int iStreamHandle, byte[] pData, int len, int tag, int time,
                                              int flage, long symbol);

    /**
     * （15）设备操作
     *
     * @param : iUserHandle 用户句柄; NodeId 网络节点; ChnIndex 通道;nOpType 操作码
     * @return : 0 表示成功，错误见返回码
     * @see
     */
    public native int TGClient_DeviceCtrl(int iUserHandle, long NodeId, int ChnIndex, int nOpType);

    /**
     * （）切换摄像头实时通道
     *
     * @param : iUserHandle 用户句柄
     * @return : 0 表示成功，错误见返回码
     * @see
     */
    public native int TGClient_SwitchCamer(int iUserHandle, int PrivatePort, long NId, int type);

    /**
     **
     * （）反馈
     *
     * @param : iUserHandle 用户句柄;wzTitle 标题;wzContent 内容;wzContact 联系方式;wzExtra 额外参数
     * @return : 0 表示成功，错误见返回码
     * @see
     */
    public native int TGClient_FeedBack(int iUserHandle, String wzTitle, String wzContent,
                                        String wzContact, String wzExtra);

    /**
     *********************************************************************
     * （） 开始录像或更改录像时间
     *
     * @param :iStreamHandle 句柄; wzSavePath 文件保存的绝对路径; dwFileSec
     * 文件时间间隔，秒为单位，可传入0，表示不按时间分割文件
     * @return :0 表示成功，错误见返回码
     * @see
     */
    public native int TGClient_StartRecord(int iStreamHandle, int dwFileSec, String wzSavePath, int reserved);

    /**
     * （）停止录像
     *
     * @param : iUserHandle 用户句柄; iStreamHandle 句柄
     * @return : 0 表示成功，错误见返回码
     * @see
     */
    public native int TGClient_StopRecord(int iUserHandle, int iStreamHandle, int reserved);

    /**
     ****************************************
     * （）开始国标语音对讲
     *
     * @return ：0 表示成功，错误见返回码
     * @see
     */
    public native int TGClient_StartMeeting(int iUserHandle, String szDstServerID, int nChannelID, long NID, int iIndex);

    /**
     ***************************************
     * （）停止国标语音对讲
     *
     * @return :0 表示成功，错误见返回码
     * @see
     */
    public native int TGClient_StopMeeting(int iUserHandle, String szDstServerID, int nChannelID, long NID);


    /**
     * （） 抓图
     *
     * @param :iStreamHandle 句柄; wzSavePath 文件保存的绝对路径;
     * @return :0 表示成功，错误见返回码
     * @see
     */
    public native int TGClient_Snapshot(int iStreamHandle, int reserved, String wzSavePath, int flag);

    /****************
     * 发送报警确认消息
     *********************/
    public native int TGClient_ConfirmAlarmNotify(int iUserHandle, int iAlarmID);

    /****************
     * 获取服务器下发的消息列表
     *********************/
    public native int TGClient_GetAlarmNotify(int iUserHandle, int iPageIndex, int iPageSize, String startTime, String endTime);

    /**
     **
     * 获取服务器图片抓取任务信息
     *
     * @see
     */
    public native int TGClient_GetCapturePicTaskList(int iUserHandle, long NId, int ChnID);


    /**
     **
     * 获取服务器点云列表
     *
     * @see
     */
    public native int TGClient_SendVideoList(int iUserHandle, long NId, int ChnID, String szStartTime,
                                             String szEndTime, int iPageIndex, int iPageSize, int otherMinStream, int iTaskID);


    /**
     **
     * 星轨点云
     *
     * @see
     */
    public native int TGClient_GetVodPeriod(int iUserHandle, long NId, int ChnID, String szStartTime, String szEndTime, int iTaskID, int iResvered);


    /**********
     * 电子围栏
     ****************/
    public native int TGClient_GetGpsList(int iUserHandle, long NId, int ChnID, String szStartTime, String szEndTime);

    /**
     **
     * 获取服务器图片抓取任务文件信息
     *
     * @see
     */
    public native int TGClient_GetCapturePicFileList(int iUserHandle, long NId, int ChnID, String BeginTime,
                                                     String EndTime, int TaskID);

    /**
     **
     * 开始图片抓取任务
     *
     * @see
     */
    public native int TGClient_AddCapturePicTask(int iUserHandle, long NId, int ChnID, String szTaskName,
                                                 String HourMinute, String ValidTime);

    /**
     **
     * 修改服务器图片抓取任务
     *
     * @see
     */
    public native int TGClient_ModifyCapturePicTask(int iUserHandle, int iTaskID, String szTaskName,
                                                    String szHourMinute, String szValidTime);

    /**
     **
     * 删除服务器图片抓取任务
     *
     * @see
     */
    public native int TGClient_DelCapturePicTask(int iUserHandle, int iTaskID);

    /*************************************
     * 增加图片抓取文件
     ******************************/
    public native int TGClient_AddCapturePicFile(int iUserHandle, long NId, int ChannelID, String filePath);

    /*******************************
     * 获取热度图开关状态
     ****************************************/
    public native int TGClient_GetHeatPicUrl(int iUserHandle, long NId, int ChannelID, int nOpType);

    /**************************
     * 刷新热度图
     ********************************************************************/
    public native int TGClient_RefreshHeatPicBkg(int iUserHandle, long NId, int ChannelID);


    /**
     * 设置视频上传拉流
     ***********************************************/
    public native int TGClient_SetCloud(int iUserHandle, long NId, int ChannelID, int PgID);

    /**
     * 停止云台运动
     ************************************************/
    public native int TGClient_StopPTZ(int iUserHandle, long NId, int ChannelID, int Operator);

    /**
     * 启动云台运动
     ***********************************************/
    public native int TGClient_StartPTZ(int iUserHandle, long NId, int ChannelID, int Operator);


    /**
     ********************************************************************
     * 开始预览，获取码流
     ********************************************************************/
    public native int TGClient_StartCloudVodFileStream(int iUserHandle, long NId,
                                                       long VodFileId, int OutputType,
                                                       DecCallBack pDecCallBack, YuvCallBack pYuvCallBack,
                                                       TGNotify pNotifyCB, int dwContext);

    /**
     * Like the other stop calls, this takes a stream handle and a reserved int, not the user
     * handle.
     */
    public native int TGClient_StopCloudVodStream(int iStreamHandle, int reserved);

    /*** 发送会议邀请应答/会议密码上报 **/
    public native int TGClient_SendMeetingResponse(int iUserHandle, String DstServerID, int ChannelID, long ResId, int nPlatType, int reserved);

    /**
     * 直播启动
     **/
    public native int TGClient_StartRealPlayWithResolution(int iUserHandle, long llIpcId, int nChnID, int nMinStream, DecCallBack pDecCallBack, YuvCallBack pYuvCallBack, TGNotify pNotifyCB, int context);
}
