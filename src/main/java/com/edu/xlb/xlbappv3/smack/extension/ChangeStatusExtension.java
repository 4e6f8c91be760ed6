package com.edu.xlb.xlbappv3.smack.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Changes a broadcast task: action "enabled", "disabled" or "delete", the task given by its id.
 * Same element and namespace as the other task packets, type "task".
 */
public class ChangeStatusExtension implements PacketExtension {
    private String action = "";
    private int id;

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
        return "<" + getElementName() + " xmlns = \"" + getNamespace() + "\" action = \"" + StringUtils.escapeForXML(action) + "\" type = \"task\"><id>" + id + "</id></" + getElementName() + ">";
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setId(int id) {
        this.id = id;
    }
}
