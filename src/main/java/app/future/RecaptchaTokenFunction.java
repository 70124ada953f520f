/*
 * Async step that yields a token for a package name and app id, from the cache or from the
 * network. It looks up the "package:appId" entry in the given TokenCache and reuses it if it is at
 * most one day old, handing it to the sink and the reference. Otherwise it builds a TokenRequest
 * with client info and sends it to the remote endpoint. The response is then chained through
 * TokenResponseTransform and TokenResultCallback under the current trace span.
 */
package app.future;

import app.support.StringBuilderFactory;
import faq.BundleUtils;
import text.TextHelpers;

import java.util.concurrent.atomic.AtomicReference;

public final class RecaptchaTokenFunction implements AsyncTransform {
    public final String appId;
    public final AtomicReference resultRef;
    public final TokenSink sink;
    public final String packageName;
    public final FragmentWalletBinding store;

    public RecaptchaTokenFunction(FragmentWalletBinding fragmentWalletBinding, String str, String str2, TokenSink tokenSink, AtomicReference atomicReference) {
        this.store = fragmentWalletBinding;
        this.packageName = str;
        this.appId = str2;
        this.sink = tokenSink;
        this.resultRef = atomicReference;
    }

    @Override
    public final ObservableFuture apply(Object obj) {
        // Fields are copied into locals; store supplies the clock used to age cached tokens.
        FragmentWalletBinding fragmentWalletBinding = this.store;
        String str = this.packageName;
        String str2 = this.appId;
        TokenSink tokenSink = this.sink;
        AtomicReference atomicReference = this.resultRef;
        TokenCache tokenCache = (TokenCache) obj;
        fragmentWalletBinding.getClass();
        int length = String.valueOf(str).length();
        int length2 = String.valueOf(str2).length();
        // The cache key is packageName, a colon, then appId, e.g. "pkg:app1"; the StringBuilder
        // capacity is exactly the joined length.
        String c = StringBuilderFactory.concat(new StringBuilder(length + 1 + length2), str, ":", str2);
        Maybe cached;
        if (!tokenCache.containsEntry(c)) {
            cached = Absent.INSTANCE;
        } else {
            CachedToken cachedToken = (CachedToken) tokenCache.getEntries().get(c);
            // A key that is listed but maps to null is treated as absent.
            if (cachedToken != null) {
                TimePoint issuedAt = cachedToken.getIssuedAt();
                TimePoint now = ((Clock) fragmentWalletBinding.clock).now();
                TimePointChecks.validate(issuedAt);
                TimePointChecks.validate(now);
                // Age is now minus issuedAt, taken as separate seconds and nanos differences, each
                // checked for overflow.
                long seconds = BundleUtils.checkedSubtract(now.getSeconds(), issuedAt.getSeconds());
                int nowNanos = now.getNanos();
                int issuedNanos = issuedAt.getNanos();
                // The difference is computed in long and then narrowed; the check below throws if
                // narrowing changed the value.
                long nanoDiff = (long) nowNanos - issuedNanos;
                int nanos = (int) nanoDiff;
                long nanosLong = nanos;
                if (nanoDiff != nanosLong) {
                    throw new ArithmeticException(new StringBuilder(51).append("overflow: checkedSubtract(").append(nowNanos)
                            .append(", ").append(issuedNanos).append(")").toString());
                }
                int durationMarker = DurationLimits.marker;
                // Normalize so that seconds and nanos carry the same sign.
                if (nanosLong <= -1000000000L || nanosLong >= 1000000000L) {
                    seconds = BundleUtils.checkedAdd(seconds, nanosLong / 1000000000L);
                    nanos = (int) (nanosLong % 1000000000L);
                }
                // Example: now 10.2 s and issued 8.5 s give 2 s and -300000000 nanos. This step
                // makes that 1 s and 700000000 nanos.
                if (seconds > 0L && nanos < 0) {
                    nanos = (int) (nanos + 1000000000L);
                    seconds += -1L;
                }
                // Mirror case for negative ages: -2 s and +300000000 nanos become -1 s and
                // -700000000 nanos.
                if (seconds < 0L && nanos > 0) {
                    nanos = (int) (nanos + -1000000000L);
                    seconds += 1L;
                }
                TimeSpanBuilder s = TimeSpan.newBuilder();
                s.setSeconds(seconds);
                s.setNanos(nanos);
                TimeSpan age = s.build();
                long ageSeconds = age.getSeconds();
                int ageNanos = age.getNanos();
                long ageNanosLong;
                // Rejects ages beyond ±315,576,000,000 seconds, nanos of one second or more in
                // size, or seconds and nanos with opposite signs.
                if (ageSeconds < -315576000000L || ageSeconds > 315576000000L || (ageNanosLong = ageNanos) < -999999999L || ageNanosLong >= 1000000000L
                        || (ageSeconds < 0L || ageNanos < 0) && (ageSeconds > 0L || ageNanos > 0)) {
                    throw new IllegalArgumentException(String.format("Duration is not valid. See proto definition for valid values. Seconds (%s) must be in range [-315,576,000,000, +315,576,000,000]. Nanos (%s) must be in range [-999,999,999, +999,999,999]. Nanos must have the same sign as seconds",
                            Long.valueOf(ageSeconds), Integer.valueOf(ageNanos)));
                }
                // A cached token is reused for at most one day.
                if (age.getSeconds() <= 86400L) {
                    cached = new Present<>(cachedToken);
                } else {
                    cached = Absent.INSTANCE;
                }
            } else {
                cached = Absent.INSTANCE;
            }
        }
        ObservableFuture result;
        if (!cached.isPresent()) {
            // The repository sends to the token endpoint and parses replies with the default
            // parser into TokenResponse.
            GamesRepository repository = new GamesRepository<>("https://www.recaptcha.net/recaptcha/api3/ac", ResponseParser.DEFAULT, TokenResponse.getDefaultInstance());
            ProtoBuilder requestBuilder = TokenRequest.newBuilder();
            ProtoBuilder clientBuilder = ClientInfo.newBuilder();
            // Before each write, a builder marked as built calls copyOnWrite and clears the flag;
            // the same guard precedes every setter below.
            if (clientBuilder.isBuilt) {
                clientBuilder.copyOnWrite();
                clientBuilder.isBuilt = false;
            }
            ClientInfo.setPackageName((ClientInfo) clientBuilder.instance, str);
            if (clientBuilder.isBuilt) {
                clientBuilder.copyOnWrite();
                clientBuilder.isBuilt = false;
            }
            ClientInfo.setAppId((ClientInfo) clientBuilder.instance, str2);
            String version = String.valueOf(TextHelpers.clientVersion());
            // The version field is ";" followed by the client version, or just ";" when the
            // version is empty.
            String versionField = version.length() != 0 ? ";".concat(version) : new String(";");
            if (clientBuilder.isBuilt) {
                clientBuilder.copyOnWrite();
                clientBuilder.isBuilt = false;
            }
            ClientInfo.setVersion((ClientInfo) clientBuilder.instance, versionField);
            ClientInfo clientInfo = (ClientInfo) clientBuilder.build();
            if (requestBuilder.isBuilt) {
                requestBuilder.copyOnWrite();
                requestBuilder.isBuilt = false;
            }
            TokenRequest.setClientInfo((TokenRequest) requestBuilder.instance, clientInfo);
            if (requestBuilder.isBuilt) {
                requestBuilder.copyOnWrite();
                requestBuilder.isBuilt = false;
            }
            TokenRequest.applyDefaults((TokenRequest) requestBuilder.instance);
            // The response goes first through TokenResponseTransform for this package and app id.
            // It then goes to TokenResultCallback, which receives the sink, the reference, the
            // cache and the key.
            TransformedFuture response = FutureUtils.transformAsync(repository.send((TokenRequest) requestBuilder.build()), new TokenResponseTransform(fragmentWalletBinding, str, str2));
            TokenResultCallback callback = new TokenResultCallback(tokenSink, atomicReference, tokenCache, c);
            int traceMarker = TraceContexts.marker;
            Span currentSpan = ((TraceState) Tracer.currentState.get()).currentSpan;
            // Uses the calling thread's current span, or a NoopSpan when none is set, and binds it
            // to the callback through SpanBoundTransform.
            Span span = currentSpan == null ? new NoopSpan() : currentSpan;
            result = FutureUtils.transformAsync(response, new SpanBoundTransform(span, callback));
        } else {
            // Cached path: the token bytes are copied into a TokenResult with the stored metadata
            // and given to the sink. The cached entry is stored in the reference, and the cache is
            // returned as an already completed future.
            TokenBytes tokenBytes = TokenBytes.copyOf(((CachedToken) cached.get()).getTokenBytes());
            TokenMetadata metadata = ((CachedToken) cached.get()).getMetadata();
            int eventMarker = TokenEvents.marker;
            tokenSink.accept(new TokenResult(tokenBytes, metadata));
            atomicReference.set((CachedToken) cached.get());
            result = FutureUtils.immediate(tokenCache);
        }
        return result;
    }
}
