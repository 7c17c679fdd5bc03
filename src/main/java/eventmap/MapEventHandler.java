package eventmap;

import java.util.HashMap;

/**
 * Receives an event with its values that DispatchRunnable (kind 2) delivers later, on the thread
 * that runs it.
 */
public interface MapEventHandler {
    void onEvent(HashMap values);

    static void handle(MapEventHandler handler, HashMap values) {
        handler.onEvent(values);
    }
}
