/*
 * Publishes a DataResponse of Order from a Retrofit call onto the supplied LiveData as a Resourse.
 * It does not use ErrorMessageFormatter. A transport failure and a non-2xx reply each set their
 * own fixed error message directly, so observers can tell the two cases apart.
 */
package com.dradezo.charsooworker.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.Order
import com.dradezo.charsooworker.data.remote.Resourse
import com.dradezo.charsooworker.data.remote.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OfferedOrdersCallback(
    private val liveData: MutableLiveData<Resourse<DataResponse<Order>>>
) : Callback<DataResponse<Order>> {



    override fun onFailure(call: Call<DataResponse<Order>>, t: Throwable) {
        // Reached on a network or conversion failure, where no HTTP status exists. The throwable
        // is neither logged nor kept.
        liveData.value = Resourse.error("اصلا به سرور وصل نشدیم", null)
    }

    override fun onResponse(call: Call<DataResponse<Order>>, response: Response<DataResponse<Order>>) {

        if (response.isSuccessful) {

            liveData.value = Resourse.success(response.body())

        } else {
            liveData.value = Resourse.error("وصل شدیم ولی درست جواب نگرفتیم", null)

            // Only this non-2xx path logs anything, and it logs just the status code.
            Log.d("TAG",response.raw().code().toString())


        }

    }
}
