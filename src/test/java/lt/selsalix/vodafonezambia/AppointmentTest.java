/*
 * Drives visit booking through the main screen. The form rejects each missing field in turn with
 * its own toast, and the confirm screen shows the choices. Editing returns to the form without
 * adding spinner entries a second time, and confirming stores exactly one appointment on the
 * backend with the chosen fields. A second test posts a confirm screen holding an appointment, has
 * the system recreate the main screen, and expects home on top afterwards.
 */
package lt.selsalix.vodafonezambia;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import backend.Backend;
import lt.selsalix.vodafonezambia.activities.MainActivity;
import lt.selsalix.vodafonezambia.event.ChangeFragmentEvent;
import lt.selsalix.vodafonezambia.fragments.AppointmentBookFragment;
import lt.selsalix.vodafonezambia.fragments.AppointmentConfirmFragment;
import lt.selsalix.vodafonezambia.fragments.HomeFragment;
import lt.selsalix.vodafonezambia.fragments.SuccessFragment;
import lt.selsalix.vodafonezambia.models.Appointment;
import lt.selsalix.vodafonezambia.models.Store;
import lt.selsalix.vodafonezambia.models.VisitReason;
import lt.selsalix.vodafonezambia.utils.DrawerUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppointmentTest extends AppTest {

    /**
     * Taps Next and expects the error toast for the first field still missing. The clock is then
     * moved on three seconds before the caller changes the form.
     */
    private static void next(MainActivity main, String error) {
        click(main.findViewById(R.id.book_next));
        assertEquals(error, toast());
        advance(3000);
    }

    @Test
    public void aTestAccountBooksAVisitThroughTheFormAndTheConfirmScreen() {
        MainActivity main = logInToMain("690000003");
        openFromDrawer(main, DrawerUtils.Menu.BOOK);
        assertTrue(current(main) instanceof AppointmentBookFragment);
        assertEquals("Paul", ((TextView) main.findViewById(R.id.book_name)).getText().toString());
        assertEquals("paul.mbarga@example.com", ((TextView) main.findViewById(R.id.book_email)).getText().toString());
        Spinner stores = (Spinner) main.findViewById(R.id.book_store_spinner);
        Spinner reasons = (Spinner) main.findViewById(R.id.book_reason_spinner);
        // Stores and reasons come from the server, so the test waits until each spinner holds more
        // than its first row.
        idleUntil(() -> stores.getCount() > 1 && reasons.getCount() > 1);
        int storeCount = stores.getCount();
        // Position 0 holds the hint text, so real stores start at position 1.
        assertEquals(main.getString(R.string.book_hint_store), stores.getItemAtPosition(0).toString());
        assertEquals("Yaounde Centre", stores.getItemAtPosition(1).toString());
        assertEquals(6, reasons.getCount());

        // The errors come in form order, one per tap: store, then reason, date, time and finally
        // the contact checkbox.
        next(main, main.getString(R.string.error_spinner_store));
        // Positions 2 and 4 reappear at the end as storeId 2 and reasonId 4 on the stored
        // appointment.
        stores.setSelection(2);
        next(main, main.getString(R.string.error_spinner_reason));
        reasons.setSelection(4);
        next(main, main.getString(R.string.error_picker_date));

        // Three days ahead, so the date lies in the future on any day the test runs. The same
        // Calendar is formatted with %tF (year-month-day) for the final comparison.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        click(main.findViewById(R.id.book_date));
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(main, main.getString(R.string.error_picker_time));
        click(main.findViewById(R.id.book_time));
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(14, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("14:30", ((TextView) main.findViewById(R.id.book_time)).getText().toString());
        next(main, main.getString(R.string.error_checkbox));
        ((CheckBox) main.findViewById(R.id.book_checkbox_sms)).setChecked(true);
        type(main, R.id.book_message, "A new SIM");

        click(main.findViewById(R.id.book_next));
        advance(3000);
        assertTrue(current(main) instanceof AppointmentConfirmFragment);
        // The confirm screen shows the store at position 2, not the first real entry at position
        // 1.
        assertEquals("Yaounde Bastos", ((TextView) main.findViewById(R.id.book_confirm_store_name)).getText().toString());

        // Editing goes back to the form, whose spinners hold each entry once.
        click(main.findViewById(R.id.book_confirm_edit));
        advance(3000);
        assertTrue(current(main) instanceof AppointmentBookFragment);
        Spinner storesAgain = (Spinner) main.findViewById(R.id.book_store_spinner);
        Spinner reasonsAgain = (Spinner) main.findViewById(R.id.book_reason_spinner);
        // Gives the reloaded lists time to fill before their counts are compared with the first
        // load.
        advance(2000);
        assertEquals(storeCount, storesAgain.getCount());
        assertEquals(6, reasonsAgain.getCount());
        storesAgain.setSelection(2);
        reasonsAgain.setSelection(4);
        click(main.findViewById(R.id.book_next));
        advance(3000);
        assertTrue(current(main) instanceof AppointmentConfirmFragment);

        // Frames move Robolectric's clock, so the success screen may come and go within one step:
        // its text is read when it joins the stack.
        String[] success = new String[1];
        main.getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (current(main) instanceof SuccessFragment) {
                success[0] = ((TextView) main.findViewById(R.id.success_text)).getText().toString();
            }
        });
        // The back-stack listener above is registered before this tap so that it sees the success
        // screen as it joins the stack.
        click(main.findViewById(R.id.book_confirm));
        idleUntil(() -> success[0] != null);
        assertEquals(main.getString(R.string.book_success), success[0]);
        List<Backend.Appointment> booked = backend.appointments();
        // Only one appointment exists, because the first visit to the confirm screen was left
        // through Edit without sending.
        assertEquals(1, booked.size());
        Backend.Appointment visit = booked.get(0);
        // The stored number is the local number typed at login with the country prefix in front,
        // the same prefix logIn uses to fetch the SMS code.
        assertEquals("237690000003", visit.msisdn);
        assertEquals(2, visit.storeId);
        assertEquals(4, visit.reasonId);
        assertEquals("14:30", visit.time);
        assertEquals(String.format("%tF", day), visit.date);
        // Only the SMS box was ticked, so contact by email stays false.
        assertTrue(visit.contactSms);
        assertFalse(visit.contactEmail);
        assertEquals("A new SIM", visit.message);
    }

    @Test
    public void aConfirmScreenTheSystemReCreatesWithoutItsAppointmentGivesWayToHome() {
        logInToMain("690000003");
        // The appointment here is set directly on the fragment object rather than built through
        // the form.
        Appointment visit = new Appointment();
        visit.setStore(new Store("Yaounde Bastos"));
        visit.setVisitReason(new VisitReason("A new SIM"));
        visit.setMessage("");
        AppointmentConfirmFragment confirm = new AppointmentConfirmFragment();
        confirm.setAppointment(visit);
        // Posting the event on the default EventBus shows the fragment on the main screen, which
        // the assertion two lines below confirms.
        EventBus.getDefault().post(new ChangeFragmentEvent(confirm));
        advance(2000);
        assertTrue(current(mainScreen.get()) instanceof AppointmentConfirmFragment);
        // recreate builds the activity anew, as the system does after a configuration change. The
        // test expects HomeFragment on top, not the confirm screen.
        mainScreen.recreate();
        advance(2000);
        assertTrue(current(mainScreen.get()) instanceof HomeFragment);
    }
}
