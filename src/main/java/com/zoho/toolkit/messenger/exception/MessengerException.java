/*
 * Unchecked exception that both publishers throw to wrap a failure raised while notifying
 * subscribers.
 */
package com.zoho.toolkit.messenger.exception;

public class MessengerException extends  RuntimeException {
    public MessengerException(String msg) {
        super(msg);
    }

    public MessengerException(String msg, Exception ex) {
        super(msg, ex);
    }
}
