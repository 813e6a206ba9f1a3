package com.mirorix.rest;

/** A response that came back with a non-2xx code. */
public class HttpException extends Exception {

    public HttpException(Response response) {
        // For example, code 404 with message "Not Found" gives "HTTP 404 Not Found".
        super("HTTP " + response.code() + " " + response.message());
    }
}
