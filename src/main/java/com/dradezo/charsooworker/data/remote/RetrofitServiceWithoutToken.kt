package com.dradezo.charsooworker.data.remote

import okhttp3.OkHttpClient

/**
 * ApiService for the requests made before login (send code, verify, register, cities).
 */
object RetrofitServiceWithoutToken {
    private val client = OkHttpClient()

    fun getApiService(): ApiService = RetrofitService.build(client)
}
