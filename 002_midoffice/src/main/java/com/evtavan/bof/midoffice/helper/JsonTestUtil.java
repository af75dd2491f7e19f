/*
 * Compares an actual JSON document against a sample and throws a typed exception naming the key of
 * the first mismatch. Only keys present in the sample are checked, so extra keys in the actual
 * document pass. Arrays must have equal sizes, but each sample item may match any actual item.
 * Numbers are compared by decimal value, not by type. getJson loads a classpath resource, fills it
 * as a StringTemplate from a map and returns the rendered text.
 */
package com.evtavan.bof.midoffice.helper;

import com.evtavan.xtrip.common.util.IoUtil;
import com.evtavan.xtrip.common.util.MiscUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.stringtemplate.v4.ST;

public class JsonTestUtil {
	/**
	 * Base of the mismatch exceptions; key is the object key where the mismatch was found, or ""
	 * for a top-level array, and prefix() starts each subclass message.
	 */
	public static abstract class JsonComparatorException extends Exception{
		public final Object key;
		public JsonComparatorException(Object key) {
			super();
			this.key = key;
		}
		@SuppressWarnings("nls")
		protected String prefix(){
			return "for \""+key+"\", ";
		}
	}
	
	public static class WrongTypeException extends JsonComparatorException{
		public final Class expected; 
		public final Class actual;
		public WrongTypeException(Object key, Class expected, Class actual) {
			super(key);
			this.expected = expected;
			this.actual = actual;
		}
		@Override
		@SuppressWarnings("nls")
		public String getMessage(){
			return prefix()+"expected type \""+expected+"\" , got \""+actual+"\"";
		}
	}
	
	public static class WrongValueException extends JsonComparatorException{
		public final Object expected; 
		public final Object actual;
		public WrongValueException(Object key, Object expected, Object actual) {
			super(key);
			this.expected = expected;
			this.actual = actual;
		}
		@Override
		@SuppressWarnings("nls")
		public String getMessage(){
			return prefix()+"expected <"+expected+">, got <"+actual+">";
		}
	}
	
	public static class WrongArraySizeException extends JsonComparatorException{
		public final int expected; 
		public final int actual;
		public WrongArraySizeException(Object key, int expected, int actual) {
			super(key);
			this.expected = expected;
			this.actual = actual;
		}
		@Override
		@SuppressWarnings("nls")
		public String getMessage(){
			return prefix()+"arrays have different sizes: expected "+expected+", got "+actual;
		}
	}
	
	public static void compare(String sample, String actual) throws WrongTypeException, WrongValueException, WrongArraySizeException, JSONException{
		JSONObject sampleObj = new JSONObject(sample);
		JSONObject actualObj = new JSONObject(actual);
		compare(sampleObj, actualObj);
	}
	
	public static void compare(JSONObject sample, JSONObject actual) throws WrongTypeException, WrongValueException, WrongArraySizeException, JSONException{
		for(Iterator<?> it = sample.keys();it.hasNext();){
			Object key = it.next();
			String keyStr = MiscUtil.toString(key);
			// A key missing from actual becomes JSONObject.NULL, so it fails unless the sample
			// value is null as well; a sample object or array meets it as a type mismatch.
			Object sampleSub = sample.has(keyStr)? sample.get(keyStr):JSONObject.NULL;
			Object actualSub = actual.has(keyStr)? actual.get(keyStr):JSONObject.NULL;
			compare(key, sampleSub, actualSub);
		}
	}
	
	public static void compare(JSONArray sampleArr, JSONArray actualArr) throws WrongTypeException, WrongValueException, WrongArraySizeException, JSONException{
		// Top-level arrays have no key, so the empty string is reported.
		compare("", sampleArr, actualArr);
	}
	
	@SuppressWarnings("boxing")
	private static void compare(Object key, JSONArray sampleArr, JSONArray actualArr) throws WrongTypeException, WrongValueException, WrongArraySizeException, JSONException{
		if(sampleArr.length()!=actualArr.length())
			throw new WrongArraySizeException(key, sampleArr.length(), actualArr.length());
		// Matching ignores order and does not use each actual item up. For example, sample [1,1]
		// against actual [1,2] passes, because both sample items match actual[0].
		for(int i=0; i< sampleArr.length(); i++){
			Object sampleItem = sampleArr.get(i);
			boolean passed = false;
			WrongValueException wveSaved = null;
			WrongTypeException wteSaved = null;
			WrongArraySizeException waseSaved = null;
			for(int j=0; j< actualArr.length(); j++){
				Object actualItem = actualArr.get(j);
				try{
					compare(key, sampleItem, actualItem);
					passed = true;
					break;
				}catch(WrongValueException wve){
					wveSaved = wve;
				}catch(WrongTypeException wte){
					wteSaved = wte;
				}catch(WrongArraySizeException wase){
					waseSaved = wase;
				}
			}
			// When no actual item matches, the last saved exception is thrown, preferring a value
			// mismatch, then a size mismatch, then a type mismatch.
			if(!passed){
				if(wveSaved != null) throw wveSaved;
				if(waseSaved != null) throw waseSaved;
				if(wteSaved != null) throw wteSaved;
			}
		}
	}
	
	@SuppressWarnings("boxing")
	private static void compare(Object key, Object sampleVal, Object actualVal) throws WrongTypeException, WrongValueException, WrongArraySizeException, JSONException{
		if(sampleVal== null || actualVal==null){
			if(!MiscUtil.equals(sampleVal, actualVal))
				throw new WrongValueException(key, sampleVal,actualVal);
			return;
		}
		if (sampleVal instanceof JSONArray){
			if(actualVal instanceof JSONArray){
				compare(key, (JSONArray)sampleVal, (JSONArray)actualVal);
			}else{
				throw new WrongTypeException(key, JSONArray.class, actualVal.getClass());
			}
		}else if (sampleVal instanceof JSONObject){
			if(actualVal instanceof JSONObject){
				// Nested objects restart key reporting, so an exception from inside names the
				// inner key rather than this one.
				compare((JSONObject)sampleVal, (JSONObject)actualVal);
			}else{
				throw new WrongTypeException(key, JSONObject.class, actualVal.getClass());
			}
		}else if(sampleVal instanceof Number){
			if(actualVal instanceof Number){
				Number sampleNum = (Number) sampleVal;
				Number actualNum = (Number) actualVal;
				// Both numbers go through BigDecimal built from toString, so Integer 5 and Double
				// 5.0 ("5" against "5.0") compare equal.
				if(new BigDecimal(sampleNum.toString()).compareTo(new BigDecimal(actualNum.toString()))!=0)
					throw new WrongValueException(key, sampleNum, actualNum);
			}else{
				throw new WrongTypeException(key, Number.class, actualVal.getClass());
			}
		}else{
			// Strings, booleans and JSONObject.NULL fall through to MiscUtil.equals.
			if(!MiscUtil.equals(sampleVal, actualVal))
				throw new WrongValueException(key, sampleVal,actualVal);
		}
	}	
	
	
	/**
	 * Reads the resource relative to cls with the platform default charset; each params entry is
	 * added as a template attribute before rendering.
	 */
	public static String getJson(Class cls, String fileName, Map<String,String> params) throws IOException{
		InputStream in = cls.getResourceAsStream(fileName);
		InputStreamReader reader = new InputStreamReader(in);
		StringWriter writer = new StringWriter();
		IoUtil.copyStream(reader, writer, 512);
		ST template = new ST(writer.toString());
		for(Map.Entry<String,String> entry:params.entrySet()){
			template.add(entry.getKey(), entry.getValue());
		}
		return template.render();
	}
	
}
