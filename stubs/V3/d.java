/* Stand-in: the event bus under its second renamed name; b() is the one default bus. */
package V3;

public class d extends EventBus {
    public static d b() {
        return (d) getDefault();
    }

    public void g(Object event) {
        post(event);
    }

    public boolean c(Class<?> eventClass) {
        return hasSubscriberForEvent(eventClass);
    }
}
