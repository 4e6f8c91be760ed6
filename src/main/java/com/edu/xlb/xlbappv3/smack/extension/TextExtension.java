package com.edu.xlb.xlbappv3.smack.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * A text broadcast task, read aloud by the class speakers. Same element and namespace as
 * AudioExtension; action "task" and type "text" tell it apart.
 */
public class TextExtension implements PacketExtension {
    private String text = "";
    private String task = "";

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
        // Text is escaped; task is inserted as is (the output of TaskElementFormatter.getTaskElement).
        return "<" + getElementName() + " xmlns = \"" + getNamespace() + "\" action = \"task\" type = \"text\"><text>" + StringUtils.escapeForXML(text) + "</text>" + task + "</" + getElementName() + ">";
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTask(String task) {
        this.task = task;
    }
}
