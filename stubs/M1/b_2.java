/* Stand-in for the renamed Gson SerializedName annotation: the JSON name of a field. */
package M1;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface b_2 {
    String value();
}
