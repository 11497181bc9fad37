/*
 * Publishes a DataResponse of Order from a Retrofit call onto the supplied LiveData as a Resourse.
 * A 2xx status gives success with the parsed body, and anything else gives a fixed error; both
 * paths then log the body and status. Transport failures go to ErrorMessageFormatter.format
 * together with the LiveData, and its returned string is logged.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.Order
import com.dradezo.charsooworker.data.remote.Resourse
import com.dradezo.charsooworker.data.remote.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrdersOfDayCallback(
    private val liveData: MutableLiveData<Resourse<DataResponse<Order>>>
) : Callback<DataResponse<Order>> {



    override fun onFailure(call: Call<DataResponse<Order>>, t: Throwable) {
        Log.d("TAG",ErrorMessageFormatter.format(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t ))
    }

    override fun onResponse(call: Call<DataResponse<Order>>, response: Response<DataResponse<Order>>) {

        if (response.isSuccessful) {

            // value is set synchronously, which Retrofit's main-thread callback delivery on
            // Android allows.
            liveData.value = Resourse.success(response.body())

        } else {
            liveData.value = Resourse.error("error mide", null)

        }
        // For a non-2xx status body() is null, so "null" is logged here.
        Log.d("tag",response.body().toString())
        // raw().code() is the HTTP status, logged for both outcomes.
        Log.d("TAG",response.raw().code().toString())

    }
}
