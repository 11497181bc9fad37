/*
 * Wraps each server endpoint the app uses as a method that starts an asynchronous Retrofit call
 * and returns a LiveData the UI can observe. Each method creates a fresh MutableLiveData, sets it
 * to the loading state on the calling thread, builds the call, enqueues it with a callback object
 * holding that same LiveData, and returns the LiveData right away. Calls go out through one of two
 * services: RetrofitServiceWithoutToken for phone verification, registration, cities and SMS, and
 * RetrofitService for all the others. Upload methods first wrap a File as a multipart part under a
 * fixed form field name. The class keeps no fields, so calls share no state and can run in any
 * order.
 */
package com.dradezo.charsooworker.data.repository

import androidx.lifecycle.MutableLiveData

import com.dradezo.charsooworker.data.model.BankInfo
import com.dradezo.charsooworker.data.model.City
import com.dradezo.charsooworker.data.model.DashboardDetail
import com.dradezo.charsooworker.data.model.GoodsOrder
import com.dradezo.charsooworker.data.model.Offer
import com.dradezo.charsooworker.data.model.Order
import com.dradezo.charsooworker.data.model.Product
import com.dradezo.charsooworker.data.model.Profile
import com.dradezo.charsooworker.data.model.Statistics
import com.dradezo.charsooworker.data.model.Store
import com.dradezo.charsooworker.data.model.Transaction
import com.dradezo.charsooworker.data.model.UserAccount
import com.dradezo.charsooworker.data.model.VerifyCode
import com.dradezo.charsooworker.data.remote.Resourse
import com.dradezo.charsooworker.data.remote.RetrofitService
import com.dradezo.charsooworker.data.remote.RetrofitServiceWithoutToken
import com.dradezo.charsooworker.data.remote.model.DataResponse
import com.dradezo.charsooworker.data.remote.model.ResponseMessage

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Stateless, so one shared instance and a directly constructed one behave the same; the public
 * constructor stays usable.
 */
class AppRepository {
    companion object {
        /**
         * Created eagerly when the companion object is initialized, so getInstance never returns
         * null and needs no locking.
         */
        private val instance =
            AppRepository()

        /**
         * Returns the same instance on every call.
         */
        fun getInstance() = instance
    }


    /**
     * Sends phone, code and the optional FCM token, which may be null, through the token-less
     * service. The returned LiveData starts in the loading state and only changes when
     * RegPhoneCallback acts on the response.
     */
    fun registerPhone(
        phone: String,
        fcmtoken: String?,
        code: String
    ): MutableLiveData<Resourse<VerifyCode>> {
        // A new LiveData per call means two calls in a row are never merged; a caller that retries
        // must observe the newly returned object.
        val live = MutableLiveData<Resourse<VerifyCode>>()
        // Assigning value uses LiveData.setValue, which must run on the main thread, so every
        // method here that sets loading must be called from the main thread.
        live.value = Resourse.loading()
        // The call is built here, but no network traffic starts until enqueue.
        val call = RetrofitServiceWithoutToken.getApiService()
            .verifyMobile(phone, fcmtoken, code)
        // enqueue returns at once and runs the request on OkHttp's dispatcher, so the response
        // arrives after this method has returned.
        call.enqueue(RegPhoneCallback(live))
        // Observers attached now see loading first, because the value was set before the request
        // could finish.
        return live
    }


    /**
     * Uploads one image file for the second identity-card picture and yields only success or
     * failure, since the body type is Void.
     */
    fun uploadIdentityCardSecondPic(file: File): MutableLiveData<Resourse<Void>> {

        // OkHttp 3's create(MediaType, File) streams the file contents when the request is sent,
        // so the file must still exist at that point, not just when this method runs.
        val requestBody: RequestBody =

            RequestBody.create(MediaType.parse("multipart/form-data"), file)

        // The part name is the form field the server reads; file.name becomes the filename, so a
        // file /tmp/a.jpg is sent as filename a.jpg under personal_identity_card_second_pic.
        val fileToUpload: MultipartBody.Part =

            MultipartBody.Part.createFormData(
                "personal_identity_card_second_pic",
                file.name,
                requestBody
            )

        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call = RetrofitService.getApiService()
            .uploadIdentityCardSecond(fileToUpload)
        call.enqueue(UpdatePhoto2Callback(live))
        return live
    }


