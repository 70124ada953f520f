/*
 * Output stream filter that passes array writes straight to the wrapped stream. FilterOutputStream
 * would otherwise write arrays one byte at a time, so these overrides keep each bulk write as a
 * single call.
 */
package app.future;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DelegatingOutputStream extends FilterOutputStream {
    public DelegatingOutputStream(OutputStream outputStream) {
        super(outputStream);
    }

    @Override
    public void write(byte[] bArr) throws IOException {
        out.write(bArr);
    }

    @Override
    public void write(byte[] bArr, int i, int i2) throws IOException {
        out.write(bArr, i, i2);
    }
}
