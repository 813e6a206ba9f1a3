/*
 * A Volley StringRequest that carries a JSON body set before the request is queued.
 */
package com.obrinex.bemetrics;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

/**
 * A string request that sends a JSON body (the batch of events).
 */
class SessionStringRequest extends StringRequest {
    private String body;

    SessionStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    void setBody(String body) {
        this.body = body;
    }

    @Override
    public byte[] getBody() {
        // With no body set, this returns null and Volley sends no body. Otherwise the body is
        // encoded as UTF-8, matching the content type below.
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getBodyContentType() {
        // Overrides Volley's form-encoded default so the server reads the body as JSON.
        return "application/json; charset=utf-8";
    }
}
