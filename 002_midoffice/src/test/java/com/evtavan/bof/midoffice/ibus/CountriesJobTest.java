/*
 * Runs GetCountriesProcessor on requests built from a pattern and a limit and reads country codes
 * from the response. Each instance uses a fresh lowercase token t, with its uppercase form as code
 * base, so countries stored by other tests do not share it. setUp switches the locale to German,
 * restored in tearDown, and stores four countries whose German or English names hold t at
 * different places.
 */
package com.evtavan.bof.midoffice.ibus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.evtavan.bof.midoffice.TestSupport;
import com.evtavan.xtrip.common.l10n.model.LocaleManager;
import com.evtavan.xtrip.common.midoffice.model.GetCountriesRequest;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.dict.Country;
import com.evtavan.xtrip.common.model.system.MessageType;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.*;
import java.util.stream.Collectors;

import org.junit.*;

public class CountriesJobTest {
	private final GetCountriesProcessor processor = new GetCountriesProcessor();
	private final String t = "qj" + Long.toString(System.nanoTime(), 36);
	private final String code = t.toUpperCase();
	private final Locale locale = LocaleManager.get().getCurrentLocale();

	@Before
	public void setUp() {
		LocaleManager.get().setCurrentLocale(Locale.GERMANY);
		processor.configure(TestSupport.params());
		country(code + 1, "Nord" + t, t + "land");
		country(code, t + "ien", "X");
		country(code + 3, t + "at", "Y");
		country(code + 4, "Andorra", "Big" + t);
	}

	@After
	public void tearDown() {
		LocaleManager.get().setCurrentLocale(locale);
	}

	private static void country(String code, String de, String en) {
		Country country = new Country();
		country.setCode(code);
		country.getTranslations().put("de", de);
		country.getTranslations().put("en", en);
		TestSupport.store(country);
	}

	private MessageContext search(String pattern, Integer limit) throws Exception {
		GetCountriesRequest request = new GetCountriesRequest();
		request.setPattern(pattern);
		request.setLimit(limit);
		MessageContext ctx = TestSupport.context(IBusMidofficeContextKeys.GET_COUNTRIES_REQUEST, request);
		processor.process(ctx);
		return ctx;
	}

	private static List<String> codes(MessageContext ctx) {
		List<Country> found = ctx.getMandatoryObject(IBusMidofficeContextKeys.GET_COUNTRIES_RESPONSE);
		return found.stream().map(Country::getCode).collect(Collectors.toList());
	}

	@Test
	public void findsCountriesByPlaceOfPatternInLocalName() throws Exception {
		// German names starting with t come first, then Nord+t with t inside; the entry matching
		// only in English falls outside the limit of 3.
		assertEquals(Arrays.asList(code + 3, code, code + 1), codes(search(t, 3)));
		country(code + 5, code.charAt(0) + t.substring(1) + "o", "Z");
		// A German name starting with t in uppercase ranks first and pushes the inner match out of
		// the top three.
		assertEquals("a capitalized name matches at its start", Arrays.asList(code + 5, code + 3, code), codes(search(t, 3)));
	}

	@Test
	public void limitDefaultsToTenWithWarningAndBadInputIsRefused() throws Exception {
		for (int i = 5; i < 12; i++)
			country(code + i, "Z", t);
		MessageContext ctx = search(t, null);
		// Seven more countries match only in English; with no limit 10 of the 11 come back plus a
		// warning, while a limit of 100 returns all 11.
		assertEquals(Arrays.asList(code + 3, code, code + 1, code + 4), codes(ctx).subList(0, 4));
		assertEquals(10, codes(ctx).size());
		assertEquals(MessageType.WARNING, ctx.getMessagesReadOnly().get(0).getType());
		assertEquals(11, codes(search(t, 100)).size());
		// A null or blank pattern is refused, as are limits 0 and 101, while 100 is accepted.
		for (Object[] bad : new Object[][] { { null, 5 }, { " ", 5 }, { t, 0 }, { t, 101 } })
			assertThrows(Xeption.class, () -> search((String) bad[0], (Integer) bad[1]));
	}
}
