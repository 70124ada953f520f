/*
 * Loads a stored value from a file Uri and caches the pending load. getOrStartLoad keeps one load
 * future under lock; it submits the load through the task sequencer onto a sequential executor and
 * discards the future if it finished with a failure. fetchAndTransform takes that load and queues
 * a transform step on the same sequencer. readFromUri parses the file with the serializer's
 * prototype parser and its extension registry, and treats a missing file as the default value.
 */
package app.future;

import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class FileUriLoader<T> implements StoredData<T> {
    public final String key;
    public final Object lock = new Object();
    public final Serializer decoder;
    public final tracing.TraceHelper tracer;
    public final StorageBackend resolver;
    public final sequencing.TaskSequencer serialExecutorHelper;
    public final SequentialExecutor serialExecutor;
    /**
     * Guarded by lock; it is null before the first load and again after a failed load.
     */
    public ObservableFuture<T> loadFuture = null;
    public final ObservableFuture<Uri> uriFuture;

    public FileUriLoader(String str, ChainableFuture chainableFuture, ProtoSerializer serializer, Executor executor, StorageBackend storageBackend, tracing.TraceHelper traceHelper) {
        sequencing.TaskSequencer sequencer = new sequencing.TaskSequencer(2);
        this.serialExecutorHelper = sequencer;
        this.key = str;
        this.uriFuture = FutureUtils.nonCancelling(chainableFuture);
        this.decoder = serializer;
        this.serialExecutor = new SequentialExecutor(executor);
        this.resolver = storageBackend;
        this.tracer = traceHelper;
    }

    public final ObservableFuture fetchAndTransform(AsyncTransform asyncTransform, Executor executor) {
        ObservableFuture<T> orStartLoad = getOrStartLoad();
        return this.serialExecutorHelper.submit(TraceContexts.wrap(new androidx.fragment.app.i0_2(this, orStartLoad, asyncTransform, executor)), DirectExecutor.INSTANCE);
    }

    public final ObservableFuture<T> getOrStartLoad() {
        ObservableFuture<T> observableFuture;
        synchronized (this.lock) {
            ObservableFuture<T> current = this.loadFuture;
            // Only a finished load is inspected, so getDone does not wait here. A load still
            // running, or one that succeeded, is returned as is.
            if (current != null && current.isDone()) {
                try {
                    FutureUtils.getDone(this.loadFuture);
                } catch (ExecutionException e) {
                    // A failed load is dropped so that the next call starts a new one.
                    this.loadFuture = null;
                }
            }
            if (this.loadFuture == null) {
                // The new load is submitted through the sequencer onto the sequential executor,
                // and callers share this one future until it fails.
                this.loadFuture = FutureUtils.nonCancelling(this.serialExecutorHelper.submit(TraceContexts.wrap(new callbacks.IndexedCallback(1, this)), this.serialExecutor));
            }
            observableFuture = this.loadFuture;
        }
        return observableFuture;
    }

    public final T readFromUri(Uri uri) throws IOException {
        try {
            String str = String.valueOf(this.key);
            // The span name is "Read " followed by the key; String.valueOf turns a null key into
            // "null".
            String str2 = str.length() != 0 ? "Read ".concat(str) : new String("Read ");
            // try-with-resources closes the stream and then the span, even when parsing throws.
            try (SpanScope span = this.tracer.startSpan(str2);
                 InputStream stream = streams.StreamAdapters.toInputStream(this.resolver.openForRead(uri))) {
                return (T) this.decoder.getPrototype().getParser().parseFrom(stream, this.decoder.getExtensionRegistry());
            }
        } catch (FileNotFoundException e) {
            try {
                // A missing file means no data yet, unless the file does exist.
                if (this.resolver.exists(uri)) {
                    // This FileNotFoundException is caught by the IOException handler just below,
                    // so an existing but unreadable file still ends up wrapped with the backend
                    // and uri.
                    throw e;
                }
                return (T) this.decoder.getDefaultValue();
            } catch (IOException e2) {
                // Failures from exists, or the rethrown exception, are wrapped like any other I/O
                // failure.
                throw StorageErrors.wrap(this.resolver, uri, e2);
            }
        } catch (IOException e2) {
            throw StorageErrors.wrap(this.resolver, uri, e2);
        }
    }
}
