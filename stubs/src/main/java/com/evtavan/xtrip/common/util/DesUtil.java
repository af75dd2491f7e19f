// Stand-in for the xtrip platform (host): decodes the server's DES-encrypted settings (Base64 text) with the server's key.
package com.evtavan.xtrip.common.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import java.nio.charset.StandardCharsets;

public final class DesUtil {
    /** The server's key; whoever writes an encoded setting encrypts with it. */
    public static final byte[] KEY = "xtripKey".getBytes(StandardCharsets.US_ASCII);

    private DesUtil() {
    }

    public static String decode(String encoded) throws java.security.GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
        return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(encoded.trim())), StandardCharsets.UTF_8);
    }
}
