/*
 * Robolectric tests that drive the main activity's drawer navigation through helpers inherited
 * from AppTest. The helpers log in, tap menu items and wait for a fragment to appear. The tests
 * check which fragment is shown, which menu item is checked and how deep the back stack is. Other
 * cases leave pages while requests are still running, change the default locale, and remove the
 * active network before a login. The tests share the activity field and use await and awaitPage to
 * wait for background work before asserting.
 */
package com.sydetec.apps.washup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;

import com.sydetec.apps.washup.enums.Page;
import com.sydetec.apps.washup.fragment.AboutUsFragment;
import com.sydetec.apps.washup.fragment.ContactUsFragment;
import com.sydetec.apps.washup.fragment.LoginFragment;
import com.sydetec.apps.washup.fragment.NewReservationFragment;
import com.sydetec.apps.washup.fragment.ProductListFragment;
import com.sydetec.apps.washup.fragment.ProfileFragment;
import com.sydetec.apps.washup.fragment.ReservationListFragment;
import com.sydetec.apps.washup.manager.NavigationManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

public class NavigationTest extends AppTest {

    @Test
    public void drawerOpensEachPageAsRootAndShowsTheUser() throws Exception {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Before login the drawer is locked closed, and logging in must unlock it, so this check
        // only holds before logIn runs.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        String email = newEmail();
        logIn(email);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
        assertEquals("Jana Novakova", text(R.id.header_name));
        assertEquals(email, text(R.id.header_email));

        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        // The classes are listed in the order of the menu items at positions 0 to 4, because the
        // loop uses the same index for both the menu and this array.
        Class<?>[] pages = {ProductListFragment.class, ReservationListFragment.class, ProfileFragment.class,
                AboutUsFragment.class, ContactUsFragment.class};
        // Going from the last item to the first means each tap selects a different item from the
        // one checked just before.
        for (int i = pages.length - 1; i >= 0; i--) {
            tapMenu(menu.getItem(i).getItemId());
            awaitPage(pages[i].asSubclass(android.support.v4.app.Fragment.class));
            assertTrue(menu.getItem(i).isChecked());
            // A drawer item replaces the root page instead of stacking it, so after every tap the
            // back stack stays at zero entries.
            assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        }
        // Waits until the last page's loading view is hidden, so no request is still pending when
        // a page is opened directly.
        await(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        // Opening through NavigationManager with a null parameter stacks the page on top of the
        // current one. The first back press returns to the product list, and the second finishes
        // the activity.
        NavigationManager.getInstance().open(Page.NEW_RESERVATION, null);
        awaitPage(NewReservationFragment.class);
        activity.onBackPressed();
        awaitPage(ProductListFragment.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingPagesBeforeTheirAnswersKeepsTheAppRunning() throws Exception {
        logIn(newEmail());
        // Switches pages in quick succession and starts a profile update just before leaving.
        // Answers therefore arrive for fragments that are no longer shown, and the test passes
        // only if these answers neither crash the activity nor leave the loading view visible.
        leaveFor(R.id.nav_reservations);
        leaveFor(R.id.nav_profile);
        activity.findViewById(R.id.buttonupdate).performClick();
        leaveFor(R.id.nav_products);
        leaveFor(R.id.nav_about_us);
        // The pause gives the late answers time to arrive before the final checks.
        Thread.sleep(500);
        awaitPage(AboutUsFragment.class);
        assertTrue(text(R.id.textview_about_us).startsWith("WashUp washes"));
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void aboutAndContactInEnglishAndSlovak() throws Exception {
        logIn(newEmail());
        tapMenu(R.id.nav_about_us);
        awaitPage(AboutUsFragment.class);
        assertTrue(text(R.id.textview_about_us).startsWith("WashUp washes"));
        tapMenu(R.id.nav_contact_us);
        awaitPage(ContactUsFragment.class);
        assertTrue(text(R.id.textview_contact).startsWith("Write to us"));

        // Keeps the current default locale and restores it in finally, so later tests in the same
        // JVM do not run with sk_SK.
        Locale english = Locale.getDefault();
        Locale.setDefault(new Locale("sk", "SK"));
        try {
            // The pages are opened again after the switch, so their texts are read anew under the
            // Slovak locale.
            tapMenu(R.id.nav_about_us);
            awaitPage(AboutUsFragment.class);
            assertTrue(text(R.id.textview_about_us).startsWith("WashUp umyje"));
            tapMenu(R.id.nav_contact_us);
            awaitPage(ContactUsFragment.class);
            assertTrue(text(R.id.textview_contact).startsWith("Napíšte nám"));
        } finally {
            Locale.setDefault(english);
        }
    }

    @Test
    public void withoutConnectionShowsTheMessageAndSendsNothing() throws Exception {
        String email = newEmail();
        createUser(email);
        click(R.id.welcome_login);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check report no connection; this is set
        // after the login page opens but before submitting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(R.id.email_edittext_login_fragment, email);
        type(R.id.password_edittext_login_fragment, "secret1");
        click(R.id.login_button_login_fragment);
        expectMessage(R.string.there_is_no_internet_connection);
        // Waits, then runs any work posted to the main looper. The checks that follow show that no
        // request went out: the dialog is closed, the login page is still current and the loading
        // view is hidden.
        Thread.sleep(300);
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page() instanceof LoginFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }
}
