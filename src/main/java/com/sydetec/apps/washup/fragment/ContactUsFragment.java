/*
 * Shows the contact text. createView inflates the layout and binds textViewContact, and once the
 * view exists, onViewCreated fills it from the client configuration's language-specific contact
 * text.
 */
package com.sydetec.apps.washup.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.sydetec.apps.washup.BaseFragment;
import com.sydetec.apps.washup.Client;
import com.sydetec.apps.washup.R;

public class ContactUsFragment extends BaseFragment {

    @BindView(R.id.textview_contact)TextView textViewContact;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.fragment_contact_us, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field can be used here only because createView already bound it in onCreateView.
        textViewContact.setText(Client.getInstance().getConfiguration().getContactUsAsLanguage());
    }
}
