package com.edu.xlb.xlbappv3.smack;

import com.edu.xlb.xlbappv3.entity.AllClassBeanSelect;
import com.edu.xlb.xlbappv3.entity.BroadcastHistory;
import com.edu.xlb.xlbappv3.smack.exception.XXException;

import java.util.ArrayList;

/**
 * Only login declares a checked exception. The other methods report results only through their
 * return values, or not at all when they are void.
 */
public interface Smack {
    /**
     * 发送普通聊天信息
     *
     * @param subject     某某人
     * @param body        发送的内容
     * @param fileName    文件信息，不附带文件为“”
     * @param fileUrl     文件下载地址
     * @param bodyType    包内容类型
     * @param leavePic    入园易留言图片
     * @param partName    部位标签
     * @param voiceTime   录音时长
     * @param messageType 消息类型
     * @param sendTime    发送时间戳
     */
    void sendMessage(String subject, String body, String fileName, String fileUrl, String bodyType, String leavePic, String partName, int voiceTime, int messageType, long sendTime);

    void changeTaskStatus(BroadcastHistory broadcastHistory, String status);

    void sendServerPing();

    boolean login(String account, String password) throws XXException;

    boolean logout();

    boolean isAuthenticated();

    String getNameForJID(String jid);

    /**
     * The three sendPrin methods take the target class list first. The text and audio variants
     * take a file name and path; the speak variant takes plain text.
     */
    void sendPrinText(ArrayList<AllClassBeanSelect> classList, String fileName, String filePath);

    void sendPrinSpeak(ArrayList<AllClassBeanSelect> classList, String text);

    void sendPrinAudio(ArrayList<AllClassBeanSelect> classList, String fileName, String filePath);

}
