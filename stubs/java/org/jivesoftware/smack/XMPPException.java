/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack;

public class XMPPException extends Exception {
    private final Throwable wrappedThrowable;

    public XMPPException(String message) {
        this(message, null);
    }

    public XMPPException(String message, Throwable wrappedThrowable) {
        super(message, wrappedThrowable);
        this.wrappedThrowable = wrappedThrowable;
    }

    /** The exception that caused this one, or null. */
    public Throwable getWrappedThrowable() {
        return wrappedThrowable;
    }
}
