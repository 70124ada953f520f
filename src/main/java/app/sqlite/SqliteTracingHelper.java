/*
 * One class that serves several unrelated roles, picked by the constructor, which decides what the
 * three Object fields hold. As a tracing helper it wraps SQL queries in child spans of the hub's
 * current span. As an init callback it turns a success result or an error into a status passed to
 * a result callback. It also fills a SettingsHolder, and builds a BackendContextFactory from three
 * instance providers. Each method casts the fields to the types its own constructor stored, so a
 * method only works on an instance built by the matching constructor.
 */
package app.sqlite;

import android.content.Context;
import android.database.CrossProcessCursor;
import android.os.RemoteException;

import app.support.ConversionUtils;

import com.google.android.gms.common.api.Status;

import app.profile.Profiler;

import io.sentry.SpanContext;
import io.sentry.SpanStatus;
import io.sentry.android.sqlite.SentryCrossProcessCursor;

import java.io.IOException;

import app.checks.ArgumentChecks;
import app.functions.Operation;

import app.future.HandleOptions;
import app.future.AuthenticationRepository;
import app.future.ResultCallback;
import app.future.InitResult;
import app.future.ClientCallback;
import app.future.TaskCallback;

import app.recaptcha.ReCaptchaHandle;
import app.recaptcha.NetworkFailureException;
import app.recaptcha.FetchException;

import app.tracing.IntegrationRegistry;
import app.tracing.DefaultHub;
import app.tracing.Hub;
import app.tracing.StackTraceFactory;
import app.tracing.Timestamp;
import app.tracing.Span;
import app.tracing.Instrumenter;

import app.inject.InstanceProvider;
import app.time.TimeSource;
import app.backend.BackendContextFactory;
import app.factory.ObjectFactory;
import app.frame.SettingsHolder;

public class SqliteTracingHelper implements ObjectFactory, TaskCallback {
   /**
    * Holds a Hub, a ResultCallback, a SettingsHolder or an InstanceProvider, depending on the
    * constructor.
    */
   public final Object target;
   public Object callStack;
   public Object databaseName;

   /**
    * Used by get(): all three arguments must be InstanceProvider instances.
    */
   public SqliteTracingHelper(Object target, Object databaseName, Object callStack) {
      this.target = target;
      this.databaseName = databaseName;
      this.callStack = callStack;
   }

   /**
    * The profiler is kept in callStack, which is what resolve returns after populate.
    */
   public SqliteTracingHelper(Profiler profiler) {
      this.target = new SettingsHolder<>();
      this.callStack = profiler;
   }

   @Override
   public final void accept(Object result) {
      // Fields are read as accept needs them: databaseName as the API key and callStack as the
      // user token.
      InitResult response = (InitResult)result;
      ResultCallback callback = (ResultCallback)this.target;
      Status status = new Status(0, null);
      String apiKey = (String)this.databaseName;
      String userJwt = (String)this.callStack;
      HandleOptions delegate = response.getOptions();
      try {
         // A RemoteException from the callback is caught so it does not escape; only its message
         // is read.
         callback.onStatus(status, new AuthenticationRepository(new ReCaptchaHandle(apiKey, userJwt, delegate)));
      } catch (RemoteException e) {
         e.getMessage();
      }

   }
   /**
    * Binds to the DefaultHub singleton and derives a stack trace factory from its options; every
    * construction calls addIntegration for SQLite.
    */
   public SqliteTracingHelper(String dbName) {
      DefaultHub instance = DefaultHub.INSTANCE;
      this.target = instance;
      this.databaseName = dbName;
      callStack = new StackTraceFactory(instance.getOptions());
      IntegrationRegistry.getInstance().addIntegration("SQLite");
   }

   @Override
   public final void onError(Throwable throwable) {
      throwable.getMessage();
      // Types are tested in order and the first match wins; any other throwable gets the generic
      // internal-error status.
      if (throwable instanceof NetworkFailureException) {
         ResultCallback callback = (ResultCallback)this.target;
         Status status = new Status(7, throwable.getMessage());
         try {
            callback.onStatus(status, null);
         } catch (RemoteException exception) {
            exception.getMessage();
         }
      } else if (throwable instanceof FetchException) {
         ResultCallback callback = (ResultCallback)this.target;
         // The FetchException's status code is passed into the formatted message.
         Status status = new Status(13, ConversionUtils.formatKey(58, "Failed to fetch data for local cache - status: ", ((FetchException)throwable).statusCode));
         try {
            callback.onStatus(status, null);
         } catch (RemoteException exception) {
            exception.getMessage();
         }
      } else if (throwable instanceof IOException) {
         ResultCallback callback = (ResultCallback)this.target;
         Status status = new Status(8, "Failed to read/write local cache");
         try {
            callback.onStatus(status, null);
         } catch (RemoteException exception) {
            exception.getMessage();
         }
      } else {
         ResultCallback callback = (ResultCallback)this.target;
         Status status = new Status(8, "Internal error during init");
         try {
            callback.onStatus(status, null);
         } catch (RemoteException exception) {
            exception.getMessage();
         }
      }

   }
   /**
    * With callStack set to null, populate returns null.
    */
   public SqliteTracingHelper() {
      this.target = new SettingsHolder<>();
      this.callStack = null;
   }

