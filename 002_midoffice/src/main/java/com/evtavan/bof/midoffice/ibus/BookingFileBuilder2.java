/*
 * Fills in the booking file held in the message context, either as a new file or as an existing
 * one being extended. With no ADD_TO_BOOKING_FILE reference, it generates a sequence number,
 * copies agency and client from the sales context, stamps the create date and always sets the
 * customer. Otherwise it requires the sales context client to equal the file's customer profile
 * and sets the customer only when the override flag is TRUE. In both branches, travellers from the
 * context whose uid is not already in the file are appended.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.incidents.IncidentsHelper;
import com.evtavan.xtrip.common.midoffice.model.SalesContext;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.Customer;
import com.evtavan.xtrip.common.model.booking.Traveller;
import com.evtavan.xtrip.common.util.CollectionUtil;
import com.evtavan.xtrip.server.db.storage.model.sn.SequenceNumberHelper;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;
import java.util.Date;
import java.util.Objects;

public class BookingFileBuilder2 extends BaseProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception {
		EntityReference<BookingFile> toAdd = ctx.getObject(IBusMidofficeContextKeys.ADD_TO_BOOKING_FILE);
		EntityContainer<BookingFile> bookingFileContainer = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		BookingFile bookingFile = bookingFileContainer.getEntity();
		boolean overrideCustomer;
		if (null == toAdd) {
			// Only the new-file branch generates a number; an extended file keeps whatever number
			// it already has.
			SequenceNumberHelper.get().generateInc(bookingFile, BookingFile.class.getName(), null);
			SalesContext salesContext = ctx.getMandatoryObject(IBusMidofficeContextKeys.SALES_CONTEXT);
			enforceSalesContext(bookingFile, salesContext);
			overrideCustomer = true;
		} else {
			SalesContext salesContext = ctx.getMandatoryObject(IBusMidofficeContextKeys.SALES_CONTEXT);
			// Objects.equals counts two nulls as equal, so a file and a sales context that both
			// lack a client pass this check.
			if (!Objects.equals(bookingFile.getCustomerProfile(), salesContext.getClient()))
				throw IncidentsHelper.addStackTraceElement(
						Xeption.forDeveloper("sales context client is different from booking file client"), new StackTraceElement[] {
								IncidentsHelper.getContextStackTraceElement("bookingFile.client", String.valueOf(bookingFile.getCustomerProfile())),
								IncidentsHelper.getContextStackTraceElement("salesContext.client", String.valueOf(salesContext.getClient())) });
			// Boolean.TRUE.equals makes a missing (null) flag count as false, so an extended file
			// keeps its customer unless the flag is set.
			overrideCustomer = Boolean.TRUE.equals(ctx.getObject(IBusMidofficeContextKeys.OVERRIDE_BOOKING_FILE_CUSTOMER));
		}
		if (overrideCustomer) {
			// Read with getObject, not getMandatoryObject, so a missing customer is passed to
			// setCustomer as null.
			Customer customer = ctx.getObject(IBusMidofficeContextKeys.CUSTOMER);
			bookingFile.setCustomer(customer);
		}
		Collection<Traveller> travellers = ctx.getMandatoryObject(IBusMidofficeContextKeys.TRAVELLERS);
		// The stream is lazy, so each incoming traveller is checked against the file's list as it
		// stands after earlier additions. Example: the file holds A and the context gives A, B and
		// B; only the first B is added.
		travellers.stream().filter(t -> CollectionUtil.find(bookingFile.getTravellers(), t.getUid()) == null).forEach(bookingFile.getTravellers()::add);
	}

	/**
	 * Overwrites the agency and customer profile with the sales context values and sets the create
	 * date to the current time.
	 */
	private static void enforceSalesContext(BookingFile bookingFile, SalesContext salesContext) {
		bookingFile.setAgency(salesContext.getAgency());
		bookingFile.setCreateDate(new Date());
		bookingFile.setCustomerProfile(salesContext.getClient());
	}

}
