// Stand-in for the xtrip platform (host): keys of end-user messages.
package com.evtavan.xtrip.common.model.l10n;

public final class Messages {
    public static final String cancellationIsTemporarilyUnavailable = "cancellationIsTemporarilyUnavailable";

    private Messages() {
    }
}
