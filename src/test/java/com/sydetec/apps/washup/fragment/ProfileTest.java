/*
 * Tests for the profile page reached through the drawer: editing the fields, validation messages,
 * the shortcut buttons, picking a picture and changing the password. Each test logs in with a
 * fresh account through openProfile and drives the views. It waits for the expected message with
 * expectMessage, then asks the service directly with call to see what it stored. The password test
 * also changes the password through the service, outside the app, to check how a change made
 * elsewhere is handled.
 */
package com.sydetec.apps.washup.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.util.Base64;
import android.widget.TextView;

import com.sydetec.apps.washup.AppTest;
import com.sydetec.apps.washup.Client;
import com.sydetec.apps.washup.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ProfileTest extends AppTest {

    private NavigationView navigation() {
        return activity.findViewById(R.id.navigation_view);
    }

    private void openProfile(String email) throws Exception {
        logIn(email);
        tapMenu(R.id.nav_profile);
        awaitPage(ProfileFragment.class);
    }

    /**
     * Logs in through the service and pulls the picture field out of the JSON answer with a regex.
     * If the answer has no picture field, or contains a line break (.* does not cross newlines),
     * the regex does not match and the whole answer comes back unchanged.
     */
    private String pictureOnStandIn(String email, String password) throws Exception {
        String user = call("Login", "email=" + email + "&password=" + password);
        return user.replaceAll(".*\"picture\":\"([^\"]*)\".*", "$1");
    }

    @Test
    public void updatesNameAddressAndPhone() throws Exception {
        String email = newEmail();
        openProfile(email);
        assertEquals("Jana Novakova", text(R.id.fullname));
        assertEquals("Main Street 1", text(R.id.address));
        assertEquals("0911222333", text(R.id.phone));
        // The image view already has a drawable before any picture is picked.
        assertNotNull(((ProfileFragment) page()).profileImage.getDrawable());

        type(R.id.fullname, "Jana Kovacova");
        type(R.id.address, "Hlavna 2");
        type(R.id.phone, "+421911000111");
        click(R.id.buttonupdate);
        expectMessage(R.string.profilesuccess);
        // A successful update must refresh both the user cached in Client and the name in the
        // drawer header.
        assertEquals("Jana Kovacova", Client.getInstance().getUser().getName());
        assertEquals("Jana Kovacova", text(R.id.header_name));
        String user = call("Login", "email=" + email + "&password=secret1");
        // Each value is matched with a trailing comma, so the check also requires that another
        // field follows it in the stored JSON.
        assertTrue(user, user.contains("\"name\":\"Jana Kovacova\",") && user.contains("\"address\":\"Hlavna 2\",") && user.contains("\"phone\":\"+421911000111\","));
    }

    @Test
    public void profileChecksAndButtons() throws Exception {
        openProfile(newEmail());
        // Each name is paired with the message at the same index: empty gives required, a single
        // word gives invalid, and a valid full name lets the check reach the bad phone "12345".
        // This shows the name is checked before the phone.
        String[] names = {"", "Jana", "Jana Novakova"};
        int[] messages = {R.string.userfullnamerequirederrormessage, R.string.userfullnameinvaliderrormessage, R.string.validphonenumber};
        type(R.id.phone, "12345");
        for (int i = 0; i < names.length; i++) {
            type(R.id.fullname, names[i]);
            click(R.id.buttonupdate);
            expectMessage(messages[i]);
        }
        click(R.id.buttonmyreservations);
        awaitPage(ReservationListFragment.class);
        // Index 1 is the reservations item and index 0 the products item, so the shortcut buttons
        // must also move the drawer's checked item.
        assertTrue(navigation().getMenu().getItem(1).isChecked());
        tapMenu(R.id.nav_profile);
        awaitPage(ProfileFragment.class);
        click(R.id.buttonnew);
        awaitPage(ProductListFragment.class);
        assertTrue(navigation().getMenu().getItem(0).isChecked());
    }

    @Test
    public void picksAPictureAndSendsIt() throws Exception {
        String email = newEmail();
        openProfile(email);
        click(R.id.profile_image);
        // Takes the intent that tapping the image started for a result, without consuming any
        // other started activity.
        Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 60x60 red bitmap is encoded as PNG and registered as the content of a media URI. It is
        // then delivered as a RESULT_OK result, so the fragment has to read the picture through
        // the content resolver.
        Bitmap picked = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        ProfileFragment profile = (ProfileFragment) page();
        assertNotNull(profile.selectedBitmap);
        // The image view must show the very bitmap object held in selectedBitmap, not a copy of
        // it.
        assertSame(profile.selectedBitmap, ((BitmapDrawable) profile.profileImage.getDrawable()).getBitmap());

        click(R.id.buttonupdate);
        expectMessage(R.string.profilesuccess);
        String stored = pictureOnStandIn(email, "secret1");
        assertTrue(stored.startsWith("/9j/"));
        // Decoding and encoding again with NO_WRAP must give back the same string, so the stored
        // value is base64 with no line breaks.
        assertEquals(stored, Base64.encodeToString(Base64.decode(stored, Base64.DEFAULT), Base64.NO_WRAP));
    }

    /**
     * Taps the password field, takes the latest dialog and fills its three fields. It returns the
     * dialog without pressing any button, so the caller picks positive or negative.
     */
    private AlertDialog openPasswordDialog(String old, String password, String confirm) {
        click(R.id.password);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.oldpassword)).setText(old);
        ((TextView) dialog.findViewById(R.id.newpassword)).setText(password);
        ((TextView) dialog.findViewById(R.id.confirmpassword)).setText(confirm);
        return dialog;
    }

    @Test
    public void changesThePassword() throws Exception {
        String email = newEmail();
        openProfile(email);
        // Each row is old, new and confirm, paired with the message at the same index: wrong old
        // password, empty fields, "abc" rejected as invalid, a space inside the password, and a
        // confirmation that does not match.
        String[][] cases = {{"wrong1", "newpass1", "newpass1"}, {"secret1", "", ""}, {"secret1", "abc", "abc"},
                {"secret1", "new pass1", "new pass1"}, {"secret1", "newpass1", "newpass2"}};
        int[] messages = {R.string.oldwrong, R.string.fillallfield, R.string.userpasswordinvaliderrormessage,
                R.string.userpasswordcontainswhitespaceerrormessage, R.string.passworddoesnotmatch};
        for (int i = 0; i < cases.length; i++) {
            openPasswordDialog(cases[i][0], cases[i][1], cases[i][2]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            expectMessage(messages[i]);
        }
        AlertDialog cancelled = openPasswordDialog("secret1", "newpass1", "newpass1");
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button closes the dialog without any message, so the test only waits for it
        // to close.
        await(() -> !cancelled.isShowing());

        openPasswordDialog("secret1", "newpass1", "newpass1").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expectMessage(R.string.passwordsuccess);
        // After success, the cached user's password changes and the service accepts newpass1 but
        // refuses secret1.
        assertEquals("newpass1", Client.getInstance().getUser().getPassword());
        assertTrue(call("Login", "email=" + email + "&password=newpass1").startsWith("{\"responseCode\":\"0\""));
        assertEquals("{\"responseCode\":\"1002\"}", call("Login", "email=" + email + "&password=secret1"));
        // The old password secret1 no longer passes once it has been changed.
        openPasswordDialog("secret1", "newpass2", "newpass2").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expectMessage(R.string.oldwrong);

        // Changed elsewhere: the copy on the device is out of date, and the service refuses it.
        call("changePassword", "email=" + email + "&oldPassword=newpass1&password=other12");
        openPasswordDialog("newpass1", "newpass2", "newpass2").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        expectMessage(R.string.oldwrong);
        // The refused attempt leaves other12 as the valid password on the service.
        assertTrue(call("Login", "email=" + email + "&password=other12").startsWith("{\"responseCode\":\"0\""));
    }
}
