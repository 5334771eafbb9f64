/*
 * Binds a list of products to RecyclerView rows that show each product's name, and forwards a row
 * tap to an optional listener with the row's position. The listener is set separately and may be
 * absent, in which case taps are ignored.
 */
package com.sydetec.apps.washup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydetec.apps.washup.R;
import com.sydetec.apps.washup.model.Product;

import java.util.List;

/**
 * One row per product, showing its name; a tap hands the row's position to the listener.
 */
public class ProductItemAdapter extends RecyclerView.Adapter<ProductItemAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private Context context;
    private List<Product> products;
    private OnItemClickListener listener;

    public ProductItemAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout parameters.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(products.get(position).getRealName());
        // getAdapterPosition is read at tap time, so the position stays right after rows move; it
        // is RecyclerView.NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null)
                listener.onItemClick(holder.getAdapterPosition(), view);
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.product_name);
        }
    }
}
