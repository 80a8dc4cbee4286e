/*
 * Collects an in-store appointment request and hands it on to a confirmation screen. When the view
 * is created, bindView lets the message box scroll inside its scrolling parent and seeds both
 * spinners with a hint entry at position 0. It also prefills the contact fields from the current
 * profile and fetches stores and visit reasons, appending them after the hints. The date and time
 * pickers write into one shared Calendar and into the Appointment, and set flags that onNext
 * checks. onNext runs the validators in order, copies every input into the Appointment and opens
 * the confirm fragment; onResume slides the container's children up, and onFragmentFinish slides
 * them down before posting a FragmentFinishedEvent.
 */
package lt.selsalix.vodafonezambia.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lt.selsalix.vodafonezambia.BaseFragment;
import lt.selsalix.vodafonezambia.R;
import lt.selsalix.vodafonezambia.event.FragmentFinishedEvent;
import lt.selsalix.vodafonezambia.models.Appointment;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.Profile;
import lt.selsalix.vodafonezambia.models.Store;
import lt.selsalix.vodafonezambia.models.VisitReason;
import lt.selsalix.vodafonezambia.utils.CustomAnimationUtils;
import lt.selsalix.vodafonezambia.utils.Toaster;
import lt.selsalix.vodafonezambia.utils.TrackerUtils;
import lt.selsalix.vodafonezambia.utils.ValidationUtils;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class AppointmentBookFragment extends BaseFragment
{

    /**
     * Its direct children are the units that animateUp and animateDown move, one after another.
     */
    @Bind(R.id.book_container) protected LinearLayout container;

    @Bind(R.id.book_checkbox_email) protected AppCompatCheckBox emailCheckBox;
    @Bind(R.id.book_checkbox_sms) protected AppCompatCheckBox smsCheckBox;
    @Bind(R.id.book_store_spinner) protected Spinner storeSpinner;
    @Bind(R.id.book_reason_spinner) protected Spinner reasonSpinner;
    @Bind(R.id.book_message) protected EditText message;

    @Bind(R.id.book_name) protected EditText name;
    @Bind(R.id.book_surname) protected EditText surname;
    @Bind(R.id.book_email) protected EditText email;
    @Bind(R.id.book_number) protected EditText number;
    @Bind(R.id.book_date) protected TextView date;
    @Bind(R.id.book_time) protected TextView time;

    /**
     * Backing list of storeAdapter: index 0 is the hint, and fetched stores follow. It is final so
     * the adapter always sees the same list object.
     */
    private final List<Store> stores = new ArrayList<>();
    private final List<VisitReason> reasons = new ArrayList<>();

    private ArrayAdapter<Store> storeAdapter;
    private ArrayAdapter<VisitReason> reasonAdapter;

    /**
     * These flags are set only by the picker callbacks; text restored by setupDates does not set
     * them, so validatePickers still asks for a pick.
     */
    private boolean dateSelected = false;
    private boolean timeSelected = false;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Both formats pad with zeros: picking hour 9 and minute 5 gives "09:05".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Created once per fragment instance, so it keeps its values across view re-creation and is
     * handed by reference to the confirm fragment.
     */
    private Appointment appointment;

    /**
     * Shared by both pickers and starting at construction time; the date picker sets only the
     * year, month and day, and the time picker only the hour and minute, so each dialog reopens on
     * the last choice.
     */
    private Calendar currentCalendar;
    /**
     * Start delay in milliseconds for the next child's animation. With 4 children, animateUp
     * starts them at 0, 100, 200 and 300 and leaves 400; animateDown then uses 400, 300, 200 and
     * 100.
     */
    private int delay;
    private static final int DELAY_INCREASE = 100;

    public AppointmentBookFragment()
    {
        isRootThirdFragment = true;
        appointment = new Appointment();
        currentCalendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // bindView touches the bound view fields, so it has to run after super.onCreateView has
        // produced the view.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        bindView();
        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reset so the first child starts moving at once on every resume instead of continuing
        // from the last delay.
        delay = 0;
        setupDates();
        animateUp();
    }

    private void setupDates()
    {
        // Puts the previously picked date and time back into the labels after the view is
        // re-created.
        if(appointment != null && appointment.getDate() != null)
        {
            date.setText(appointment.getDate());
        }

        if(appointment != null && appointment.getTime() != null)
        {
            time.setText(appointment.getTime());
        }
    }

    @Override
    public String getTrackScreenName()
    {
        return TrackerUtils.FRAGMENT_BOOK_APPOINTMENT;
    }

    private void bindView()
    {
        // The listener returns false, so the EditText still handles each touch itself; it only
        // changes whether the parent may steal the gesture.
        message.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                if (view.getId() == R.id.book_message)
                {
                    // Disallow ScrollView to intercept touch events.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    // Allow interception again once the finger is lifted.
                    switch (event.getAction() & MotionEvent.ACTION_MASK)
                    {
                        // Masking removes the pointer-index bits, so the comparison also works
                        // when several pointers are down.
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        setupSpinners();
        setupProfileFields();
        setupStores();
        setupReasons();
    }

    private void setupSpinners()
    {
        // The hint goes in first so it sits at position 0, which validateSpinners rejects. The
        // lists outlive the view, so a re-created view starts them again.
        stores.clear();
        stores.add(new Store(getString(R.string.book_hint_store)));
        storeAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_card_type, stores);
        storeSpinner.setAdapter(storeAdapter);

        reasons.clear();
        reasons.add(new VisitReason(getString(R.string.book_hint_reason)));
        reasonAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_card_type, reasons);
        reasonSpinner.setAdapter(reasonAdapter);
    }

    private void setupReasons()
    {
        // Runs on every bindView, after setupSpinners has cleared the list, so the fetched reasons
        // land after the new hint. isAdded skips the work when the reply arrives after the
        // fragment has left its activity.
        Api.services.visitReasons(new MyCallback<BaseModel<List<VisitReason>>>()
        {
            @Override
            public void success(BaseModel<List<VisitReason>> listBaseModel, Response response)
            {
                if (isAdded())
                {
                    super.success(listBaseModel, response);
                    reasons.addAll(listBaseModel.getData());
                    reasonAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setupStores()
    {
        // This follows the same pattern as setupReasons; until the reply arrives, the spinner
        // holds only its hint.
        Api.services.stores(new MyCallback<BaseModel<List<Store>>>()
        {
            @Override
            public void success(BaseModel<List<Store>> listBaseModel, Response response)
            {
                if (isAdded())
                {
                    super.success(listBaseModel, response);
                    stores.addAll(listBaseModel.getData());
                    storeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setupProfileFields()
    {
        // These values are only a starting point; onNext reads whatever the fields hold when it is
        // called.
        Profile profile = Profile.getCurrent(getContext());
        name.setText(profile.getName());
        surname.setText(profile.getSurname());
        email.setText(profile.getEmail());
        number.setText(profile.getContactNumber());
    }

    @OnClick(R.id.book_date)
    public void onDateClick()
    {
        // The dialog opens on currentCalendar's date; Calendar.MONTH is zero-based, like the month
        // the dialog expects and returns, so it passes straight through.
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                currentCalendar.set(Calendar.YEAR, year);
                currentCalendar.set(Calendar.MONTH, monthOfYear);
                currentCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String dateText = dateFormat.format(currentCalendar.getTime());
                appointment.setDate(dateText);
                date.setText(dateText);
                dateSelected = true;
            }
        }, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before now, so today can still be picked while earlier days
        // are blocked.
        dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis() - 1000);
        dialog.show();
    }

    @OnClick(R.id.book_time)
    public void onTimeClick()
    {
        // The true argument selects the 24-hour view, which matches the HH:mm format.
        TimePickerDialog dialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute)
            {
                currentCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                currentCalendar.set(Calendar.MINUTE, minute);
                String timeText = timeFormat.format(currentCalendar.getTime());
                appointment.setTime(timeText);
                time.setText(timeText);
                timeSelected = true;
            }
        }, currentCalendar.get(Calendar.HOUR_OF_DAY), currentCalendar.get(Calendar.MINUTE), true);
        dialog.show();
    }

    @OnClick(R.id.book_cancel)
    public void onCancel()
    {
        removeFragment();
    }

    @OnClick(R.id.book_next)
    public void onNext()
    {
        // The && chain short-circuits, so only the first failing check shows its error: empty text
        // fields first, then the spinners, the pickers and finally the contact channel.
        if (ValidationUtils.checkNotEmpty(getContext(), name, surname, email, number)
                && validateSpinners()
                && validatePickers()
                && validateContacts())
        {
            appointment.setName(name.getText().toString());
            appointment.setSurname(surname.getText().toString());
            appointment.setEmail(email.getText().toString());
            appointment.setPhoneNumber(number.getText().toString());
            // The labels hold the same formatted text that the picker callbacks wrote into the
            // appointment.
            appointment.setDate(date.getText().toString());
            appointment.setTime(time.getText().toString());
            // validateSpinners has excluded the hint at position 0, so the selected item is a
            // fetched Store or VisitReason with its own id.
            appointment.setStoreId(((Store) storeSpinner.getSelectedItem()).getId());
            appointment.setStore(((Store) storeSpinner.getSelectedItem()));
            appointment.setVisitReason(((VisitReason) reasonSpinner.getSelectedItem()));
            appointment.setReasonId(((VisitReason) reasonSpinner.getSelectedItem()).getId());
            appointment.setContactEmail(emailCheckBox.isChecked());
            appointment.setContactSms(smsCheckBox.isChecked());
            appointment.setMessage(message.getText().toString());


            // The confirm fragment gets this same Appointment object, not a copy made here.
            AppointmentConfirmFragment fragment = new AppointmentConfirmFragment();
            fragment.setAppointment(appointment);
            changeFragment(fragment);
        }
    }

    /**
     * At least one contact channel, email or SMS, must be ticked.
     */
    private boolean validateContacts()
    {
        boolean result = true;
        if(!smsCheckBox.isChecked() && !emailCheckBox.isChecked())
        {
            Toaster.showError(getContext(), R.string.error_checkbox);
            result = false;
        }
        return result;
    }

    /**
     * The date is checked before the time; both failure branches return their flag, which is false
     * there.
     */
    private boolean validatePickers()
    {
        if(!dateSelected)
        {
            Toaster.showError(getContext(), R.string.error_picker_date);
            return dateSelected;
        }
        else if(!timeSelected)
        {
            Toaster.showError(getContext(), R.string.error_picker_time);
            return timeSelected;
        }
        return true;
    }

    /**
     * Position 0 is the hint entry. If a fetch fails, only the hint is present, so this check
     * keeps failing for that spinner.
     */
    private boolean validateSpinners()
    {
        if (storeSpinner.getSelectedItemPosition() == 0)
        {
            Toaster.showError(getContext(), R.string.error_spinner_store);
            return false;
        }
        else if (reasonSpinner.getSelectedItemPosition() == 0)
        {
            Toaster.showError(getContext(), R.string.error_spinner_reason);
            return false;
        }
        return true;
    }


    private void animateUp()
    {
        // Each child starts pushed down by this offset and slides back to 0 over 500 ms, starting
        // later than the child before it.
        float pixelsOffScreen = CustomAnimationUtils.getAmountOfScreen(getActivity(), 3, true);

        for (int i=0; i<container.getChildCount(); i++)
        {
            container.getChildAt(i).setTranslationY(pixelsOffScreen);
            container.getChildAt(i).animate().translationY(0).setDuration(500).setStartDelay(delay).start();
            delay = delay + DELAY_INCREASE;
        }
    }

    private void animateDown(final BaseFragment newFragment)
    {
        float pixelsOffScreen = CustomAnimationUtils.getAmountOfScreen(getActivity(), 3, true);

        for (int i = 0; i< container.getChildCount(); i++)
        {
            // Only the first child carries the end action. After animateUp it has the largest
            // delay, so it finishes last and the event is posted once every child is off screen.
            if (i == 0)
                container.getChildAt(i).animate().translationY(pixelsOffScreen).setDuration(500).setStartDelay(delay).withEndAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Posting the event lets the receiver switch to newFragment only after the
                        // exit animation is done.
                        EventBus.getDefault().post(new FragmentFinishedEvent(newFragment));
                    }
                }).start();
            else
                container.getChildAt(i).animate().translationY(pixelsOffScreen).setDuration(500).setStartDelay(delay).start();

            delay = delay - DELAY_INCREASE;
        }
    }

    @Override
    public void onFragmentFinish(BaseFragment newFragment)
    {
        // The switch to newFragment is held back until animateDown has run.
        animateDown(newFragment);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_appointment_book;
    }

    @Override
    public Weights getFragmentWeight()
    {
        return Weights.THIRD;
    }
}
