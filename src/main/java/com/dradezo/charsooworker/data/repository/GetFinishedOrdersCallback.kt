/*
 * Wraps the DataResponse of Order returned by a Retrofit call in a Resourse on the caller's
 * LiveData. A 2xx status gives success, other statuses give a fixed error with null data, and
 * failures with no HTTP reply are passed with the LiveData to ErrorMessageFormatter.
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

class GetFinishedOrdersCallback(val liveData:MutableLiveData<Resourse<DataResponse<Order>>>) : Callback<DataResponse<Order>> {

    override fun onFailure(call: Call<DataResponse<Order>>, t: Throwable) {
        Log.d("TAG", ErrorMessageFormatter.describeFailure(Resourse, "اشکالی در ارتباط با سرور پیش آمد",
            null, liveData, t))
    }

    override fun onResponse(call: Call<DataResponse<Order>>, response: Response<DataResponse<Order>>) {
        if (response.isSuccessful) {
            // The body is forwarded without a null check; for an empty 2xx reply, success carries
            // null.
            liveData.value = Resourse.success(response.body())


        }else
        {
            liveData.value = Resourse.error("error mide", null)

        }
        // This runs after either branch; on a non-2xx reply body() is null, so the logged text is
        // null.
        Log.d("tag",response.body().toString())
        Log.d("TAG",response.raw().code().toString())


    }

}