    /**
     * Registers a new user through the token-less service with name, phone, city and optional FCM
     * token, and receives a VerifyCode response like registerPhone.
     */
    fun registerNewUser(
        firstname: String,
        lastname: String,
        phone: String,
        city: String,
        fcmtoken: String?
    ): MutableLiveData<Resourse<VerifyCode>> {
        val live = MutableLiveData<Resourse<VerifyCode>>()
        live.value = Resourse.loading()
        val call = RetrofitServiceWithoutToken.getApiService()
            .registerPersonal(firstname, lastname, phone, city, fcmtoken)
        call.enqueue(RegNewUserCallback(live))
        return live
    }


    /**
     * Takes no arguments and uses the token-less service, so it can run before any authenticated
     * call.
     */
    fun getCities(): MutableLiveData<Resourse<DataResponse<City>>> {
        val live = MutableLiveData<Resourse<DataResponse<City>>>()
        live.value = Resourse.loading()
        val call = RetrofitServiceWithoutToken.getApiService().getCities()
        call.enqueue(GetCitiesCallback(live))
        return live
    }


    /**
     * From here on, calls use RetrofitService rather than the token-less one.
     */
    fun getDashboardDetail(): MutableLiveData<Resourse<DashboardDetail>> {
        val live = MutableLiveData<Resourse<DashboardDetail>>()
        live.value = Resourse.loading()
        val call = RetrofitService.getApiService().getDashboardDetail()
        call.enqueue(GetDashboardDetailCallback(live))
        return live
    }

    /**
     * Backed by getAllRelatedOrders on the service, not by an endpoint filtered by status here;
     * any filtering happens on the server or in GetDoneOrdersCallback.
     */
    fun getDoneOrders(): MutableLiveData<Resourse<DataResponse<Order>>> {
        val live = MutableLiveData<Resourse<DataResponse<Order>>>()
        live.value = Resourse.loading()
        val call = RetrofitService.getApiService().getAllRelatedOrders()
        call.enqueue(GetDoneOrdersCallback(live))
        return live
    }

    fun getFinishedOrders(): MutableLiveData<Resourse<DataResponse<Order>>> {
        val live = MutableLiveData<Resourse<DataResponse<Order>>>()
        live.value = Resourse.loading()
        val call = RetrofitService.getApiService().getFinishedOrders()
        call.enqueue(GetFinishedOrdersCallback(live))
        return live
    }

    fun getOfferedOrders(): MutableLiveData<Resourse<DataResponse<Order>>> {
        val live = MutableLiveData<Resourse<DataResponse<Order>>>()
        live.value = Resourse.loading()
        val call = RetrofitService.getApiService().getOfferingOrders()
        call.enqueue(OfferedOrdersCallback(live))
        return live
    }

    fun getProfileInfo(): MutableLiveData<Resourse<Profile>> {
        val live = MutableLiveData<Resourse<Profile>>()
        live.value = Resourse.loading()
        val call = RetrofitService.getApiService().getProfileData()
        call.enqueue(ProfileInfoCallback(live))
        return live
    }

    /**
     * Forwards order_code unchanged to reckonOrder; an empty or unknown code is not checked here
     * and is left to the server's response.
     */
    fun receiveOrderPayment(order_code: String): MutableLiveData<Resourse<ResponseMessage>> {
        val live = MutableLiveData<Resourse<ResponseMessage>>()
        live.value = Resourse.loading()
        val call = RetrofitService.getApiService().reckonOrder(order_code)
        call.enqueue(OrderDaryafteHazineCallback(live))
        return live
    }

    fun getStore(): MutableLiveData<Resourse<Store>> {
        val live = MutableLiveData<Resourse<Store>>()
        live.value = Resourse.loading()
        val call = RetrofitService.getApiService().getPersonalStore()
        call.enqueue(StoreCallback(live))
        return live
    }

    /**
     * Requests a verification code for the phone through the token-less service; the result
     * carries no body.
     */
    fun sendSms(phone: String): MutableLiveData<Resourse<Void>> {
        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        // The second argument is always the same fixed string literal, whatever the phone.
        val call =
            RetrofitServiceWithoutToken.getApiService().sendVerificationCode(
                phone,
                "خدمت رسان"
            )
        call.enqueue(SendCallback(live))
        return live
    }

    fun sendOrder(code: String): MutableLiveData<Resourse<Void>> {
        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call = RetrofitService.getApiService().sendOrder(code)
        call.enqueue(SendOrderCallback(live))
        return live
    }

