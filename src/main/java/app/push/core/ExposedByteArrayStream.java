/*
 * Exposes ByteArrayOutputStream's internal buffer and count without copying; only the first
 * getCount bytes are written data.
 */
package app.push.core;

import java.io.ByteArrayOutputStream;

public class ExposedByteArrayStream extends ByteArrayOutputStream {
    public ExposedByteArrayStream(int size) {
        super(size);
    }

    public byte[] getBuffer() {
        return buf;
    }

    public int getCount() {
        return count;
    }
}
