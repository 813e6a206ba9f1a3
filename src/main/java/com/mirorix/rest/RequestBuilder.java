/*
 * Collects the parts of one request as parameter handlers apply arguments, then turns them into a
 * Request in build(). The method and optional default headers are fixed at construction, while the
 * url changes as path and query values arrive.
 */
package com.mirorix.rest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestBuilder {

    private String method;
    private String body;
    private String url;

    private final Request.Builder requestBuilder;
    private final boolean hasBody;

    public RequestBuilder(String httpMethod,
                          String url,
                          Headers headers,
                          boolean hasBody) {
        this.url = url;
        this.method = httpMethod;
        this.requestBuilder=new Request.Builder();
        this.hasBody = hasBody;
        if (headers != null) {
            requestBuilder.headers(headers);
        }
    }

    /**
     * When the method was declared without a body the value is dropped, so build() passes a null
     * body for such methods.
     */
    public void setBody(String body){
        if(hasBody)
            this.body=body;
        else
            this.body=null;
    }

    public void addHeader(String name,String value){
        requestBuilder.addHeader(name,value);
    }

    // The path value replaces the whole url.
    public void addPathParam(String name, boolean encoded){
        url=name;
    }

    public Request build() {
        requestBuilder.url(url);
        requestBuilder.method(method,body);
        return requestBuilder.build();
    }

    /**
     * Values are URL-encoded unless the encoded flag says they already are. Example: "/a" then
     * ("x","1") and ("y","a b") gives "/a?x=1&y=a+b".
     */
    public void addQueryParam(String name,String value,boolean encoded) throws UnsupportedEncodingException {
        // The separator depends only on whether the url already contains '?'. The first query
        // value therefore starts the query string, and later ones are joined with '&'.
        if(!url.contains("?")){
            url=url+"?";
        }else{
            url=url+"&";
        }
        url=url+String.format("%s=%s",name,encoded ? value : URLEncoder.encode(value, "UTF-8"));
    }


}
