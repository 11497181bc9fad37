/*
 * Sets the given LiveData from a VerifyCode request. It gives success with the body on 2xx, the
 * fixed "server problem" error on other codes, and a separate fixed message when the call fails
 * outright.
 */
package com.dradezo.charsooworker.data.repository

import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.VerifyCode
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegPhoneCallback(private val liveData: MutableLiveData<Resourse<VerifyCode>>)
    : Callback<VerifyCode>{

    override fun onFailure(call: Call<VerifyCode>, t: Throwable) {
        // The Throwable t is not used or logged, so observers get only this fixed text, whatever
        // the cause.
        liveData.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
    }

    override fun onResponse(call: Call<VerifyCode>, response: Response<VerifyCode>) {
        if (response.isSuccessful) {
            liveData.value = Resourse.success(response.body())
        } else {
            liveData.value = Resourse.error("server problem", null)
        }
    }


}
