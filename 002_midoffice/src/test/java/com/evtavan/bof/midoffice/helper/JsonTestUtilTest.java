/*
 * Checks JsonTestUtil.compare, which throws a JsonComparatorException subtype naming the key,
 * expected and actual parts when an actual JSON string does not satisfy a sample. failure turns
 * that into a return value, null meaning a match.
 */
package com.evtavan.bof.midoffice.helper;

import static org.junit.Assert.*;

import com.evtavan.bof.midoffice.helper.JsonTestUtil.*;

import java.util.Map;

import org.json.*;
import org.junit.Test;

public class JsonTestUtilTest {

	static JsonComparatorException failure(String sample, String actual) throws Exception {
		try {
			JsonTestUtil.compare(sample, actual);
			return null;
		} catch (JsonComparatorException e) {
			return e;
		}
	}

	@Test
	public void comparesRenderedSampleWithActual() throws Exception {
		String sample = JsonTestUtil.getJson(getClass(), "booking.json", Map.of("number", "42", "gds", "AMADEUS"));
		String ok = "{'number':'42','status':'BOOKED','extra':1,'items':[{'gds':'SABRE'},{'gds':'AMADEUS','x':1}]}";
		// Extra keys, both at the top and inside array items, are accepted.
		assertNull(failure(sample, ok));
		WrongValueException value = (WrongValueException) failure(sample, ok.replace("BOOKED", "NEW"));
		assertEquals("status BOOKED NEW", value.key + " " + value.expected + " " + value.actual);
		// Replacing the array with an object reports the two classes as expected and actual types.
		WrongTypeException type = (WrongTypeException) failure(sample, ok.replaceAll("\\[.*]", "{}"));
		assertEquals("items " + JSONArray.class + " " + JSONObject.class, type.key + " " + type.expected + " " + type.actual);
		WrongArraySizeException size = (WrongArraySizeException) failure(sample, ok.replace("{'gds':'SABRE'},", ""));
		assertEquals("items 2 1", size.key + " " + size.expected + " " + size.actual);
	}

	@Test
	public void matchesArrayItemsInAnyOrder() throws Exception {
		assertNull(failure("{a:[1.0,2]}", "{a:[2,1]}"));
		// Items match in any order and 1.0 equals 1; a repeated sample item may be met by the same
		// actual item, so [1,1] passes against [1,2].
		assertNull(failure("{a:[1,1]}", "{a:[1,2]}"));
		WrongValueException value = (WrongValueException) failure("{a:[1,3]}", "{a:[1,2]}");
		assertEquals("3 2", value.expected + " " + value.actual);
		assertTrue(failure("{a:[[1],0]}", "{a:['x',[1,2]]}") instanceof WrongArraySizeException);
		assertTrue(failure("{a:[[1],0]}", "{a:[[2],[1,2]]}") instanceof WrongValueException);
	}
}
