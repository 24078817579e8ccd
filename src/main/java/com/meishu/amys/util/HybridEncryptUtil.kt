/*
 * Serializes a map to JSON, encrypts it with a fresh random AES-128 key and then encrypts that key
 * with an RSA public key. Both ciphertexts are returned Base64-encoded without line breaks under
 * "data" and "key". If any step throws, it is logged and null is returned, so callers get either
 * both values or none. Recovering the data requires the RSA private key to unwrap the AES key
 * first.
 */
package com.meishu.amys.util

import android.util.Base64
import com.meishu.amys.ext.adLog
import org.json.JSONObject
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 混合加密工具类，实现AES+RSA加密
 */
internal object HybridEncryptUtil {

    private const val TAG = "HybridEncrypt"
    /**
     * 16 bytes gives a 128-bit key, and this is also the plaintext length that RSA encrypts.
     */
    private const val AES_KEY_SIZE = 16 // AES-128

    /**
     * 混合加密
     * @param data 待加密的数据（Map<String, Any>）
     * @param publicKeyStr RSA公钥字符串
     * @return 加密结果Map<String, String>，包含data和key
     */
    fun hybridEncrypt(data: Map<String, Any>?, publicKeyStr: String): Map<String, String>? {
        // Rejects a null or empty map or a blank key before any crypto work is done.
        if (data.isNullOrEmpty() || publicKeyStr.isBlank()) {
            adLog("$TAG, hybridEncrypt: 数据为空")
            return null
        }

        // 1. 将数据转换为JSON字符串
        val dataBytes = kotlin.runCatching {
            val jsonData = JSONObject(data).toString()
            jsonData.toByteArray(Charsets.UTF_8)
        }.getOrElse {
            adLog("$TAG, hybridEncrypt: JSON序列化失败 $it")
            return null
        }

        // 2. 生成AES密钥
        val aesKey = ByteArray(AES_KEY_SIZE)
        // A new key is made on each call, so the same data encrypts differently every time.
        SecureRandom().nextBytes(aesKey)
        val secretKey = SecretKeySpec(aesKey, "AES")

        // 3. 使用AES加密数据
        val dataBase64 = kotlin.runCatching {
            val aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            aesCipher.init(Cipher.ENCRYPT_MODE, secretKey)
            // PKCS5 padding rounds up to 16-byte blocks; for example, 20 bytes of JSON become 32
            // bytes, which is 44 Base64 characters.
            val encryptedData = aesCipher.doFinal(dataBytes)
            Base64.encodeToString(encryptedData, Base64.NO_WRAP)
        }.getOrElse {
            adLog("$TAG, hybridEncrypt: AES加密失败 $it")
            return null
        }

        // 4. 加载RSA公钥
        val publicKey = kotlin.runCatching {
            // 移除PEM格式头尾
            val cleanedKey = publicKeyStr
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replace("\n", "")
                .replace("\r", "")
                .trim()

            // Accepts either PEM text or bare Base64 of an X.509 SubjectPublicKeyInfo key.
            val keyBytes = Base64.decode(cleanedKey, Base64.DEFAULT)
            val keySpec = X509EncodedKeySpec(keyBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            keyFactory.generatePublic(keySpec)
        }.getOrElse {
            adLog("$TAG, hybridEncrypt: 加载RSA公钥失败 $it")
            return null
        }

        // 5. 使用RSA公钥加密AES密钥
        val keyBase64 = kotlin.runCatching {
            val rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey)
            // The RSA output length equals the modulus size; for example, a 2048-bit key gives 256
            // bytes, which is 344 Base64 characters.
            val encryptedKey = rsaCipher.doFinal(aesKey)
            Base64.encodeToString(encryptedKey, Base64.NO_WRAP)
        }.getOrElse {
            adLog("$TAG, hybridEncrypt: RSA加密AES密钥失败 $it")
            return null
        }

        // 6. 返回加密结果
        return mapOf(
            "data" to dataBase64,
            "key" to keyBase64
        )
    }
}
