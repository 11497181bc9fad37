/*
 * Declares the HTTP endpoints the app calls through Retrofit, each path taken relative to the
 * client's base URL. Retrofit builds an implementation from these annotations. Each method returns
 * a Call that sends nothing until it is executed or enqueued, and a Call can run only once. @Query
 * values go into the URL, @Field values into a form-encoded body, @Part values into a multipart
 * body, and @Body objects are serialized by the configured converter. Call<Void> discards the
 * response body, so only the status tells success.
 */
package com.dradezo.charsooworker.data.remote;

import com.dradezo.charsooworker.data.model.BankInfo;
import com.dradezo.charsooworker.data.model.City;
import com.dradezo.charsooworker.data.model.DashboardDetail;
import com.dradezo.charsooworker.data.model.GoodsOrder;
import com.dradezo.charsooworker.data.model.Offer;
import com.dradezo.charsooworker.data.model.Order;
import com.dradezo.charsooworker.data.model.Product;
import com.dradezo.charsooworker.data.model.Profile;
import com.dradezo.charsooworker.data.model.Statistics;
import com.dradezo.charsooworker.data.model.Store;
import com.dradezo.charsooworker.data.model.Transaction;
import com.dradezo.charsooworker.data.model.UserAccount;
import com.dradezo.charsooworker.data.model.VerifyCode;
import com.dradezo.charsooworker.data.remote.model.DataResponse;
import com.dradezo.charsooworker.data.remote.model.ResponseMessage;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * API interface for Retrofit.
 */
public interface ApiService {
    /**
     * days is sent as a query string, so the caller formats it; a null value leaves the parameter
     * out.
     */
    @GET("personal/ordersofday")
    Call<DataResponse<Order>> getOrdersOfDay(@Query("days") String days);

    @GET("personal/statistics")
    Call<Statistics> getStatistics();

    /**
     * The order accept, prepare, send and cancel calls each post only the order code and return no
     * body.
     */
    @FormUrlEncoded
    @POST("store/orderaccept")
    Call<Void> acceptOrder(@Field("code") String code);

    @FormUrlEncoded
    @POST("store/orderprepare")
    Call<Void> prepareOrder(@Field("code") String code);

    /**
     * Delivery posts both the order code and confirmcode and returns the result as a VerifyCode.
     */
    @FormUrlEncoded
    @POST("store/orderdeliver")
    Call<VerifyCode> deliverOrder(@Field("code") String code, @Field("confirmcode") String confirmCode);

    @FormUrlEncoded
    @POST("store/ordersend")
    Call<Void> sendOrder(@Field("code") String code);

    @FormUrlEncoded
    @POST("store/ordercancelp")
    Call<Void> cancelOrder(@Field("code") String code);

    /**
     * All five values travel as form fields, so amount, date and time must already be formatted as
     * strings.
     */
    @FormUrlEncoded
    @POST("personal/offerorder")
    Call<ResponseMessage> submitOffer(@Field("order") String order, @Field("amount") String amount, @Field("description") String description, @Field("date") String date, @Field("time") String time);

    /**
     * The verify and register calls send fcmtoken alongside the user fields; both parse the reply
     * into VerifyCode.
     */
    @FormUrlEncoded
    @POST("personal/verify")
    Call<VerifyCode> verifyMobile(@Field("mobile") String mobile, @Field("fcmtoken") String fcmToken, @Field("code") String code);

    @FormUrlEncoded
    @POST("personal/register")
    Call<VerifyCode> registerPersonal(@Field("p_firstname") String firstname, @Field("p_lastname") String lastname, @Field("p_mobile") String mobile, @Field("p_city") String cityid, @Field("fcmtoken") String fcmToken);

    /**
     * Paths are used exactly as written, so the "Store/" prefix here and "store/" elsewhere are
     * sent as distinct strings.
     */
    @POST("Store/productcreate")
    Call<ResponseMessage> createProduct(@Body Product product);

    @FormUrlEncoded
    @POST("Store/productchangePrice")
    Call<ResponseMessage> changeProductPrice(@Field("product_id") String product_id, @Field("new_price") String newPrice);

    @FormUrlEncoded
    @POST("Store/productdelete")
    Call<ResponseMessage> deleteProduct(@Field("product_id") String product_id);

    @POST("Store/productedit")
    Call<ResponseMessage> editProduct(@Body Product product);

    /**
     * The int status is converted to its decimal text before it is form-encoded.
     */
    @FormUrlEncoded
    @POST("personal/setproductstatus")
    Call<Void> setProductStatus(@Field("product_id") String productId, @Field("status") int status);

    @GET("store/ordersap")
    Call<DataResponse<GoodsOrder>> getSapOrders();

    @GET("store/ordersp")
    Call<DataResponse<GoodsOrder>> getStorePendingOrders();

    /**
     * Fetches a single GoodsOrder by code, while the two calls above return lists wrapped in
     * DataResponse.
     */
    @GET("store/orderp")
    Call<GoodsOrder> getGoodsOrder(@Query("code") String code);

    /**
     * Each upload here sends a single unnamed part, so the caller's MultipartBody.Part must carry
     * its own form-data name and content type.
     */
    @Multipart
    @POST("personal/nationalCardFront")
    Call<Void> uploadNationalCardFront(@Part MultipartBody.Part file);

