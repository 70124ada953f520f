/*
 * Adapter whose target type and behavior depend on the interface method called and, for a,
 * onComplete and then, on kind. The activity-result path delivers picked Uris or an edited
 * profile. apply records dropped events from a cursor, and handle registers a rollouts subscriber.
 * onComplete resumes a waiter with a token or completes a pending request. e returns a stored
 * string, and whenReady attaches handlers to a deferred proxy. then copies a task result into a
 * TaskCallback or parses a messaging registration Bundle.
 */
package app.callbacks2;

import adid.TokenResult;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;

import com.dalvovex.earn.money.model.ProfileInfoModel;

import app.core.CoroutineUtils;

import deferred.DeferredValue;
import deferred.PendingValue;
import deferred.ReadyHandler;

import encoding.Encoding;

import fcm.MessageDispatcher;
import fcm.RegistrationClient;

import inject.DeferredSource;
import inject.ValueProvider;

import interop.RolloutsInterop;

import io.sentry.protocol.q_2;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;

import li.Intrinsics;
import kotlinsupport.ValueRef;

import logging.LogUtil;

import messaging.MessagingExecutors;

import metrics.DroppedEvent;

import profile.ProfileFragment;

import proxy.DeferredProxy;

import store.EventStore;

import subscriber.RolloutsSubscriber;

import tasks.CommitListener;
import tasks.Event;
import tasks.Listener;
import tasks.TaskCallback;

import ui.ResponseTarget;

public final class MultiCallback implements androidx.activity.result.b_2, EventStore.Function, DeferredValue, DeferredSource.Handler, CommitListener, io.sentry.util.f_2.a_2, Listener {
    /**
     * Read only by a, onComplete and then; apply, handle, e and whenReady ignore it.
     */
    public final int kind;
    public final Object target;

    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.activity.result.b_2
    public final void a(Object obj) {
        // A non-zero kind treats the result as an ActivityResult for ProfileFragment; kind 0
        // treats it as a List of Uris.
        if (this.kind != 0) {
            ProfileFragment profileFragment = (ProfileFragment) this.target;
            androidx.activity.result.a_2 activityResult = (androidx.activity.result.a_2) obj;
            int i = ProfileFragment.UNSET;
            Intrinsics.requireParameter("this$0", profileFragment);
            // Only RESULT_OK (-1) with a ProfileInfoModel extra updates the view model and
            // rebinds; any other outcome changes nothing.
            if (activityResult.r == -1) {
                Intent intent = activityResult.s;
                Object intent2;
                if (intent == null || (intent2 = intent.getParcelableExtra("PROFILE_INFO")) == null) {
                    intent2 = null;
                }
                ProfileInfoModel profileInfoModel = (ProfileInfoModel) intent2;
                if (profileInfoModel != null) {
                    profileFragment.getViewModelInstance().profileInfo = profileInfoModel;
                    profileFragment.bindProfileInfo(profileInfoModel);
                }
                return;
            }
            return;
        }
        ValueRef uriResult = (ValueRef) this.target;
        List list = (List) obj;
        Intrinsics.requireParameter("$uriResult", uriResult);
        ValueCallback valueCallback = (ValueCallback) uriResult.value;
        if (valueCallback != null) {
            // A null list delivers null; a list of two Uris becomes a Uri[2], and an empty list an
            // empty array.
            valueCallback.onReceiveValue(list != null ? (Uri[]) list.toArray(new Uri[0]) : null);
        }
    }

    @Override // store.EventStore.Function
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.target;
        Encoding encoding = EventStore.ENCODING;
        eventStore.getClass();
        // Each row gives its id from column 0 and its text from column 1, and each row is recorded
        // as dropped with MAX_RETRIES_REACHED.
        while (((Cursor) obj).moveToNext()) {
            int i = ((Cursor) obj).getInt(0);
            String string = ((Cursor) obj).getString(1);
            eventStore.recordDropped(i, DroppedEvent.Reason.MAX_RETRIES_REACHED, string);
        }
        return null;
    }

    @Override // inject.DeferredSource.Handler
    public final void handle(ValueProvider provider) {
        RolloutsSubscriber subscriber = (RolloutsSubscriber) this.target;
        ((RolloutsInterop) provider.get()).registerSubscriber(subscriber);
        // Level 3 is Log.DEBUG, so the line is written only when debug logging is enabled for that
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null);
        }
    }

    @Override // tasks.Listener
    public final void onComplete(Event event) {
        // Non-zero kind resumes a waiter, with the token on success or an empty string on failure,
        // so it never sees an error. Kind 0 completes the pending request with null whatever the
        // outcome.
        if (this.kind != 0) {
            ResponseTarget responseTarget = (ResponseTarget) this.target;
            if (event.isSuccessful()) {
                CoroutineUtils.resume(responseTarget, ((TokenResult) event.getResult()).value);
            } else {
                CoroutineUtils.resume(responseTarget, new String());
            }
        } else {
            ((MessageDispatcher.PendingRequest) this.target).completion.setResult(null);
        }
    }

    @Override // io.sentry.util.f_2.a_2
    public final Object e() {
        String str = (String) this.target;
        q_2 defaultId = q_2.s;
        return str;
    }

    @Override // deferred.DeferredValue
    public final void whenReady(ReadyHandler handler) {
        DeferredProxy proxy = (DeferredProxy) this.target;
        synchronized (proxy) {
            // A handler added while the delegate is still pending is also kept on the proxy. In
            // both cases it goes to the delegate, and the check and the call happen under the
            // proxy's lock.
            if (proxy.delegate instanceof PendingValue) {
                proxy.pendingHandlers.add(handler);
            }
            proxy.delegate.whenReady(handler);
        }
    }

    @Override // tasks.CommitListener
    public final Object then(Event event) {
        try {
            switch (this.kind) {
                // Kind 4 mirrors the task into taskCallback: success copies the result and failure
                // copies the exception. A failure with no exception leaves taskCallback untouched.
                case 4:
                    TaskCallback taskCallback = (TaskCallback) this.target;
                    ExecutorService executorService = MessagingExecutors.executor;
                    if (event.isSuccessful()) {
                        taskCallback.setResult(event.getResult());
                        return null;
                    } else if (event.getException() == null) {
                        return null;
                    } else {
                        taskCallback.setException(event.getException());
                        return null;
                    }
                // Any other kind parses the registration reply in order: registration_id, then
                // unregistered. An error of "RST" becomes INSTANCE_ID_RESET, any other error is
                // thrown as its own text, and a bundle with none of the three, or a null bundle,
                // fails with SERVICE_NOT_AVAILABLE.
                default:
                    RegistrationClient registrationClient = (RegistrationClient) this.target;
                    registrationClient.getClass();
                    Bundle bundle = (Bundle) event.getResultOrThrow(IOException.class);
                    if (bundle != null) {
                        String string = bundle.getString("registration_id");
                        if (string != null) {
                            return string;
                        }
                        String string2 = bundle.getString("unregistered");
                        if (string2 != null) {
                            return string2;
                        }
                        String string3 = bundle.getString("error");
                        if ("RST".equals(string3)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        } else if (string3 != null) {
                            throw new IOException(string3);
                        } else {
                            LogUtil.logWarning("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                            throw new IOException("SERVICE_NOT_AVAILABLE");
                        }
                    } else {
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
            }
        } catch (Throwable thrown) {
            // Every throwable, including the IOExceptions above, reaches the caller as the same
            // object rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged and
        // the return type is never produced.
        throw (T) thrown;
    }
}
