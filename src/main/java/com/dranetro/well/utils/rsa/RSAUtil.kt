/*
 * RSA private-key decryption: Base64 PKCS#8 text becomes a PrivateKey, and Base64-decoded bytes
 * are decrypted with PKCS#1 v1.5 padding.
 */
package com.dranetro.well.utils.rsa

import android.util.Base64
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.spec.PKCS8EncodedKeySpec
import javax.crypto.Cipher

object RSAUtil {
    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    /**
     * The RSA private key from its Base64 PKCS#8 text.
     */
    fun string2PrivateKey(privateKey: String): PrivateKey =
        KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(base642Byte(privateKey)))

    /**
     * Decodes Base64 text; null gives no bytes.
     */
    fun base642Byte(base64Key: String?): ByteArray =
        if (base64Key == null) ByteArray(0) else Base64.decode(base64Key, Base64.DEFAULT)

    /**
     * Decrypts bytes with the private key; no bytes give no bytes.
     */
    fun privateDecrypt(content: ByteArray, privateKey: PrivateKey): ByteArray {
        if (content.isEmpty()) return content
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        // One doFinal handles one RSA block, so the input can be at most the key size, for example
        // 256 bytes for a 2048-bit key; decrypting with the wrong key fails with
        // BadPaddingException.
        return cipher.doFinal(content)
    }
}
