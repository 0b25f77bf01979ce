// Small replacement of the maker's library for this build.
package com.nokia.em.poseidon;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The runtime of the host application: services registered by their class, and its configuration.
 */
public class PoseidonRuntime {

    private static final PoseidonRuntime INSTANCE = new PoseidonRuntime();

    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
    private final Configuration configuration = new Configuration();

    public static PoseidonRuntime getInstance() {
        return INSTANCE;
    }

    /** The service registered of the given type, or null. */
    public synchronized Object getService(Class<?> type) {
        for (Object service : services.values()) {
            if (type.isInstance(service)) {
                return service;
            }
        }
        return null;
    }

    /** Registers the service under its class; replace=false keeps an earlier one. */
    public synchronized void registerService(Object service, String name, boolean replace) {
        if (replace || !services.containsKey(service.getClass())) {
            services.put(service.getClass(), service);
        }
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /** Flags set for the host application. */
    public static class Configuration {

        private final Set<String> flags = new HashSet<String>();

        public synchronized boolean isSet(String key) {
            return flags.contains(key);
        }

        public synchronized void set(String key, boolean on) {
            if (on) {
                flags.add(key);
            } else {
                flags.remove(key);
            }
        }
    }
}
