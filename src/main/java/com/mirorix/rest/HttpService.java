/*
 * Runs one HTTP call from stored method arguments. execute has the ServiceMethod turn args into a
 * Request. callRequest sends it over HttpURLConnection and reads the whole body into a Response.
 * execute then rejects any status outside 200–299 with HttpException. Each execute overwrites the
 * connection, request and response fields.
 */
package com.mirorix.rest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpService<T> {

    private HttpURLConnection mConnection;
    private Request request;
    private Response response;

    private final ServiceMethod<T> serviceMethod;
    private final Object[] args;

    public HttpService(ServiceMethod serviceMethod, Object[] args) {
        this.serviceMethod = serviceMethod;
        this.args = args;
    }


    /**
     * A returned Response therefore always has a 2xx code; transport failures arrive as
     * IOException from callRequest.
     */
    Response execute() throws Exception {
        request = serviceMethod.toRequest(args);
        response = callRequest(request);
        if (!response.isSuccessful()) {
            throw new HttpException(response);
        }
        return response;
    }

    private Response callRequest(Request request) throws IOException {
        try {
            URL url = new URL(request.url());
            mConnection = (HttpURLConnection) url.openConnection();
            mConnection.setRequestMethod(request.method());
            mConnection.setAllowUserInteraction(false);
            mConnection.setConnectTimeout(request.timeout());
            mConnection.setReadTimeout(request.timeout());

            // setRequestProperty replaces an earlier value for the same name, so a repeated header
            // name sends only its last value.
            int headersSize = request.headers().size();
            for (int i = 0; i < headersSize; i++) {
                mConnection.setRequestProperty(request.headers().name(i), request.headers().value(i));
            }

            // doOutput must be on before getOutputStream is called. The body is written as UTF-8
            // bytes, and the stream is closed before the status is read.
            if (request.body() != null) {
                mConnection.setDoInput(true);
                mConnection.setDoOutput(true);
                mConnection.setUseCaches(false);
                OutputStream outputStream = mConnection.getOutputStream();
                outputStream.write(request.body().getBytes("UTF-8"));
                outputStream.close();
            }
            mConnection.connect();
            int code = mConnection.getResponseCode();
            ResponseBody responseBody;
            // getInputStream throws for error statuses, so non-2xx codes read getErrorStream
            // instead.
            if (code >= 200 && code < 300) {
                responseBody = ResponseBody.build(mConnection.getInputStream());
                return Response.success(code, mConnection.getResponseMessage(), responseBody);
            } else {
                responseBody = ResponseBody.build(mConnection.getErrorStream());
                return Response.error(code, mConnection.getResponseMessage(), responseBody);
            }
        } catch (Exception e) {
            // Any failure is rethrown as a plain IOException that carries only the message.
            e.printStackTrace();
            throw new IOException(e.getMessage());
        } finally {
            // Disconnect runs after the body has been copied into memory, so the returned Response
            // does not depend on the open connection.
            if (mConnection != null) {
                mConnection.disconnect();
            }
        }
    }

    void cancel() {
        // No-op.
    }

    boolean isCanceled() {
        return false;
    }

    Request request() {
        return null;
    }
}
