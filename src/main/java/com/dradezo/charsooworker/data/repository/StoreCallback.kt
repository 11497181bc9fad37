/*
 * Routes a Store from a Retrofit call to the supplied LiveData as a Resourse. onResponse decides
 * success or error by HTTP status, logging the body in the chosen branch, again after it, and then
 * the status. onFailure hands the LiveData and throwable to ErrorMessageFormatter.format and logs
 * what it returns.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.Store
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StoreCallback(
    private val liveData: MutableLiveData<Resourse<Store>>
) : Callback<Store> {


    override fun onFailure(call: Call<Store>, t: Throwable) {
        Log.d("tag",ErrorMessageFormatter.format(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t ))
    }

    override fun onResponse(call: Call<Store>, response: Response<Store>) {

        if (response.isSuccessful) {

            // Set directly on value, relying on Retrofit's main-thread callbacks. A 204 reply
            // publishes success with null data.
            liveData.value = Resourse.success(response.body())
            Log.d("tag",response.body().toString())
        } else {
            // A 404 or 500, for example, both end here with the same fixed text and null data.
            liveData.value = Resourse.error("error mide", null)
            Log.d("tag",response.body().toString())

        }

        Log.d("tag",response.body().toString())
        Log.d("TAG",response.raw().code().toString())

    }
}
