/* Stand-in: one subscriber method registered on the bus. */
package V3;

public final class Subscription {
    public final Object subscriber;
    public final SubscriberMethod subscriberMethod;
    public volatile boolean active = true;

    Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
    }
}
