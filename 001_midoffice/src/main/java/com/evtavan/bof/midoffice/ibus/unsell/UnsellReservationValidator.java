/*
 * Checks that a reservation may be unsold before the operation runs, and throws on the first
 * violation it finds. The reservation must be completed, refunded or exchanged. Each product whose
 * uid is a key of the unsell request map must be final, sold and not yet in the past. Any air
 * product in exchange status then blocks automatic unsell. Nothing is returned or stored, so
 * passing simply means no exception was thrown.
 */
package com.evtavan.bof.midoffice.ibus.unsell;

import com.evtavan.bof.midoffice.ibus.IBusMidofficeContextKeys;
import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.midoffice.ReservationStatusHandler;
import com.evtavan.xtrip.common.midoffice.exceptions.AutoUnsellImpossibleException;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.booking.BaseProduct;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.booking.air.Product;
import com.evtavan.xtrip.common.model.handlers.ProductHandler;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.ibus.standard.ValidationXeption;

import java.util.Date;
import java.util.Map;

/**
 * Валидирует бронирование на сброс перед выполнением операции.
 */
public class UnsellReservationValidator extends BaseProcessor {

    public void process(MessageContext ctx) {
        Reservation reservation = ctx.getMandatoryObject(IBusMidofficeContextKeys.RESERVATION);
        ReservationStatusHandler statusHandler = Environment.getPublished(ReservationStatusHandler.class);
        // Any status other than these three is rejected with an end-user error naming the workflow
        // status string.
        boolean hasInvalidStatus = !statusHandler.isCompleted(reservation)
                && !statusHandler.isRefund(reservation)
                && !statusHandler.isExchange(reservation);
        if (hasInvalidStatus) {
            String workflowStatus = statusHandler.getStatusString(reservation);
            throw new ValidationXeption(Xeption.forEndUser("REFEX_BOOKING_FILE_VALIDATOR_EXCEPTION_OPERATION_IS_NOT_POSSIBLE_BECAUSE_THE_STATUS_OF_THE_ORDER_IS_EQUAL_TO_X", workflowStatus));
        }
        @SuppressWarnings("unchecked")
        Map<String, ProductStatus> unsellProducts = ctx.getMandatoryObject(IBusMidofficeContextKeys.UNSELL_REQUEST);
        // Products not listed in the unsell request are skipped here, and the map values are not
        // read.
        for (BaseProduct bp : reservation.getProducts()) {
            if (!unsellProducts.containsKey(bp.getUid())) {
                continue;
            }
            ProductHandler<BaseProduct> handler = ProductHandler.of(bp);
            // A product with a successor is not the last in its chain; this is reported as a
            // developer-level error rather than a validation error.
            if (handler.getNextProduct(bp) != null) {
                throw Xeption.forDeveloper(
                        "product {0} ({1}) is not final (has next product)", getProductName(bp), bp.getUid()
                );
            }
            ProductStatus productStatus = handler.getStatus(bp);
            if (productStatus != ProductStatus.SELL) {
                // у продукта статус не продан
                throw new ValidationXeption(Xeption.forEndUser(
                        "REFEX_BOOKING_FILE_VALIDATOR_EXCEPTION_OPERATION_IS_NOT_POSSIBLE_BECAUSE_THE_STATUS_OF_THE_PRODUCT_X_IS_Y_NOT_Z",
                        getProductName(bp), productStatus, ProductStatus.SELL));
            }
            // Dates are checked only after the product has passed the final-product and SELL
            // checks.
            validateProductTravelDates(bp, ctx);
        }

        // This loop covers every air product of the reservation, including those not in the unsell
        // request.
        for (BaseProduct bp : reservation.getProducts()) {
            if (bp instanceof Product) {
                Product prod = (Product) bp;
                if (prod.getStatus() == ProductStatus.EXCHANGE) {
                    throw new AutoUnsellImpossibleException();
                }
            }
        }

    }

    /**
     * Генерирует краткое имя продукта
     *
     * @param bp продукт
     * @return краткое имя продукта
     */
    protected String getProductName(BaseProduct bp) {
        return ProductHandler.of(bp).generateShortProductName(bp);
    }

    /**
     * Проверяет первую и последнюю даты поездки по продукту.
     *
     * @param bp  продукт
     * @param ctx контекст сообщения
     */
    private void validateProductTravelDates(BaseProduct bp, MessageContext ctx) {
        // The first-date check runs first, so the last-date error is reached only when the first
        // travel date is missing or not before now; a product that started yesterday and ends
        // tomorrow fails with AutoUnsellImpossibleException.
        validateFirstTravelDate(bp, ctx);
        validateLastTravelDate(bp);
    }

    /**
     * Проверяет не стартовал ли продукт.
     *
     * @param bp  продукт
     * @param ctx контекст сообщения
     */
    protected void validateFirstTravelDate(BaseProduct bp, MessageContext ctx) {
        Date firstTravelDate = ProductHandler.of(bp).findFirstTravelDate(bp);
        // A missing first travel date passes this check.
        if (firstTravelDate != null && firstTravelDate.before(new Date())) {
            throw new  AutoUnsellImpossibleException();
        }
    }

    /**
     * Проверяет не в прошлом ли последняя дата поездки.
     *
     * @param bp продукт
     */
    private void validateLastTravelDate(BaseProduct bp) {
        Date lastTravelDate = ProductHandler.of(bp).findLastTravelDate(bp);
        // The comparison is against the current moment, so a product whose last travel date lies
        // earlier today already fails.
        if (lastTravelDate != null && lastTravelDate.before(new Date())) {
            throw new ValidationXeption(Xeption.forEndUser("REFEX_BOOKING_FILE_VALIDATOR_EXCEPTION_OPERATION_IS_NOT_POSSIBLE_BECAUSE_THE_SERVICE_PRODUCT_X_HAS_ALREADY_BEGUN", getProductName(bp)));
        }
    }
}
