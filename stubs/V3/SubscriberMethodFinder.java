/* Stand-in: the shared method cache and FindState pool that BaseAgent.initEventBus uses. */
package V3;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SubscriberMethodFinder {
    public static final Map<Class<?>, List<SubscriberMethod>> METHOD_CACHE = new ConcurrentHashMap<>();
    public static final FindState[] FIND_STATE_POOL = new FindState[4];
}
