/*
 * Wraps a GDMultipartPostBean as a Volley request whose body and content type come straight from
 * the bean. Volley calls getBodyContentType and getBody when sending. The response is parsed as a
 * JSON object in parseNetworkResponse, and deliverResponse hands it to the listener.
 */
package com.gd.gdcore.core;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复杂的body接口传递
 *
 *
 */
public class GDMultipartRequest extends Request<Object> {

    GDBaseActionV2.GDMultiparRequestListener mListener;

    Context context;

    GDMultipartPostBean bean;

    public GDMultipartRequest(int method, String url,
                              GDBaseActionV2.GDMultiparRequestListener listener, GDMultipartPostBean gdMultipartPostBean ,
                              Context paramContext) {
        // Volley's Request constructor takes this listener as its error listener, so the same
        // object receives both failures and, through deliverResponse, successes.
        super(method, url, listener);
        this.bean = gdMultipartPostBean;
        this.context = paramContext;
        mListener = listener;
    }

    @Override
    public void deliverResponse(Object object)
    {
        // parseNetworkResponse only produces JSONObject results, so this cast holds for every
        // successful response.
        deliverResponse((JSONObject)object);
    }

    @Override
    public String getBodyContentType() {
        return bean.getContentType();
    }

    @Override
    public byte[] getBody() {
        return bean.getBody();
    }

    public GDMultipartPostBean getBean(){

        return bean;
    }


    @Override
    public Response<Object> parseNetworkResponse(NetworkResponse paramNetworkResponse)
    {
        try
        {
            // Decodes the bytes with the charset named in the response headers, falling back to
            // ISO-8859-1 when none is given.
            String str = new String(paramNetworkResponse.data, HttpHeaderParser.parseCharset(paramNetworkResponse.headers, "ISO-8859-1"));

            JSONObject localJSONObject = new JSONObject(str);


            // Cache entries follow the response's own cache headers.
            return Response.success(localJSONObject, HttpHeaderParser.parseCacheHeaders(paramNetworkResponse));
        }
        catch (UnsupportedEncodingException localUnsupportedEncodingException)
        {
            // Both decoding and JSON failures become a ParseError, so Volley reports them through
            // the error path rather than throwing.
            return Response.error(new ParseError(localUnsupportedEncodingException));
        }
        catch (JSONException localJSONException)
        {
            return Response.error(new ParseError(localJSONException));

        }
    }

    public void deliverResponse(JSONObject paramJSONObject)
    {
        this.mListener.onResponse(paramJSONObject);
    }
}
