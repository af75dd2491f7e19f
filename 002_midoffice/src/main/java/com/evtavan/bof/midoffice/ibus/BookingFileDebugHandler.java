/*
 * Writes the debug data of a message as a trace file in a folder under the environment temp
 * folder, using an UnlimitedFilesPolicy. configure must run before save, because it creates the
 * tracer. save wraps the data in a TraceItemImpl whose id joins the operation name, the booking
 * file number and container uid, and a timestamp. The item's content is the debug info text with
 * each non-blank record locator added as extra info. Failures are logged and rethrown as
 * RuntimeException.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.bof.midoffice.trace.TraceItem;
import com.evtavan.bof.midoffice.trace.Tracer;
import com.evtavan.bof.midoffice.trace.TracerConfiguration;
import com.evtavan.bof.midoffice.trace.UnlimitedFilesPolicy;
import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.common.util.Pair;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.ibus.components.DebugData;
import com.evtavan.xtrip.server.ibus.components.DebugHandler;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BookingFileDebugHandler implements DebugHandler {
	private static final long serialVersionUID = -8098570504517260730L;
	public static final String FOLDER = "ibus-booking-trace";

	private Tracer tracer;
	/**
	 * Taken from the "operation-name" property; if that property is absent it is null, and
	 * String.format writes it into the id as "null".
	 */
	private String operationName;

	@Override
	public boolean isDebugDataDisabled(MessageContext ctx) {
		// Debug data is never disabled by this handler, whatever the context holds.
		return false;
	}

	@Override
	public void configure(Map<String, String> properties) {
		this.operationName = properties.get("operation-name");
		TracerConfiguration config = new TracerConfiguration();
		config.setFolder(new File(Environment.getTempFolder(), FOLDER));
		config.setPolicy(new UnlimitedFilesPolicy());
		this.tracer = new Tracer();
		tracer.setConfiguration(config);
	}

	@Override
	public boolean isTraceData(String processorId, MessageContext ctx) {
		// Returns false for every processor id.
		return false;
	}

	@Override
	public void save(DebugData data, MessageContext ctx) throws Exception {
		try {
			// If configure was never called, tracer is null and the resulting exception goes
			// through the catch below like any write failure.
			tracer.trace(new TraceItemImpl(data, ctx, this.operationName));
		} catch (Exception e) {
			Logger log = LoggerFactory.getLogger(this.getClass());
			log.error("failed to save DebugData", e);
			// Logs the debug text itself, without the record locators, so the data still reaches
			// the log when the trace write fails.
			log.error("DebugData: " + data.buildDebugInfo(true));
			throw new RuntimeException(e);
		}
	}

	static class TraceItemImpl implements TraceItem {
		private final String id;
		private final byte[] content;

		TraceItemImpl(DebugData data, MessageContext ctx, String operationName) {
			try {
				EntityContainer<BookingFile> bfCtr = ctx.getObject(IBusMidofficeContextKeys.BOOKING_FILE);
				// Every character outside Latin or Cyrillic letters, digits, '.' and '-' becomes
				// ','. Example: operation "issue", full number "BF 12", uid "u1" and timestamp
				// 1700 give "issue-BF 12_u1-1700.xml", which becomes "issue-BF,12,u1-1700.xml".
				// The underscore from buildIds is replaced too.
				this.id = String.format("%s-%s-%s.xml", operationName, bfCtr != null ? buildIds(bfCtr) : "unknown", Long.toString(MiscUtil.getTimestamp()))
						.replaceAll("[^a-zA-Zа-яА-Я0-9.-]", ",");
				List<Pair<String>> addInfoList = new ArrayList<>();
				if (bfCtr != null)
					bfCtr.getEntity().getReservations().stream().map(Reservation::getRecordLocator).filter(TextUtil::nonBlank)
							.forEach(pnr -> addInfoList.add(new Pair<>("recordLocator", pnr)));
				// getBytes() with no argument encodes the text with the platform default charset.
				this.content = data.buildDebugInfo(true, addInfoList).getBytes();
			} catch (Exception e) {
				// Logs once here and rethrows; save then catches the RuntimeException, logs again
				// and wraps it a second time.
				LoggerFactory.getLogger(BookingFileDebugHandler.class).error("failed to construct TraceItem (operationName=\"" + operationName + "\")", e);
				throw new RuntimeException(e);
			}
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public void write(OutputStream stream) throws IOException {
			stream.write(content);
		}

		/**
		 * Joins the file's full number and the container uid with "_".
		 */
		private static String buildIds(EntityContainer<BookingFile> bfCtr) {
			StringBuilder sb = new StringBuilder();
			sb.append(TextUtil.buildFullNumber(bfCtr.getEntity()));
			sb.append('_');
			sb.append(bfCtr.getUid());
			return sb.toString();
		}
	}

}
