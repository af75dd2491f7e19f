/*
 * Renders a nested template only when a context parameter counts as present, and exposes that
 * presence test so the negated block can reuse it.
 */
package com.evtavan.bof.midoffice.tpt;

import com.evtavan.xtrip.common.util.TextUtil;

import java.io.IOException;
import java.util.Map;

/**
 * Блок с условием, проверяет наличие значения параметра. true если в контексте шаблона под ключом parameterName есть значение.
 */
class IfBlock extends Block {
    private static final long serialVersionUID = 4019329547914284881L;
    private final String parameterName;
    private final Template template;
    /**
     * A value counts as absent when it is null, a CharSequence that TextUtil.isBlank reports
     * blank, Boolean false, or an Iterable whose iterator yields nothing; anything else counts as
     * present, including zero or an empty Map.
     */
    static boolean isTrue(Map<String, Object> ctx, String parameterName) {
        Object obj = ctx.get(parameterName);
        if (obj == null) {
            return false;
        }
        if (obj instanceof CharSequence && TextUtil.isBlank(String.valueOf(obj))) {
            return false;
        }
        if (obj instanceof Boolean && (!(Boolean)obj)) {
            return false;
        }
        if (obj instanceof Iterable && (!((Iterable) obj).iterator().hasNext())) {
            return false;
        }
        return true;
    }
    IfBlock(String name, Template tpl) {
        parameterName = name;
        template = tpl;
    }
    @Override
    void render(Map<String, Object> ctx, Appendable out) throws IOException {
        if (isTrue(ctx, parameterName)) {
            template.render(ctx, out);
        }
    }
}