   /**
    * Ignores its input and returns whatever the constructor left in callStack.
    */
   public Object resolve(SettingsHolder input) {
      return this.callStack;
   }

   /**
    * Overwrites all seven settings on the shared holder, so a later call replaces the earlier
    * values before resolve runs.
    */
   public final Object populate(float input1, float input2, Object size, Object layoutDirection, float fontScale, float densityFactor, float dimensionScale) {
      SettingsHolder input = (SettingsHolder)this.target;
      input.input1 = input1;
      input.input2 = input2;
      input.size = size;
      input.layoutDirection = layoutDirection;
      input.fontScale = fontScale;
      input.densityFactor = densityFactor;
      input.dimensionScale = dimensionScale;
      return this.resolve(input);
   }

   // Runs the query and records it as a child span of the current span.
   public final Object traceSqlQuery(String sql, Operation operation) {
      ArgumentChecks.checkParameter("sql", sql);
      // Taken before the query runs, so a span started afterwards still covers the query's full
      // duration.
      Timestamp startTimestamp = ((Hub)this.target).getOptions().getDateProvider().now();
      Span span = null;
      try {
         Object result = operation.invoke();
         if (result instanceof CrossProcessCursor) {
            // Cursors are returned wrapped with this helper and the SQL, and no span is opened
            // here, so span stays null and the finally block does nothing.
            return new SentryCrossProcessCursor((CrossProcessCursor)result, this, sql);
         }
         else {
            Span parent = ((Hub)this.target).getSpan();
            // A span is only recorded when the hub has a current span to hang it under.
            if (parent != null) {
               span = parent.startChild("db.sql.query", sql, startTimestamp, Instrumenter.SENTRY);
            }
            SpanContext contexts = null;
            if (span != null) {
               contexts = span.getSpanContext();
            }
            if (contexts != null) {
               contexts.z = "auto.db.sqlite";
            }
            if (span != null) {
               span.setStatus(SpanStatus.OK);
            }
            return result;
         }
      } catch (Throwable throwable) {
         // Failure path mirrors success: it opens the child span only now, marks it
         // INTERNAL_ERROR, attaches the throwable and rethrows it unchanged.
         span = null;
         Span parent = ((Hub)this.target).getSpan();
         if (parent != null) {
            span = parent.startChild("db.sql.query", sql, startTimestamp, Instrumenter.SENTRY);
         }
         SpanContext contexts = null;
         if (span != null) {
            contexts = span.getSpanContext();
         }
         if (contexts != null) {
            contexts.z = "auto.db.sqlite";
         }
         if (span != null) {
            span.setStatus(SpanStatus.INTERNAL_ERROR);
         }
         if (span != null) {
            span.setThrowable(throwable);
         }
         throw throwable;
      } finally {
         if (span != null) {
            // Shared by both paths, and only when a span exists: it tags main-thread use and the
            // database, then finishes the span.
            boolean isMainThread = ((Hub)this.target).getOptions().getThreadChecker().isMainThread();
            span.setData("blocked_main_thread", isMainThread);
            if (isMainThread) {
               // The in-app call stack is attached only for queries that ran on the main thread.
               span.setData("call_stack", ((StackTraceFactory)this.callStack).getInAppCallStack());
            }
            // A database name selects sqlite plus db.name, while null gives in-memory; for
            // example, a helper built with a null name tags the span db.system in-memory.
            if ((String)this.databaseName != null) {
               span.setData("db.system", "sqlite");
               span.setData("db.name", (String)this.databaseName);
            } else {
               span.setData("db.system", "in-memory");
            }
            span.finish();
         }
      }
   }
   @Override
   public final Object get() {
      // Each call asks the providers anew and builds a fresh factory from a Context and two time
      // sources.
      return new BackendContextFactory((Context)((InstanceProvider)this.target).get(), (TimeSource)((InstanceProvider)this.databaseName).get(), (TimeSource)((InstanceProvider)this.callStack).get());
   }

   /**
    * Stores fields in the layout that accept expects: the key in databaseName and the user token
    * in callStack.
    */
   public SqliteTracingHelper(ClientCallback callback, String userJwt) {
      this.target = callback;
      // reCAPTCHA site key
      this.databaseName = "YOUR_RECAPTCHA_SITE_KEY";
      this.callStack = userJwt;
   }
}
