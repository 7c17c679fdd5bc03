/* Stand-in: scratch state of one subscriber-method search (see BaseAgent.initEventBus). */
package V3;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindState {
    public Class<?> clazz;
    public boolean skipSuperClasses;
    public final Map<Class<?>, Object> anyMethodByEventType = new HashMap<>();
    public final List<SubscriberMethod> subscriberMethods = new ArrayList<>();
    public final Map<String, Class<?>> subscriberClassByMethodKey = new HashMap<>();
    public final StringBuilder methodKeyBuilder = new StringBuilder(128);

    /** True unless a subclass already declared a subscriber of this name for this event type. */
    public boolean checkAdd(Class<?> eventType, Method method) {
        methodKeyBuilder.setLength(0);
        String key = methodKeyBuilder.append(method.getName()).append('>').append(eventType.getName()).toString();
        Class<?> methodClass = method.getDeclaringClass();
        Class<?> previous = subscriberClassByMethodKey.put(key, methodClass);
        if (previous == null || previous.isAssignableFrom(methodClass)) return true;
        subscriberClassByMethodKey.put(key, previous);
        return false;
    }
}
