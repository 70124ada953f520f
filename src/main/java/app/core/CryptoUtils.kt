package app.core

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-GCM for the package check (the 12-byte IV goes before the cipher text) and HMAC-SHA256 for
 * payload signing. Keys are the UTF-8 bytes of the given text.
 */
object CryptoUtils {
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_SIZE = 12
    private const val TAG_BITS = 128
    private const val HMAC = "HmacSHA256"

    fun createKey(seed: String): SecretKey = SecretKeySpec(seed.toByteArray(), "AES")

    fun generateKey(seed: String): SecretKey = createKey(seed)

    fun encrypt(key: SecretKey, data: ByteArray): ByteArray {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
        return iv + cipher.doFinal(data)
    }

    fun decrypt(key: SecretKey, data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, data, 0, IV_SIZE))
        return cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE)
    }

    /** URL-safe Base64, the alphabet the readers decode with. */
    fun encode(data: ByteArray): String = Base64.encodeToString(data, Base64.URL_SAFE or Base64.NO_WRAP)

    fun toKey(key: String): SecretKeySpec = SecretKeySpec(key.toByteArray(), HMAC)

    fun sign(key: SecretKeySpec, data: ByteArray): ByteArray =
        Mac.getInstance(HMAC).run {
            init(key)
            doFinal(data)
        }

    fun encodeBase64(data: ByteArray): String = Base64.encodeToString(data, Base64.DEFAULT)
}
