/*
 * Sets a Resourse on the supplied LiveData when a bodiless Retrofit call finishes. Only
 * isSuccessful (status 200 to 299) decides between success and the fixed error, and transport
 * failures go to ErrorMessageFormatter.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CancelGoodsOrderCallback(val liveData:MutableLiveData<Resourse<Void>>) : Callback<Void> {

    override fun onFailure(call: Call<Void>, t: Throwable) {
        // The formatter receives the Resourse companion, a fixed Persian message, null data, the
        // LiveData and the throwable; only the string it returns is logged here.
        Log.d("tag", ErrorMessageFormatter.describeFailure(Resourse, "اشکالی در ارتباط با سرور پیش آمد",
            null, liveData, t))
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful) {
            liveData.value = Resourse.success(response.body())
            Log.d("tag",response.body().toString())
        } else
        {
            liveData.value = Resourse.error("error mide", null)
            Log.d("tag",response.body().toString())
        }
        Log.d("tag",response.body().toString())
        Log.d("TAG",response.raw().code().toString())


    }

}
