// Stand-in for the xtrip platform (host): lists enum items for the REST docs (published by a plug-in).
package com.evtavan.xtrip.common.rest;

import java.util.List;

public interface RestDocsEnumItemsProvider {
    List<String> getEnumItems(String className);
}
