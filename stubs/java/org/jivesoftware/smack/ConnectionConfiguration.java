/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack;

/** Where and how to connect: plain TCP to host:port, the XMPP domain being serviceName. */
public class ConnectionConfiguration {

    /** This client has no TLS: "required" makes connect() fail. */
    public enum SecurityMode { required }

    final String host;
    final int port;
    final String serviceName;
    boolean sendPresence = true;
    boolean debuggerEnabled;
    SecurityMode securityMode;

    public ConnectionConfiguration(String host, int port, String serviceName) {
        this.host = host;
        this.port = port;
        this.serviceName = serviceName;
    }

    /** This client never reconnects by itself, whatever is set here. */
    public void setReconnectionAllowed(boolean allowed) {
    }

    /** Whether login() ends with an initial available presence. */
    public void setSendPresence(boolean sendPresence) {
        this.sendPresence = sendPresence;
    }

    /** This client never compresses the stream, whatever is set here. */
    public void setCompressionEnabled(boolean enabled) {
    }

    /** Logs every stanza sent and received (tag SMACK). */
    public void setDebuggerEnabled(boolean enabled) {
        this.debuggerEnabled = enabled;
    }

    public void setSecurityMode(SecurityMode securityMode) {
        this.securityMode = securityMode;
    }
}
