/*
 * Loads an RSA private key from a PEM resource on the class path and uses it to decrypt input made
 * of consecutive RSA blocks.
 */
package com.fenlenia.mobile.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

	private static final String KEY_FILE = "/rsa_private_key.pem";

	/**
	 * 从类路径上的PEM文件(PKCS#8)读取私钥
	 */
	public static PrivateKey getKeyByFile() throws Exception {
		InputStream in = RSAUtils.class.getResourceAsStream(KEY_FILE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		// Removes the BEGIN/END armour lines, so the Base64 body left over decodes to the PKCS#8
		// DER bytes.
		String pem = out.toString("UTF-8").replaceAll("-----[A-Z ]+-----", "");
		byte[] der = Base64.decode(pem, Base64.DEFAULT);
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
	}

	/**
	 * 私钥分段解密
	 */
	public static byte[] decrypt(PrivateKey key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		// The block size is the modulus length in bytes; for a 1024-bit key, (1024+7)/8 = 128, so
		// a 256-byte input is decrypted as two 128-byte blocks and the two plaintexts are joined.
		int block = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += block) {
			out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return out.toByteArray();
	}
}
