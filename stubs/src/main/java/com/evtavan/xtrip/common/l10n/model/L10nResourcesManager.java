// Stand-in for the xtrip platform (host): localized messages; no resources are loaded here, so a key stands for itself.
package com.evtavan.xtrip.common.l10n.model;

public final class L10nResourcesManager {
    private L10nResourcesManager() {
    }

    public static String createL10nMessage(String key) {
        return key;
    }
}
