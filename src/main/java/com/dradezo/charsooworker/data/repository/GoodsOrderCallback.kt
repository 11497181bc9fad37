/*
 * Turns the outcome of an asynchronous Retrofit call for a GoodsOrder into a Resourse value on a
 * LiveData that the caller supplies and observes. onResponse picks success or error from the HTTP
 * status and then logs the body and status. onFailure passes the LiveData and throwable to
 * ErrorMessageFormatter.format and logs the string it returns.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.GoodsOrder
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GoodsOrderCallback(
    private val liveData: MutableLiveData<Resourse<GoodsOrder>>
) : Callback<GoodsOrder> {


    override fun onFailure(call: Call<GoodsOrder>, t: Throwable) {
        Log.d("tag",ErrorMessageFormatter.format(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t ))
    }

    override fun onResponse(call: Call<GoodsOrder>, response: Response<GoodsOrder>) {

        if (response.isSuccessful) {

            // Any status from 200 to 299 counts as success. Retrofit gives a null body for a 204
            // reply, so that case publishes success(null). Assigning value directly relies on
            // Retrofit running callbacks on the Android main thread.
            liveData.value = Resourse.success(response.body())
            Log.d("tag",response.body().toString())
        } else {
            // For a non-2xx status body() is null, so this logs the text "null"; the server's
            // error body is never read.
            liveData.value = Resourse.error("error mide", null)
            Log.d("tag",response.body().toString())

        }

        Log.d("tag",response.body().toString())
        Log.d("TAG",response.raw().code().toString())

    }
}
