/*
 * Builds HTTP connections from an HttpRequest and reads their responses. openConnection appends
 * the request's params as a query string, opens the URL through Firebase Performance
 * instrumentation and applies the request's timeouts. Headers and body are left to StreamUtils.
 * readResponse unwraps a gzip body when the server declares that encoding, then lets
 * StreamUtils.readStream collect the text and close the stream.
 */
package app.network;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;


import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public final class HttpConnections {
    public static String readResponse(HttpsURLConnection connection) throws IOException {
        return "gzip".equals(connection.getContentEncoding()) ? StreamUtils.readStream(new GZIPInputStream(connection.getInputStream())) : StreamUtils.readStream(connection.getInputStream());
    }

    public static URLConnection openConnection(HttpRequest request) throws IOException, HttpStatusException {
        // This is only a prefix check. A url not starting with "http", such as a bare path, is
        // rejected with status -998 before anything is opened.
        if (!request.url.startsWith("http")) {
            throw new HttpStatusException(new StringBuilder("There is no HOST for the provided url: ").append(request.url).toString());
        }
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(request.url);
        int paramFilled = 0;
        // Null or empty params leave the url exactly as given.
        if (request.params == null || request.params.isEmpty()) {
            paramFilled = 1;
        }
        if (paramFilled == 0) {
            int paramIterator = 0;
            for (Map.Entry<String, String> entry : request.params.entrySet()) {
                try {
                    // paramIterator counts the pairs appended so far, so "?" goes before the first
                    // pair and "&" before the rest. A pair whose encoding fails is skipped without
                    // advancing the count.
                    if (paramIterator == 0) {
                        urlBuilder.append("?");
                    } else {
                        urlBuilder.append("&");
                    }
                    urlBuilder.append(String.format("%s=%s",
                            entry.getKey(),
                            URLEncoder.encode(entry.getValue(), "UTF-8")));
                    paramIterator++;
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
        URL uriObj = new URL(urlBuilder.toString());
        // instrument wraps the connection so Firebase Performance records it. The result is
        // returned as a plain URLConnection.
        URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(uriObj.openConnection());
        // Both timeouts are in milliseconds and come straight from the request, 60000 unless
        // changed.
        conn.setConnectTimeout(request.connectTimeout);
        conn.setReadTimeout(request.readTimeout);
        conn.setDoInput(true);
        conn.setUseCaches(true);
        return conn;
    }

}
