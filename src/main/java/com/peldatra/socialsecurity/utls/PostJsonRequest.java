/*
 * Sends a form-encoded POST built from the supplied map and returns the response body parsed as a
 * JSON object. Volley calls getParams for the body, parseNetworkResponse on a network thread to
 * decode the reply, and deliverResponse to hand a success to the listener. Decode failures become
 * ParseError and reach the error listener instead.
 */
package com.peldatra.socialsecurity.utls;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostJsonRequest  extends Request<JSONObject> {
    private Response.Listener<JSONObject> mListener;
    private Map<String, String> mMap;

    public PostJsonRequest(String url, Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener, Map<String, String> map) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mMap = map;
    }

    /**
     * 重写getParams()方法，设置POST请求要上传的参数内容
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A null or empty map makes Volley send no body.
        return mMap;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(
            NetworkResponse networkResponse) {
        Response<JSONObject> response;
        try {
            // Decodes using the charset named in the Content-Type header, or Volley's default when
            // there is none. A body that is not a JSON object, such as an array, throws
            // JSONException.
            String responstr = new String(networkResponse.data, HttpHeaderParser
                    .parseCharset(networkResponse.headers));
            response=Response.success(new JSONObject(responstr),
                    HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            response=Response.error(new ParseError(e));
        } catch (JSONException e) {
            response=Response.error(new ParseError(e));
        }
        return response;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }



}
