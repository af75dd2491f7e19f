/*
 * Renders another named template through the engine, which looks up and caches the parsed template
 * only when rendering, with the current context and output.
 */
package com.evtavan.bof.midoffice.tpt;

import java.io.IOException;
import java.util.Map;

class IncludeBlock extends Block {
    private static final long serialVersionUID = 4190785727689364440L;
    private final String subTemplate;
    private final TPTEngine engine;
    IncludeBlock(TPTEngine eng, String name) {
        engine = eng;
        subTemplate = name;
    }
    @Override
    void render(Map<String, Object> ctx, Appendable out) throws IOException {
        engine.render(subTemplate, ctx, out);
    }
}
