/*
 * Builds a Smack packet extension that sends a device a file task. The XML is a voice element in
 * the xlb:interactive:device namespace, with action task and type files, holding one pcm file
 * entry and then the task fragment. Until setFile is called, the file element carries no name or
 * url attributes.
 */
package com.edu.xlb.xlbappv3.smack.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class AudioExtension implements PacketExtension {
    private String file = "";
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
        return "<" + getElementName() + " xmlns = \"" + getNamespace() + "\" action = \"task\" type = \"files\"><files><" + "file type=\"pcm\"" + getFile() + "><" + "/file></files>" + task + "</" + getElementName() + ">";
    }

    public void setFile(String name, String url) {
        // Name and url are XML-escaped here, so file is a ready attribute string that toXML pastes
        // in directly.
        file = " name=\"" + StringUtils.escapeForXML(name) + "\" url=\"" + StringUtils.escapeForXML(url) + "\"";
    }

    public String getFile() {
        return file;
    }

    public String getTask() {
        return task;
    }

    /**
     * The task string goes into toXML unescaped, so it must already be well-formed XML, such as
     * the output of TaskElementFormatter.getTaskElement.
     */
    public void setTask(String task) {
        this.task = task;
    }
}
