package com.evtavan.bof.midoffice;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.util.Base64;
import com.evtavan.xtrip.common.util.DesUtil;
import com.evtavan.xtrip.server.ServerApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

import javax.crypto.Cipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Сервис безопасности
 */
public final class SecurityHelper{

	/**
	 * Создает PEM-сообщение
	 * 
	 * @param title
	 * @param data
	 * @return
	 */
	public static String buildMessage(String title, byte[] data){
		// The bytes are Base64-encoded first, so the body of the PEM block is text.
		return buildMessage(title, Base64.encode(data));
	}

	/**
	 * Создает PEM-сообщение
	 * 
	 * @param title
	 * @param data
	 * @return
	 */
	public static String buildMessage(String title, String data){
		// CRLF separates the header, body and footer; no line wrapping is applied to the body, so
		// a long body stays on one line.
		return "-----BEGIN " + title + "-----\r\n" + data + "\r\n-----END " + title + "-----";
	}

	/**
	 * Проверка подписи
	 * 
	 * @param publicKey
	 * @param algorithm
	 * @param data
	 * @param signature
	 * @return
	 * @throws GeneralSecurityException
	 */
	public static boolean verify(byte[] publicKey, String algorithm, byte[] data, byte[] signature)
			throws GeneralSecurityException{
		Signature sig = Signature.getInstance(algorithm);
		// The key bytes must be an X.509 SubjectPublicKeyInfo encoding of an RSA key, whatever
		// signature algorithm is passed in.
		sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey)));
		sig.update(data);
		return sig.verify(signature);
	}

	/**
	 * Зашифрование
	 * 
	 * @param publicKey
	 * @param algorithm
	 * @param secretKey
	 * @return
	 * @throws GeneralSecurityException
	 */
	public static byte[] encryptSecretKey(byte[] publicKey, String algorithm, byte[] secretKey)
			throws GeneralSecurityException{
		Cipher enc = Cipher.getInstance(algorithm);
		// The public key is always decoded as RSA, so the algorithm must be an RSA cipher
		// transformation.
		enc.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(publicKey)));
		return enc.doFinal(secretKey);
	}

	private static SecurityHelper instance;

	/**
	 * Возвращает сервис безопасности
	 * 
	 * @return
	 * @throws GeneralSecurityException
	 */
	public static synchronized SecurityHelper getInstance() throws GeneralSecurityException{
		// A successful load is kept for the life of the class, so later configuration changes are
		// not picked up.
		if (instance != null){
			return instance;
		}
		try{
			// A missing keystore.file property gives a null path, which fails in the File
			// constructor and is rethrown as GeneralSecurityException.
			Properties properties =
					Environment.getPublished(ServerApplication.class)
							.getConfiguration();
			instance =
					new SecurityHelper(new File(properties.getProperty("keystore.file", null)),
							properties.getProperty("keystore.password", null));
		}catch (GeneralSecurityException err){
			// Security errors pass through unchanged so that callers see the original cause type.
			throw err;
		}catch (Exception err){
			throw new GeneralSecurityException("failed configuring security helper", err);
		}
		return instance;
	}

	private final transient Logger log = LoggerFactory.getLogger(getClass());
	private final KeyStore store;
	private final String pwd;

	SecurityHelper(File file, String encodedPassword) throws GeneralSecurityException,
			IOException{
		// The password is stored still encoded and is decoded only when it is used.
		pwd = encodedPassword;
		store = KeyStore.getInstance(KeyStore.getDefaultType());
		InputStream strm = new FileInputStream(file);
		try{
			// The same decoded password opens the store here and each key entry later.
			store.load(strm, DesUtil.decode(encodedPassword).toCharArray());
		}finally{
			strm.close();
		}
		log.info("loaded from " + file);
	}

	/**
	 * Возвращает хранилище ключей
	 * 
	 * @return
	 */
	public KeyStore getKeyStore(){
		return store;
	}

	/**
	 * Возвращает пароль
	 * 
	 * @return
	 */
	public String getPassword(){
		return pwd;
	}

	/**
	 * Подписывает данные закрытым ключом
	 * 
	 * @param alias
	 * @param algorithm
	 * @param data
	 * @return
	 * @throws GeneralSecurityException
	 * @throws IOException
	 */
	public byte[] sign(String alias, String algorithm, byte[] data)
			throws GeneralSecurityException, IOException{
		Signature sig = Signature.getInstance(algorithm);
		sig.initSign(getPrivateKeyEntry(alias).getPrivateKey());
		sig.update(data);
		return sig.sign();
	}

	/**
	 * Расшифрование
	 * 
	 * @param alias
	 * @param algorithm
	 * @param data
	 * @return
	 * @throws GeneralSecurityException
	 * @throws IOException
	 */
	public byte[] decryptSecretKey(String alias, String algorithm, byte[] data)
			throws GeneralSecurityException, IOException{
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.DECRYPT_MODE, getPrivateKeyEntry(alias).getPrivateKey());
		return cipher.doFinal(data);
	}

	/**
	 * Возвращает сертификат закрытого ключа
	 * 
	 * @param alias
	 * @return
	 * @throws GeneralSecurityException
	 * @throws IOException
	 */
	public Certificate getPrivateKeyCerfificate(String alias) throws GeneralSecurityException,
			IOException{
		return getPrivateKeyEntry(alias).getCertificate();
	}

	/**
	 * Возвращает закрытый ключ
	 * 
	 * @param alias
	 * @return
	 * @throws GeneralSecurityException
	 * @throws IOException
	 */
	public KeyStore.PrivateKeyEntry getPrivateKeyEntry(String alias) throws GeneralSecurityException,
			IOException{
		// The cast fails with ClassCastException if the alias names a secret key or a trusted
		// certificate entry rather than a private key.
		KeyStore.PrivateKeyEntry result =
				(KeyStore.PrivateKeyEntry) store.getEntry(alias, new KeyStore.PasswordProtection(
						DesUtil.decode(pwd).toCharArray()));
		if (result == null){
			throw new IOException("no entry found in key store for alias " + alias);
		}
		log.debug(String.format("found private key entry for alias %s : %s", alias, result
				.getClass().getName()));
		return result;
	}
}
