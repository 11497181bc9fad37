/*
 * Retrofit callback for a request with no response body that writes the result into the LiveData
 * it is given. A 2xx status becomes a success resource, any other status becomes an error
 * resource, and a network failure becomes an error with a fixed user-facing message.
 */
package com.dradezo.charsooworker.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadGoImageCallback(private val data: MutableLiveData<Resourse<Void>>) :
    Callback<Void> {
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful) {
            // setValue must run on the main thread or LiveData throws, so this relies on Retrofit
            // delivering callbacks there.
            data.value = Resourse.success(response.body())
            Log.d("tag",response.body().toString())

        } else {
            data.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())

        }

        Log.d("tag", response.body().toString())
        Log.d("TAG", response.raw().code().toString())
        Log.d("TAG",response.errorBody().toString())

    }

    override fun onFailure(call: Call<Void>, t: Throwable) {
        data.value = Resourse.error(
            "اشکالی در ارتباط با سرور پیش آمد",
            null
        )
        Log.d("tag", t.message.toString())
    }
}
