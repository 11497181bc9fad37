/*
 * Converts the reply to a body-less Retrofit call into a Resourse on the held MutableLiveData.
 * onResponse decides between success and error by the HTTP status alone. onFailure runs when no
 * reply arrives and leaves the handling to ErrorMessageFormatter.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetStoreStatusCallback(private val liveData: MutableLiveData<Resourse<Void>>) :
    Callback<Void> {
    override fun onFailure(call: Call<Void>, t: Throwable) {
        Log.d(
            "tag",
            ErrorMessageFormatter.format(
                Resourse,
                "اشکالی در ارتباط با سرور پیش آمد",
                null,
                liveData,
                t
            )
        )
    }

    override fun onResponse(
        call: Call<Void>,
        response: Response<Void>
    ) {

        if (response.isSuccessful) {
            liveData.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        } else {
            // The error carries no data, and its text is the same whatever the status code, which
            // is only logged.
            liveData.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())
        }
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.raw().code().toString())
    }
}
