// Stand-in for the xtrip platform (host): the current user's locale.
package com.evtavan.xtrip.common.l10n.model;

import java.util.Locale;

public class LocaleManager {
    private static final LocaleManager INSTANCE = new LocaleManager();
    private volatile Locale currentLocale = Locale.getDefault();

    public static LocaleManager get() {
        return INSTANCE;
    }

    public Locale getCurrentLocale() {
        return currentLocale;
    }

    public void setCurrentLocale(Locale locale) {
        this.currentLocale = locale;
    }
}
