/*
 * Wraps the BankInfo from a Retrofit call in a Resourse on the caller's LiveData. Success depends
 * only on a 2xx status, other statuses set a fixed error with null data, and transport failures
 * are passed to ErrorMessageFormatter.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.BankInfo
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetBankInfoCallback(val liveData:MutableLiveData<Resourse<BankInfo>>) : Callback<BankInfo> {

    override fun onFailure(call: Call<BankInfo>, t: Throwable) {
        Log.d("tag", ErrorMessageFormatter.describeFailure(Resourse, "اشکالی در ارتباط با سرور پیش آمد",
            null, liveData, t))
    }

    override fun onResponse(call: Call<BankInfo>, response: Response<BankInfo>) {
        if (response.isSuccessful) {
            // The body may be null for a 2xx reply without content, and it is forwarded unchecked
            // in that case.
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
