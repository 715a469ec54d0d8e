package com.elvovia.homework.views.purchase

import android.util.Base64
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks a purchase's signed data against the app's public key from the store console. No key is
 * configured in this build, so every purchase that needs checking is refused.
 */
object PublicSignedData {
    private const val BASE_64_ENCODED_PUBLIC_KEY = ""

    fun verifyPurchase(signedData: String, signature: String): Boolean {
        if (BASE_64_ENCODED_PUBLIC_KEY.isEmpty() || signedData.isEmpty() || signature.isEmpty()) {
            return false
        }
        return try {
            val publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(BASE_64_ENCODED_PUBLIC_KEY, Base64.DEFAULT)))
            val verifier = Signature.getInstance("SHA1withRSA")
            verifier.initVerify(publicKey)
            verifier.update(signedData.toByteArray())
            verifier.verify(Base64.decode(signature, Base64.DEFAULT))
        } catch (_: Exception) {
            false
        }
    }
}
