package com.mirorix.rest;

/**
 * Only one of body and errorBody is set: body for success responses, errorBody for error ones.
 */
public class Response {
    private final ResponseBody body;
    private final ResponseBody errorBody;
    private final int code;
    private final String message;

    Response(ResponseBody body, ResponseBody errorBody, int code, String message) {
        this.body = body;
        this.errorBody = errorBody;
        this.code = code;
        this.message=message;
    }

    public static Response success(ResponseBody body) {
        return success(200,"OK", body);
    }

    /** Returns a successful response with {@code body} as the body. */
    public static Response success(int code,String msg, ResponseBody body) {
        return new Response(body,null, code,msg);
    }

    /**
     * Returns an error response with {@code body} as the error body.
     *
     * @throws IllegalArgumentException if {@code code} is less than 400.
     */
    public static Response error(int code,String msg,ResponseBody body) {
        // Codes from 300 to 399 cannot be built as errors either, even though isSuccessful() is
        // false for them.
        if (code < 400)
            throw new IllegalArgumentException("code < 400: " + code);
        return new Response(null, body,code, msg);
    }

    public ResponseBody body(){
        return body;
    }

    public ResponseBody errorBody(){
        return errorBody;
    }

    public int code(){
        return code;
    }
    public String message(){
        return message;
    }

    /**
     * Only 2xx counts as success, so a success(...) built with some other code still reports
     * false.
     */
    public boolean isSuccessful(){
        return code >= 200 && code < 300;
    }
}
