/*
 * Checks the reservation creation parameters, travellers and customer held in the message context
 * before a booking file is created. It stops the chain with a ValidationException at the first
 * invalid object, checking parameters first, then travellers, then the customer.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.midoffice.model.BaseReservationCreationParameters;
import com.evtavan.xtrip.common.model.booking.Customer;
import com.evtavan.xtrip.common.model.booking.Traveller;
import com.evtavan.xtrip.common.model.validation.ValidationException;
import com.evtavan.xtrip.common.model.validation.ValidationHelper;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Collection;

/**
 * Обобщенный процессор для валидации {@link BaseReservationCreationParameters}, {@link Traveller},
 * {@link Customer} при создании нового {@link com.evtavan.xtrip.common.model.booking.BookingFile}
 *
 */
public class CreateBookingValidationPostprocessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        //валидация BaseReservationCreationParameters:
        Collection<BaseReservationCreationParameters> parametersCollection=ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATIONS_CREATION_PARAMETERS);
        // An empty collection passes, and the exception carries no detail about which item failed.
        for(BaseReservationCreationParameters parameters: parametersCollection){
            if(!ValidationHelper.isValid(parameters)){
                throw new ValidationException();
            }
        }
        //валидация Traveller:
        Collection<Traveller> travellers=ctx.getMandatoryObject(IBusMidofficeContextKeys.TRAVELLERS);
        for(Traveller traveller: travellers){
            if(!ValidationHelper.isValid(traveller)){
                throw new ValidationException();
            }
        }
        //валидация Customer:
        Customer customer=ctx.getObject(IBusMidofficeContextKeys.CUSTOMER);
        // The customer is read with getObject rather than getMandatoryObject, so a missing
        // customer is allowed and skipped by the null check.
        if(customer!=null && !ValidationHelper.isValid(customer)){
            throw new ValidationException();
        }
    }
}
