/*
 * Routes "true" when booking file operation parameters are present in the context and "false"
 * otherwise. The parameters' contents are not inspected.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

/** Ключ маршрутизации: признак наличия в контексте параметров операции над заказом. */
public class OnlineOperationRoutingKeyProvider extends BaseRoutingKeyProvider {

    @Override
    public String getRoutingKey(MessageContext ctx) throws Exception {
        BookingFileOperationParameters params = ctx.getObject(IBusMidofficeContextKeys.BOOKING_FILE_OPERATION_PARAMETERS);
        return Boolean.toString(params != null);
    }
}
