/*
 * Adapter whose two untyped slots, first and second, are cast differently by each entry point, so
 * an instance works only through the method that matches what it was built with. b stores and
 * registers a token, reporting any failure. a hands a captured temp file to a ValueCallback as a
 * Uri. e turns a UUID into a dash-free string. then finishes one real-time config connection
 * attempt and classifies its response code. accept forwards a cached file to a processor.
 */
package app.callbacks2;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;

import configerrors.RealtimeServerException;

import device.DeviceParams;

import envelopes.CachedFileProcessor;

import errors.ProtectionException;

import io.privonor.protection.DeviceUtils;
import io.sentry.protocol.q_2;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.UUID;

import li.Intrinsics;
import kotlinsupport.ValueRef;

import tasks.CommitListener;
import tasks.Event;
import tasks.TaskUtils;

public final class CallbackTask implements androidx.activity.result.b_2, CommitListener, DeviceUtils.a_2, io.sentry.util.c_2.a_2, io.sentry.util.f_2.a_2 {
    /**
     * Holds a Context, a ValueRef with the temp file, a q_2, the remote config client or a
     * CachedFileProcessor, depending on which method uses it.
     */
    public final Object first;
    /**
     * Paired with first: DeviceParams, the callback's ValueRef, a UUID, the connection task or a
     * File.
     */
    public final Object second;

    public CallbackTask(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    /**
     * The token is stored in a_2.b before registration is tried, so it stays set even if e throws.
     * On any exception a register_token_error is reported, a ProtectionException is passed to f
     * and a_2.i is set to false.
     */
    public final void b(String token) {
        Context context = (Context) this.first;
        DeviceParams deviceParams = (DeviceParams) this.second;
        io.privonor.protection.a_2.b = token;
        try {
            io.privonor.protection.a_2.e(context, token);
        } catch (Exception e) {
            io.privonor.protection.a_2.a.getClass();
            io.privonor.protection.h.c("register_token_error", deviceParams, e);
            io.privonor.protection.a_2.f(new ProtectionException("Prepare advertisingId error", e));
            io.privonor.protection.a_2.i = false;
        }
    }

    @Override // androidx.activity.result.b_2
    public final void a(Object obj) {
        ValueRef tempFile = (ValueRef) this.first;
        ValueRef uriResult = (ValueRef) this.second;
        Boolean bool = (Boolean) obj;
        Intrinsics.requireParameter("$tempFile", tempFile);
        Intrinsics.requireParameter("$uriResult", uriResult);
        // A missing temp file, or a result that is not Boolean.TRUE (false or null), still answers
        // the callback, with null.
        if (tempFile.value == null || !Boolean.TRUE.equals(bool)) {
            ValueCallback valueCallback = (ValueCallback) uriResult.value;
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
            }
            return;
        }
        ValueCallback valueCallback2 = (ValueCallback) uriResult.value;
        if (valueCallback2 != null) {
            Uri[] uriArr = new Uri[1];
            Object obj2 = tempFile.value;
            Intrinsics.requireValue(obj2);
            // Builds a one-element array holding the temp file as a file-scheme Uri.
            Uri fromFile = Uri.fromFile((File) obj2);
            Intrinsics.requireExpression("fromFile(this)", fromFile);
            uriArr[0] = fromFile;
            valueCallback2.onReceiveValue(uriArr);
        }
    }

    @Override // io.sentry.util.f_2.a_2
    public final Object e() {
        q_2 protocol = (q_2) this.first;
        UUID uuid = (UUID) this.second;
        q_2 defaultId = q_2.s;
        protocol.getClass();
        String b2 = io.sentry.util.o_2.b(uuid);
        Charset charset = io.sentry.util.m.a;
        // If o_2.b yields "0000-0000", it is widened to the 36-character all-zero form, so
        // stripping the dashes then gives 32 zeros.
        if (b2.equals("0000-0000")) {
            b2 = "00000000-0000-0000-0000-000000000000";
        }
        return b2.replace("-", "");
    }

    @Override // tasks.CommitListener
    public final Object then(Event event) {
        com.google.firebase.remoteconfig.internal.d_2 client = (com.google.firebase.remoteconfig.internal.d_2) this.first;
        Event connectionTask = (Event) this.second;
        int[] p = com.google.firebase.remoteconfig.internal.d_2.p;
        client.getClass();
        HttpURLConnection connection = null;
        Integer responseCode = null;
        try {
            // A failed connection task becomes an IOException, so it takes the same logged path as
            // a failed read.
            if (!connectionTask.isSuccessful()) {
                throw new IOException(connectionTask.getException());
            }
            // b_4 is set under the client's lock before the connection is used and reset in
            // finally on every path.
            synchronized (client) {
                client.b_4 = true;
            }
            connection = (HttpURLConnection) connectionTask.getResult();
            // getResponseCode can throw IOException, which leaves responseCode null so that
            // finally treats the attempt as retryable.
            responseCode = connection.getResponseCode();
            // Only a 200 response reaches the stream handling; any other code is classified in
            // finally.
            if (responseCode.intValue() == 200) {
                synchronized (client) {
                    client.c = 8;
                }
                client.o.d(0, com.google.firebase.remoteconfig.internal.c_2.f);
                client.j(connection).c();
            }
        } catch (IOException e) {
            Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e);
        } finally {
            // This runs even when connection is still null because the task failed.
            com.google.firebase.remoteconfig.internal.d_2.b(connection);
            synchronized (client) {
                client.b_4 = false;
            }
            // No response code or a retryable one counts as a failed attempt for backoff
            boolean retryable = responseCode == null || com.google.firebase.remoteconfig.internal.d_2.d(responseCode);
            if (retryable) {
                // n.getClass() only forces a null check; the recorded time comes from
                // System.currentTimeMillis.
                client.n.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                client.k(new Date(currentTimeMillis));
            }
            // responseCode is non-null here because null counts as retryable. A non-retryable,
            // non-200 code becomes a RealtimeServerException whose message is read from the error
            // stream for 403 and is otherwise the formatted text, e.g. "... HTTP status code:
            // 404". A 200 or a retryable code goes to h.
            if (!retryable && responseCode.intValue() != 200) {
                String message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                        responseCode);
                String errorMessage = responseCode.intValue() == 403
                        ? com.google.firebase.remoteconfig.internal.d_2.f(connection.getErrorStream()) : message;
                int intValue = responseCode;
                client.g(new RealtimeServerException(intValue, errorMessage, 0));
            } else {
                client.h();
            }
        }
        // On normal completion the returned task holds null; connection outcomes are reported
        // through the client, not through this result.
        return TaskUtils.forResult(null);
    }

    @Override // io.sentry.util.c_2.a_2
    public final void accept(Object obj) {
        // The caller's hint is passed along with the stored processor and file.
        CachedFileProcessor.process((CachedFileProcessor) this.first, (File) this.second, (io.sentry.hints.k) obj);
    }
}
