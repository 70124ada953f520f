/*
 * Shows the clone-app screen. On creation it runs an encrypt-then-decrypt round trip on the
 * package-name string with CryptoUtils and prints each stage to standard output. The key is
 * derived from the text's md5() value. The ciphertext is encoded with CryptoUtils.encode and
 * turned back into bytes with URL-safe Base64 before it is decrypted.
 */
package com.dalvovex.earn.money.ui.alert.activity

import android.os.Bundle
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import app.core.CryptoUtils
import app.core.md5
import com.dalvovex.earn.money.two.databinding.ActivityCloneAppBinding

class CloneActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityCloneAppBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Generate key from a password or salt
        val text = "com.dalvovex.earn.money.two"
        val textData = text.toByteArray()
        val key = text.md5()
        // The round trip runs only when md5() gives a non-empty result; otherwise the screen shows
        // and nothing is printed.
        if (!key.isNullOrEmpty()) {
            val secretKey = CryptoUtils.generateKey(key)

            // Encrypt data
            val encryptedText = CryptoUtils.encrypt(secretKey, textData)
            val encodedEncryptedText = CryptoUtils.encode(encryptedText)
            // The URL_SAFE flag must match the alphabet CryptoUtils.encode produces, or the bytes
            // handed to decrypt will differ from the ciphertext.
            val decodeEncryptedText: ByteArray? = Base64.decode(encodedEncryptedText, Base64.URL_SAFE)

            println("TESTING encryptedText: $encryptedText")
            println("TESTING encodedEncryptedText: $encodedEncryptedText")
            println("TESTING decodeDecryptedText: $decodeEncryptedText")

            // Decrypt data
            if (decodeEncryptedText != null) {
                val decryptedText = CryptoUtils.decrypt(secretKey, decodeEncryptedText)

                println("TESTING decryptedText: $decryptedText")

                val decryptedMessage = decryptedText.decodeToString()
                println("TESTING encryptedText: $encryptedText")
                println("TESTING decryptedMessage: $decryptedMessage")
            }
        }

    }

    /**
     * Back presses are swallowed, because super is not called, so the activity stays open.
     */
    override fun onBackPressed() {
    }

}
