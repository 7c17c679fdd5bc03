// Stand-in for Volley's NetworkResponse under the renamed name RequestError carries; a copy of the real response.
package network;

import com.android.volley.NetworkResponse;

public class ResponseInfo extends NetworkResponse {
    public ResponseInfo(NetworkResponse source) {
        super(source.statusCode, source.data, source.notModified, source.networkTimeMs, source.allHeaders);
    }
}
