/*
 * Collects sensitive strings and their replacement texts in a map kept in the message context. It
 * later rewrites trace documents by replacing each registered string with its replacement. Values
 * registered through any of the add methods on a context are applied by maskData on that same
 * context. Because the map is keyed by the raw value, registering the same value again replaces
 * its earlier replacement.
 */
package com.evtavan.bof.midoffice.ibus;

import com.evtavan.xtrip.common.model.system.BaseFileDocument;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Вспомогательный класс для маскирования конфиденциальной информации в данных трассировки.
 */
public class MaskSensitiveTraceDataHelper {
    /**
     * The replacement is one asterisk per character of the value, computed when masking runs;
     * "secret" becomes "******".
     */
    public static void addMaskedValue(MessageContext ctx, final String maskedValue) {
        getMaskingMap(ctx).put(maskedValue, new MaskReplacement() {
            @Override
            public String getMaskedText() {
                return StringUtils.repeat("*", StringUtils.length(maskedValue));
            }
        });
    }

    public static void addMaskedValue(MessageContext ctx, final String maskedValue, final String replacementString) {
        getMaskingMap(ctx).put(maskedValue, new MaskReplacement() {
            @Override
            public String getMaskedText() {
                return replacementString;
            }
        });
    }

    /**
     * The card mask is computed once, at registration time, rather than when maskData runs.
     */
    public static void addMaskedPaymentCardNumberValue(MessageContext ctx, final String maskedValue) {
        final String replacementText = maskPaymentCardNumber(maskedValue);
        getMaskingMap(ctx).put(maskedValue, new MaskReplacement() {
            @Override
            public String getMaskedText() {
                return replacementText;
            }
        });
    }

    /**
     * Hides a span of a card number, preferring to keep two leading and four trailing characters
     * visible while hiding at least four. For 16 characters, positions 2 to 12 are starred: "12"
     * plus ten asterisks plus the last four. For 9 characters, positions 1 to 5 are starred,
     * leaving the first character and the last four. For 6 characters, positions 1 to 5 are
     * starred, leaving only the first and last. Four or fewer characters are starred entirely.
     */
    private static String maskPaymentCardNumber(final String maskedValue) {
        final int minMaskingLength = 4;
        final int maxInitialMasking = 2;
        final int maxFinalMasking = 4;
        final int minInitialMasking = 1;

        int strLength = StringUtils.length(maskedValue);

        int startPos;
        int endPos;
        if (strLength - maxInitialMasking - maxFinalMasking >= minMaskingLength) {
            startPos = maxInitialMasking;
            endPos = strLength - maxFinalMasking;
        } else if (strLength >= minInitialMasking + minMaskingLength + maxFinalMasking) {
            startPos = strLength - maxFinalMasking - minMaskingLength;
            endPos = strLength - maxFinalMasking;
        } else if (strLength >= minInitialMasking + minMaskingLength) {
            startPos = minInitialMasking;
            endPos = minInitialMasking + minMaskingLength;
        } else {
            startPos = 0;
            endPos = strLength;
        }

        return StringUtils.overlay(maskedValue, StringUtils.repeat("*", endPos - startPos), startPos, endPos);
    }

    /**
     * The bytes are decoded and re-encoded with the platform default charset. The content is
     * replaced only if at least one registered value occurred, so untouched documents keep their
     * original bytes. Entries are applied in HashMap iteration order.
     */
    public static void maskData(MessageContext ctx, BaseFileDocument document) {
        String traceText = new String(document.getContent());
        boolean wasReplaced = false;
        for (Map.Entry<String, MaskReplacement> maskedEntry : getMaskingMap(ctx).entrySet()) {
            if (traceText.contains(maskedEntry.getKey())) {
                traceText = StringUtils.replace(traceText, maskedEntry.getKey(), maskedEntry.getValue().getMaskedText());
                wasReplaced = true;
            }
        }

        if (wasReplaced) {
            document.setContent(traceText.getBytes());
        }
    }

    /**
     * Creates the map on first use and stores it under SENSITIVE_TRACE_DATA, so every call on one
     * context shares the same map.
     */
    private static Map<String, MaskReplacement> getMaskingMap(MessageContext ctx) {
        Map<String, MaskReplacement> result = ctx.getObject(IBusMidofficeContextKeys.SENSITIVE_TRACE_DATA);
        if (result == null) {
            result = new HashMap<String, MaskReplacement>();
            ctx.putObject(IBusMidofficeContextKeys.SENSITIVE_TRACE_DATA, result);
        }
        return result;
    }

    /**
     * Lets a plain value defer building its mask text until maskData asks for it.
     */
    interface MaskReplacement {
        String getMaskedText();
    }
}
