// Stand-in for the xtrip platform (host): roles of a person.
package com.evtavan.xtrip.common.model.profile;

public enum PersonType {
    AGENT, WEB_AGENT, TRAVELLER
}
