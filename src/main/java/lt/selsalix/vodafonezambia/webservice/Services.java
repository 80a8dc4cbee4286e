/*
 * Declares the app's REST calls for Retrofit, which Api.create turns into the shared services
 * proxy. Every method returns void and delivers its decoded result to its final Callback, most of
 * them wrapped in a BaseModel. Paths are relative to the endpoint chosen in Api, and the Gson
 * converter writes bodies to JSON with underscore field names. Headers such as Authorization are
 * not declared here; the Api interceptor adds them to each request.
 */
package lt.selsalix.vodafonezambia.webservice;

import java.util.List;

import lt.selsalix.vodafonezambia.models.AllBalance;
import lt.selsalix.vodafonezambia.models.AppVersion;
import lt.selsalix.vodafonezambia.models.Appointment;
import lt.selsalix.vodafonezambia.models.AuthResponseBody;
import lt.selsalix.vodafonezambia.models.AuthorizationBody;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.CardResponseBody;
import lt.selsalix.vodafonezambia.models.CardStatesRequest;
import lt.selsalix.vodafonezambia.models.ChangePasswordBody;
import lt.selsalix.vodafonezambia.models.CreditCard;
import lt.selsalix.vodafonezambia.models.CreditCardCodeName;
import lt.selsalix.vodafonezambia.models.CreditCardRequest;
import lt.selsalix.vodafonezambia.models.CreditCardType;
import lt.selsalix.vodafonezambia.models.DownloadUsageHistoryRequestBody;
import lt.selsalix.vodafonezambia.models.FAQ;
import lt.selsalix.vodafonezambia.models.GhanaPaymentBody;
import lt.selsalix.vodafonezambia.models.GiftBody;
import lt.selsalix.vodafonezambia.models.LocationBody;
import lt.selsalix.vodafonezambia.models.MySettings;
import lt.selsalix.vodafonezambia.models.NewProfileBody;
import lt.selsalix.vodafonezambia.models.PaygoSettingsUpdate;
import lt.selsalix.vodafonezambia.models.PaymentAmount;
import lt.selsalix.vodafonezambia.models.PaymentHistory;
import lt.selsalix.vodafonezambia.models.PostFeedbackBody;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.models.RecoverPasswordModel;
import lt.selsalix.vodafonezambia.models.RegisterCardBody;
import lt.selsalix.vodafonezambia.models.SpeedControl;
import lt.selsalix.vodafonezambia.models.SpeedControlRequest;
import lt.selsalix.vodafonezambia.models.Store;
import lt.selsalix.vodafonezambia.models.SyncDeviceBody;
import lt.selsalix.vodafonezambia.models.TokenizationBody;
import lt.selsalix.vodafonezambia.models.TokenizeBody;
import lt.selsalix.vodafonezambia.models.TokenizeRequest;
import lt.selsalix.vodafonezambia.models.TopupCardBody;
import lt.selsalix.vodafonezambia.models.Transaction;
import lt.selsalix.vodafonezambia.models.TransactionStatus;
import lt.selsalix.vodafonezambia.models.Transfer;
import lt.selsalix.vodafonezambia.models.UpdateProfileBody;
import lt.selsalix.vodafonezambia.models.Usage;
import lt.selsalix.vodafonezambia.models.UsernamePasswordBody;
import lt.selsalix.vodafonezambia.models.VisitReason;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface Services {

	/**
	 * The phone goes into the path; the String body is written by the Gson converter as a quoted
	 * JSON string.
	 */
	@POST("/auth/generatelogincode/{phone}")
	void sendCode(@Path("phone") String phone, @Body String body, Callback<BaseModel> baseModelCallback);

	/**
	 * When no token is stored yet, the interceptor adds only device, app and language headers to
	 * this call.
	 */
	@POST("/auth/login")
	void authorize(@Body AuthorizationBody body, Callback<BaseModel<AuthResponseBody>> authResponseModelCallback);

	/**
	 * Confirm and decline have the same shape: a String body and a BaseModel result with no typed
	 * payload.
	 */
	@POST("/paygo/confirm")
	void payGoConfirm(@Body String body, Callback<BaseModel> baseModelCallback);

	@POST("/paygo/decline")
	void payGoDecline(@Body String body, Callback<BaseModel> baseModelCallback);

	@POST("/profile/sync")
	void syncDevice(@Body SyncDeviceBody body, Callback<BaseModel> baseModelCallback);

	@GET("/profile")
	void profile(Callback<BaseModel<Profile>> modelCallback);

	@GET("/balances")
	void allBalance(Callback<BaseModel<AllBalance>> modelCallback);

	/**
	 * Both usage calls hit GET /usage; this one sends only type, while usageHistoryNew adds
	 * startDate, endDate and amount.
	 */
	@GET("/usage")
	void usageHistory(@Query("type") String type, Callback<BaseModel<List<Usage>>> modelCallback);

	/**
	 * Query names are sent literally in camelCase; the underscore naming policy applies only to
	 * JSON bodies.
	 */
	@GET("/usage")
	void usageHistoryNew(@Query("type") String type, @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("amount") String amount, Callback<BaseModel<List<Usage>>> modelCallback);

	/**
	 * The callback gets the raw Retrofit Response rather than a converted model, so the caller
	 * reads the body itself.
	 */
	@POST("/usage/download")
	void downloadUsageHistory(@Body DownloadUsageHistoryRequestBody body, Callback<Response> modelCallback);

	@POST("/offers/activate/{id}")
	void activateOffer(@Path("id") String id, @Body String body, Callback<BaseModel> baseModelCallback);

	/**
	 * stores and wifi are GETs and terminals POSTs a LocationBody; all three decode to a list of
	 * Store.
	 */
	@GET("/stores")
	void stores(Callback<BaseModel<List<Store>>> modelCallback);

	@GET("/locations/wifi")
	void wifi(Callback<BaseModel<List<Store>>> modelCallback);

	@POST("/terminals")
	void terminals(@Body LocationBody body, Callback<BaseModel<List<Store>>> modelCallback);

	@POST("/logout")
	void logout(@Body String body, Callback<BaseModel> baseModelCallback);

	@GET("/cards")
	void cards(Callback<BaseModel<List<CreditCard>>> listBaseModelCallback);

	/**
	 * States are fetched by POST with the request in the body, unlike the GET calls for countries
	 * and types.
	 */
	@POST("/cards/states")
	void cardStates(@Body CardStatesRequest body, Callback<BaseModel<List<CreditCardCodeName>>> cardBaseModelCallback);

	@GET("/cards/countries")
	void cardCountries(Callback<BaseModel<List<CreditCardCodeName>>> cardBaseModelCallback);

	@GET("/cards/types")
	void cardTypes(Callback<BaseModel<List<CreditCardType>>> cardTypesCallback);

	@POST("/cards/add")
	void registerCard(@Body RegisterCardBody body, Callback<BaseModel> result);

	/**
	 * The long id is written into the path in decimal, so 42 gives /cards/delete/42.
	 */
	@POST("/cards/delete/{id}")
	void deleteCard(@Path("id") long id, @Body String string, Callback<BaseModel> result);

	/**
	 * Two overloads post to /cards/topup; Java picks one by the static type of the body,
	 * CreditCardRequest or TopupCardBody, and both decode to CardResponseBody.
	 */
	@POST("/cards/topup")
	void topupCard(@Body CreditCardRequest body, Callback<BaseModel<CardResponseBody>> cardBaseModelCallback);

	@POST("/cards/topup")
	void topupCard(@Body TopupCardBody body, Callback<BaseModel<CardResponseBody>> cardBaseModelCallback);

	@POST("/profile/settings")
	void editSettings(@Body MySettings body, Callback<BaseModel> baseModelCallback);

	/**
	 * The GET reads speed control and the POST writes it; both return the resulting SpeedControl.
	 */
	@GET("/profile/speed_control")
	void getSpeedControl(Callback<BaseModel<SpeedControl>> speedControlBaseModelCallback);

	@POST("/profile/speed_control")
	void setSpeedControl(@Body SpeedControlRequest speedControlRequest, Callback<BaseModel<SpeedControl>> speedControlBaseModelCallback);

	/**
	 * editPassword and editPasswordNew share /changepassword but send different bodies:
	 * UsernamePasswordBody here and ChangePasswordBody there.
	 */
	@Deprecated
	@POST("/changepassword")
	void editPassword(@Body UsernamePasswordBody body, Callback<BaseModel> baseModelCallback);

	@POST("/changeusername")
	void editUsername(@Body UsernamePasswordBody body, Callback<BaseModel> baseModelCallback);

	@POST("/profile/edit")
	void editProfile(@Body NewProfileBody body, Callback<BaseModel> baseModelCallback);

	/**
	 * The result payload has the same type as the body sent, PaygoSettingsUpdate.
	 */
	@POST("/profile/paygo")
	void editPaygoSettings(@Body PaygoSettingsUpdate body, Callback<BaseModel<PaygoSettingsUpdate>> baseModelCallback);

	/**
	 * The GET and the POST on /feedback both carry PostFeedbackBody.
	 */
	@GET("/feedback")
	void getFeedback(Callback<BaseModel<PostFeedbackBody>> entityCallback);

	@POST("/feedback")
	void postFeedback(@Body PostFeedbackBody body, Callback<BaseModel<PostFeedbackBody>> baseModelCallback);

	@GET("/appointments/reasons")
	void visitReasons(Callback<BaseModel<List<VisitReason>>> baseModelCallback);

	@POST("/appointments/book")
	void bookAppointment(@Body Appointment body, Callback<BaseModel> baseModel);

	@GET("/payment/amounts")
	void paymentAmounts(Callback<BaseModel<PaymentAmount>> baseModelCallback);

	@GET("/faq")
	void faqs(Callback<BaseModel<List<FAQ>>> faqsCallback);

	@GET("/payments")
	void paymentHistory(Callback<BaseModel<PaymentHistory>> baseModelCallback);

	/**
	 * Returns a Transaction, the same type that verifyGhanaPayment posts as its body to get a
	 * TransactionStatus.
	 */
	@POST("/payment/make")
	void makeGhanaPayment(@Body GhanaPaymentBody body, Callback<BaseModel<Transaction>> baseModelCallback);

	/**
	 * Decodes straight into AppVersion, with no BaseModel wrapper.
	 */
	@GET("/version/android")
	void checkForUpdate(Callback<AppVersion> baseModelCallback);

	@POST("/payment/verify")
	void verifyGhanaPayment(@Body Transaction body, Callback<BaseModel<TransactionStatus>> baseModelCallback);

	@GET("/cards/tokenization")
	void tokenizationKeys(Callback<BaseModel<TokenizationBody>> baseModelCallback);

	@POST("/cards/tokenize")
	void tokenize(@Body TokenizeRequest body, Callback<BaseModel<TokenizeBody>> baseModelCallback);

	/**
	 * The voucher code goes into the path, with a String body as in the other path-driven POSTs.
	 */
	@POST("/voucher/topup/{code}")
	void topupVoucherCode(@Path("code") String code, @Body String body, Callback<BaseModel> baseModelCallback);

	@POST("/offers/give")
    void sendGift(@Body GiftBody body, Callback<BaseModel> baseModelCallbackBaseModel);

	@POST("/balance/transfer")
	void transferCredit(@Body Transfer transfer, Callback<BaseModel> baseModelCallback);

	/**
	 * The history decodes into the same Transfer model that transferCredit posts.
	 */
	@GET("/balance/transferhistory")
	void transferHistory(Callback<BaseModel<List<Transfer>>> listBaseModel);

	/**
	 * This deprecated overload puts the phone in /auth/recoverpassword/{phone}; the other
	 * remindPassword posts a RecoverPasswordModel to /auth/recover.
	 */
	@Deprecated
	@POST("/auth/recoverpassword/{phone}")
	void remindPassword(@Path("phone") String phone, @Body String string,Callback<BaseModel> result);

	/**
	 * Unlike editProfile, this returns the resulting Profile in the result.
	 */
	@POST("/profile/update")
	void updateProfile(@Body UpdateProfileBody body, Callback<BaseModel<Profile>> baseModelCallback);

	@POST("/auth/recover")
	void remindPassword(@Body RecoverPasswordModel model, Callback<BaseModel> result);

	@POST("/changepassword")
	void editPasswordNew(@Body ChangePasswordBody body, Callback<BaseModel> baseModelCallback);

}
