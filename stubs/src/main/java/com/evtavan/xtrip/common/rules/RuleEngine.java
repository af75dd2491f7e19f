// Stand-in for the xtrip platform (host): applies a rule set to proxies: each rule whose conditions hold adds its actions.
package com.evtavan.xtrip.common.rules;

import com.evtavan.xtrip.common.rules.elements.RuleProxy;
import com.evtavan.xtrip.common.search.SearchQuery;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class RuleEngine {
    private RuleEngine() {
    }

    public static void applyRules(List<? extends RuleProxy<?, ?>> proxies, RuleSet rules) throws Exception {
        for (RuleProxy<?, ?> proxy : proxies) {
            for (RuleSettings rule : rules.getRules()) {
                if (matches(proxy.getPropertySet(), rule.getConditions())) {
                    apply(proxy.getActionSet(), rule.getActions());
                }
            }
        }
    }

    private static boolean matches(Object propertySet, Map<String, Object> conditions) {
        for (Map.Entry<String, Object> condition : conditions.entrySet()) {
            Object actual = SearchQuery.read(propertySet, condition.getKey());
            boolean ok = actual instanceof Collection ? ((Collection<?>) actual).contains(condition.getValue())
                    : Objects.equals(actual, condition.getValue());
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static void apply(Object actionSet, Map<String, Object> actions) throws Exception {
        for (Map.Entry<String, Object> action : actions.entrySet()) {
            ((Collection<Object>) SearchQuery.read(actionSet, action.getKey())).add(action.getValue());
        }
    }
}
