/*
 * Checks that a listener subscribed through the service's subscriber receives messages sent
 * through the service's publisher, given that both are built on one SubscriberImpl.
 */
package com.zoho.toolkit.messenger.services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.toolkit.messenger.SubscriberImpl;
import com.zoho.toolkit.messenger.publishers.SynchronousPublisher;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DefaultMessengerServiceTest {

    @Test
    void listenerSubscribedThroughServiceGetsWhatItsPublisherPublishes() {
        SubscriberImpl<String, String> subscriber = new SubscriberImpl<>();
        MessengerService<String, String> service =
                new DefaultMessengerService<>(subscriber, new SynchronousPublisher<>(subscriber));
        List<String> received = new ArrayList<>();
        service.subscriber().subscribe("x", (t, m) -> received.add(t + ":" + m));

        service.publisher().publish("x", "hello");

        // The listener gets both topic and message, so the single entry joins them as "x:hello".
        assertEquals(List.of("x:hello"), received);
    }
}
