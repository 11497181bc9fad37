/*
 * Reports the result of an order-image upload through the LiveData passed in. A successful status
 * publishes success, a non-2xx status publishes an error with no data, and a failed call publishes
 * a fixed connection-error message.
 */
package com.dradezo.charsooworker.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadOrderImagesCallback(private val data: MutableLiveData<Resourse<Void>>) :
    Callback<Void> {
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful) {
            data.value = Resourse.success(response.body())
            Log.d("tag",response.body().toString())

        } else {
            // Any 4xx or 5xx status lands here, and observers get only the message.
            data.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())
            Log.d("tag",response.errorBody().toString())
            Log.d("tag",response.raw().message())
        }

        Log.d("tag", response.body().toString())
        Log.d("TAG", response.raw().code().toString())

    }

    override fun onFailure(call: Call<Void>, t: Throwable) {
        // This runs only when no HTTP response arrived at all, for example on a timeout or a
        // dropped connection.
        data.value = Resourse.error(
            "اشکالی در ارتباط با سرور پیش آمد",
            null
        )
        Log.d("tag", t.message.toString())
    }
}
