// Stand-in for the xtrip platform (host): standard keys of the bus's message context.
package com.evtavan.xtrip.common.model.system;

public enum IBusStandardContextKeys {
    ADVICE_ON_EXCEPTION_CALLBACK,
    SAVE_PARAMETERS_CONTEXT_VALUES,
    MESSAGE_CONTEXT,
    CONTAINERS_CACHE,
    ENTITY_OPERATION_TRACING_DOCUMENT,
    LONG_RUNNING_TASK_CALLBACK,
    LONG_RUNNING_TASK_CONFIGURATION
}
