package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.exceptions.ReservationUpdatedException;
import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

/**Обработчик исключения, возникающего в связи с тем, 
 * что бронирование было изменено.
 * Проставляет в контекст соответствующий флаг.
 */
public class ReservationUpdatedExceptionHandler  extends BaseAdvice {

	/**
	 * Returns true only for the reservation-updated exception, marking it handled; any other
	 * exception is left to other handlers.
	 */
	@Override
	public boolean handleException(Throwable e, MessageContext ctx)
			throws Exception {
		if(e instanceof ReservationUpdatedException){
			ctx.putObject(IBusMidofficeContextKeys.RESERVATION_UPDATED, Boolean.TRUE);
			return true;
		}
		return false;
	}
	
}
