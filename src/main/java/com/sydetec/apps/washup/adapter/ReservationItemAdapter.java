/*
 * Binds reservations to RecyclerView rows that show the server's date string and the address, and
 * passes row taps and delete taps, each with the row's position, to one optional listener. The old
 * flag is fixed at construction; when true it hides the delete control on every row.
 */
package com.sydetec.apps.washup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydetec.apps.washup.R;
import com.sydetec.apps.washup.model.Reservation;

import java.util.List;

/**
 * One row per reservation, showing its date and address. Rows of past reservations (old) have no
 * delete control.
 */
public class ReservationItemAdapter extends RecyclerView.Adapter<ReservationItemAdapter.ViewHolder> {

    public interface ClickListener {
        void onItemClick(int position);

        void onDeleteClick(int position);
    }

    private Context context;
    private List<Reservation> reservations;
    private boolean old;
    private ClickListener listener;

    public ReservationItemAdapter(Context context, List<Reservation> reservations, boolean old) {
        this.context = context;
        this.reservations = reservations;
        this.old = old;
    }

    public void setOnItemClickListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the list; nothing notifies the RecyclerView, so the caller must call a notify
     * method such as notifyDataSetChanged for the rows to change.
     */
    public void setReservationList(List<Reservation> reservations) {
        this.reservations = reservations;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reservation, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Reservation reservation = reservations.get(position);
        holder.date.setText(reservation.getReservationDate());
        holder.address.setText(reservation.getAddress());
        // Set on every bind; with old true no delete tap can reach onDeleteClick.
        holder.delete.setVisibility(old ? View.GONE : View.VISIBLE);
        // Listeners are replaced on each bind, and both read getAdapterPosition at tap time, so a
        // reused holder reports its current row.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null)
                listener.onItemClick(holder.getAdapterPosition());
        });
        holder.delete.setOnClickListener(view -> {
            if (listener != null)
                listener.onDeleteClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    /**
     * Holds the three looked-up views so binding does not search the row layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView address;
        View delete;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.reservation_date);
            address = itemView.findViewById(R.id.reservation_address);
            delete = itemView.findViewById(R.id.reservation_delete);
        }
    }
}
