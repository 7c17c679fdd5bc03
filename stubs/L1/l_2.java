/* Stand-in for the renamed Gson the Kotlin layer uses: hands on to Gson, honouring M1.b_2 names. */
package L1;

import M1.b_2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class l_2 {
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(field -> {
        b_2 name = field.getAnnotation(b_2.class);
        return name != null ? name.value() : field.getName();
    }).create();

    public Object c(String json, Class<?> type) {
        return gson.fromJson(json, type);
    }

    public String f(Object src) {
        return gson.toJson(src);
    }
}
