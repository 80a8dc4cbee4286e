/*
 * Checks the store finder screen under different location states: permission granted or not, a
 * known last position or none, and location providers off. The permission, position and providers
 * are set on Robolectric's shadows before login, and the screen is then opened from the drawer.
 * storeList waits until all six stores are in the adapter. Rows are read through UsageTest.rows as
 * name|address|hours|distance strings and compared with values worked out in the test.
 */
package lt.selsalix.vodafonezambia;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;
import java.util.List;

import lt.selsalix.vodafonezambia.activities.MainActivity;
import lt.selsalix.vodafonezambia.fragments.HomeFragment;
import lt.selsalix.vodafonezambia.fragments.StoreFinderFragment;
import lt.selsalix.vodafonezambia.utils.DrawerUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreTest extends AppTest {

    private LocationManager locations() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private RecyclerView storeList(MainActivity main) {
        // Both checks are needed: the recycler appears before its stores arrive. The extra second
        // after that lets the rows be laid out.
        idleUntil(() -> main.findViewById(R.id.store_recycler) != null
                && ((RecyclerView) main.findViewById(R.id.store_recycler)).getAdapter().getItemCount() == 6);
        advance(1000);
        return (RecyclerView) main.findViewById(R.id.store_recycler);
    }

    @Test
    public void listsStoresNearestFirstWithDistanceAddressHoursAndOpenMark() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A GPS fix dated now is set as the last known position, so the screen can sort the stores
        // by distance.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(4.06);
        here.setLongitude(9.72);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations()).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = logInToMain("670000001");
        openFromDrawer(main, DrawerUtils.Menu.STORE_FINDER);
        RecyclerView list = storeList(main);
        // Sorting can land after the first layout, so the test waits for the nearest store to be
        // on top.
        idleUntil(() -> UsageTest.rows(list).get(0).startsWith("Douala Akwa|"));

        List<String> rows = UsageTest.rows(list);
        String[] order = {"Douala Akwa", "Douala Bonamoussadi", "Bafoussam Marche A", "Yaounde Bastos", "Yaounde Centre", "Garoua Centre"};
        for (int i = 0; i < order.length; i++) {
            assertTrue(rows.get(i), rows.get(i).startsWith(order[i] + "|"));
        }
        float[] metres = new float[1];
        // The expected distance runs from here to the first store's coordinates, shown in
        // kilometres with two decimals, metres / 1000.
        Location.distanceBetween(4.06, 9.72, 4.0511, 9.7042, metres);
        LocalTime now = LocalTime.now();
        // Open means strictly after 08:00 and before 19:00 at the time of the run. Both the
        // expected hours text and the mark follow from that.
        boolean open = now.isAfter(LocalTime.of(8, 0)) && now.isBefore(LocalTime.of(19, 0));
        assertEquals("Douala Akwa|Boulevard de la Liberte, Akwa, Douala|"
                + (open ? main.getString(R.string.format_store_time, "08:00", "19:00") : main.getString(R.string.store_finder_closed)) + "|"
                + main.getString(R.string.format_value_unit, String.format("%.2f", metres[0] / 1000), main.getString(R.string.general_kilometers)),
                rows.get(0));
        ImageView mark = (ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_store_indicator);
        // The mark is identified by the drawable resource it was created from.
        assertEquals(open ? R.drawable.circle_open : R.drawable.circle_close, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutALocationTheDistanceIsUnknownAndATapGivesDirections() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = logInToMain("670000001");
        openFromDrawer(main, DrawerUtils.Menu.STORE_FINDER);
        RecyclerView list = storeList(main);
        // With no fix, the first row is Yaounde Centre and every row ends with the
        // unknown-distance text.
        assertTrue(UsageTest.rows(list).get(0).startsWith("Yaounde Centre|"));
        for (String row : UsageTest.rows(list)) {
            assertTrue(row, row.endsWith("|" + main.getString(R.string.store_finder_unknown_distance)));
        }

        // A tap on a row starts a maps view intent with that store's coordinates as the
        // destination.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent maps = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("http://maps.google.com/maps?daddr=3.8667,11.5167", maps.getDataString());
    }

    @Test
    public void theRationaleLeadsToTheRequestAndAGrantBuildsTheList() {
        // With a rationale due, the screen shows its explanation dialog before any request is
        // made, and no list exists yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        MainActivity main = logInToMain("670000001");
        openFromDrawer(main, DrawerUtils.Menu.STORE_FINDER);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rationale.isShowing());
        assertEquals(main.getString(R.string.permission_location_message), shadowOf(rationale).getMessage().toString());
        assertNull(main.findViewById(R.id.store_recycler));

        click(rationale.getButton(DialogInterface.BUTTON_POSITIVE));
        // After the positive button, granting the request builds the list.
        answerPermission(main, Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
        storeList(main);
    }

    @Test
    public void refusingThePermissionOrCancellingTheRationaleClosesTheScreen() {
        MainActivity main = logInToMain("670000001");
        openFromDrawer(main, DrawerUtils.Menu.STORE_FINDER);
        assertTrue(current(main) instanceof StoreFinderFragment);
        // No permission was granted in this test, so denying the request sends the app back to
        // home.
        answerPermission(main, Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_DENIED);
        idleUntil(() -> current(main) instanceof HomeFragment);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        openFromDrawer(main, DrawerUtils.Menu.STORE_FINDER);
        assertTrue(current(main) instanceof StoreFinderFragment);
        // Cancelling the rationale dialog also closes the screen.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        idleUntil(() -> current(main) instanceof HomeFragment);
    }

    @Test
    public void withLocationOffTheNoticeShowsAndItsDialogOpensTheSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With both providers off, the list still loads. The screen shows its location notice and
        // a dialog whose positive button opens the location settings.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = logInToMain("670000001");
        openFromDrawer(main, DrawerUtils.Menu.STORE_FINDER);
        storeList(main);
        assertTrue(main.findViewById(R.id.store_location).isShown());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
