/*
 * Copies one service-method argument into a RequestBuilder, with one subclass for each kind of
 * slot: path, query, header or body. Each subclass casts the value to String, so other types fail
 * with ClassCastException. A null is skipped for Query and Header but rejected for UrlPath and
 * Body. iterable() wraps any handler so that a collection argument is applied element by element.
 */
package com.mirorix.rest;

import java.io.IOException;
import java.util.Iterator;

abstract class ParameterHandler<T> {

    abstract void apply(RequestBuilder builder, T value) throws IOException;

    /**
     * The returned handler calls this outer handler once per element, in iteration order, so Query
     * "t" with ["a","b"] yields "?t=a&t=b". A null collection adds nothing, while null elements
     * follow the outer handler's own null rule.
     */
    final ParameterHandler<Iterable<T>> iterable() {
        return new ParameterHandler<Iterable<T>>() {
            @Override void apply(RequestBuilder builder, Iterable<T> values)
                    throws IOException {
                if (values == null) return;

                for (Iterator<T> iterator = values.iterator(); iterator.hasNext(); ) {
                    T value = iterator.next();
                    ParameterHandler.this.apply(builder, value);
                }
            }
        };
    }

    static final class UrlPath<T> extends ParameterHandler<T> {
        private final String name;
        private final boolean encoded;

        UrlPath(String name, boolean encoded) {
            this.name = name;
            this.encoded = encoded;
        }

        @Override void apply(RequestBuilder builder, T value) throws IOException {
            if (value == null) {
                throw new IllegalArgumentException(
                        "Url parameter \"" + name + "\" value must not be null.");
            }
            // name is used only in the error message; the value itself is handed to addPathParam.
            builder.addPathParam((String) value, encoded);
        }
    }

    static final class Query<T> extends ParameterHandler<T> {
        private final String name;
        private final boolean encoded;

        Query(String name, boolean encoded) {
            this.name = name;
            this.encoded = encoded;
        }

        @Override void apply(RequestBuilder builder, T value) throws IOException {
            if (value == null) return;
            builder.addQueryParam(name, (String) value, encoded);
        }
    }

    static final class Header<T> extends ParameterHandler<T> {
        private final String name;

        Header(String name) {
            this.name = name;
        }

        @Override void apply(RequestBuilder builder, T value) throws IOException {
            if (value == null) return;
            builder.addHeader(name, (String) value);
        }
    }

    static final class Body<T> extends ParameterHandler<T>{
        @Override void apply(RequestBuilder builder, T value) {
            if (value == null) {
                throw new IllegalArgumentException("Body parameter value must not be null.");
            }
            String body = (String) value;
            builder.setBody(body);
        }
    }
}
