/*
 * Sends the multipart content through a stream wrapper that counts bytes as they pass. After every
 * write it hands the running total to the listener, so an upload can show progress.
 */
package com.renrelix.Wisper.utility;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart entity that reports the total bytes written so far while it is sent.
 */
@SuppressWarnings("deprecation")
public class CustomMultiPartEntity extends MultipartEntity {

    public interface ProgressListener {
        void transferred(long num);
    }

    private final ProgressListener listener;

    public CustomMultiPartEntity(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new FilterOutputStream(outstream) {
            // The counter lives in the wrapper, so each writeTo call starts again from 0.
            private long transferred;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Overriding the array form passes each chunk on in one call, where
                // FilterOutputStream's default would split it into single-byte writes. For
                // example, chunks of 4096 and then 100 bytes report 4096, then 4196.
                out.write(b, off, len);
                transferred += len;
                listener.transferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                listener.transferred(++transferred);
            }
        });
    }
}
