/*
 * Exposes a subscriber registry and a publisher sharing topic and message types.
 */
package com.zoho.toolkit.messenger.services;

import com.zoho.toolkit.messenger.Publisher;
import com.zoho.toolkit.messenger.Subscriber;

public interface MessengerService<T, M> {

    Subscriber<T, M> subscriber();

    Publisher<T, M> publisher();
}
