/*
 * Wraps the JCA for RSA with keys passed as Base64 strings, public keys in X.509 encoding and
 * private keys in PKCS#8. encrypt and decrypt use RSA/ECB/PKCS1Padding, and sign and verify use
 * SHA1withRSA over UTF-8 bytes. decrypt and the two parse methods throw their exceptions, while
 * encrypt, sign and verify catch every exception and return null or false.
 */
package me.garsavio.crypto;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Rsa {

	private static final String KEY_ALGORITHM = "RSA";
	public static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

	/**
	 * <p>
	 * 生成公钥
	 * </p>
	 *
	 * @param algorithm 算法名称 (如 :RSA)
	 * @param publicKeyStr Base64编码的公钥内容
	 * @throws java.security.NoSuchAlgorithmException
	 * @throws Exception
	 */
	private static PublicKey parsePublicKey(final String algorithm, final String publicKeyStr) throws NoSuchAlgorithmException, Exception {
		//解密BASE64
		byte[] publicKeyBase64 = Base64.decode(publicKeyStr, Base64.DEFAULT);
		X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(publicKeyBase64);
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		PublicKey publicKey = keyFactory.generatePublic(encodedKeySpec);
		return publicKey;
	}

	/**
	 * <p>
	 * 使用公钥加密
	 *</p>
	 * @param encrypted 待加密内容
	 * @param publicKey Base64编码的公钥内容
	 * @return Base64编码的密文，失败时为null
	 */
	private static String encrypt(final String encrypted, final String publicKey) {
		try {
			byte[] publicKeyEncode = Base64.decode(publicKey, Base64.DEFAULT);
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyEncode);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			PublicKey key = keyFactory.generatePublic(x509KeySpec);
			// PKCS#1 v1.5 padding limits one encryption to the key size in bytes minus 11, so a
			// 1024-bit key takes at most 117 bytes of UTF-8 input, and longer text makes doFinal
			// throw so the method returns null.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] cipherData = cipher.doFinal(encrypted.getBytes("UTF-8"));
			// The DEFAULT flag wraps output every 76 characters and adds a trailing newline, so
			// the returned text contains line breaks.
			return  new String(Base64.encode(cipherData, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Decrypts Base64 ciphertext as consecutive 128-byte RSA blocks, which fits a 1024-bit key and
	 * ciphertext made by joining such blocks. The decrypted pieces are concatenated and read as
	 * UTF-8.
	 */
	private static String decrypt(String data, String privateKey) throws Exception {
		byte[] b = Base64.decode(privateKey, Base64.DEFAULT);
		PKCS8EncodedKeySpec encodedKeySpec = new PKCS8EncodedKeySpec(b);
		KeyFactory kf = KeyFactory.getInstance(KEY_ALGORITHM);
		PrivateKey key = kf.generatePrivate(encodedKeySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		InputStream ins = new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT));
		ByteArrayOutputStream writer = new ByteArrayOutputStream();
		byte[] buf = new byte[128];
		int bufl;
		// A ByteArrayInputStream fills all 128 bytes on every read except the last, and that
		// shorter tail is copied into an exact-size array because doFinal takes the whole array.
		while ((bufl = ins.read(buf)) != -1) {
			byte[] block = null;
			if (128 == bufl) {
				block = buf;
			} else {
				block = new byte[bufl];
				for (int i = 0; i < bufl; i++) {
					block[i] = buf[i];
				}
			}
			// doFinal returns the cipher to its initialized state, so the same instance decrypts
			// the next block.
			writer.write(cipher.doFinal(block));
		}
		return new String(writer.toByteArray(), "utf-8");
	}

	private static PrivateKey parsePrivateKey(final String privateKeyStr) throws Exception {
		byte[] privateKeyBase64 = Base64.decode(privateKeyStr, Base64.DEFAULT);
		PKCS8EncodedKeySpec pkcsEncodedKeySpec = new PKCS8EncodedKeySpec(privateKeyBase64);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PrivateKey privateKey = keyFactory.generatePrivate(pkcsEncodedKeySpec);
		return privateKey;
	}

	/**
	 * Signs the UTF-8 bytes and returns the signature as Base64 with the DEFAULT flag's line
	 * breaks, and any failure, including a malformed key, yields null.
	 */
	private static String sign(final String data, final String key) {
		try {
			PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT));
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			PrivateKey privateKey = keyFactory.generatePrivate(pKCS8EncodedKeySpec);
			Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
			signature.initSign(privateKey);
			signature.update(data.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns false both for a signature that does not match and for any exception, such as
	 * malformed Base64 or a bad key, so callers cannot tell the two cases apart.
	 */
	private static boolean verify(final String content, final String signatureStr, final String publicKeyStr) {
		boolean isValid = false;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			byte[] publicKeyEncode = Base64.decode(publicKeyStr, Base64.DEFAULT);
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyEncode);
			PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
			Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
			signature.initVerify(publicKey);
			signature.update(content.getBytes("utf-8"));
			isValid = signature.verify(Base64.decode(signatureStr, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isValid;
	}

}
