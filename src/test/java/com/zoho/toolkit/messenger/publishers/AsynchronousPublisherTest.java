/*
 * Tests AsynchronousPublisher delivery. Listeners run on the executor passed in, or on the common
 * ForkJoinPool when that is null. A listener exception is logged and does not stop the other
 * listeners. A filter exception is thrown from publish wrapped in MessengerException. Each test
 * shares one single-thread executor and drains it with awaitDelivery after its last publish.
 */
package com.zoho.toolkit.messenger.publishers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zoho.toolkit.messenger.SubscriberImpl;
import com.zoho.toolkit.messenger.exception.MessengerException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinWorkerThread;
import java.util.concurrent.TimeUnit;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class AsynchronousPublisherTest {

    private final SubscriberImpl<String, String> subscriber = new SubscriberImpl<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * A single named thread keeps tasks in submission order, so the expected order can be fixed,
     * and its name lets the first test see which thread ran.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "delivery"));

    /**
     * shutdown lets queued tasks finish but takes no new ones, so call this only once per test,
     * after the last publish.
     */
    private void awaitDelivery() throws InterruptedException {
        executor.shutdown();
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
    }

    @Test
    void deliversOnTheGivenExecutor() throws InterruptedException {
        subscriber.subscribe("x", (t, m) -> received.add(m + " on " + Thread.currentThread().getName()));
        subscriber.subscribe("x", (t, m) -> m.equals("m2"), (t, m) -> received.add("filtered " + m));

        AsynchronousPublisher<String, String> publisher = new AsynchronousPublisher<>(subscriber, executor);
        publisher.publish("x", "m1");
        publisher.publish("x", "m2");
        awaitDelivery();

        // Both m1 and m2 went to the unfiltered listener, and only m2 passed the filter; all three
        // entries ran on the "delivery" thread.
        assertEquals(List.of("m1 on delivery", "m2 on delivery", "filtered m2"), received);
    }

    @Test
    void deliversOnTheCommonPoolWhenNoExecutorIsGiven() throws InterruptedException {
        CountDownLatch delivered = new CountDownLatch(1);
        List<Thread> threads = new CopyOnWriteArrayList<>();
        subscriber.subscribe("x", (t, m) -> {
            threads.add(Thread.currentThread());
            delivered.countDown();
        });

        // A null executor selects the default pool.
        new AsynchronousPublisher<>(subscriber, null).publish("x", "m");

        assertTrue(delivered.await(10, TimeUnit.SECONDS));
        // The cast throws if the listener ran on a thread that is not a ForkJoin worker.
        ForkJoinWorkerThread thread = (ForkJoinWorkerThread) threads.get(0);
        assertSame(ForkJoinPool.commonPool(), thread.getPool());
    }

    @Test
    void throwingListenerIsLoggedAndOthersStillDeliver() throws InterruptedException {
        List<LogRecord> records = new CopyOnWriteArrayList<>();
        Logger logger = Logger.getLogger(AsynchronousPublisher.class.getName());
        // The filter records each log entry and returns true from add, so the record is still
        // logged normally.
        logger.setFilter(records::add);
        IllegalStateException failure = new IllegalStateException("listener");
        subscriber.subscribe("x", (t, m) -> { throw failure; });
        subscriber.subscribe("x", (t, m) -> received.add(m));
        try {
            new AsynchronousPublisher<>(subscriber, executor).publish("x", "m");
            awaitDelivery();
        } finally {
            // The logger is shared across the JVM, so the filter is removed even when the test
            // fails.
            logger.setFilter(null);
        }

        assertEquals(List.of("m"), received);
        // Exactly one record: the throwing listener, with the original exception attached.
        assertEquals(1, records.size());
        assertSame(failure, records.get(0).getThrown());
    }

    @Test
    void throwingFilterSurfacesAsMessengerException() throws InterruptedException {
        IllegalStateException failure = new IllegalStateException("filter");
        subscriber.subscribe("x", (t, m) -> { throw failure; }, (t, m) -> received.add(m));

        MessengerException thrown = assertThrows(MessengerException.class,
                () -> new AsynchronousPublisher<>(subscriber, executor).publish("x", "m"));
        // The executor is still drained so its thread does not outlive the test.
        awaitDelivery();

        assertSame(failure, thrown.getCause());
        // The filter failed, so its listener never ran.
        assertEquals(List.of(), received);
    }
}
