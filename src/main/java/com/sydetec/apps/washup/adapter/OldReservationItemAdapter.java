package com.sydetec.apps.washup.adapter;

import android.content.Context;

import com.sydetec.apps.washup.model.Reservation;

import java.util.List;

/**
 * The list of past reservations; old is true, so its rows have no delete control.
 */
public class OldReservationItemAdapter extends ReservationItemAdapter {

    public OldReservationItemAdapter(Context context, List<Reservation> reservations, boolean old) {
        super(context, reservations, old);
    }
}
