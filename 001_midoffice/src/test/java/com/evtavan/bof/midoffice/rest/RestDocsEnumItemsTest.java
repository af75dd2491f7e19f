/*
 * Checks that RestDocsEnumItemsProviderPublisher publishes a provider of enum constant names only
 * when none is published yet. It also checks that the provider filters passport types by the
 * configured list, and returns an empty list for other or unknown classes while logging the
 * unknown one.
 */
package com.evtavan.bof.midoffice.rest;

import static org.junit.Assert.*;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.model.dict.*;
import com.evtavan.xtrip.common.rest.RestDocsEnumItemsProvider;
import com.evtavan.xtrip.server.model.licence2.AppConfiguration;

import java.io.StringWriter;
import java.util.*;

import org.apache.log4j.*;
import org.junit.Test;

public class RestDocsEnumItemsTest {

	@Test
	public void publishesProviderThatListsEnumNames() throws Exception {
		new RestDocsEnumItemsProviderPublisher().publish();
		RestDocsEnumItemsProvider published = Environment.getPublished(RestDocsEnumItemsProvider.class);
		assertEquals(List.of("SABRE", "SIRENA", "AMADEUS", "GALILEO", "HOTEL_AGGREGATOR"), published.getEnumItems(GdsName.class.getName()));
		RestDocsEnumItemsProvider own = className -> null;
		Environment.publish(RestDocsEnumItemsProvider.class, own);
		new RestDocsEnumItemsProviderPublisher().publish();
		assertSame(own, Environment.getPublished(RestDocsEnumItemsProvider.class));
		// Puts the first provider back so that later code sees the default one.
		Environment.publish(RestDocsEnumItemsProvider.class, published);
	}

	@Test
	public void filtersPassportTypesAndSkipsOtherClasses() {
		RestDocsEnumItemsProvider provider = new RestDocsEnumItemsProviderImpl();
		List<PassportType> types = AppConfiguration.get().getPassportTypes(), old = new ArrayList<>(types);
		types.clear();
		types.addAll(List.of(PassportType.FOREIGN, PassportType.INTERNAL));
		try {
			// The list is configured as FOREIGN, INTERNAL yet returned with INTERNAL first, so the
			// result order does not follow the configured list.
			assertEquals(List.of("INTERNAL", "FOREIGN"), provider.getEnumItems(PassportType.class.getName()));
		} finally {
			types.clear();
			types.addAll(old);
		}
		assertEquals(List.of(), provider.getEnumItems(String.class.getName()));
		Logger incidents = Logger.getLogger("incidents");
		StringWriter out = new StringWriter();
		Appender appender = new WriterAppender(new PatternLayout("%m"), out);
		incidents.addAppender(appender);
		// Turning additivity off keeps the incident out of parent loggers while the writer
		// captures it; both changes are undone in finally.
		incidents.setAdditivity(false);
		try {
			assertEquals(List.of(), provider.getEnumItems("com.example.NoSuchEnum"));
		} finally {
			incidents.removeAppender(appender);
			incidents.setAdditivity(true);
		}
		assertTrue(out.toString(), out.toString().matches("(?s)RestDocsEnumItemsProvider exception.*NoSuchEnum.*"));
	}
}
