// Stand-in for the xtrip platform (host): booking-file and reservation questions, currency rates.
package com.evtavan.xtrip.common.model.helpers;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.CurrencyRate;
import com.evtavan.xtrip.common.model.booking.CurrencyRateType;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.booking.TravelSubject;
import com.evtavan.xtrip.common.model.dict.TariffType;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.handlers.ProductHandler;
import com.evtavan.xtrip.common.model.profile.Organization;

import java.util.Comparator;
import java.util.Date;
import java.util.stream.Stream;

public final class BookingHelper {
    private BookingHelper() {
    }

    public static void addReservation(BookingFile bookingFile, Reservation reservation) {
        reservation.setBookingFile(bookingFile);
        bookingFile.getReservations().add(reservation);
    }

    public static EntityReference<Organization> getAgency(BookingFile bookingFile) {
        return bookingFile.getAgency();
    }

    /** The subagency that sold the file's reservations. */
    public static EntityReference<Organization> getSubagency(BookingFile bookingFile) {
        return bookingFile.getReservations().stream().map(Reservation::getSubagency).filter(s -> s != null).findFirst().orElse(null);
    }

    public static Stream<BaseProduct> getBaseProductsStream(BookingFile bookingFile) {
        return bookingFile.getReservations().stream().flatMap(r -> r.getProducts().stream());
    }

    public static BaseProduct findProduct(BookingFile bookingFile, String uid) {
        return getBaseProductsStream(bookingFile).filter(bp -> bp.getUid().equals(uid)).findFirst().orElse(null);
    }

    public static BaseProduct findProductByUid(String uid, BookingFile bookingFile) {
        return findProduct(bookingFile, uid);
    }

    public static TravelSubject getTravelSubject(Reservation reservation) {
        return reservation.getProducts().stream().map(bp -> ProductHandler.of(bp).findTravelSubject(bp))
                .filter(s -> s != null).findFirst().orElse(null);
    }

    /** The latest stored rate of the currency, type and tariff on or before the date. */
    public static CurrencyRate findCurrencyRate(String currency, Date date, CurrencyRateType type, TariffType tariffType, String baseCurrency) {
        return EntityStorage.get().list(CurrencyRate.class).stream().map(EntityContainer::getEntity)
                .filter(r -> currency.equals(r.getCurrency()) && r.getType() == type && r.getTariffType() == tariffType)
                .filter(r -> baseCurrency == null || baseCurrency.equals(r.getBaseCurrency()))
                .filter(r -> r.getDate() != null && !r.getDate().after(date))
                .max(Comparator.comparing(CurrencyRate::getDate)).orElse(null);
    }
}
