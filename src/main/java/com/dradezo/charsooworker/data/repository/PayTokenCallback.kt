/*
 * Publishes a VerifyCode from a Retrofit call on the supplied LiveData as a Resourse. onResponse
 * sets success for a 2xx status and a fixed error otherwise, logging only the status code.
 * onFailure passes the LiveData and throwable to ErrorMessageFormatter.format and logs its return
 * value.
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

class PayTokenCallback(
    private val liveData: MutableLiveData<Resourse<VerifyCode>>

) : Callback<VerifyCode> {

    override fun onFailure(call: Call<VerifyCode>, t: Throwable) {
        Log.d("tag",ErrorMessageFormatter.format(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t ))
    }

    override fun onResponse(call: Call<VerifyCode>, response: Response<VerifyCode>) {

        // The body carries the payment token, so it is not written to the log
        if (response.isSuccessful) {

            // A 2xx reply with no content publishes success with null data, so observers must
            // handle a null VerifyCode.
            liveData.value = Resourse.success(response.body())
        } else {
            liveData.value = Resourse.error("error mide", null)

        }

        // Logged after either branch, for example "200" on success or "401" on a rejected request.
        Log.d("TAG",response.raw().code().toString())

    }
}
