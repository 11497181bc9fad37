/*
 * Converts a body-less Void request into a Resourse on the given LiveData. It gives success on
 * 2xx, and for other codes an error whose text matches the one handed to FailureReporter on
 * transport failure.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter as FailureReporter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendCallback(private val liveData: MutableLiveData<Resourse<Void>>)
    : Callback<Void>{

    override fun onFailure(call: Call<Void>, t: Throwable) {
        Log.d("TAG", FailureReporter.reportFailure(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t))
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful) {
            // Void responses make body() null, so success has no data.
            liveData.value = Resourse.success(response.body())
        } else {
            // The body is Void, so the message is the same readable text as a failed connection.
            liveData.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
        }
        // Logged for both outcomes, before the body, which is null in every case for a Void call.
        Log.d("TAG", response.code().toString())
        Log.d("TAG", response.body().toString())
    }
}
