/*
 * Collects the details for a new reservation of a product and hands them to the confirmation page.
 * Name, address and phone are prefilled from the current user, and the bookable days are fetched
 * once as epoch seconds and kept in UTC. Tapping the date opens a picker of those days written as
 * dd.MM.yyyy. Tapping the time splits that same text to ask the server for the free times of that
 * day. The continue button validates all five fields, builds a Reservation with its millisecond
 * timestamp, and opens the confirmation page with the product and the reservation in a bundle.
 */
package com.sydetec.apps.washup.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.sydetec.apps.washup.BaseFragment;
import com.sydetec.apps.washup.Client;
import com.sydetec.apps.washup.R;
import com.sydetec.apps.washup.SpinnerDialog;
import com.sydetec.apps.washup.enums.Page;
import com.sydetec.apps.washup.manager.ApiClient;
import com.sydetec.apps.washup.manager.NavigationManager;
import com.sydetec.apps.washup.model.Product;
import com.sydetec.apps.washup.model.Reservation;
import com.sydetec.apps.washup.util.ConnectionUtil;
import com.sydetec.apps.washup.util.TextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class NewReservationFragment extends BaseFragment implements IBackButtonSupported {

    @BindView(R.id.name_surname) MaterialEditText nameSurname;
    @BindView(R.id.address) MaterialEditText address;
    @BindView(R.id.phone) MaterialEditText phone;
    @BindView(R.id.date) MaterialEditText date;
    @BindView(R.id.time) MaterialEditText time;
    @BindView(R.id.buttoncontinue) TextView buttoncontinue;
    List<String> disableTimes;
    String selectedDate;
    String selectedTime;
    /**
     * Starts empty and is replaced only when the date request succeeds, so without internet or
     * before the reply the date picker lists no days.
     */
    List<Calendar> dates = new ArrayList<>();
    Calendar selectedCal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = this.createView(R.layout.fragment_new_reservation, inflater, container);

        // This is the current moment when the view is created. onClick sets it to the chosen day
        // and time and stores its millis on the reservation.
        this.selectedCal = Calendar.getInstance();
        ButterKnife.bind(this, view);

        // Requires a logged-in user, since its getters are called without a null check.
        this.nameSurname.setText(Client.getInstance().getUser().getName());
        this.address.setText(Client.getInstance().getUser().getAddress());
        this.phone.setText(Client.getInstance().getUser().getPhone());

        // Consume touches so they do not reach the views underneath
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(ConnectionUtil.hasInternet()){

            subscriptions.add(ApiClient.doGetAvailableDates().subscribe(array ->
                            {
                                // A new list is built on each reply, so repeated replies replace
                                // the days rather than add to them.
                                this.dates = new ArrayList<>();
                                for (Integer date: array) {
                                    TimeZone tz = TimeZone.getTimeZone("UTC");
                                    Calendar calendar = Calendar.getInstance(tz);
                                    // The server sends seconds since the epoch
                                    calendar.setTimeInMillis(TimeUnit.SECONDS.toMillis(date));
                                    dates.add(calendar);
                                }
                                Log.v("dates", "dates");
                            },
                    error ->
                    {
                        this.getSnackBarManager().show(R.string.systemexception);
                        Log.v("dates", "error");
                    }));
        }
    }

    @OnClick(R.id.buttoncontinue)
    public void onClick() {

        String fullname = this.nameSurname.getText().toString().trim();
        String add = this.address.getText().toString().trim();
        String phon = this.phone.getText().toString().trim();
        String resdate = this.date.getText().toString().trim();
        String resTime = this.time.getText().toString().trim();

        // Checks run in order and only the first failure is reported: any empty field, then a full
        // name without a space, then a phone that TextUtil rejects.
        if(fullname.equals("") || add.equals("") || phon.equals("") || resdate.equals("") || resTime.equals(""))
        {
            this.getSnackBarManager().show(R.string.fillallfield);
        }
        else if(!fullname.contains(" "))
        {
            this.getSnackBarManager().show(R.string.userfullnamerequirederrormessage);
        }
        else if(!phon.equals("") && !TextUtil.isPhoneNumber(phon))
        {
            this.getSnackBarManager().show(R.string.validphonenumber);
        }
        else
        {
            // The navigation parameter is the Product that the product list passes when it opens
            // this page.
            Product product = (Product) this.getNavigationParameters();
            Reservation res = new Reservation();

            res.setUserName(fullname);
            res.setAddress(add);
            res.setPhone(phon);
            // The combined display string is the date, three spaces, then the time, while the two
            // parts are also stored on their own.
            res.setDate(resdate+"   "+resTime);
            res.setDateString(resdate);
            res.setTimeString(resTime);
            // Read in the device's time zone, as the reservation list reads reservation dates.
            try {
                this.selectedCal.setTime(new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(resdate + " " + resTime));
            } catch (ParseException e) {
                // If parsing fails, selectedCal keeps the moment the view was created, and that
                // moment becomes the reservation's millisecond value.
                e.printStackTrace();
            }
            res.setDateInMilis(this.selectedCal.getTimeInMillis());
            Bundle bund = new Bundle();
            bund.putSerializable("Product", product);
            bund.putSerializable("Reservation", res);
            NavigationManager.getInstance().open(Page.CONFIRM_RESERVATION,bund);
        }
    }


    @OnClick(R.id.date)
    public void onDateClick(){

        // The time is cleared because the free times belong to one day, so a time kept from an
        // earlier date could be wrong.
        this.time.setText("");
        ArrayList<String> items = new ArrayList<>();
        for(int i=0; i<this.dates.size();i++){
            Calendar cal = this.dates.get(i);
            // Day and month are zero padded, so the text always has the dd.MM.yyyy shape that
            // onTimeClick splits; day 2 of month 0 gives "02.01".
            String day = String.format("%02d", cal.get(Calendar.DAY_OF_MONTH));
            String month = String.format("%02d", cal.get(Calendar.MONTH) + 1);
            items.add(day + "." + month + "." + cal.get(Calendar.YEAR));
        }

        SpinnerDialog spinnerDialog = new SpinnerDialog();
        spinnerDialog.setItems(items);
        spinnerDialog.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                spinnerDialog.dismiss();
                // The listener indexes the same items list that the dialog shows, so position i is
                // the string that was tapped.
                date.setText(items.get(i));
            }
        });
        spinnerDialog.show(this.getFragmentManager(),"spinner");

    }

    @OnClick(R.id.time)
    public void onTimeClick() {



        // Free times are fetched per day, so a date must be picked first.
        if(this.date.getText() == null || this.date.getText().toString().equals("")) {
            this.getSnackBarManager().show(R.string.datefirst);
        }
        else {

            String datetext = date.getText().toString();
            // Pattern.quote is needed because split takes a regex, in which a bare dot matches any
            // character; "02.01.1970" becomes "19700102" below.
            String[] dates = datetext.split(Pattern.quote("."));
            // dd.MM.yyyy -> yyyyMMdd
            String newdate  = dates[2] + dates[1] + dates[0];
            if(ConnectionUtil.hasInternet()) {
                subscriptions.add(ApiClient.doGetReservatedDates(newdate).subscribe(times ->
                        {
                            // A null or empty reply shows the unavailable message and opens no
                            // dialog.
                            if (times == null || times.isEmpty()) {
                                this.getSnackBarManager().show(R.string.dateunavailable);
                            } else {

                                ArrayList<String> items = new ArrayList<>();
                                if (times != null) {
                                    for (String item : times) {
                                        items.add(item);
                                    }
                                }

                                SpinnerDialog spinnerDialog = new SpinnerDialog();
                                spinnerDialog.setItems(items);
                                spinnerDialog.setListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        spinnerDialog.dismiss();
                                        time.setText(items.get(i));
                                    }
                                });
                                // The dialog is opened from the reply callback with the fragment
                                // manager as it is at that moment.
                                spinnerDialog.show(getFragmentManager(), "spinner");
                            }

                        },
                        error ->
                        {
                            this.getSnackBarManager().show(R.string.systemexception);
                            Log.v("error", "error");
                        }));
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false for every back press.
        return false;
    }
}
