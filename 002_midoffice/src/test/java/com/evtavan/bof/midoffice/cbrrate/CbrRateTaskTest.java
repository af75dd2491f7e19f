/*
 * Runs CbrRateTask against a loopback HTTP server that answers every path with the bytes in feed,
 * then reads the stored rates back for the test's own day. serve builds the daily feed XML dated
 * with that day, run points the task's url at the server with an optional currency filter, and
 * rate looks a rate up as CBR type and regular tariff against RUB. A recording mail sender is
 * published before each test so failure mails can be counted.
 */
package com.evtavan.bof.midoffice.cbrrate;

import static org.junit.Assert.*;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.model.booking.*;
import com.evtavan.xtrip.common.model.dict.TariffType;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.helpers.BookingHelper;
import com.evtavan.xtrip.server.model.mail.*;
import com.sun.net.httpserver.HttpServer;

import java.net.*;
import java.text.SimpleDateFormat;
import java.time.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.*;

public class CbrRateTaskTest {
	// each test takes a day before all days taken so far, so no rate stored before is found for it
	private static final AtomicInteger DAYS = new AtomicInteger();
	private static HttpServer server;
	/**
	 * Volatile because each test writes it on its own thread while the server's handler thread
	 * reads it.
	 */
	private static volatile byte[] feed;
	private final Date day = Date.from(LocalDate.of(1990, 1, 1).minusDays(DAYS.incrementAndGet()).atStartOfDay(ZoneId.systemDefault()).toInstant());
	private final RecordingMailSender mail = new RecordingMailSender(true, "cbr@example.org", "admin@example.org");
	/**
	 * Captured on construction and restored in tearDown, so a default cookie handler changed
	 * during a run does not carry into later tests.
	 */
	private final CookieHandler cookies = CookieHandler.getDefault();
	private int port = server.getAddress().getPort();

	@BeforeClass
	public static void startFeed() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, feed.length);
			exchange.getResponseBody().write(feed);
			exchange.close();
		});
		server.start();
	}

	@AfterClass
	public static void stopFeed() {
		server.stop(0);
	}

	@Before
	public void setUp() {
		Environment.publish(MailSender.class, mail);
	}

	@After
	public void tearDown() {
		CookieHandler.setDefault(cookies);
	}

	private void serve(String... v) {
		String xml = "<ValCurs Date=\"" + new SimpleDateFormat("dd.MM.yyyy").format(day) + "\">";
		// Arguments come in triples of code, nominal and value, with values using a decimal comma.
		for (int i = 0; i < v.length; i += 3)
			xml += String.format("<Valute><CharCode>%s</CharCode><Nominal>%s</Nominal><Value>%s</Value></Valute>", v[i], v[i + 1], v[i + 2]);
		feed = (xml + "</ValCurs>").getBytes();
	}

	private void run(String currencies) throws Exception {
		Properties config = new Properties();
		config.setProperty("url", "http://127.0.0.1:" + port + "/scripts/XML_daily.asp");
		if (currencies != null)
			config.setProperty("currencies", currencies);
		CbrRateTask task = new CbrRateTask();
		task.configure(config);
		task.run();
	}

	private CurrencyRate rate(String code) {
		return BookingHelper.findCurrencyRate(code, day, CurrencyRateType.CBR, TariffType.REGULAR, "RUB");
	}

	@Test
	public void storesFeedRatesPerUnit() throws Exception {
		serve("USD", "1", "92,5", "JPY", "100", "61,25");
		run(null);
		assertEquals(92.5, rate("USD").getRate(), 0);
		// JPY is quoted per 100 units, so 61,25 is stored as 0.6125 per unit.
		assertEquals(0.6125, rate("JPY").getRate(), 0);
		assertEquals(day, rate("JPY").getDate());
	}

	@Test
	public void sameFeedKeepsRateAndChangedValueReplacesIt() throws Exception {
		serve("EUR", "1", "100,25");
		run(null);
		String uid = rate("EUR").getUid();
		run(null);
		// An unchanged feed keeps the same stored entity, shown by its uid; a changed value
		// replaces it, leaving one EUR rate for the day.
		assertEquals(uid, rate("EUR").getUid());
		serve("EUR", "1", "101");
		run(null);
		assertEquals(101, rate("EUR").getRate(), 0);
		assertEquals(1, EntityStorage.get().list(CurrencyRate.class).stream()
				.filter(ctr -> day.equals(ctr.getEntity().getDate()) && "EUR".equals(ctr.getEntity().getCurrency())).count());
	}

	@Test
	public void filterAndUnknownCodeSkipOtherRates() throws Exception {
		serve("USD", "1", "90", "ZZZ", "1", "1", "GBP", "1", "110", "CHF", "1", "100");
		// Filter entries are trimmed, matched case-insensitively and blanks skipped, so only USD
		// and CHF are stored; the unknown code is dropped without a failure mail.
		run(" usd, ,chf ");
		assertEquals(90, rate("USD").getRate(), 0);
		assertEquals(100, rate("CHF").getRate(), 0);
		assertNull(rate("GBP"));
		run(null);
		assertEquals(110, rate("GBP").getRate(), 0);
		assertNull(rate("ZZZ"));
		assertTrue(mail.getSent().isEmpty());
	}

	@Test
	public void failedRunSendsSystemEmail() throws Exception {
		// A truncated feed makes the run fail, yet run returns normally and reports through a
		// single system mail.
		feed = "<ValCurs".getBytes();
		run(null);
		assertEquals(1, mail.getSent().size());
		assertEquals("CBR exchange rates update failure", mail.getSent().get(0).getSubject());
	}
}
