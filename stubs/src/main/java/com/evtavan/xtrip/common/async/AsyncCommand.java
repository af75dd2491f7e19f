// Stand-in for the xtrip platform (host): a command for the async executor.
package com.evtavan.xtrip.common.async;

public interface AsyncCommand {
    void execute() throws Exception;
}
