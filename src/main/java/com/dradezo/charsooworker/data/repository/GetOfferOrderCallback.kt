/*
 * Turns the reply to an offer order request into a Resourse on liveData: a successful status gives
 * success with the body, and any other status gives an error without data.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.Order
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetOfferOrderCallback(
    private val liveData: MutableLiveData<Resourse<Order>>
) : Callback<Order> {


    override fun onFailure(call: Call<Order>, t: Throwable) {
        // format sets the error state on liveData itself and returns the cause's message for the
        // log.
        Log.d("TAG",ErrorMessageFormatter.format(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t ))
    }

    override fun onResponse(call: Call<Order>, response: Response<Order>) {

        if (response.isSuccessful) {
            liveData.value = Resourse.success(response.body())

        } else {
            liveData.value = Resourse.error("error mide", null)


        }
        Log.d("tag",response.body().toString())
        Log.d("TAG",response.raw().code().toString())

    }
}
