/*
 * Wraps an HTTP entity whose body is gzip-compressed and exposes it decompressed. Each getContent
 * call layers a new GZIPInputStream over the wrapped content, and writeTo copies that stream out.
 * Checked exceptions are rethrown unchecked through Lombok.sneakyThrow.
 */
package com.evlato.vstar.cache.gzip;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import lombok.Lombok;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class GzipHttpEntity extends HttpEntityWrapper {

    public GzipHttpEntity(final HttpEntity entity) {
        super(entity);
    }

    @Override
    public InputStream getContent() {
        try {
            InputStream wrappedin = wrappedEntity.getContent();
            return new GZIPInputStream(wrappedin);
        } catch (Throwable e) {
            throw Lombok.sneakyThrow(e);
        }
    }

    @Override
    public Header getContentEncoding() {
        // GZIPInputStream decompresses the stream, so there is no content encoding
        return null;
    }

    @Override
    public long getContentLength() {
        // The decompressed length is not known in advance, so -1 reports it as unknown.
        return -1;
    }

    @Override
    public void writeTo(OutputStream outstream) {

        try {
            if (outstream == null) {
                throw new IllegalArgumentException("Output stream may not be null");
            }
            // Reads through getContent, so the bytes written are the decompressed ones.
            InputStream instream = getContent();

            byte[] buffer = new byte[2048];
            int l;

            try {
                while ((l = instream.read(buffer)) != -1) {
                    outstream.write(buffer, 0, l);
                }
            } finally {
                // Closing the gzip stream also closes the wrapped content stream.
                instream.close();
            }

        }

        catch (Throwable e) {
            throw Lombok.sneakyThrow(e);
        }
    }

}
