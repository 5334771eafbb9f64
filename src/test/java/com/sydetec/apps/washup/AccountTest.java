/*
 * Drives sign-up, log-in and password reset through MainActivity's screens against the test web
 * service that AppTest starts, checking the messages, the drawer state, the loading overlay and
 * the logged-in user. Each test starts from a fresh activity on the Welcome page and uses a new
 * random email, so tests do not share accounts.
 */
package com.sydetec.apps.washup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydetec.apps.washup.fragment.ProductListFragment;

import org.junit.Test;

import stubs.ApiServer;

public class AccountTest extends AppTest {

    /**
     * Logged in means the Products page is open with the first menu item checked, the header and
     * Client hold the user, and the loading overlay has gone.
     */
    private void assertLoggedInAs(String name, String email) {
        awaitPage(ProductListFragment.class);
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        assertTrue(navigation.getMenu().getItem(0).isChecked());
        assertEquals(name, text(R.id.header_name));
        assertEquals(email, text(R.id.header_email));
        assertEquals(email, Client.getInstance().getUser().getEmail());
        await(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
    }

    /**
     * Fills every sign-up field, the address always with a fixed value, and taps sign up.
     */
    private void fillSignup(String name, String email, String password, String confirm, String phone) {
        type(R.id.name_edittext_signup_fragment, name);
        type(R.id.email_edittext_signup_fragment, email);
        type(R.id.password_edittext_signup_fragment, password);
        type(R.id.confirm_password_edittext_signup_fragment, confirm);
        type(R.id.address_edittext_signup_fragment, "Main Street 1");
        type(R.id.phone_edittext_signup_fragment, phone);
        click(R.id.signup_button_signup_fragment);
    }

    @Test
    public void signsUpAndOpensProducts() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is locked closed on Welcome and stays so on the sign-up page; only after
        // sign-up is it unlocked.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        click(R.id.welcome_signup);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        assertEquals("** Full name", ((EditText) activity.findViewById(R.id.name_edittext_signup_fragment)).getHint().toString());
        Spanned agreement = (Spanned) ((TextView) activity.findViewById(R.id.agreement_label_signup_fragment)).getText();
        // The agreement text must carry exactly two links.
        assertEquals(2, agreement.getSpans(0, agreement.length(), URLSpan.class).length);

        String email = newEmail();
        fillSignup("Jana Novakova", email, "secret1", "secret1", "0911222333");
        expectMessage(R.string.signupsuc);
        assertLoggedInAs("Jana Novakova", email);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
    }

    @Test
    public void signupRulesShowTheFirstFailingOne() throws Exception {
        click(R.id.welcome_signup);
        String email = newEmail();
        // Each row keeps the fields before the broken one valid, so the expected message belongs
        // to the first rule that fails, in the order name, email, password, confirmation, phone;
        // e.g. "Jana" is present but fails as an invalid name. An empty phone passes, while 12345
        // fails.
        Object[][] cases = {
                {"", email, "secret1", "secret1", "", R.string.userfullnamerequirederrormessage},
                {"Jana", email, "secret1", "secret1", "", R.string.userfullnameinvaliderrormessage},
                {"Jana Novakova Jana Novakova Jana", email, "secret1", "secret1", "", R.string.userfullnameinvaliderrormessage},
                {"Jana Novakova", "", "secret1", "secret1", "", R.string.useremailrequirederrormessage},
                {"Jana Novakova", "jana@example", "secret1", "secret1", "", R.string.useremailinvaliderrormessage},
                {"Jana Novakova", email, "", "", "", R.string.signupuserpasswordrequirederrormessage},
                {"Jana Novakova", email, "abc", "abc", "", R.string.userpasswordinvaliderrormessage},
                {"Jana Novakova", email, "secret 1", "secret 1", "", R.string.userpasswordcontainswhitespaceerrormessage},
                {"Jana Novakova", email, "secret1", "secret2", "", R.string.passworddoesnotmatch},
                {"Jana Novakova", email, "secret1", "secret1", "12345", R.string.validphonenumber},
        };
        for (Object[] c : cases) {
            fillSignup((String) c[0], (String) c[1], (String) c[2], (String) c[3], (String) c[4]);
            // expectMessage dismisses the dialog, so the next row waits for a new one instead of
            // matching the old.
            expectMessage((Integer) c[5]);
        }
        // With every field valid and the email now registered, the server's answer must appear as
        // the user-exists message.
        createUser(email);
        fillSignup("Jana Novakova", email, "secret1", "secret1", "");
        expectMessage(R.string.signupuserexist);
    }

    @Test
    public void logsIn() throws Exception {
        String email = newEmail();
        createUser(email);
        click(R.id.welcome_login);
        type(R.id.email_edittext_login_fragment, email);
        type(R.id.password_edittext_login_fragment, "secret1");
        // performClick without running the looper, so the loading overlay can be checked before
        // the server's answer is handled.
        activity.findViewById(R.id.login_button_login_fragment).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        assertLoggedInAs("Jana Novakova", email);
        // The test expects Products as the only page after log-in, so back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginCodesShowTheirMessages() throws Exception {
        String email = newEmail();
        createUser(email);
        click(R.id.welcome_login);
        String[][] cases = {{"", "secret1"}, {email, ""}, {newEmail(), "secret1"}, {email, "wrong1"}};
        // Messages pair with cases by index: empty email, empty password, unknown email, wrong
        // password.
        int[] messages = {R.string.useremailrequirederrormessage, R.string.loginuserpasswordrequirederrormessage,
                R.string.loginusernotfound, R.string.loginuseremailpasswordincorrect};
        for (int i = 0; i < cases.length; i++) {
            type(R.id.email_edittext_login_fragment, cases[i][0]);
            type(R.id.password_edittext_login_fragment, cases[i][1]);
            click(R.id.login_button_login_fragment);
            expectMessage(messages[i]);
        }
        // The fields still hold the last case, so with no server the request itself fails and the
        // general log-in failure shows.
        withServerDown(() -> {
            click(R.id.login_button_login_fragment);
            expectMessage(R.string.loginfailed);
        });
        // A failed log-in leaves the loading overlay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void resetsPassword() throws Exception {
        String email = newEmail();
        createUser(email);
        click(R.id.welcome_login);
        type(R.id.email_edittext_login_fragment, email);
        click(R.id.reset_button_login_fragment);
        expectMessage(R.string.resetpasswordsuccess);
        // The test server's list of reset requests must now hold the email.
        assertTrue(ApiServer.RESET_REQUESTS.contains(email));

        // An empty email is refused before any request, and an unknown one gets the not-found
        // message.
        type(R.id.email_edittext_login_fragment, "");
        click(R.id.reset_button_login_fragment);
        expectMessage(R.string.useremailrequirederrormessage);
        type(R.id.email_edittext_login_fragment, newEmail());
        click(R.id.reset_button_login_fragment);
        expectMessage(R.string.loginusernotfound);
    }
}
