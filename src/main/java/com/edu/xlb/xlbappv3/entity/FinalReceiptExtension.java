/*
 * Smack packet extension carrying one numeric message ID, parsed once in the constructor and
 * written by toXML inside an ack element in the xlb:ack namespace.
 */
package com.edu.xlb.xlbappv3.entity;

import org.jivesoftware.smack.packet.PacketExtension;

//自己实现消息的扩展
public class FinalReceiptExtension implements PacketExtension {

    public static final String ELEMENT_NAME = "ack";
    public static final String NAMESPACE = "xlb:ack";

    private long id;
    public FinalReceiptExtension(String ts) {
        try {
            id = Long.parseLong(ts);
        } catch (Exception e) {
            // Any parse failure, such as null or "abc", sets id to 9999.
            id = 9999;
        }
    }

    /**
     * 获取元素的名字，对应的xml节点名
     */
    @Override
    public String getElementName() {
        return ELEMENT_NAME;
    }

    /**
     * 获取元素的命名空间
     */
    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String toXML() {
        // For ts "42" this yields <ack xmlns = "xlb:ack"><msgid>42</msgid></ack>.
        String str = ELEMENT_NAME + " xmlns = \"" + getNamespace() + "\"";
        return "<" + str + "><msgid>" + String.valueOf(id) + "</msgid></" + ELEMENT_NAME + ">";
    }
}
