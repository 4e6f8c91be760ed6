/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack;

public final class SmackConfiguration {
    static volatile int packetReplyTimeout = 5000;
    static volatile int pingInterval;

    private SmackConfiguration() {
    }

    /** Milliseconds to wait for each answer of the server while connecting and logging in. */
    public static void setPacketReplyTimeout(int timeout) {
        packetReplyTimeout = timeout;
    }

    /** Seconds between the pings a logged-in connection sends to its server; 0 sends none. */
    public static void setDefaultPingInterval(int seconds) {
        pingInterval = seconds;
    }
}
