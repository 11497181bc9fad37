/*
 * Delivers the VerifyCode returned by a Retrofit call to the caller's LiveData wrapped in a
 * Resourse. Non-2xx replies set a fixed error with null data, and transport failures go to
 * ErrorMessageFormatter together with the LiveData.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.VerifyCode
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeliverOrderCallback(val liveData:MutableLiveData<Resourse<VerifyCode>>) : Callback<VerifyCode> {

    override fun onFailure(call: Call<VerifyCode>, t: Throwable) {
        Log.d("tag", ErrorMessageFormatter.describeFailure(Resourse, "اشکالی در ارتباط با سرور پیش آمد",
            null, liveData, t))
    }

    override fun onResponse(call: Call<VerifyCode>, response: Response<VerifyCode>) {
        if (response.isSuccessful) {
            // This is set before any logging, so active observers see the VerifyCode first. For an
            // empty 204 or 205 reply, Retrofit's body is null, so success then carries null.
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
