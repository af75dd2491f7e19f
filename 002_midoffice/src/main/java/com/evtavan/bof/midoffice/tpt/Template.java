/*
 * Parses template text once, at construction, into an ordered list of blocks, and renders by
 * running each block in order against the same context and output. It recognises plain text,
 * ${name} parameters and $[type:arg]...$[type] sections for repeat, sub, if and ifnot, whose
 * bodies are parsed recursively into child templates. $[include:name] has no body and defers to
 * the engine at render time. Any dollar sign that does not start a well-formed construct stays as
 * literal text.
 */
package com.evtavan.bof.midoffice.tpt;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Непосредственно шаблон. Сохраняет последовательность блоков, в который разбит текст шаблона
 */
class Template implements Serializable{
    private static final long serialVersionUID = -6613262483851829516L;
    private final List<Block> blocks = new ArrayList<>();
    private final TPTEngine engine;
    Template(TPTEngine eng, String source) {
        engine = eng;
        int pos = 0;
        // pos marks the start of source not yet turned into blocks; each branch first adds the
        // text before the marker, then moves pos past what it consumed.
        while (pos < source.length()) {
            // ищем начало блока
            int index = source.indexOf('$', pos);
            // With no further marker, or only a lone trailing dollar, the remainder becomes one
            // text block and parsing stops.
            if (index == -1 || index == source.length() - 1) {
                blocks.add(new TextBlock(source.substring(pos)));
                break;
            }
            if (source.charAt(index + 1) == '{') {// параметр
                // The search for '}' starts at the dollar; without a closing brace nothing is
                // consumed here and the dollar ends up as text. E.g. "a${x}b" gives text "a",
                // parameter x, text "b".
                int end = source.indexOf('}', index);
                if (end != -1) {
                    blocks.add(new TextBlock(source.substring(pos, index)));
                    blocks.add(new ParameterBlock(source.substring(index + 2, end)));
                    pos = end + 1;
                    continue;
                }
            }
            if (source.charAt(index + 1) == '[') {// возможно блок
                int end = source.indexOf(']', index);
                if (end != -1) {
                    String substr = source.substring(index + 2, end);
                    if (substr.startsWith("repeat:")) {
                        // The body runs from just after the opener's ']' to the balancing closer;
                        // with no closer the opener is treated as plain text.
                        int blockEnd = findBlockEnd(source, end, "repeat");
                        if (blockEnd != -1) {
                            blocks.add(new TextBlock(source.substring(pos, index)));
                            blocks.add(new RepeatBlock(substr.substring("repeat:".length()), new Template(engine, source.substring(end + 1, blockEnd))));
                            // pos skips the closing tag, whose length is that of the literal
                            // "$[repeat]".
                            pos = blockEnd + "$[repeat]".length();
                            continue;
                        }
                    }
                    if (substr.startsWith("sub:")) {
                        int blockEnd = findBlockEnd(source, end, "sub");
                        if (blockEnd != -1) {
                            blocks.add(new TextBlock(source.substring(pos, index)));
                            blocks.add(new SubBlock(substr.substring("sub:".length()), new Template(engine, source.substring(end + 1, blockEnd))));
                            pos = blockEnd + "$[sub]".length();
                            continue;
                        }
                    }
                    if (substr.startsWith("if:")) {
                        int blockEnd = findBlockEnd(source, end, "if");
                        if (blockEnd != -1) {
                            blocks.add(new TextBlock(source.substring(pos, index)));
                            blocks.add(new IfBlock(substr.substring("if:".length()), new Template(engine, source.substring(end + 1, blockEnd))));
                            pos = blockEnd + "$[if]".length();
                            continue;
                        }
                    }
                    if (substr.startsWith("ifnot:")) {
                        int blockEnd = findBlockEnd(source, end, "ifnot");
                        if (blockEnd != -1) {
                            blocks.add(new TextBlock(source.substring(pos, index)));
                            blocks.add(new IfNotBlock(substr.substring("ifnot:".length()), new Template(engine, source.substring(end + 1, blockEnd))));
                            pos = blockEnd + "$[ifnot]".length();
                            continue;
                        }
                    }
                    // Include has no body or closing tag, so only the bracketed marker itself is
                    // consumed.
                    if (substr.startsWith("include:")) {
                        blocks.add(new TextBlock(source.substring(pos, index)));
                        blocks.add(new IncludeBlock(engine, substr.substring("include:".length())));
                        pos = end + 1;
                        continue;
                    }
                }
            }
            // Unrecognised or unbalanced marker: emit text up to and including the dollar and
            // resume after it, so "$[foo]" becomes "$" followed by "[foo]" as plain text.
            blocks.add(new TextBlock(source.substring(pos, index + 1)));
            pos = index + 1;
        }
    }

    /**
     * Returns the index of the "$[type]" closer that balances the opener, or -1; count tracks
     * nested openers of the same type, so in "$[if:a]$[if:b]x$[if]$[if]" the outer opener pairs
     * with the last closer.
     */
    private int findBlockEnd(String source, int start, String type) {
        int count = 0;
        int p = start;
        while (p < source.length()) {
            int i = source.indexOf("$[" + type, p);
            if (i == -1) {
                return -1;
            }
            // A hit on "$[ifnot" while scanning for "if" has 'n' here, so it is neither counted as
            // an opener nor taken as a closer.
            char ch = source.charAt(i + type.length() + 2);
            if (ch == ':') {
                count++;
            } else if (ch == ']') {
                if (count == 0) {
                    return i;
                }
                count--;
            }
            // Skip past "$[", the type name and the character after it, so the same tag is not
            // found again.
            p =  i + 3 + type.length();
        }
        return  -1;
    }

    void render(Map<String, Object> ctx, Appendable out) throws IOException {
        for (Block block : blocks) {
            block.render(ctx, out);
        }
    }
}
