/*
 * Renders a nested template once per element of an Iterable context value, giving each pass its
 * own context instead of the outer one.
 */
package com.evtavan.bof.midoffice.tpt;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class RepeatBlock extends Block {
    private static final long serialVersionUID = -8465616750959011534L;
    private final String parameterName;
    private final Template template;
    RepeatBlock(String name, Template tpl) {
        parameterName = name;
        template = tpl;
    }
    @Override
    void render(Map<String, Object> ctx, Appendable out) throws IOException {
        Object obj = ctx.get(parameterName);
        // A non-Iterable value, null included, renders the body exactly once with a fresh context
        // holding only "value".
        if (!(obj instanceof Iterable)) {
            Map<String, Object> map = new HashMap<>();
            map.put("value", obj);
            template.render(map, out);
            return;
        }
        int idx = 0;
        for (Object object : (Iterable) obj) {
            Map<String, Object> map;
            // A Map element becomes the context itself, so the entries added below are written
            // into the caller's map unless it already has them; e.g. the third element gets index
            // 2, isFirst false, number 3.
            if (!(object instanceof Map)) {
                map = new HashMap<>();
                map.put("value",  object);
            } else {
                map = (Map<String, Object>) object;
            }
            if (!map.containsKey("index")) {
            map.put("index", idx);
            }
            if (!map.containsKey("isFirst")) {
                map.put("isFirst", idx == 0);
            }
            if (!map.containsKey("number")) {
                map.put("number", idx + 1);
            }
            template.render(map, out);
            idx++;
        }
    }

}
