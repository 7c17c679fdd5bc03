/*
 * Stand-in for the event bus under the renamed names the app uses (V3.*): a small working bus.
 * Subscribers are registered by BaseAgent.initEventBus through subscribe(); post() delivers an
 * event to every active subscription of its class or a supertype, MAIN subscribers on the main
 * looper. d is the same bus under its second name.
 */
package V3;

import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.greenrobot.eventbus.ThreadMode;

public class EventBus {
    private static final d DEFAULT = new d();

    public final Map<Object, List<Class<?>>> typesBySubscriber = new HashMap<>();
    public final Map<Class<?>, List<Subscription>> subscriptionsByEventType = new HashMap<>();
    public final Logger logger = Logger.getLogger("EventBus");
    private final ExecutorService background = Executors.newCachedThreadPool();
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /**
     * Duplicate registration is not checked here and sticky events are not replayed; the library
     * throws EventBusException when a subscriber registers twice for one event type.
     */
    public synchronized void subscribe(Object subscriber, SubscriberMethod method) {
        List<Subscription> list = subscriptionsByEventType.get(method.eventType);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subscriptionsByEventType.put(method.eventType, list);
        }
        int i = 0;
        while (i < list.size() && list.get(i).subscriberMethod.priority >= method.priority) i++;
        list.add(i, new Subscription(subscriber, method));
        List<Class<?>> types = typesBySubscriber.get(subscriber);
        if (types == null) {
            types = new ArrayList<>();
            typesBySubscriber.put(subscriber, types);
        }
        types.add(method.eventType);
    }

    public synchronized boolean hasSubscriberForEvent(Class<?> eventClass) {
        for (Class<?> c = eventClass; c != null; c = c.getSuperclass()) {
            List<Subscription> list = subscriptionsByEventType.get(c);
            if (list != null && !list.isEmpty()) return true;
        }
        return false;
    }

    public void post(Object event) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (this) {
            // Only superclasses are walked, while the library's event inheritance also includes
            // implemented interfaces.
            for (Class<?> c = event.getClass(); c != null; c = c.getSuperclass()) {
                List<Subscription> list = subscriptionsByEventType.get(c);
                if (list != null) targets.addAll(list);
            }
        }
        for (Subscription s : targets) deliver(s, event);
    }

    private void deliver(Subscription s, Object event) {
        ThreadMode mode = s.subscriberMethod.threadMode;
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        if ((mode == ThreadMode.MAIN || mode == ThreadMode.MAIN_ORDERED) && !(onMain && mode == ThreadMode.MAIN)) {
            synchronized (this) {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(() -> invoke(s, event));
        } else if (mode == ThreadMode.ASYNC || (mode == ThreadMode.BACKGROUND && onMain)) {
            // Each background delivery gets its own pool thread, so deliveries may overlap; the
            // library runs BACKGROUND events from the main thread one after another.
            background.execute(() -> invoke(s, event));
        } else {
            invoke(s, event);
        }
    }

    private void invoke(Subscription s, Object event) {
        if (!s.active) return;
        try {
            s.subscriberMethod.method.invoke(s.subscriber, event);
        } catch (InvocationTargetException e) {
            logger.log(Level.SEVERE, "Could not dispatch event: " + event.getClass() + " to subscribing class "
                    + s.subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }
}
