package lt.selsalix.vodafonezambia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;
import lt.selsalix.vodafonezambia.activities.AuthActivity;
import lt.selsalix.vodafonezambia.activities.MainActivity;
import lt.selsalix.vodafonezambia.fragments.SuccessFragment;
import lt.selsalix.vodafonezambia.utils.DrawerUtils;
import lt.selsalix.vodafonezambia.utils.Toaster;
import lt.selsalix.vodafonezambia.webservice.Api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh backend stand-in per test. Api.services is built
 * once per process, and some libraries keep static state between tests: both are set back here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;
    protected VodafoneApp app;
    /** The main screen that logInToMain opened. */
    protected ActivityController<MainActivity> mainScreen;

    @Before
    public void startBackend() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        backend = Backend.start();
        System.setProperty("selfcare.endpoint", backend.endpoint());
        System.setProperty("selfcare.storePage", backend.baseUrl() + "store/apps/details?id=");
        app = (VodafoneApp) RuntimeEnvironment.getApplication();
        // A device has an id, which the app sends with every request; Robolectric's has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4a60");
        Api.services = null;
        Api.create(app);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(Toaster.class, "canShow", true);
        setStatic(Toaster.class, "toast", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(SuccessFragment.class, "lastGiftSendStart", -1L);
        Class<?> manager = Class.forName("com.github.johnpersano.supertoasts.ManagerSuperToast");
        Method instance = manager.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        Method cancelAll = manager.getDeclaredMethod("cancelAllSuperToasts");
        cancelAll.setAccessible(true);
        cancelAll.invoke(instance.invoke(null));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper, its clock moving on in small steps so animations run, until the
     * condition holds, waiting for the server's answers.
     */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawFrames();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * Draws every window, as the display does on each frame: views that animate while they are
     * drawn (DrawerLayout's slide) only move on then.
     */
    @SuppressWarnings("unchecked")
    protected static void drawFrames() {
        try {
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()))) {
                if (root.getWidth() > 0 && root.getHeight() > 0) {
                    root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Moves the clock on, as a user's would, running what falls due. */
    protected static void advance(long millis) {
        for (long step = 0; step < millis; step += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis - step)));
            drawFrames();
        }
    }

    /** A click after the clock moved on: LoadingButton drops clicks within 5 s of the last one. */
    protected static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        advance(1000);
    }

    /** The text of the last toast shown through Toaster, or null. */
    protected static String toast() {
        try {
            Field field = Toaster.class.getDeclaredField("toast");
            field.setAccessible(true);
            Object toast = field.get(null);
            return toast == null ? null : ((com.github.johnpersano.supertoasts.SuperToast) toast).getText().toString();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void waitForToast(String text) {
        idleUntil(() -> text.equals(toast()));
    }

    /** The text of the TextView with the id below root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Starts the manifest's launcher activity, with its entry animation run. */
    protected ActivityController<AuthActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class, intent).setup();
        advance(3000);
        return controller;
    }

    /** Asks for the SMS code and logs in through the login screen, as a user does. */
    protected AuthActivity logIn(String localNumber) {
        AuthActivity auth = launch().get();
        type(auth, R.id.auth_phone_edit, localNumber);
        click(auth.findViewById(R.id.auth_resend_layout));
        idleUntil(() -> backend.loginCode("237" + localNumber) != null);
        type(auth, R.id.auth_code_edit, backend.loginCode("237" + localNumber));
        click(auth.findViewById(R.id.auth_login));
        return auth;
    }

    /** Follows the activity that the given one started, as the system would. */
    protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            advance(500);
            return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
        });
        assertNotNull(next[0]);
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    /** Answers the permission request the activity made, as the system's dialog does. */
    protected static void answerPermission(Activity main, String permission, int answer) {
        Intent request = shadowOf(main).getNextStartedActivity();
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[] {permission}, ask.requestedPermissions);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", ask.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {answer}));
        advance(500);
    }

    /** Opens the drawer with the hamburger and picks the menu's row, as a user does. */
    protected static void openFromDrawer(MainActivity main, DrawerUtils.Menu menu) {
        click(main.findViewById(R.id.hamburger));
        ListView rows = (ListView) main.findViewById(R.id.drawer_main);
        int position = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItemAtPosition(i) == menu) {
                position = i;
            }
        }
        assertTrue(menu + " is in the drawer", position >= 0);
        shadowOf(rows).performItemClick(position);
        advance(2000);
    }

    /** The screen on top: the current fragment of the main screen's stack. */
    protected static BaseFragment current(MainActivity main) {
        return main.getCurrentBaseFragment();
    }

    /** Logs in and opens the main screen. */
    protected MainActivity logInToMain(String localNumber) {
        mainScreen = follow(logIn(localNumber), MainActivity.class);
        advance(1000);
        return mainScreen.get();
    }

    /** The app is left, its screen gone, while a reply is on its way; then the reply comes. */
    protected static void leaveBeforeTheReply(ActivityController<? extends Activity> screen) throws InterruptedException {
        screen.pause().stop().destroy();
        Thread.sleep(500);
        advance(1000);
    }
}
