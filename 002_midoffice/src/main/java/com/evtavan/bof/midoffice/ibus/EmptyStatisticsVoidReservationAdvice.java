package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.server.ibus.components.BaseAdvice;

/**
 * Заглушка-сервис на отсутствующий вариант статистики VoidReservationAdvice. 
 * 
 */
public class EmptyStatisticsVoidReservationAdvice extends BaseAdvice {

}
