/*
 * Publishes a DataResponse of UserAccount from a Retrofit call onto the supplied LiveData as a
 * Resourse. onResponse maps a 2xx status to success with the parsed body and any other status to a
 * fixed error. It logs the body inside the branch, once more after it, and then the HTTP status.
 * Transport failures are passed with the LiveData to ErrorMessageFormatter.format, whose returned
 * string is logged.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.UserAccount
import com.dradezo.charsooworker.data.remote.Resourse
import com.dradezo.charsooworker.data.remote.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserAccountsCallback(
    private val liveData: MutableLiveData<Resourse<DataResponse<UserAccount>>>

) : Callback<DataResponse<UserAccount>> {

    override fun onFailure(call: Call<DataResponse<UserAccount>>, t: Throwable) {
        Log.d("tag",ErrorMessageFormatter.format(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t ))
    }

    override fun onResponse(call: Call<DataResponse<UserAccount>>, response: Response<DataResponse<UserAccount>>) {

        if (response.isSuccessful) {

            // Assigning value directly needs the main thread, which Retrofit's default Android
            // callback executor provides. A 204 reply publishes success with null data.
            liveData.value = Resourse.success(response.body())
            Log.d("tag",response.body().toString())
        } else {
            // No status or server message is kept; observers see only this error with null data.
            liveData.value = Resourse.error("error mide", null)
            Log.d("tag",response.body().toString())

        }

        Log.d("tag",response.body().toString())
        Log.d("TAG",response.raw().code().toString())

    }
}
