/*
 * Provides DES encryption helpers. encryptBasedDes encrypts with the class's fixed key under the
 * provider's default DES transformation and returns Base64.encode of the result. The encrypt and
 * decrypt pair instead uses the caller's key string's UTF-8 bytes as both the DES key and the CBC
 * IV, with PKCS5 padding. Ciphertext is carried as hex text, written by byte2HexString and read
 * back by convertHexString.
 */
package com.elneria.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtils {
	
	 	// 密钥占位值
	 	private static final byte[] DES_KEY = new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };   
	    /**
	     * Plaintext bytes come from the platform default charset. On any exception the stack trace
	     * is printed and the original argument is returned.
	     */
	    public static String encryptBasedDes(String data){   
	        try {   
	            SecureRandom sr = new SecureRandom();   
	            DESKeySpec dks = new DESKeySpec(DES_KEY);   
	            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");   
	            SecretKey key = keyFactory.generateSecret(dks);   
	            Cipher cipher = Cipher.getInstance("DES");   
	            cipher.init(Cipher.ENCRYPT_MODE, key, sr);   
	            // data is reassigned only after both doFinal and Base64.encode succeed, so the
	            // catch path returns the input unchanged.
	            data = Base64.encode(cipher.doFinal(data.getBytes()));   
	        }catch(Exception e) {   
	            e.printStackTrace();   
	        }   
	        return data;   
	    }   
	    
	 /**
     * 加密
     * @param key
     * @param encrypt
     * @return
     * @throws Exception
     */
    public static String encrypt(String key, String encrypt) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        // CBC with DES needs an 8-byte IV, so the key string must encode to exactly 8 UTF-8 bytes,
        // such as "abcdefgh"; other lengths make init throw.
        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] clearText = encrypt.getBytes("UTF-8");
        // PKCS5 pads up to the next multiple of 8 bytes: 5 bytes of plaintext give 8 bytes of
        // ciphertext, and 8 bytes give 16.
        byte[] cipherText = cipher.doFinal(clearText);
        return byte2HexString(cipherText);

    }

    public static String byte2HexString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        String stemp;
        for (int n = 0; n < b.length; n++) {
            // The mask keeps the value in 0..255, so (byte)-1 becomes "ff" rather than "ffffffff".
            // A single digit such as "a" is padded to "0a".
            stemp = Integer.toHexString(b[n] & 0xFF);
            if (stemp.length() == 1)
                sb.append("0" + stemp);
            else
                sb.append(stemp);
        }
        return sb.toString();
    }

    /**
     * 解密
     * @param key
     * @param decrypt
     * @return
     * @throws Exception
     */
    public static String decrypt(String key, String decrypt) throws Exception {
        // Expects the hex text produced by encrypt with the same key.
        byte[] bytesrc = convertHexString(decrypt);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        byte[] retByte;
        retByte = cipher.doFinal(bytesrc);
        // Decodes with the platform default charset, while encrypt read the plaintext as UTF-8.
        return new String(retByte);
    }

    /**
     * Reads two characters per byte, so an odd trailing character is ignored. A non-hex pair
     * throws NumberFormatException.
     */
    public static byte[] convertHexString(String ss) {
        byte digest[] = new byte[ss.length() / 2];
        for (int i = 0; i < digest.length; i++) {
            String byteString = ss.substring(2 * i, 2 * i + 2);
            int byteValue = Integer.parseInt(byteString, 16);
            // The cast wraps 128..255 to negative values: "ff" gives 255, which becomes -1.
            digest[i] = (byte) byteValue;
        }
        return digest;
    }

}
