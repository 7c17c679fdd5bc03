package eventtext;

/**
 * Receives a text event that DispatchRunnable (kind 3) delivers later, on the thread that runs it.
 */
public interface TextEventHandler {
    void onEvent(String text);

    static void handle(TextEventHandler handler, String text) {
        handler.onEvent(text);
    }
}
