/*
 * Shows a reservation summary before sending it to the server. The page reads a Product and a
 * Reservation from its navigation Bundle into the fields. The confirm button adds the customer's
 * note, converts the date and calls ApiClient.doCreateReservation, then maps the response code to
 * a snackbar message. A success code goes back two pages, and cancel goes back one.
 */
package com.sydetec.apps.washup.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.sydetec.apps.washup.BaseFragment;
import com.sydetec.apps.washup.Client;
import com.sydetec.apps.washup.MainActivity;
import com.sydetec.apps.washup.R;
import com.sydetec.apps.washup.manager.ApiClient;
import com.sydetec.apps.washup.manager.NavigationManager;
import com.sydetec.apps.washup.model.Product;
import com.sydetec.apps.washup.model.Reservation;
import com.sydetec.apps.washup.util.ConnectionUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ConfirmReservationFragment extends BaseFragment {
    /**
     * Both come from the navigation Bundle in onViewCreated and are read again when confirm is
     * pressed.
     */
    Product mProduct;
    Reservation mReservation;

    @BindView(R.id.fullname)
    MaterialEditText fullname;
    @BindView(R.id.product)
    MaterialEditText product;
    @BindView(R.id.dateandtime)
    MaterialEditText dateandtime;
    @BindView(R.id.address)
    MaterialEditText address;
    @BindView(R.id.phone)
    MaterialEditText phone;
    @BindView(R.id.customernote)
    MaterialEditText customernote;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = createView(R.layout.fragment_confirm_reservation, inflater, container);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The parameters must be a Bundle holding a serialized Product under "Product" and a
        // Reservation under "Reservation"; otherwise the casts or the getters below fail.
        Bundle bundle = (Bundle) getNavigationParameters();
        mProduct = (Product) bundle.getSerializable("Product");
        mReservation = (Reservation) bundle.getSerializable("Reservation");
        fullname.setText(mReservation.getUserName());
        product.setText(mProduct.getRealName());
        dateandtime.setText(mReservation.getDate());
        address.setText(mReservation.getAddress());
        phone.setText(mReservation.getPhone());
    }

    @OnClick(R.id.buttonconfirm)
    public void onConfirmClick() {
        ((MainActivity) getActivity()).showLoading();
        // Loading is shown before anything else, so every path below, the offline return included,
        // has to hide it again.
        String date=mReservation.getDateString();
        String hour=mReservation.getTimeString();

        // Converts the "dd.MM.yyyy" form to "yyyyMMdd". If parsing fails, the stack trace is
        // printed and reformattedStr keeps the unconverted date.
        SimpleDateFormat fromUser = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyyMMdd");
        String reformattedStr = date;
        try {
            reformattedStr = myFormat.format(fromUser.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mReservation.setNote(customernote.getText().toString());
        // This guarantees a non-null note, so the request never carries null in that field.
        mReservation.setNote(mReservation.getNote()==null ? "" : mReservation.getNote());

        // When offline, the page only hides the loading view and sends nothing, with no message
        // shown.
        if(!ConnectionUtil.hasInternet()) {
            ((MainActivity) getActivity()).hideLoading();
            return;
        }


        // The request carries the raw date joined to the hour by a space, as well as the converted
        // date and the hour on their own.
        subscriptions.add(ApiClient.doCreateReservation(
                mProduct.getId(),
                Client.getInstance().getUser().getId(),
                mReservation.getAddress(),
                date+" "+hour,
                mReservation.getUserName(),
                mReservation.getPhone(),
                mReservation.getNote(),
                reformattedStr,
                hour)
                .subscribe(
                        reservation -> {
                            //dismiss loading view
                            ((MainActivity) getActivity()).hideLoading();
                            //response
                            if (reservation.getResponseCode().equals("1001")) {
                                // Codes 1001 and -2 both show the invalid-request message. Any
                                // code not listed here only hides the loading view.
                                getSnackBarManager().show(R.string.invalidrequest);
                            } else if (reservation.getResponseCode().equals("1002")) {
                                getSnackBarManager().show(R.string.loginusernotfound);
                            } else if (reservation.getResponseCode().equals("-2")) {
                                getSnackBarManager().show(R.string.invalidrequest);
                            } else if (reservation.getResponseCode().equals("-1")) {
                                getSnackBarManager().show(R.string.systemexception);
                            } else if (reservation.getResponseCode().equals("0")) {
                                getSnackBarManager().show(R.string.reservationsuccess);
                                // Two back presses: the first leaves this page and the second
                                // leaves the page before it.
                                NavigationManager.getInstance().onBackPressed();
                                NavigationManager.getInstance().onBackPressed();
                            }
                        }
                        , error -> {
                            //dismiss loading view
                            ((MainActivity) getActivity()).hideLoading();
                            //show error message (snackbar)
                            getSnackBarManager().show(R.string.systemexception);
                        }
                ));
    }

    @OnClick(R.id.buttoncancel)
    public void onClick() {
        // Cancel goes back one page without sending anything.
        NavigationManager.getInstance().onBackPressed();
    }
}
