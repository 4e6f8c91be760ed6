/*
 * Smack packet extension that asks a device to play data. It is a voice element in the
 * xlb:interactive:device namespace with action play, and its data child holds the XML-escaped text
 * set through setData.
 */
package com.edu.xlb.xlbappv3.smack.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class VoiceExtension implements PacketExtension {
    /**
     * Stays null until setData is called.
     */
    private String data;

    @Override
    public String getElementName() {
        return "voice";
    }

    @Override
    public String getNamespace() {
        return "xlb:interactive:device";
    }

    @Override
    public String toXML() {
        return "<" + getElementName() + " xmlns = \"" + getNamespace() + "\" action = \"play\" type = \"data\"><data>" + StringUtils.escapeForXML(getData()) + "</data></" + getElementName() + ">";
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
