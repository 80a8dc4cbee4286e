/*
 * Lets the user pick how much top-up credit, data, minutes and SMS to send to a chosen contact,
 * then posts the transfer. On view creation the profile request runs first; only after it succeeds
 * is the balance request made. That reply sets each seek bar's range through setupSeekBarData, or
 * hides the row when the balance is absent. onProgressChanged snaps user drags to fixed steps and
 * shows the formatted amount. onTransferClick reads the four progress values into one Transfer
 * request. The contact must be set with setContact before the view is created.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.BuildConfig;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.event.UpdateDrawerEvent;
import lt.selsalix.vodafonezambia.models.AllBalance;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.Categories;
import lt.selsalix.vodafonezambia.models.Contact;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.models.TotalBalance;
import lt.selsalix.vodafonezambia.models.Transfer;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.Flavors;
import lt.selsalix.vodafonezambia.utils.Toaster;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.views.LoadingButton;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

/**
 * The fragment is its own listener for all four seek bars and tells them apart by the SeekbarType
 * stored as each bar's tag.
 */
public class TransferToContactFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Upper bound for the data bar outside GHANA; the bar's max is the smaller of this and the
     * current data balance.
     */
    private static final int MAX_DATA_AMOUNT = 1024;
    @Bind(R.id.item_contact_icon)
    protected ImageView icon;

    @Bind(R.id.item_contact_name)
    protected TextView name;

    @Bind(R.id.item_contact_number)
    protected TextView number;

    @Bind(R.id.transfer_topup_amount)
    protected TextView topupAmount;

    @Bind(R.id.transfer_data_amount)
    protected TextView dataAmount;

    @Bind(R.id.transfer_minutes_amount)
    protected TextView minutesAmount;

    @Bind(R.id.transfer_sms_amount)
    protected TextView smsAmount;

    @Bind(R.id.transfer_topup_label)
    protected TextView topupLabel;

    @Bind(R.id.transfer_data_label)
    protected TextView dataLabel;

    @Bind(R.id.transfer_minutes_label)
    protected TextView minutesLabel;

    @Bind(R.id.transfer_sms_label)
    protected TextView smsLabel;

    @Bind(R.id.transfer_topup_seekbar)
    protected SeekBar topupSeek;

    @Bind(R.id.transfer_data_seekbar)
    protected SeekBar dataSeek;

    @Bind(R.id.transfer_minutes_seekbar)
    protected SeekBar minutesSeek;

    @Bind(R.id.transfer_sms_seekbar)
    protected SeekBar smsSeek;

    @Bind(R.id.transfer_credit_container)
    protected View creditContainer;

    @Bind(R.id.transfer_data_container)
    protected View dataContainer;

    @Bind(R.id.transfer_sms_container)
    protected View smsContainer;

    @Bind(R.id.transfer_minutes_container)
    protected View minutesContainer;

    @Bind(R.id.transfer_send)
    protected LoadingButton send;

    /**
     * Set through setContact before the view is built; setupContact removes the fragment when it
     * is still null.
     */
    private Contact contact;

    /**
     * Filled in only from the balance reply; it starts empty on each view creation.
     */
    private TotalBalance balance;

    /**
     * Configures the base class: marks the fragment as a root "third" fragment and sets four
     * animation resources it uses when replacing fragments.
     */
    public TransferToContactFragment() {
        isRootThirdFragment = true;
        replacementAnimations = new int[]{R.anim.slide_in_from_right, R.anim.stay, R.anim.stay, R.anim.slide_out_to_right};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound view fields are used on the next lines, so the base call has to come first.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        disableViewsByConfig();
        balance = new TotalBalance();
        // The send button shows loading until the balance reply arrives.
        send.setLoading(true);
        // The flavor comes from a fixed name, so every GHANA branch in this class runs only
        // when that name resolves to GHANA.
        if (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase()).equals(Flavors.GHANA)) {
            topupSeek.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seek_bar_limit));
            dataSeek.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seek_bar_limit));
            minutesSeek.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seek_bar_limit));
            smsSeek.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.seek_bar_limit));
        }

        // Seek bars stay disabled until the balances are loaded
        dataSeek.setEnabled(false);
        topupSeek.setEnabled(false);
        minutesSeek.setEnabled(false);
        smsSeek.setEnabled(false);
        // The calls are nested, so balances are requested only after the profile request succeeds.
        // The top-up range later reads the profile saved here.
        Api.services.profile(new MyCallback<BaseModel<Profile>>() {
            @Override
            public void success(BaseModel<Profile> profileBaseModel, Response response) {
                if (profileBaseModel.getData() != null) {
                    Profile.updateOrInsert(profileBaseModel.getData());
                }
                // The drawer update event is posted even when the reply carries no profile data.
                EventBus.getDefault().post(new UpdateDrawerEvent());
                Api.services.allBalance(new MyCallback<BaseModel<AllBalance>>() {

                    @Override
                    public void success(BaseModel<AllBalance> allBalanceResponse, Response response) {
                        // The reply can arrive after the fragment is detached. Touching views or
                        // resources then would fail, so the whole update is skipped.
                        if (isAdded()) {
                            send.setLoading(false);

                            dataSeek.setEnabled(true);
                            topupSeek.setEnabled(true);
                            minutesSeek.setEnabled(true);
                            smsSeek.setEnabled(true);

                            if (allBalanceResponse.getData().getBalance().data != null) {
                                balance.data = allBalanceResponse.getData().getBalance().data;
                                switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
                                    case GHANA:
                                        // In GHANA the data bar's max is the whole current data
                                        // balance and the step is 50. For example, a balance of
                                        // 300 gives a max of 300.
                                        setupSeekBarData((int) balance.data.current, dataSeek, dataAmount, dataLabel, 50, (int) balance.data.current);
                                        break;
                                    default:
                                        // Elsewhere the data max is min(1024, current). A balance
                                        // of 2000 caps at 1024, and a balance of 30 gives 30,
                                        // which is below the step of 50 and disables the bar.
                                        setupSeekBarData(MAX_DATA_AMOUNT, dataSeek, dataAmount, dataLabel, 50, (int) balance.data.current);

                                        break;

                                }
                            } else {
                                dataContainer.setVisibility(View.GONE);
                            }

                            // With no context or no stored profile there is no balance to bound
                            // the top-up, so the credit row is hidden.
                            if (getContext() != null
                                    && Profile.getCurrent(getContext()) != null) {
                                switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
                                    case GHANA:
                                        // In GHANA the whole profile balance is the max and 1 is
                                        // the minimum.
                                        setupSeekBarData((int) Profile.getCurrent(getContext()).getBalance(), topupSeek, topupAmount, topupLabel, 1, (int) Profile.getCurrent(getContext()).getBalance());
                                        break;
                                    default:
                                        // Elsewhere the build's maximum transfer is capped by the
                                        // balance. For example, a balance below the build's
                                        // maximum becomes the bar's max.
                                        setupSeekBarData(BuildConfig.MAX_TRANSFER_CREDIT_AMOUNT, topupSeek, topupAmount, topupLabel, BuildConfig.MIN_TRANSFER_CREDIT_AMOUNT, (int) Profile.getCurrent(getContext()).getBalance());
                                        break;
                                }

                            } else {
                                creditContainer.setVisibility(View.GONE);
                            }

                            if (allBalanceResponse.getData().getBalance().minutes != null) {
                                balance.minutes = allBalanceResponse.getData().getBalance().minutes;
                                // The five-argument overload uses the current minutes as the max,
                                // with a minimum of 5. This container was hidden by
                                // disableViewsByConfig, and no code here shows it again.
                                setupSeekBarData((int) balance.minutes.current, minutesSeek, minutesAmount, minutesLabel, 5);

                            } else {
                                minutesContainer.setVisibility(View.GONE);
                            }


                            if (allBalanceResponse.getData().getBalance().sms != null) {
                                balance.sms = allBalanceResponse.getData().getBalance().sms;
                                setupSeekBarData((int) balance.sms.current, smsSeek, smsAmount, smsLabel, 5);

                            } else {
                                smsContainer.setVisibility(View.GONE);
                            }
                            // Listeners are registered again after the ranges are set. This is the
                            // second time, after the call at the end of onCreateView.
                            setupSeekListeners();
                        }
                    }
                });
            }
        });
        // Runs right away, before either reply. A null contact removes the fragment at this point.
        setupContact();
        setupSeekListeners();
        return rootView;
    }

    /**
     * Credit and data rows start visible and minutes and SMS rows hidden. The balance reply can
     * only hide rows further.
     */
    private void disableViewsByConfig() {
        creditContainer.setVisibility(View.VISIBLE);
        dataContainer.setVisibility(View.VISIBLE);
        smsContainer.setVisibility(View.GONE);
        minutesContainer.setVisibility(View.GONE);
    }

    /**
     * Uses max as both the cap and the current amount, so the bar's max is simply max.
     */
    private void setupSeekBarData(int max, SeekBar seekbar, TextView amount, TextView label, int minAmount) {
        setupSeekBarData(max, seekbar, amount, label, minAmount, max);
    }

    private void setupSeekBarData(int max, SeekBar seekbar, TextView amount, TextView label, int minAmount, int currentAmount) {


        // The bar's range is min(currentAmount, max). For example, max 1024 and current 300 give a
        // max of 300.
        seekbar.setMax(currentAmount < max ? currentAmount : max);
        // The bar is enabled only if at least one minimum step fits. For example, a max of 30 with
        // minAmount 50 disables it and resets progress to 0.
        seekbar.setEnabled(seekbar.getMax() >= minAmount);
        if (!seekbar.isEnabled()) {
            seekbar.setProgress(0);
        }

        // Uses <=, so a max exactly equal to minAmount keeps the bar enabled but still shows the
        // limit-reached text. For example, max 50 and min 50.
        if (seekbar.getMax() <= minAmount) {
            if (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase()).equals(Flavors.GHANA)) {
                amount.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Gotham-Light(1).ttf"));
                amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
            amount.setText(R.string.transfer_limit_reached);
            amount.setTextColor(getResources().getColor(R.color.colorBrand));
        }
        // Outside GHANA the label turns black when the bar is usable and dark gray when it is not;
        // GHANA leaves the label colour alone.
        switch (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase())) {
            case GHANA:
                break;
            default:
                label.setTextColor(getResources().getColor(seekbar.getMax() >= minAmount ? android.R.color.black : R.color.dark_gray));
        }
    }

    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_TRANSFER_TO_CONTACT;
    }

    /**
     * Each tag must be set before any progress change reaches onProgressChanged, because switching
     * on a null enum tag throws NullPointerException.
     */
    private void setupSeekListeners() {
        topupSeek.setTag(SeekbarType.TOPUP);
        topupSeek.setOnSeekBarChangeListener(this);
        dataSeek.setTag(SeekbarType.DATA);
        dataSeek.setOnSeekBarChangeListener(this);
        minutesSeek.setTag(SeekbarType.MINUTES);
        minutesSeek.setOnSeekBarChangeListener(this);
        smsSeek.setTag(SeekbarType.SMS);
        smsSeek.setOnSeekBarChangeListener(this);
    }

    /**
     * A hand-written contact has no name, so its number goes in the name field and the number line
     * is blanked. Picasso falls back to the default user icon while loading and when the photo
     * path fails.
     */
    private void setupContact() {
        if (contact != null) {
            if (contact.isHandWritten()) {
                name.setText(contact.getNumber());
                number.setText("");
            } else {
                name.setText(contact.getName());
                number.setText(contact.getNumber());
            }
            Picasso.with(getContext())
                    .load(contact.getPhotoPath())
                    .placeholder(R.drawable.ic_defaultuser)
                    .error(R.drawable.ic_defaultuser)
                    .into(icon);
        } else {
            removeFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contacts_transfer;
    }

    @Override
    public Weights getFragmentWeight() {
        return Weights.THIRD;
    }

    /**
     * Must be called before the fragment's view is created, since setupContact reads the contact
     * there.
     */
    public void setContact(Contact contact) {
        this.contact = contact;
    }

    @OnClick(R.id.transfer_send)
    public void onTransferClick() {
        // At least one of the four bars must be above zero; otherwise only an error toast is shown
        // and nothing is sent.
        if (topupSeek.getProgress() <= 0 && dataSeek.getProgress() <= 0 && minutesSeek.getProgress() <= 0 && smsSeek.getProgress() <= 0) {
            Toaster.showError(getContext(), R.string.transfer_invalid_amount);
        } else {
            Transfer transfer = new Transfer();
            // The contact's number goes through replaceNumberSuffix before it is sent.
            transfer.setTransferPhoneNumber(BasicUtils.replaceNumberSuffix(getContext(), contact.getNumber()));
            transfer.setDataAmount(dataSeek.getProgress());
            transfer.setTopupAmount(topupSeek.getProgress());
            transfer.setMinutesAmount(minutesSeek.getProgress());
            transfer.setSmsAmount(smsSeek.getProgress());
            // The send button is passed into the callback.
            Api.services.transferCredit(transfer, new MyCallback<BaseModel>(send) {
                @Override
                public void success(BaseModel baseModel, Response response) {
                    // The reply can arrive after the screen was left.
                    if (!isAdded()) {
                        return;
                    }
                    sendTrackerInfo();
                    Toaster.showInfo(getContext(), R.string.transfer_success);
                    removeFragment();
                }
            });
        }
    }

    /**
     * One tracking event is sent for each bar whose progress is above zero, with the bar's tag as
     * its type. This runs only on success, before the fragment is removed.
     */
    private void sendTrackerInfo() {
        if (getContext() != null) {
            if (topupSeek.getProgress() > 0) {
                TrackerUtils.eventTransferTopup(getContext(), (SeekbarType) topupSeek.getTag(), topupSeek.getProgress());
            }

            if (dataSeek.getProgress() > 0) {
                TrackerUtils.eventTransferTopup(getContext(), (SeekbarType) dataSeek.getTag(), dataSeek.getProgress());
            }


            if (minutesSeek.getProgress() > 0) {
                TrackerUtils.eventTransferTopup(getContext(), (SeekbarType) minutesSeek.getTag(), minutesSeek.getProgress());
            }

            if (smsSeek.getProgress() > 0) {
                TrackerUtils.eventTransferTopup(getContext(), (SeekbarType) smsSeek.getTag(), smsSeek.getProgress());
            }
        }
    }


    /**
     * Stored as each seek bar's tag; it selects the snapping step, the formatter and the tracking
     * type.
     */
    public enum SeekbarType {
        TOPUP, DATA, MINUTES, SMS
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // GHANA swaps the thumb and track drawables to show when the limit is reached.
        if (Flavors.valueOf(BuildConfig.FLAVOR.toUpperCase()).equals(Flavors.GHANA)) {
            int scrollerLimitRes = R.drawable.seek_bar_scroller_limit, limitRes = R.drawable.seek_bar_limit;
            switch ((SeekbarType) seekBar.getTag()) {

                case DATA:
                    // The data bar looks "at limit" once one more step of 50 would pass the max.
                    // For example, with max 300 and progress 260, 310 > 300.
                    seekBar.setThumb(ContextCompat.getDrawable(getActivity(), (progress + 50) > seekBar.getMax() ? R.drawable.seek_bar_scroller_limit : R.drawable.seek_bar_scroller_normal));
                    seekBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), (progress + 50) > seekBar.getMax() ? R.drawable.seek_bar_limit : R.drawable.seek_bar_normal));
                    break;
                default:
                    // Other bars look "at limit" only when progress equals max exactly.
                    seekBar.setThumb(ContextCompat.getDrawable(getActivity(), seekBar.getMax() != progress ? R.drawable.seek_bar_scroller_normal : scrollerLimitRes));
                    seekBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), seekBar.getMax() != progress ? R.drawable.seek_bar_normal : limitRes));
                    break;
            }
        }
        // Snap user input to the step of each transfer type
        if (fromUser) {
            switch ((SeekbarType) seekBar.getTag()) {

                case DATA:
                    // Rounds to a multiple of 50, where the offset 40 sends 10 and above up. For
                    // example, 9 becomes 0, 10 becomes 50 and 60 becomes 100. setProgress clamps
                    // the result to the bar's max.
                    seekBar.setProgress(((progress + 40) / 50) * 50);
                    break;
                case TOPUP:

                    int smallerStep = 80;
                    // Adds 80, then truncates to a multiple of the build's credit step.
                    seekBar.setProgress(((progress + smallerStep) / BuildConfig.TRANSFER_CREDIT_STEP) * BuildConfig.TRANSFER_CREDIT_STEP);
                    break;
                default:
                    // Rounds up to the next multiple of 5. For example, 1 becomes 5, 5 stays 5 and
                    // 6 becomes 10. The setProgress calls here re-enter this method with fromUser
                    // false, so snapping is not applied twice.
                    seekBar.setProgress(((progress + 4) / 5) * 5);
                    break;

            }

        }
        // Reads getProgress rather than progress, so the text shows the snapped value. Data,
        // minutes and SMS go through formatBalance with their category; top-up goes through
        // formatPrice.
        switch ((SeekbarType) seekBar.getTag()) {

            case DATA:
                dataAmount.setText(BasicUtils.formatBalance(seekBar.getProgress(), Categories.DATA, getContext()));
                break;
            case TOPUP:
                topupAmount.setText(BasicUtils.formatPrice(seekBar.getProgress(), true, getContext()));
                break;
            case MINUTES:
                minutesAmount.setText(BasicUtils.formatBalance(seekBar.getProgress(), Categories.VOICE, getContext()));
                break;
            case SMS:
                smsAmount.setText(BasicUtils.formatBalance(seekBar.getProgress(), Categories.SMS, getContext()));
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