    /**
     * Fire-and-forget: no LiveData is created or returned, so the caller cannot see success or
     * failure, and nothing touches LiveData here, so any thread may call it.
     */
    fun sendPosition(lat: String, lan: String) {
        // lat and lan are passed to updatePosition in the order written, the opposite of the
        // parameter order; keep it in step with the service's parameter order when changing
        // either.
        val call = RetrofitService.getApiService().updatePosition(lan, lat)
        call.enqueue(SendPositionCallback())
    }

    /**
     * Same multipart pattern as the other uploads, under the personal_national_card_front_pic
     * field.
     */
    fun uploadNationalCardFront(file: File): MutableLiveData<Resourse<Void>> {

        val requestBody: RequestBody =

            RequestBody.create(MediaType.parse("multipart/form-data"), file)

        val fileToUpload: MultipartBody.Part =

            MultipartBody.Part.createFormData(
                "personal_national_card_front_pic",
                file.name,
                requestBody
            )

        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().uploadNationalCardFront(fileToUpload)
        call.enqueue(UpdatePhoto5Callback(live))
        return live
    }

    /**
     * Same as uploadNationalCardFront, but under personal_national_card_back_pic and with its own
     * callback.
     */
    fun uploadNationalCardBack(file: File): MutableLiveData<Resourse<Void>> {

        val requestBody: RequestBody =

            RequestBody.create(MediaType.parse("multipart/form-data"), file)

        val fileToUpload: MultipartBody.Part =

            MultipartBody.Part.createFormData(
                "personal_national_card_back_pic",
                file.name,
                requestBody
            )

        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().uploadNationalCardBack(fileToUpload)
        call.enqueue(UpdatePhoto6Callback(live))
        return live
    }

    /**
     * Sends the profile picture under the personal_profile field; the server sees the local file's
     * name as the upload filename.
     */
    fun uploadProfilePhoto(file: File): MutableLiveData<Resourse<Void>> {

        val requestBody: RequestBody =

            RequestBody.create(MediaType.parse("multipart/form-data"), file)

        val fileToUpload: MultipartBody.Part =

            MultipartBody.Part.createFormData(
                "personal_profile",
                file.name,
                requestBody
            )

        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().uploadProfile(fileToUpload)
        call.enqueue(UpdateProfilePhotoCallback(live))
        return live
    }

    /**
     * Fetches a single Order by its unique code; the code is sent as given, without trimming or
     * checks.
     */
    fun getOrderDetail(uniquecode: String): MutableLiveData<Resourse<Order>> {
        val live = MutableLiveData<Resourse<Order>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().getOrderByCode(
                uniquecode
            )
        call.enqueue(OrderDetailCallback(live))
        return live
    }

    /**
     * days is a String and is forwarded without parsing, so its format is whatever the service
     * endpoint accepts.
     */
    fun getOrdersOfDay(days: String): MutableLiveData<Resourse<DataResponse<Order>>> {
        val live = MutableLiveData<Resourse<DataResponse<Order>>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().getOrdersOfDay(days)
        call.enqueue(OrdersOfDayCallback(live))
        return live
    }

    /**
     * Marks the order with this code as prepared; the response has no body.
     */
    fun prepareOrder(code: String): MutableLiveData<Resourse<Void>> {
        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().prepareOrder(
                code
            )
        call.enqueue(PrepareOrderCallback(live))
        return live
    }


    /**
     * Sends the whole Profile object as the request body; Retrofit serializes it with whatever
     * converter the service has configured.
     */
    fun updateProfileInfo(profile: Profile): MutableLiveData<Resourse<Void>> {
        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().updateProfileData(
                profile
            )
        call.enqueue(UpdateProfileInfoCallback(live))
        return live
    }


    /**
     * Uploads the duty-status document under personal_status_duty through updateDutyStatus.
     */
    fun uploadStatusDuty(file: File): MutableLiveData<Resourse<Void>> {

        val requestBody: RequestBody =

            RequestBody.create(MediaType.parse("multipart/form-data"), file)

        val fileToUpload: MultipartBody.Part =

            MultipartBody.Part.createFormData(
                "personal_status_duty",
                file.name,
                requestBody
            )

        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().updateDutyStatus(fileToUpload)
        call.enqueue(UpdatePhoto3Callback(live))
        return live
    }

    /**
     * Fetches one Statistics object; no parameters, so the server decides the scope.
     */
    fun getStatistics(): MutableLiveData<Resourse<Statistics>> {
        val live = MutableLiveData<Resourse<Statistics>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().getStatistics()
        call.enqueue(StatisticsCallback(live))
        return live
    }

