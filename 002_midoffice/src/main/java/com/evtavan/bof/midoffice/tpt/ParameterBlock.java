/*
 * Writes a context value via toString; a missing or null value is written back as the literal
 * ${name} placeholder, so unresolved parameters stay visible.
 */
package com.evtavan.bof.midoffice.tpt;

import java.io.IOException;
import java.util.Map;

class ParameterBlock extends Block {
    private static final long serialVersionUID = 6241661814325949065L;
    private final String parameterName;
    ParameterBlock(String name) {
        parameterName = name;
    }

    @Override
    void render(Map<String, Object> ctx, Appendable out) throws IOException {
        Object obj = ctx.get(parameterName);
        out.append(obj == null ? ("${" + parameterName + '}') : obj.toString());
    }

}
