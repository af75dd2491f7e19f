/*
 * Manages key pairs for the server through one lazily created instance that holds the
 * SecurityHelper and the key store file. Each public operation is synchronized on that instance,
 * changes the KeyStore object that SecurityHelper returns, and then rewrites the whole file.
 * Entries are protected with the password SecurityHelper gives after DesUtil.decode, and the same
 * password protects the written file.
 */
package com.evtavan.bof.midoffice.ssl;

import com.evtavan.bof.midoffice.SecurityHelper;
import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.util.DesUtil;
import com.evtavan.xtrip.server.ServerApplication;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Generates, copies and deletes key pairs in the key store of {@link SecurityHelper}; after each
 * change the store is written back to the file named by "keystore.file" in the server configuration.
 */
public final class KeyManager {
	/**
	 * Certificates are valid for 3650 days from their creation.
	 */
	private static final long VALIDITY = TimeUnit.DAYS.toMillis(3650);

	private static KeyManager instance;

	private final SecurityHelper securityHelper;
	private final File file;

	private KeyManager(SecurityHelper securityHelper, File file) {
		this.securityHelper = securityHelper;
		this.file = file;
	}

	/**
	 * The file path is read from the published ServerApplication configuration only on the first
	 * call; later calls return the same instance.
	 */
	public static synchronized KeyManager getInstance() throws GeneralSecurityException {
		if (instance == null) {
			SecurityHelper helper = SecurityHelper.getInstance();
			ServerApplication application = Environment.getPublished(ServerApplication.class);
			instance = new KeyManager(helper, new File(application.getConfiguration().getProperty("keystore.file")));
		}
		return instance;
	}

	/**
	 * Stores a new key pair under the alias, with a self-signed certificate of its public key.
	 */
	public synchronized void generate(String alias, String algorithm, int keySize) throws GeneralSecurityException, IOException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
		generator.initialize(keySize);
		KeyPair pair = generator.generateKeyPair();
		// Subject and issuer are the same name, so the certificate is self-signed, and its serial
		// number is the creation time in milliseconds.
		X500Name name = new X500Name("CN=" + alias);
		Date from = new Date();
		Certificate certificate;
		try {
			// The signature algorithm is SHA256 with the key algorithm, except that EC maps to
			// ECDSA: RSA gives SHA256withRSA and EC gives SHA256withECDSA.
			certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
					BigInteger.valueOf(from.getTime()), from, new Date(from.getTime() + VALIDITY), name, pair.getPublic())
					.build(new JcaContentSignerBuilder("SHA256with" + ("EC".equals(algorithm) ? "ECDSA" : algorithm)).build(pair.getPrivate())));
		} catch (OperatorCreationException e) {
			// Signer creation failures are rethrown as GeneralSecurityException, so callers handle
			// a single checked security type.
			throw new GeneralSecurityException("failed signing certificate for alias " + alias, e);
		}
		// The new entry replaces any existing one under the alias, and the file is rewritten only
		// after the entry is set.
		store().setKeyEntry(alias, pair.getPrivate(), password(), new Certificate[] { certificate });
		write();
	}

	/**
	 * Stores the entry of the source alias under the alias too; a missing source fails as the lookup of
	 * {@link SecurityHelper} does.
	 */
	public synchronized void copy(String sourceAlias, String alias) throws GeneralSecurityException, IOException {
		KeyStore.PrivateKeyEntry entry = securityHelper.getPrivateKeyEntry(sourceAlias);
		// The copied entry is protected with the same password as the other entries.
		store().setEntry(alias, entry, new KeyStore.PasswordProtection(password()));
		write();
	}

	public synchronized void delete(String alias) throws GeneralSecurityException, IOException {
		store().deleteEntry(alias);
		write();
	}

	private KeyStore store() {
		return securityHelper.getKeyStore();
	}

	private char[] password() throws GeneralSecurityException {
		return DesUtil.decode(securityHelper.getPassword()).toCharArray();
	}

	private void write() throws GeneralSecurityException, IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			store().store(out, password());
		}
	}
}
