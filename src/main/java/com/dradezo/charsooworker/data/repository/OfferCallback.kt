/*
 * Delivers an Offer fetched by Retrofit to the supplied LiveData as a Resourse. onResponse
 * publishes success for a 2xx status and a fixed error otherwise, then logs the body and status.
 * onFailure hands the LiveData to ErrorMessageFormatter.format and logs the string it returns.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.Offer
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OfferCallback(
    private val liveData: MutableLiveData<Resourse<Offer>>
) : Callback<Offer> {


    override fun onFailure(call: Call<Offer>, t: Throwable) {
        Log.d("TAG",ErrorMessageFormatter.format(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t ))
    }

    override fun onResponse(call: Call<Offer>, response: Response<Offer>) {

        if (response.isSuccessful) {

            liveData.value = Resourse.success(response.body())

        } else {
            // Error with null data. The server's error body is not read, so observers see only
            // this fixed message.
            liveData.value = Resourse.error("error mide", null)

        }
        // On a non-2xx status body() is null, and Kotlin's toString on null yields "null".
        Log.d("tag",response.body().toString())
        Log.d("TAG",response.raw().code().toString())

    }
}
