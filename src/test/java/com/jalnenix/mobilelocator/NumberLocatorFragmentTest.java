/*
 * Robolectric tests of the entry screen NumberLocatorFragment and the details screen it opens: the
 * country spinner, the find button with its length check, the interstitial shown on a valid find,
 * and promoted-app images fetched over HTTP. Each test builds a fresh activity with start() and
 * drives it through its views, reading the shared values that screens pass through
 * NumberLocatorFragment's static fields.
 */
package com.jalnenix.mobilelocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.visalworld.mobileloactionapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NumberLocatorFragmentTest {

    /** Lets background threads and the main looper run until done() or about ten seconds. */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 100 ms of real time for worker threads, then advances the paused main
        // looper by 100 ms so their posted results run. After 100 rounds it returns silently, and
        // the caller's assertions report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static NumberLocatorFragment start() {
        // setup runs create, start, resume and makes the window visible, so views have a laid-out
        // size.
        NumberLocatorFragment activity = Robolectric.buildActivity(NumberLocatorFragment.class).setup().get();
        // Runs whatever setup posted to the main looper, such as selection callbacks, before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent find(NumberLocatorFragment activity, String number) {
        ((EditText) activity.findViewById(R.id.mobile_number)).setText(number);
        activity.findViewById(R.id.find).performClick();
        // The started intent is taken off the queue, so null means this click started nothing;
        // invalid numbers are detected that way.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheEntryScreen() {
        NumberLocatorFragment activity = start();
        Spinner spinner = (Spinner) activity.findViewById(R.id.country_code);
        // Eight countries in the spinner; index 7 is New Zealand and index 4 gives "44".
        assertEquals(8, spinner.getAdapter().getCount());
        assertEquals("+64(New Zealand)", spinner.getAdapter().getItem(7));
        assertTrue(activity.findViewById(R.id.mobile_number).isShown());
        assertEquals("Find", ((TextView) activity.findViewById(R.id.find)).getText().toString());
    }

    @Test
    public void countryCodeFollowsTheSelectedLabel() {
        NumberLocatorFragment activity = start();
        // The default selection gives "91"; the value then follows setSelection, so it is taken
        // from the chosen entry.
        assertEquals("91", NumberLocatorFragment.country_code_value);
        ((Spinner) activity.findViewById(R.id.country_code)).setSelection(4);
        // The selection change is delivered through the looper, so the check must wait for idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("44", NumberLocatorFragment.country_code_value);
    }

    @Test
    public void findShowsTheOperatorAndAreaOfTheSeries() {
        NumberLocatorFragment activity = start();
        // A ten-digit number is accepted and the details show "+91 9876", so only its first four
        // digits reach the lookup.
        Intent intent = find(activity, "9876543210");
        assertEquals(DetailsActitity.class.getName(), intent.getComponent().getClassName());
        // The intent is passed, but DetailsActitity reads the statics that this click set.
        DetailsActitity details = Robolectric.buildActivity(DetailsActitity.class, intent).setup().get();
        assertEquals("+91 9876", text(details, R.id.details_number));
        assertEquals("Operator: Airtel", text(details, R.id.details_operator));
        assertEquals("Area: Punjab", text(details, R.id.details_area));

        // "1234" passes the length check but has no row, so the operator view shows
        // details_not_found.
        details = Robolectric.buildActivity(DetailsActitity.class, find(activity, "1234")).setup().get();
        assertEquals(activity.getString(R.string.details_not_found), text(details, R.id.details_operator));
    }

    @Test
    public void wrongLengthsAskForAValidNumber() {
        NumberLocatorFragment activity = start();
        // Lengths 3, 7 and 12 are refused, while 4 and 10 are accepted in the other tests.
        for (String number : new String[]{"123", "1234567", "123456789012"}) {
            assertNull(find(activity, number));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Confirm", shadowOf(dialog).getTitle().toString());
            assertEquals("Please enter a valid mobile Number", shadowOf(dialog).getMessage().toString());
            // The positive button dismisses the dialog; the idle lets the dismissal take effect
            // before isShowing is checked.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void validFindShowsTheLoadedInterstitial() throws Exception {
        NumberLocatorFragment activity = start();
        // Read by reflection because the field is private to the activity.
        Field field = NumberLocatorFragment.class.getDeclaredField("mInterstitialAdMob");
        field.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) field.get(activity);
        // loadAd in stubs/java's InterstitialAd marks it loaded at once, so it is ready right
        // after setup.
        assertTrue(ad.isLoaded());
        assertEquals(DetailsActitity.class.getName(), find(activity, "9876").getComponent().getClassName());
        // Only show() clears loaded there, so this proves that a valid find showed the ad.
        assertFalse(ad.isLoaded());
    }

    /**
     * A solid colour lets the centre pixel of a drawn view name the file it came from.
     */
    private static void writePng(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Scaling a solid-colour image keeps its colour, so the middle pixel identifies it whatever
     * the view size.
     */
    private static int centerColor(ImageView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void promotedAppsFillTheSlotsWhenOnline() throws Exception {
        // The folder's paths mirror the served URLs: /json_files/true_middle_apps.json and /0.png
        // to /3.png.
        File folder = Files.createTempDirectory("catalog").toFile();
        new File(folder, "json_files").mkdir();
        // Entry 1 carries this app's own package; the expected slots are RED, YELLOW and BLUE, so
        // its GREEN image is never shown.
        String[] packages = {"a.one", "com.visalworld.mobileloactionapp", "a.three", "a.four"};
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        StringBuilder apps = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            writePng(new File(folder, i + ".png"), colors[i]);
            apps.append(i == 0 ? "" : ",").append("{\"appname\":\"App ").append(i).append("\",\"apppackage\":\"")
                    .append(packages[i]).append("\",\"appimage\":\"http://cdn.catalog-server.example/").append(i).append(".png\"}");
        }
        Files.write(new File(folder, "json_files/true_middle_apps.json").toPath(), ("{\"Apps\":[" + apps + "]}").getBytes("UTF-8"));

        // Port 0 makes the OS pick a free port, which is released again so the server process can
        // bind it.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Runs stubs/CatalogServer.java as a single-file source program with this JDK; inheritIO
        // puts its output in the test log.
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/CatalogServer.java", String.valueOf(port), folder.getPath()).inheritIO().start();
        try {
            // Waits up to 300 × 100 ms, about thirty seconds, for the port to accept; if it never
            // does, the settle below times out instead.
            for (int i = 0; i < 300; i++) {
                try (Socket socket = new Socket("127.0.0.1", port)) {
                    break;
                } catch (java.io.IOException notYet) {
                    Thread.sleep(100);
                }
            }
            // With the proxy set, every HTTP request goes to the local server in absolute form and
            // is answered by path alone, whatever host it names.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));

            NumberLocatorFragment activity = start();
            // Waits until all three slots have drawables, or ten seconds.
            settle(() -> activity.appImageThree.getDrawable() != null && activity.appImageTwo.getDrawable() != null
                    && activity.appImageOne.getDrawable() != null);
            assertEquals(Color.RED, centerColor(activity.appImageOne));
            assertEquals(Color.YELLOW, centerColor(activity.appImageTwo));
            assertEquals(Color.BLUE, centerColor(activity.appImageThree));

            // Offline: onCreate starts no download, so appList is not even replaced.
            NumberLocatorFragment.appList = null;
            // The shadow then reports the default network as inactive, which the assertions below
            // show the app treats as offline.
            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setDefaultNetworkActive(false);
            NumberLocatorFragment offline = start();
            // All ten seconds run, so any download that had started would have had time to land.
            settle(() -> false);
            assertNull(NumberLocatorFragment.appList);
            assertNull(offline.appImageOne.getDrawable());
        } finally {
            // Without a proxy host Java ignores http.proxyPort, so later tests in this JVM go
            // direct again.
            System.clearProperty("http.proxyHost");
            server.destroy();
        }
    }
}
