/*
 * Wraps a string as an OkHttp request body typed as UTF-8 JSON. Each time OkHttp asks it to write,
 * it encodes the text to bytes and writes them into the sink.
 */
package com.galreren.ChongQingCommonCulture.Network

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.internal.Util

import okio.BufferedSink

class BaseRequestBody(private var content: String) : RequestBody() { //RequestBody类实现
    override fun contentType(): MediaType? {
        return JSON
    }

    override fun writeTo(sink: BufferedSink) {
        // The text is encoded again on every call, so repeated writes produce the same bytes.
        val bytes = content.toByteArray(charset)
        Util.checkOffsetAndCount(bytes.size.toLong(), 0, bytes.size.toLong())
        sink.write(bytes, 0, bytes.size)
    }

    companion object {
        fun create(content: String): BaseRequestBody {
            return BaseRequestBody(content)
        }

        /**
         * The !! throws when the companion is first loaded if parse returns null, which OkHttp
         * does for an invalid type string.
         */
        val JSON = MediaType.parse("application/json; charset=utf-8")!!
        val charset: Charset = StandardCharsets.UTF_8
    }

}
