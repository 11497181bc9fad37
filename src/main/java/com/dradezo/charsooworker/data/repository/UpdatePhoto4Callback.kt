/*
 * Passes the result of a Retrofit call without a response body to its MutableLiveData as a
 * Resourse. The success or error choice depends only on the HTTP status, and exceptions are
 * formatted and logged through ErrorMessageFormatter.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdatePhoto4Callback(val liveData: MutableLiveData<Resourse<Void>>) :
    Callback<Void> {
    override fun onFailure(call: Call<Void>, t: Throwable) {
        Log.d("tag", ErrorMessageFormatter.format(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t))
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {

        if (response.isSuccessful) {
            liveData.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        } else {
            liveData.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())
        }
        // This logs "null" whichever branch ran, since a Void call never carries a body.
        Log.d("tag", response.body().toString())
        // raw().code() is the HTTP status, logged for every reply, including errors.
        Log.d("TAG", response.raw().code().toString())

    }

}
