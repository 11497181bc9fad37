/*
 * Reports a ResponseMessage request through the given LiveData. It gives success with the parsed
 * body on 2xx, an error on other codes, and passes network failures to FailureReporter, which also
 * receives the LiveData and returns the text logged here.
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

class SetNewProductCallback(private val liveData: MutableLiveData<Resourse<ResponseMessage>>)
    : Callback<ResponseMessage>{

    override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
        Log.d("TAG", FailureReporter.reportFailure(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t))
    }

    override fun onResponse(call: Call<ResponseMessage>, response: Response<ResponseMessage>) {
        if (response.isSuccessful) {
            // The body is not checked, so a 2xx reply with an empty body still gives success with
            // null data.
            liveData.value = Resourse.success(response.body())
        } else {
            liveData.value = Resourse.error("error mide", null)
        }
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.code().toString())
    }
}
