/*
 * Carries a single Order from a Retrofit call to the supplied LiveData as a Resourse. onResponse
 * chooses success or error from the HTTP status and logs the body in each branch and once more
 * afterwards, plus the status. onFailure gives the LiveData and throwable to
 * ErrorMessageFormatter.format and logs its result.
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

class OrderDetailCallback(
    private val liveData: MutableLiveData<Resourse<Order>>
) : Callback<Order> {


    override fun onFailure(call: Call<Order>, t: Throwable) {
        Log.d("tag",ErrorMessageFormatter.format(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t ))
    }

    override fun onResponse(call: Call<Order>, response: Response<Order>) {

        if (response.isSuccessful) {

            // Success covers statuses 200 to 299; a 204 reply publishes success with null data.
            liveData.value = Resourse.success(response.body())
            Log.d("tag",response.body().toString())
        } else {
            // No error detail from the server reaches observers, only this fixed text with null
            // data.
            liveData.value = Resourse.error("error mide", null)
            Log.d("tag",response.body().toString())

        }

        Log.d("tag",response.body().toString())
        Log.d("TAG",response.raw().code().toString())

    }
}
