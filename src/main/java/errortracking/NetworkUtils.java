/*
 * Stream and connection helpers for HttpClient. They read a response as text, close resources
 * while logging failures, copy request headers onto a connection, and write the request body,
 * gzip-compressed when asked.
 */
package errortracking;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public final class NetworkUtils {
    /**
     * Lines are joined with no separator, so "a\nb" reads back as "ab". A null stream gives "".
     * Bytes are decoded with the platform default charset. Both the reader and the raw stream are
     * closed even when reading fails.
     */
    public static String readStream(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        BufferedReader bufferedReader = null;
        try {
            StringBuilder str = new StringBuilder();
            bufferedReader = new BufferedReader(new InputStreamReader(in));
            while (true) {
                String inputStr = bufferedReader.readLine();
                if (inputStr == null) {
                    break;
                }
                str.append(inputStr);
            }
            return str.toString();
        } finally {
            closeQuietly(bufferedReader);
            closeQuietly(in);
        }
    }

    /**
     * Null is ignored and close failures are only logged, so cleanup in finally blocks never
     * replaces the result or the original exception.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            Log.e("PrivonorNetwork", "Unable to close the stream", e);
        }
    }

    /**
     * Nothing is sent for a null or empty body. The body is gzipped only when the header key is
     * exactly "content-encoding" and the value is exactly "gzip". The body is written as UTF-8.
     */
    public static void writeBody(HttpRequest request, HttpsURLConnection conn) throws IOException {
        if (!TextUtils.isEmpty(request.body)) {
            DataOutputStream wr = null;
            try {
                // Must come before getOutputStream, which refuses to open an output stream while
                // doOutput is false.
                conn.setDoOutput(true);
                if ("gzip".equals(request.headers.get("content-encoding"))) {
                    wr = new DataOutputStream(new GZIPOutputStream(conn.getOutputStream()));
                } else {
                    wr = new DataOutputStream(conn.getOutputStream());
                }
                wr.write(request.body.getBytes("UTF-8"));
                wr.flush();
            } finally {
                // Closing the DataOutputStream also closes the gzip wrapper, which writes the
                // compressed trailer. Without it the gzip stream would be cut short.
                closeQuietly(wr);
            }
        }
    }

    /**
     * Each header replaces any earlier value for the same key. It must run before connect, since
     * request properties can't be set once connected.
     */
    public static void applyHeaders(HttpRequest request, HttpsURLConnection conn) {
        for (Map.Entry<String, String> entry : request.headers.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }
}
