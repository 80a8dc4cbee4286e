/*
 * Runs one pending account action, chosen by whichever setter was called before the view was
 * created, and shows progress while it runs. On success it fades into a tick and closes itself; on
 * failure it closes at once through removeFragment. Card top-ups and some ghanaPaymentBody
 * payments continue in an embedded WebView. For a bound cardRequest, the success redirect is
 * fetched with OkHttp instead, and the parsed result returns as a PesapalEventResponse on the
 * event bus. Payments that return a transaction id are polled on a Timer, which onDetach cancels.
 * A static timestamp shared by all instances suppresses a second start within five seconds, and
 * removeFragment resets it.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import lt.selsalix.vodafonezambia.BaseEventFragment;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.event.BalanceChangedEvent;
import lt.selsalix.vodafonezambia.event.ForegroundEvent;
import lt.selsalix.vodafonezambia.event.PesapalEventResponse;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.CardResponseBody;
import lt.selsalix.vodafonezambia.models.CreditCardRequest;
import lt.selsalix.vodafonezambia.models.GhanaPaymentBody;
import lt.selsalix.vodafonezambia.models.GiftBody;
import lt.selsalix.vodafonezambia.models.Offer;
import lt.selsalix.vodafonezambia.models.PesapalResponse;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.models.TopupCardBody;
import lt.selsalix.vodafonezambia.models.Transaction;
import lt.selsalix.vodafonezambia.models.TransactionStatus;
import lt.selsalix.vodafonezambia.utils.Logger;
import lt.selsalix.vodafonezambia.utils.Toaster;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SuccessFragment extends BaseEventFragment {

    @Bind(R.id.success_text)
    protected TextView text;

    @Bind(R.id.success_sub_text)
    protected TextView subText;

    @Bind(R.id.success_webview)
    protected WebView webView;

    @Bind(R.id.success_tick)
    protected View tick;

    @Bind(R.id.success_progress)
    protected View progress;

    @Bind(R.id.success)
    protected View rootContainer;
    /**
     * bindView checks these in the order code, number, offer, cardId, appointment, cardRequest,
     * ghanaPaymentBody and runs only the first one that is set. sendGift also reads offer for the
     * gift id, so a number needs offer set as well.
     */
    private Offer offer;
    private String number;
    private float topupAmount;
    private long cardId;
    private String successUrl;
    private String code;
    private boolean appointment = false;
    private CreditCardRequest cardRequest;
    /**
     * The delay before the root fades out in fadeSuccess. A quarter of it, 1000 ms, times the
     * shorter fades.
     */
    private static int DURATION = 4000;
    /**
     * Static, so every instance in the process shares it. With -1, the diff is the time since boot
     * plus one, which passes the five-second check except in the first five seconds after boot.
     */
    private static long lastGiftSendStart = -1;
    private GhanaPaymentBody ghanaPaymentBody;
    /**
     * Created only when a payment returns a transaction id. Cancelled in onDetach so that
     * scheduled verification retries stop.
     */
    private Timer timer;
    /**
     * Holds the last raw body read in handlePespalResponse; onHandleError shows it as is.
     */
    private String rawPesapalResponse = "";

    /**
     * Back is ignored while the first request runs. openWebView and verifyGhanaPayment clear the
     * flag once a page or a polling status is on screen.
     */
    public SuccessFragment() {
        ignoreBackButton = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // bindView touches the @Bind fields at once, so it must come after super.onCreateView has
        // produced the view.
        bindView();
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // timer stays null unless a transaction id came back. Cancelling it stops any scheduled
        // verifyGhanaPayment retry.
        if(timer != null) {
            timer.cancel();
        }
    }

    private void bindView() {
        // These start hidden; fadeSuccess and the PENDING branch fade them in.
        subText.setAlpha(0);
        text.setAlpha(0);
        tick.setAlpha(0);
        // A second start within five seconds is treated as a duplicate and only reported
        try {
            long currentTime = SystemClock.elapsedRealtime();
            // Example: a start at 12000 ms after a previous start at 9000 ms gives a diff of 3000.
            // It is logged as double-gift and shown as success without sending a second request.
            long diff = currentTime - lastGiftSendStart;
            if (diff < 5000) {
                CustomEvent doubleGiftEvent = new CustomEvent("double-gift");
                doubleGiftEvent.putCustomAttribute("diff", diff);
                doubleGiftEvent.putCustomAttribute("time", new Date().toString());
                Answers.getInstance().logCustom(doubleGiftEvent);
                fadeSuccess();
                return;
            }
            // Only a start that passes the check is remembered, so a duplicate does not extend the
            // five-second window.
            lastGiftSendStart = currentTime;
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        if(code != null) {
            text.setText(getString(R.string.topup_voucher_success));
            topupCode();
        } else if (number != null) {
            text.setText(getString(R.string.offer_gift_success));
            sendGift();
        } else if(offer != null) {
            if(offer.isAddon()) {
                text.setText(getString(R.string.plans_addon_success));
            } else {
                text.setText(getString(R.string.plans_success));
            }

            activateOffer();
        } else if (cardId != 0) {
            text.setText(getString(R.string.topup_card_success));
            topupCard();
        } else if (appointment) {
            text.setText(getString(R.string.book_success));
            fadeSuccess();
        } else if (cardRequest != null) {
            text.setText(getString(R.string.topup_card_success));
            topupCardBound();
        } else if(ghanaPaymentBody != null) {
            // No headline is set on this path; verifyGhanaPayment sets it from the server message
            // on SUCCESS.
            makeGhanaPayment();
        }
    }

    private void sendGift() {
        // GiftBody pairs the offer id with the recipient number. Any failure closes the screen
        // through removeFragment, which also clears the duplicate guard.
        Api.services.sendGift(new GiftBody(offer.getId(), number), new MyCallback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                // As for offers, tracking is skipped once detached.
                if (isAdded()) {
                    TrackerUtils.eventSendGift(getContext(), offer.getId());
                }
                fadeSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                removeFragment();
            }
        });
    }

    private void makeGhanaPayment() {
        Api.services.makeGhanaPayment(ghanaPaymentBody, new MyCallback<BaseModel<Transaction>>() {
            @Override
            public void success(BaseModel<Transaction> transactionResponse, Response response) {
                // A transaction id means the payment must be polled. Otherwise a redirect URL
                // opens in the web view, and with neither the server message is shown as an error.
                if(transactionResponse.getData().getTransactionId() != null) {
                    // The timer exists before the first check, so the PENDING branch can schedule
                    // on it.
                    timer = new Timer();
                    verifyGhanaPayment(transactionResponse.getData());
                } else if(transactionResponse.getData().getRedirectUrl() != null) {
                    openWebView(transactionResponse.getData().getRedirectUrl());
                } else {
                    if (isAdded()) {
                        // isAdded guards getActivity, which is null once detached; removeFragment
                        // still runs either way.
                        Toaster.showError(getActivity(), transactionResponse.getMessage());
                    }
                    removeFragment();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                removeFragment();
            }
        });
    }

    private void verifyGhanaPayment(final Transaction transaction) {
        // Back works again once polling starts. Leaving detaches the fragment, and onDetach then
        // cancels the timer.
        ignoreBackButton = false;
        Api.services.verifyGhanaPayment(transaction, new MyCallback<BaseModel<TransactionStatus>>() {
            @Override
            public void success(BaseModel<TransactionStatus> statusResponse, Response response) {
                // The reply can arrive after back closed the screen and onDetach cancelled the
                // timer: it is dropped then.
                if (!isAdded()) {
                    return;
                }
                // Status strings are compared exactly, so any value other than SUCCESS or PENDING
                // takes the failure branch.
                switch (statusResponse.getData().getTransactionStatus()){
                    case "SUCCESS":
                        // The pending note fades out and the server message replaces the headline
                        // before the shared success animation.
                        subText.animate().alpha(0).setDuration(DURATION / 4).start();
                        text.setText(statusResponse.getMessage());
                        fadeSuccess();
                        break;
                    case "PENDING":

                        subText.setText(String.format("%s\n\n%s", getString(R.string.success_payment_processing),
                                statusResponse.getMessage()));

                        subText.animate().alpha(1).setDuration(DURATION / 4).start();
                        // Timer.schedule takes its delay in milliseconds, so getRetryAfter is used
                        // as milliseconds. Each PENDING reply schedules one further check of the
                        // same transaction.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                verifyGhanaPayment(transaction);
                            }
                        }, statusResponse.getData().getRetryAfter());
                        break;
                    default:
                        Toaster.showError(getActivity(), statusResponse.getMessage());
                        removeFragment();
                        break;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                removeFragment();
            }
        });
    }

    private void topupCode() {
        Api.services.topupVoucherCode(code, "", new MyCallback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                if (isAdded()) {
                    TrackerUtils.eventTopupVoucher(getContext());
                }
                fadeSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                removeFragment();
            }
        });
    }

    /**
     * Both card paths call topupCard and pass the reply to openWebView. This one sends the
     * prepared cardRequest, while topupCard builds its body from cardId and topupAmount.
     */
    private void topupCardBound() {
        Api.services.topupCard(cardRequest, new MyCallback<BaseModel<CardResponseBody>>() {
            @Override
            public void success(BaseModel<CardResponseBody> cardResponseBaseModel, Response response) {
                openWebView(cardResponseBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                removeFragment();
            }
        });
    }

    private void topupCard() {
        Api.services.topupCard(new TopupCardBody(cardId, topupAmount), new MyCallback<BaseModel<CardResponseBody>>() {
            @Override
            public void success(BaseModel<CardResponseBody> cardResponseBaseModel, Response response) {
                openWebView(cardResponseBaseModel);
            }

            @Override
            public void failure(RetrofitError error) {
                removeFragment();
            }
        });
    }

    /**
     * Used for a payment redirect URL. It installs no WebViewClient and sets no successUrl, so no
     * finished page is compared here.
     */
    private void openWebView(String url) {
        ignoreBackButton = false;
        webView.setVisibility(View.VISIBLE);
        // Scale starts at zero so the view grows into place.
        webView.setScaleX(0);
        webView.setScaleY(0);
        webView.animate().scaleX(1).scaleY(1).start();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    private void openWebView(BaseModel<CardResponseBody> cardResponseBaseModel) {

        if(cardResponseBaseModel.getData() != null) {

            // The cookie is stored for the given domain before the page is loaded. Lollipop and
            // later flush CookieManager, while older releases go through CookieSyncManager.
            if(cardResponseBaseModel.getData().getCookie() != null) {
                CookieManager.getInstance().setAcceptCookie(true);
                CookieManager.getInstance().setCookie(cardResponseBaseModel.getData().getCookieDomain(),
                        cardResponseBaseModel.getData().getCookie());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    flushCookies();
                } else {
                    syncCookies();
                }
            }

            ignoreBackButton = false;
            webView.setVisibility(View.VISIBLE);
            webView.setScaleX(0);
            webView.setScaleY(0);
            webView.animate().scaleX(1).scaleY(1).start();
            webView.getSettings().setJavaScriptEnabled(true);
            successUrl = cardResponseBaseModel.getData().getSuccessUrl();
            webView.loadUrl(cardResponseBaseModel.getData().getOpenUrl());

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Logger.e(this, url);
                    // This path ends only flows without a cardRequest. When a finished page equals
                    // successUrl exactly, the top-up is tracked with topupAmount cast to long,
                    // which drops the fraction, and the success animation runs. Example: 12.75 is
                    // reported as 12.
                    if (isAdded() && cardRequest == null) {
                        if(successUrl != null && url.equals(successUrl)) {
                            if(topupAmount != 0) {
                                TrackerUtils.eventTopupCard(getContext(), true, (long) topupAmount);
                            } else {
                                TrackerUtils.eventTopupCard(getContext(), true, (long) cardRequest.getAmount());
                            }
                            webView.animate().scaleX(0).scaleY(0).start();
                            fadeSuccess();
                        }
                        super.onPageFinished(view, url);
                    }
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean handled;

                    // For a bound card request, a URL containing successUrl, for instance
                    // successUrl followed by a query string, is not loaded. It is fetched with
                    // Api.client, and the result arrives through the event bus.
                    if (cardRequest != null && successUrl != null && url.contains(successUrl)) {

                        Request request = new Request.Builder().url(url).build();
                        Api.client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                // A network failure posts a null response, which
                                // onHandlePesapalResponse reports as a network error.
                                EventBus.getDefault().post(new PesapalEventResponse(null));
                            }

                            @Override
                            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                                handlePespalResponse(response);
                            }
                        });
                        // Returning true stops the WebView from loading the URL itself.
                        handled = true;
                    } else {
                        handled = super.shouldOverrideUrlLoading(view, url);
                    }

                    return handled;
                }
            });
        } else {
            // Without data there is nothing to open, so the screen closes.
            removeFragment();
        }
    }

    /**
     * An OkHttp body can be read only once, so the raw text is kept in rawPesapalResponse for
     * onHandleError. Read, parse and null failures all post a null response, which the subscriber
     * reports as a network error.
     */
    private void handlePespalResponse(final com.squareup.okhttp.Response response) {
        try {
            rawPesapalResponse = response.body().string();
            PesapalResponse pesapalResponse = Api.gson.fromJson(rawPesapalResponse, PesapalResponse.class);
            EventBus.getDefault().post(new PesapalEventResponse(pesapalResponse));
        } catch (IOException | JsonSyntaxException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new PesapalEventResponse(null));
        } catch (NullPointerException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new PesapalEventResponse(null));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleError(ForegroundEvent event){
        Toast.makeText(getContext(), rawPesapalResponse, Toast.LENGTH_SHORT).show();
        removeFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlePesapalResponse(PesapalEventResponse event){
        if(event.getResponse() != null) {

            PesapalResponse pesapalResponse = event.getResponse();
            // Only FAILED closes with an error. Any other status, including an unset one, counts
            // as success.
            if (pesapalResponse.getPaymentStatus() == PesapalResponse.PaymentStatus.FAILED) {
                String error;
                // The text falls back to the success message when no error message is set. Only
                // the first entry of errorsFound, or else of requiredFields, is appended. Example:
                // Invalid card with errorsFound [expiry] shows Invalid card expiry.
                if(pesapalResponse.getErrorMessage() != null){
                    error = pesapalResponse.getErrorMessage();
                } else {
                    error = pesapalResponse.getSuccessMessage();
                }

                if(pesapalResponse.getErrorsFound() != null && pesapalResponse.getErrorsFound().size() > 0) {
                    Toast.makeText(getContext(), error + " " + pesapalResponse.getErrorsFound().get(0), Toast.LENGTH_LONG).show();
                } else if(pesapalResponse.getRequiredFields() != null && pesapalResponse.getRequiredFields().size() > 0) {
                    Toast.makeText(getContext(), error + " " + pesapalResponse.getRequiredFields().get(0), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
                }

                removeFragment();
            } else {
                // On success the web view shrinks away before the shared success animation.
                webView.animate().scaleX(0).scaleY(0).start();
                fadeSuccess();
            }
        } else {
            Toast.makeText(getContext(), R.string.error_network, Toast.LENGTH_SHORT).show();
            removeFragment();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void flushCookies() {
        CookieManager.getInstance().flush();
    }

    private void syncCookies() {
        CookieSyncManager.getInstance().sync();
    }

    private void activateOffer() {
        Api.services.activateOffer(offer.getId(), "", new MyCallback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                if (isAdded()) {
                    TrackerUtils.eventBuyBundle(getContext(), offer.getId());
                }
                fadeSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                removeFragment();
            }
        });
    }

    public void fadeSuccess() {

        // The profile refresh runs alongside the animation, and only its success is handled here.
        // The refresh stores the returned profile and posts BalanceChangedEvent.
        Api.services.profile(new MyCallback<BaseModel<Profile>>() {
            @Override
            public void success(BaseModel<Profile> profileBaseModel, Response response) {
                if(profileBaseModel.getData() != null) {
                    Profile.updateOrInsert(profileBaseModel.getData());
                }

                EventBus.getDefault().post(new BalanceChangedEvent());
            }
        });

        // Text and tick fade in and progress fades out over 1000 ms. The root waits the full 4000
        // ms before fading, and when that fade ends it calls removeWeightsFragment with THIRD, the
        // weight this fragment reports.
        text.animate().alpha(1).setDuration(DURATION / 4).start();
        tick.animate().alpha(1).setDuration(DURATION / 4).start();
        progress.animate().alpha(0).setDuration(DURATION / 4).start();
        rootContainer.animate().alpha(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeWeightsFragment(Weights.THIRD);
            }
        }).setStartDelay(DURATION).start();
    }

    /**
     * Every failure closes the screen through here. A failed action is no duplicate, so its start
     * is forgotten and a retry within five seconds is sent.
     */
    @Override
    public void removeFragment() {
        lastGiftSendStart = -1;
        super.removeFragment();
    }

    /**
     * These setters must be called before the view is created, because bindView reads the fields
     * once, from onCreateView.
     */
    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTopupAmount(float topupAmount) {
        this.topupAmount = topupAmount;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAppointment(boolean appointment) {
        this.appointment = appointment;
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_SUCCESS;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_offer_success;
    }

    public void setCardRequest(CreditCardRequest cardRequest) {
        this.cardRequest = cardRequest;
    }

    @Override
    public Weights getFragmentWeight() {
        return Weights.THIRD;
    }

    public void setGhanaPaymentBody(GhanaPaymentBody ghanaPaymentBody) {
        this.ghanaPaymentBody = ghanaPaymentBody;
    }
}