    @Multipart
    @POST("personal/nationalCardBack")
    Call<Void> uploadNationalCardBack(@Part MultipartBody.Part file);

    @Multipart
    @POST("personal/identityCardFirst")
    Call<Void> uploadIdentityCardFirst(@Part MultipartBody.Part file);

    @Multipart
    @POST("personal/identityCardSecond")
    Call<Void> uploadIdentityCardSecond(@Part MultipartBody.Part file);

    @Multipart
    @POST("personal/statusDuty")
    Call<Void> updateDutyStatus(@Part MultipartBody.Part file);

    @Multipart
    @POST("personal/updateprofile")
    Call<Void> uploadProfile(@Part MultipartBody.Part file);

    @Multipart
    @POST("personal/backgroundsStatus")
    Call<Void> uploadBackgroundStatus(@Part MultipartBody.Part file);

    /**
     * code and type go in the URL query while the file goes in the multipart body.
     */
    @Multipart
    @POST("store/uploadpic")
    Call<Void> uploadStorePic(@Query("code") String code, @Query("type") String type, @Part MultipartBody.Part file);

    /**
     * product_edit_id is a named part whose content is the given RequestBody, sent next to the
     * file part.
     */
    @Multipart
    @POST("Store/uploadproductimage")
    Call<Void> uploadProductImage(@Part MultipartBody.Part file, @Part("product_edit_id") RequestBody productId);

    /**
     * The Profile object is serialized as the whole request body, unlike the form-encoded calls.
     */
    @POST("personal/updatedata")
    Call<Void> updateProfileData(@Body Profile profileData);

    @GET("personal/dashboarddetail")
    Call<DashboardDetail> getDashboardDetail();

    @GET("getCities")
    Call<DataResponse<City>> getCities();

    @GET("personal/getpersonalstore")
    Call<Store> getPersonalStore();

    @GET("personal/getData")
    Call<Profile> getProfileData();

    /**
     * As with setProductStatus, the int status is sent as text.
     */
    @FormUrlEncoded
    @POST("personalstore/status")
    Call<Void> updatePersonalStoreStatus(@Field("status") int status);

    @FormUrlEncoded
    @POST("personal/reckoningorder")
    Call<ResponseMessage> reckonOrder(@Field("order_code") String code);

    /**
     * The image part plus the order_code and image_type_code parts make up one multipart request.
     */
    @Multipart
    @POST("personal/uploadImages")
    Call<Void> uploadOrderImages(@Part MultipartBody.Part filePart, @Part("order_code") RequestBody orderCodeStr, @Part("image_type_code") RequestBody type);

    @GET("personal/getorder")
    Call<Order> getOrderByCode(@Query("order_code") String orderCode);

    @GET("personal/offer")
    Call<Offer> getOffer(@Query("order") String order);

    @GET("personal/offerorder")
    Call<Order> getOfferOrder(@Query("order") String order);

    @FormUrlEncoded
    @POST("personal/startOrder")
    Call<ResponseMessage> startOrder(@Field("order_code") String ordercode, @Field("description") String description, @Field("positionslat") String lat, @Field("positionslon") String lon);

    /**
     * Parameters are passed as lan then lat, in that order.
     */
    @FormUrlEncoded
    @POST("personal/position")
    Call<Void> updatePosition(@Field("lan") String lan, @Field("lat") String lat);

    @FormUrlEncoded
    @POST("pay/intoch")
    Call<Void> requestTopUp(@Field("amount") String amount);

    /**
     * amount and type are form fields, and the reply is parsed as a VerifyCode.
     */
    @FormUrlEncoded
    @POST("pay/token")
    Call<VerifyCode> requestPaymentToken(@Field("amount") String amount, @Field("type") String paymentType);

    @GET("personal/useraccounts")
    Call<DataResponse<UserAccount>> getUserAccounts();

    /**
     * page is an int turned into query text, so paging is chosen by the caller.
     */
    @GET("personal/useraccounts/transactions")
    Call<DataResponse<Transaction>> getTransactions(@Query("type") String type, @Query("page") int page);

    @GET("personal/searchorders")
    Call<DataResponse<Order>> searchOrders(@Query("search") String searchField, @Query("type") String queryType);

    /**
     * These three POSTs carry no parameters and return order lists wrapped in DataResponse.
     */
    @POST("personal/finishedOrders")
    Call<DataResponse<Order>> getFinishedOrders();

    @POST("personal/offeringOrders")
    Call<DataResponse<Order>> getOfferingOrders();

    @POST("personal/allRelatedOrders")
    Call<DataResponse<Order>> getAllRelatedOrders();

    /**
     * Ending an order sends the order code, both cast values and the current coordinates as
     * strings.
     */
    @FormUrlEncoded
    @POST("personal/endOrder")
    Call<ResponseMessage> endOrder(@Field("order_code") String orderCode, @Field("order_cast") String orderCast, @Field("pieces_cast") String piecesCast, @Field("positionslat") String lat, @Field("positionslon") String lon);

    @POST("personal/bankinfosave")
    Call<Void> saveBankInfo(@Body BankInfo bankInfo);

    @GET("personal/bankinfo")
    Call<BankInfo> getBankInfo();

    /**
     * The mobile number is sent under the field name phone, together with app.
     */
    @FormUrlEncoded
    @POST("sendcode")
    Call<Void> sendVerificationCode(@Field("phone") String mobile, @Field("app") String app);
}
