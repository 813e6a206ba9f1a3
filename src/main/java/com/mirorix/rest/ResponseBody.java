/*
 * Holds a fully read HTTP body as a byte array. build copies any InputStream into memory in
 * 1024-byte chunks and closes the stream even when a read fails.
 */
package com.mirorix.rest;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResponseBody {
    private final byte[] bytes;

    public byte[] bytes() {
        return bytes;
    }

    public ResponseBody(byte[] bytes) {
        this.bytes = bytes;
    }


    public static ResponseBody build(InputStream inputStream) throws IOException {
        InputStream in = new BufferedInputStream(inputStream);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n = 0;
        try {
            // read returns -1 only at end of stream, and n limits each write to the bytes actually
            // read.
            while (-1 != (n = in.read(buf))) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        return new ResponseBody(out.toByteArray());
    }
}
