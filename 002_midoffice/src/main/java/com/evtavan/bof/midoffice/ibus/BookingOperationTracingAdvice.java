/*
 * Records a tracing document around a booking operation. before puts a fresh
 * EntityOperationTracingDocument into the context when isCreateTracingDocument allows it, steps in
 * between can add parts to it, and after saves it with the booking file as owner. Here
 * isCreateTracingDocument returns false, so a subclass must override it for any document to be
 * created.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.system.EntityOperationTracingDocument;
import com.evtavan.xtrip.common.model.system.IBusStandardContextKeys;
import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Date;
import java.util.Map;

public class BookingOperationTracingAdvice extends BaseAdvice {

	private String docName;

	@Override
	public void configure(Map<String, String> params) throws Exception {
		// docName serves both as the name prefix and as the data source of the saved document.
		docName = params.get("doc-name");
	}

	@Override
	public void before(MessageContext ctx) throws Exception {
		if (!isCreateTracingDocument(ctx)) {
			return;
		}
		EntityOperationTracingDocument doc = new EntityOperationTracingDocument();
		doc.setCreated(new Date());
		ctx.putObject(IBusStandardContextKeys.ENTITY_OPERATION_TRACING_DOCUMENT, doc);
	}

	@Override
	public void after(MessageContext ctx) throws Exception {
		EntityOperationTracingDocument document = ctx
				.getObject(IBusStandardContextKeys.ENTITY_OPERATION_TRACING_DOCUMENT);
		// A document with no parts is not saved.
		if(document == null || document.getParts().isEmpty()) {
			return;
		}
		EntityContainer<BookingFile> bookingCtr = ctx
				.getObject(IBusMidofficeContextKeys.BOOKING_FILE);
		// Without a booking file the collected document is dropped unsaved.
		if (bookingCtr != null) {			
			// The name is docName, a hyphen, then the booking file's toString; for example,
			// doc-name "trace" gives "trace-" followed by that text.
			document.setName(String.format("%s-%s", docName, bookingCtr.getEntity().toString()));
			document.setOwner(bookingCtr.toReference());
			document.setTitle(document.getName());
			EntityContainer<EntityOperationTracingDocument> docCtr = EntityContainer.create(document);
			docCtr.getVersionInfo().setDataSource(docName);
			EntityStorage.get().save(docCtr, false);
		}
	}

	protected boolean isCreateTracingDocument(MessageContext ctx) {
		return false;
	}
}
