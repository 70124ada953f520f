/*
 * Builds one shared Registry when the class loads, mapping three classes to singleton instances
 * and adding a default fallback factory; subclasses supply a Config.
 */
package app.core2;

import java.util.HashMap;

import app.config.Config;
import app.config.Tag;
import app.registry.FallbackFactory;
import app.registry.Registry;

public abstract class ComponentRegistry {
    public static final Registry registry;

    static {
        HashMap objectEntries = new HashMap<>();
        HashMap valueEntries = new HashMap<>();
        FallbackFactory fallback = Registry.Defaults.INSTANCE;
        // Each type is registered as an object entry and dropped from the value entries.
        objectEntries.put(ComponentRegistry.class, ServiceAdapter.INSTANCE);
        valueEntries.remove(ComponentRegistry.class);
        objectEntries.put(Config.class, SettingsHolder.INSTANCE);
        valueEntries.remove(Config.class);
        objectEntries.put(Tag.class, TagFactory.INSTANCE);
        valueEntries.remove(Tag.class);
        // Both maps are copied into new HashMaps before being handed over, so later changes to the
        // local maps would not reach the registry.
        registry = new Registry(new HashMap<>(objectEntries), new HashMap<>(valueEntries), fallback);
    }

    public abstract Config getConfig();
}
