/*
 * Registry contract that maps topics to listener-and-filter pairs, which publishers read through
 * getMessengerComponents to decide whom to notify and how to filter.
 */
package com.zoho.toolkit.messenger;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import lombok.NonNull;

public interface Subscriber<T, M> {

    void subscribe(T topic, @NonNull BiConsumer<T, M> listener);

    void subscribe(T topic, @NonNull BiPredicate<T, M> filter, @NonNull BiConsumer<T, M> listener);

    void unSubscribe(T topic, @NonNull BiConsumer<T, M> listener);

    boolean hasSubscribers(T topic);

    boolean hasSubscribers();

    List<MessengerComponent<T, M>> getMessengerComponents(T topic);
}
