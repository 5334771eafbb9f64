/*
 * Checks the first screen after launch: the welcome page, the App application class, the button
 * texts, and that Client already holds a configuration whose English about text is loaded. It then
 * opens login, goes back and opens signup.
 */
package com.sydetec.apps.washup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sydetec.apps.washup.fragment.LoginFragment;
import com.sydetec.apps.washup.fragment.SignupFragment;
import com.sydetec.apps.washup.fragment.WelcomeFragment;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startsOnWelcomeWithConfigurationAndOpensLoginAndSignup() {
        assertTrue(page() instanceof WelcomeFragment);
        assertTrue(activity.getApplication() instanceof App);
        assertEquals(activity.getString(R.string.intro1title), text(R.id.welcome_text));
        assertEquals("Log in", text(R.id.welcome_login));
        assertEquals("Sign up", text(R.id.welcome_signup));
        assertTrue(Client.getInstance().getConfiguration().getAboutEn().startsWith("WashUp washes"));

        click(R.id.welcome_login);
        assertTrue(page() instanceof LoginFragment);
        // The back press returns to welcome, so login was stacked above it rather than replacing
        // it.
        activity.onBackPressed();
        assertTrue(page() instanceof WelcomeFragment);
        click(R.id.welcome_signup);
        assertTrue(page() instanceof SignupFragment);
    }
}
