/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack.packet;

/** A child element of a stanza in its own namespace. */
public interface PacketExtension {
    String getElementName();

    String getNamespace();

    String toXML();
}
