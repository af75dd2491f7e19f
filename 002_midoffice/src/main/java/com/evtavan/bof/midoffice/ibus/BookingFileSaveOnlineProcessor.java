/*
 * Saves the booking file container through EntityStorage, building the save parameters from the
 * optional BOOKING_FILE_OPERATION_PARAMETERS and SAVE_PARAMETERS_CONTEXT_VALUES. The operation
 * name, the interceptor bypass and the new-version flag come from the operation parameters.
 * Without them the save uses default parameters and createNewVersion false.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.entity.parameters.EntityStorageSaveParameters;
import com.evtavan.xtrip.common.model.system.IBusStandardContextKeys;
import com.evtavan.xtrip.common.util.CollectionUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class BookingFileSaveOnlineProcessor extends BaseProcessor {
	
	@Override
	public void process(MessageContext ctx) throws Exception {
		EntityContainer<BookingFile> bookingCtr = ctx.getMandatoryObject(IBusMidofficeContextKeys.BOOKING_FILE);
		BookingFileOperationParameters params = ctx.getObject(IBusMidofficeContextKeys.BOOKING_FILE_OPERATION_PARAMETERS);
		Map<String, Object> contextValues = ctx.getObject(IBusStandardContextKeys.SAVE_PARAMETERS_CONTEXT_VALUES);
		EntityStorageSaveParameters parameters = new EntityStorageSaveParameters();
		boolean createNewVersion = false;
		if (params != null){
			// Blank or null names are skipped, so no empty operation-name entry reaches the save
			// context.
			if (!StringUtils.isBlank(params.getOperationName())) {
				parameters.context("operation-name", params.getOperationName());
			}
			if (params.isIgnoreInterceptors()) {
	            parameters.ignoreInterceptors();
	        }
			createNewVersion = params.isCreateNewVersion();
		}
		// Extra context values are copied after operation-name, so a value under that same key
		// replaces it.
		if (CollectionUtil.isNotEmptyMap(contextValues)){
			parameters.getContext().putAll(contextValues);
		}
		// The message context is put last, so it overrides any entry with the same name from
		// contextValues.
		parameters.context(IBusStandardContextKeys.MESSAGE_CONTEXT.name(), ctx);
		EntityStorage.get().save(bookingCtr, createNewVersion, parameters);
	}

}
