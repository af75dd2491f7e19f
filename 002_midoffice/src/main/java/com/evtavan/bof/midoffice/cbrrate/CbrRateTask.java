/*
 * Fetches the central bank's XML rate list over HTTP GET and stores one per-unit rate in roubles
 * for each listed currency. configure must run before doJob, because doJob reads the url and the
 * optional currency filter that configure fills in. doJob buffers and parses the response, then
 * passes each Valute entry to updateCurrencyRate. updateCurrencyRate compares the new value with
 * the stored rate and then skips, replaces or adds a record. A failure of the whole run and a
 * failure for a single currency are each logged and reported by system email.
 */
package com.evtavan.bof.midoffice.cbrrate;

import com.evtavan.bof.midoffice.helper.MidofficeHelper;
import com.evtavan.xtrip.common.model.booking.CurrencyRate;
import com.evtavan.xtrip.common.model.booking.CurrencyRateType;
import com.evtavan.xtrip.common.model.dict.TariffType;
import com.evtavan.xtrip.common.model.helpers.BookingHelper;
import com.evtavan.xtrip.common.util.IoUtil;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.common.util.XmlUtil;
import com.evtavan.xtrip.common.xml.XHelper;
import com.evtavan.xtrip.server.BaseScheduledTask;
import com.evtavan.xtrip.server.storage.DictionaryStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.w3c.dom.Element;

public class CbrRateTask extends BaseScheduledTask {
	
	/**
	 * Pattern for the root Date attribute: two-digit day, two-digit month and four-digit year,
	 * separated by dots.
	 */
	private static final String DTF = "dd.MM.yyyy";
	
	private String url;

	/**
	 * Upper-cased codes taken from the "currencies" property; while the set is empty, every Valute
	 * entry is stored.
	 */
	private final Set<String> currencyCodes = new HashSet<>();
	
