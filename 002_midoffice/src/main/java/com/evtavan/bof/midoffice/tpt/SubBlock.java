/*
 * Renders a nested template against one parameter's value: a Map value becomes the whole context,
 * and any other value, null included, is wrapped under "value"; outer context entries are not
 * visible inside.
 */
package com.evtavan.bof.midoffice.tpt;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class SubBlock extends Block {
    private static final long serialVersionUID = -4395447588742822926L;
    private final String parameterName;
    private final Template template;
    SubBlock(String name, Template tpl) {
        parameterName = name;
        template = tpl;
    }
    @Override
    void render(Map<String, Object> ctx, Appendable out) throws IOException {
        Object object = ctx.get(parameterName);
        Map<String, Object> map;
        if (!(object instanceof Map)) {
            map = new HashMap<>();
            map.put("value",  object);
        } else {
            map = (Map<String, Object>) object;
        }
        template.render(map, out);
    }
}
