package com.dradezo.charsooworker.data.remote

import com.dradezo.charsooworker.R
import com.dradezo.charsooworker.util.Global
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ApiService whose requests carry the saved session token. Built on each call, so the interceptor
 * reads the session of the current Global.appContext; the base URL is the base_url setting.
 */
object RetrofitService {
    private val client = OkHttpClient()

    fun getApiService(): ApiService = build(client.newBuilder().addInterceptor(JWTAuthInterceptor("")).build())

    fun build(client: OkHttpClient): ApiService = Retrofit.Builder()
        .baseUrl(Global.appContext.getString(R.string.base_url))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
