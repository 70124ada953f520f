/*
 * Default entry metadata for a map from string keys to CachedToken messages: an empty string key
 * and the default CachedToken value.
 */
package app.future;

public final class ProtoDefaults {
    public static final EntryMetadata<String, CachedToken> DEFAULTS = new EntryMetadata<>(FieldKind.STRING, "", FieldKind.MESSAGE, CachedToken.getDefaultInstance());
}
