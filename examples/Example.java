/*
 * Builds a messenger service whose SynchronousPublisher shares the same SubscriberImpl that takes
 * subscriptions, registers two listeners on "orders", and publishes three messages. Since delivery
 * runs in registration order on this thread, "big order #2" prints first for all-orders and then
 * for big-orders, while the small orders reach only all-orders.
 */
import com.zoho.toolkit.messenger.SubscriberImpl;
import com.zoho.toolkit.messenger.publishers.SynchronousPublisher;
import com.zoho.toolkit.messenger.services.DefaultMessengerService;
import com.zoho.toolkit.messenger.services.MessengerService;

public class Example {
    public static void main(String[] args) {
        SubscriberImpl<String, String> subscriber = new SubscriberImpl<>();
        MessengerService<String, String> service =
                new DefaultMessengerService<>(subscriber, new SynchronousPublisher<>(subscriber));

        service.subscriber().subscribe("orders", (topic, message) ->
                System.out.println("all-orders got " + message));
        service.subscriber().subscribe("orders", (topic, message) -> message.startsWith("big"),
                (topic, message) -> System.out.println("big-orders got " + message));

        service.publisher().publish("orders", "small order #1");
        service.publisher().publish("orders", "big order #2");
        service.publisher().publish("orders", "small order #3");
    }
}
