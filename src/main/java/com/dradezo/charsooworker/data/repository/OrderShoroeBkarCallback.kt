/*
 * Publishes the result of a ResponseMessage request as a Resourse in the LiveData it was built
 * with. It gives success with the body on 2xx, an error on other codes, and passes transport
 * failures to FailureReporter.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter as FailureReporter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import com.dradezo.charsooworker.data.remote.model.ResponseMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderShoroeBkarCallback(private val liveData: MutableLiveData<Resourse<ResponseMessage>>)
    : Callback<ResponseMessage> {

    override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
        Log.d("tag", FailureReporter.reportFailure(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t))
    }

    override fun onResponse(call: Call<ResponseMessage>, response: Response<ResponseMessage>) {
        if (response.isSuccessful) {
            // Assigning value calls setValue, which LiveData allows only on the main thread.
            // Retrofit's default Android executor delivers onResponse there.
            liveData.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        } else {
            liveData.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())
        }
        // Logcat tags are case-sensitive, so the "tag" and "TAG" lines appear under separate
        // filters.
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
