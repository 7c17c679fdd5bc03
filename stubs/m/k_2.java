// Stand-in for Volley's ParseError under its shrunk name.
package m;

import com.android.volley.ParseError;

public class k_2 extends ParseError {
    public k_2(Throwable cause) {
        super(cause);
    }
}
