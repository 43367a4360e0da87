/*
 * Tests SynchronousPublisher, which calls matching listeners on the publishing thread in
 * registration order. A filter can skip messages, and unsubscribing during delivery does not
 * disturb the current pass. The first exception from a filter or listener stops delivery and is
 * thrown wrapped in MessengerException.
 */
package com.zoho.toolkit.messenger.publishers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zoho.toolkit.messenger.SubscriberImpl;
import com.zoho.toolkit.messenger.exception.MessengerException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.jupiter.api.Test;

class SynchronousPublisherTest {

    private final SubscriberImpl<String, String> subscriber = new SubscriberImpl<>();
    private final SynchronousPublisher<String, String> publisher = new SynchronousPublisher<>(subscriber);
    /**
     * A plain ArrayList is enough because every listener runs on the test thread.
     */
    private final List<String> received = new ArrayList<>();

    @Test
    void deliversInRegistrationOrderOnTheCallersThread() {
        Thread caller = Thread.currentThread();
        // The appended boolean is true only when the listener runs on the thread that called
        // publish.
        subscriber.subscribe("x", (t, m) -> received.add("first " + m + (Thread.currentThread() == caller)));
        subscriber.subscribe("x", (t, m) -> received.add("second " + m + (Thread.currentThread() == caller)));
        // Registered on another topic, so it must never appear in the result.
        subscriber.subscribe("y", (t, m) -> received.add("other " + m));

        publisher.publish("x", "m1");
        publisher.publish("x", "m2");

        assertEquals(List.of("first m1true", "second m1true", "first m2true", "second m2true"), received);
    }

    @Test
    void filteredListenerGetsOnlyAcceptedMessages() {
        subscriber.subscribe("x", (t, m) -> m.startsWith("keep"), (t, m) -> received.add(m));

        publisher.publish("x", "keep 1");
        publisher.publish("x", "drop");
        publisher.publish("x", "keep 2");

        assertEquals(List.of("keep 1", "keep 2"), received);
    }

    @Test
    void listenerThatUnsubscribesDuringDeliveryDoesNotSkipTheNext() {
        // An anonymous class is used so that this refers to the listener itself; inside a lambda,
        // this would be the test instance.
        BiConsumer<String, String> oneShot = new BiConsumer<>() {
            @Override
            public void accept(String topic, String message) {
                received.add("A " + message);
                subscriber.unSubscribe(topic, this);
            }
        };
        subscriber.subscribe("x", oneShot);
        subscriber.subscribe("x", (t, m) -> received.add("B " + m));
        subscriber.subscribe("x", (t, m) -> received.add("C " + m));

        publisher.publish("x", "m1");
        publisher.publish("x", "m2");

        // A still sees m1 although it unsubscribes mid-delivery, B and C are not skipped, and A is
        // gone for m2.
        assertEquals(List.of("A m1", "B m1", "C m1", "B m2", "C m2"), received);
    }

    @Test
    void firstFailureIsWrappedAndSkipsLaterListeners() {
        IllegalStateException listenerFailure = new IllegalStateException("listener");
        subscriber.subscribe("x", (t, m) -> { throw listenerFailure; });
        subscriber.subscribe("x", (t, m) -> received.add(m));
        IllegalStateException filterFailure = new IllegalStateException("filter");
        subscriber.subscribe("f", (t, m) -> { throw filterFailure; }, (t, m) -> received.add(m));

        // Topic x fails in its first listener and f fails in its filter; in both cases the
        // original exception is the cause.
        assertSame(listenerFailure, assertThrows(MessengerException.class, () -> publisher.publish("x", "m")).getCause());
        assertSame(filterFailure, assertThrows(MessengerException.class, () -> publisher.publish("f", "m")).getCause());
        // No listener added anything, since delivery stopped at the first failure on both topics.
        assertEquals(List.of(), received);
    }
}
