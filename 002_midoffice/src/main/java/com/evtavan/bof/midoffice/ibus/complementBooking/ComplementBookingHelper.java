/*
 * Connects rule settings to handler plugins. getActiveHandlersDataMap runs the complement rules
 * over each reservation and groups the matched reservations by handler id;
 * getSortedComplementBookingHandlers orders the registered, not disabled handlers so each follows
 * those it names in getRunAfterIds; the applicability checks join the two through the id.
 * ComplementBookingInterceptor uses the map to decide whether to schedule a run, and
 * ComplementBookingHandlerProvider recomputes it for the route's per-handler steps.
 */
package com.evtavan.bof.midoffice.ibus.complementBooking;

import com.evtavan.xtrip.common.midoffice.model.ComplementBookingSettings;
import com.evtavan.xtrip.common.model.booking.BookingFile;
import com.evtavan.xtrip.common.model.booking.ProductStatus;
import com.evtavan.xtrip.common.model.booking.Reservation;
import com.evtavan.xtrip.common.model.helpers.BookingHelper;
import com.evtavan.xtrip.common.model.helpers.GeneralProductHelper;
import com.evtavan.xtrip.common.model.helpers.SystemHelper;
import com.evtavan.xtrip.common.model.rules.standard.ComplementBookingActionSet;
import com.evtavan.xtrip.common.model.rules.standard.MidofficeTargets;
import com.evtavan.xtrip.common.model.standard.helpers.MessagesHelper;
import com.evtavan.xtrip.common.model.system.Message;
import com.evtavan.xtrip.common.model.system.MessageType;
import com.evtavan.xtrip.common.rules.RuleEngine;
import com.evtavan.xtrip.common.rules.RuleSet;
import com.evtavan.xtrip.common.rules.elements.RuleProxy;
import com.evtavan.xtrip.common.util.MiscUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Функции, связанные с дополнением брони.
 */
public class ComplementBookingHelper {

    public static final String SYS_LOG_TAG = "complement";

    /**
     * Built once when the class loads and shared by each audit entry the interceptor writes when
     * no handler applies.
     */
    public static final Message NO_ACTIVE_HANDLERS_MESSAGE = MessagesHelper.createMessage(MessageType.MESSAGE,
            "Нет включенных настроек, незаполненных значений или необходимых для расчета значений");
    /**
     * Возвращает карту возможных обработчиков дополнения с заполненными списками бронирований
     * для каждого обработчика.
     */
    public static Map<String, ComplementBookingData> getActiveHandlersDataMap(BookingFile booking) throws Exception {
        // Only the first ComplementBookingSettings found is used; with none configured the result
        // is an empty map, which hasActiveComplementBookingHandlers treats as nothing to do.
        ComplementBookingSettings settings = SystemHelper.searchSystemSettings(ComplementBookingSettings.class)
                .stream()
                .findFirst()
                .orElse(null);
        if (settings == null) {
            return Collections.emptyMap();
        }
        RuleSet rules = settings.getRuleSet();
        List<RuleProxy<ComplementReservationProperties, ComplementBookingActionSet>> proxies = new ArrayList<>();
        for (Reservation reservation : booking.getReservations()) {
            // One proxy per reservation, each with a fresh action set, so the rules pick active
            // handlers separately for every reservation.
            RuleProxy<ComplementReservationProperties, ComplementBookingActionSet> proxy = new RuleProxy<>();
            proxy.setProxyType(MidofficeTargets.COMPLEMENT_BOOKING.getId());
            proxy.setProxyDate(new Date());
            proxy.setPropertySet(new ComplementReservationProperties(reservation));
            proxy.setActionSet(new ComplementBookingActionSet());
            proxies.add(proxy);
        }
        // Rules fill each proxy's action set in place; the loop below reads the results from the
        // same proxies.
        RuleEngine.applyRules(proxies, rules);
        Map<String, ComplementBookingData> result = new HashMap<>();
        for (RuleProxy<ComplementReservationProperties, ComplementBookingActionSet> proxy : proxies) {
            Reservation reservation = proxy.getPropertySet().getReservation();
            // Groups by the settings' handler id, keeping the first settings object seen for an
            // id. Example: R1 activates A, R2 activates A and B, giving A with [R1, R2] and B with
            // [R2].
            proxy.getActionSet().getActiveHandlers().forEach(handler -> {
                ComplementBookingData data = result.get(handler.getHandlerId());
                if (data == null) {
                    data = new ComplementBookingData(handler);
                    result.put(handler.getHandlerId(), data);
                }
                data.getReservations().add(reservation);
            });
        }
        return result;
    }

