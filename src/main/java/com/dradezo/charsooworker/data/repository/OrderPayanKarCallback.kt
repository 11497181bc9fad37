/*
 * Feeds the outcome of a ResponseMessage call into the given LiveData as a Resourse. A 2xx reply
 * gives success with the body, other status codes give an error, and connection failures are
 * delegated to FailureReporter together with the LiveData.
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

class OrderPayanKarCallback(private val liveData: MutableLiveData<Resourse<ResponseMessage>>)
    : Callback<ResponseMessage> {

    override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
        Log.d("tag", FailureReporter.reportFailure(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t))
    }

    override fun onResponse(call: Call<ResponseMessage>, response: Response<ResponseMessage>) {
        // isSuccessful means a code in 200..299. A 404 or 500 still arrives in onResponse, not
        // onFailure, and takes the else branch with body() null.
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
