/*
 * Mirror of the conditional block: renders the nested template with the same context only when
 * IfBlock.isTrue finds the parameter null, blank, false or empty.
 */
package com.evtavan.bof.midoffice.tpt;

import java.io.IOException;
import java.util.Map;

class IfNotBlock extends Block {
    private static final long serialVersionUID = -1139004624983515841L;
    private final String parameterName;
    private final Template template;
    IfNotBlock(String name, Template tpl) {
        parameterName = name;
        template = tpl;
    }
    @Override
    void render(Map<String, Object> ctx, Appendable out) throws IOException {
        if (!IfBlock.isTrue(ctx, parameterName)) {
            template.render(ctx, out);
        }
    }

}
