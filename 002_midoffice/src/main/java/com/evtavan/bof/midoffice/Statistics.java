/*
 * Writes category-prefixed debug lines to the logger named "com.evtavan.bof.midoffice.STAT", and
 * skips all string building while that logger's debug level is off.
 */
package com.evtavan.bof.midoffice;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Вспомогательные методы логирования
 */
public final class Statistics{
	private static final Logger STAT_LOG = LoggerFactory
			.getLogger("com.evtavan.bof.midoffice.STAT");

	/**
	 * Статистика
	 * 
	 * @param category
	 * @param msg
	 * @param params
	 */
	public static void stat(String category, String msg, Object... params){
		if (!STAT_LOG.isDebugEnabled()){
			return;
		}
		// With no parameters the message is logged as is, so a literal percent sign in it is not
		// parsed as a format specifier.
		if (params == null || params.length == 0){
			STAT_LOG.debug(category + ": " + msg);
		}else{
			STAT_LOG.debug(category + ": " + String.format(msg, params));
		}
	}

	private Statistics(){}

}
