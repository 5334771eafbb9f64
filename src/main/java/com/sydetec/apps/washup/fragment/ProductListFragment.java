/*
 * Shows the product list and opens the new reservation page for the product the user taps. When
 * the view is created it shows the navigation view and gives the RecyclerView a vertical linear
 * layout. If there is internet it shows the host's loading indicator and subscribes to the product
 * request. A reply marked as invalid or a request error shows a snackbar, and any other reply
 * fills the list with an adapter. The loading indicator is hidden in the error path and in both
 * reply branches, but never when there is no connection, because in that case it is never shown.
 */
package com.sydetec.apps.washup.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydetec.apps.washup.BaseFragment;
import com.sydetec.apps.washup.MainActivity;
import com.sydetec.apps.washup.R;
import com.sydetec.apps.washup.adapter.ProductItemAdapter;
import com.sydetec.apps.washup.enums.Page;
import com.sydetec.apps.washup.manager.ApiClient;
import com.sydetec.apps.washup.manager.NavigationManager;
import com.sydetec.apps.washup.model.Product;
import com.sydetec.apps.washup.util.ConnectionUtil;

import java.util.List;

import rx.Subscriber;

public class ProductListFragment extends BaseFragment {

    @BindView(R.id.product_list) RecyclerView productList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = this.createView(R.layout.fragment_product_list, inflater, container);
        ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NavigationManager.getInstance().showNavigationView();
        // Tells the RecyclerView that its own size does not change with the adapter's contents,
        // which lets it skip layout passes.
        this.productList.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this.getActivity());
        this.productList.setLayoutManager(mLayoutManager);

        if(ConnectionUtil.hasInternet()){
            ((MainActivity) getActivity()).showLoading();
            subscriptions.add(ApiClient.doGetProducts().subscribe(new Subscriber<List<Product>>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ((MainActivity) getActivity()).hideLoading();
                    getSnackBarManager().show(R.string.systemexception);
                }

                @Override
                public void onNext(List<Product> products) {

                    // The first product carries the response code for the whole reply, so the list
                    // must hold at least one element; "-2" marks an invalid request.
                    if (products.get(0).getResponseCode().equals("-2")) {
                        ((MainActivity) getActivity()).hideLoading();
                        getSnackBarManager().show(R.string.invalidrequest);
                    } else {
                        ProductItemAdapter mAdapter = new ProductItemAdapter(getActivity(), products);
                        mAdapter.setOnItemClickListener((i, view) ->
                        {
                            // The clicked index refers into the same products list that was handed
                            // to the adapter, and that product becomes the navigation parameter
                            // that NewReservationFragment reads.
                            Product product = products.get(i);
                            NavigationManager.getInstance().open(Page.NEW_RESERVATION, product);
                        });
                        productList.setAdapter(mAdapter);
                        ((MainActivity) getActivity()).hideLoading();
                    }
                }
            }));

        }

    }

}
