/*
 * After a multicall over reservations, sets HAS_TICKET_NUMBER on the parent context to TRUE if any
 * sub-context reported TRUE, and to FALSE otherwise.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Map;

public class BookingFileReservationsCheckHasTicketNumberMulticallAdvice extends BaseAdvice {
	
	@Override
	public void after(MessageContext ctx){
		Map<?, MessageContext> mCallRes = ctx.getObject(IBusMidofficeContextKeys.RESERVATIONS_MULTICALL_RESULT);
		// Without a multicall result the parent key is left untouched rather than set to FALSE.
		if (mCallRes == null){
			return;
		}
		Boolean finalResult = Boolean.FALSE;
		for (MessageContext subctx : mCallRes.values()){
			Boolean reservationResult = subctx.getObject(IBusMidofficeContextKeys.HAS_TICKET_NUMBER);
			// A null or FALSE value in a sub-context counts as no ticket number.
			if (Boolean.TRUE.equals(reservationResult)){
				finalResult = Boolean.TRUE;
				break;
			}
		}
		ctx.putObject(IBusMidofficeContextKeys.HAS_TICKET_NUMBER, finalResult);
	}

}
