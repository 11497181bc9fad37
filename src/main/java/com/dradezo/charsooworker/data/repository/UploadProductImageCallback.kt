/*
 * Turns a product-image upload response into a Resourse value on the shared LiveData. Success is
 * decided by response.isSuccessful, meaning a 200–299 status. Transport exceptions go to
 * onFailure, which sets an error instead.
 */
package com.dradezo.charsooworker.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UploadProductImageCallback(private val data: MutableLiveData<Resourse<Void>>) :
    Callback<Void> {
    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful) {
            data.value = Resourse.success(response.body())
            Log.d("tag",response.body().toString())

        } else {
            // A server rejection such as a 400 or 500 ends here, not in onFailure, because an HTTP
            // response was still received.
            data.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())
            Log.d("tag",response.errorBody().toString())
            Log.d("tag",response.raw().message())
        }

        Log.d("tag", response.body().toString())
        Log.d("TAG", response.raw().code().toString())

    }

    override fun onFailure(call: Call<Void>, t: Throwable) {
        data.value = Resourse.error(
            "اشکالی در ارتباط با سرور پیش آمد",
            null
        )
        Log.d("tag", t.message.toString())
    }
}