    /**
     * The account list comes back wrapped in DataResponse, like the other list endpoints here.
     */
    fun getUserAccounts(): MutableLiveData<Resourse<DataResponse<UserAccount>>> {
        val live = MutableLiveData<Resourse<DataResponse<UserAccount>>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().getUserAccounts()
        call.enqueue(UserAccountsCallback(live))
        return live
    }


    /**
     * Uploads the background-status document under personal_backgrounds_status.
     */
    fun uploadBackgroundsStatus(file: File): MutableLiveData<Resourse<Void>> {

        val requestBody: RequestBody =

            RequestBody.create(MediaType.parse("multipart/form-data"), file)

        val fileToUpload: MultipartBody.Part =

            MultipartBody.Part.createFormData(
                "personal_backgrounds_status",
                file.name,
                requestBody
            )

        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().uploadBackgroundStatus(fileToUpload)
        call.enqueue(UpdatePhoto4Callback(live))
        return live
    }

    /**
     * Ends an order, sending both prices and the current position as strings; no numeric checks
     * are done here, so a value such as "12000" reaches the server exactly as typed.
     */
    fun finishOrder(
        order_code: String,
        priceservice: String,
        pricelavazem: String,
        positionlat: String,
        positionlon: String
    ): MutableLiveData<Resourse<ResponseMessage>> {
        val live = MutableLiveData<Resourse<ResponseMessage>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().endOrder(
                order_code,
                priceservice,
                pricelavazem,
                positionlat,
                positionlon
            )
        call.enqueue(OrderPayanKarCallback(live))
        return live
    }


    /**
     * Uploads the first identity-card picture; it pairs with uploadIdentityCardSecondPic, which
     * uses a different field name and callback.
     */
    fun uploadIdentityCardFirstPic(file: File): MutableLiveData<Resourse<Void>> {

        val requestBody: RequestBody =

            RequestBody.create(MediaType.parse("multipart/form-data"), file)

        val fileToUpload: MultipartBody.Part =

            MultipartBody.Part.createFormData(
                "personal_identity_card_first_pic",
                file.name,
                requestBody
            )

        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService()
                .uploadIdentityCardFirst(fileToUpload)
        call.enqueue(UpdatePhotoCallback(live))
        return live
    }

    /**
     * Looks up a goods order by code and returns a GoodsOrder, not an Order.
     */
    fun getGoodsOrder(code: String): MutableLiveData<Resourse<GoodsOrder>> {
        val live = MutableLiveData<Resourse<GoodsOrder>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().getGoodsOrder(
                code
            )
        call.enqueue(GoodsOrderCallback(live))
        return live
    }

    /**
     * Fetches the Offer for the given order identifier.
     */
    fun getOffer(order: String): MutableLiveData<Resourse<Offer>> {
        val live = MutableLiveData<Resourse<Offer>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().getOffer(
                order
            )
        call.enqueue(OfferCallback(live))
        return live
    }

    /**
     * Uses the same order identifier as getOffer but returns the Order itself through
     * getOfferOrder.
     */
    fun getOfferOrder(order: String): MutableLiveData<Resourse<Order>> {
        val live = MutableLiveData<Resourse<Order>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().getOfferOrder(
                order
            )
        call.enqueue(GetOfferOrderCallback(live))
        return live
    }

    /**
     * Sends one image plus the order code and code as separate multipart text parts in a single
     * request.
     */
    fun uploadOrderImages(
        ordercode: String,
        code: String,
        file: File
    ): MutableLiveData<Resourse<Void>> {


        // The order code goes as a RequestBody labeled application/json, but its content is the
        // raw string and is not JSON-encoded, so "A12" is sent as the three characters A12.
        val orderid: RequestBody = RequestBody.create(
            MediaType.parse("application/json"), ordercode
        )

        // code is wrapped the same way as ordercode and passed as the third argument to
        // uploadOrderImages.
        val des: RequestBody = RequestBody.create(
            MediaType.parse("application/json"), code
        )

        // Unlike the profile uploads, the file goes under the generic image field name.
        val requestBody: RequestBody =

            RequestBody.create(MediaType.parse("multipart/form-data"), file)

        val fileToUpload: MultipartBody.Part =

            MultipartBody.Part.createFormData(
                "image",
                file.name,
                requestBody
            )

        // The loading state is set only after all request parts are built, so a failure while
        // building them throws before any LiveData exists.
        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().uploadOrderImages(
                fileToUpload,
                orderid,
                des
            )
        call.enqueue(UploadOrderImagesCallback(live))
        return live
    }

