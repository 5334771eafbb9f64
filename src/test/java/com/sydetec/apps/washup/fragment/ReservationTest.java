/*
 * Tests the reservation flow: the product list, a new reservation chosen with day and time
 * dialogs, confirmation, and the list of the user's reservations with deletion. Helpers open the
 * second product, pick a day and a time from the dialogs, and book slots directly through the
 * service's CreateReservation call. This lets tests take slots or create reservations without
 * going through the UI. Each test logs in with a fresh account and checks both the screen and the
 * service's answers.
 */
package com.sydetec.apps.washup.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydetec.apps.washup.AppTest;
import com.sydetec.apps.washup.Client;
import com.sydetec.apps.washup.R;
import com.sydetec.apps.washup.model.Product;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ReservationTest extends AppTest {

    /** From the product list: taps the second product and waits for the days to load. */
    private NewReservationFragment openNewReservation() {
        // Row index 1 is the second of the product rows.
        RecyclerView products = rows(R.id.product_list, 3);
        products.getChildAt(1).performClick();
        awaitPage(NewReservationFragment.class);
        NewReservationFragment page = (NewReservationFragment) page();
        // The page is returned only once its dates are filled, so the date dialog has days to
        // show.
        await(() -> !page.dates.isEmpty());
        return page;
    }

    /** Picks the day at this position and its first free time; returns "dd.MM.yyyy HH:mm". */
    private String pickDayAndTime(int day) {
        click(R.id.date);
        pick(day);
        click(R.id.time);
        pick(0);
        // Date and time are joined with one space. Because dd.MM.yyyy is ten characters, callers
        // take substring(0, 10) for the day and substring(11) for the time.
        return text(R.id.date) + " " + text(R.id.time);
    }

    /** Logs in, picks the day at this position and its first free time, and continues; returns the "dd.MM.yyyy HH:mm". */
    private String openConfirmation(int day) throws Exception {
        logIn(newEmail());
        openNewReservation();
        String when = pickDayAndTime(day);
        click(R.id.buttoncontinue);
        awaitPage(ConfirmReservationFragment.class);
        return when;
    }

    /**
     * Splits on dots and joins the three parts in reverse, turning day.month.year into
     * yearmonthday with no separators. The input needs at least three dot-separated parts, or the
     * indexing throws.
     */
    private static String yyyyMMdd(String ddMMyyyy) {
        String[] parts = ddMMyyyy.split("\\.");
        return parts[2] + parts[1] + parts[0];
    }

    /**
     * Books product 1 for the logged-in user at the given day and hour, with %20 standing for the
     * space between date and hour. The address "Elsewhere" is later read back from the
     * past-reservations list.
     */
    private void book(String day, String hour) throws Exception {
        call("CreateReservation", "productId=1&userId=" + Client.getInstance().getUser().getId() + "&address=Elsewhere&date="
                + day + "%20" + hour + "&name=Jana%20Novakova&phoneNumber=0911222333&customerNote=&dateFormat=" + yyyyMMdd(day) + "&hour=" + hour);
    }

    @Test
    public void listsProductsAndOpensNewReservationForTheTappedOne() throws Exception {
        logIn(newEmail());
        // A different washup.apiKey makes the product request fail with invalidrequest. Clearing
        // the property in finally restores the normal key for the retry and for other tests.
        System.setProperty("washup.apiKey", "another key");
        try {
            tapMenu(R.id.nav_products);
            expectMessage(R.string.invalidrequest);
        } finally {
            System.clearProperty("washup.apiKey");
        }
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        tapMenu(R.id.nav_products);
        RecyclerView products = rows(R.id.product_list, 3);
        assertEquals("Interior cleaning", ((android.widget.TextView) products.getChildAt(1)).getText().toString());
        NewReservationFragment page = openNewReservation();
        assertEquals("2", ((Product) page.getNavigationParameters()).getId());
    }

    @Test
    public void newReservationPicksADayAndAFreeTimeAndContinues() throws Exception {
        logIn(newEmail());
        rows(R.id.product_list, 3).getChildAt(1).performClick();
        // Runs the page transaction at once without waiting for the dates, so the first date
        // dialog opens empty and is dismissed before waiting.
        activity.getSupportFragmentManager().executePendingTransactions();
        click(R.id.date);
        assertTrue(dialogItems().isEmpty());
        ShadowDialog.getLatestDialog().dismiss();
        NewReservationFragment page = (NewReservationFragment) page();
        await(() -> !page.dates.isEmpty());
        assertEquals("Jana Novakova", text(R.id.name_surname));
        assertEquals("Main Street 1", text(R.id.address));
        assertEquals("0911222333", text(R.id.phone));

        click(R.id.time);
        // Asking for a time before a date is picked shows datefirst.
        expectMessage(R.string.datefirst);
        click(R.id.date);
        List<String> days = dialogItems();
        // Seven days are offered. The first is tomorrow in UTC: the current time plus 86400000 ms,
        // which is 24 hours, formatted with the UTC formatter.
        assertEquals(7, days.size());
        SimpleDateFormat utc = new SimpleDateFormat("dd.MM.yyyy");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(utc.format(new Date(System.currentTimeMillis() + 86400000L)), days.get(0));
        pick(2);
        assertEquals(days.get(2), text(R.id.date));
        click(R.id.time);
        List<String> times = dialogItems();
        // The time dialog must list exactly the service's getReservedDates answer for that day, in
        // the same order; joining the items as a JSON string array must equal the raw answer.
        assertEquals(call("getReservedDates", "date=" + yyyyMMdd(days.get(2))), "[\"" + String.join("\",\"", times) + "\"]");
        pick(1);
        assertEquals(times.get(1), text(R.id.time));
        click(R.id.date);
        pick(2);
        // Picking a date again clears the chosen time, even when the same day is picked.
        assertEquals("", text(R.id.time));
    }

    @Test
    public void continueChecksTheFieldsAndAFullDayIsUnavailable() throws Exception {
        logIn(newEmail());
        openNewReservation();
        click(R.id.buttoncontinue);
        expectMessage(R.string.fillallfield);
        // Position 6 is the last of the seven days.
        String when = pickDayAndTime(6);
        type(R.id.name_surname, "Jana");
        click(R.id.buttoncontinue);
        expectMessage(R.string.userfullnamerequirederrormessage);
        type(R.id.name_surname, "Jana Novakova");
        type(R.id.phone, "12345");
        click(R.id.buttoncontinue);
        expectMessage(R.string.validphonenumber);

        String day = when.substring(0, 10);
        // Books every hour from 08:00 through 15:00, eight slots, on the chosen day. After these
        // bookings the time dialog reports dateunavailable.
        for (int hour = 8; hour < 16; hour++) book(day, String.format("%02d:00", hour));
        click(R.id.time);
        expectMessage(R.string.dateunavailable);
    }

    @Test
    public void confirmsTheReservationAndTheSlotIsTaken() throws Exception {
        String when = openConfirmation(0);
        assertEquals("Jana Novakova", text(R.id.fullname));
        assertEquals("Interior cleaning", text(R.id.product));
        // The confirmation shows the date and time separated by three spaces instead of one.
        assertEquals(when.replace(" ", "   "), text(R.id.dateandtime));
        assertEquals("Main Street 1", text(R.id.address));
        assertEquals("0911222333", text(R.id.phone));
        type(R.id.customernote, "Blue car");

        click(R.id.buttoncancel);
        awaitPage(NewReservationFragment.class);
        // Cancelling goes back without creating anything, so the service still lists no
        // reservations for the user.
        assertEquals("[]", call("GetMyReservations", "userId=" + Client.getInstance().getUser().getId()));
        click(R.id.buttoncontinue);
        awaitPage(ConfirmReservationFragment.class);
        type(R.id.customernote, "Blue car");
        click(R.id.buttonconfirm);
        expectMessage(R.string.reservationsuccess);
        awaitPage(ProductListFragment.class);
        String mine = call("GetMyReservations", "userId=" + Client.getInstance().getUser().getId());
        assertTrue(mine, mine.contains("\"reservationDate\":\"" + when + "\"") && mine.contains("\"note\":\"Blue car\""));
        String free = call("getReservedDates", "date=" + yyyyMMdd(when.substring(0, 10)));
        // The confirmed time no longer appears in that day's answer.
        assertFalse(free.contains(when.substring(11)));
    }

    @Test
    public void confirmationShowsTheServiceRefusals() throws Exception {
        String when = openConfirmation(1);
        // Taking the same slot through the service first makes the confirmation fail with
        // invalidrequest. The next attempts, with the server down and then after it returns, must
        // show systemexception and then loginusernotfound, while staying on the confirmation page.
        book(when.substring(0, 10), when.substring(11));
        click(R.id.buttonconfirm);
        expectMessage(R.string.invalidrequest);
        withServerDown(() -> {
            click(R.id.buttonconfirm);
            expectMessage(R.string.systemexception);
        });
        click(R.id.buttonconfirm);
        expectMessage(R.string.loginusernotfound);
        assertTrue(page() instanceof ConfirmReservationFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

        // Confirms and goes back at once, so the answer arrives after the page is left. The pause
        // lets it arrive, and the app must end on the new reservation page with the loading view
        // hidden.
        activity.findViewById(R.id.buttonconfirm).performClick();
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        Thread.sleep(500);
        awaitPage(NewReservationFragment.class);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void myReservationsSplitsUpcomingAndPastAndDeletesUpcoming() throws Exception {
        logIn(newEmail());
        // A booking in the past, which must appear only in the old list.
        book("01.01.2020", "10:00");
        String[] days = new String[3];
        for (int i = 0; i < days.length; i++) {
            // Books three days at 4, 5 and 6 days from now, formatted in the default time zone,
            // each at 09:00. This gives three upcoming rows and one past row.
            days[i] = new SimpleDateFormat("dd.MM.yyyy").format(new Date(System.currentTimeMillis() + (4 + i) * 86400000L));
            book(days[i], "09:00");
        }
        tapMenu(R.id.nav_reservations);
        awaitPage(ReservationListFragment.class);
        RecyclerView upcoming = rows(R.id.res_list, 3);
        RecyclerView past = rows(R.id.res_list_old, 1);
        assertEquals(days[0] + " 09:00", ((android.widget.TextView) upcoming.getChildAt(0).findViewById(R.id.reservation_date)).getText().toString());
        assertEquals("Elsewhere", ((android.widget.TextView) past.getChildAt(0).findViewById(R.id.reservation_address)).getText().toString());
        // Rows in the past list hide their delete button.
        assertEquals(View.GONE, past.getChildAt(0).findViewById(R.id.reservation_delete).getVisibility());

        upcoming.getChildAt(0).findViewById(R.id.reservation_delete).performClick();
        // Both taps happen before the list refreshes, so they delete the first and second upcoming
        // rows; the checks below confirm that only the third remains.
        upcoming.getChildAt(1).findViewById(R.id.reservation_delete).performClick();
        rows(R.id.res_list, 1);
        assertEquals(days[2] + " 09:00", ((android.widget.TextView) upcoming.getChildAt(0).findViewById(R.id.reservation_date)).getText().toString());
        String mine = call("GetMyReservations", "userId=" + Client.getInstance().getUser().getId());
        assertFalse(mine.contains(days[0]) || mine.contains(days[1]));
        assertTrue(mine.contains("01.01.2020") && mine.contains(days[2]));

        // With the server down, deleting shows systemexception and the row stays in the list.
        withServerDown(() -> {
            upcoming.getChildAt(0).findViewById(R.id.reservation_delete).performClick();
            expectMessage(R.string.systemexception);
        });
        rows(R.id.res_list, 1);
    }
}
