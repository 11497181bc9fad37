/*
 * Records the outcome of a body-less order request in the given LiveData. HTTP 2xx gives success,
 * other codes give an error, and connection failures are passed with the LiveData to
 * FailureReporter.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter as FailureReporter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendOrderCallback(private val liveData: MutableLiveData<Resourse<Void>>)
    : Callback<Void>{

    override fun onFailure(call: Call<Void>, t: Throwable) {
        Log.d("tag", FailureReporter.reportFailure(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t))
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful) {
            // With a Void response type body() is null, so this success carries null. The body log
            // below prints that same null.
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
