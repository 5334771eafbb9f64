/*
 * Shows a list of strings in a plain dialog and passes item taps to the given listener, whose
 * position argument indexes the same list. setItems and setListener must run before the dialog is
 * created, since onCreateDialog reads both fields; a tap does not close the dialog by itself.
 */
package com.sydetec.apps.washup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Dialog listing strings to pick one from; the listener gets the position of the tapped item.
 */
public class SpinnerDialog extends DialogFragment {

    private List<String> items;
    private AdapterView.OnItemClickListener listener;

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(listener);
        return new AlertDialog.Builder(getActivity()).setView(list).create();
    }
}
