// Stand-in for Glide's Preconditions (com.bumptech.glide.util.Preconditions) under its shrunk name.
package L;

import com.bumptech.glide.util.Preconditions;

public final class g {
    private g() {
    }

    /** The argument, or a NullPointerException with the message when it is null (checkNotNull). */
    public static <T> T c(T argument, String message) {
        return Preconditions.checkNotNull(argument, message);
    }
}
