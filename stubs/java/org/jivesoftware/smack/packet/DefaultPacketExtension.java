/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An extension no provider is registered for: the text of each child element is kept by the
 * child's name, e.g. &lt;ack xmlns="xlb:ack"&gt;&lt;msgid&gt;42&lt;/msgid&gt;&lt;/ack&gt; gives getValue("msgid") "42".
 */
public class DefaultPacketExtension implements PacketExtension {
    private final String elementName;
    private final String namespace;
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public DefaultPacketExtension(String elementName, String namespace) {
        this.elementName = elementName;
        this.namespace = namespace;
    }

    @Override
    public String getElementName() {
        return elementName;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }

    public synchronized String getValue(String name) {
        return values.get(name);
    }

    public synchronized void setValue(String name, String value) {
        values.put(name, value);
    }

    @Override
    public synchronized String toXML() {
        StringBuilder buf = new StringBuilder("<").append(elementName)
                .append(" xmlns='").append(StringUtils.escapeForXML(namespace)).append("'>");
        for (Map.Entry<String, String> e : values.entrySet()) {
            buf.append('<').append(e.getKey()).append('>').append(StringUtils.escapeForXML(e.getValue()))
                    .append("</").append(e.getKey()).append('>');
        }
        return buf.append("</").append(elementName).append('>').toString();
    }
}
