/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack;

public interface ConnectionListener {

    /** The connection was closed by disconnect(). */
    void connectionClosed();

    /** The server ended the stream (a stream error such as conflict) or the socket broke. */
    void connectionClosedOnError(Exception e);
}
