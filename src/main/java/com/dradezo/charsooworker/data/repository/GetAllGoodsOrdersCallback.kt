/*
 * Publishes the DataResponse of GoodsOrder from a Retrofit call as a Resourse on the caller's
 * LiveData. A 2xx status means success, other statuses give a fixed error with null data, and
 * failures raised before any reply are handed to ErrorMessageFormatter.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.GoodsOrder
import com.dradezo.charsooworker.data.remote.Resourse
import com.dradezo.charsooworker.data.remote.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetAllGoodsOrdersCallback(val liveData:MutableLiveData<Resourse<DataResponse<GoodsOrder>>>) : Callback<DataResponse<GoodsOrder>> {

    override fun onFailure(call: Call<DataResponse<GoodsOrder>>, t: Throwable) {
        Log.d("tag", ErrorMessageFormatter.describeFailure(Resourse, "اشکالی در ارتباط با سرور پیش آمد",
            null, liveData, t))
    }

    override fun onResponse(call: Call<DataResponse<GoodsOrder>>, response: Response<DataResponse<GoodsOrder>>) {
        if (response.isSuccessful) {
            // The DataResponse is passed on as is, without unwrapping; LiveData.setValue throws
            // unless it runs on the main thread.
            liveData.value = Resourse.success(response.body())
            Log.d("tag",response.body().toString())
        } else
        {
            liveData.value = Resourse.error("error mide", null)
            Log.d("tag",response.body().toString())
        }
        Log.d("tag",response.body().toString())
        // raw() is the underlying OkHttp response, and its code is the HTTP status, for example
        // 200 after a success or 404 after a miss.
        Log.d("TAG",response.raw().code().toString())


    }

}
