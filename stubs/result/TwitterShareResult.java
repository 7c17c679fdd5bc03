// Stand-in for the Twitter library's renamed share result.
package result;

public final class TwitterShareResult {
    public final boolean success;
    public final String message;

    public TwitterShareResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
