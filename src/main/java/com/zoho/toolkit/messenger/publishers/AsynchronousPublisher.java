/*
 * Delivers each message by submitting one task per matching subscriber to an executor, so publish
 * returns without waiting for listeners. Filters run on the calling thread; listener failures are
 * only logged, while failures in filtering or submission reach the caller as MessengerException.
 */
package com.zoho.toolkit.messenger.publishers;

import com.zoho.toolkit.messenger.MessengerComponent;
import com.zoho.toolkit.messenger.Publisher;
import com.zoho.toolkit.messenger.Subscriber;
import com.zoho.toolkit.messenger.exception.MessengerException;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AsynchronousPublisher<T, M> implements Publisher<T, M> {

    private static final Logger LOGGER = Logger.getLogger(AsynchronousPublisher.class.getName());

    private final ExecutorService executor;
    private final Subscriber<T, M> subscriber;

    public AsynchronousPublisher(Subscriber<T, M> subscriber, ExecutorService executor) {
        // A null executor falls back to the shared ForkJoinPool common pool.
        this.executor = executor == null ? ForkJoinPool.commonPool() : executor;
        this.subscriber = subscriber;
    }

    @Override
    public void publish(T topic, M message) {
        List<MessengerComponent<T, M>> components = subscriber.getMessengerComponents(topic);
        if (components.isEmpty()) {
            return;
        }
        try {
            // Tasks run in whatever order and on whatever threads the executor schedules; an
            // exception during submission aborts the remaining ones.
            components.stream()
                    .filter(component -> component.filter() == null || component.filter().test(topic, message))
                    .map(component -> createTask(component, topic, message))
                    .forEach(executor::submit);
        } catch (Exception e) {
            throw new MessengerException("Asynchronous notification failed - ", e);
        }
    }

    private Runnable createTask(MessengerComponent<T, M> component, T topic, M message) {
        return () -> {
            // Catching Throwable means a failing listener is logged at WARNING and never reported
            // to the publisher.
            try {
                component.listener().accept(topic, message);
            } catch (Throwable e) {
                LOGGER.log(Level.WARNING, "Notification failed :: " + e.getMessage(), e);
            }
        };
    }
}
