/*
 * Turns a body-less Void request into a Resourse on the given LiveData. HTTP 2xx gives success,
 * other codes give an error, and connection failures go to FailureReporter along with the
 * LiveData.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter as FailureReporter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PrepareOrderCallback(private val liveData: MutableLiveData<Resourse<Void>>)
    : Callback<Void> {

    override fun onFailure(call: Call<Void>, t: Throwable) {
        Log.d("tag", FailureReporter.reportFailure(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t))
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful) {
            // For a Void call Retrofit yields a null body(), so success always carries null data.
            // Outcomes can only be told apart by status.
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
