/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack.provider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The providers that turn received child elements into objects, by element name and namespace. */
public class ProviderManager {
    private static final ProviderManager INSTANCE = new ProviderManager();

    private final Map<String, IQProvider> iqProviders = new ConcurrentHashMap<String, IQProvider>();
    private final Map<String, PacketExtensionProvider> extensionProviders =
            new ConcurrentHashMap<String, PacketExtensionProvider>();

    public static ProviderManager getInstance() {
        return INSTANCE;
    }

    public void addIQProvider(String elementName, String namespace, IQProvider provider) {
        iqProviders.put(elementName + ' ' + namespace, provider);
    }

    public void addExtensionProvider(String elementName, String namespace, PacketExtensionProvider provider) {
        extensionProviders.put(elementName + ' ' + namespace, provider);
    }

    public IQProvider getIQProvider(String elementName, String namespace) {
        return iqProviders.get(elementName + ' ' + namespace);
    }

    public PacketExtensionProvider getExtensionProvider(String elementName, String namespace) {
        return extensionProviders.get(elementName + ' ' + namespace);
    }
}
