/*
 * Wraps two ciphers behind string-in, string-out calls: AES in CBC mode with PKCS5 padding, and
 * RSA with PKCS1 padding. The AES methods take a 32-character secret, either the stored token2
 * preference or a value passed by the caller. They split it into a 16-character key and a
 * 16-character IV, and ciphertext passes through TextCodec before decryption and after encryption.
 * The RSA methods read Base64 key material from AppUtils, build key objects through KeyFactory,
 * and exchange Base64 NO_WRAP text. Almost every path catches its own exceptions and returns null,
 * so null is the usual failure signal callers see.
 */
package app.util

import android.text.TextUtils
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CipherHelper {
    /**
     * 解密
     */
    @Throws(Exception::class)
    fun decryptAes(src: String?): String? {
        src ?: return null

        // The stored value carries both key and IV, so anything under 32 characters cannot give
        // both halves; decryption returns null here rather than letting substring throw.
        val keyIv: String = AppPrefs.getInstance().token2
        if (keyIv.length < 32) return null

        var original: String? = null
        try {
            //得到key
            val key: String = keyIv.substring(0, 16)
            //得到iv
            val iv: String = keyIv.substring(16, 32)

            // checkAesParams returns true on failure, so true means reject. For AES-128 the 16
            // characters must also encode to 16 UTF-8 bytes; multibyte characters give a longer
            // key that init rejects, and the catch below turns that into null.
            if (checkAesParams(src, key, iv)) {
                return null
            }
            //2.解码
            val data: ByteArray = TextCodec.decode(src.toByteArray(Charsets.UTF_8))

            // Characters 16..31 of token2 form the IV, the same characters encryptAes uses, so a
            // value encrypted there decrypts here as long as the preference is unchanged.
            val zeroIv = IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
            val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, zeroIv)
            // doFinal strips the PKCS5 padding; a wrong key or corrupt input throws a padding or
            // block-size exception, which is caught below.
            val originalBytes: ByteArray = cipher.doFinal(data)
            original = String(originalBytes, StandardCharsets.UTF_8)
        } catch (ex: java.lang.Exception) {
            // Failures inside the block are printed to stdout and leave original null.
            println(ex)
        }
        return original
    }

    /**
     * 使用专属秘钥解密
     */
    @Throws(Exception::class)
    fun decryptAesWithKey(src: String?, keyIv: String?): String? {
        src ?: return null
        keyIv ?: return null
        // Same 32-character rule as decryptAes, but the secret comes from the caller. For example,
        // a 40-character value uses characters 0..15 as the key and 16..31 as the IV, and ignores
        // the rest.
        if (keyIv.length < 32) {
            return null
        }

        var original: String? = null
        try {
            //2.得到key
            val key = keyIv.substring(0, 16)
            //3.得到iv
            val iv = keyIv.substring(16, 32)

            if (checkAesParams(src, key, iv)) {
                return null
            }
            //2.解码
            val data: ByteArray = TextCodec.decode(src.toByteArray(Charsets.UTF_8))
            // 解密
            val zeroIv = IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
            val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, zeroIv)
            // Same pipeline as decryptAes: TextCodec-decoded bytes, AES/CBC decryption, then UTF-8
            // text. Only the source of the secret differs.
            val originalBytes: ByteArray = cipher.doFinal(data)
            original = String(originalBytes, StandardCharsets.UTF_8)
        } catch (ex: java.lang.Exception) {
            println(ex)
        }
        return original
    }

    /**
     * Inverse of decryptAes: UTF-8 plaintext is encrypted with the key and IV taken from token2,
     * and the ciphertext goes to TextCodec.encode, whose output decryptAes feeds back through
     * TextCodec.decode. There is no try block here, so exceptions from subSequence or the cipher
     * reach the caller.
     */
    @Throws(Exception::class)
    fun encryptAes(src: String?): String? {
        src ?: return null

        val keyIv = AppPrefs.getInstance().token2
        val as1 = keyIv.subSequence(0, 16).toString()
        val as2 = keyIv.subSequence(16, 32).toString()

        if (checkAesParams(src, as1, as2)) {
            return null
        }

        //明文key
        val ky = as1.toByteArray(Charsets.UTF_8)
        val secretKey = SecretKeySpec(ky, "AES")
        //加密模式
        val initVictor =
            Cipher.getInstance("AES/CBC/PKCS5Padding")

        // Same characters 16..31 as the decrypt side, so both sides share one IV for a given
        // token2.
        val ivBytes2 = as2.toByteArray(Charsets.UTF_8)
        //向量iv
        val ivParameterSpec = IvParameterSpec(ivBytes2)
        //初始化为加密模式，传入key和iv
        initVictor.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec)
        //加密
        val byteEncode = src.toByteArray(Charsets.UTF_8)
        // PKCS5 padding rounds up to the next 16-byte block: a 5-byte plaintext gives 16 bytes of
        // ciphertext, and a 16-byte one gives 32.
        val byteAES: ByteArray = initVictor.doFinal(byteEncode)
        return TextCodec.encode(byteAES)
    }

    /**
     * Returns true when the parameters are unusable, the reverse of a validity check, and callers
     * treat true as a reason to return null. Lengths are counted in characters, not bytes.
     */
    private fun checkAesParams(src: String?, key: String?, iv: String?): Boolean {
        if (src == null) {
            print("src不能为空null")
            return true
        }
        if (key == null || key.length != 16) {
            print("Key的长度不是16位")
            return true
        }
        if (iv == null || iv.length != 16) {
            print("iv的长度不是16位")
            return true
        }
        return false
    }

    private val CHARSET_UTF8 = StandardCharsets.UTF_8

    const val RSA_TRANSFORMATION: String = "RSA/ECB/PKCS1Padding"
    /**
     * 128 bytes is the ciphertext block length of a 1024-bit RSA key; both decrypt paths slice
     * their input on this boundary, so the slicing matches only keys of that size.
     */
    private const val KEY_BLOCK_SIZE = 128;

    /**
     * 使用公钥解密数据
     */
    fun decryptWithPublicKey(encryptBase64Data: String): String? {
        try {
            val data: ByteArray = base64Decode(encryptBase64Data) ?: return null
            val cipher = Cipher.getInstance(RSA_TRANSFORMATION)
            val publicKey: PublicKey? = loadPublicKey()
            cipher.init(Cipher.DECRYPT_MODE, publicKey)
            val dataLength = data.size
            val outputStream = ByteArrayOutputStream()
            var cache: ByteArray
            var i = 0
            // Each doFinal resets the cipher, so every slice is decrypted on its own and the
            // plaintexts are concatenated. Example with 256 bytes: at i=0 there are 256 bytes
            // left, more than 128, so 0..127 is decrypted; at i=1 there are 128 left, so the else
            // branch takes the last 128; at i=2 nothing is left and the loop ends.
            while (dataLength - i * KEY_BLOCK_SIZE > 0) {
                cache = if ((dataLength - i * KEY_BLOCK_SIZE) > KEY_BLOCK_SIZE) {
                    cipher.doFinal(data, i * KEY_BLOCK_SIZE, KEY_BLOCK_SIZE)
                } else {
                    cipher.doFinal(data, i * KEY_BLOCK_SIZE, data.size - i * KEY_BLOCK_SIZE)
                }
                outputStream.write(cache, 0, cache.size)
                i++
            }
            // 解密后的内容
            val result = outputStream.toByteArray()
            outputStream.close()
            // Slices are joined before UTF-8 decoding so that a character whose bytes straddle a
            // slice boundary is not split.
            return String(result, CHARSET_UTF8)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Invalid Base64 makes Base64.decode throw IllegalArgumentException, so the catch blocks of
     * the callers handle it.
     */
    private fun base64Decode(encryptBase64Data: String): ByteArray? {
        return Base64.decode(encryptBase64Data, Base64.NO_WRAP)
    }

    /**
     * NO_WRAP keeps the output on one line with no trailing newline.
     */
    private fun base64Encode(data: ByteArray): String {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 读公钥
     */
    private fun loadPublicKey(): PublicKey? {
        // getCertificate01 is expected to hold Base64 of an X.509 SubjectPublicKeyInfo structure;
        // any decode or parse failure yields null.
        try {
            val keyFactory = KeyFactory.getInstance("RSA")
            return keyFactory.generatePublic(X509EncodedKeySpec(base64Decode(AppUtils.getCertificate01())))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 读私钥
     */
    private fun loadPrivateKey(privateKey: String): PrivateKey? {
        // The key string is expected as Base64 of PKCS#8 DER; a parse failure yields null.
        try {
            val key = base64Decode(privateKey)
            val keyFactory = KeyFactory.getInstance("RSA")
            return keyFactory.generatePrivate(PKCS8EncodedKeySpec(key))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Mirrors decryptWithPublicKey with the private key from getCertificate02, using the same
     * 128-byte slicing. It returns null early on empty ciphertext or an empty key string instead
     * of failing inside the cipher.
     */
    fun decryptWithPrivateKey(encryptBase64Data: String?): String? {
        try {
            if (TextUtils.isEmpty(encryptBase64Data)) return null
            val privateKey = AppUtils.getCertificate02()
            if (TextUtils.isEmpty(privateKey)) return null

            // The !! is covered by the isEmpty check above, which also rejects null.
            val data: ByteArray = base64Decode(encryptBase64Data!!) ?: return null
            val cipher = Cipher.getInstance(RSA_TRANSFORMATION)
            val privateKeyObj: PrivateKey = loadPrivateKey(privateKey) ?: return null
            cipher.init(Cipher.DECRYPT_MODE, privateKeyObj)
            val dataLength = data.size
            val outputStream = ByteArrayOutputStream()
            var cache: ByteArray
            var i = 0
            while (dataLength - i * KEY_BLOCK_SIZE > 0) {
                cache = if ((dataLength - i * KEY_BLOCK_SIZE) > KEY_BLOCK_SIZE) {
                    cipher.doFinal(data, i * KEY_BLOCK_SIZE, KEY_BLOCK_SIZE)
                } else {
                    cipher.doFinal(data, i * KEY_BLOCK_SIZE, data.size - i * KEY_BLOCK_SIZE)
                }
                outputStream.write(cache, 0, cache.size)
                i++
            }
            // 解密后的内容
            val result = outputStream.toByteArray()
            outputStream.close()
            return String(result, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Encrypts the stored token2 as a single RSA block, unlike the decrypt paths that slice. PKCS1
     * padding limits plaintext to the key length minus 11 bytes, for example 117 bytes for a
     * 1024-bit key; beyond that doFinal throws and null is returned.
     */
    @Throws(Exception::class)
    fun encryptStoredWithPublicKey(): String? {
        val data = AppPrefs.getInstance().token2
        if (TextUtils.isEmpty(data)) return null
        val certificate01 = AppUtils.getCertificate01()
        if (TextUtils.isEmpty(certificate01)) return null
        try {
//			解码
            val bytes: ByteArray? = base64Decode(certificate01)
//			构建X509EncodedKeySpec对象
            val x509 = X509EncodedKeySpec(bytes)
//			指定加密算法
            val keyFactory = KeyFactory.getInstance("RSA")
//			取公钥对象
            val pubKey: RSAPublicKey = keyFactory.generatePublic(x509) as RSAPublicKey
//			对数据加密
            val cipher = Cipher.getInstance(RSA_TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, pubKey)
            val output = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
            return base64Encode(output)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null;
    }

    /**
     * Same as encryptStoredWithPublicKey but for text supplied by the caller. PKCS1 encryption
     * padding is random, so the same input gives a different Base64 string on each call.
     */
    @Throws(Exception::class)
    fun encryptWithPublicKey(data: String?): String? {
        if (TextUtils.isEmpty(data)) return null
        val certificate01 = AppUtils.getCertificate01()
        if (TextUtils.isEmpty(certificate01)) return null
        try {
//			解码
            val bytes: ByteArray? = base64Decode(certificate01)
//			构建X509EncodedKeySpec对象
            val x509 = X509EncodedKeySpec(bytes)
//			指定加密算法
            val keyFactory = KeyFactory.getInstance("RSA")
//			取公钥对象
            val pubKey: RSAPublicKey = keyFactory.generatePublic(x509) as RSAPublicKey
//			对数据加密
            val cipher = Cipher.getInstance(RSA_TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, pubKey)
            // The !! is covered by the isEmpty guard at the top.
            val output = cipher.doFinal(data!!.toByteArray(Charsets.UTF_8))
            return base64Encode(output)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null;
    }
}
