// Stand-in for the xtrip platform (host): a builder of test entities.
package com.evtavan.xtrip.server.model.test;

public interface TestEntityBuilder<T> {
    TestEntityBuilder<?> getParent();

    T getEntity();
}
