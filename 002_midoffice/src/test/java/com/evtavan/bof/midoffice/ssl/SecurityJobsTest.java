package com.evtavan.bof.midoffice.ssl;

import com.evtavan.bof.midoffice.SecurityHelper;
import com.evtavan.bof.midoffice.ibus.ssl.CopyKeyPairProcessor;
import com.evtavan.bof.midoffice.ibus.ssl.DeleteKeyPairProcessor;
import com.evtavan.bof.midoffice.ibus.ssl.GenerateKeyPairProcessor;
import com.evtavan.bof.midoffice.ibus.ssl.KeyPairOperationProvider;
import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.util.DesUtil;
import com.evtavan.xtrip.server.ServerApplication;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;

import static com.evtavan.bof.midoffice.TestSupport.context;
import static com.evtavan.bof.midoffice.TestSupport.params;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** SecurityHelper's key store services and the SSL key pair operations; the helper is loaded once per JVM. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SecurityJobsTest {
	/**
	 * Creates a throwaway PKCS12 store with the JDK's keytool and publishes a ServerApplication
	 * whose configuration holds the store password, DES-encrypted and Base64-encoded. The tests
	 * share that state and run in name order: test a sets keystore.file only after checking that
	 * the helper fails without it, and tests b, c and d rely on that setting. Test c changes the
	 * store file through the generate, copy and delete processors and checks each change by
	 * rereading the file from disk.
	 */
	@ClassRule
	public static final TemporaryFolder folder = new TemporaryFolder();
	/**
	 * The same password protects both the store and the key entry, and reload and
	 * assertSignsAndVerifies depend on that.
	 */
	private static final String PASSWORD = "store-secret";
	private static final ServerApplication application = new ServerApplication();
	private static File keyStore;

	@BeforeClass
	public static void keyStore() throws Exception {
		// The application is published before any configuration is read from it.
		Environment.publish(ServerApplication.class, application);
		keyStore = new File(folder.getRoot(), "keystore.p12");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
				"-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=server", "-validity", "1", "-storetype", "PKCS12",
				"-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
		// Exit code 0 means keytool wrote the store with its single "server" entry.
		assertEquals(0, keytool.waitFor());
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// The password goes into keystore.password as DES/ECB/PKCS5 ciphertext under DesUtil.KEY,
		// Base64-encoded, not as plain text.
		des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DesUtil.KEY)));
		application.getConfiguration().setProperty("keystore.password",
				Base64.getEncoder().encodeToString(des.doFinal(PASSWORD.getBytes(StandardCharsets.UTF_8))));
	}

	@Test
	public void aMissingKeyStoreFileFailsAsSecurityException() throws Exception {
		// The first call fails because keystore.file is unset; the second call succeeds, which
		// shows that the earlier failure left nothing behind that blocks a later load.
		try {
			SecurityHelper.getInstance();
			fail();
		} catch (GeneralSecurityException expected) {
			// no keystore.file yet
		}
		application.getConfiguration().setProperty("keystore.file", keyStore.getPath());
		assertTrue(SecurityHelper.getInstance().getKeyStore().containsAlias("server"));
	}

	@Test
	public void bSignVerifyEncryptAndDecryptWithTheStoredPair() throws Exception {
		SecurityHelper helper = SecurityHelper.getInstance();
		byte[] data = "booking 42".getBytes(StandardCharsets.UTF_8);
		byte[] publicKey = helper.getPrivateKeyCerfificate("server").getPublicKey().getEncoded();
		byte[] signature = helper.sign("server", "SHA256withRSA", data);
		assertTrue(SecurityHelper.verify(publicKey, "SHA256withRSA", data, signature));
		assertFalse(SecurityHelper.verify(publicKey, "SHA256withRSA", "booking 43".getBytes(StandardCharsets.UTF_8), signature));
		byte[] secret = {1, 2, 3, 4, 5, 6, 7, 8};
		byte[] encrypted = SecurityHelper.encryptSecretKey(publicKey, "RSA/ECB/PKCS1Padding", secret);
		assertFalse(Arrays.equals(secret, encrypted));
		assertArrayEquals(secret, helper.decryptSecretKey("server", "RSA/ECB/PKCS1Padding", encrypted));
		// The bytes {1, 2} encode to "AQI=", placed between BEGIN and END lines and joined by
		// CRLF.
		assertEquals("-----BEGIN KEY-----\r\nAQI=\r\n-----END KEY-----", SecurityHelper.buildMessage("KEY", new byte[] {1, 2}));
	}

	@Test
	public void cGenerateCopyAndDeleteKeyPairsInTheStoreFile() throws Exception {
		// The provider's routing key is taken from the context's "operation" value.
		assertEquals("generate", new KeyPairOperationProvider().getRoutingKey(context("operation", "generate")));
		run(new GenerateKeyPairProcessor(), "ALIAS", "generated");
		// Without KEY_SIZE the generated key has 2048 bits, which this check proves; the call
		// below asks for 1024.
		assertSignsAndVerifies(reload(), "generated", 2048);
		run(new CopyKeyPairProcessor(), "SRC_ALIAS", "generated", "ALIAS", "copied");
		KeyStore stored = reload();
		assertSignsAndVerifies(stored, "copied", 2048);
		// The copy gets the source's certificate, so both aliases hold the same public key.
		assertEquals(stored.getCertificate("generated"), stored.getCertificate("copied"));
		run(new DeleteKeyPairProcessor(), "ALIAS", "generated");
		assertFalse(reload().containsAlias("generated"));
		assertTrue(reload().containsAlias("copied"));
		run(new GenerateKeyPairProcessor(), "ALIAS", "small", "ALGORITHM", "RSA", "KEY_SIZE", 1024);
		assertSignsAndVerifies(reload(), "small", 1024);
	}

	@Test
	public void dCopyOfAMissingAliasFailsLikeTheLookup() throws Exception {
		try {
			run(new CopyKeyPairProcessor(), "SRC_ALIAS", "missing", "ALIAS", "other");
			fail();
		} catch (IOException e) {
			// A missing source alias fails with an IOException that names the alias, and the later
			// check shows the target alias was not written.
			assertEquals("no entry found in key store for alias missing", e.getMessage());
		}
		assertFalse(reload().containsAlias("other"));
	}

	private static void run(BaseProcessor processor, Object... keysAndValues) throws Exception {
		processor.configure(params());
		processor.process(context(keysAndValues));
	}

	private static KeyStore reload() throws Exception {
		// The JDK's default store type has been PKCS12 since Java 9, which matches the file
		// keytool wrote.
		KeyStore result = KeyStore.getInstance(KeyStore.getDefaultType());
		try (FileInputStream in = new FileInputStream(keyStore)) {
			result.load(in, PASSWORD.toCharArray());
		}
		return result;
	}

	private static void assertSignsAndVerifies(KeyStore store, String alias, int keySize) throws Exception {
		PublicKey publicKey = store.getCertificate(alias).getPublicKey();
		// An RSA key's size is the bit length of its modulus, so 2048 and 1024 can be checked
		// directly.
		assertEquals(keySize, ((java.security.interfaces.RSAKey) publicKey).getModulus().bitLength());
		Signature signer = Signature.getInstance("SHA256withRSA");
		signer.initSign((PrivateKey) store.getKey(alias, PASSWORD.toCharArray()));
		signer.update(new byte[] {42});
		byte[] signature = signer.sign();
		// Signing with the stored private key and verifying through the helper with the stored
		// public key proves that the two halves form one pair.
		assertTrue(SecurityHelper.verify(publicKey.getEncoded(), "SHA256withRSA", new byte[] {42}, signature));
	}
}
