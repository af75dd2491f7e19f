/*
 * Leaf block that appends its fixed text as is, ignoring the context; the parser uses it for all
 * literal text, including stray dollar signs.
 */
package com.evtavan.bof.midoffice.tpt;

import java.io.IOException;
import java.util.Map;

/**
 * Блок с текстом
 */
class TextBlock extends Block {
    private static final long serialVersionUID = -7462916208012843018L;
    private final String text;
    TextBlock(String txt) {
        text = txt;
    }
    @Override
    void render(Map<String, Object> ctx, Appendable out) throws IOException {
        out.append(text);
    }
}
