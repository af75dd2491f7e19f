package com.evtavan.bof.midoffice.cache;

import static org.junit.Assert.*;

import com.evtavan.xtrip.common.xml.DocumentBuilderHelper;
import com.evtavan.xtrip.common.xml.XUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.sf.ehcache.Ehcache;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class CacheServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static Element xml(String text) throws Exception {
		return DocumentBuilderHelper.parse(XUtil.createSource(
				new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)))).getDocumentElement();
	}

	CacheService service(File folder) throws Exception {
		return new CacheService(getClass().getResource("ehcache.xml"), folder);
	}

	@Test
	public void putsGetsRemovesAndKeepsEntriesOnDisk() throws Exception {
		File folder = tmp.newFolder();
		CacheService service = service(folder);
		assertEquals("[map, xml]", service.getCaches().stream().map(Ehcache::getName).sorted()
				.collect(Collectors.toList()).toString());
		assertNull(service.createWorker("none", CacheService.XML_HANDLER, CacheService.XML_HANDLER));
		CacheWorker<Element, Element> xmlWorker = service.createWorker("xml", CacheService.XML_HANDLER, CacheService.XML_HANDLER);
		xmlWorker.put(600, xml("<fare code=\"Y\"><amount>100</amount></fare>"), xml("<v>stored</v>"));
		xmlWorker.put(600, xml("<fare code=\"Q\"/>"), xml("<v>removed</v>"));
		xmlWorker.remove(xml("<fare code=\"Q\"/>"));
		assertNull(xmlWorker.get(xml("<fare code=\"Q\"/>")));
		service.dispose();
		assertTrue(new File(folder, "xml.data").isFile());

		service = service(folder);
		try {
			xmlWorker = service.createWorker("xml", CacheService.XML_HANDLER, CacheService.XML_HANDLER);
			assertEquals("stored", xmlWorker.get(xml("<fare code=\"Y\"><amount>100</amount></fare>")).getTextContent());
		} finally {
			service.dispose();
		}
	}

	@Test
	public void matchesKeysByContentAndExpires() throws Exception {
		CacheService service = service(tmp.newFolder());
		try {
			CacheWorker<Element, Element> xmlWorker = service.createWorker("xml", CacheService.XML_HANDLER, CacheService.XML_HANDLER);
			xmlWorker.put(600, xml("<k a=\"1\">x</k>"), xml("<v>1</v>"));
			xmlWorker.put(600, xml("<k a=\"2\">x</k>"), xml("<v>2</v>"));
			assertEquals("1", xmlWorker.get(xml("<k a=\"1\">x</k>")).getTextContent());
			assertEquals("2", xmlWorker.get(xml("<k a=\"2\">x</k>")).getTextContent());
			assertNull(xmlWorker.get(xml("<k a=\"1\">y</k>")));

			CacheWorker<Map<String, String>, Map<String, String>> mapWorker = service.createWorker("map",
					CacheService.STRING_MAP_HANDLER, CacheService.STRING_MAP_HANDLER);
			Map<String, String> key = new LinkedHashMap<>(Map.of("from", "MOW"));
			key.put("to", "LED");
			mapWorker.put(2, key, Map.of("fare", "100"));
			assertEquals(Map.of("fare", "100"), mapWorker.get(new TreeMap<>(Map.of("to", "LED", "from", "MOW"))));
			assertNull(mapWorker.get(Map.of("to", "LED", "from", "AER")));
			net.sf.ehcache.Element stored = service.getCache("map").getQuiet(new ObjectWrapper<>(CacheService.STRING_MAP_HANDLER, key));
			assertEquals(2000, stored.getExpirationTime() - stored.getCreationTime());
			assertFalse(stored.isExpired());
		} finally {
			service.dispose();
		}
	}
}
