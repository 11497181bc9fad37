/*
 * Feeds the outcome of a body-less Retrofit call into a MutableLiveData as a Resourse. The result
 * is success for a 2xx status and an error with a fixed message otherwise.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdatePhoto2Callback(val liveData: MutableLiveData<Resourse<Void>>) :
    Callback<Void> {
    override fun onFailure(call: Call<Void>, t: Throwable) {
        // The formatter gets the Resourse companion object, a fixed message, null data, the
        // LiveData and the throwable; only the string it returns is logged here.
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
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.raw().code().toString())

    }

}
