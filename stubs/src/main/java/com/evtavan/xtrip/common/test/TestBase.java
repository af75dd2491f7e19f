// Stand-in for the xtrip platform (host): base of the platform's JUnit tests: a logger and a set-up hook.
package com.evtavan.xtrip.common.test;

import org.junit.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TestBase {
    protected final Logger log = LoggerFactory.getLogger(getClass());

    @Before
    public void setUp() throws Exception {
    }
}