    /**
     * Проверка возможности дополнения брони - наличие хотя бы одной услуги на продажу.
     */
    public static boolean isComplementBookingValid(BookingFile bookingFile) {
        // True as soon as one base product has status SELL; a booking with none, or with no
        // products, gives false.
        return BookingHelper.getBaseProductsStream(bookingFile)
                .anyMatch(bp -> GeneralProductHelper.getStatus(bp) == ProductStatus.SELL);
    }

    private static Stream<IComplementBookingHandler> getComplementBookingHandlersStream() {
        // A handler is dropped when MiscUtil.isTrue accepts the system property
        // midoffice.complementBooking.<id>.disabled; the property is read on each call, not
        // cached.
        return ComplementBookingHandlersRegistry.get().getHandlers().stream()
                .filter(handler -> !MiscUtil.isTrue(System.getProperty(String.format("midoffice.complementBooking.%s.disabled", handler.getId()))));
    }

    /**
     * Only direct runAfter links are compared and unrelated pairs count as equal, so this is no
     * order to sort by: it only tells whether a handler has to wait for another.
     */
    private static final Comparator<IComplementBookingHandler> HANDLER_COMPARATOR = (a, b) -> {
        // Positive when a names b in its runAfter ids, meaning a must come after b.
        if (a.getRunAfterIds().contains(b.getId())) {
            return 1;
        } else if (b.getRunAfterIds().contains(a.getId())) {
            return -1;
        }
        return 0;
    };

    /**
     * Возвращает список обработчиков, отсортированных в соответствии со связями плагинов-обработчиков.
     */
    public static List<IComplementBookingHandler> getSortedComplementBookingHandlers() {
        List<IComplementBookingHandler> handlers = getComplementBookingHandlersStream().collect(Collectors.toList());
        List<IComplementBookingHandler> result = new ArrayList<>();
        // Each pass moves one handler. Example: handlers come as A, B and A runs after B; A is
        // skipped because it waits for B, B is taken, then A, giving [B, A]. Ids naming an absent
        // or disabled handler impose no wait.
        while (!handlers.isEmpty()) {
            // The first handler in the registry's order that waits for none of the rest; in a cycle, the first one.
            IComplementBookingHandler next = handlers.stream()
                    .filter(h -> handlers.stream().noneMatch(o -> HANDLER_COMPARATOR.compare(h, o) > 0))
                    .findFirst().orElse(handlers.get(0));
            handlers.remove(next);
            result.add(next);
        }
        return result;
    }

    /**
     * Проверка наличия обработчиков, для которых могут производиться расчеты дополнения.
     *
     * @param activeHandlersMap выборка заполненных настроек дополнения,
     *                          для которых имеются бронирования, удовлетворяющие правилу настройки
     */
    public static boolean hasActiveComplementBookingHandlers(Map<String, ComplementBookingData> activeHandlersMap) {
        // An empty map returns false before the registry is consulted.
        if (activeHandlersMap.isEmpty()) {
            return false;
        }

        return getComplementBookingHandlersStream()
                .anyMatch(handler -> isComplementBookingHandlerApplicable(handler, activeHandlersMap));
    }

    /**
     * Доступность дополнения конкретным обработчиком.
     */
    public static boolean isComplementBookingHandlerApplicable(
            IComplementBookingHandler handler, Map<String, ComplementBookingData> activeHandlersMap) {
        // The map is keyed by the settings' handler id, so a handler matches only when that id
        // equals its getId; with no entry, isApplicable is not called.
        ComplementBookingData complementData = activeHandlersMap.get(handler.getId());
        return complementData != null && handler.isApplicable(complementData);
    }
}
