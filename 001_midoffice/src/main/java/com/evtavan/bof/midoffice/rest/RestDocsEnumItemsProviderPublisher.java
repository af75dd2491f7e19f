/*
 * Registers a RestDocsEnumItemsProviderImpl as the environment's RestDocsEnumItemsProvider only
 * when none is published yet, so an earlier registration is kept.
 */
package com.evtavan.bof.midoffice.rest;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.Publisher;
import com.evtavan.xtrip.common.rest.RestDocsEnumItemsProvider;

public class RestDocsEnumItemsProviderPublisher implements Publisher{
    @Override
    public void publish() throws Exception {
        if(!Environment.isPublished(RestDocsEnumItemsProvider.class)) {
            Environment.publish(RestDocsEnumItemsProvider.class, new RestDocsEnumItemsProviderImpl());
        }

    }
}