    /**
     * The amount is a String forwarded to requestTopUp without parsing or range checks.
     */
    fun chargeFromIncome(amount: String): MutableLiveData<Resourse<Void>> {
        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().requestTopUp(
                amount
            )
        call.enqueue(ChargeFromIncomeCallback(live))
        return live
    }

    /**
     * Deletes the product with this identifier and returns the server's ResponseMessage.
     */
    fun deleteProduct(product: String): MutableLiveData<Resourse<ResponseMessage>> {
        val live = MutableLiveData<Resourse<ResponseMessage>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().deleteProduct(
                product
            )
        call.enqueue(DeleteProductCallback(live))
        return live
    }

    /**
     * Both the product identifier and the new price are strings passed straight to
     * changeProductPrice.
     */
    fun setProductNewPrice(
        product: String,
        newprice: String
    ): MutableLiveData<Resourse<ResponseMessage>> {
        val live = MutableLiveData<Resourse<ResponseMessage>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().changeProductPrice(
                product,
                newprice
            )
        call.enqueue(SetProductNewPriceCallback(live))
        return live
    }

    /**
     * Starts an order with a message and the current coordinates; like finishOrder, the position
     * is sent as strings.
     */
    fun startOrder(
        order_code: String,
        message: String,
        positionlat: String,
        positionlon: String
    ): MutableLiveData<Resourse<ResponseMessage>> {
        val live = MutableLiveData<Resourse<ResponseMessage>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().startOrder(
                order_code,
                message,
                positionlat,
                positionlon
            )
        call.enqueue(OrderShoroeBkarCallback(live))
        return live
    }

    /**
     * Fetches the saved BankInfo; saveBankInfo sends the same type back.
     */
    fun getBankInfo(): MutableLiveData<Resourse<BankInfo>> {
        val live = MutableLiveData<Resourse<BankInfo>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().getBankInfo()
        call.enqueue(GetBankInfoCallback(live))
        return live
    }

    /**
     * Both search and type are forwarded as given; an empty search string is still sent.
     */
    fun searchOrders(search: String, type: String): MutableLiveData<Resourse<DataResponse<Order>>> {
        val live = MutableLiveData<Resourse<DataResponse<Order>>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().searchOrders(
                search,
                type
            )
        call.enqueue(SearchOrdersCallback(live))
        return live
    }

    /**
     * status is an Int passed straight to updatePersonalStoreStatus; no range is enforced here.
     */
    fun setStoreStatus(status: Int): MutableLiveData<Resourse<Void>> {
        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().updatePersonalStoreStatus(
                status

            )
        call.enqueue(SetStoreStatusCallback(live))
        return live
    }

    /**
     * Sets the status of one product; the product id is a String while status is an Int, with no
     * check on either.
     */
    fun setProductStatus(productid: String, status: Int): MutableLiveData<Resourse<Void>> {
        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().setProductStatus(
                productid,
                status
            )
        call.enqueue(SetProductStatusCallback(live))
        return live
    }

    /**
     * page is passed through to the service, so paging is done by the caller asking for successive
     * page numbers.
     */
    fun getUseraccountTransactions(
        type: String,
        page: Int
    ): MutableLiveData<Resourse<DataResponse<Transaction>>> {
        val live = MutableLiveData<Resourse<DataResponse<Transaction>>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().getTransactions(
                type,
                page
            )
        call.enqueue(UseraccountTransactionsCallback(live))
        return live
    }

    /**
     * Requests a payment token for the amount and type; the response is read as VerifyCode.
     */
    fun getPayToken(amount: String, type: String): MutableLiveData<Resourse<VerifyCode>> {
        val live = MutableLiveData<Resourse<VerifyCode>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().requestPaymentToken(
                amount,
                type

            )
        call.enqueue(PayTokenCallback(live))
        return live
    }


    /**
     * Sends the whole BankInfo as the request body; the result carries no body.
     */
    fun saveBankInfo(
        bankInfo: BankInfo
    ): MutableLiveData<Resourse<Void>> {
        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().saveBankInfo(
                bankInfo
            )
        call.enqueue(SaveBankInfoCallback(live))
        return live
    }

    /**
     * Uses getSapOrders and returns a list of GoodsOrder.
     */
    fun getArchiveGoodsOrders(): MutableLiveData<Resourse<DataResponse<GoodsOrder>>> {
        val live = MutableLiveData<Resourse<DataResponse<GoodsOrder>>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().getSapOrders()
        call.enqueue(GetArchiveGoodsOrdersCallback(live))
        return live
    }

