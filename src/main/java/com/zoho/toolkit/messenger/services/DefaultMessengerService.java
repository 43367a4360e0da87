/*
 * Bundles a subscriber registry and a publisher, returning the constructor's instances unchanged;
 * nothing links them here, so the publisher should be built over the same subscriber.
 */
package com.zoho.toolkit.messenger.services;

import com.zoho.toolkit.messenger.Publisher;
import com.zoho.toolkit.messenger.Subscriber;

public class DefaultMessengerService<T, M> implements MessengerService<T, M> {

    private Subscriber<T, M> subscriber;

    private Publisher<T, M> publisher;

    public DefaultMessengerService(Subscriber<T, M> subscriber, Publisher<T, M> publisher) {
        this.subscriber = subscriber;
        this.publisher = publisher;
    }


    @Override
    public Subscriber<T, M> subscriber() {
        return this.subscriber;
    }

    @Override
    public Publisher<T, M> publisher() {
        return this.publisher;
    }
}
