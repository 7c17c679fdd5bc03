/* Stand-in for the renamed Gson the Kotlin layer uses: hands on to Gson. */
package L1;

import com.google.gson.Gson;

public class l_2 {
    private final Gson gson = new Gson();

    public Object c(String json, Class<?> type) {
        return gson.fromJson(json, type);
    }

    public String f(Object src) {
        return gson.toJson(src);
    }
}
