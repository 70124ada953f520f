/*
 * Holds extension infos keyed by ExtensionKey. getInstance lazily sets the global instance to the
 * shared EMPTY registry using double-checked locking, so every caller receives the same object
 * once it is set.
 */
package app.future;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ExtensionRegistry {
    /**
     * volatile lets the unsynchronized first read in getInstance see a fully published registry.
     */
    public static volatile ExtensionRegistry globalInstance;
    public static volatile ExtensionRegistry genericInstance;
    public static final ExtensionRegistry EMPTY = new ExtensionRegistry(0);
    public final Map<ExtensionKey, ExtensionInfo<?, ?>> extensions;

    public ExtensionRegistry() {
        this.extensions = new HashMap<>();
    }

    // Creates the empty, unmodifiable registry.
    public ExtensionRegistry(int i) {
        this.extensions = Collections.emptyMap();
    }

    public static ExtensionRegistry getInstance() {
        ExtensionRegistry extensionRegistry = globalInstance;
        if (extensionRegistry == null) {
            synchronized (ExtensionRegistry.class) {
                // Re-read inside the lock, so a registry another thread stored in the meantime is
                // kept rather than overwritten.
                extensionRegistry = globalInstance;
                if (extensionRegistry == null) {
                    extensionRegistry = EMPTY;
                    globalInstance = extensionRegistry;
                }
            }
        }
        return extensionRegistry;
    }
}