    /**
     * Uploads a store picture under the image field name.
     */
    fun uploadGoImage(
        code: String,
        type: String,
        file: File
    ): MutableLiveData<Resourse<Void>> {

        val requestBody: RequestBody =

            RequestBody.create(MediaType.parse("multipart/form-data"), file)

        val fileToUpload: MultipartBody.Part =

            MultipartBody.Part.createFormData(
                "image",
                file.name,
                requestBody
            )

        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        // code and type are passed as plain Strings, unlike uploadOrderImages and
        // uploadProductImage, which wrap their text fields in RequestBody.
        val call =
            RetrofitService.getApiService().uploadStorePic(
                code,
                type,
                fileToUpload
            )
        call.enqueue(UploadGoImageCallback(live))
        return live
    }


    /**
     * Calls cancelOrder with the goods-order code; the result has no body.
     */
    fun cancelGoodsOrder(code: String): MutableLiveData<Resourse<Void>> {
        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().cancelOrder(
                code
            )
        call.enqueue(CancelGoodsOrderCallback(live))
        return live
    }

    /**
     * Sends the whole Product to editProduct; setNewProduct sends the same type to createProduct.
     */
    fun setProductUpdate(product: Product): MutableLiveData<Resourse<ResponseMessage>> {
        val live = MutableLiveData<Resourse<ResponseMessage>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().editProduct(
                product
            )
        call.enqueue(SetProductUpdateCallback(live))
        return live
    }

    /**
     * Backed by getStorePendingOrders; the method name does not reflect a filter applied here.
     */
    fun getAllGoodsOrders(): MutableLiveData<Resourse<DataResponse<GoodsOrder>>> {
        val live = MutableLiveData<Resourse<DataResponse<GoodsOrder>>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().getStorePendingOrders()
        call.enqueue(GetAllGoodsOrdersCallback(live))
        return live
    }

    /**
     * Accepts the order with this code; success or failure is all the LiveData reports.
     */
    fun acceptOrder(code: String): MutableLiveData<Resourse<Void>> {
        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().acceptOrder(
                code
            )
        call.enqueue(AcceptOrderCallback(live))
        return live
    }

    /**
     * Sends the order code with a confirmation code and reads the reply as VerifyCode.
     */
    fun deliverOrder(code: String, confcode: String): MutableLiveData<Resourse<VerifyCode>> {
        val live = MutableLiveData<Resourse<VerifyCode>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().deliverOrder(
                code,
                confcode
            )
        call.enqueue(DeliverOrderCallback(live))
        return live
    }


    /**
     * Submits an offer for an order; amount, date and time are strings forwarded in this order, so
     * their format is whatever submitOffer expects.
     */
    fun offerOrder(
        order: String,
        amount: String,
        description: String,
        date: String,
        time: String
    ): MutableLiveData<Resourse<ResponseMessage>> {
        val live = MutableLiveData<Resourse<ResponseMessage>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().submitOffer(
                order,
                amount,
                description,
                date,
                time
            )
        call.enqueue(OfferOrderCallback(live))
        return live
    }

    /**
     * Creates a product from the given Product object and returns the server's ResponseMessage.
     */
    fun setNewProduct(product: Product): MutableLiveData<Resourse<ResponseMessage>> {
        val live = MutableLiveData<Resourse<ResponseMessage>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().createProduct(
                product
            )
        call.enqueue(SetNewProductCallback(live))
        return live
    }

    /**
     * Attaches an image to an existing product: the identifier goes as a text part and the file
     * under the image field.
     */
    fun uploadProductImage(product: String, file: File): MutableLiveData<Resourse<Void>> {

        // Labeled application/json like the text parts in uploadOrderImages, but carries the raw
        // product string unencoded.
        val productId: RequestBody = RequestBody.create(
            MediaType.parse("application/json"), product
        )

        val requestBody: RequestBody =

            RequestBody.create(MediaType.parse("multipart/form-data"), file)

        val fileToUpload: MultipartBody.Part =

            MultipartBody.Part.createFormData(
                "image",
                file.name,
                requestBody
            )

        val live = MutableLiveData<Resourse<Void>>()
        live.value = Resourse.loading()
        val call =
            RetrofitService.getApiService().uploadProductImage(
                fileToUpload,
                productId
            )
        call.enqueue(UploadProductImageCallback(live))
        return live
    }

}
