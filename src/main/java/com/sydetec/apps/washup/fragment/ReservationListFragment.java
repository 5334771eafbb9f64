/*
 * Loads the signed-in user's reservations after the view is created and splits them by date into
 * two RecyclerViews: entries dated before the current time go to resListOld, all others to
 * resList. onCreateView inflates and binds both lists. onViewCreated configures resList and sends
 * the request when a connection exists. The success callback then builds both adapters. Only
 * resList has a working delete handler: it calls the server and removes that reservation from the
 * list shared with its adapter when the reply code is "0". The loading indicator shown before the
 * request is hidden in both the success and the error callback.
 */
package com.sydetec.apps.washup.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydetec.apps.washup.BaseFragment;
import com.sydetec.apps.washup.Client;
import com.sydetec.apps.washup.MainActivity;
import com.sydetec.apps.washup.R;
import com.sydetec.apps.washup.adapter.OldReservationItemAdapter;
import com.sydetec.apps.washup.adapter.ReservationItemAdapter;
import com.sydetec.apps.washup.manager.ApiClient;
import com.sydetec.apps.washup.model.Reservation;
import com.sydetec.apps.washup.util.ConnectionUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Both RecyclerView fields are assigned during ButterKnife.bind in onCreateView and are null
 * before that.
 */
public class ReservationListFragment extends BaseFragment
{
    @BindView(R.id.res_list) RecyclerView resList;
    @BindView(R.id.res_list_old) RecyclerView resListOld;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = createView( R.layout.fragment_reservation_list, inflater, container );
        // Binding has to finish before the view is returned, because onViewCreated uses resList
        // straight away.
        ButterKnife.bind( this, view );
        return view;
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        /**
         * Set to recyclerview
         * Performance improvement
         */
        resList.setHasFixedSize( true );

        // Choose the layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager( getActivity() );
        resList.setLayoutManager( mLayoutManager );
        resList.setNestedScrollingEnabled( false );



        // Without a connection nothing is requested, neither list gets an adapter and no message
        // is shown.
        if( ConnectionUtil.hasInternet() )
        {
            ( (MainActivity) getActivity() ).showLoading();
            // The request is keyed by the stored user's id, so Client must already hold a user
            // when this screen opens; the subscription is collected in subscriptions.
            subscriptions.add( ApiClient.doGetReservations( Client.getInstance().getUser().getId() )
                    .subscribe( reservations ->
                    {
                        // cal is read once, so every reservation is compared against the same
                        // moment.
                        Date cal = Calendar.getInstance().getTime();
                        // Reservation dates are parsed as day.month.year hour:minute text, with
                        // two-digit day, month, hour and minute.
                        SimpleDateFormat fromUser = new SimpleDateFormat( "dd.MM.yyyy HH:mm" );

                        List<Reservation> oldies = new ArrayList<Reservation>();
                        // news is final because the delete handler below captures it and changes
                        // it after this callback has returned.
                        final List<Reservation> news = new ArrayList<Reservation>();

                        for (int i = 0; i < reservations.size(); i++)
                        {
                            Calendar resDate = Calendar.getInstance();
                            // filter
                            try
                            {
                                // If parsing fails, resDate keeps the time it was created with,
                                // which is not earlier than cal, so cal.after(res) is false and
                                // the entry lands in news.
                                resDate.setTime( fromUser.parse( reservations.get( i ).getReservationDate() ) );
                            }
                            catch( ParseException e )
                            {
                                e.printStackTrace();
                            }
                            Date res = resDate.getTime();
                            // Only a date strictly earlier than cal counts as old; a reservation
                            // at exactly the same millisecond stays in news.
                            if (cal.after( res  ))
                            {
                                oldies.add( reservations.get( i ) );
                            }
                            else
                            {
                                news.add( reservations.get( i ) );
                            }

                        }

                        // The adapter receives news itself, so the delete handler removes from the
                        // same list and passes it back to the adapter.
                        final ReservationItemAdapter mAdapter = new ReservationItemAdapter( getActivity(), news, false );
                        mAdapter.setOnItemClickListener( new ReservationItemAdapter.ClickListener()
                        {
                            @Override
                            public void onItemClick( int position )
                            { }

                            @Override
                            public void onDeleteClick( int position )
                            {
                                if( ConnectionUtil.hasInternet() )
                                {
                                    // server call to delete; the answer removes this reservation,
                                    // not the position, which moves when another row goes first
                                    final Reservation deleted = news.get( position );
                                    subscriptions.add( ApiClient.doDeleteReservation( deleted.getId(), Client.getInstance().getUser().getId() )
                                            .subscribe( (reservation ) -> {
                                                Log.v( "washup", "delete success" );
                                                // Only reply code "0" removes the row. Any other
                                                // reply leaves the list unchanged, although the log
                                                // line above has already been written.
                                                if (reservation.getResponseCode().equals( "0" ))
                                                {
                                                    news.remove( deleted );
                                                    mAdapter.setReservationList( news );
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            }, error -> getSnackBarManager().show( R.string.systemexception ) ) );
                                }
                            }

                        } );
                        resList.setAdapter( mAdapter );

                        // then update old
                        // set old to recyclerview
                        resListOld.setHasFixedSize( true );
                        // Choose the layout manager
                        RecyclerView.LayoutManager mLayoutManagerOld = new LinearLayoutManager( getActivity() );
                        resListOld.setLayoutManager( mLayoutManagerOld );
                        resListOld.setNestedScrollingEnabled( false );

                        // oldies gets its own adapter with both click handlers empty, so taps on
                        // past reservations do nothing here.
                        OldReservationItemAdapter mAdapterOld = new OldReservationItemAdapter( getActivity(), oldies, true );
                        mAdapterOld.setOnItemClickListener( new OldReservationItemAdapter.ClickListener()
                        {
                            @Override
                            public void onItemClick( int position )
                            {
                            }

                            @Override
                            public void onDeleteClick( int position )
                            {
                            }

                        } );
                        resListOld.setAdapter( mAdapterOld);
                        ( (MainActivity) getActivity() ).hideLoading();

                    }, error -> {
                        ( (MainActivity) getActivity() ).hideLoading();
                    } ) );
        }
    }

}
