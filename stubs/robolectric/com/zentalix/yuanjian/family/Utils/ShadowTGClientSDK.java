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
 * handle; a live stream under a valid login gets a stream handle (no frames follow). The natives
 * not shadowed here (stops, logout and the other commands) are answered by Robolectric with 0, success.
 * The native library is never loaded.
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
    protected int TGClient_StartRealPlay(int iUserHandle, long llIpcId, int nChnID, DecCallBack pDecCallBack,
                                         YuvCallBack pYuvCallBack, TGNotify pNotifyCB, int context) {
        return stream(iUserHandle);
    }

    @Implementation
    protected int TGClient_StartRealPlayWithResolution(int iUserHandle, long llIpcId, int nChnID, int nMinStream,
                                                       DecCallBack pDecCallBack, YuvCallBack pYuvCallBack,
                                                       TGNotify pNotifyCB, int context) {
        return stream(iUserHandle);
    }
}
