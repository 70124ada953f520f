/*
 * Performs HTTPS requests described by an HttpRequest and turns each outcome into an HttpResult
 * instead of throwing. openConnection builds the URL with encoded query parameters and opens an
 * instrumented connection. NetworkUtils then applies headers and writes the body before connect.
 * sendSync returns the response text for 2xx codes, download streams a 200 response into a file
 * while broadcasting progress, and sendAsync queues the request on the io pool. Exceptions become
 * results with the synthetic codes 701 or 702, and the underlying cause is kept inside a
 * NetworkException.
 */
package errortracking;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import io.privonor.sdk.d2_2;

import app.requests.RequestCallable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public final class HttpClient {

    /**
     * Returns code 200 with a null body once the whole stream is written to filePath/filename. Any
     * other code yields a NetworkException holding the error-stream text. Any exception, such as a
     * ClassCastException when the connection is not HTTPS, becomes code 701.
     */
    public static HttpResult download(HttpRequest request, String filePath, String filename, DownloadListener downloadListener) {
        HttpsURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            try {
                conn = (HttpsURLConnection) openConnection(request);
                NetworkUtils.applyHeaders(request, conn);
                // Replaces the 60-second connect timeout set in openConnection with one second,
                // while the read timeout stays at 60 seconds.
                conn.setConnectTimeout(1000);
                NetworkUtils.writeBody(request, conn);
                conn.connect();
                int code = conn.getResponseCode();
                if (code == 200) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // If the directory can't be created, the FileOutputStream below throws and
                        // the result is code 701.
                        file.mkdirs();
                    }
                    File file2 = new File(file, filename);
                    out = new FileOutputStream(file2);
                    in = conn.getInputStream();
                    byte[] buffer = new byte[32768];
                    int totalBytes = 0;
                    // The content length is -1 when the server sends no length, and that -1 is
                    // then broadcast as the total.
                    int length = conn.getContentLength();
                    while (true) {
                        int bytesRead = in.read(buffer);
                        if (bytesRead == -1) {
                            break;
                        }
                        out.write(buffer, 0, bytesRead);
                        totalBytes += bytesRead;
                        if (downloadListener != null) {
                            // Progress is published as a broadcast through the listener's context.
                            d2_2 listener = (d2_2) downloadListener;
                            Intent intent = new Intent();
                            intent.setAction("io.privonor.sdk.DOWNLOAD_PROGRESS");
                            intent.putExtra("total", length);
                            intent.putExtra("progress", totalBytes);
                            listener.a.sendBroadcast(intent);
                        }
                    }
                    // Sends a last broadcast with progress equal to total, skipped when nothing
                    // was read. Example: a length of 100 read as 60 then 40 broadcasts 60, 100 and
                    // then 100 again.
                    if (downloadListener != null && totalBytes > 0) {
                        d2_2 listener = (d2_2) downloadListener;
                        Intent intent = new Intent();
                        intent.setAction("io.privonor.sdk.DOWNLOAD_PROGRESS");
                        intent.putExtra("total", length);
                        intent.putExtra("progress", length);
                        listener.a.sendBroadcast(intent);
                    }
                    out.flush();
                    HttpResult result = new HttpResult(code, null, null);
                    return result;
                }
                // readStream returns "" when there is no error stream, so the exception text can
                // be empty.
                HttpResult result2 = new HttpResult(code, null, new NetworkException(NetworkUtils.readStream(conn.getErrorStream()), code, 0));
                return result2;
            } catch (Exception e) {
                HttpResult result3 = new HttpResult(701, null, new NetworkException(701, "Unable To Download a request", e));
                return result3;
            }
        } finally {
            // Runs on every return path, including code 701, so streams are closed and the
            // connection released.
            NetworkUtils.closeQuietly(in);
            NetworkUtils.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Uses request.method and returns the response text for any 2xx code. Other codes carry the
     * error-stream text in a NetworkException. Every exception becomes code 702, including a URL
     * rejected by openConnection.
     */
    public static HttpResult sendSync(HttpRequest request) {
        HttpsURLConnection conn = null;
        try {
            try {
                URLConnection urlConnection = openConnection(request);
                // A plain http URL opens a non-HTTPS connection and is rejected here, which also
                // ends as code 702.
                if (!(urlConnection instanceof HttpsURLConnection)) {
                    throw new IllegalStateException("Only Https connection allowed or set allowHttp in the HttpRequest");
                }
                conn = (HttpsURLConnection) urlConnection;
                conn.setRequestMethod(request.method);
                NetworkUtils.applyHeaders(request, conn);
                NetworkUtils.writeBody(request, conn);
                conn.connect();
                int code = conn.getResponseCode();
                // Example: 201 reads the response body, while 302 or 404 reads the error stream
                // instead.
                boolean isSuccess = code >= 200 && code < 300;
                HttpResult result = isSuccess ? new HttpResult(code, readResponse(conn), null) : new HttpResult(code, null, new NetworkException(NetworkUtils.readStream(conn.getErrorStream()), code, 0));
                return result;
            } catch (Exception e) {
                HttpResult result2 = new HttpResult(702, null, new NetworkException(702, "HTTP request failed", e));
                return result2;
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Decompresses only when Content-Encoding is exactly "gzip". readStream joins lines without
     * separators, so newlines in the body are dropped.
     */
    public static String readResponse(HttpsURLConnection conn) throws IOException {
        InputStream inputStream;
        if ("gzip".equals(conn.getContentEncoding())) {
            inputStream = new GZIPInputStream(conn.getInputStream());
        } else {
            inputStream = conn.getInputStream();
        }
        return NetworkUtils.readStream(inputStream);
    }

    /**
     * Wraps the request in a RequestCallable, runs it through an InterruptibleFuture on executor
     * type 1, and lets TaskRunner forward the outcome. Only exceptions thrown while setting up or
     * queuing reach callback here.
     */
    public static void sendAsync(HttpRequest request, ResultCallback callback) {
        try {
            ExecutorProvider provider = ExecutorProvider.getInstance();
            RequestCallable task = new RequestCallable(1, request);
            TaskCallback taskCallback = new TaskCallback<HttpResult>() {};
            InterruptibleFuture<HttpResult> future = new InterruptibleFuture<>(task);
            provider.getExecutor(1).execute(new TaskRunner(provider, future, taskCallback));
        } catch (Exception ex) {
            callback.onError(ex);
        }
    }

    public static URLConnection openConnection(HttpRequest request) throws IOException, NetworkException {
        if (request.url.startsWith("http")) {
            boolean isAppendParams = true;
            StringBuilder urlStringBuilder = new StringBuilder();
            urlStringBuilder.append(request.url);
            if (request.params == null || request.params.isEmpty()) {
                isAppendParams = false;
            }
            if (isAppendParams) {
                int index = 0;
                for (Map.Entry<String, String> entry : request.params.entrySet()) {
                    try {
                        // The first appended pair gets "?" and later pairs get "&". index grows
                        // only after a pair is written.
                        if (index == 0) {
                            urlStringBuilder.append("?");
                        } else {
                            urlStringBuilder.append("&");
                        }
                        urlStringBuilder.append(String.format("%s=%s", entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8")));
                        index++;
                    } catch (UnsupportedEncodingException ue) {
                        // Every Java platform must support UTF-8, so this branch is not expected
                        // to run.
                        Log.e("PrivonorNetwork", "Unable to encode params");
                    }
                }
            }
            String url = urlStringBuilder.toString();
            // The connection is wrapped by Firebase Performance instrumentation before it is
            // configured.
            URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setDoInput(true);
            conn.setUseCaches(request.useCaches);
            return conn;
        }
        throw new NetworkException("There is no HOST for the provided url: " + request.url, 700);
    }
}
