/*
 * Attaches the HTTP log document from the message context to the booking file. It names the
 * document from the configured name, makes the booking file its owner, and adds it to the
 * context's collection of booking file documents, creating and storing that collection when none
 * exists yet.
 */
package com.evtavan.bof.midoffice.ibus.http;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.system.BaseFileDocument;
import com.evtavan.xtrip.common.model.system.Document;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.ibus.http.IBusHttpContextKeys;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

public class AddHttpLogDocumentToBookingFileDocuments extends BaseProcessor{

	private String name;
	
	@Override
	public void configure(Map<String, String> parameters) {
		name = parameters.get("name");
	}
	
	@Override
	public void process(MessageContext ctx) throws Exception {
		EntityContainer<BookingFile> bfCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		Document document = ctx.getMandatoryObject(IBusHttpContextKeys.HTTP_LOG_DOCUMENT);
		// For a configured name of "log", the document's name becomes "log.xml" and its title
		// becomes "log".
		document.setName(name + ".xml");
		document.setTitle(name);
		document.setOwner(bfCtr.toReference());
		Collection<BaseFileDocument> documents = ctx.getObject(IBusMidofficeContextKeys.BOOKING_FILE_DOCUMENTS);
		// The new set is put into the context before the add, so later processors that read the
		// same key see this document.
		if(documents == null){
			documents = new HashSet<BaseFileDocument> ();
			ctx.putObject(IBusMidofficeContextKeys.BOOKING_FILE_DOCUMENTS, documents);
		}
		documents.add(document);
	}

}
