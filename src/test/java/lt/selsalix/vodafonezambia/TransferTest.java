/*
 * Robolectric tests of credit and data transfers: the send and history tabs, recent contacts added
 * by typing or from the phone book, sending with the two seek bars, refusals by the server, and
 * the history order. Each test logs in, opens the transfer screen from the drawer and moves
 * between TransferCreditFragment, AllContactsFragment and TransferToContactFragment by clicks. It
 * waits on the main looper with idleUntil after each step. Results are checked on screen and
 * against the backend's balances and transfer list. transferElsewhere sends through Api.services
 * directly, so the server's balance can change without the open screens knowing. PhoneBook answers
 * contact queries from an in-memory SQLite table.
 */
package lt.selsalix.vodafonezambia;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lt.selsalix.vodafonezambia.activities.MainActivity;
import lt.selsalix.vodafonezambia.fragments.AllContactsFragment;
import lt.selsalix.vodafonezambia.fragments.TransferCreditFragment;
import lt.selsalix.vodafonezambia.fragments.TransferToContactFragment;
import lt.selsalix.vodafonezambia.models.BaseModel;
import lt.selsalix.vodafonezambia.models.Categories;
import lt.selsalix.vodafonezambia.models.Contact;
import lt.selsalix.vodafonezambia.models.Transfer;
import lt.selsalix.vodafonezambia.utils.BasicUtils;
import lt.selsalix.vodafonezambia.utils.DrawerUtils;
import lt.selsalix.vodafonezambia.webservice.Api;
import lt.selsalix.vodafonezambia.webservice.MyCallback;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransferTest extends AppTest {
    /**
     * Full numbers as the backend keys them; MARIE is the account that logInToMain("670000001")
     * logs in.
     */
    private static final String MARIE = "237670000001", AISSATOU = "237650000004", PAUL = "237690000003";

    private MainActivity openTransfer() {
        MainActivity main = logInToMain("670000001");
        openFromDrawer(main, DrawerUtils.Menu.TRANSFER_CREDIT);
        assertTrue(current(main) instanceof TransferCreditFragment);
        return main;
    }

    /**
     * Returns the contacts fragment only after waiting for it to become current, so the cast
     * cannot see the previous screen.
     */
    private static AllContactsFragment openAdd(MainActivity main) {
        click(main.findViewById(R.id.transfer_now_add_person));
        idleUntil(() -> current(main) instanceof AllContactsFragment);
        return (AllContactsFragment) current(main);
    }

    /**
     * Typing a number and adding it returns to the transfer screen, where the number joins the
     * recent list.
     */
    private static void add(MainActivity main, String number) {
        openAdd(main);
        type(main, R.id.all_contacts_edit, number);
        click(main.findViewById(R.id.all_contacts_add));
        idleUntil(() -> current(main) instanceof TransferCreditFragment);
    }

    /**
     * Searches the whole activity and waits until exactly rows children are laid out; 0 waits for
     * the list to empty.
     */
    private static RecyclerView list(MainActivity main, int id, int rows) {
        RecyclerView list = (RecyclerView) main.findViewById(id);
        idleUntil(() -> list.getChildCount() == rows);
        return list;
    }

    /** Picks the only recent contact and waits for the bars the balances set. */
    private static void pickContact(MainActivity main) {
        // The bar's max is set only once the balances arrive, so a max above 0 shows that they
        // did.
        click(list(main, R.id.transfer_now_recycler, 1).getChildAt(0));
        idleUntil(() -> current(main) instanceof TransferToContactFragment
                && ((SeekBar) main.findViewById(R.id.transfer_topup_seekbar)).getMax() > 0);
    }

    /** Drags the bar's thumb to the fraction of its width, as a finger does. */
    private static int drag(SeekBar bar, float fraction) {
        // Touches at mid-height, and x maps the fraction onto the track between the paddings. For
        // example, 0.5 on a bar 200 wide with 10 padding on each side lands at 10 + 0.5 × 180 =
        // 100.
        float y = bar.getHeight() / 2f;
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // Down at x 0, then a move and an up at x, so the thumb is dragged from the start as a
        // finger would, not tapped at a spot.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the listener's label updates before the progress is read back.
        shadowOf(Looper.getMainLooper()).idle();
        return bar.getProgress();
    }

    /** A transfer sent from the same number by another client, through the app's Services. */
    private static void transferElsewhere(String to, long money, long data) {
        // A one-element array serves as a flag that the anonymous callback can set.
        boolean[] done = new boolean[1];
        // Only success sets the flag, so a failed call leaves idleUntil waiting.
        Api.services.transferCredit(new Transfer(null, to, 0, money, data, 0, 0), new MyCallback<BaseModel>() {
            @Override
            public void success(BaseModel model, Response response) {
                done[0] = true;
            }
        });
        idleUntil(() -> done[0]);
    }

    @Test
    public void transferScreenTabsSwitchPages() {
        MainActivity main = openTransfer();
        ViewPager pager = (ViewPager) main.findViewById(R.id.transfer_view_pager);
        View now = main.findViewById(R.id.transfer_tab_now), history = main.findViewById(R.id.transfer_tab_history);
        // The pager starts on the send page; each tab click moves it there and marks only that tab
        // as selected.
        assertEquals(0, pager.getCurrentItem());
        click(history);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(history.isSelected() && !now.isSelected());
        click(now);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(now.isSelected() && !history.isSelected());
    }

    @Test
    public void aTypedNumberIsStoredOnceForTheCurrentNumberAndRemoveDeletesIt() {
        MainActivity main = openTransfer();
        openAdd(main);
        // Add with an empty field is refused with a toast, and the contacts screen stays.
        click(main.findViewById(R.id.all_contacts_add));
        assertEquals(main.getString(R.string.error_enter_contact_number), toast());
        assertTrue(current(main) instanceof AllContactsFragment);
        type(main, R.id.all_contacts_edit, AISSATOU);
        click(main.findViewById(R.id.all_contacts_add));
        idleUntil(() -> current(main) instanceof TransferCreditFragment);
        // The same number is added a second time, yet the asserts below expect it stored only
        // once.
        add(main, AISSATOU);

        assertEquals(1, Contact.getMyFive(app).size());
        assertEquals(AISSATOU, Contact.getMyFive(app).get(0).getNumber());
        RecyclerView recent = list(main, R.id.transfer_now_recycler, 1);
        // With no name known, the row's name field shows the number itself.
        assertEquals(AISSATOU, text(recent.getChildAt(0), R.id.item_contact_name));

        // Remove deletes the number from both the list and the stored recent contacts.
        click(recent.getChildAt(0).findViewById(R.id.item_contact_remove));
        list(main, R.id.transfer_now_recycler, 0);
        assertTrue(Contact.getMyFive(app).isEmpty());
    }

    @Test
    public void transferToAContactMovesWhatTheBarsSay() throws Exception {
        MainActivity main = openTransfer();
        add(main, AISSATOU);
        pickContact(main);
        SeekBar credit = (SeekBar) main.findViewById(R.id.transfer_topup_seekbar);
        SeekBar data = (SeekBar) main.findViewById(R.id.transfer_data_seekbar);
        View screen = current(main).getView();
        assertEquals(AISSATOU, text(screen, R.id.item_contact_name));
        // Credit's max is the sender's whole 5000, and data's max is 1024.
        assertEquals(5000, credit.getMax());
        assertEquals(1024, data.getMax());

        // With both bars at zero, sending is refused on the device.
        click(main.findViewById(R.id.transfer_send));
        assertEquals(main.getString(R.string.transfer_invalid_amount), toast());

        // Money moves in steps of 100 and data in steps of 50, and the exact values depend on the
        // bar's laid-out width. The test therefore reads them back instead of fixing them.
        int money = drag(credit, 0.53f);
        int mb = drag(data, 0.3f);
        assertTrue(money + " in 100s", money > 0 && money % 100 == 0);
        assertTrue(mb + " in 50s", mb > 0 && mb % 50 == 0);
        // The labels follow the bars: money as a price, data through formatBalance.
        assertEquals(BasicUtils.formatPrice(money, true, main), text(screen, R.id.transfer_topup_amount));
        assertEquals(BasicUtils.formatBalance(mb, Categories.DATA, main), text(screen, R.id.transfer_data_amount));

        click(main.findViewById(R.id.transfer_send));
        waitForToast(main.getString(R.string.transfer_success));
        idleUntil(() -> current(main) instanceof TransferCreditFragment);
        // Money and data move by exactly the dragged amounts between the two accounts; the
        // recipient starts at 300 money and 100 data.
        assertEquals(5000f - money, backend.moneyBalance(MARIE), 0);
        assertEquals(300f + money, backend.moneyBalance(AISSATOU), 0);
        assertEquals(1536f - mb, backend.balance(MARIE, "data"), 0);
        assertEquals(100f + mb, backend.balance(AISSATOU, "data"), 0);

        // Another transfer, and the app left before the server answers.
        pickContact(main);
        int more = drag((SeekBar) main.findViewById(R.id.transfer_data_seekbar), 0.3f);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        main.findViewById(R.id.transfer_send).performClick();
        leaveBeforeTheReply(mainScreen);
        // The second data transfer is applied on the server even though the app was left before
        // its reply.
        assertEquals(1536f - mb - more, backend.balance(MARIE, "data"), 0);
    }

    @Test
    public void theServerRefusesWhatTheSenderNoLongerHasAndTheBarsFollowTheBalance() {
        MainActivity main = openTransfer();
        add(main, AISSATOU);
        pickContact(main);
        // Sending 4996 elsewhere leaves the sender with 4 on the server, while the open screen
        // still allows half of 5000 on its bar.
        transferElsewhere(PAUL, 4996, 0);
        int money = drag((SeekBar) main.findViewById(R.id.transfer_topup_seekbar), 0.5f);
        click(main.findViewById(R.id.transfer_send));
        // The server's refusal names the amount that was dragged.
        waitForToast("Your balance is too low to transfer " + money + " FCFA.");
        assertTrue(current(main) instanceof TransferToContactFragment);
        // Nothing moved: the sender keeps 4 and the recipient keeps 300.
        assertEquals(4f, backend.moneyBalance(MARIE), 0);
        assertEquals(300f, backend.moneyBalance(AISSATOU), 0);

        main.onBackPressed();
        idleUntil(() -> current(main) instanceof TransferCreditFragment);
        // Picking the contact again reloads the balances, so the bar now reflects the 4 that is
        // left.
        pickContact(main);
        SeekBar credit = (SeekBar) main.findViewById(R.id.transfer_topup_seekbar);
        assertEquals(4, credit.getMax());
        assertFalse(credit.isEnabled());
        assertEquals(0, credit.getProgress());
        assertEquals(main.getString(R.string.transfer_limit_reached), text(current(main).getView(), R.id.transfer_topup_amount));
    }

    @Test
    public void historyListsTheTransfersNewestFirst() throws Exception {
        MainActivity main = openTransfer();
        transferElsewhere(AISSATOU, 500, 0);
        // The sleep gives the two transfers different timestamps, so newest-first order has one
        // right answer.
        Thread.sleep(5);
        transferElsewhere(PAUL, 0, 100);
        click(main.findViewById(R.id.transfer_tab_history));
        RecyclerView history = list(main, R.id.transfer_history_recycler, 2);
        View newest = history.getChildAt(0), older = history.getChildAt(1);
        assertEquals(PAUL, text(newest, R.id.item_transfer_number));
        // The date uses the app's shared date format on get(0), the newest transfer, so
        // backend.transfers lists newest first too.
        assertEquals(VodafoneApp.getInstance().getDateFormat().format(backend.transfers(MARIE).get(0).timestamp), text(newest, R.id.item_transfer_date));
        assertEquals(BasicUtils.formatPrice(0, false, main), text(newest, R.id.item_transfer_money));
        assertEquals(BasicUtils.formatBalance(100, Categories.DATA, main), text(newest, R.id.item_transfer_data));
        assertEquals(AISSATOU, text(older, R.id.item_transfer_number));
        assertEquals(BasicUtils.formatPrice(500, false, main), text(older, R.id.item_transfer_money));

        // The same order for transfers of the same time, as the sort in the history needs.
        List<Transfer> transfers = new ArrayList<>();
        // Thirty-two transfers alternate between timestamps 1000 and 1001, in the order they are
        // created.
        for (int i = 0; i < 32; i++) {
            transfers.add(new Transfer(null, AISSATOU, 1000 + i % 2, i, 0, 0, 0));
        }
        // Sorted newest first, the sixteen 1001s fill indexes 0 to 15 and the 1000s fill 16 to 31,
        // which the two asserts check at the boundary.
        Collections.sort(transfers);
        assertEquals(1001, transfers.get(15).getTimestamp());
        assertEquals(1000, transfers.get(16).getTimestamp());
    }

    /** The phone book: contact rows in an in-memory table, answered for ContactsContract's authority. */
    public static class PhoneBook extends ContentProvider {
        /**
         * In-memory database, created in onCreate and gone with the provider.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // One flat table whose column names are the strings that the Phone constants resolve
            // to, so inserts keyed by those constants land in it.
            db.execSQL("CREATE TABLE phone (contact_id TEXT, has_phone_number INTEGER, display_name TEXT, data1 TEXT, photo_uri TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every URI reads the same table; projection, selection, args and sort order pass
            // straight to SQLite, so the app's own query does the filtering and sorting.
            return db.query("phone", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Any URI inserts into the table, and the URI given is returned instead of a row URI.
            db.insert("phone", null, values);
            return uri;
        }

        /**
         * Type, delete and update are not served.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The list this build hides: shown and started as the flag would, then answered by the user. */
    private static void startPhoneBook(MainActivity main, AllContactsFragment all, boolean grant) throws Exception {
        main.findViewById(R.id.all_contacts_recycler).setVisibility(View.VISIBLE);
        // handleShowPermissions is private, so it is reached by reflection; its READ_CONTACTS
        // request is answered on the next line.
        Method start = AllContactsFragment.class.getDeclaredMethod("handleShowPermissions");
        start.setAccessible(true);
        start.invoke(all);
        answerPermission(main, Manifest.permission.READ_CONTACTS, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    }

    @Test
    public void thePhoneBookListsContactsWithANumberOnceGrantedAndAddsTheOneChosen() throws Exception {
        // Registers PhoneBook under the contacts authority, so the app's ContentResolver queries
        // reach it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // The third entry has no number, and the list must leave it out.
        for (String[] person : new String[][]{{"Paul", PAUL}, {"Aissatou", AISSATOU}, {"No Number", null}}) {
            ContentValues v = new ContentValues();
            v.put(Phone.HAS_PHONE_NUMBER, person[1] == null ? 0 : 1);
            v.put(Phone.DISPLAY_NAME, person[0]);
            v.put(Phone.NUMBER, person[1]);
            app.getContentResolver().insert(Phone.CONTENT_URI, v);
        }
        MainActivity main = openTransfer();

        // Denied: the contacts screen closes back to the transfer screen.
        startPhoneBook(main, openAdd(main), false);
        idleUntil(() -> current(main) instanceof TransferCreditFragment);

        startPhoneBook(main, openAdd(main), true);
        // Granted: two rows, with the numberless entry left out; Aissatou comes first and PAUL's
        // number sits in the second row.
        RecyclerView book = list(main, R.id.all_contacts_recycler, 2);
        assertEquals("Aissatou", text(book.getChildAt(0), R.id.item_contact_name));
        assertEquals(PAUL, text(book.getChildAt(1), R.id.item_contact_number));
        // Choosing a row stores its number among the recent contacts, with the name taken from the
        // phone book.
        click(book.getChildAt(1));
        idleUntil(() -> current(main) instanceof TransferCreditFragment);

        RecyclerView recent = list(main, R.id.transfer_now_recycler, 1);
        assertEquals("Paul", text(recent.getChildAt(0), R.id.item_contact_name));
        assertEquals(PAUL, text(recent.getChildAt(0), R.id.item_contact_number));
        assertEquals(PAUL, Contact.getMyFive(app).get(0).getNumber());
    }
}
