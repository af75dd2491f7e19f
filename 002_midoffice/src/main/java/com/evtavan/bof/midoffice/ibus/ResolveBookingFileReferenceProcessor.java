/*
 * Turns the booking file reference in the message context into an entity container and stores it
 * under the BOOKING_FILE key. When the context holds a containers cache, that cache is consulted
 * first. Otherwise the reference is resolved inside LockUtil.lock, whose callback receives the
 * container. The "no-exception" parameter, read in configure, decides whether a failed resolution
 * throws or stores null.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.lockmanager.LockUtil;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.system.IBusStandardContextKeys;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Map;

/**Разрешает бронирование в сущность со всем необходимым содержимым.
 * Если передан кэш разрешения сущностей, пытается разрешить его в первую очередь.
 */
public class ResolveBookingFileReferenceProcessor extends BaseProcessor {

	/**
	 * Boolean.parseBoolean gives false for a missing value or any value other than "true". By
	 * default, then, a booking file that cannot be resolved throws a developer error.
	 */
	private boolean noException;

	@Override
	public void configure(Map<String, String> parameters) {
		noException = Boolean.parseBoolean(parameters.get("no-exception"));
	}

	@Override
	public void process(final MessageContext ctx) throws Exception {
		final EntityReference<BookingFile> ref = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE_REFERENCE);
		Map<EntityReference<?>, EntityContainer<?>> containersCache = ctx.getObject(IBusStandardContextKeys.CONTAINERS_CACHE);
		if(containersCache!=null){
			// On a cache hit, the cached container is put in the context directly and no lock is
			// taken. A miss falls through to the locked resolution.
			EntityContainer<?> cachedContainer = containersCache.get(ref);
			if(cachedContainer!=null){
				ctx.putObject(IBusMidofficeContextKeys.BOOKING_FILE, cachedContainer);
				return;
			}
		}
		LockUtil.lock(ref, given->{
			@SuppressWarnings("unchecked")
			EntityContainer<BookingFile> bfCtr = (EntityContainer<BookingFile>) given; 
			// With no-exception enabled, a null container is put into the context, so later steps
			// receive a null booking file.
			if(bfCtr==null&&!noException){
				throw Xeption.forDeveloper("unable to resolve booking file {0}, uid = {1}", ref, ref.getUid());
			}
			ctx.putObject(IBusMidofficeContextKeys.BOOKING_FILE, bfCtr);
		});
	}

}
