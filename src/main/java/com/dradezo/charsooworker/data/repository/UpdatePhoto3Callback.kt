/*
 * Turns a body-less Retrofit reply into a Resourse on the given MutableLiveData. A 2xx status is
 * reported as success and anything else as an error, while connection failures go to
 * ErrorMessageFormatter.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdatePhoto3Callback(val liveData: MutableLiveData<Resourse<Void>>) :
    Callback<Void> {
    override fun onFailure(call: Call<Void>, t: Throwable) {
        Log.d("tag", ErrorMessageFormatter.format(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t))
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {

        // Assigning value notifies observers at once and must run on the main thread, which
        // Retrofit's default Android callback executor provides.
        if (response.isSuccessful) {
            liveData.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        } else {
            liveData.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())
        }
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.raw().code().toString())

    }

}
