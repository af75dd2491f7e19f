// Stand-in for the xtrip platform (host): reads plug-in extensions through JPF's registry, from the plug-in manifests on the class path.
package com.evtavan.xtrip.common.util;

import org.java.plugin.ObjectFactory;
import org.java.plugin.registry.Extension;
import org.java.plugin.registry.PluginRegistry;

import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class JpfUtil {
    /** Where each plug-in keeps its manifest. */
    public static final String MANIFEST = "plugin.xml";
    private static PluginRegistry registry;

    private JpfUtil() {
    }

    private static synchronized PluginRegistry getRegistry() throws Exception {
        if (registry == null) {
            List<URL> manifests = Collections.list(JpfUtil.class.getClassLoader().getResources(MANIFEST));
            registry = ObjectFactory.newInstance().createRegistry();
            registry.register(manifests.toArray(new URL[0]));
        }
        return registry;
    }

    public static Collection<Extension> getConnectedExtensions(String pluginId, String pointId) {
        try {
            return getRegistry().getExtensionPoint(pluginId, pointId).getConnectedExtensions();
        } catch (Exception e) {
            throw new IllegalStateException("can't read extensions of " + pluginId + "@" + pointId, e);
        }
    }

    public static Class<?> getClass(Extension.Parameter parameter) throws ClassNotFoundException {
        return Class.forName(parameter.valueAsString());
    }
}
