/*
 * An immutable HTTP request: url, method, ordered headers and an optional body, put together
 * through the nested Builder. The Builder starts with method GET and no body. At build time the
 * header lists are copied into a Headers object, so changes made to the builder afterwards do not
 * reach a request that was already built.
 */
package com.mirorix.rest;

import java.util.ArrayList;
import java.util.List;

public final class Request {
    /** Connect and read timeout, in milliseconds. */
    static final int TIMEOUT = 15000;

    private final String url;
    private final String method;
    private final Headers headers;
    private final String body;

    private Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        // The Headers constructor copies both lists, so reusing or clearing the builder after
        // build leaves this request unchanged.
        this.headers = new Headers(builder.headerNames, builder.headerValues);
        this.body = builder.body;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    /**
     * Returns the fixed 15000 ms constant. Nothing sets a timeout per request.
     */
    public int timeout() {
        return TIMEOUT;
    }

    public Headers headers() {
        return headers;
    }

    public String body() {
        return body;
    }

    /**
     * Has no default url. A build without a url call gives a request whose url is null.
     */
    public static final class Builder {
        private String url;
        private String method = "GET";
        private String body;
        private final List<String> headerNames = new ArrayList<>();
        /**
         * Names and values are parallel lists: entry i of one pairs with entry i of the other.
         * addHeader appends to both together, which keeps them in step.
         */
        private final List<String> headerValues = new ArrayList<>();

        /** Replaces all headers added so far. */
        public Builder headers(Headers headers) {
            // Clearing first makes this call replace the headers instead of merging. Repeated
            // names in the source are copied as they are.
            headerNames.clear();
            headerValues.clear();
            for (int i = 0; i < headers.size(); i++) {
                addHeader(headers.name(i), headers.value(i));
            }
            return this;
        }

        public Builder addHeader(String name, String value) {
            headerNames.add(name);
            headerValues.add(value);
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * The method and the body are set together, so choosing a method with no body means
         * passing null for the body.
         */
        public Builder method(String method, String body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