	@Override
	protected void doJob() {
		try {
			long start = System.currentTimeMillis();
			// Sets the JVM-wide default cookie handler, so it applies to every URLConnection in
			// the process, not only this request.
			CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
			URL serviceUrl = new URL(url);
			URLConnection urlConnection = serviceUrl.openConnection();
			((HttpURLConnection)urlConnection).setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("Content-Type","text/html; charset=windows-1251");
			InputStream in = new DataInputStream(urlConnection.getInputStream());
			// The body is fully buffered so it can be logged first and then parsed from the same
			// bytes.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				IoUtil.copyStream(in, out, 256);
			} finally {
				in.close();
			}
			byte[] response = out.toByteArray();
			log.trace(String.format("CBR request: GET %s;\r\n response: {%s}\r\n;timing = %s msec",
					url, new String(response, "UTF-8"), Long.toString(System.currentTimeMillis() - start)));

			// the response comes from a remote service, so external entities are not resolved
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(response)).getDocumentElement();
			// The time part is cleared so that the same-day check in updateCurrencyRate compares
			// whole days.
			Date date = MiscUtil.clearTime(new SimpleDateFormat(DTF).parse(root.getAttribute("Date")));
			for(Element elm :XmlUtil.getElements(root, "Valute")){
				String currencyCode = XHelper.readString(elm, "CharCode");
				// The filter applies only when currencies were configured.
				if(!currencyCodes.isEmpty()){
					if(!currencyCodes.contains(currencyCode)) {
						log.debug("skipping update of rate for " + currencyCode);
						continue;
					}
				}
				// Value uses a comma as the decimal separator and is quoted per Nominal units. For
				// example, Value "12,3456" with Nominal 10 gives 12.3456 / 10 = 1.23456, kept at
				// scale 20. A parse failure here is not caught inside the loop, so it ends the run
				// and the remaining entries are skipped.
				updateCurrencyRate(
					date,
					currencyCode,
					BigDecimal.valueOf(Double.parseDouble(XHelper.readString(elm, "Value").replace(",", "."))).divide(BigDecimal.valueOf(Integer.parseInt(XHelper.readString(elm, "Nominal"))), 20, RoundingMode.HALF_UP),
					CurrencyRateType.CBR,
					log);
			}
		}catch (Exception e) {
			// Only errors that escape the per-currency handling reach this point; they are logged
			// and emailed once for the whole run.
			log.error("failed updating currency rates", e);
			StringBuilder buf = new StringBuilder();
			buf.append("An error has occurred while updating CBR exchange rates.\r\n");
			buf.append("Details:\r\n").append(TextUtil.getExceptionStackTrace(e)).append("\r\n");
			buf.append(MidofficeHelper.getStandardPlainTextFooter("\r\n"));
			MidofficeHelper.sendSystemEmail("CBR exchange rates update failure", buf.toString());
		}
	}

	/**
	 * Static and given its logger as a parameter, so it does not depend on task instance state; it
	 * handles its own exceptions and never throws to the caller.
	 */
	public static void updateCurrencyRate(Date date, String currencyCode, BigDecimal newRate, CurrencyRateType currencyRateType, Logger logger) {
		try{
			CurrencyRate currencyRate = BookingHelper.findCurrencyRate(currencyCode, date, currencyRateType, TariffType.REGULAR, null);
			// compareTo ignores scale, so 1.23456 and 1.2345600000 count as equal. This check does
			// not look at the date, so an equal value on an earlier record also skips the save.
			if(currencyRate != null && currencyRate.getType() == currencyRateType && currencyRate.getDate() != null && newRate.compareTo(BigDecimal.valueOf(currencyRate.getRate())) == 0){
				logger.debug(String.format("currency rate not changed for %s, value=%s", currencyCode, newRate));
				return;
			}
			// A stored record is deleted only when it falls on the same day; a record from another
			// day is kept and the new one is added alongside it.
			if(currencyRate != null && currencyRate.getType() == currencyRateType && currencyRate.getDate() != null && MiscUtil.compare(date, MiscUtil.clearTime(currencyRate.getDate())) == 0){
				DictionaryStorage.get().delete(currencyRate);
				logger.debug(String.format("deleted currency rate for %s for date %s with code %s", currencyCode, currencyRate.getDate(), currencyRate.getCode()));
			}
			currencyRate = new CurrencyRate();
			currencyRate.setBaseCurrency("RUB");
			// If setCurrency rejects the code, this currency is skipped with a warning only and no
			// email.
			try {
				currencyRate.setCurrency(currencyCode);
			} catch (Exception e) {
				logger.warn("failed updating currency rate for code " + currencyCode, e);
				return;
			}
			// The rate is stored as a double, so the scale-20 precision of the division is not
			// kept.
			currencyRate.setRate(newRate.doubleValue());
			currencyRate.setTariffType(TariffType.REGULAR);
			currencyRate.setType(currencyRateType);
			currencyRate.setDate(date);
			currencyRate.setDataSource(CbrRateTask.class.getSimpleName());
			DictionaryStorage.get().save(currencyRate);
			logger.debug(String.format("added currency rate for %s for date %s with code %s", currencyCode, currencyRate.getDate(), currencyRate.getCode()));
		}catch (Exception e) {
			logger.warn("failed updating currency rate for code " + currencyCode, e);
			StringBuilder buf = new StringBuilder();
			buf.append("An error has occurred while updating CBR exchange rate for code "+currencyCode+".\r\n");
			buf.append("Details:\r\n").append(TextUtil.getExceptionStackTrace(e)).append("\r\n");
			buf.append(MidofficeHelper.getStandardPlainTextFooter("\r\n"));
			MidofficeHelper.sendSystemEmail("CBR exchange rate update for code " + currencyCode  +" failure", buf.toString());
		}
	}
	
	@Override
	public void configure(Properties config) throws Exception {
		// A blank url returns early, so the currency filter is then left unread.
		url = config.getProperty("url");
		if(TextUtil.isBlank(url)){
			log.info("cbr service url is not defined");
			return;
		}
		String currencies = config.getProperty("currencies");
		if(!TextUtil.isBlank(currencies)){
			// For example, " usd, ,eur" yields USD and EUR. The set is never cleared, so calling
			// configure again adds to the existing codes.
			for(String item: currencies.split(",")) {
				if(TextUtil.isBlank(item))
					continue;
				currencyCodes.add(item.trim().toUpperCase());
			}
		}
	}

}
