/*
 * Publishes a DataResponse of Transaction from a Retrofit call on the supplied LiveData as a
 * Resourse. A 2xx status yields success carrying the parsed body, and any other status yields a
 * fixed error with null data. The body is logged in the branch and again afterwards, followed by
 * the status code. On transport failure the LiveData and throwable go to
 * ErrorMessageFormatter.format, and its returned text is logged.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.Transaction
import com.dradezo.charsooworker.data.remote.Resourse
import com.dradezo.charsooworker.data.remote.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UseraccountTransactionsCallback(
    private val liveData: MutableLiveData<Resourse<DataResponse<Transaction>>>

) : Callback<DataResponse<Transaction>> {



    override fun onFailure(call: Call<DataResponse<Transaction>>, t: Throwable) {
        Log.d("tag",ErrorMessageFormatter.format(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t ))
    }

    override fun onResponse(call: Call<DataResponse<Transaction>>, response: Response<DataResponse<Transaction>>) {

        if (response.isSuccessful) {

            // Statuses 200 to 299 count as success, so an empty 204 reply publishes success(null)
            // that observers must handle.
            liveData.value = Resourse.success(response.body())
            Log.d("tag",response.body().toString())
        } else {
            liveData.value = Resourse.error("error mide", null)
            // On this path body() is null, so the log shows "null" rather than the server's error
            // content.
            Log.d("tag",response.body().toString())

        }

        Log.d("tag",response.body().toString())
        Log.d("TAG",response.raw().code().toString())

    }
}
