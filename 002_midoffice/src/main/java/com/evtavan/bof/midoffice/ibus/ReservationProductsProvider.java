/*
 * Supplies the products of the context's reservations as iteration targets. It uses the
 * reservation list when present, or else the single mandatory reservation, and joins every
 * reservation's products in list order.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.util.CollectionUtil;
import com.evtavan.xtrip.server.ibus.components.BaseTargetsProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ReservationProductsProvider extends BaseTargetsProvider<BaseProduct> {

	@Override
	public Collection<BaseProduct> getTargets(MessageContext ctx) throws Exception {
		List<Reservation> reservations = ctx.getObject(IBusMidofficeContextKeys.RESERVATIONS);
		// A null or empty list falls back to the single reservation key, which must then be
		// present. For example, two reservations with 2 and 3 products yield 5 targets.
		if(CollectionUtil.isEmpty(reservations)){
			reservations = Arrays.asList(new Reservation[]{ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION)});
		}
		List<BaseProduct> result = new ArrayList<>();
		reservations.forEach(res->{result.addAll(res.getProducts());});
		return result;
	}

}
