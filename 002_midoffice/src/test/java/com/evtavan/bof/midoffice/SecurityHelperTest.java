/*
 * Exercises SecurityHelper against a keystore on disk; the class is marked @Ignore, so its tests
 * are skipped by default. setUp reads the encoded keystore password from the boot properties and
 * builds the helper directly. Each test then uses the key pair under one alias: a sign-and-verify
 * round trip, an RSA encryption round trip of a DES key, and a debug dump of the public key, its
 * signature and its SHA-1 digest as PEM-style text.
 */
package com.evtavan.bof.midoffice;

import com.evtavan.xtrip.common.test.TestBase;
import com.evtavan.xtrip.common.util.RandomUtil;
import com.evtavan.xtrip.server.ServerApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Properties;

import javax.crypto.KeyGenerator;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

@Ignore
public class SecurityHelperTest extends TestBase{

	private static final String KEYSTORE = "./config/server/keystore";
	private static final String ALIAS = "test-keypair";

	private SecurityHelper securityHelper;

	@Override
	public void setUp() throws Exception{
		super.setUp();
		// Class.forName runs ServerApplication's static initialization before the helper is built.
		Class.forName(ServerApplication.class.getName());
		Properties properties = new Properties();
		InputStream strm = new FileInputStream("./config/server/boot.properties");
		try{
			properties.load(strm);
		}finally{
			strm.close();
		}
		securityHelper =
				new SecurityHelper(new File(KEYSTORE), properties
						.getProperty("com.evtavan.xtrip.server.keystore.password"));
	}

	@Test
	public void testSign() throws Exception{
		String algorithm = "SHA1withRSA";
		byte[] data = RandomUtil.getRandomBytes(10000, 10000);
		byte[] signature = securityHelper.sign(ALIAS, algorithm, data);
		// Verification uses the public key taken from the entry's certificate, so it passes only
		// if that certificate matches the private key that signed the data.
		Assert.assertTrue(SecurityHelper.verify(securityHelper.getPrivateKeyCerfificate(ALIAS)
				.getPublicKey().getEncoded(), algorithm, data, signature));
	}

	@Test
	public void testSSLHandshake() throws Exception{
		String algorithm = "RSA/ECB/PKCS1Padding";
		// A freshly generated DES key serves as the payload. The test passes when decryption
		// returns exactly its encoded bytes.
		byte[] secretKeyData = KeyGenerator.getInstance("DES").generateKey().getEncoded();
		byte[] encrypted =
				SecurityHelper.encryptSecretKey(securityHelper.getPrivateKeyCerfificate(ALIAS)
						.getPublicKey().getEncoded(), algorithm, secretKeyData);
		byte[] decrypted = securityHelper.decryptSecretKey(ALIAS, algorithm, encrypted);
		Assert.assertTrue(Arrays.equals(secretKeyData, decrypted));
	}

	@Test
	public void testPublicKey() throws Exception{
		byte[] data =
				securityHelper.getPrivateKeyCerfificate(ALIAS).getPublicKey().getEncoded();
		byte[] signature = securityHelper.sign(ALIAS, "SHA1withRSA", data);
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
		log.debug(String.format("Public key for %s:\r\n%s", ALIAS, SecurityHelper.buildMessage(
				"PUBLIC KEY", data)));
		log.debug(String.format("Public key SHA1withRSA signature for %s:\r\n%s", ALIAS,
				SecurityHelper.buildMessage("SIGNATURE", signature)));
		log.debug(String.format("Public key SHA-1 digest for %s:\r\n%s", ALIAS, SecurityHelper
				.buildMessage("DIGEST", digest)));
	}

}
