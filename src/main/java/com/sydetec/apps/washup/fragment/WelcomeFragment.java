/*
 * Fills the start page with the image and text Background currently holds, and wires its two
 * buttons to push Login or Signup on top of it. open, unlike openAsRoot, keeps this page on the
 * back stack, so back returns here.
 */
package com.sydetec.apps.washup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetec.apps.washup.Background;
import com.sydetec.apps.washup.BaseFragment;
import com.sydetec.apps.washup.R;
import com.sydetec.apps.washup.enums.Page;
import com.sydetec.apps.washup.manager.NavigationManager;

/**
 * Start page: the current background image and text, with buttons to log in or sign up.
 */
public class WelcomeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(R.layout.fragment_welcome, inflater, container);
        ((ImageView) view.findViewById(R.id.welcome_background)).setImageResource(Background.getInstance().getCurrentImage());
        ((TextView) view.findViewById(R.id.welcome_text)).setText(Background.getInstance().getCurrentText());
        view.findViewById(R.id.welcome_login).setOnClickListener(v -> NavigationManager.getInstance().open(Page.LOGIN));
        view.findViewById(R.id.welcome_signup).setOnClickListener(v -> NavigationManager.getInstance().open(Page.SIGNUP));
        return view;
    }

    /**
     * Runs each time the page shows again, e.g. on return from Login, so the drawer is closed and
     * locked whenever Welcome is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        NavigationManager.getInstance().hideNavigationView();
    }
}
