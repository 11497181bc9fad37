/*
 * Wraps the reply to a Retrofit call with no body in a Resourse and assigns it to the held
 * MutableLiveData. A 2xx status gives success and other statuses give an error with a fixed
 * message.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdatePhoto6Callback(val liveData: MutableLiveData<Resourse<Void>>) :
    Callback<Void> {
    override fun onFailure(call: Call<Void>, t: Throwable) {
        // This runs when no HTTP reply was obtained, for example on a timeout or lost connection,
        // and the LiveData is handed to the formatter instead of being assigned here.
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
        // raw().code() gives the HTTP status even when isSuccessful is false.
        Log.d("TAG", response.raw().code().toString())

    }

}
