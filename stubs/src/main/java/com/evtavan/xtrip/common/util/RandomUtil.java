// Stand-in for the xtrip platform (host): random data.
package com.evtavan.xtrip.common.util;

import java.security.SecureRandom;

public final class RandomUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    public static byte[] getRandomBytes(int minLength, int maxLength) {
        byte[] result = new byte[minLength + RANDOM.nextInt(maxLength - minLength + 1)];
        RANDOM.nextBytes(result);
        return result;
    }
}
