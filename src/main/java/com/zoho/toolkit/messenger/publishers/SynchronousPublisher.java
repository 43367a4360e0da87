/*
 * Calls each matching listener on the publisher's thread, in list order, before publish returns.
 */
package com.zoho.toolkit.messenger.publishers;

import com.zoho.toolkit.messenger.MessengerComponent;
import com.zoho.toolkit.messenger.Publisher;
import com.zoho.toolkit.messenger.Subscriber;
import com.zoho.toolkit.messenger.exception.MessengerException;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

public class SynchronousPublisher<T, M> implements Publisher<T, M> {

    /**
     * Protected and non-final, so subclasses can read or replace the registry they publish from.
     */
    protected Subscriber<T, M> subscriber;

    public SynchronousPublisher(Subscriber<T, M> subscriber) {
        this.subscriber = subscriber;
    }


    @Override
    public void publish(T topic, M message) {
        // Any exception from a filter or listener stops the loop, so later subscribers are
        // skipped, and is rethrown wrapped in MessengerException; Errors pass through unwrapped.
        try {
            List<MessengerComponent<T, M>> messengerComponents = subscriber.getMessengerComponents(topic);
            for (MessengerComponent<T, M> component : messengerComponents) {
                BiPredicate<T, M> filter = component.filter();
                BiConsumer<T, M> listener = component.listener();
                if (filter == null || filter.test(topic, message)) {
                    listener.accept(topic, message);
                }
            }
        } catch (Exception e) {
            throw new MessengerException("Synchronous notification failed - " + e, e);
        }
    }
}
