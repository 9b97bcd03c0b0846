// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack.provider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The IQ providers, by child element name and namespace. */
public final class ProviderManager {
    private static final Map<String, IQProvider<?>> IQ_PROVIDERS = new ConcurrentHashMap<>();

    private ProviderManager() {
    }

    public static void addIQProvider(String elementName, String namespace, Object provider) {
        if (!(provider instanceof IQProvider)) {
            throw new IllegalArgumentException("Provider must be an IQProvider");
        }
        IQ_PROVIDERS.put(key(elementName, namespace), (IQProvider<?>) provider);
    }

    public static IQProvider<?> getIQProvider(String elementName, String namespace) {
        return IQ_PROVIDERS.get(key(elementName, namespace));
    }

    private static String key(String elementName, String namespace) {
        return elementName + '#' + namespace;
    }
}
