// Stand-in for the Twitter library's renamed login result.
package twitterresult;

public final class TwitterShareResult {
    public final boolean success;
    public final Data data;
    public final String errorMessage;

    public TwitterShareResult(boolean success, Data data, String errorMessage) {
        this.success = success;
        this.data = data;
        this.errorMessage = errorMessage;
    }

    public static final class Data {
        public final String token;

        public Data(String token) {
            this.token = token;
        }
    }
}
