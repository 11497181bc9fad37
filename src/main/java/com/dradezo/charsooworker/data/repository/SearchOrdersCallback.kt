/*
 * Delivers a DataResponse<Order> search result to the given LiveData. A 2xx reply gives success
 * with the whole response, other codes give an error, and failures to reach the server go to
 * FailureReporter, whose text is logged.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter as FailureReporter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.Order
import com.dradezo.charsooworker.data.remote.Resourse
import com.dradezo.charsooworker.data.remote.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchOrdersCallback(private val liveData: MutableLiveData<Resourse<DataResponse<Order>>>)
    : Callback<DataResponse<Order>> {

    override fun onFailure(call: Call<DataResponse<Order>>, t: Throwable) {
        Log.d("TAG", FailureReporter.reportFailure(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t))
    }

    override fun onResponse(call: Call<DataResponse<Order>>, response: Response<DataResponse<Order>>) {
        if (response.isSuccessful) {
            // The DataResponse wrapper is passed on as parsed; no Order is unwrapped or checked
            // here, and the body may be null.
            liveData.value = Resourse.success(response.body())
        } else {
            liveData.value = Resourse.error("error mide", null)
        }
        // These logs run after either branch, so a non-2xx reply logs a null body next to its
        // status code.
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
