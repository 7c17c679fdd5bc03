package com.gd.gdcore.core;

import android.content.Context;

import com.android.volley.toolbox.f;

import java.io.UnsupportedEncodingException;

import m.i_2;
import m.k_2;
import m.o_2;
import m.s_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复杂的body接口传递
 *
 *
 */
public class GDMultipartRequest extends o_2 {

    GDBaseActionV2.GDMultiparRequestListener mListener;

    Context context;

    GDMultipartPostBean bean;

    /**
     * The listener goes to the superclass and is also kept as mListener, which receives the parsed
     * JSONObject.
     */
    public GDMultipartRequest(int method, String url,
                              GDBaseActionV2.GDMultiparRequestListener listener, GDMultipartPostBean gdMultipartPostBean ,
                              Context paramContext) {
        super(method, url, listener);
        this.bean = gdMultipartPostBean;
        this.context = paramContext;
        mListener = listener;
    }

    /**
     * Expects a JSONObject, the type parseNetworkResponse parses the body into. Any other type
     * throws ClassCastException.
     */
    @Override
    public void deliverResponse(Object object)
    {
        deliverResponse((JSONObject)object);
    }

    public GDMultipartPostBean getBean(){

        return bean;
    }


    /**
     * A body that cannot be decoded, or is not a JSON object, comes back as an error result
     * instead of a thrown exception.
     */
    @Override
    public s_2 parseNetworkResponse(i_2 paramNetworkResponse)
    {
        try
        {
            String str = new String(paramNetworkResponse.b, f.b("ISO-8859-1", paramNetworkResponse.c));

            JSONObject localJSONObject = new JSONObject(str);


            s_2 localResponse = new s_2(localJSONObject, f.a(paramNetworkResponse));

            return localResponse;
        }
        catch (UnsupportedEncodingException localUnsupportedEncodingException)
        {
            k_2 localError1 = new k_2(localUnsupportedEncodingException);
            return new s_2(localError1);
        }
        catch (JSONException localJSONException)
        {
            k_2 localError2 = new k_2(localJSONException);
            return new s_2(localError2);

        }
    }

    public void deliverResponse(JSONObject paramJSONObject)
    {
        this.mListener.onResponse(paramJSONObject);
    }
}
