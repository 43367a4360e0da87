/*
 * Sends a message on a topic to the subscribers the implementation reaches.
 */
package com.zoho.toolkit.messenger;

public interface Publisher<T, M> {
    void publish(T topic, M message);
}
