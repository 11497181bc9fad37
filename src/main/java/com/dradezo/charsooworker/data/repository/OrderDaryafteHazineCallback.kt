/*
 * Maps the result of a Retrofit call returning ResponseMessage onto the Resourse held in the given
 * LiveData. A 2xx reply posts success with the body, any other HTTP code posts an error, and
 * transport failures are passed to FailureReporter.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter as FailureReporter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import com.dradezo.charsooworker.data.remote.model.ResponseMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderDaryafteHazineCallback(private val liveData: MutableLiveData<Resourse<ResponseMessage>>)
    : Callback<ResponseMessage> {

    override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
        // FailureReporter is handed the LiveData itself, so any failure state observers see is set
        // inside that call. Its returned String is only logged.
        Log.d("tag", FailureReporter.reportFailure(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t))
    }

    override fun onResponse(call: Call<ResponseMessage>, response: Response<ResponseMessage>) {
        if (response.isSuccessful) {
            liveData.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        } else {
            liveData.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())
        }
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
