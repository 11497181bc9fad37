/*
 * Puts the DashboardDetail from a Retrofit call into the caller's LiveData as a Resourse. A 2xx
 * reply sets success, other replies set a fixed error with null data, and transport failures go to
 * ErrorMessageFormatter, whose returned text is logged.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.DashboardDetail
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetDashboardDetailCallback(val liveData:MutableLiveData<Resourse<DashboardDetail>>) : Callback<DashboardDetail> {

    override fun onFailure(call: Call<DashboardDetail>, t: Throwable) {
        Log.d("TAG", ErrorMessageFormatter.describeFailure(Resourse, "اشکالی در ارتباط با سرور پیش آمد",
            null, liveData, t))
    }

    override fun onResponse(call: Call<DashboardDetail>, response: Response<DashboardDetail>) {
        if (response.isSuccessful) {
            // LiveData.setValue notifies active observers synchronously, so they run before the
            // status and body are logged.
            liveData.value = Resourse.success(response.body())}
        else
        {
            liveData.value = Resourse.error("errore", null)

        }
        Log.d("TAG",response.raw().code().toString())

        // After a non-2xx reply Retrofit's body() is null, so this prints null; the error body is
        // not read.
        Log.d("TAG",response.body().toString())

    }

}
