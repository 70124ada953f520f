/*
 * Stream helpers for an HttpsURLConnection. applyHeaders copies the request headers, writeBody
 * sends the body, gzip-compressed when asked, and readStream collects a response into one string.
 * Each stream these methods open or receive is closed through closeQuietly, which swallows
 * IOException so cleanup never masks the real result.
 */
package app.network;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public final class StreamUtils {
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * A null stream gives "" rather than an exception.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return "";
        }
        BufferedReader reader = null;
        try {
            StringBuilder content = new StringBuilder();
            // Decodes with the platform default charset. readLine drops line terminators, so
            // "a\nb" comes back as "ab".
            reader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                content.append(line);
            }
            String sb = content.toString();
            return sb;
        } finally {
            // This runs on success and on IOException alike, so the stream is released either way.
            closeQuietly(reader);
            closeQuietly(inputStream);
        }
    }

    public static void writeBody(HttpRequest request, HttpsURLConnection urlConnection) throws IOException {
        DataOutputStream dos = null;
        // A null or empty body sends nothing and leaves doOutput unset.
        if (!TextUtils.isEmpty(request.body)) {
            try {
                urlConnection.setDoOutput(true);
                // The lookup is case-sensitive on the HashMap built by HttpRequest, so only the
                // exact key "content-encoding" with value "gzip" turns compression on.
                boolean compressEnabled = "gzip".equals(request.headers.get("content-encoding"));
                dos = compressEnabled ? new DataOutputStream(new GZIPOutputStream(urlConnection.getOutputStream())) : new DataOutputStream(urlConnection.getOutputStream());
                // The body is written as UTF-8, so text beyond one byte per char passes unchanged.
                dos.write(request.body.getBytes(StandardCharsets.UTF_8));
                dos.flush();
            } finally {
                // Closing the DataOutputStream closes the GZIPOutputStream too, which is what
                // writes the gzip trailer and completes the compressed body.
                closeQuietly(dos);
            }
        }
    }

    /**
     * setRequestProperty replaces any earlier value for the same key. It must run before the
     * connection connects, as getOutputStream in writeBody does, or URLConnection throws
     * IllegalStateException.
     */
    public static void applyHeaders(HttpRequest request, HttpsURLConnection urlConnection) {
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            urlConnection.setRequestProperty(header.getKey(), header.getValue());
        }
    }
}
