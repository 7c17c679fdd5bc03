// Stand-in for an R8 outline class placed in this package (not part of androidx.collection): starts a string builder.
package androidx.collection;

public final class a_2 {
    private a_2() {
    }

    /** A builder that starts with the string. */
    public static StringBuilder w(String start) {
        return new StringBuilder(start);
    }
}
