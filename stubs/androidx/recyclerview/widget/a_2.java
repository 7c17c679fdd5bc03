// Stand-in for an R8 outline class placed in this package (not part of RecyclerView): builds strings and maps.
package androidx.recyclerview.widget;

import java.util.HashMap;

public final class a_2 {
    private a_2() {
    }

    /** A builder holding the five strings in order. */
    public static StringBuilder t(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder().append(s1).append(s2).append(s3).append(s4).append(s5);
    }

    /** A map of the one entry. */
    public static HashMap<String, Object> u(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** A map of the two entries. */
    public static HashMap<String, Object> v(String key1, Object value1, String key2, Object value2) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
