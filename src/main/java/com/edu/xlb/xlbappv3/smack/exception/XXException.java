package com.edu.xlb.xlbappv3.smack.exception;

/**
 * Login failure of the XMPP layer, carrying the message and, when there is one, the cause.
 */
public class XXException extends Exception {
    private static final long serialVersionUID = 1L;

    public XXException(String message) {
        super(message);
    }

    public XXException(String message, Throwable cause) {
        super(message, cause);
    }
}
