/*
 * Renders inline templates through TPTEngine and compares the exact output. The cases cover
 * parameters, sub and repeat blocks (with their number, value and isFirst), if and ifnot,
 * includes, nested blocks, and stray dollar signs, which are left as written.
 */
package com.evtavan.bof.midoffice.tpt;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.*;

import org.junit.Test;

public class TPTEngineTest {
	/** Answers a name as its own template source, "sign" as a signature. */
	private final TPTEngine engine = new TPTEngine(name -> new ByteArrayInputStream(
			(name.equals("sign") ? "-- ${who}" : name).getBytes()));

	/**
	 * Arguments alternate key and value, so an odd count throws an ArrayIndexOutOfBoundsException.
	 */
	private String render(String source, Object... keysAndValues) throws Exception {
		Map<String, Object> ctx = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			ctx.put((String) keysAndValues[i], keysAndValues[i + 1]);
		StringBuilder out = new StringBuilder();
		engine.render(source, ctx, out);
		return out.toString();
	}

	@Test
	public void rendersParametersBlocksAndIncludes() throws Exception {
		// Items AB and CD give "1.AB 2.CD": ifnot:isFirst adds the space only before the second
		// item. ${date} has no value and stays literal, and refund "" counts as false, so " no
		// refund" is shown.
		assertEquals("Dear Ivanov, ${date}: 1.AB 2.CD; paid no refund. -- agent",
				render("Dear $[sub:client]${name}$[sub], ${date}: $[repeat:items]$[ifnot:isFirst] $[ifnot]"
						+ "${number}.${value}$[repeat];$[if:paid] paid$[if]$[ifnot:refund] no refund$[ifnot]."
						+ " $[include:sign]",
						"client", Map.of("name", "Ivanov"), "items", List.of("AB", "CD"), "paid", true,
						"refund", "", "who", "agent"));
	}

	@Test
	public void nestsBlocksAndKeepsLoneDollars() throws Exception {
		List<Map<String, Object>> rows = List.of(new HashMap<>(Map.of("cells", List.of("a", "b"))),
				new HashMap<>(Map.of("cells", List.of("c"))));
		assertEquals("[a,b,][c,]", render("$[repeat:rows][$[repeat:cells]${value},$[repeat]]$[repeat]", "rows", rows));
		assertEquals("yes-inner", render("$[if:a]yes$[if:b]-inner$[if]$[ifnot:a]no$[ifnot]$[if]", "a", 1, "b", "x"));
		// A missing "a" counts as false, so the inner block is skipped even though "b" is set.
		assertEquals("", render("$[if:a]$[if:b]in$[if]$[if]", "b", "x"));
		assertEquals("5$ a $b $[if:x]open ${open $[other] $", render("5$ a $b $[if:x]open ${open $[other] $", "x", 1));
	}
}
