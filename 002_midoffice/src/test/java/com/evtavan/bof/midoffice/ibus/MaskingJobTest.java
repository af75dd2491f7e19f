/*
 * Checks MaskSensitiveTraceDataHelper: values registered on a context are replaced in a document's
 * content by maskData, which mask runs over a fresh document.
 */
package com.evtavan.bof.midoffice.ibus;

import static org.junit.Assert.*;
import static com.evtavan.bof.midoffice.TestSupport.context;

import com.evtavan.xtrip.common.model.system.Document;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import org.junit.Test;

public class MaskingJobTest {
	private static String mask(MessageContext ctx, String text) {
		var document = new Document();
		document.setContent(text.getBytes());
		MaskSensitiveTraceDataHelper.maskData(ctx, document);
		return new String(document.getContent());
	}

	@Test
	public void masksRegisteredValuesInTraceDocument() {
		var ctx = context();
		MaskSensitiveTraceDataHelper.addMaskedValue(ctx, "secret");
		MaskSensitiveTraceDataHelper.addMaskedValue(ctx, "PASS", "[hidden]");
		MaskSensitiveTraceDataHelper.addMaskedPaymentCardNumberValue(ctx, "4111111111111111");
		// Every occurrence is masked, a custom replacement can be given, and a 16-digit card keeps
		// its first 2 and last 4 digits.
		assertEquals("<card>41**********1111</card><pwd>******</pwd><key>******</key><p>[hidden]</p>",
				mask(ctx, "<card>4111111111111111</card><pwd>secret</pwd><key>secret</key><p>PASS</p>"));
	}

	@Test
	public void cardMaskKeepsEdgesByLength() {
		// Each case keeps the input length: 10 digits keep 2 and 4, 9 keep 1 and 4, 8 keep 1 and
		// 3, 5 keep only the first, 4 keep none.
		String[][] cases = { { "1234567890", "12****7890" }, { "123456789", "1****6789" }, { "12345678", "1****678" },
				{ "12345", "1****" }, { "1234", "****" } };
		for (String[] c : cases) {
			var ctx = context();
			MaskSensitiveTraceDataHelper.addMaskedPaymentCardNumberValue(ctx, c[0]);
			assertEquals(c[1], mask(ctx, c[0]));
		}
	}
}
