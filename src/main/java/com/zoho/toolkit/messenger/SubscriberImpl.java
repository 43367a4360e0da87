/*
 * Keeps subscriptions in a concurrent map from topic to a copy-on-write list, so registration,
 * removal and publishing from different threads need no extra locking.
 */
package com.zoho.toolkit.messenger;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import lombok.NonNull;

public class SubscriberImpl<T, M> implements Subscriber<T, M> {

    /**
     * ConcurrentHashMap rejects null keys, so a null topic makes every method taking a topic throw
     * NullPointerException.
     */
    private final Map<T, List<MessengerComponent<T, M>>> messengerComponents;

    public SubscriberImpl() {
        messengerComponents = new ConcurrentHashMap<>();
    }

    @Override
    public void subscribe(T topic, @NonNull BiConsumer<T, M> listener) {
        // computeIfAbsent creates the topic's list atomically; the same listener added twice is
        // stored twice and then notified twice.
        messengerComponents.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(new MessengerComponent<>(listener, null));
    }

    @Override
    public void subscribe(T topic, @NonNull BiPredicate<T, M> filter, @NonNull BiConsumer<T, M> listener) {
        messengerComponents.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(new MessengerComponent<>(listener, filter));
    }

    @Override
    public void unSubscribe(T topic, @NonNull BiConsumer<T, M> listener) {
        // Removes all entries with an equal listener, including filtered ones; the emptied list
        // stays in the map, which is why both hasSubscribers checks test emptiness.
        messengerComponents.getOrDefault(topic, Collections.emptyList())
                .removeIf(component -> component.listener().equals(listener));
    }

    @Override
    public boolean hasSubscribers(T topic) {
        return messengerComponents.get(topic) != null && !messengerComponents.get(topic).isEmpty();
    }

    @Override
    public boolean hasSubscribers() {
        return messengerComponents.values().stream().anyMatch(components -> !components.isEmpty());
    }

    @Override
    public List<MessengerComponent<T, M>> getMessengerComponents(T topic) {
        return messengerComponents.getOrDefault(topic, Collections.emptyList());
    }
}
