/*
 * Tests how SubscriberImpl keeps and drops per-topic listener registrations. They check that
 * unSubscribe matches on the listener whether or not it was registered with a filter, that unknown
 * topics read as empty, and that null listeners and filters are rejected when subscribing.
 */
package com.zoho.toolkit.messenger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.BiConsumer;

import org.junit.jupiter.api.Test;

class SubscriberImplTest {

    /**
     * JUnit Jupiter makes a new test instance per test method, so each test starts with an empty
     * subscriber.
     */
    private final SubscriberImpl<String, String> subscriber = new SubscriberImpl<>();

    @Test
    void unSubscribeRemovesEveryRegistrationOfThatListenerOnly() {
        BiConsumer<String, String> gone = (t, m) -> { };
        BiConsumer<String, String> kept = (t, m) -> { };
        subscriber.subscribe("a", gone);
        // The same listener is registered a second time, this time with a filter, so one
        // unSubscribe call must remove both entries.
        subscriber.subscribe("a", (t, m) -> true, gone);
        subscriber.subscribe("a", kept);

        subscriber.unSubscribe("a", gone);
        // Unsubscribing from a topic that was never used must not throw.
        subscriber.unSubscribe("unknown", gone);

        List<MessengerComponent<String, String>> components = subscriber.getMessengerComponents("a");
        assertEquals(1, components.size());
        // Identity check: the one component left must hold the exact kept listener object.
        assertSame(kept, components.get(0).listener());
    }

    @Test
    void reportsSubscribersOfKnownAndUnknownTopics() {
        BiConsumer<String, String> listener = (t, m) -> { };
        assertFalse(subscriber.hasSubscribers());
        subscriber.subscribe("a", (t, m) -> true, listener);

        assertTrue(subscriber.hasSubscribers("a"));
        assertTrue(subscriber.hasSubscribers());
        assertEquals(1, subscriber.getMessengerComponents("a").size());
        assertFalse(subscriber.hasSubscribers("b"));
        // An unknown topic gives an empty list rather than null.
        assertTrue(subscriber.getMessengerComponents("b").isEmpty());

        // Removing the only listener must also clear the topic-level and overall subscriber
        // checks.
        subscriber.unSubscribe("a", listener);
        assertFalse(subscriber.hasSubscribers("a"));
        assertFalse(subscriber.hasSubscribers());
    }

    @Test
    void rejectsNullListenerOrFilter() {
        assertThrows(NullPointerException.class, () -> subscriber.subscribe("a", null));
        assertThrows(NullPointerException.class, () -> subscriber.subscribe("a", null, (t, m) -> { }));
        assertThrows(NullPointerException.class, () -> subscriber.subscribe("a", (t, m) -> true, null));
    }
}
