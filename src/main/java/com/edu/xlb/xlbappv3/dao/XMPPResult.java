/*
 * Builds, and through its provider recognizes, an XMPP result IQ whose only child is an empty
 * xlbresult element, using Smack's IQ types.
 */
package com.edu.xlb.xlbappv3.dao;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class XMPPResult extends IQ {

    public static final String NAMESPACE = "urn:xmpp:xlbresult";

    public static final String ELEMENT = "xlbresult";

    public XMPPResult() {
    }

    // 客户端发送结果给服务器
    public XMPPResult(String username, String jid) {
        setTo(jid);
        setFrom(username);
        setType(Type.RESULT);
        setPacketID(getPacketID());
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();

        // ELEMENT and NAMESPACE are repeated here as literals, so changing either needs a matching
        // edit.
        buf.append("<xlbresult xmlns='urn:xmpp:xlbresult' />");
        return buf.toString();
    }

    // 获取服务器返回的结果
    public static class XMPPResultProvider implements IQProvider {

        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            // The parser isn't read, so a received element's child content is dropped.
            return new XMPPResult();
        }
    }

}
