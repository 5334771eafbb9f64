/*
 * Base class for the app's pages. A subclass calls createView from onCreateView, which inflates
 * the layout, binds the annotated fields and points a shared snackbar helper at the new root.
 * Callers hand a page its data through the navigation parameters before it is shown. Server calls
 * are collected in subscriptions and ended when the view is destroyed.
 */
package com.sydetec.apps.washup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.sydetec.apps.washup.manager.SnackBarManager;

import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {

    private Object navigationParameters;
    /**
     * This field is static, so every page shares whichever manager the most recently created view
     * installed.
     */
    private static SnackBarManager snackBarManager;
    public Activity activity;
    /** The page's server calls; they end with its view, so no answer reaches a page that is gone. */
    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    public Object getNavigationParameters() {
        return navigationParameters;
    }

    public void setNavigationParameters(Object navigationParameters) {
        this.navigationParameters = navigationParameters;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            // Stays null when the page is attached to any context other than MainActivity.
            activity = (Activity) context;
        }
    }

    public Activity getCActivity() {
        return activity;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View createView(int resource, LayoutInflater inflater, ViewGroup container){
        View root = inflater.inflate(resource, container, false);
        ButterKnife.bind(this, root);
        snackBarManager = new SnackBarManager();
        snackBarManager.setView(root);
        return root;
    }

    /** Ends the page's server calls, and the loading view that waits for them. */
    @Override
    public void onDestroyView() {
        // clear(), unlike unsubscribe(), leaves the set usable, so calls added after the view is
        // created again still run.
        subscriptions.clear();
        ((MainActivity) getActivity()).hideLoading();
        super.onDestroyView();
    }

    public static SnackBarManager getSnackBarManager() {
        return snackBarManager;
    }

}
