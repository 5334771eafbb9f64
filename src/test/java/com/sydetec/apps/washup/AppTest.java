package com.sydetec.apps.washup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubs.ApiServer;

/**
 * Starts the stand-in web service once (stopped when the JVM exits) unless api.base.url names one
 * already, and MainActivity for each test, and drives the screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static HttpServer server;
    protected MainActivity activity;
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void startApp() throws IOException {
        if (System.getProperty("api.base.url") == null) {
            server = ApiServer.start(0);
            Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop(0)));
            System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/Service1.asmx/");
        }
        ApiServer.REQUESTS.clear();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Client.getInstance().setConfiguration(new com.sydetec.apps.washup.model.Configuration());
        activity = Robolectric.setupActivity(MainActivity.class);
        await(() -> Client.getInstance().getConfiguration().getAboutEn() != null);
    }

    /** What would end the app on a device reaches the thread's handler. */
    @After
    public void didNotCrash() {
        assertTrue("crashed: " + crashes, crashes.isEmpty());
    }

    /** No call that the app sends carries a password in its URL, where logs would keep it. */
    @After
    public void sentNoPasswordInAUrl() {
        for (String url : ApiServer.REQUESTS) assertFalse(url, url.contains("assword="));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stops the stand-in while the action runs, then starts it again on the same port, empty. */
    protected static void withServerDown(Runnable action) throws IOException {
        int port = server.getAddress().getPort();
        server.stop(0);
        try {
            action.run();
        } finally {
            server = ApiServer.start(port);
        }
    }

    protected Fragment page() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected void awaitPage(Class<? extends Fragment> type) {
        await(() -> type.isInstance(page()));
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the drawer's menu item as a user would. */
    protected void tapMenu(int itemId) {
        leaveFor(itemId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the drawer's menu item and changes the page at once, before an answer on its way arrives. */
    protected void leaveFor(int itemId) {
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        ArrayList<View> found = new ArrayList<>();
        navigation.findViewsWithText(found, navigation.getMenu().findItem(itemId).getTitle(), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    protected void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the message dialog with this text, and dismisses it. */
    protected void expectMessage(int message) {
        String expected = activity.getString(message);
        try {
            await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        } catch (AssertionError e) {
            fail("no message, expected: " + expected);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(expected, ((MaterialDialog) dialog).getContentView().getText().toString());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item at this position in the list of the latest dialog (SpinnerDialog). */
    protected static void pick(int position) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the latest dialog's list. */
    protected static List<String> dialogItems() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(list.getAdapter().getItem(i).toString());
        return items;
    }

    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the list shows this many rows, and returns it. */
    protected RecyclerView rows(int id, int count) {
        RecyclerView list = activity.findViewById(id);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    protected static String newEmail() {
        return UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Calls the stand-in directly, with a form body, as a setup step that is not under test. */
    protected static String call(String method, String query) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("api.base.url") + method).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("apiKey=API_KEY_PLACEHOLDER&" + query).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** Creates an account on the stand-in, with the password secret1. */
    protected static void createUser(String email) throws IOException {
        call("CreateUser", "name=Jana%20Novakova&email=" + email + "&password=secret1"
                + "&address=Main%20Street%201&phone=0911222333&facebookId=&picture=0");
    }

    /** Creates an account on the stand-in and logs in with it from the Welcome page. */
    protected void logIn(String email) throws IOException {
        createUser(email);
        click(R.id.welcome_login);
        type(R.id.email_edittext_login_fragment, email);
        type(R.id.password_edittext_login_fragment, "secret1");
        click(R.id.login_button_login_fragment);
        awaitPage(com.sydetec.apps.washup.fragment.ProductListFragment.class);
        await(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
    }
}
