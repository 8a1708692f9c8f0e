// Stand-in for the maker's network library (not served by any registry): Retrofit 2 over one shared
// OkHttp 3 client with the Gson converter. The system property "app.server.url", when set, replaces
// every base url, so the app talks to a server on this machine.
package com.sun3d.culturalsampleMVC.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetWorkManager private constructor() {

    fun getRetrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("app.server.url") ?: baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    companion object {
        private val client = OkHttpClient()
        private val instance = NetWorkManager()

        fun builder(): NetWorkManager = instance

        /** Cancels every call in flight or waiting. */
        fun connectionStop() {
            client.dispatcher().cancelAll()
        }
    }
}
