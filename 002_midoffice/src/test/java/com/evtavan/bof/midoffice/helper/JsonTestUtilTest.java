package com.evtavan.bof.midoffice.helper;

import static org.junit.Assert.*;

import com.evtavan.bof.midoffice.helper.JsonTestUtil.*;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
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
		assertNull(failure(sample, "{'number':'42','status':'BOOKED','extra':1,'items':[{'gds':'SABRE'},{'gds':'AMADEUS','x':1}]}"));
		WrongValueException value = (WrongValueException) failure(sample, "{'number':'42','status':'CANCELLED','items':[{'gds':'AMADEUS'},{'gds':'SABRE'}]}");
		assertEquals("status", value.key);
		assertEquals("BOOKED", value.expected);
		assertEquals("CANCELLED", value.actual);
		WrongTypeException type = (WrongTypeException) failure(sample, "{'number':'42','status':'BOOKED','items':{}}");
		assertEquals("items", type.key);
		assertEquals(JSONArray.class, type.expected);
		assertEquals(JSONObject.class, type.actual);
		WrongArraySizeException size = (WrongArraySizeException) failure(sample, "{'number':'42','status':'BOOKED','items':[{'gds':'SABRE'}]}");
		assertEquals(2, size.expected);
		assertEquals(1, size.actual);
	}

	@Test
	public void matchesArrayItemsInAnyOrder() throws Exception {
		assertNull(failure("{a:[1.0,2]}", "{a:[2,1]}"));
		assertNull(failure("{a:[1,1]}", "{a:[1,2]}"));
		WrongValueException value = (WrongValueException) failure("{a:[1,3]}", "{a:[1,2]}");
		assertEquals(3, value.expected);
		assertEquals(2, value.actual);
		assertTrue(failure("{a:[[1],0]}", "{a:['x',[1,2]]}") instanceof WrongArraySizeException);
		assertTrue(failure("{a:[[1],0]}", "{a:[[2],[1,2]]}") instanceof WrongValueException);
		assertTrue(failure("{a:['1']}", "{a:[1]}") instanceof WrongValueException);
		assertTrue(failure("{a:[1]}", "{a:['1']}") instanceof WrongTypeException);
		assertNull(failure("{a:null}", "{}"));
		assertEquals(JSONObject.NULL, ((WrongValueException) failure("{a:'x'}", "{}")).actual);
	}
}
