/*
 * Extends the recent chat list for the forward screen. When isTranspond is false, clicks open the
 * chat as in the parent. Otherwise, the message given to the constructor is sent to the clicked
 * conversation through the service held by MainActivity.act, and the host activity is closed.
 */
package com.edu.xlb.xlbappv3.adapter;

import android.app.Activity;

import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.util.PreferenceConstants;
import com.edu.xlb.xlbappv3.util.StringUtil;
import com.edu.xlb.xlbappv3.util.T;

/**
 * 转发界面里的最近消息列表：isTranspond 为 true 时，点击一行把构造时给的消息转发给该会话并关闭界面
 */
public class RecentChatAdapter2 extends RecentChatAdapter {

    private final Activity mActivity;
    private final boolean isTranspond;
    private final String fromName;
    private final String fromJid;
    private final String fromHead;
    private final String message;
    private final int role;
    /**
     * Not final because onItemClick rewrites it to match the target, and the rewritten value
     * remains for any later click.
     */
    private int type;
    private final String packetId;

    public RecentChatAdapter2(Activity activity, boolean isTranspond, String fromName, String fromJid, String fromHead,
                              String message, int role, int type, String packetId) {
        super(activity);
        this.mActivity = activity;
        this.isTranspond = isTranspond;
        this.fromName = fromName;
        this.fromJid = fromJid;
        this.fromHead = fromHead;
        this.message = message;
        this.role = role;
        this.type = type;
        this.packetId = packetId;
    }

    @Override
    protected void onItemClick(String jid, String name, String head) {
        if (!isTranspond) {
            super.onItemClick(jid, name, head);
            return;
        }
        // When the service is not available, the user gets a toast and the screen stays open for a
        // retry.
        if (MainActivity.act == null || MainActivity.act.mXlbService == null) {
            T.showShort(mActivity, "转发失败，请稍后重试");
            return;
        }
        // 与 ChatTranspondAct 选联系人时一致：按目标是否为群改写消息类型，语音按原包转发
        boolean groupChat = !StringUtil.isMobile(jid);
        // For example, a single-chat text type sent to a group jid becomes GROUP_MESSAGE_TYPE, and
        // a group type sent to a mobile jid becomes the single type.
        if (type == PreferenceConstants.MESSAGE_TYPE || type == PreferenceConstants.GROUP_MESSAGE_TYPE) {
            type = groupChat ? PreferenceConstants.GROUP_MESSAGE_TYPE : PreferenceConstants.MESSAGE_TYPE;
        } else if (type == PreferenceConstants.AUDIO_TYPE || type == PreferenceConstants.GROUP_AUDIO_TYPE) {
            type = groupChat ? PreferenceConstants.GROUP_AUDIO_TYPE : PreferenceConstants.AUDIO_TYPE;
            // Audio goes through transpndSendMessage with packetId and returns here, so
            // sendMessage is not called as well.
            MainActivity.act.mXlbService.transpndSendMessage(packetId, mActivity, head, fromHead, jid, name,
                    fromJid, fromName, message, type, role);
            mActivity.finish();
            return;
        } else if (type == PreferenceConstants.PICTURE_TYPE || type == PreferenceConstants.GROUP_PICTURE_TYPE) {
            type = groupChat ? PreferenceConstants.GROUP_PICTURE_TYPE : PreferenceConstants.PICTURE_TYPE;
        } else if (type == PreferenceConstants.VIDEO_TYPE || type == PreferenceConstants.GROUP_VIDEO_TYPE) {
            type = groupChat ? PreferenceConstants.GROUP_VIDEO_TYPE : PreferenceConstants.VIDEO_TYPE;
        }
        // Text, picture and video after rewriting, and any other type left unchanged, all go
        // through sendMessage.
        MainActivity.act.mXlbService.sendMessage(head, fromHead, jid, name, fromJid, fromName, message, type, role);
        mActivity.finish();
    }
}
