/*
 * Checks that Statistics.stat logs "category: text" at DEBUG to the STAT logger, formatting only
 * when arguments are given, and logs nothing once the level is INFO.
 */
package com.evtavan.bof.midoffice;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.apache.log4j.*;
import org.junit.Test;

public class StatisticsTest {

	@Test
	public void logsToStatAtDebugOnly() {
		Logger stat = Logger.getLogger("com.evtavan.bof.midoffice.STAT");
		Level old = stat.getLevel();
		StringWriter out = new StringWriter();
		Appender appender = new WriterAppender(new PatternLayout("%p %m|"), out);
		stat.addAppender(appender);
		try {
			stat.setLevel(Level.DEBUG);
			Statistics.stat("fares", "%d found in %s", 3, "1C");
			// With no arguments the text is kept as is, so the percent sign survives.
			Statistics.stat("fares", "100% cached");
			stat.setLevel(Level.INFO);
			Statistics.stat("fares", "hidden");
		} finally {
			stat.removeAppender(appender);
			stat.setLevel(old);
		}
		assertEquals("DEBUG fares: 3 found in 1C|DEBUG fares: 100% cached|", out.toString());
	}
}
