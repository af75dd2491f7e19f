/*
 * Exercises a CacheService built from the ehcache.xml resource over a disk folder, reached through
 * workers that convert keys and values with the static handlers. xmlWorker stores each new service
 * in the shared field, so @After disposes the last one created. Entries match by key content,
 * survive a dispose on disk and expire after a time-to-live given in seconds.
 */
package com.evtavan.bof.midoffice.cache;

import static com.evtavan.bof.midoffice.cache.CacheService.*;
import static org.junit.Assert.*;

import com.evtavan.xtrip.common.xml.*;

import java.io.*;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class CacheServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	CacheService service;

	@After
	public void dispose() {
		service.dispose();
	}

	CacheWorker<Element, Element> xmlWorker(File folder) throws Exception {
		service = new CacheService(getClass().getResource("ehcache.xml"), folder);
		return service.createWorker("xml", XML_HANDLER, XML_HANDLER);
	}

	static Element xml(String text) throws Exception {
		return DocumentBuilderHelper.parse(XUtil.createSource(new ByteArrayInputStream(text.getBytes()))).getDocumentElement();
	}

	static String get(CacheWorker<Element, Element> worker, String key) throws Exception {
		Element result = worker.get(xml(key));
		return result == null ? null : result.getTextContent();
	}

	@Test
	public void putsGetsRemovesAndKeepsEntriesOnDisk() throws Exception {
		File folder = tmp.newFolder();
		CacheWorker<Element, Element> worker = xmlWorker(folder);
		assertEquals(Set.of("map", "xml"), Set.of(service.getCaches().stream().map(c -> c.getName()).toArray()));
		// An undefined cache name gives a null worker, not an exception.
		assertNull(service.createWorker("none", XML_HANDLER, XML_HANDLER));
		worker.put(600, xml("<f c='Y'><a>1</a></f>"), xml("<v>kept</v>"));
		worker.put(600, xml("<f/>"), xml("<v/>"));
		worker.remove(xml("<f/>"));
		assertNull(get(worker, "<f/>"));
		// Dispose writes the xml cache to xml.data; a new service on the same folder reads the
		// kept entry back, while the removed one stays gone.
		service.dispose();
		assertTrue(new File(folder, "xml.data").isFile());
		assertEquals("kept", get(xmlWorker(folder), "<f c='Y'><a>1</a></f>"));
	}

	@Test
	public void matchesKeysByContentAndExpires() throws Exception {
		CacheWorker<Element, Element> xmlWorker = xmlWorker(tmp.newFolder());
		xmlWorker.put(600, xml("<k a='1'>x</k>"), xml("<v>1</v>"));
		xmlWorker.put(600, xml("<k a='2'>x</k>"), xml("<v>2</v>"));
		assertEquals("1 2", get(xmlWorker, "<k a='1'>x</k>") + " " + get(xmlWorker, "<k a='2'>x</k>"));
		CacheWorker<Map<String, String>, Map<String, String>> mapWorker = service.createWorker("map", STRING_MAP_HANDLER, STRING_MAP_HANDLER);
		Map<String, String> key = new LinkedHashMap<>(Map.of("to", "LED"));
		key.put("from", "MOW");
		// The first argument is the time to live in seconds: 2 here shows as 2000 ms between
		// creation and expiry below.
		mapWorker.put(2, key, key);
		// A TreeMap with the same entries still finds the value, so map keys match whatever their
		// entry order.
		assertEquals(key, mapWorker.get(new TreeMap<>(key)));
		net.sf.ehcache.Element stored = service.getCache("map").getQuiet(new ObjectWrapper<>(STRING_MAP_HANDLER, key));
		assertEquals(2000, stored.getExpirationTime() - stored.getCreationTime());
	}
}
