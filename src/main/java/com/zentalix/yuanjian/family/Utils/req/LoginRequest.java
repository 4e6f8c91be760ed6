/*
 * Bundles what a login to the central server needs: address and port, user and password, a numeric
 * node id, the login type, the MsgCallBack that receives asynchronous server messages, and
 * optional device serial, model and version. Every field has a setter except those three device
 * fields, which have only getters.
 */
package com.zentalix.yuanjian.family.Utils.req;

import android.text.TextUtils;

import com.zentalix.yuanjian.family.Utils.callback.MsgCallBack;

/**
 * 登录中心服务器。serial、model、version 未设置时走不带设备信息的登录。
 */
public class LoginRequest extends BaseRequest {

    private String serverIP;
    /**
     * A Java short is signed: port 50000 cast to short reads back as -15536, so convert with
     * Short.toUnsignedInt before use.
     */
    private short serverPort;
    private String user;
    private String pwd;
    private long nodeID;
    private int loginType;
    private MsgCallBack callback;
    private String serial;
    private String model;
    private String version;

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public short getServerPort() {
        return serverPort;
    }

    public void setServerPort(short serverPort) {
        this.serverPort = serverPort;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * The node id goes to the SDK as the login's user context (a number).
     */
    public long getNodeID() {
        return nodeID;
    }

    public void setNodeID(long nodeID) {
        this.nodeID = nodeID;
    }

    /**
     * A device id (DeviceIdUtil) is a number only when it is an IMEI; any other id leaves the
     * node id as it was.
     */
    public void setNodeID(String nodeID) {
        // Parses only non-empty, all-digit strings shorter than 19 characters; 18 digits always
        // fit in a long, so parseLong cannot overflow. A 15-digit IMEI becomes that number, while
        // null, empty or any letter keeps the old value.
        if (!TextUtils.isEmpty(nodeID) && TextUtils.isDigitsOnly(nodeID) && nodeID.length() < 19) {
            this.nodeID = Long.parseLong(nodeID);
        }
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public MsgCallBack getCallback() {
        return callback;
    }

    public void setCallback(MsgCallBack callback) {
        this.callback = callback;
    }

    public String getSerial() {
        return serial;
    }

    public String getModel() {
        return model;
    }

    public String getVersion() {
        return version;
    }
}
