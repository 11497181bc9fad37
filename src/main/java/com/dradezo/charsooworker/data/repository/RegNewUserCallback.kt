/*
 * Reports a VerifyCode request through the given LiveData. A 2xx reply gives success with the
 * parsed body, other codes give a fixed error, and transport failures give another fixed error.
 */
package com.dradezo.charsooworker.data.repository

import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.VerifyCode
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegNewUserCallback(private val liveData: MutableLiveData<Resourse<VerifyCode>>)
    : Callback<VerifyCode>{

    override fun onFailure(call: Call<VerifyCode>, t: Throwable) {
        liveData.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
    }

    override fun onResponse(call: Call<VerifyCode>, response: Response<VerifyCode>) {
        if (response.isSuccessful) {
            liveData.value = Resourse.success(response.body())
        } else {
            // Non-2xx replies such as 400 or 500 reach here. The error body is not read, so the
            // message never varies.
            liveData.value = Resourse.error("server problem", null)
        }
    }

}
