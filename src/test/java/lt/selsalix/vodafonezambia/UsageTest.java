/*
 * Robolectric tests of the usage history: the category chooser, each category's list with its day
 * headers, the empty state, and saving the history as PDF or XLS. rows() binds every adapter
 * position to a fresh view holder and joins its visible texts, so the asserts read content whether
 * or not the RecyclerView has laid it out. Each test logs in, opens the chooser from the drawer
 * and waits on the main looper with idleUntil for the records to arrive. The download test answers
 * the storage permission and then reads the files written to the public downloads folder.
 */
package lt.selsalix.vodafonezambia;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lt.selsalix.vodafonezambia.activities.MainActivity;
import lt.selsalix.vodafonezambia.fragments.UsageChooseFragment;
import lt.selsalix.vodafonezambia.fragments.UsageHistoryFragment;
import lt.selsalix.vodafonezambia.models.Usage;
import lt.selsalix.vodafonezambia.utils.DrawerUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UsageTest extends AppTest {

    /** The texts of each row the list shows, as the adapter binds them: "a|b|c". */
    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder per position, bound directly, so positions off screen are read too and
            // the list's own children are left alone.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder b = new StringBuilder();
            texts(holder.itemView, b);
            rows.add(b.toString());
        }
        return rows;
    }

    /**
     * Walks the tree depth first and appends only visible TextViews, with a | between them;
     * invisible or gone texts add nothing, so texts a, b gone and c give "a|c". The separator
     * depends on b's length, so an empty first text leaves no mark and the next text gets no
     * leading |.
     */
    static void texts(View v, StringBuilder b) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            b.append(b.length() == 0 ? "" : "|").append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /**
     * Waits for the fragment and then for at least one item, because the records arrive after the
     * screen shows.
     */
    private RecyclerView openHistory(MainActivity main, int button) {
        click(main.findViewById(button));
        idleUntil(() -> current(main) instanceof UsageHistoryFragment);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.usage_history_recycler);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void chooserOpensEachCategorysHistoryAndCancelCloses() {
        MainActivity main = logInToMain("670000001");
        openFromDrawer(main, DrawerUtils.Menu.USAGE_HISTORY);
        assertTrue(current(main) instanceof UsageChooseFragment);
        click(main.findViewById(R.id.usageChooseCancel));
        // Cancel removes the chooser and leaves the secondary container empty.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_secondary) == null);

        openFromDrawer(main, DrawerUtils.Menu.USAGE_HISTORY);
        int[] buttons = {R.id.usageChooseVoice, R.id.usageChooseData, R.id.usageChooseSms};
        int[] titles = {R.string.usage_history_voice_title, R.string.usage_history_data_title, R.string.usage_history_sms_title};
        // Expected endings of row 1, the first record under the header in row 0; endsWith skips
        // the time column in front. The data amount uses %.2f in the default locale, as the list
        // shows it.
        String[] firstRows = {"|00:03:05|Call to 237650000004|No",
                "|" + String.format("%.2f", 35.5f) + main.getString(R.string.general_mb) + "|Internet|No",
                "|1|SMS to 237650000004|No"};
        for (int i = 0; i < buttons.length; i++) {
            RecyclerView list = openHistory(main, buttons[i]);
            assertEquals(main.getString(titles[i]), ((TextView) main.findViewById(R.id.usage_history_title)).getText().toString());
            assertTrue(rows(list).get(1), rows(list).get(1).endsWith(firstRows[i]));
            main.onBackPressed();
            idleUntil(() -> current(main) instanceof UsageChooseFragment);
        }
    }

    @Test
    public void historyListsRecordsNewestFirstUnderADayHeaderWithTheNumber() {
        MainActivity main = logInToMain("670000001");
        openFromDrawer(main, DrawerUtils.Menu.USAGE_HISTORY);
        List<String> rows = rows(openHistory(main, R.id.usageChooseData));

        // Collects the distinct days that lie 1, 5, 26, 50 and 75 hours back, and the header count
        // must match them. At 10:00 these fall on today, yesterday, two and three days back, which
        // makes 4 headers; just after midnight there can be 5.
        Set<Integer> days = new HashSet<>();
        for (int hoursAgo : new int[] {1, 5, 26, 50, 75}) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.HOUR_OF_DAY, -hoursAgo);
            days.add(c.get(Calendar.DAY_OF_YEAR));
        }
        List<String> amounts = new ArrayList<>();
        int headers = 0;
        // The last position is the row with the download buttons, so it is left out. Rows holding
        // the account number are headers, and every other row is a record whose second field is
        // the amount.
        for (String row : rows.subList(0, rows.size() - 1)) {
            if (row.contains("237670000001")) {
                headers++;
            } else {
                amounts.add(row.split("\\|")[1]);
            }
        }
        assertTrue(rows.get(0).contains("237670000001"));
        assertFalse(main.findViewById(R.id.usage_history_filter).isShown());
        assertEquals(days.size(), headers);
        String mb = main.getString(R.string.general_mb);
        assertArrayEquals(new String[] {String.format("%.2f", 35.5f) + mb, String.format("%.2f", 120f) + mb,
                String.format("%.2f", 80.25f) + mb, String.format("%.2f", 512f) + mb, String.format("%.2f", 12f) + mb},
                amounts.toArray());

        // The same order for records of the same time, as the sort in the history needs.
        List<Usage> usages = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            // Timestamps alternate between 1000 and 1001; once sorted, the sixteen 1001s come
            // first, so Usage sorts newest first.
            usages.add(new Usage(1000 + i % 2, i, "Internet", "No", 0, false));
        }
        Collections.sort(usages);
        assertEquals(1001, usages.get(15).getTimestamp());
        assertEquals(1000, usages.get(16).getTimestamp());
    }

    @Test
    public void anAccountWithoutRecordsShowsTheEmptyText() {
        MainActivity main = logInToMain("650000004");
        openFromDrawer(main, DrawerUtils.Menu.USAGE_HISTORY);
        click(main.findViewById(R.id.usageChooseVoice));
        // The empty view is null-checked first, because the history layout may not be inflated yet
        // when idling starts.
        idleUntil(() -> main.findViewById(R.id.usage_history_empty) != null && main.findViewById(R.id.usage_history_empty).isShown());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.usage_history_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void downloadAsksForStorageThenSavesAndOpensTheFileOfEachFormat() throws Exception {
        MainActivity main = logInToMain("670000001");
        openFromDrawer(main, DrawerUtils.Menu.USAGE_HISTORY);
        RecyclerView list = openHistory(main, R.id.usageChooseVoice);
        // The last position holds the download buttons; it is scrolled into view and given time to
        // lay out before its holder is read.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        advance(500);
        View download = list.findViewHolderForAdapterPosition(last).itemView;

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File pdf = new File(downloads, "usage-voice-237670000001.pdf");
        // Denied first, then granted: each click must start an activity and leave the file
        // unwritten until the answer is given.
        for (int answer : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            click(download.findViewById(R.id.usageDownloadPdf));
            idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertFalse(pdf.exists());
            answerPermission(main, Manifest.permission.WRITE_EXTERNAL_STORAGE, answer);
        }

        // Only after the grant is the PDF saved and opened with ACTION_VIEW on its path.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(pdf.getAbsolutePath(), open.getData().getPath());
        // ISO-8859-1 maps each byte to one char, so the binary PDF reads back whole and the record
        // text can be searched in it.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF") && text.contains("Call to 237650000004"));

        // Storage was granted above, so this click leads straight to opening the file.
        click(download.findViewById(R.id.usageDownloadXls));
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        open = shadowOf(main).getNextStartedActivity();
        File xls = new File(downloads, "usage-voice-237670000001.xls");
        assertEquals(xls.getAbsolutePath(), open.getData().getPath());
        assertEquals("application/vnd.ms-excel", open.getType());
        text = new String(Files.readAllBytes(xls.toPath()), StandardCharsets.UTF_8);
        // The file is written as table cells, and only voice records go into it, so no data
        // record's Internet label appears.
        assertTrue(text.contains("<td>Call to 237222000001</td>") && !text.contains("Internet"));
    }
}
