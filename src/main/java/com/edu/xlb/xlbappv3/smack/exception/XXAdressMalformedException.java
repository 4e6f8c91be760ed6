/*
 * Checked exception that only carries a message; it adds no fields or behaviour.
 */
package com.edu.xlb.xlbappv3.smack.exception;

public class XXAdressMalformedException extends Exception {
    private static final long serialVersionUID = 1L;

    public XXAdressMalformedException(String message) {
        super(message);
    }

}
