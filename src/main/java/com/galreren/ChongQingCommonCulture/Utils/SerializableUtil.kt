package com.galreren.ChongQingCommonCulture.Utils

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.nio.charset.StandardCharsets

/**
 * 对象序列化成字符串保存。ISO-8859-1 把每个字节对应一个字符，所以字符串能原样还原成字节。
 */
object SerializableUtil {
    fun SerializableToString(obj: Serializable): String? {
        return try {
            val bytes = ByteArrayOutputStream()
            ObjectOutputStream(bytes).use { it.writeObject(obj) }
            String(bytes.toByteArray(), StandardCharsets.ISO_8859_1)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    fun unserialize(str: String): Any? =
        ObjectInputStream(ByteArrayInputStream(str.toByteArray(StandardCharsets.ISO_8859_1))).use { it.readObject() }

    fun encodeBase64(str: String): String =
        Base64.encodeToString(str.toByteArray(StandardCharsets.ISO_8859_1), Base64.NO_WRAP)

    fun decodeBase64(str: String): String =
        String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.ISO_8859_1)
}
