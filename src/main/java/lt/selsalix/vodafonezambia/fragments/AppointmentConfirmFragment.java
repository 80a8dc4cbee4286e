/*
 * Shows a summary of an appointment the user has filled in: personal details, contact channels,
 * visit reason, message, and the chosen store with a map image. Confirming sends the booking, and
 * a successful reply moves on to a SuccessFragment. setAppointment has to be called before the
 * view is created, because onCreateView fills the views from that appointment just once. The edit
 * button removes this screen.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.models.Appointment;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.utils.PrefsUtils;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.views.LoadingButton;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import retrofit.client.Response;

public class AppointmentConfirmFragment extends BaseFragment {

    /**
     * Read by bindView and sent as it is by onConfirm.
     */
    private Appointment appointment;

    @Bind(R.id.book_confirm)
    protected LoadingButton confirm;
    @Bind(R.id.book_confirm_contact)
    protected TextView contact;
    @Bind(R.id.book_confirm_store_map)
    protected ImageView storeMap;
    @Bind(R.id.book_confirm_store_email)
    protected TextView storeEmail;
    @Bind(R.id.book_confirm_store_number)
    protected TextView storeNumber;
    @Bind(R.id.book_confirm_store_address)
    protected TextView storeAddress;
    @Bind(R.id.book_confirm_store_name)
    protected TextView storeName;
    @Bind(R.id.book_confirm_message)
    protected TextView message;
    @Bind(R.id.book_confirm_reason)
    protected TextView reason;
    @Bind(R.id.book_confirm_name)
    protected TextView name;
    @Bind(R.id.book_confirm_surname)
    protected TextView surname;
    @Bind(R.id.book_confirm_email)
    protected TextView email;
    @Bind(R.id.book_confirm_number)
    protected TextView number;
    @Bind(R.id.book_confirm_date)
    protected TextView date;

    public AppointmentConfirmFragment() {
        // Slide animations for this screen: in from the right and out to the left, followed by the
        // mirrored pair.
        replacementAnimations = new int[]{R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right};
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appointment_confirm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindView writes into the bound views, so it has to run after the base class has inflated
        // the layout. A screen the system re-creates has no appointment; MainActivity's create
        // goes back to Home then.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (appointment != null) {
            bindView();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public String getTrackScreenName() {
        return TrackerUtils.FRAGMENT_BOOK_CONFIRM;
    }

    @Override
    public Weights getFragmentWeight() {
        return Weights.THIRD;
    }

    private void bindView(){
        name.setText(formattedString(R.string.book_hint_name, appointment.getName()));
        surname.setText(formattedString(R.string.book_hint_surname, appointment.getSurname()));
        email.setText(formattedString(R.string.book_hint_email, appointment.getEmail()));
        number.setText(formattedString(R.string.book_hint_number, appointment.getPhoneNumber()));
        // Date and time are joined with a single space into one value.
        date.setText(formattedString(R.string.book_date_time, appointment.getDate() + " " + appointment.getTime()));

        // Collects the chosen contact channels in order, email label first and SMS second. With
        // both flags set, the value reads "<email label>, <SMS label>"; with neither, the value
        // part is empty.
        List<String> contacts = new ArrayList<>();
        if(appointment.isContactEmail()){
            contacts.add(getString(R.string.book_hint_email));
        }
        if(appointment.isContactSms()){
            contacts.add(getString(R.string.general_sms));
        }
        contact.setText(formattedString(R.string.book_contact_preferred, TextUtils.join(", ", contacts)));

        reason.setText(formattedString(R.string.book_hint_reason, appointment.getVisitReason().getTitle()));
        // Newlines become <br> because formattedString parses HTML, which would fold a plain
        // newline into a space. fromHtml turns each <br> back into a line break, so "a\nb" still
        // shows on two lines.
        message.setText(formattedString(R.string.book_hint_message, appointment.getMessage().replace("\n","<br>")));
        // Store details are set as plain text, without the label format or HTML parsing.
        storeName.setText(appointment.getStore().getName());
        storeAddress.setText(appointment.getStore().getAddress());
        storeNumber.setText(appointment.getStore().getPhoneNumber());
        storeEmail.setText(appointment.getStore().getEmail());
        // Map image of the store location, fetched with the user's access token
        String mapUrl = "https://stores.operator.example/api/v1/store/location?id=" + appointment.getStore().getId() + "&token=" + PrefsUtils.getAccessToken(getContext());
        // Picasso fetches the image in the background and sets it on storeMap when it arrives.
        Picasso.with(getContext())
                .load(mapUrl)
                .into(storeMap);

    }

    /**
     * Puts the label text and the value into format_book_confirm, then parses that as HTML and
     * keeps only the text. Markup or entities inside the value are interpreted too, so "&amp;"
     * shows as "&".
     */
    private String formattedString(int keyRes, String value) {
        return Html.fromHtml(getString(R.string.format_book_confirm, getString(keyRes), value)).toString();
    }

    @OnClick(R.id.book_confirm_edit)
    public void onCancel(){
        // Removes only this screen. Nothing is sent and the appointment object is not changed.
        removeFragment();
    }

    @OnClick(R.id.book_confirm)
    public void onConfirm(){
        // The LoadingButton is handed to the callback. Only success is overridden here, so a
        // failed booking is left to MyCallback's own handling.
        Api.services.bookAppointment(appointment, new MyCallback<BaseModel>(confirm) {
            @Override
            public void success(BaseModel baseModel, Response response) {
                // A reply that arrives after the fragment has been detached is dropped,
                // super.success included, so no SuccessFragment is opened from a screen the user
                // has left.
                if(isAdded()) {
                    super.success(baseModel, response);
                    SuccessFragment fragment = new SuccessFragment();
                    fragment.setAppointment(true);
                    changeFragment(fragment);
                }
            }
        });
    }

    /**
     * Only stores the reference. A call made after the view exists does not refresh the shown
     * texts, since bindView runs only from onCreateView.
     */
    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
    }
}
