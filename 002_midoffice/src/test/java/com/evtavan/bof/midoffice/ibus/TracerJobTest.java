package com.evtavan.bof.midoffice.ibus;

import static org.junit.Assert.*;
import static com.evtavan.bof.midoffice.TestSupport.*;

import com.evtavan.bof.midoffice.ibus.complementBooking.task.ComplementBookingDebugHandler;
import com.evtavan.bof.midoffice.trace.*;
import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.system.Document;
import com.evtavan.xtrip.server.ibus.components.*;

import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class TracerJobTest {
	private static final String DAY = "\\d{4}/\\d\\d/\\d\\d/", TEMP = "xtrip.temp.folder";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final String oldTemp = System.getProperty(TEMP);

	@Before
	public void pointTempFolder() {
		System.setProperty(TEMP, tmp.getRoot().getPath());
	}

	@After
	public void restoreTempFolder() {
		if (oldTemp == null)
			System.clearProperty(TEMP);
		else
			System.setProperty(TEMP, oldTemp);
	}

	private static DebugData data(String routeId) {
		var result = new DebugData(routeId);
		result.addStep("check");
		return result;
	}

	private static void dispose(DebugHandler handler) throws Exception {
		var field = handler.getClass().getDeclaredField("tracer");
		field.setAccessible(true);
		((Tracer) field.get(handler)).dispose();
	}

	/** Matches the folder's files to the patterns; returns the first one's text. */
	private String check(String folder, String... patterns) throws Exception {
		var root = new File(tmp.getRoot(), folder).toPath();
		List<String> files = List.of();
		if (Files.isDirectory(root))
			try (var walk = Files.walk(root)) {
				files = walk.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace('\\', '/')).sorted().collect(Collectors.toList());
			}
		assertEquals(files.toString(), patterns.length, files.size());
		for (int i = 0; i < patterns.length; i++)
			assertTrue(files.get(i), files.get(i).matches(patterns[i]));
		return patterns.length == 0 ? null : Files.readString(root.resolve(files.get(0)));
	}

	@Test
	public void handlersTraceDebugDataToFiles() throws Exception {
		var booking = new BookingFileDebugHandler();
		booking.configure(params("operation-name", "issue"));
		var bf = bookingFile(new SalesContext(), reservation(GdsName.SABRE, "ABC123"), reservation(GdsName.SIRENA, " "));
		bf.getEntity().setPrefix("T");
		booking.save(data("booking:issue"), context(IBusMidofficeContextKeys.BOOKING_FILE, bf));
		dispose(booking);
		var trip = new TripDebugHandler();
		trip.configure(params("operation-name", "trip search"));
		trip.save(data("trip"), context());
		dispose(trip);
		assertEquals("<debug route=\"booking:issue\">\n  <info name=\"recordLocator\">ABC123</info>\n  <step>check</step>\n</debug>\n",
				check("ibus-booking-trace", DAY + "issue-T-" + bf.getEntity().getNumber() + "," + bf.getUid() + "-\\d+\\.xml",
						DAY + "trip,search-\\d+\\.xml"));
	}

	@Test
	public void onDemandHandlerTracesOnlyWhenItsKeyIsDemanded() throws Exception {
		var handler = new OnDemandDebugHandler();
		handler.configure(params("key", "pnr:AB"));
		handler.save(data("none"), context());
		handler.save(data("other"), context(IBusMidofficeContextKeys.TRACE_ON_DEMAND, Set.of("pnr:CD")));
		handler.save(data("mine"), context(IBusMidofficeContextKeys.TRACE_ON_DEMAND, Set.of("pnr:CD", "pnr:AB")));
		dispose(handler);
		assertEquals(data("mine").buildDebugInfo(true), check("ibus-trace-on-demand", DAY + "pnr,AB-\\d+\\.xml"));
	}

	@Test
	public void complementBookingHandlerWritesOnlyAtDebugLevel() throws Exception {
		var logger = Logger.getLogger(ComplementBookingDebugHandler.class);
		var old = logger.getLevel();
		var handler = new ComplementBookingDebugHandler();
		handler.configure(params());
		var ctx = context();
		try {
			logger.setLevel(Level.INFO);
			assertTrue(handler.isDebugDataDisabled(ctx));
			handler.save(data("task:complement"), ctx);
			check("ibus-complementBookings");
			logger.setLevel(Level.DEBUG);
			assertFalse(handler.isDebugDataDisabled(ctx));
			handler.save(data("task:complement"), ctx);
		} finally {
			logger.setLevel(old);
		}
		assertEquals(data("task:complement").buildDebugInfo(true),
				check("ibus-complementBookings", DAY + "complement-\\d{4}(-\\d\\d){5}-\\d{3}\\.xml"));
	}

	@Test
	public void writesDocumentsAsXmlIntoHourlyFolderOnDispose() throws Exception {
		var config = new TracerConfiguration();
		config.setFolder(new File(tmp.getRoot(), "trace"));
		config.setPolicy(new UnlimitedFilesPolicyHourly());
		var tracer = new Tracer();
		var doc = new Document();
		doc.setName("req");
		doc.setContent("<a>x</a>".getBytes());
		tracer.trace(new DocumentTraceItem("docs.xml", List.of(doc)), null);
		tracer.dispose();
		check("trace");
		tracer.setConfiguration(config);
		tracer.dispose();
		var xml = check("trace", "\\d{4}(/\\d\\d){3}/docs\\.xml");
		assertTrue(xml, xml.matches("<\\?xml version=\"1.0\" \\?>\n<documents date=\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}\">\n"
				+ "  <document name=\"req\" title=\"\"><!\\[CDATA\\[<a>x</a>]]></document>\n</documents>\n"));
	}

	@Test
	public void filesLimitPolicyDeletesOldestPlainFiles() throws Exception {
		var folder = tmp.newFolder("limit");
		new File(folder, "sub").mkdir();
		for (int i = 0; i < 5; i++) {
			var file = new File(folder, "f" + i);
			Files.writeString(file.toPath(), "x");
			file.setLastModified(1_000_000_000_000L - i * 60_000L);
		}
		new FilesLimitPolicy(0).apply(folder);
		new FilesLimitPolicy(5).apply(folder);
		assertEquals(6, folder.list().length);
		assertSame(folder, new FilesLimitPolicy(3).apply(folder));
		check("limit", "f0", "f1", "f2");
		assertTrue(new File(folder, "sub").isDirectory());
	}
}
